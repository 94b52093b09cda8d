/*
 * Writes a plain-text quiz, and optionally a mark scheme, from the questions stored under a quiz
 * name. Each stored question is a string array: index 0 holds the type, index 1 the question text,
 * and later indexes the answers. Two passes run over question slots 1 to the stored count and skip
 * deleted slots. Only "multiple choice", "standard answer" and "multipleChoiceV2" questions
 * without a picture are written, and both passes use the same type tests. The printed numbers
 * therefore run without gaps and match between quiz and mark scheme. The quiz file is always
 * written; the mark scheme only when enabled.
 */
package com.belviren.customQuiz.exportLibrary;

import android.content.Context;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TxtExporter {
    Context context;

    public TxtExporter(Context context) {
        this.context = context;
    }

    /**
     * Slots are 1-based: counter runs from 0 to quizLength - 1 and the question loaded is counter
     * + 1. qCounter is the printed number, which rises only for questions that are written.
     */
    public void write(File quiz, File markScheme, String quizName, boolean markSchemeEnabled) throws IOException {
        int qCounter;
        QuizPreferences quizPreferences = new QuizPreferences(quizName, context);
        int quizLength = quizPreferences.getNumberOfQuestions();
        // Questions deleted in the editor are left out, as the quiz leaves them out.
        List<Integer> deleted = quizPreferences.getDeletedQuestionsAsList();
        int counter;

        //write quiz
        StringBuilder quizString = new StringBuilder();
        quizString.append(quizName + newLine());
        counter = 0;
        qCounter = 1;
        while (counter < quizLength) {
            if (deleted.contains(counter + 1)) {
                counter++;
                continue;
            }
            String[] loadedQuestion = quizPreferences.loadQuestion(counter + 1);

            // Both exported types get the question text. Multiple choice adds its lettered
            // answers; standard answer adds a blank line to write on.
            if ((loadedQuestion[0].startsWith("multiple choice") || loadedQuestion[0].startsWith("standard answer")) && !loadedQuestion[0].equals("error")) {
                quizString.append(newLine() + newLine() + Integer.toString(qCounter) + ". " + loadedQuestion[1]);
                if (loadedQuestion[0].startsWith("multiple choice")) {
                    // Answers start at index 2. Blank answers are left out and the others are
                    // lettered in order.
                    List<String> answersList = new ArrayList<>();
                    for (int i = 2; i < loadedQuestion.length; i++) {
                        if (!loadedQuestion[i].trim().equals("")) {
                            answersList.add(loadedQuestion[i]);
                        }
                    }
                    // The answer order changes on every export, so the mark scheme gives the
                    // answer text rather than a letter.
                    Collections.shuffle(answersList);
                    for (int i = 0; i < answersList.size(); i++) {
                        quizString.append(newLine() + tab() + StringUtils.getAlphabetAt(i) + ". " + answersList.get(i));
                    }
                } else if (loadedQuestion[0].startsWith("standard answer")) {
                    quizString.append(newLine() + "________________________________________________________________________________");
                }
                qCounter++;
            }
            // Picture questions of this type are left out of both passes, so the numbers stay
            // aligned.
            if (loadedQuestion[0].startsWith("multipleChoiceV2") && !quizPreferences.NORMAL.getPictureAt(counter + 1).exists()) {
                quizString.append(newLine() + newLine() + Integer.toString(qCounter) + ". " + loadedQuestion[1]);

                List<String> allAnswers = new ArrayList<>();
                String answer = null;
                // The answers start at index 3, and the first character of each is a marker that
                // is dropped. Example: "CParis" is printed as "Paris".
                for (int i = 3; i < loadedQuestion.length; i++) {
                    answer = loadedQuestion[i].substring(1);
                    allAnswers.add(answer);
                }
                Collections.shuffle(allAnswers);
                String[] alphabetical = "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z".split(",");
                int x = 0;
                for (String s : allAnswers) {
                    // Beyond 26 answers, alphabetical[x] throws before anything is appended, so
                    // that answer is left out and lettering starts again at "a" with the next one.
                    try {


                        quizString.append(newLine() + tab() + alphabetical[x] + ". " + s);
                        x++;
                    } catch (IndexOutOfBoundsException e) {
                        x = 0;
                    }
                }
                qCounter++;
            }
            counter++;
        }

        // Adds .txt unless the path already ends with it; the mark scheme path is used exactly as
        // given.
        if (!quiz.toString().endsWith(".txt")) {
            quiz = new File(quiz.toString() + ".txt");
        }
        FileUtility.writeFile(quizString.toString(), quiz);
        //end quiz write

        //write mark scheme
        StringBuilder markSchemeString = new StringBuilder();
        qCounter = 1;
        markSchemeString.append(quizName + newLine());
        counter = 0;
        while (counter < quizLength) {
            if (deleted.contains(counter + 1)) {
                counter++;
                continue;
            }
            String[] loadedQuestion = quizPreferences.loadQuestion(counter + 1);
            if (loadedQuestion[0].startsWith("multiple choice")) {
                // For this type, index 2 is written as the answer text.
                markSchemeString.append(newLine() + Integer.toString(qCounter) + ". " + loadedQuestion[2]);
                qCounter++;
            }
            if (loadedQuestion[0].startsWith("standard answer")) {
                String answerOne = "";
                String answerTwo = "";
                // A missing index leaves that answer as "", which the choice below treats as
                // blank.
                try {
                    answerOne = loadedQuestion[2];
                } catch (Exception e) {
                }
                try {
                    answerTwo = loadedQuestion[3];
                } catch (Exception e) {
                }
                String answer;
                // Example: answerOne "4" and answerTwo "four" give "four, 4". If one is blank, the
                // other is used; if both are blank, the result is "".
                if (answerTwo.equals("") || answerOne.equals("")) {
                    if (answerTwo.equals("")) {
                        answer = answerOne;
                    } else {
                        answer = answerTwo;
                    }
                } else {
                    answer = answerTwo + ", " + answerOne;
                }

                markSchemeString.append(newLine() + Integer.toString(qCounter) + ". " + answer);
                qCounter++;

            }
            if (loadedQuestion[0].startsWith("multipleChoiceV2") && !quizPreferences.NORMAL.getPictureAt(counter + 1).exists()) {

                StringBuilder answers = new StringBuilder();
                int x = 3;
                boolean isAnsweredFound = true;
                // Reads the "C"-marked answers from index 3 up to the first entry without that
                // prefix, so correct answers must be stored first. Example: "CParis", "CLyon",
                // then an entry with another prefix give "Paris, Lyon".
                while (x < loadedQuestion.length && isAnsweredFound) {
                    String loc = loadedQuestion[x];
                    if (loc.startsWith("C")) {
                        answers.append(", " + loc.substring(1));
                    } else {
                        isAnsweredFound = false;
                    }
                    x++;
                }

                // substring(2) removes the leading ", ". If index 3 is not "C"-marked, answers is
                // empty and substring(2) throws StringIndexOutOfBoundsException.
                markSchemeString.append(newLine() + Integer.toString(qCounter) + ". " + answers.toString().substring(2));
                qCounter++;
            }
            counter++;
        }
        // The mark scheme text is built in every case but written only when enabled.
        if (markSchemeEnabled) {
            FileUtility.writeFile(markSchemeString.toString(), markScheme);
        }
    }

    private String newLine() {
        return "\n";
    }

    private String tab() {
        return "\t";
    }
}
