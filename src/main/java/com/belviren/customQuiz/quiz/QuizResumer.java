/*
 * Saves the whole quiz state to one file with Java serialization and restores it later. resume
 * reads the object back, rebuilds a running timer relative to now, deletes the file and hands the
 * storage service the new Context. resumeAndLoad installs the result as the current quiz.
 */
package com.belviren.customQuiz.quiz;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QuizResumer {
	File restoreFile;
	
	public QuizResumer(File resumeFile) {
		restoreFile = resumeFile;
	}

	public QuizGlobals resume(Context context) throws IOException, ClassCastException, ClassNotFoundException {
		FileInputStream in = new FileInputStream(restoreFile);
		QuizGlobals q;
		// The file is closed when the read fails too.
		try (in) {
			ObjectInputStream read = new ObjectInputStream(in);
			q = (QuizGlobals) read.readObject();
			// A nonzero endTime means a timer was running; the deadline is rebuilt from the
			// current nanoTime plus the stored timeLeft, because nanoTime values are only
			// comparable within one running process.
			if (q.endTime != 0) {
				q.endTime = (System.nanoTime() + q.timeLeft);
			}
			read.close();
		}
		// The file is deleted only after a successful read, because a failed read throws before
		// this line.
		restoreFile.delete();
		q.storageService.setContext(context);

		return q;
	}
	
	public void resumeAndLoad(Context context) throws IOException, ClassCastException, ClassNotFoundException {
		QuizGlobals.thisQuiz = resume(context);
	}
	
	public void save(QuizGlobals toSave) throws IOException {
		FileOutputStream out = new FileOutputStream(restoreFile);
		// The file is closed when the write fails too.
		try (out) {
			ObjectOutputStream write = new ObjectOutputStream(out);
			write.writeObject(toSave);
			write.close();
		}
	}
	
	public void save() throws IOException {
		save(QuizGlobals.thisQuiz);
	}
}
