/*
 * Deletes, off the UI thread, the backup files whose quiz is no longer among the saved quiz names.
 * It lists the backup folder under the default storage directory and reads the quiz names once.
 * For each file it measures the age from the last-modified time, then checks the name.
 */
package com.belviren.customQuiz.backup;

import android.content.Context;
import android.os.AsyncTask;

import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BackupDeleter extends AsyncTask {

    SettingsPreferences settingsPreferences;
    FileUtility fileUtility;
    Context context;

    public BackupDeleter(Context c) {
        settingsPreferences = new SettingsPreferences(c);
        fileUtility = new FileUtility();
        context = c;
    }

    public Object doInBackground(Object... parameters) {
        List<String> backups = new ArrayList<String>();
        File path = new File(FileUtility.getDefaultStorageDirectory() + "/backup");
        List<File> listOfFiles = Arrays.asList(fileUtility.getListOfFiles(path));

        Date currentDate = new Date(System.currentTimeMillis());

        // Read once before the loop, so every file is matched against the same list.
        String[] listNames = settingsPreferences.getQuizNames();

        for (int i = 0; i < listOfFiles.size(); i++) {
            File file = new File(path.toString() + "/" + listOfFiles.get(i).toString());
            Date createDate = new Date(file.lastModified());
            // Age in whole seconds, rounded down: a file modified 10.9 s ago gives 10, which the
            // check below still treats as too new to delete.
            long seconds = (currentDate.getTime() - createDate.getTime()) / 1000;
            long dateDiff = seconds / 60;
            dateDiff = dateDiff / 60;
            dateDiff = dateDiff / 24;

            String name = file.getName();
            // Drops the ".quiz" ending of the file name, so a name shorter than five characters
            // throws.
            name = name.substring(0, name.length() - 5);

            // Only the backups of quizzes that no longer exist are deleted.
            if (seconds > 10 && !Arrays.asList(listNames).contains(name)) {
                file.delete();
            }
        }
        return null;
    }
}
