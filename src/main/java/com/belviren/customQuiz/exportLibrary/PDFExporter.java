/*
 * Writes a quiz PDF, and optionally its mark scheme, on a background thread while a progress
 * dialog shows. The worker builds both canvases and writes one question at a time to each until
 * the quiz canvas reports it has finished. It then calls finish, which writes the files. Progress
 * text and any error toast are posted through a Handler bound to the thread that called export.
 * export returns at once, so its result says nothing about whether writing succeeded.
 */
package com.belviren.customQuiz.exportLibrary;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.StyledProgressDialog;
import com.belviren.customQuiz.pdf.MarkSchemeOnCanvas;
import com.belviren.customQuiz.pdf.QuizToCanvas;
import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;
import com.belviren.customQuiz.preferences.QuizPreferences;

import java.io.File;
import java.io.IOException;

public class PDFExporter {
    Context context;
    String name;


    public PDFExporter(Context context, String name) {
        this.context = context;
        this.name = name;
    }


    /**
     * Old output files are deleted before writing. The mark scheme file is touched only when the
     * mark scheme is enabled.
     */
    public boolean export(final File pdfFile, final File markSchemeFile, final boolean markSchemeEnabled, final QuizPDFSettings settings) {
        final QuizPreferences quizPreferences = new QuizPreferences(name, context);
        final StyledProgressDialog dialog = new StyledProgressDialog(context);
        dialog.show();
        // new Handler() binds to the calling thread's looper, so export must be called on a thread
        // that has one, normally the main thread.
        final Handler handler = new Handler();
        Thread pdfCreator = new Thread(new Runnable() {
            @Override
            public void run() {

                if (pdfFile.exists()) {
                    pdfFile.delete();
                }
                if (markSchemeEnabled && markSchemeFile.exists()) {
                    markSchemeFile.delete();
                }

                final MarkSchemeOnCanvas markSchemeOnCanvas = new MarkSchemeOnCanvas(context, settings, name, markSchemeFile);
                final QuizToCanvas quizToCanvas = new QuizToCanvas(context, settings, name, pdfFile);

                final String message = context.getResources().getString(R.string.processingQuestion);

                // The bar's maximum is the stored question count. Example: 10 questions give a
                // maximum of 10, and the bar then follows currentQuestionNumber.
                dialog.setMax(quizPreferences.getNumberOfQuestions());
                dialog.setIndeterminate(false);

                while (!quizToCanvas.isFinished()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // currentQuestionNumber is read when the runnable runs, not when it is
                            // posted, so the message can already show a later question than the
                            // one being written.
                            dialog.setMessage(message + ": " + Integer.toString(quizToCanvas.currentQuestionNumber));
                            dialog.setProgress(quizToCanvas.currentQuestionNumber);
                        }
                    });

                    quizToCanvas.writeNextQuestion();
                    // The mark scheme canvas receives every question even when the mark scheme is
                    // disabled; only its finish call is skipped, so no file is written for it.
                    markSchemeOnCanvas.writeNextQuestion();
                }
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setIndeterminate(true);
                            dialog.setMessage(context.getResources().getString(R.string.writingPdf) + " " + pdfFile.getName() + ")");
                        }
                    });
                    // If the quiz finish throws IOException, the mark scheme finish is skipped and
                    // the catch block shows the error toast.
                    quizToCanvas.finish();
                    if (markSchemeEnabled) {
                        markSchemeOnCanvas.finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The PDF was not written, so the problem is shown.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.oopsThereWasAProblem, Toast.LENGTH_LONG).show();
                        }
                    });
                } finally {

                    // Placed in finally so the progress dialog closes whether writing succeeded or
                    // threw.
                    dialog.dismiss();
                }
            }
        });

        pdfCreator.start();

        // Returns true as soon as the worker starts; a failure is reported only through the toast.
        return true;
    }
}
