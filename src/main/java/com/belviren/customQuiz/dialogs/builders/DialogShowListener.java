/*
 * Callback that receives both the shown AlertDialog and its DialogInterface.
 */
package com.belviren.customQuiz.dialogs.builders;

import android.app.AlertDialog;
import android.content.DialogInterface;

public interface DialogShowListener {

    public void onShow(AlertDialog dialog, DialogInterface dialogInterface);
}
