package com.belviren.customQuiz.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ConfirmationDialog;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.IOException;

/********************************************************************************************************
 * AudioView extends Linearlayout and consists of three subviews: 2 ImageButtons and a Button.          *
 * These these are configurable, this has been custom tailored for the jcw library. It's interface      *
 * win't let you alter these settings but it's written so that they could be added by another programmer.*
 ********************************************************************************************************/
public class AudioView extends LinearLayout {
    //The location of the sound file, this changes things
    File file;

    //This stores whether we're currently playing or recording or not
    boolean playing, recording;

    //These are the three audio buttons
    //The record button
    ImageButton record;

    //The play button
    ImageButton play;

    //The delete button
    Button delete;

    //The audio recorder 
    MediaRecorder recorder;

    //A list of attached attributes
    String[] recordOptions;

    //The media player that plays back audio
    MediaPlayer mediaPlayer;

    //Should always create from code
    public AudioView(Context context, File filename) {
        super(context);

        //Initialize the fields
        playing = false;
        recording = false;

        //Setup the view
        setup(context, filename);
    }

    //TODO: Make options more configurable

    /**
     * This gets everything initialized
     */
    private void setup(Context context, File filename) {
        //Set the filename
        file = filename;

        //Generate the subviews (so encapsulation -- not maintenance :P)
        record = new ImageButton(context);
        play = new ImageButton(context);
        delete = new Button(context);

        //Reset all the visibilities (that is the text string)
        resetVisibilities();

        //New lets setup all the onclicklisteners and set the images
        record.setImageResource(R.drawable.record_icon);
        play.setImageResource(R.drawable.play_icon);
        delete.setText(R.string.deleteAudio);

        //Set all the click listeners
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordPressed();                
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayPressed();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeletePressed();
            }
        });

        //Now that they're setup we add them to the subview
        LayoutParams params = new LayoutParams(0,
                                               LayoutParams.WRAP_CONTENT);
        // All three buttons share one params object, and width 0 with equal weights splits the row
        // into thirds.
        params.weight = 0.33333f; // 1/3 weight to each button
        addView(record, params);
        addView(play, params);
        addView(delete, params);
    }

    /**
     * This sets the visibility of things based on
     * whether or not the file exists
     */
    private void resetVisibilities() {
        //If the sound exists then we let them play and delete it
        if (file.exists()) {
            play.setEnabled(true);
            delete.setEnabled(true);
            // A MediaPlayer is only created when the file exists; otherwise mediaPlayer may stay
            // null, and onPlayPressed relies on the NullPointerException catch in that case.
            updateMediaPlayer();
        } else {
            play.setEnabled(false);
            delete.setEnabled(false);
        }
    }

    /**
     * We use this so that if the view suddenly becomes invisible then
     * the music that might be playing will stop playing.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        //This will stop the playing if we might be playing and the view
        //  is going outside of view. This is so --even--if our view visibility
        //  changes we don't continue playing.
        if ((visibility == View.GONE || visibility == View.INVISIBLE) && playing) {
            // Pauses as the play button does, so the player and the buttons are ready to play again.
            onPlayPressed();
        }
    }

    /**
     * This raises a confirmation dialog and erases the file if the
     * user wants to.
     */
    public void onDeletePressed() {
        //This creates a confirmatino dialog -- note it passes in the correct 
        //  opening context -- so when this bracket ends the application
        //  may be on a different page but this dialogs context is still on
        //  this page.
        ConfirmationDialog dialog = new ConfirmationDialog(getContext()) {
            @Override 
            public void onOk() {
                //Deleting in this case just means deleting the file
                //  everything else is just nice and slick.
                file.delete();

                //Next we reset all of the visibilities since we need
                //  to disable some buttons and set the text
                resetVisibilities();
            }

            //This is when the user doesn't delete the item
            @Override 
            public void onNotOk() {
                //Do nothing, this is basically just there for completion's sake
            }
        };
        dialog.setTitle(R.string.deleteAudioQuestion);
        dialog.setNegativeButtonText(R.string.no);
        dialog.setPositiveButtonText(R.string.yes);
        dialog.show();
    }
    
    /**
     * This starts recording and it means that you can't delete or play the clip
     * for that matter.
     */
    public void onRecordPressed() {
        //In this case we were already recording, we must stop
        if (recording) {
            //Re-enable the play button
            play.setEnabled(true);

            //First we reset the recorder
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any sound was taken: there is no clip to keep.
                file.delete();
            }
            // A released recorder cannot be reused, so the field is cleared and startRecorder
            // builds a new one next time.
            recorder.release();
            recorder = null;
            recording = false;

            //Update the visual queue
            record.setImageResource(R.drawable.record_icon);

            //Reset the display
            resetVisibilities();
        }

        //Otherwise we check to see if the file exists, if it does then we
        //  need to ask the user if they want to replace it first.
        else if (file.exists()) {
            //If we have a file already then we'll ask if they want to replace
            //  and re-record it, else if they don't want to we'll do nothing
            ConfirmationDialog dialog = new ConfirmationDialog(getContext()) {
                //If it's ok then we continue with the recording
                @Override
                public void onOk() {
                    startRecorder();
                }

                //If not then we won't do anything
                @Override
                public void onNotOk() {
                    //Nothing
                }
            };
            dialog.setTitle(R.string.overwriteAudio);
            dialog.setMessage(R.string.overwriteAudioMessage);
            dialog.setPositiveButtonText(R.string.yesOverwrite);
            dialog.setNegativeButtonText(R.string.noKeep);
            dialog.show();
        } 
     
        //Otherwise when nothing's there --we both don't see anything
        //  there and shouldn't care because they're going to know 
        //  it's going to be overwritten!
        else {
            startRecorder();
        }
    }

    /**
     * Starts the recorder after you've done all of the checking
     */
    private void startRecorder() {
        //Make sure that play and delete are disabled while we're recording
        play.setEnabled(false);
        delete.setEnabled(false);

        //Setup the recorder's settings, and sources
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder
                .AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder
                .OutputFormat.THREE_GPP);
        recorder.setOutputFile(file.toString());
        recorder.setAudioEncoder(MediaRecorder
                .AudioEncoder.AMR_NB);

        //Prepare the recorder (internally through JNI)
        try {
            // If prepare fails, only a toast is shown and execution continues; start() will then
            // throw IllegalStateException, which is handled below.
            recorder.prepare();
        } catch (IOException e) {
            Toast.makeText(getContext(), 
                           "Preparation of Audio recorder failed",
                           Toast.LENGTH_LONG).show();
        }

        //Start recording
        try {
            // recording is set only after start() succeeds, so a failed start leaves the next
            // record press on the start path again.
            recorder.start();

            //Once we're recording just update the view to show stop button
            recording = true;
            record.setImageResource(R.drawable.stop_icon);
        } catch (IllegalStateException e) {
            //We must re-enabled the play button
            play.setEnabled(true);

            //And raise a dialog saying it failed
            Toast.makeText(getContext(), R.string.recorderFailedMessage,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This sets the recorder state to enabled or disabled -- this is relevant
     * since we might not want to allow the user to re-over-write their sound file.
     */
    public void setRecordEnabled(boolean enabled) {
        //If we're enabling the record button
        if (enabled) {
            record.setVisibility(View.VISIBLE);
            // The weight sum is set when record is shown or hidden; with record hidden, the
            // remaining two buttons share a sum of two thirds.
            setWeightSum(1.0F);
        }

        //Else we disable it
        else {
            record.setVisibility(View.GONE);
            setWeightSum(0.66666F);
        }
    }
    
    /**
     * This attemps to play the clip. 
     */
    public void onPlayPressed() {
        //If we're --already--playing then we should pause the sound and reset
        //  the play button
        if (playing) {
            //When the sound finishes or pauses we --MUST --release the media player
            //  note: after we release we can't use the media player again since it 
            //  will have thrown an illegal state transition error.

            //Update the playing variable
            playing = false;

            //First we must pause the player
            mediaPlayer.pause();

            //Now we let go of the player
            mediaPlayer.release();
            // A released player cannot be restarted, so pausing also releases it and builds a new
            // one. Playback therefore resumes from the start, not from the pause point.
            updateMediaPlayer();

            //Re-enable recording and deleting
            record.setEnabled(true);
            delete.setEnabled(true);

            //Stop playing the file
            play.setImageResource(R.drawable.play_icon);
        } else {
            try {
                // The flag is set before start(); if there is no player to start, the catch below
                // clears it and enables record and delete again.
                playing = true;

                //If the play button pressed then we disable record and delete while we're 
                //  playing the sound clip.
                record.setEnabled(false);
                delete.setEnabled(false);

                //Then we attempt to play the sound
                mediaPlayer.start();

                //Finally set the image to pause
                play.setImageResource(R.drawable.pause_icon);
            } catch (NullPointerException e) {
                e.printStackTrace();
                playing = false;
                record.setEnabled(true);
                delete.setEnabled(file.exists());
                Toast.makeText(getContext(), 
                               "Oops! Recording isn't ready yet -- please try again",
                               Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This loads a new --instance --for the file.  It needs to updated since there
     * might be a new sound level.
     */
    private void updateMediaPlayer() {
        //Instantiate the MediaPlayer with the actual file
        mediaPlayer = MediaPlayer.create(getContext(), Uri.fromFile(file));
        // A file that is missing or can't be played gives no player.
        if (mediaPlayer == null) {
            return;
        }

        //we register new listeners
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            //Reseting to default settings when the file finishes
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //First of all the view
                play.setImageResource(R.drawable.play_icon);

                //We're no longer playing
                playing = false;

                //Re-enable recording and deleting
                record.setEnabled(true);
                delete.setEnabled(true);

                //We let go of the player
                mediaPlayer.release();

                //We create a new media player because once this is released we can't actually
                //  do anything with this one.
                updateMediaPlayer();
            }
        }); 
    }

    /**
     * Gives an approximation of the length of the file in seconds.  We'll use this to
     * determine whether or not a clip is long enough.
     */
    public int length() {
        //We load all the resources for the media player
        MediaMetadataRetriever mediaPlayerRetriever = new MediaMetadataRetriever();
        mediaPlayerRetriever.setDataSource(file.toString());
        String duration = mediaPlayerRetriever 
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // METADATA_KEY_DURATION is in milliseconds, so dividing by 1000 gives whole seconds,
        // truncated. Example: 2500 gives 2. parseLong throws if the key is missing and null is
        // returned.
        return (int) (Long.parseLong(duration) / 1000);
    }

    /**
     * This shows or hides the record button
     */
    public void enableRecord(boolean enabled) {
        //We toggle the record function
        if (enabled) {
            record.setVisibility(View.VISIBLE);
        } else {
            record.setVisibility(View.GONE);
        }
    }

    public void setFileName(String newFileName) {
        //First we make sure that it ends in ".mp3" since that's the extension
        //  that the save files use.
        String name = newFileName;
        // The extension is added only when missing. Example: "clip" becomes "clip.mp3", and
        // "clip.mp3" stays as it is.
        if (!newFileName.endsWith(".mp3")) {
            name += ".mp3";
        }

        //Next we update the internal file -- we always use the /sound/ dir
        file = new File(FileUtility.getDefaultStorageDirectory() + "/sound/" + name);

        //Next because this is a new file we need to make sure that 
        //  it works by updating the media player and the play button's
        //  enable status
        if (!file.exists()) {
            play.setEnabled(false);
        }
        // This runs even when the file does not exist, which leaves no player; delete's enabled
        // state is not changed here.
        updateMediaPlayer();
    }
    
    /**
     * When the window focus changes we must change all of the buttons to be the same height (to fit well)
     */
    @Override 
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        //Here we set them all the size to the heights to the max size
        int recordHeight = record.getHeight();
        int playHeight = play.getHeight();
        // Only record and play are matched; the delete Button keeps its own height. Changing the
        // layout params takes effect on the next layout pass.
        int maxHeight = Math.max(recordHeight, playHeight);
        
        //Now we set them to the maxHeight value
        record.getLayoutParams().height = maxHeight;
        play.getLayoutParams().height = maxHeight;
    }

    /**
     * This is --very-- important! Since some of the fields can't really be
     * automatically reclaimed this is what you must do. It release's the
     * audio resources. When this runs the media player will need to be rebuilt
     * so don't try to save any instances to this View, create a fresh one.
     */
    public void release() {
        //If we have the media player then we must release it
        if (mediaPlayer != null) {
            // This must be called when the view is discarded; after it, mediaPlayer is null until
            // updateMediaPlayer is called again.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        //If we have a recorder then we must release that too
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
