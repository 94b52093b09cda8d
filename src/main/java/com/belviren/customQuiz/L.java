/*
 * A static helper that forwards error messages to Android's Log.e.
 */
package com.belviren.customQuiz;

import android.util.Log;

public class L {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
