/*
 * Checked exception that always carries a message; methods that throw it must declare or catch it.
 */
package com.belviren.customQuiz.exceptions;

public class OopsException extends Exception {
    public OopsException(String oopsies) {
        super(oopsies);
    }
}
