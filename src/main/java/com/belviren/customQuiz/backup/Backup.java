/*
 * Exports one quiz to a backup file off the UI thread. The quiz named in the constructor is
 * written into a temp folder under the default storage directory. After a one-second pause, its
 * name.quiz file is moved from there to the backup path read from the settings.
 */
package com.belviren.customQuiz.backup;

import android.content.Context;
import android.os.AsyncTask;

import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.quzLibrary.Exporter;
import com.belviren.customQuiz.util.FileUtility;

public class Backup extends AsyncTask {

    SettingsPreferences settingsPreferences;
    String name;
    Context context;

    public Backup(Context context, String name) {
        this.context = context;
        this.name = name;
        settingsPreferences = new SettingsPreferences(context);
    }

    protected Object doInBackground(Object... result) {
        Exporter exporter = new Exporter(context);

        try {
            String externalStorageDirectory = FileUtility.getDefaultStorageDirectory() + "/temp/";
            exporter.writeQuiz(externalStorageDirectory, name, name);
            Thread.sleep(1000);
            String defPath = settingsPreferences.getBackupPath();
            FileUtility.moveFile(externalStorageDirectory,
                    name + ".quiz", defPath, name + ".quiz");
        } catch (Exception ex){
            // A failure in any step is only printed, and the task still returns null.
            ex.printStackTrace();
        }
        return null;
    }
}
