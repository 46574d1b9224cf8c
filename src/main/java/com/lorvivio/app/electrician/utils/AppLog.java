/*
 * Forwards debug messages to Android's Log.d only when LOG_ENABLED is true; it is false here, so
 * nothing is logged.
 */
package com.lorvivio.app.electrician.utils;

import android.util.Log;

public class AppLog {

    public static final String TAG = "EPlUS";
    public static final boolean LOG_ENABLED = false;

    public static void printLog(String data)
    {
        if(LOG_ENABLED)
            Log.d(TAG,data);
    }
    /**
     * Same gate, but logs under the caller's tag instead of TAG.
     */
    public static void printLog(String TAG_1,String data)
    {
        if(LOG_ENABLED)
            Log.d(TAG_1,data);
    }
}
