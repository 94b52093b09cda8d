/*
 * Unchecked exception carrying a message, so callers need not declare or catch it.
 */
package com.belviren.customQuiz.exceptions;

public class BadQuestionException extends RuntimeException {
    public BadQuestionException(String info) {
        super(info);
    }
}
