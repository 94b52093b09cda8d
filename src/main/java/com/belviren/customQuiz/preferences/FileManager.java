/*
 * Builds the folder paths for one quiz, under the data folder of the default storage directory,
 * with img, sound and video sub-folders. It creates and deletes that folder tree, and gives the
 * candidate media file paths for a numbered question.
 */
package com.belviren.customQuiz.preferences;

import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.IOException;

/** Manages locations for quiz-related files, creating and deleting folders, as appropriate. Assumes direct references for all files. */
class FileManager {

    String name;

    private File MAIN_DIR;
    private File PICTURE_DIR;
    private File AUDIO_DIR;
    private File VIDEO_DIR;

    FileManager(String quizName) {

        name = quizName;

        // The quiz name is used as the folder name exactly as given.
        MAIN_DIR = new File(FileUtility.getDefaultStorageDirectory() + "/data/" + name);
        PICTURE_DIR = new File(MAIN_DIR + "/img");
        AUDIO_DIR = new File(MAIN_DIR + "/sound");
        VIDEO_DIR = new File(MAIN_DIR + "/video");

    }

    protected boolean createFolders() throws IOException {
        // The && chain stops at the first false result, and mkdir returns false for a folder that
        // already exists, so calling this for an existing quiz returns false and skips the
        // sub-folders.
        return MAIN_DIR.mkdir() && PICTURE_DIR.mkdir() && AUDIO_DIR.mkdir() && VIDEO_DIR.mkdir();
    }

    /** Sub-folders are deleted first, as the main folder can only be deleted once empty. */
    protected boolean deleteFolders() throws IOException {
        // File.delete removes only empty folders, so any media file left inside stops the chain
        // and leaves the later folders in place.
        return PICTURE_DIR.delete() && AUDIO_DIR.delete() && VIDEO_DIR.delete() && MAIN_DIR.delete();
    }

    protected File getMainDir() { return MAIN_DIR; }
    protected File getIconFile() { return new File(MAIN_DIR + "/icon.icn"); }

    protected File[] getPictureAt(int question) { return allPossibleFiles(PICTURE_DIR, question, ".b64"); }

    protected File[] getAudioAt(int question) { return allPossibleFiles(AUDIO_DIR, question, ".mp3"); }

    protected File[] getVideoAt(int question) { return allPossibleFiles(VIDEO_DIR, question, ".mp4"); }

    /**
     * The three paths come back in a fixed order (plain, front, back) and are not checked for
     * existence, so question 3 with ".b64" gives 3.b64, 3front.b64 and 3back.b64.
     */
    private File[] allPossibleFiles(File baseDirectory, int question, String extension) {

        File defaultFile = new File(baseDirectory + "/" + Integer.toString(question) + extension);
        File frontFile = new File(baseDirectory + "/" + Integer.toString(question) + "front" + extension);
        File backFile = new File(baseDirectory + "/" + Integer.toString(question) + "back" + extension);

        return new File[] { defaultFile, frontFile, backFile };
    }

}
