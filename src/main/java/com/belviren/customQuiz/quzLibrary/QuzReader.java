/*
 * Reads an older-format quiz into the named quiz's preferences and data folders. It takes the same
 * steps as QuizReaderV2, but with only four side files: font sizes, explanations, extra info and
 * time limits. Records are separated by "~" and fields by "/", except in the explanations file,
 * which is a single "/"-separated list. Each question is split into fields and escaped before it
 * is saved, and media files are moved instead of copied then deleted.
 */
package com.belviren.customQuiz.quzLibrary;

import android.content.Context;
import android.util.Log;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

import net.lingala.zip4j.exception.ZipException;

/**
 * Used to read .quz file and convert it to a format which can be used by the app
 */
public class QuzReader {
    /**
     * Its ending picks the branch in getQuestions; for ".quz" and ".bquz" it is the question file
     * itself.
     */
    private File file;
    Context context;
    public QuzReader(File file, Context context) {
        this.file = file;
        this.context = context;
    }

    /**
     * Read the file and get questions and responses, save to preferences
     * @throws IOException
     * @throws ZipException
     */
    public void getQuestions(String name) throws IOException,  ZipException {

        if(file.getPath().endsWith(".quz") || file.getPath().endsWith(".bquz")){
            saveQuz(name);
        }else if(file.getPath().endsWith(".quiz")){

            QuizPreferences quizPreferences = new QuizPreferences(name, context);
            // Runs before the sound and media moves below, which write into the quiz's data
            // folders.
            quizPreferences.prepareFilesystem();

            String dest = FileUtility.getDefaultStorageDirectory() + "/tempImport/";
            File directory = new File(dest);

            File sizeInfo = new File(dest + "tempSizeInf.inf");
            File explanations = new File(dest + "explanations.inf");
            File additionalInfo = new File(dest + "additionalInfo.inf");
            File timeInfo = new File(dest + "times.inf");

            dest = dest + "tempQuz.quz";

            // Each side file below is parsed only if present, then deleted.
            copySound(name);

            if (sizeInfo.exists()) {
                parseSizeInfo(sizeInfo, name);
                sizeInfo.delete();
            }

            if (explanations.exists()){
                parseExplanations(explanations, name);
                explanations.delete();
            }

            if(additionalInfo.exists()){
                parseAdditionalInfo(additionalInfo, name);
                additionalInfo.delete();
            }
            if(timeInfo.exists()){
                parseTimeInfo(timeInfo, name);
                timeInfo.delete();
            }
            File file = new File(dest);

            // A second reader on tempQuz.quz reuses saveQuz, which reads that reader's own file
            // field.
            QuzReader quz = new QuzReader(file, context);

            quz.saveQuz(name);

            file.delete();

            // Images carry the .b64 ending and go to img/ under their name from the first digit
            // on.
            File[] files = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".b64");
                }
            });

            String newPath = FileUtility.getDefaultStorageDirectory() + "/data/" + name + "/img/";

            moveFiles(name, files, newPath);

            File[] videoFiles = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".mp4");
                }
            });

            String newVideoPath = FileUtility.getDefaultStorageDirectory() + "/data/" + name + "/video/";

            moveFiles(name, videoFiles, newVideoPath);
        }
    }

    private void moveFiles(String name, File[] files, String newPath){
        // Each file is handed to FileUtility.moveFile under its name from the first digit on;
        // "pic12.b64" becomes "12.b64".
        if(files.length == 0) return;
        for(File file : files){
            String stringNumber = getPictureEnding(file.getName());
            File newFile = new File(newPath + stringNumber);
            FileUtility.moveFile(file, newFile);
        }
    }

    private void copySound(String prefsName) {
        File baseFile = new File(FileUtility.getDefaultStorageDirectory() + "/tempImport");
        // Each sound goes to data/<quiz>/sound/ under its name from the first digit on; "s3.mp3"
        // becomes "3.mp3".
        File[] soundFiles = baseFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".mp3");
            }
        });
        File destinationBase = new File(FileUtility.getDefaultStorageDirectory() + "/data/" + prefsName + "/sound");

        for(File file : soundFiles){
            String newFile;
            newFile = getPictureEnding(file.getName());
            File dest = new File(destinationBase + "/" + newFile);
            FileUtility.moveFile(file,dest);
        }
    }

    /**
     * gets "123" out of the string which is like "pic123.jpg"
     * @param fileName name of file to get ending for
     * @return the number at end of the file name
     */
    private String getPictureEnding (String fileName) {

        // Every character from the first digit onward is kept, extension included. A name without
        // digits gives "".
        StringBuilder builder = new StringBuilder();
        boolean recording = false;
        for(char c : fileName.toCharArray()){
            if(Character.isDigit(c) || recording){
                recording = true;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private void parseTimeInfo(File timeInfo, String quizName) throws IOException {
        QuizPreferences quizPreferences = new QuizPreferences(quizName, context);
        String fileContents = getFileContents(timeInfo);
        // Without a limit, trailing empty fields are dropped: "60~10~" gives a quiz limit of 60
        // and question 1 "10" only.
        String[] info = fileContents.split("~");
        // A non-numeric first field only skips the quiz limit; the later fields are still stored
        // as text.
        try{
            int time = Integer.parseInt(info[0]);
            quizPreferences.setQuizTimeLimit(time);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        for(int i=1; i < info.length; i++){
            String thisInfo = info[i];
            quizPreferences.setQuestionTimeLimit(i, thisInfo);
        }
    }

    private void parseAdditionalInfo(File additionalInfo, String name) throws IOException {
        String fileContents = getFileContents(additionalInfo);
        // Each record is "button/text" for the question at its 1-based position. "a/b~~c/d" sets
        // questions 1 and 3.
        String[] info = fileContents.split("~", -1);
        QuizPreferences quizPreferences = new QuizPreferences(name, context);
        for(int i=0; i<info.length; i++){
            if(!info[i].trim().equals("")){
                // A "/" inside the text would split the field; only the first two parts are used.
                // Empty text after the "/" is kept as an empty part.
                String[] splitInfo = info[i].split("/", -1);
                quizPreferences.setAdditionalInformation(i+1, StringUtils.unescape(splitInfo[1]));
                quizPreferences.setAdditionalInformationButton(i + 1, StringUtils.unescape(splitInfo[0]));
            }
        }

    }

    private void parseSizeInfo(File sizeInfo, String name) throws IOException {
        QuizPreferences quizPreferences = new QuizPreferences(name, context);
        String fileContents = getFileContents(sizeInfo);
        // "12/14~16/18" sets question 1 to 12 and 14 and question 2 to 16 and 18. The first bad
        // record ends the loop through the catch below.
        String[] inf = fileContents.split("~");
        try{
            for(int i=0; i<inf.length; i++){
                String string = inf[i];
                String[] size = string.split("/");
                quizPreferences.setQuestionFontSize(i + 1, Integer.parseInt(size[0]));
                quizPreferences.setAnswerFontSize(i+1, Integer.parseInt(size[1]));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void parseExplanations(File explanationsFile, String quizName) throws IOException {
        QuizPreferences quizPreferences = new QuizPreferences(quizName, context);
        String fileContents = getFileContents(explanationsFile);
        // A single "/"-separated list with no record separator, stored as read without unescaping:
        // "a//c" sets questions 1 and 3.
        String[] explanations = fileContents.split("/", -1);
        for(int i=0; i<explanations.length; i++){
            String explanation = explanations[i];
            if(!explanation.trim().equals("")) {
                quizPreferences.setAnswerExplanation(i+1, explanation);
            }
        }
    }

    /**
     * Saves the quiz to it's preferences
     */
    private void saveQuz(String name) throws IOException {

        QuizPreferences quizPreferences = new QuizPreferences(name, context);
        SettingsPreferences settingsPreferences = new SettingsPreferences(context);
        // The name is registered even when the file turns out to hold no questions.
        settingsPreferences.addQuizName(name);

        if (!getFileContents(file).equals("")) {
            String fileContents = getFileContents(file);
            // "Q?/A/B~R?/C/D" gives two questions, each split on "/" into fields and escaped
            // before saveQuestion. A "/" inside a field adds an extra field.
            String[] questions = fileContents.split("~");

            for (int i = 0; i < questions.length; i++) {
                String question = questions[i];
                String[] parts = question.split("/");
                parts = StringUtils.escapeAll(parts);
                quizPreferences.saveQuestion(i+1, parts);
            }
            // Numbering is 1-based with no gaps, so this count matches the highest question saved.
            quizPreferences.setNumberOfQuestions(questions.length);
        } else {
            quizPreferences.setNumberOfQuestions(0);
        }

    }

    /**
     * Uses StringBuilder to read the file into a string
     */
    public String getFileContents(File file) throws IOException {
        StringBuilder text = new StringBuilder();


        // The reader is closed on the error path too.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;

            while ((line = br.readLine()) != null) {
                // Lines are joined again with '\n'. The trim then drops the last newline and outer
                // whitespace, so an empty file gives "".
                text.append(line);
                text.append('\n');
            }
            br.close();

        } catch (IOException e) {
            Log.e("error", "there was a problem reading the file");
            e.printStackTrace();

            // The import fails rather than storing anything in place of the file.
            throw e;
        }
        return text.toString().trim();

    }
}
