/*
 * Runs one HTTP GET as an AsyncTask: doInBackground reads the response off the UI thread, and
 * onPostExecute passes the result back to the activity with the id given to the constructor. The
 * activity must implement mdlHttp.InterfaceHttp, because the cast happens only when the result is
 * delivered.
 */
package com.syvenia.mdlutility;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*-----------------------------------------------------------
 * mdlAsyncHttpRequest.java
 *
 * 説明   : [Http GET通信] strArgs[0]のURLを取得し、本文を
 *          mdlHttp.InterfaceHttp.onPostExecute(tag, 本文) で返す（失敗時はnull）
 *
 *-----------------------------------------------------------*/

public class mdlAsyncHttpRequest extends AsyncTask<String, Void, String> {
    private final Activity _actMain;
    private final int _iTagid;

    public mdlAsyncHttpRequest(Activity actMain, int iTagid) {
        _actMain = actMain;
        _iTagid = iTagid;
    }

    @Override
    protected String doInBackground(String... strArgs) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(strArgs[0]).openConnection();
            // Each timeout is 10 seconds, so a stalled server ends in an exception and a null
            // result instead of a hung task.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // Any status other than 200 gives null, the same result as a failure, so the callback
            // cannot tell the two apart.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[1024];
                for (int len; (len = in.read(buf)) > 0; ) out.write(buf, 0, len);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            mdlLog.e(e.toString());
            return null;
        } finally {
            // Runs after success, after the early non-200 return and after an exception.
            if (con != null) con.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String strResult) {
        ((mdlHttp.InterfaceHttp) _actMain).onPostExecute(_iTagid, strResult);
    }
}
