/*
 * Unchecked exception with an optional message; the no-argument form leaves the message null, and
 * neither needs declaring.
 */
package com.belviren.customQuiz.exceptions;

public class IHaventFinishedThisYetException extends RuntimeException {

    public IHaventFinishedThisYetException() {
        super();
    }

    public IHaventFinishedThisYetException(String exception) {
        super(exception);
    }

}
