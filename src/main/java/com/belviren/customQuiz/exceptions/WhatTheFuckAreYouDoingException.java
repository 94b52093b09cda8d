/*
 * Extends Throwable directly, so catch blocks for Exception do not catch it; the message is
 * optional.
 */
package com.belviren.customQuiz.exceptions;

public class WhatTheFuckAreYouDoingException extends Throwable {

    public WhatTheFuckAreYouDoingException(String whatTheFuckMessage) {
        super(whatTheFuckMessage);
    }

    public WhatTheFuckAreYouDoingException() {
        super();
    }
}
