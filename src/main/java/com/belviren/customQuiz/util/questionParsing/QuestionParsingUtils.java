/*
 * Turns a stored quiz question and its given answer into displayable results, choosing a builder
 * by the question's type tag. Question rows are string arrays whose element 2 is the tag and whose
 * answer data starts at element 4; answers carry the given strings plus marks given and possible.
 * Text results are built as HTML, colored in the correct or incorrect color set at construction,
 * and parsed with Html.fromHtml; drawing questions yield image results instead. Unknown tags give
 * an empty text result.
 */
package com.belviren.customQuiz.util.questionParsing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.exceptions.BadQuestionException;
import com.belviren.customQuiz.quiz.QuizGlobals;
import com.belviren.customQuiz.quiz.answerStorage.Answer;
import com.belviren.customQuiz.quiz.drawing.DrawingSaver;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.util.ColorUtils;
import com.belviren.customQuiz.util.HTMLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionParsingUtils {

    /**
     * Default colors for the one-argument constructor, parsed once from hex when the class loads.
     */
    public static final int CORRECT_GREEN = Color.parseColor("#008302");
    public static final int INCORRECT_RED = Color.parseColor("#830000");

    /**
     * Color for neutral text such as separators and flashcard backs, held as the hex string that
     * addHTMLColor takes.
     */
    final static String BLACK = ColorUtils.toHex(Color.BLACK);

    QuizGlobals quizResults;
    String correctAnswerColor, incorrectAnswerColor;

    /**
     * Converts packed int colors to hex strings once, so the builders can pass them straight to
     * addHTMLColor.
     */
    public QuestionParsingUtils(QuizGlobals quizResults, int correctAnswerColor,
            int incorrectAnswerColor) {
        this.quizResults = quizResults;
        this.correctAnswerColor = ColorUtils.toHex(correctAnswerColor);
        this.incorrectAnswerColor = ColorUtils.toHex(incorrectAnswerColor);
    }

    /**
     * Stores the strings as given; they must already be in the form addHTMLColor accepts, since
     * nothing here checks them.
     */
    public QuestionParsingUtils(QuizGlobals quizResults, String correctAnswerColor,
            String incorrectAnswerColor) {
        this.quizResults = quizResults;
        this.correctAnswerColor = correctAnswerColor;
        this.incorrectAnswerColor = incorrectAnswerColor;
    }

    public QuestionParsingUtils(QuizGlobals quizResults) {
        this.quizResults = quizResults;
        this.correctAnswerColor = ColorUtils.toHex(CORRECT_GREEN);
        this.incorrectAnswerColor = ColorUtils.toHex(INCORRECT_RED);
    }

    /**
     * Shows what was answered. The answer counts as correct only when every possible mark was
     * given, so 2 of 3 marks picks the incorrect color. That single color then tints the whole
     * text for the multiple choice, standard, written and picture types; the other types ignore
     * it.
     */
    public QuestionResult getGivenAnswer(int questionNumber) {
        String tag = quizResults.getQuestion(questionNumber)[2];
        Answer answer = quizResults.getAnswer(questionNumber);
        int marksGiven = answer.marksGiven;
        int totalMarks = answer.marksPossible;

        boolean correct = marksGiven == totalMarks;

        String correctColor = correct ? correctAnswerColor : incorrectAnswerColor;

        // The first matching tag wins; both multiple choice tags share the version 1 builder, and
        // flashcards read the question row rather than the answer.
        return tag.equals("multipleChoicePictureQuestion")
                ? getMCV1AnswersGiven(answer, correctColor)
                : tag.equals("multiple choice")
                        ? getMCV1AnswersGiven(answer, correctColor)
                        : tag.equals("multipleChoiceV2") ? getMCV2AnswersGiven(answer)
                                : tag.equals("flashcard type")
                                        ? getFlashcardAnswersGiven(quizResults.getQuestion(questionNumber))
                                        : tag.equals("standard answer") || tag.equals(Globals.writtenAnswerTag) ? getStandardAnswersGiven(answer,
                                                correctColor)
                                                : tag.equals("picturequestion")
                                                        ? getPictureQuestionAnswersGiven(answer, correctColor)
                                                        : tag.equals("drawing question")
                                                                ? getDrawingQuestionAnswerGiven(answer)
                                                                : new SpannedStringResult("");
    }

    /**
     * Shows the expected answer from the question row for every type except drawings, whose
     * reference image path is kept in the answer.
     */
    public QuestionResult getCorrectAnswer(int questionNumber) {
        String[] question = quizResults.getQuestion(questionNumber);
        String tag = question[2];
        // For the written answer tag, every element from index 4 on is an accepted answer joined
        // with ", "; a row ending in "dog", "hound" shows "dog, hound".
        return tag.equals("multipleChoicePictureQuestion")
                ? getMCV1CorrectAnswers(question)
                : tag.equals("multiple choice")
                        ? getMCV1CorrectAnswers(question)
                        : tag.equals("multipleChoiceV2")
                                ? getMCV2CorrectAnswers(question)
                                : tag.equals("flashcard type")
                                        ? getFlashcardCorrectAnswers(question)
                                        : tag.equals("standard answer") ? getStandardCorrectAnswers(question)
                                        : tag.equals(Globals.writtenAnswerTag) ? new SpannedStringResult(html(addHTMLColor(
                                                TextUtils.join(", ", Arrays.copyOfRange(question, 4, question.length)), correctAnswerColor)))
                                                : tag.equals("picturequestion")
                                                        ? getPictureQuestionCorrectAnswers(question)
                                                        : tag.equals("drawing question")
                                                                ? getDrawingQuestionCorrectAnswer(
                                                                        quizResults.getAnswer(questionNumber))
                                                                : new SpannedStringResult("");
    }

    /**
     * Element 2 of the answer holds a file path whose contents the extractor converts to a bitmap.
     */
    public QuestionResult getDrawingQuestionCorrectAnswer(Answer answer) {
        Base64Extractor extractor = new Base64Extractor();
        return new ImageViewResult(
                extractor.convert(new File(answer.answer[2])));
    }

    public MultipleImageViewResult getDrawingQuestionAnswerGiven(Answer answer) {
        // Element 0 flags whether a drawing exists, and element 1 then holds the string
        // DrawingSaver loads bitmaps from; without a drawing the result has no images and shows an
        // empty list.
        boolean hasAnswer = answer.answer[0]
                .equals("Has Picture");
        MultipleImageViewResult result;
        if (hasAnswer) {
            String filesString = answer.answer[1];
            Bitmap[] bitmaps = DrawingSaver.loadPictures(filesString);
            result = new MultipleImageViewResult(bitmaps);
        } else {
            result = new MultipleImageViewResult(new Bitmap[0]);
        }
        return result;
    }

    /**
     * Joins every given answer with ", " and tints the whole text in one color, so a multi-part
     * answer is not colored part by part.
     */
    public SpannedStringResult getMCV1AnswersGiven(Answer answer, String givenAnswerColor) {
        String answersGiven = getAnswersGiven(answer);

        answersGiven = addHTMLColor(answersGiven, givenAnswerColor);
        return new SpannedStringResult(html(answersGiven));
    }

    public SpannedStringResult getMCV1CorrectAnswers(String[] question) {
        String correctAnswerRaw = question[4];
        String correctAnswer = addHTMLColor(correctAnswerRaw, correctAnswerColor);

        return new SpannedStringResult(html(correctAnswer));
    }

    public SpannedStringResult getMCPictureAnswersGiven(Answer answer,
            String givenAnswerColor) {
        return getMCV1AnswersGiven(answer, givenAnswerColor);
    }

    public SpannedStringResult getMCPictureCorrectAnswers(String[] question) {
        return getMCV1CorrectAnswers(question);
    }

    public SpannedStringResult getPictureQuestionAnswersGiven(Answer answer,
            String givenAnswerColor) {
        String answersGiven = getAnswersGiven(answer);

        answersGiven = addHTMLColor(answersGiven, givenAnswerColor);
        return new SpannedStringResult(html(answersGiven));
    }

    public SpannedStringResult getPictureQuestionCorrectAnswers(String[] question) {
        String correctAnswers = question[4];

        return new SpannedStringResult(html(addHTMLColor(correctAnswers, correctAnswerColor)));
    }

    /**
     * Each given answer carries its own verdict as a suffix, so unlike the other builders this one
     * colors answer by answer and ignores the overall mark.
     */
    public SpannedStringResult getMCV2AnswersGiven(Answer answer) {

        List<StringBuilder> answersGivenList = new ArrayList<>();

        for (String answerGiven : answer.answer) {
            StringBuilder answerGivenHTML = new StringBuilder();
            if (answerGiven.endsWith("(Correct)")) {

                // Strips the 9-character "(Correct)" suffix: "Paris(Correct)" has length 14, so
                // substring(0, 5) leaves "Paris".
                answerGivenHTML.append(addHTMLColor(
                        answerGiven.substring(0, answerGiven.length() - 9),
                        correctAnswerColor));
            } else if (answerGiven.endsWith("(Wrong)")) {
                // "(Wrong)" is 7 characters long, so "Rome(Wrong)" becomes "Rome".
                answerGivenHTML
                        .append(addHTMLColor(
                                answerGiven.substring(0,
                                        answerGiven.length() - 7),
                                incorrectAnswerColor));
            } else {
                // Thrown without a throws clause, so it is unchecked and reaches the caller of
                // getGivenAnswer; the answers built before the bad one are discarded.
                throw new BadQuestionException(
                        "Error: Answer '"
                                + answerGiven
                                + "' is not valid, expected it to end with (Correct) or (Wrong)");
            }
            answersGivenList.add(answerGivenHTML);
        }
        // The separator is wrapped in black so the commas don't take either verdict color.
        String joinString = addHTMLColor(", ", BLACK);
        String answersGiven = TextUtils.join(joinString, answersGivenList);
        return new SpannedStringResult(html(answersGiven));
    }

    public SpannedStringResult getMCV2CorrectAnswers(String[] question) {
        StringBuilder correctAnswers = new StringBuilder();
        // Options start at element 5; those whose first character is C count as correct and lose
        // that letter, so "CRed", "Blue", "CGreen" collect "Red, Green, ", which is cut below to
        // "Red, Green".
        for (int i = 5; i < question.length; i++) {
            if (question[i].startsWith("C")) {
                correctAnswers.append(question[i].substring(1));
                correctAnswers.append(", ");
            }
        }
        // Removes the final ", "; with no correct option there is nothing to list.
        String answersString = addHTMLColor(correctAnswers.length() == 0 ? "" : correctAnswers.substring(0,
                correctAnswers.length() - 2), correctAnswerColor);
        return new SpannedStringResult(html(answersString));
    }

    public SpannedStringResult getStandardAnswersGiven(Answer answer, String givenAnswerColor) {
        String answersGiven = getAnswersGiven(answer);

        answersGiven = addHTMLColor(answersGiven, givenAnswerColor);
        return new SpannedStringResult(html(answersGiven));
    }

    /**
     * Element 4 holds text to be contained and element 5, when present, text to match exactly; a
     * blank side is left out, and with both filled the exact text comes first, so contains "cat"
     * and exactly "a cat" give "a cat, cat".
     */
    public SpannedStringResult getStandardCorrectAnswers(String[] question) {
        String contains = question[4];
        String exactly = "";

        // A row with only five elements has no exact text; the index error is printed and exactly
        // stays empty.
        try {
            exactly = question[5];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        String answers;
        if (contains.trim().equals("")) {
            answers = exactly;
        } else if (exactly.trim().equals("")) {
            answers = contains;
        } else {
            answers = exactly + ", " + contains;
        }

        answers = addHTMLColor(answers, correctAnswerColor);

        return new SpannedStringResult(html(answers));
    }

    /**
     * Shows the card's back, element 4, in black whatever the marks; a row too short to have one
     * shows nothing.
     */
    public SpannedStringResult getFlashcardAnswersGiven(String[] question) {
        String flashcardBack;
        if (question.length > 4) {
            flashcardBack = addHTMLColor(question[4], BLACK);
        } else {
            flashcardBack = "";
        }
        return new SpannedStringResult(html(flashcardBack));
    }

    /**
     * Flashcards have no separate correct answer, so this is always empty.
     */
    public SpannedStringResult getFlashcardCorrectAnswers(String[] question) {
        return new SpannedStringResult(html(""));
    }

    /**
     * All text results pass through these two helpers, so a subclass can change markup parsing or
     * coloring in one place.
     */
    protected Spanned html(String htmlText) {
        return Html.fromHtml(htmlText);
    }

    protected String addHTMLColor(String input, String color) {
        return HTMLUtils.addHTMLColor(input, color);
    }

    /**
     * Joins the given strings in their stored order with ", "; an empty answer array gives an
     * empty string.
     */
    private String getAnswersGiven(Answer answer) {
        return TextUtils.join(", ", answer.answer);
    }
}
