/*
 * Operations each question editor implements: save, cancel, verification, showing its picture and
 * serialising its fields.
 */
package com.belviren.customQuiz.questionCreation;

public interface QuestionCreationInterface
{
	public void onSave();
	public void setPicture();
	public void onCancel();
	public boolean verify();
	public String[] asString();
	public String[] asString(boolean returnInsteadOfSave);
}
