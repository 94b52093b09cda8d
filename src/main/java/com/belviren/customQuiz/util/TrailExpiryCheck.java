package com.belviren.customQuiz.util;

import android.content.Context;
import android.provider.Settings;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.MessageDialog;
import com.belviren.customQuiz.preferences.SettingsPreferences;

import java.util.Date;

/**
 * Disables the app once a fixed end date passes, provided the device takes its time automatically.
 */
public class TrailExpiryCheck {

    /**
     * The deprecated Date constructor adds 1900 to the year and counts months from 0, so these
     * arguments give a date in year 3915.
     */
    public static final Date END_DATE = new Date(2015, 6, 5);

    Context context;
    SettingsPreferences preferences;

    public TrailExpiryCheck(Context context) {
        this.context = context;
        preferences = new SettingsPreferences(context);
    }

    /**
     * Evaluates first so the dialogs reflect the flags written by this call.
     */
    public void runCheckWithErrors() {
        runCheck();
        displayMessages();
    }

    protected void displayMessages() {
        if (preferences.isDisabled()) {
            // The two checks are independent, so both dialogs can appear one after the other.
            MessageDialog dissabled = new MessageDialog(1, context, false);
            dissabled.setPermanent(true);
            dissabled.show(R.string.applicationExpiredMessage, R.string.applicationExpired);
        }
        if (preferences.isTemporarilyDisabled()) {
            MessageDialog tempDisabled = new MessageDialog(1, context, false);
            tempDisabled.setPermanent(true);
            tempDisabled.show(R.string.needAutoDateMessage, R.string.needAutoDate);
        }
    }

    public void runCheck() {
        // A clock the user can set could be moved back to dodge expiry, so without automatic time
        // the app is only temporarily disabled.
        if (Settings.System.getInt(context.getContentResolver(),
                Settings.System.AUTO_TIME, 0)==1) {
            preferences.setTemporarilyDisabled(false);
            // Disabled once the end date is no longer ahead. Only ever sets disabled; nothing here
            // clears it, so the flag stays set across later checks.
            if (!checkDate(END_DATE)) {
                preferences.setDisabled(true);
            }
        } else {
            preferences.setTemporarilyDisabled(true);
        }
    }

    /**
     * Check whether the input date is after the current date
     * @param against the date to compare to
     * @return true if the input date is after the current date, false if not
     */
    public boolean checkDate(Date against) {
        // check if date is in future not past
        return against.compareTo(getDate()) > 0;
    }

    /**
     * Get the current date
     * @return the current date
     */
    public Date getDate() {
        return new Date(System.currentTimeMillis());
    }

}
