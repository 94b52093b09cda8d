/*
 * Declares a single no-argument callback method for callers to implement.
 */
package com.belviren.customQuiz.util;

/**
 * Generic callback
 *
 */
public interface CallbackHandler
{
	public void callback();
}
