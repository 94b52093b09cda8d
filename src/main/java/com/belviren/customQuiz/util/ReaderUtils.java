/*
 * Wraps an Android TextToSpeech engine to read text aloud, and offers a static helper that plays a
 * sound file. The constructor starts the engine asynchronously. Only the engine's init callback
 * sets the language, the utterance id and the completion forwarder, or shows an error dialog if
 * init failed. read offers a voice-data install dialog when the default locale lacks data, then
 * speaks. destroy stops and shuts the engine down, so it should be the last call.
 */
package com.belviren.customQuiz.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.dialogs.ErrorDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class ReaderUtils
{
	TextToSpeech textToSpeech = null;
	SpeechRecognizer voiceRecognition = null;
	Context context;
	private TextToSpeech.OnUtteranceCompletedListener utteranceCompletedListener;
	/**
	 * Parameters passed to every speak call. The map stays empty until the engine's init callback
	 * adds the utterance id.
	 */
	private HashMap<String, String> ttsParams;

	public ReaderUtils(Context context)
	{
		this.context = context;

		ttsParams = new HashMap<String, String>();

		textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener()
		{
			@Override
			public void onInit(int status)
			{
				// This forwarder is registered inside onInit, so it is attached to a ready engine.
				// It reads the listener field at each completion, so the listener may be set
				// before or after init, and a null listener is ignored.
				textToSpeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
					@Override
					public void onUtteranceCompleted(String s) {
						if (utteranceCompletedListener != null)
							utteranceCompletedListener.onUtteranceCompleted(s);
					}
				});

				// The deprecated completion callback only fires for utterances that carry an id,
				// so reads made before this line raise no completion event.
				ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "Finished Uttering");

				if (status != TextToSpeech.SUCCESS)
				{
					ErrorDialog errorDialog = new ErrorDialog(context, R.string.oopsThereWasAProblem, R.string.ttsNotWorking);
					errorDialog.show();
				}
				else
					// The language is set once the engine is ready.
					textToSpeech.setLanguage(Locale.getDefault());

			}
		});
	}

	public void setOnUtteranceCompletedListener(TextToSpeech.OnUtteranceCompletedListener listener)
	{
		this.utteranceCompletedListener = listener;
	}

	/**
	 * returns text to speech worker and reads
	 * 
	 * @param text
	 * @return
	 */
	public TextToSpeech read(String text)
	{
		if (textToSpeech.isLanguageAvailable(Locale.getDefault()) == TextToSpeech.LANG_MISSING_DATA)
		{
			installVoiceData();
		}

		if (textToSpeech != null)
		{
			// QUEUE_FLUSH drops any utterance still queued or speaking, so a new read cuts off the
			// previous one.
			textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, ttsParams);
		}
		else
			throw new NullPointerException("Input type reader using output only methods");
		return textToSpeech;
	}

	public void destroy()
	{
		// Stopping first cuts off current speech; after shutdown this instance cannot speak again.
		textToSpeech.stop();
		textToSpeech.shutdown();
	}

	/**
	 * Shows a dialog to install voice data
	 */
	private void installVoiceData()
	{
		CustomDialogBuilder d = new CustomDialogBuilder (context);
		d.setTitle(R.string.installVoicePacks);
		d.setMessage(R.string.youNeedToInstallTTSPacks);
		d.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				// NEW_TASK is needed because the stored context may not be an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.google.android.tts");
				try
				{
					Log.v("Custom Quiz", "Installing voice data: " + intent.toUri(0));
					// If no installer for that package exists, the catch logs it and shows a toast
					// instead of crashing.
					context.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Log.e("Custom Quiz", "Failed to install TTS data, no acitivty found for " + intent + ")");
					Toast.makeText(context, R.string.thereWasAProblemInstallingVoicePacks, Toast.LENGTH_LONG).show();
				}
			}
		});

		d.setNegativeButton(R.string.notNow, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});

		d.show();
	}

	/**
	 * Helper method to play audio file
	 * @param soundFile
	 * @param context
	 */
	public static MediaPlayer playFile(File soundFile, Context context) {
		// create returns null if the file cannot be played, and so does this.
		MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(soundFile));
		if (player == null)
			return null;
		// The player releases itself once playback ends, so a caller must not use the returned
		// player after completion.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		player.start();
		return player;
	}
}
