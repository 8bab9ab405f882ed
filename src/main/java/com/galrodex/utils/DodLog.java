/*
 * Thin wrapper that writes info-level messages to android.util.Log under the caller's tag.
 */
package com.galrodex.utils;

import android.util.Log;

/** The platform layer's log. */
public class DodLog {
    public static final String TAG = "DodPlatform";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
