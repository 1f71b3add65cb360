/*
 * Starts an HTTP request by passing a tag id and string arguments to a new mdlAsyncHttpRequest for
 * the Activity; each call creates a separate request object.
 */
package com.syvenia.mdlutility;

import android.app.Activity;

/*-----------------------------------------------------------
 * mdlHttp.java
 *
 * 説明   : [Http通信]
 *          結果は InterfaceHttp.onPostExecute で受け取る
 *
 *-----------------------------------------------------------*/

public class mdlHttp {
    public interface InterfaceHttp{
        void onPostExecute(int iCode, String strResult);
    }

    //----- リクエスト送信　＋　コールバック取得
    public static void executeHttp(Activity actMain, int iTagid, String... strArgs){
        new mdlAsyncHttpRequest(actMain, iTagid).execute(strArgs);
    }
}
