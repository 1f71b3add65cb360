/*
 * Process-wide Application subclass that counts launches, tracks whether any activity is visible,
 * and holds shared in-memory data. onCreate stores the singleton behind getInstance and
 * getContext, so the static resource helpers work only after it has run. The launch count is read
 * from SharedPreferences, incremented and written back once per process start. A lifecycle
 * callback counts started activities and moves _appstatus between BACKGROUND,
 * RETURNED_TO_FOREGROUND and FOREGROUND. The data maps live only in memory and are lost when the
 * process ends.
 */
package com.syvenia.mdlExtension;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.syvenia.mdlutility.mdlLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class mdlApplication extends Application {

    //< Content >
    //1. 프로그램의 최초 실행 회수 구별과, 앱상태의 구별(FOREGROUND상태, BACKGROUND상태)
    //2. 프로그램 전체에서 사용할 데이터(HASH Type)을 읽기/쓰기의 공통 장소

    //< Application이 라이브로 관리가 안되는 것을 이용하여 간단한 Map형 저장메모리 공간으로 활용 >
    //, 그러나, 간단한 Map형 데이터에는 적합하나 대량의 데이터는 부적합 하므로 적절히 allocmem/freemem을 사용하던지 아니면 이용할 수량을 정해놓는 방법을 이용 하도록 하자

    //*******************************************************************************
    //* 프로그램의 최초 실행 회수 기록
    //*******************************************************************************
    private int _cntExecute = 0;
    /**
     * Returns 1 when no count was stored before, since the stored value defaults to 0 and onCreate
     * adds one.
     */
    public int getExecuteCount(){ return _cntExecute;}

    //*******************************************************************************
    //* 싱글톤 instance
    //*******************************************************************************
    private static mdlApplication instance;
    public static mdlApplication getInstance() { return instance; }

    //*******************************************************************************
    //* 프로그램의 Life 이벤트 처리 Listner
    //*******************************************************************************
    @Override
    public void onCreate() {//프로그램의 처음 실행 회수를 저장한다.
        super.onCreate();
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        // Until this line runs, getInstance and getContext return null.
        instance = this;

        //애토리뷰트 불러오기
        //실행 회수 누적
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        _cntExecute = sharedPreferences.getInt("COUNT_EXECUTE" , 0); //저장된 실행 회수 불러옴 -> 기본 값은 0회(최초실행)
        _cntExecute +=1;
        //애트리뷰트 update
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putInt("COUNT_EXECUTE" , _cntExecute);//누적한 실행 회수 저장
        // apply writes asynchronously; _cntExecute already holds the new value for this process.
        e.apply();
    }

    public class MyActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        /**
         * Counts activities started but not yet stopped. For example: A starts (1,
         * RETURNED_TO_FOREGROUND), B starts (2, FOREGROUND), A stops (1, still FOREGROUND), B
         * stops (0, BACKGROUND).
         */
        private int _cntRunning = 0;
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(Activity activity) {
            mdlLog.d();
            _cntRunning++;

            // Reaching 1 means no activity was visible before, which includes the first activity
            // of the process.
            if(_cntRunning == 1){
                _appstatus = AppStatus.RETURNED_TO_FOREGROUND;
            }else{
                if(_cntRunning > 1){
                    _appstatus = AppStatus.FOREGROUND;
                }
            }
        }
        @Override
        public void onActivityResumed(Activity activity) {}
        @Override
        public void onActivityPaused(Activity activity) {}
        @Override
        public void onActivityStopped(Activity activity) {
            _cntRunning--;
            // The app counts as in the background only when the last started activity stops. When
            // switching between activities, the new one starts before the old one stops, so the
            // count does not pass through zero.
            if(_cntRunning==0){
                _appstatus = AppStatus.BACKGROUND;
            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    //*******************************************************************************
    //* 프로그램 Life 중 포그라운드 상태 기록
    //*******************************************************************************
    public enum AppStatus {
        BACKGROUND,					//App is in background
        RETURNED_TO_FOREGROUND,		//App returned in foreground
        FOREGROUND;					//App is in foreground
    }
    /**
     * Starts as FOREGROUND before any activity has started.
     */
    private AppStatus _appstatus = AppStatus.FOREGROUND;

    /**
     * Relies on BACKGROUND being declared first, so both foreground states compare greater;
     * reordering the enum changes this result.
     */
    public boolean isForeground(){ return _appstatus.ordinal() > AppStatus.BACKGROUND.ordinal(); }
    public AppStatus getAppStatus(){return _appstatus;}

    //*******************************************************************************
    //* 프로그램 전체적으로 사용할 공통데이터를 관리하는 공간
    //*******************************************************************************
    //Map하기
    Map<String, String> _hashString = new HashMap<>();//string형 데이터
    Map<String, int[][]> _hashIntArray = new HashMap<>();//int형 데이터

    //데이터 변환 및 조작
    public void setDataString(String strKey, String strrValue){  _hashString.put(strKey, strrValue); }
    public String getDataString(String strKey, String strDef){ return _hashString.containsKey(strKey) ? _hashString.get(strKey) : strDef; }
    public void setDataInt(String strKey, int nData){
        // Ints are stored as decimal text in the string map, so setDataInt and setDataString share
        // keys and overwrite each other.
        String strData = String.valueOf(nData);
        _hashString.put(strKey, strData); }
    /**
     * Parses the stored text, so a key holding a non-numeric string throws NumberFormatException.
     */
    public int getDataInt(String strKey, int nValue){ return _hashString.containsKey(strKey) ? Integer.parseInt(_hashString.get(strKey)) : nValue;}
    /**
     * A missing key counts from 0, so the first call stores 1.
     */
    public void incrementDataInt(String strKey){ setDataInt(strKey, getDataInt(strKey, 0) + 1); }
    /**
     * Stores the array reference itself, so later changes to the caller's array show through
     * getDataIntArray.
     */
    public void setDataIntArray(String strKey, int[][] nintArray){ _hashIntArray.put(strKey, nintArray); }
    public int[][] getDataIntArray(String strKey, int nDefarr[][]){ return _hashIntArray.containsKey(strKey) ? _hashIntArray.get(strKey) : nDefarr;}
    public void setDataFloat(String strKey, float fData){
        // Stored as Float.toString text, for example 0.5f becomes "0.5", which getDataFloat parses
        // back.
        String strData = String.valueOf(fData);
        _hashString.put(strKey, strData);
    }
    public float getDataFloat(String strKey, float fValue){
        return _hashString.containsKey(strKey) ? Float.parseFloat(_hashString.get(strKey)) : fValue;
    }

    //*******************************************************************************
    //* R 리소스로 부터의 데이터 가공(Context가 없을 때도 별도로 데이터를 가공할 수 있도록)
    //*******************************************************************************
    public static Context getContext(){return instance;}

    public static  String[] getStringArray(String strType, String strName){
        // Uses the singleton context, so it fails before onCreate runs. An unknown name gives
        // identifier 0, and getStringArray then throws Resources.NotFoundException.
        Context context = getContext();
        String strPackage = context.getPackageName();
        int nID = context.getResources().getIdentifier(strName, strType, strPackage);
        return context.getResources().getStringArray(nID);
    }
    public static  ArrayList<String> getArrayList(String strName){
        String[] arrStrList = getStringArray("array", strName);
        ArrayList<String> arrTemp = new ArrayList<String>();
        // Each call returns a new modifiable list.
        Collections.addAll(arrTemp, arrStrList);
        return arrTemp;
    }
    public static  int getArrayListCount(String strName){
        String[] arrStrList = getStringArray("array", strName);
        return arrStrList.length;
    }
    public static String getArrayListElement(String strArrayName, int nIndex){
        // Rebuilds the whole list for every lookup; an index outside 0 to count minus 1 throws
        // IndexOutOfBoundsException.
        return getArrayList(strArrayName).get(nIndex);
    }


    public int getVersionCode(){
        // Stays 1 if the package lookup fails.
        int nVersion = 1;
        try {
            nVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            mdlLog.e(e.toString());
        }
        return nVersion;
    }

    public String getVersionName(){
        // Stays "1.0" if the package lookup fails.
        String strVersion_Name ="1.0";
        try {
            strVersion_Name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mdlLog.e(e.toString());
        }
        return strVersion_Name;
    }

    public int getResourcesInteger(int data){
        // data is an integer resource ID; an unknown ID throws Resources.NotFoundException.
        Resources result = this.getResources();
        return result.getInteger(data);
    }
}
