/*
 * Shows the backups kept in the folder the settings name as the backup path, one row per .quiz
 * file without its ending, sorted by ArrayUtils. A tap restores that backup as a new quiz under a
 * name typed in a dialog: the name is checked against the saved quiz names, then Importer runs on
 * a worker thread and a Handler reports back on the UI thread. A long press deletes the file after
 * a confirmation and then lists the folder again. The options menu changes the backup path or
 * switches backups on or off. Back and Cancel both go to mainMenu().
 */
package com.belviren.customQuiz.backup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.dialogs.QuizNameDialog;
import com.belviren.customQuiz.dialogs.StyledProgressDialog;
import com.belviren.customQuiz.quzLibrary.Importer;
import com.belviren.customQuiz.util.ArrayUtils;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.lingala.zip4j.exception.ZipException;

public class BackupManager extends BaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_manage_backups);
        final Button cancel = (Button) findViewById(R.id.manageBackupsCancel);
        final ListView list = (ListView) findViewById(R.id.manageBackupsList);
        final TextView none = (TextView)findViewById(R.id.manageBackupsTextView);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainMenu();
            }
        });
        File base = new File(settingsPrefs.getBackupPath());
        final FileUtility fileUtility = new FileUtility();
        // If it is null, the list has no adapter and so no rows to click.
        final String[] files = fileUtility.getListOfQuizFilesWithoutExtension(base);
        // When the folder yields null, setupAdapter is skipped, so the no-backups text is not made
        // visible either.
        if (files != null) {
            ArrayUtils.sort(files);
            setupAdapter(none, list);
        }
        // The tapped row names the backup, since setupAdapter lists the folder again after a
        // delete.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                manageBackupHandleClick((String) parent.getItemAtPosition(which));
            }
        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View v, int which, long id) {
                manageBackupHandleLongClick((String) parent.getItemAtPosition(which));
                return true;
            }
        });
    }

    /**
     * Reads the backup folder afresh on each call, so the rows reflect files deleted since the
     * last call; a null or empty listing takes the else branch.
     */
    private void setupAdapter(final TextView none, ListView list) {
        File base = new File(settingsPrefs.getBackupPath());
        FileUtility fu = new FileUtility();
        String[] files = fu.getListOfQuizFilesWithoutExtension(base);

        if (files != null && files.length != 0) {
            ArrayUtils.sort(files);
            ArrayAdapter adpt = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, files);
            list.setAdapter(adpt);
        } else {
            // Shows the "no backups" text.
            none.setVisibility(View.VISIBLE);
            list.setAdapter(null);
        }
    }

	/**
	 * Kept so the anonymous listeners below, where this means the listener, can hand the activity
	 * to dialogs, toasts and Importer.
	 */
	final BackupManager manager = this;

    public void manageBackupHandleLongClick(final String fileName) {
    	// Paths saved by the location option end in a slash, so a path of /sdcard/backups/ and a
    	// row named math give /sdcard/backups/math.quiz.
    	final File file = new File(settingsPrefs.getBackupPath() + fileName + ".quiz");
    	CustomDialogBuilder b = new CustomDialogBuilder(this);
    	ArrayAdapter<String> apt = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1,
    			getResources().getStringArray(R.array.edit_menu));
    	// The chosen entry's index is not read, so any entry of the edit menu opens the same
    	// delete confirmation.
    	b.setAdapter(apt, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface d, int id) {
    			CustomDialogBuilder build = new CustomDialogBuilder(manager);
    			build.setTitle(R.string.reallyDeleteBackup);
    			build.setMessage(R.string.thisActionIsIrreversible);
    			build.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface d, int id) {
    					file.delete();
    					// The views are looked up again because the locals of onCreate are out of
    					// reach here.
    					TextView none = (TextView)findViewById(R.id.manageBackupsTextView);
    					ListView list = (ListView)findViewById(R.id.manageBackupsList);
    					// Rebuilds the adapter after deletion; the clicks read the rows shown.
    					setupAdapter(none, list);
    				}
    			});
    			// Cancel only closes the confirmation and leaves the file in place.
    			build.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface d, int id) {}
    			});
				build.show();
    		}
    	});
    	b.show();
    }

    public void manageBackupHandleClick(final String fileName) {
        // Built the same way as in the delete path: backup path, row name, then the .quiz ending.
        final File file = new File(settingsPrefs.getBackupPath() + fileName + ".quiz");
        new QuizNameDialog(context) {
            public void onOK(String quizName, View v) {
            	
            }
        };

        // The field starts with the backup's own name, so restoring without edits uses that name
        // unless a saved quiz already has it.
        CustomDialogBuilder b = new CustomDialogBuilder(this);
        b.setTitle(R.string.selectName);
        final EditText name = new EditText(this);
        b.setView(name);
        name.setText(fileName);
        b.setPositiveButton(R.string.ok, new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface
                                                d, int id) {
                        //Nothing happens here, we just set it so the positive button gets shown.
                    }
                });
        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface d, int id) {
                //Nothing happens here, we just set it so the negative button gets shown.
            }
        });
        // The dialog is created rather than shown, so an OnShowListener can take over the OK
        // button. getButton returns null until the dialog is shown, and a listener set on the
        // button itself replaces the default one that closes the dialog on every tap. This lets an
        // invalid name keep the dialog open.
        final AlertDialog d = b.create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                Button but = (Button) (d.getButton(DialogInterface.BUTTON_POSITIVE));
                but.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        String quizName = name.getText().toString();
                        String[] quizNames = settingsPrefs.getQuizNames();

                        // A name already among the saved quiz names is refused with a centered
                        // toast, and the dialog stays open for another try.
                        if (Arrays.asList(quizNames).contains(quizName)) {
                            String st = getResources().getString(R.string.quizAlreadyExists);
                            Toast t = Toast.makeText(getApplicationContext(), st, Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        } else if (quizName.equals("") || quizName.equals(null)) {
                            String st = getResources().getString(R.string.noNameEntered);
                            Toast t = Toast.makeText(getApplicationContext(), st, Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        } else {
                            // Hides the keyboard opened for the name field before the progress
                            // dialog shows.
                            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                            final StyledProgressDialog progressDialog = new StyledProgressDialog(manager);
                            progressDialog.setTitle(R.string.importing);
                            progressDialog.setMessage(r.getString(R.string.thisMayTakeAWhile));
                            progressDialog.show();
                            // Created inside the click listener, so on the UI thread. A Handler
                            // made without a Looper binds to the current thread's, which lets
                            // handleMessage close the progress dialog and show toasts from the UI
                            // thread.
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    progressDialog.dismiss();
                                    // Message 1 tells of a failed import, which keeps this screen.
                                    if (msg.what == 1) {
                                        Toast.makeText(getApplicationContext(),
                                                R.string.oopsThereWasAProblem, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // On success the screen is left for the main menu first, and
                                    // then the toast confirms the restore.
                                    mainMenu();
                                    Toast.makeText(getApplicationContext(),
                                            R.string.restoreSuccessful, Toast.LENGTH_LONG).show();
                                }
                            };
                            // The import runs here so the UI thread keeps drawing the progress
                            // dialog; its outcome comes back only through handler.
                            Thread restoreThread = new Thread() {
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                                    d.dismiss();
                                    // Import errors send message 1 in place of the success.
                                    int result = 0;
                                    try {
                                        // The quiz name is read again from the field, which by now
                                        // holds the name that passed both checks.
                                        Importer.importQuiz(file, manager, name.getText().toString());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        result = 1;
                                    } catch (ZipException e) {
                                        e.printStackTrace();
                                        result = 1;
                                    }
                                    // sendEmptyMessage puts result into msg.what: 0 reaches
                                    // mainMenu() and the success toast, 1 the problem toast.
                                    handler.sendEmptyMessage(result);
                                }
                            };
                            restoreThread.start();
                        }
                    }
                });
            }
        });
        d.show();
    }

    /**
     * Back goes to mainMenu() and returns false; every other key keeps the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mainMenu();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returning true lets the inflated backup_manager_menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.backup_manager_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // One builder serves whichever case matches; an unknown item id shows nothing and still
        // returns true.
        CustomDialogBuilder b = new CustomDialogBuilder(this);
        switch (item.getItemId()) {
            case R.id.menuitemChangeBackupLocation:
                b.setTitle(R.string.selectBackupLocation);
                b.setPositiveButton(R.string.ok, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                //Nothing happens here, we just set it so the positive button gets shown.
                            }
                        });
                b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface d, int id) {
                        //Nothing happens here, we just set it so the negative button gets shown.
                    }
                });

                // Holds the new backup folder; its text is filled in only after d.show() below,
                // with the current backup path.
                final EditText path = new EditText(this);
                b.setView(path);

                final AlertDialog d = b.create();
                d.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialog) {
                        Button but = (Button) (d.getButton(DialogInterface.BUTTON_POSITIVE));
                        // As in manageBackupHandleClick, OK's own listener keeps the dialog open
                        // when the path is bad.
                        but.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                String s = path.getText().toString();
                                File file;

                                // Both branches give the same File, since java.io.File drops a
                                // trailing slash: /sdcard/bk and /sdcard/bk/ both become
                                // /sdcard/bk, which is saved below as /sdcard/bk/.
                                if (s.endsWith("/"))
                                    file = new File(path.getText().toString());
                                else
                                    file = new File(s + "/");

                                // A path is accepted only if it is an existing, writable
                                // directory; otherwise a centered toast shows and the dialog stays
                                // open.
                                if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                                    Toast t = Toast.makeText(manager,
                                            R.string.invalidFilePath, Toast.LENGTH_LONG);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                } else {
                                    // The slash is added back so the delete and restore paths can
                                    // append the file name directly.
                                    settingsPrefs.setBackupPath(file.toString() + "/");
                                    d.dismiss();
                                    CustomDialogBuilder b = new CustomDialogBuilder(manager);
                                    // Only the setting changes; the files in the old folder are
                                    // left where they are.
                                    b.setTitle(R.string.yourOldBackupsWillNotBeMoved);
                                    b.setMessage(R.string.yourOldBackupsWillNotBeMovedMessage);
                                    b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d, int id) {}
                                    });
                                    b.show();
                                }
                            }
                        });
                    }
                });
                d.show();
                path.setText(settingsPrefs.getBackupPath());
                break;
            // OK stores the box's state; the box itself is set up after b.show() below.
            case R.id.menuitemEnableDisable:
                b.setTitle(R.string.enableDisableBackup);
                final CheckBox check = new CheckBox(this);
                b.setView(check);
                b.setPositiveButton(R.string.ok, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                // Only OK writes the setting, so closing the dialog without it
                                // keeps the old value.
                                settingsPrefs.setBackupsEnabled(check.isChecked());
                            }
                        });
                b.show();
                // With no text of its own, the box shows this hint as its label; its checked state
                // starts from the stored setting.
                check.setHint(R.string.enableBackups);
                check.setTextSize(16);
                check.setChecked(settingsPrefs.areBackupsEnabled());
                break;
        }
        return true;
    }
}
