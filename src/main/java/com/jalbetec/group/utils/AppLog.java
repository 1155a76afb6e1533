package com.jalbetec.group.utils;

import android.util.Log;

/**
 * Debug log. Long messages (JSON replies) are cut into pieces, since logcat drops the end of a
 * line longer than about 4000 characters.
 */
public class AppLog {

    private static final int MAX_LENGTH = 4000;

    public static void log(String tag, String msg) {
        if (msg == null)
            msg = "null";
        for (int start = 0; start < msg.length(); start += MAX_LENGTH)
            Log.d(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
    }
}
