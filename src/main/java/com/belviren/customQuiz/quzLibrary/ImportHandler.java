/*
 * An activity opened with a file URI. It shows the file's absolute path in a toast, asks for a
 * quiz name, and then imports the file under that name on a worker thread. A progress dialog stays
 * up during the import. The worker thread reaches the UI through a Handler made on the main
 * thread, and mainMenu is called whether the import succeeds or fails.
 */
package com.belviren.customQuiz.quzLibrary;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.QuizNameDialog;
import com.belviren.customQuiz.dialogs.StyledProgressDialog;

import java.io.File;

public class ImportHandler extends BaseActivity{

    public static final String IMPORT_HANDLER = "IMPORT_HANDLER";
    @Override
    public void onCreate(Bundle data){
        super.onCreate(data);
        setContentView(R.layout.layout_import_handler);
        // The intent must carry data; without a URI, getData() returns null and this line throws
        // before the dialog is shown.
        Toast.makeText(context, new File(getIntent().getData().getPath()).getAbsoluteFile().toString(), Toast.LENGTH_LONG).show();
        QuizNameDialog dialog = new QuizNameDialog(context) {
            @Override
            public void onOK(String name, View v) {
                importQuiz(name);
            }
        };
        dialog.show();
    }

    public void importQuiz(final String name){

        final File importFile = new File(getIntent().getData().getPath());
        // Made on the UI thread, so runnables the worker posts to it run on the UI thread.
        final Handler uiHandler = new Handler();
        final StyledProgressDialog progressDialog = new StyledProgressDialog(context);
        progressDialog.show();

        Thread importThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Importer.importQuiz(importFile.getAbsoluteFile(), context, name);
                }catch (final Exception ex){
                    ex.printStackTrace();
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.oopsThereWasAProblem, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }finally {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                    mainMenu();
                }
            }
        });
        importThread.start();

    }
}
