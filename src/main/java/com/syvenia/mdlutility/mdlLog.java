/*
 * Wraps android.util.Log at four levels under the tag "MDL", prefixing each message with the
 * calling class and method and joining the arguments with spaces.
 */
package com.syvenia.mdlutility;

import android.util.Log;

public class mdlLog {
    public static void d(Object... args){
        Throwable t = new Throwable();
        // Index 0 is this method itself, so index 1 is the caller whose class and method name the
        // message.
        StackTraceElement e = t.getStackTrace()[1];

        String TAG = "MDL";
        // %-150s pads the message on the right with spaces to at least 150 characters; longer
        // messages are not cut.
        Log.d(TAG, String.format("%-150s",
                "[" + e.getClassName() + "::" + e.getMethodName() + "] " + getArgsString(args)));
    }

    public static void i(Object... args){
        Throwable t = new Throwable();
        StackTraceElement e = t.getStackTrace()[1];

        String TAG = "MDL";
        Log.i(TAG, String.format("%-150s",
                "[" + e.getClassName() + "::" + e.getMethodName() + "] " + getArgsString(args)));
    }

    public static void w(Object... args){
        Throwable t = new Throwable();
        StackTraceElement e = t.getStackTrace()[1];

        String TAG = "MDL";
        Log.w(TAG, String.format("%-150s",
                "[" + e.getClassName() + "::" + e.getMethodName() + "] " + getArgsString(args)));
    }

    public static void e(Object... args){
        Throwable t = new Throwable();
        StackTraceElement e = t.getStackTrace()[1];

        String TAG = "MDL";
        Log.e(TAG, String.format("%-150s",
                "[" + e.getClassName() + "::" + e.getMethodName() + "] " + getArgsString(args)));
    }

    private static String getArgsString(Object... args){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0)
                sb.append(" ");

            // StringBuilder.append writes a null argument as "null", and no arguments give an
            // empty text after the prefix.
            sb.append(args[i]);
        }
        return sb.toString();
    }
}
