/*
 * Holds one answer's text parts with the marks it earned and could earn.
 */
package com.belviren.customQuiz.quiz.answerStorage;

public class Answer {
    public String[] answer = null;
    public int marksGiven = 0;
    public int marksPossible = 0;

    public Answer() {
    }

    public Answer(String[] answer, int marksGiven, int marksPossible) {
        this.answer = answer;
        this.marksGiven = marksGiven;
        this.marksPossible = marksPossible;
    }

    /**
     * Full marks count as correct; 0 of 0 also does.
     */
    public boolean wasCorrect() {
        return this.marksGiven == this.marksPossible;
    }
}
