/*
 * Reads a newer-format quiz into the named quiz's preferences and data folders. A ".quz" or
 * ".bquz" file is itself the question list. For ".quiz", the archive must already be extracted
 * into tempImport. There, fixed-name side files for font sizes, settings, explanations, extra
 * info, time limits, icon and deleted questions are each parsed and then deleted, before
 * tempQuz.quz is saved as the questions. The question file and the side files parsed here separate
 * records with ">><<" and the fields inside a record with "<>". Sound, image and video files are
 * then moved into the quiz's sound, img and video folders.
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
import java.util.LinkedList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

/**
 * Used to read .quz file and convert it to a format which can be used by the app
 */
public class QuizReaderV2 {
    /**
     * Its ending picks the branch in getQuestions; for ".quz" and ".bquz" it is also the file that
     * saveQuz reads.
     */
    private File file;
    Context context;
    public QuizReaderV2(File file, Context context) {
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
            // Runs before the sound, icon and media copies below, which all write into the quiz's
            // data folders.
            quizPreferences.prepareFilesystem();

            // The same directory Importer extracts into; Importer fills it before this reader
            // runs.
            String dest = FileUtility.getDefaultStorageDirectory() + "/tempImport/";
            File directory = new File(dest);

            File sizeInfo = new File(dest + "tempSizeInf.inf");
            File explanations = new File(dest + "explanations.inf");
            File additionalInfo = new File(dest + "additionalInfo.inf");
            File timeInfo = new File(dest + "times.inf");
            File quizSettings = new File(dest + "quizSettings.set");
            File quizIcon = new File(dest + "quizIcon.icn");
            File quizIconInfo = new File(dest + "iconInfo.inf");
            File deletedQuestions = new File(dest + "deleted.inf");

            // dest now names the extracted question file. It is read near the end, after every
            // side file has been handled.
            dest = dest + "tempQuz.quz";

            copySound(name);

            // Each side file is optional: it is parsed only if the archive held it, and deleted
            // right after.
            if (sizeInfo.exists()) {
                parseSizeInfo(sizeInfo, name);
                sizeInfo.delete();
            }
            if(quizSettings.exists()){
                parseSettings(quizSettings, quizPreferences);
                quizSettings.delete();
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
            if(quizIcon.exists()) {
                copyIcon(quizIcon, name);
                quizIcon.delete();
            }
            if(quizIconInfo.exists()){
                parseIconInfo(quizIconInfo, name);
                quizIconInfo.delete();
            }
            if(deletedQuestions.exists()){
                parseDeletedInfo(deletedQuestions, name);
                deletedQuestions.delete();
            }

            // A second reader on the extracted file reuses saveQuz, which reads that reader's own
            // file field and not the imported archive.
            File file = new File(dest);

            QuizReaderV2 quz = new QuizReaderV2(file, context);

            quz.saveQuz(name);

            file.delete();

            // Images carry the .b64 ending and go to img/ under the part of their name from the
            // first digit on.
            File[] files = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.endsWith(".b64");
                }
            });

            String newPath = FileUtility.getDefaultStorageDirectory() + "/data/" + name + "/img/";

            moveFiles(name, files, newPath);

            File[] videoFiles = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.endsWith(".mp4");
                }
            });

            String newVideoPath = FileUtility.getDefaultStorageDirectory() + "/data/" + name + "/video/";

            moveFiles(name, videoFiles, newVideoPath);
        }
    }

    private void moveFiles(String name, File[] files, String newPath){
        // On an empty listing it returns early. Otherwise each file is copied to newPath plus its
        // name from the first digit on, and then its source is deleted.
        if(files.length == 0){
            return;
        }
        for(File file : files){
            String stringNumber = getPictureEnding(file.getName());
            File newFile = new File(newPath + stringNumber);
            FileUtility.copyfile(file, newFile);
            file.delete();
        }
    }

    private void copySound(String prefsName) {
        File baseFile = new File(FileUtility.getDefaultStorageDirectory() + "/tempImport");
        // Each sound goes to data/<quiz>/sound/ under its name from the first digit on;
        // "sound3.mp3" becomes "3.mp3".
        File[] soundFiles = baseFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.endsWith(".mp3");
            }
        });
        File destinationBase = new File(FileUtility.getDefaultStorageDirectory() + "/data/" + prefsName + "/sound");

        for(File file : soundFiles){
            String newFile;
            newFile = getPictureEnding(file.getName());
            File dest = new File(destinationBase + "/" + newFile);
            FileUtility.copyfile(file,dest);
            file.delete();
        }
    }

    /**
     * gets "123" out of the string which is like "pic123.jpg"
     * @param fileName name of file to get ending for
     * @return the number at end of the file name
     */
    private String getPictureEnding (String fileName) {

        // From the first digit onward, every later character is kept, extension included:
        // "pic123.jpg" yields "123.jpg", and a name with no digit yields an empty string.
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


    private void parseSettings(File settingsFile, QuizPreferences quizPreferences){
        String contents = FileUtility.readFile(settingsFile);
        // The raw text goes unparsed to the settings object, which does the reading.
        quizPreferences.settings.quizSettingsFromString(contents);
    }
    private void parseTimeInfo(File timeInfo, String quizName) throws IOException {
        QuizPreferences quizPreferences = new QuizPreferences(quizName, context);
        String fileContents = getFileContents(timeInfo);
        // Field 0 is the quiz limit and field i is question i's limit: "60>><<10>><<" gives a quiz
        // limit of 60, question 1 "10" and question 2 "".
        String[] info = fileContents.split(">><<", -1);
        try{
            // A non-numeric first field only skips the quiz limit; the per-question limits are
            // still stored.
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
        // Each record is "button<>text" for the question at its 1-based position. Blank records
        // keep their slot, so the numbering follows position.
        String[] info = fileContents.split(">><<", -1);
        QuizPreferences quizPreferences = new QuizPreferences(name, context);
        for(int i=0; i<info.length; i++){
            if(!info[i].trim().equals("")){
                // A record with no "<>" has no index 1, so it throws
                // ArrayIndexOutOfBoundsException out of the import.
                String[] splitInfo = info[i].split("<>", -1);
                quizPreferences.setAdditionalInformation(i+1, StringUtils.unescape(splitInfo[1]));
                quizPreferences.setAdditionalInformationButton(i+1, StringUtils.unescape(splitInfo[0]));
            }
        }

    }

    private void parseSizeInfo(File sizeInfo, String name) throws IOException {
        QuizPreferences quizPreferences = new QuizPreferences(name, context);
        String fileContents = getFileContents(sizeInfo);
        // Without a limit, trailing empty records are dropped. "12<>14>><<16<>18" sets question 1
        // to 12 and 14, and question 2 to 16 and 18.
        String[] inf = fileContents.split(">><<");
        // One try covers the whole loop, so the first bad record stops it; sizes already set stay
        // set.
        try{
            for(int i=0; i<inf.length; i++){
                String string = inf[i];
                String[] size = string.split("<>");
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
        // Blank entries keep their slot: "a>><<>><<c" sets explanations on questions 1 and 3 only.
        String[] explanations = fileContents.split(">><<", -1);
        for(int i=0; i<explanations.length; i++){
            String explanation = explanations[i];
            if(!explanation.trim().equals("")) {
                // The file holds them escaped, and setAnswerExplanation escapes again.
                quizPreferences.setAnswerExplanation(i+1, StringUtils.unescape(explanation));
            }
        }
    }

    private void copyIcon(File iconFile, String quizName) {
        QuizPreferences.IconSettings settings = new QuizPreferences(quizName, context).getIconSettings();

        // Copied with its height to width ratio, which the icon's width is worked out from.
        settings.setIconFromFile(iconFile);
    }

    private void parseIconInfo(File iconInfoFile, String quizName) {
        QuizPreferences.IconSettings settings = new QuizPreferences(quizName, context).getIconSettings();
        // Only the second field is read, as the icon height: "x>><<120" gives 120. A missing or
        // non-numeric field skips setIconHeight.
        String fileContents = FileUtility.readFile(iconInfoFile);
        String[] iconInfo = fileContents.split(">><<");
        try {
            int height = Integer.parseInt(iconInfo[1]);
            settings.setIconHeight(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDeletedInfo(File deletedInfo, String quizName) throws IOException {
        QuizPreferences preferences = new QuizPreferences(quizName, context);
        String fileContents = getFileContents(deletedInfo);
        // An empty file returns before setDeletedQuestions, so nothing is stored for the deleted
        // list.
        if (fileContents.trim().equals("")) {
            return;
        }
        String[] deletedNumbers = fileContents.split(">><<");

        List<Integer> intList = new LinkedList<Integer>();

        for (int i = 0; i < deletedNumbers.length; i++) {
            try {
                // Non-numeric entries are skipped, so "3>><<x>><<7" stores [3, 7].
                intList.add(Integer.parseInt(deletedNumbers[i]));
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        preferences.setDeletedQuestions(intList);
    }

    /**
     * Saves the quiz to it's preferences
     */
    private void saveQuz(String name) throws IOException {

        QuizPreferences quizPreferences = new QuizPreferences(name, context);
        SettingsPreferences settingsPreferences = new SettingsPreferences(context);
        // The name is registered before the contents are read, so it is added even when the file
        // holds no questions.
        settingsPreferences.addQuizName(name);

        if (!getFileContents(file).equals("")) {
            String fileContents = getFileContents(file);
            // Trailing empty records are dropped. Text without the separator is one question, and
            // "q1>><<q2" saves two raw questions under 1 and 2.
            String[] questions = fileContents.split(">><<");

            for (int i = 0; i < questions.length; i++) {
                String question = questions[i];
                quizPreferences.saveRawQuestion(i + 1, question);
            }
            // Numbering is 1-based with no gaps, so the count equals the highest number saved.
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
                // Lines are joined again with '\n' whatever their first ending. The trim then
                // drops the last newline and outer whitespace, so an empty file gives "".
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
