/*
 * Checked exception with an optional message, so methods that throw it must declare or catch it.
 */
package com.belviren.customQuiz.exceptions;

public class CrazyQuestionException extends Exception {
    public CrazyQuestionException(String exception) {
        super(exception);
    }

    public CrazyQuestionException() {
        super();
    }
}
