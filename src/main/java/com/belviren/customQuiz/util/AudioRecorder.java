package com.belviren.customQuiz.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorder
{
	private File outfile = null;
	private MediaRecorder recorder = new MediaRecorder();

	/**
	 * Start recording a temporary file whose name starts with the given name ( to be appeded by .mp3 )
	 * @param audioFile
	 * @throws IOException
	 */
	public void startRecording(String audioFile) throws IOException
	{
		String state = android.os.Environment.getExternalStorageState();

		if(!state.equals(android.os.Environment.MEDIA_MOUNTED))
		{
			throw new IOException("SD Card is not mounted.  It is " + state + ".");
		}

		try
		{
			File storeageDirectory = new File(FileUtility.getDefaultStorageDirectory() + "/sound/");
			// createTempFile adds a generated part between the given name and ".mp3", so each
			// recording gets a new file and never overwrites an earlier one.
			outfile = File.createTempFile(audioFile, ".mp3", storeageDirectory);

			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outfile.getAbsolutePath());
		}
		catch (IOException e)
		{
			// On an IO failure the recorder stays unconfigured, so the prepare and start calls
			// below will fail or throw instead of recording.
			e.printStackTrace();
		}

		try
		{
			recorder.prepare();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}

		// start() is reached even when prepare() threw an IllegalStateException; the call then
		// throws from here.
		recorder.start();   // Recording is now started
	}

	/**
	 * Stops a recording.
	 * @throws IOException
	 */
	public void stop() throws IOException
	{
		// Releases the recorder, so this instance cannot record again; a new AudioRecorder is
		// needed for each recording.
		recorder.stop();
		recorder.release();
	}

	/**
	 * Gets a mediaRecorder to record file. 
	 * @param audioFile
	 * @return
	 * 		mediaRecorder in a idle state.
	 * @throws IOException
	 */
	public static MediaRecorder getDefaultRecorder(String audioFile) throws IOException
	{
		String state = android.os.Environment.getExternalStorageState();

		if(!state.equals(android.os.Environment.MEDIA_MOUNTED))
		{
			throw new IOException("SD Card is not mounted.  It is " + state + ".");
		}

		MediaRecorder recorder = new MediaRecorder();
		try
		{
			File storeageDirectory = new File(FileUtility.getDefaultStorageDirectory() + "/sound/");
			// Unlike startRecording, the file name is fixed, so recording again with the same name
			// reuses and overwrites that file.
			File outfile = new File(storeageDirectory, audioFile + ".mp3");
			if(!outfile.exists())
				outfile.createNewFile();

			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outfile.getAbsolutePath());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// The recorder is returned configured but not prepared; the caller must call prepare() and
		// start() and release it afterwards.
		return recorder;
	}
}
