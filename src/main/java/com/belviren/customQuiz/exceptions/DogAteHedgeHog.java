/*
 * Checked exception with no message that writes an error log entry as soon as it is constructed,
 * even if never thrown.
 */
package com.belviren.customQuiz.exceptions;

import android.util.Log;

public class DogAteHedgeHog extends Exception {
    public DogAteHedgeHog() {
        Log.e("DISASTER", "HedgeHog is dead!!");
    }
}
