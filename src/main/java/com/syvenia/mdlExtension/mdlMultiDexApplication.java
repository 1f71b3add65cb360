/*
 * Application subclass with several jobs. It tracks whether any activity is visible by counting
 * activity starts and stops, and counts process launches in SharedPreferences. It exposes itself
 * as a static instance and app-wide Context, which stay null until onCreate runs. It keeps two
 * in-memory stores that live only as long as the process: one for strings, where ints and floats
 * are kept as their text form, and one for 2D int arrays. Static helpers look up string-array
 * resources by name.
 */
package com.syvenia.mdlExtension;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.syvenia.mdlutility.mdlLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class mdlMultiDexApplication extends MultiDexApplication {
    /**
     * isForeground compares ordinals, so every value declared after BACKGROUND counts as
     * foreground.
     */
    public static enum AppStatus {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }

    /**
     * _cntRunning counts activities that have started and not yet stopped.
     */
    public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private int _cntRunning = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mdlLog.d();
            // is Called when startActivity.
            ++_cntRunning;
            // A count of 1 means an activity became visible while none was. When activity A opens
            // B, B starts before A stops, so the count goes to 2 (FOREGROUND) and back to 1
            // without changing the status.
            if (_cntRunning == 1) {
                _appstatus = AppStatus.RETURNED_TO_FOREGROUND;
            } else if (_cntRunning > 1) {
                _appstatus = AppStatus.FOREGROUND;
            }
        }


        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            --_cntRunning;
            if (_cntRunning == 0) {
                // no activity is visible any more
                _appstatus = AppStatus.BACKGROUND;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Starts as FOREGROUND, so isForeground is true before any activity has started.
     */
    private AppStatus _appstatus = AppStatus.FOREGROUND;

    /**
     * Ints and floats share this map as text, so a key must be read back with the same type it was
     * written with.
     */
    Map<String, String> _hashString = new HashMap<String, String>();
    Map<String, int[][]> _hashIntArray = new HashMap<String, int[][]>();


    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        // The static getters return null until this line runs.
        instance = this;

        // The preferences file is named after the package.
        SharedPreferences sharedPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        _cntExecute = sharedPrefs.getInt("COUNT_EXECUTE", 0);
        // 이전 실행회수를 증가시키고 저장한다.
        if (_cntExecute < 0 || _cntExecute >= Integer.MAX_VALUE) {
            _cntExecute = 0;
        } else {
            _cntExecute++;
        }

        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putInt("COUNT_EXECUTE", _cntExecute);
        // apply writes in the background, while _cntExecute already holds the new count.
        edit.apply();
    }

    // 실행횟수 ***********************************************************************************
    private int _cntExecute = 0;

    public int getExecuteCount() {
        return _cntExecute;
    }

    //static을 사용해 어디서든 Instance를 쉽게 얻도록 함
    private static mdlMultiDexApplication instance;
    public static mdlMultiDexApplication getInstance(){
        return instance;
    }

    //App 전역에서 Context사용을 위해
    public static Context getContext(){
        return instance;
    }


    /**
     * getIdentifier returns 0 when no resource matches, and getStringArray(0) then throws
     * Resources.NotFoundException.
     */
    public static String[] getStringArray(String resDefType, String resName) {
        Context ctt = getContext();
        String packageName = ctt.getPackageName();
        int resID = ctt.getResources().getIdentifier(resName, resDefType, packageName);
        return ctt.getResources().getStringArray(resID);
    }

    public static ArrayList<String> getArrayList(String arrayName) {
        String[] array = getStringArray("array", arrayName);
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, array);
        return list;
    }

    public static int getArrayListCount(String arrayName) {
        return getStringArray("array", arrayName).length;
    }

    /**
     * The whole list is rebuilt on each call, and an elementNo out of range throws
     * IndexOutOfBoundsException.
     */
    public static String getArrayListElement(String arrayName, int elementNo) {
        ArrayList<String> list = getArrayList(arrayName);
        return list.get(elementNo);
    }

    public void setDataString(String name, String value) {
        _hashString.put(name, value);
    }

    /**
     * The containsKey check means a key stored with a null value returns null, not defaultValue.
     */
    public String getDataString(String name, String defaultValue) {
        if (_hashString.containsKey(name))
            return _hashString.get(name);
        else return defaultValue;
    }

    public void setDataInt(String name, int value) {
        String str = String.valueOf(value);
        _hashString.put(name, str);
    }

    /**
     * parseInt throws NumberFormatException when the key holds non-integer text, such as "1.5"
     * written by setDataFloat.
     */
    public int getDataInt(String name, int defaultValue) {
        if (_hashString.containsKey(name))
            return Integer.parseInt(_hashString.get(name));
        else return defaultValue;
    }

    public void setDataFloat(String name, float value) {
        String str = String.valueOf(value);
        _hashString.put(name, str);
    }

    public float getDataFloat(String name, float defaultValue) {
        if (_hashString.containsKey(name))
            return Float.parseFloat(_hashString.get(name));
        else return defaultValue;
    }

    /**
     * A missing key counts from 0, so the first call stores "1".
     */
    public void incrementDataInt(String name) {
        int value = getDataInt(name, 0);
        setDataInt(name, value + 1);
    }

    /**
     * The array is stored by reference, so changes the caller makes later show up in
     * getDataIntArray.
     */
    public void setDataIntArray(String name, int[][] value) {
        _hashIntArray.put(name, value);

    }

    public int[][] getDataIntArray(String name, int[][] defaultValue) {
        if (_hashIntArray.containsKey(name))
            return _hashIntArray.get(name);
        else return defaultValue;
    }

    public int getResourcesInteger(int resid) {
        return getResources().getInteger(resid);
    }


    /**
     * True for both FOREGROUND and RETURNED_TO_FOREGROUND.
     */
    public boolean isForeground() {
        return _appstatus.ordinal() > AppStatus.BACKGROUND.ordinal();
    }

    public AppStatus getAppStatus() {
        return _appstatus;
    }

    /**
     * Read from the installed package.
     */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            mdlLog.e(e.toString());
            // Falls back to code 1 when the package info can't be read, and to "1.0" for the name
            // below.
            return 1;
        }
    }
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mdlLog.e(e.toString());
            return "1.0";
        }
    }
}
