/*
 * Writes a quiz as HTML. The number of questions comes from the quiz preferences, and each
 * question from 1 up to that number is loaded and turned into an HTML fragment by QuestionToHTML.
 * The fragments are appended in order to the quiz file. A mark scheme file is written only when
 * the caller asks for one, with its contents taken from getMarkSchemeHTMLString, which in this
 * class returns an empty string.
 */
package com.belviren.customQuiz.pdf;

import android.content.Context;

import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;
import com.belviren.customQuiz.preferences.QuizPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HTMLQuizWriter {

    File quizFile;
    File markSchemeFile;
    Context context;
    QuizPreferences quizPreferences;
    QuizPDFSettings settings;
    String quizName;

    public HTMLQuizWriter(Context context, File quizFile, File markSchemeFile, String quizName) {
        this.quizFile = quizFile;
        this.markSchemeFile = markSchemeFile;
        this.context = context;
        this.quizName = quizName;
        // Built with the no-argument constructor and handed to every QuestionToHTML this writer
        // creates.
        settings = new QuizPDFSettings();
        quizPreferences = new QuizPreferences(quizName, context);
    }

    /**
     * Loads the stored fields of one question by its 1-based number and leaves the rendering to a
     * new QuestionToHTML built for that question.
     */
    protected String getQuestionHTMLString(int questionNumber) {
        String[] question = quizPreferences.loadQuestion(questionNumber);
        QuestionToHTML parser = new QuestionToHTML(quizName, context, questionNumber, question, settings);
        return parser.getQuestionHTML();
    }

    protected String getMarkSchemeHTMLString() {
        return "";
    }

    public void writeFiles(boolean generateMarkScheme) throws IOException {
        int quizLength = quizPreferences.getNumberOfQuestions();
        // If the file already exists, createNewFile leaves it in place and the FileWriter then
        // truncates it.
        quizFile.createNewFile();
        FileWriter quizWriter = new FileWriter(quizFile);

        // Question numbers are 1-based, so for 3 questions this asks for 1, 2 and 3. Fragments are
        // joined with no separator.
        for(int i = 1; i < quizLength + 1; i++) {
            quizWriter.append(getQuestionHTMLString(i));
        }

       quizWriter.close();

        if(generateMarkScheme) {
            markSchemeFile.createNewFile();
            FileWriter markSchemeWriter = new FileWriter(markSchemeFile);
            markSchemeWriter.append(getMarkSchemeHTMLString());
            markSchemeWriter.close();
        }
    }
}
