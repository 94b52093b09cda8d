/*
 * Shows a non-cancelable dialog built around one video file, in a mode chosen on each call to
 * show. DISPLAY hides the buttons and starts playback with a media controller. CREATION hides the
 * player and offers buttons to choose or delete the file. Choosing opens a file picker limited to
 * mp4. If the file already exists, a confirmation comes first. The picked file is then copied into
 * the given file's path on a worker thread while a progress dialog shows. After a delete or a
 * finished copy, refreshVisibilities uses the videoFile and mode fields that show stored, and
 * enables the delete button only while the file exists.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;

public class VideoDialog extends DialogBase {
    /**
     * Both buttons are built again on every call to show, and refreshVisibilities changes the
     * enabled state of the latest deleteVideo.
     */
    Button selectVideo, deleteVideo;
    File videoFile;
    Mode mode;

    /**
     * Created once in the constructor and configured by show, so every show call adds its settings
     * to this same builder.
     */
    AlertDialog.Builder builder;

    public VideoDialog(Context context) {
        super(context);
        builder = new android.app.AlertDialog.Builder(context);
    }


    public void show(final File videoFile, Mode mode) {
        // The back key and outside taps cannot close the dialog, so the OK button is the only way
        // out.
        builder.setCancelable(false);
        this.videoFile = videoFile;
        this.mode = mode;

        VideoView videoView = new VideoView(context);
        videoView.setVideoPath(videoFile.toString());
        videoView.setBackgroundColor(Color.GREEN);
        // Puts the video surface above the dialog window so the frames are not hidden behind it.
        videoView.setZOrderOnTop(true);

        LinearLayout controlView = new LinearLayout(context);
        controlView.setOrientation(LinearLayout.HORIZONTAL);
        controlView.setWeightSum(1);
        selectVideo = new Button(context);
        deleteVideo = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both buttons share these params, and a weight of .5 out of the sum of 1 gives each
        // button half the row.
        params.weight = .5f;
        controlView.addView(selectVideo, params);
        controlView.addView(deleteVideo, params);
        selectVideo.setText(R.string.selectVideoClip);
        deleteVideo.setText(R.string.deleteVideo);

        deleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirmation the file is deleted and refreshVisibilities runs, which turns
                // the delete button off now that the file is gone.
                ConfirmationDialog deleteVideo = new ConfirmationDialog(context) {

                    @Override
                    public void onOk() {
                        videoFile.delete();
                        refreshVisibilities();
                    }

                    @Override
                    public void onNotOk() {

                    }
                };
                deleteVideo.setTitle(R.string.deleteVideoQuestion);
                deleteVideo.setNegativeButtonText(R.string.no);
                deleteVideo.setPositiveButtonText(R.string.yes);

                deleteVideo.show();
            }
        });

        selectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An existing file is about to be overwritten by the copy, so the user must
                // confirm before the picker opens.
                if (videoFile.exists()) {


                    ConfirmationDialog replaceConfirmationDialog = new ConfirmationDialog(context) {
                        @Override
                        public void onOk() {
                            resetFileExplorerDialog(videoFile);
                        }

                        @Override
                        public void onNotOk() {

                        }
                    };
                    replaceConfirmationDialog.setTitle(R.string.replaceVideo);
                    replaceConfirmationDialog.setMessage(R.string.yourVideoWillBeReplaced);
                    replaceConfirmationDialog.show();
                } else {
                    resetFileExplorerDialog(videoFile);
                }
            }
        });


        // CREATION hides the player, because there may be nothing to play yet. DISPLAY hides both
        // buttons and plays.
        if (mode == VideoDialog.Mode.CREATION) {
            videoView.setVisibility(View.GONE);
            builder.setTitle(R.string.selectVideoClip);
        } else {
            selectVideo.setVisibility(View.GONE);
            deleteVideo.setVisibility(View.GONE);
            builder.setTitle(R.string.videoClip);
            // The video plays at once, with controls to pause and seek.
            videoView.setMediaController(new MediaController(context));
            videoView.start();
        }
        LinearLayout combinedLayout = new LinearLayout(context);
        combinedLayout.setOrientation(LinearLayout.VERTICAL);
        combinedLayout.addView(videoView);
        combinedLayout.addView(controlView);
        // Sets the delete button's starting state from the file on disk; in DISPLAY mode this does
        // nothing.
        refreshVisibilities();

        builder.setView(combinedLayout);
        // The listener does nothing, and pressing the button dismisses the dialog through
        // AlertDialog's default button behavior.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.show();
    }

    /**
     * Acts only in CREATION mode and needs videoFile and mode to have been set by show first.
     */
    public void refreshVisibilities() {
        if (mode == VideoDialog.Mode.CREATION) {
            if (videoFile.exists()) {
                deleteVideo.setEnabled(true);
            } else {
                deleteVideo.setEnabled(false);
            }
        }
    }

    public enum Mode {
        CREATION, DISPLAY
    }

    /**
     * The picked file is copied onto videoFile's path. The Handler is created on the thread that
     * delivers onSelect and is bound to that thread's looper, so the copy thread's empty message
     * brings the progress dismissal and the button refresh back to that thread.
     */
    private void resetFileExplorerDialog(final File videoFile) {
        FileExplorerDialog fed = new FileExplorerDialog(context) {
            @Override
            public void onSelect(final File selected) {
                final StyledProgressDialog progressDialog = new StyledProgressDialog(context);
                progressDialog.show();

                final Handler finishedHandler= new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        progressDialog.dismiss();
                        refreshVisibilities();
                        return true;
                    }
                });


                 Thread copyThread = new Thread( new Runnable() {
                    @Override
                    public void run() {
                        // The copy runs off the delivering thread, so a large video does not block
                        // it while the progress dialog stays up.
                        FileUtility.copyfile(selected,videoFile);
                        finishedHandler.sendEmptyMessage(0);
                    }
                });
                  copyThread.start();
            }
        };

        // Only files with the mp4 extension are offered.
        fed.show(new String[]{"mp4"}, R.string.selectVideoClip);
    }
}
