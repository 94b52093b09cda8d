/*
 * Unchecked exception with an optional message; callers need not declare or catch it.
 */
package com.belviren.customQuiz.exceptions;

public class BadQuizException extends RuntimeException {

    public BadQuizException(String info) {
        super(info);
    }

    public BadQuizException() {
        super();
    }
}
