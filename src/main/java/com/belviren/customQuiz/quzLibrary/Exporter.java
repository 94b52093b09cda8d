package com.belviren.customQuiz.quzLibrary;

import android.content.Context;

import com.belviren.customQuiz.preferences.QuizPreferences;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

/**
 * Writes a quiz from its preferences file to disk as .bquz, .quz or .quiz.
 */
public class Exporter {

    Context context;
    QuizPreferences quizPreferences;
    List<Integer> deleted;
    /**
     * Export the quiz into the normal 'old version' of .quz
     * @param path path to where to save
     * @param name name of the quiz
     * @throws IOException
     */
    public void writeBquz(String path, String name, String prefsName) throws IOException{
        // The name is joined with "/" and the extension added only if absent, so "q" and "q.bquz"
        // both give path/q.bquz.
        path = path + "/" + name;
        path = path.endsWith(".bquz") ? path : path + ".bquz";
        write(path, prefsName);
    }

    /**
     * Export the quiz into .quz
     * @param path path to where to save
     * @param name name of the quiz
     * @throws IOException
     */
    public void writeQuz(String path, String name, String prefsName) throws IOException{
        path = path + "/" + name;
        // Same suffix rule as writeBquz: "q.quz" stays as is, "q" becomes "q.quz".
        path = path.endsWith(".quz") ? path : path + ".quz";
        write(path, prefsName);
    }

    /**
     * Export the quiz into .quiz
     * @param path path to where to save the file
     * @param name name of the quiz to save
     * @param prefsName pref file to use to find quiz's attributes
     * @throws IOException
     * @throws ZipException
     */
    public void writeQuiz(String path, String name, String prefsName) throws IOException, ZipException {
        // Here the extension goes on the name before File(path, name) joins the parts, so no
        // separator is added by hand.
        name = name.endsWith(".quiz") ? name : name + ".quiz";
        File exportFile = new File(path, name);
        writeQuiz(exportFile, prefsName);
    }

    /**
     * Export the quiz into .quiz
     * @param file what file to use for saving the quiz
     * @param prefsName pref file to use to find quiz's attributes
     * @throws IOException
     * @throws ZipException
     */
    public void writeQuiz(File file, String prefsName) throws IOException, ZipException {
        QuzWriter writ = new QuzWriter(file);
        // The writer gets a fresh Exporter with only the context set; the quizPreferences and
        // deleted fields of this one are not passed on.
        writ.createQuizFile(context, new Exporter(context), prefsName, file);
    }

    public Exporter(Context context){
        this.context = context;
    }

    private void write(String path, String prefsName) throws IOException{
        QuizPreferences quizPreferences = new QuizPreferences(prefsName, context);
        File f = new File(path);

        QuzWriter quz = new QuzWriter(f);
        int number = quizPreferences.getNumberOfQuestions();
        // Questions are numbered from 1 in preferences, so index i maps to question i+1.
        for(int i=0; i<number;i++){
            String question = quizPreferences.getQuestionAsString(i+1);
            quz.writeQuestion(question, i+1);
        }
        // A failure in createFile reaches the caller, as writeBquz and writeQuz declare.
        quz.createFile();
    }
}
