/*
 * Defines two test activities, one on mdlActivity and one on mdlAppCompatActivity, that share the
 * Host interface so ActivityHostTest can drive either one through the same calls. Each host
 * records every callbackFunction code in arrival order and adds thin wrappers that pass itself as
 * the callback target to the base class's report countdown, permission check and interstitial
 * helpers. The AppCompat host applies an AppCompat theme before its base onCreate runs.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Activities built on the two base classes, as a caller writes them; Host names what both offer. */
public class Hosts {
    /**
     * The last group of methods is implemented only by the base classes, since Plain and Compat
     * are concrete classes that declare just the first four.
     */
    public interface Host {
        List<Integer> codes();
        void hideReportAfter(int seconds);
        void checkPermissions();
        void showInterstitialWithNoAdLoaded();

        void showReport(String msg, int bmp);
        void showWait(Context context);
        void dismissWait();
        void playSound(int resId);
        void setActivityDataString(String key, String value);
        void setActivityDataInteger(String key, int value);
        String getActivityDataString(String key);
        int getActivityDataInteger(String key);
        Class<?> getCallActivityClass();
        void startActivity(Class<?> cls);
        void clearPackageData();
        int getPackageDataInt(String key, int value);
        void setPackageDataInt(String key, int value);
        void incrementPackageDataInt(String key);
        long getPackageDataLong(String key, long value);
        void setPackageDataLong(String key, long value);
        String getPackageDataString(String key, String value);
        void setPackageDataString(String key, String value);
        Boolean getPackageDataBoolean(String key, Boolean value);
        void setPackageDataBoolean(String key, Boolean value);
        int[] getPackageDataIntArray(String key, int[] value);
        void setPackageDataIntArray(String key, int[] value);
        String[] getPackageDataStringArray(String key, String[] value);
        void setPackageDataStringArray(String key, String[] value);
        Date getPackageDataDate(String key);
        void setPackageDataDate(String key, Date date);
        int getPackageDayDataInt(String key, Date date, int value);
        void setPackageDayDataInt(String key, Date date, int value);
        String getPackageDayDataString(String key, Date date, String value);
        void setPackageDayDataString(String key, Date date, String value);
        void showMessage(String title, String message, String button, int type);
        void copyClipboard(String text);
    }

    public static class Plain extends mdlActivity implements Host, mdlActivity.InterfaceActivity {
        private final List<Integer> codes = new ArrayList<>();
        /**
         * Each code is appended in the order received; the list lives as long as the activity and
         * is never cleared.
         */
        public void callbackFunction(int code) { codes.add(code); }
        public List<Integer> codes() { return codes; }
        /**
         * The host itself is passed as the callback receiver, so the countdown's end code lands in
         * codes.
         */
        public void hideReportAfter(int seconds) { hideReportCountDown(this, seconds); }
        public void checkPermissions() { checkAllPermission(this); }
        /**
         * The second argument is always 0, and no ad is loaded in these tests, so the interstitial
         * flow ends through its timer or ad callbacks.
         */
        public void showInterstitialWithNoAdLoaded() { showInterstitialAd(this, 0); }
    }

    public static class Compat extends mdlAppCompatActivity implements Host, mdlAppCompatActivity.InterfaceActivity {
        private final List<Integer> codes = new ArrayList<>();
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompatActivity requires a
            // Theme.AppCompat descendant by the time it builds its views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
        /**
         * Records codes in the same way as Plain, so the tests can compare both hosts with the
         * same expected lists.
         */
        public void callbackFunction(int code) { codes.add(code); }
        public List<Integer> codes() { return codes; }
        public void hideReportAfter(int seconds) { hideReportCountDown(this, seconds); }
        public void checkPermissions() { checkAllPermission(this); }
        public void showInterstitialWithNoAdLoaded() { showInterstitialAd(this, 0); }
    }
}
