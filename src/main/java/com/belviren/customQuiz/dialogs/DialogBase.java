/*
 * Shared base that gives every dialog subclass one QuizDialogBuilder and the context it was built
 * with.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;

import com.belviren.customQuiz.dialogs.builders.QuizDialogBuilder;

/**
 * Super class of a generic dialog
 *
 */
class DialogBase {
	
	QuizDialogBuilder b;
	Context context;
	
	public DialogBase(Context context){
		
		b = new QuizDialogBuilder(context);
		this.context = context;
	}
	
}
