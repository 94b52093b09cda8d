/*
 * Holds tag strings naming each question type, plus static fields (an int, a File, a boolean and
 * an image string) shared by all classes.
 */
package com.belviren.customQuiz;

import java.io.File;

public class Globals {

    public static final String standardQuestionTag = "standard answer";
    public static final String multipleChoiceQuestionTag = "multiple choice";
    public static final String multipleChoiceV2Tag = "multipleChoiceV2";
    public static final String writtenAnswerTag = "written answer";
    public static final String drawingQuestion = "drawing question";
    public static final String pictureQuestionTag = "picturequestion";
    public static final String multipleChoicePictureQuestionTag = "multipleChoicePictureQuestion";
    public static final String flashcardStyleTag = "flashcard type";

    /**
     * Unlike the tags, these fields are mutable and live for the whole process, so any class can
     * overwrite them.
     */
    static public int x;
    public static File file;
    public static boolean finished;
    public static String encodedImage;

}
