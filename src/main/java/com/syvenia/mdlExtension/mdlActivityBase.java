/*
 * Static helpers an activity calls directly: alert and toast messages, screen size and percentage
 * sizing, colored rectangles added to a RelativeLayout, runtime permission checks and requests,
 * and string arrays looked up by resource name. No state is kept between calls, and each method
 * works only on the activity, context or layout passed in. Permission checks run in two stages:
 * first whether the app's manifest requests the permission, then whether it is granted.
 * getPermissionStatus combines both into one of three status codes. Callers receive events through
 * InterfaceActivity, whose callback takes one of the CALLBACK_ codes.
 */
package com.syvenia.mdlExtension;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class mdlActivityBase {

	//*********************************************************************
	//* CONSTANTS
	//*********************************************************************
	public static final int ORIENTATION_LANDSCAPE = 0;
	public static final int ORIENTATION_PORTRAIT = 1;

	/**
	 * Values for the type argument of showMessage; only TYPE_MESSAGE_FINISH changes what the
	 * button does.
	 */
	public static final int TYPE_MESSAGE_NORMAL = 0;
	public static final int TYPE_MESSAGE_FINISH = 1;

	/**
	 * Results of getPermissionStatus: NONE_WRITING when the manifest does not request the
	 * permission, VALID when it is requested and granted, INVALID when it is requested but not
	 * granted.
	 */
	static final int PERMISSION_STATUS_NONE_WRITING = 0;
	static final int PERMISSION_STATUS_VALID = 1;
	static final int PERMISSION_STATUS_INVALID = 2;

	static final int PERMISSION_CAMERA = 0;
	static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 1;
	static final int PERMISSION_RECORD_AUDIO = 2;

	private static final int NUM_STOP_INTERSTITIAL_AD = 5;
	private static final int TIMERID_DIALOGHIDE = 10000;
	private static final int TIMERID_STOP_INTERSTITIAL_AD = 10001;
	public static final int TIME_INTERVAL_ROADINTERSTITIAL = 180;

	// callback types
	public static final int CALLBACK_AD_START = 0;
	public static final int CALLBACK_AD_END = 1;
	public static final int CALLBACK_COUNTDOWN_END = 2;
	public static final int CALLBACK_PERMISSION_NO_PROBLEM = 3;
	public static final int CALLBACK_PERMISSION_INVALID_CAMERA = 4;
	public static final int CALLBACK_PERMISSION_INVALID_WRITE_EXTERNAL_STORAGE = 5;
	public static final int CALLBACK_PERMISSION_INVALID_RECORD_AUDIO = 6;

	//*********************************************************************
	//* LIBRARY INTERFACES
	//*********************************************************************
	public interface InterfaceActivity {
		/**
		 * nCallbackType is one of the CALLBACK_ constants above.
		 */
		public void callbackFunction(int nCallbackType);
	}

	//*********************************************************************
	//* ACCOUNT DATA WRAPPER
	//*********************************************************************
	public static class AccountInfo{
		private String _strName;
		private String _strType;
		private int _nDescribeContents;
		private int _nHashCode;
		/**
		 * Empty strings and -1 mark fields whose setters have not run yet.
		 */
		public AccountInfo(){
			_strName = "";
			_strType = "";
			_nDescribeContents = -1;
			_nHashCode = -1;
		}

		public void setName(String name) {_strName = name; }
		public String getName(){return _strName;}
		public void setType(String type){_strType = type;}
		public String getstrType(){return _strType;}
		public void setDescribeContents(int data){_nDescribeContents = data;}
		public int getDescribeContents(){return _nDescribeContents;}
		public void setHashCode(int data){_nHashCode = data;}
		public int getHashCode(){return _nHashCode;}

	}

	//*********************************************************************
	//* Display
	//*********************************************************************
	
	//얼럿창을 이용해서 메시지 보여주기
 	public static void showMessage(Activity owner, String strTitle, String strMessage, String strText, int type) {
		// Shows a one-button dialog. With TYPE_MESSAGE_FINISH the button finishes the activity and
		// moves its task to the back; with any other type it only closes the dialog. Java picks
		// the AppCompatActivity overload below for those callers as the more specific type, and it
		// behaves the same.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner);
		alertDialog.setTitle(strTitle).setMessage(strMessage).setPositiveButton(strText, (dialog, which) ->
		{
			if (type == TYPE_MESSAGE_FINISH) {
				owner.finish();
				owner.moveTaskToBack(true);
			}
		});
		alertDialog.show();
	}
	public static void showMessage(AppCompatActivity owner, String strTitle, String strMessage, String strText, int type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner);
		alertDialog.setTitle(strTitle).setMessage(strMessage).setPositiveButton(strText, (dialog, which) ->
		{
			if (type == TYPE_MESSAGE_FINISH) {
				owner.finish();
				owner.moveTaskToBack(true);
			}
		});
		alertDialog.show();
	}
	//토스트창으로 사용자에게 메시지 보여주기
	public void showToast(Activity owner, String msg){
		// Posted through runOnUiThread so the toast can be requested from a background thread.
		owner.runOnUiThread(() -> Toast.makeText(owner, msg, Toast.LENGTH_LONG).show());
	}
	public static int getDisplayWidth(Activity owner){
		// Size in pixels from the window's default display; getDisplayHeight reads the y of the
		// same Point.
		Display display = owner.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		return point.x;
	}
	public static int getDisplayHeight(Activity owner){
		Display display = owner.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		return point.y;
	}

	public float getPersentWidth(Activity owner, float per){
		float nWidth = getDisplayWidth(owner);
		// per is a percentage. For example, 25 on a 1080 px wide display gives 270.
		float nRatio = per * 0.01f;
		return nWidth*nRatio;
	}
	public static float getPersentHeight(Activity owner, float per){
		// Same percentage scheme as the width: 50 on a 1920 px tall display gives 960.
		float nHeight = getDisplayHeight(owner);
		float nRatio = per * 0.01f;
		return nHeight*nRatio;
	}
	
	public void makeFrame(Context context, RelativeLayout layout, int nFramethickness, int nColCount, int nRowCount, int nCellSize, int nOuterColor, int nInnerColor){
		// The outer square covers the grid plus a border on each side. For example, 3 columns, 4
		// rows, 50 px cells and thickness 5 give 160 by 210 outside and 150 by 200 inside.
		int nOuterWidth = (nColCount*nCellSize) + nFramethickness*2;
		int nOuterHeight = (nRowCount*nCellSize) + nFramethickness*2;
		int nInnerWidth = (nColCount * nCellSize);
		int nInnerHeight = (nRowCount * nCellSize);
		makesquare(context,layout,0, 0, nOuterWidth, nOuterHeight,"", nOuterColor);//외곽 테두리
		// Added after the outer square, so it is drawn on top at an offset of the thickness,
		// leaving only a border of the outer color visible.
		makesquare(context,layout,nFramethickness, nFramethickness, nInnerWidth, nInnerHeight,"", nInnerColor);//내부 테두리

	}
	public static void makesquare(Context context, RelativeLayout _layoutbackground, int nLeftMargine, int nTopMargine, int nWidth, int nHeight, String strText, int nBackGrondColor) {
		TextView textSquare = new TextView(context);
		// Added to the layout first so the view receives RelativeLayout.LayoutParams from it,
		// which makes the cast below valid; the margins then place it from the layout's top-left
		// corner.
		_layoutbackground.addView(textSquare);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textSquare.getLayoutParams();
		params.leftMargin = nLeftMargine;
		params.topMargin = nTopMargine;
		params.width = nWidth;
		params.height = nHeight;
		textSquare.setLayoutParams(params);
		textSquare.setText(strText);
		textSquare.setGravity(Gravity.CENTER_HORIZONTAL);
		textSquare.setBackgroundColor(nBackGrondColor);
		textSquare.setVisibility(View.VISIBLE);
	}
	//*********************************************************************
	//* Permission
	//*********************************************************************
	public static int getPermissionStatus(Context context, String strPermission){
		// The manifest is checked first, so a permission the app never requests reports
		// NONE_WRITING without its grant state being read.
		if(isWritingPermission(context, strPermission)) {
			if (isValidPermission(context, strPermission))
				return PERMISSION_STATUS_VALID;
			else
				return PERMISSION_STATUS_INVALID;
		}else{
			return PERMISSION_STATUS_NONE_WRITING;
		}
	}

	public static boolean isValidPermission(Context context, String strPermission){
		// Reads the current grant state only; it does not prompt the user.
		int nRet = ContextCompat.checkSelfPermission(context, strPermission);
		return nRet == PackageManager.PERMISSION_GRANTED;
	}
	public static boolean isWritingPermission(Context context, String strPermission){

		// A null permission name counts as not requested.
		if(strPermission == null) return false;

		String[] strWritingPermissionList = getWritingPermissionList(context);
		// Null when the package lookup fails or the app requests no permissions; both cases count
		// as not requested.
		if(strWritingPermissionList == null) return false;

		for(String vWritingPermission: strWritingPermissionList){
			if(vWritingPermission.equals(strPermission)){
				return true;
			}
		}
		return false;
	}

	public static String[] getWritingPermissionList(Context context){
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			// GET_PERMISSIONS is needed for requestedPermissions to be filled in.
			info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException exception) {
			return null;
		}

		String[] strWritingPermissionList = info.requestedPermissions;
		return strWritingPermissionList;
	}

	public static void requestPermission(Activity activity, String strPermission, int nRequestCode){
		// Wraps the one permission in a single-element array; the answer arrives in the activity's
		// onRequestPermissionsResult with nRequestCode.
		String strPermissionList[] = new String[1];
		strPermissionList[0] = strPermission;

		ActivityCompat.requestPermissions(activity, strPermissionList, nRequestCode);
	}

	//*********************************************************************
	//* USE XML
	// getString(R.string.test);//How to get string
	// getResources().getStringArray(R.array.test);//How to /get string-Array
	//*********************************************************************
	public static String[] getXMLArrayString(Activity owner, String strType, String strName)
	{
		String strPackage = owner.getPackageName();
		// getIdentifier returns 0 for an unknown name or type, and getStringArray then throws
		// Resources.NotFoundException.
		int nID = owner.getResources().getIdentifier(strName, strType, strPackage);
		return owner.getResources().getStringArray(nID);
	}
}
