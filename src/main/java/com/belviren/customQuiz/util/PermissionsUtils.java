package com.belviren.customQuiz.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.MessageDialog;
import com.belviren.customQuiz.exceptions.IHaventFinishedThisYetException;

public class PermissionsUtils
{
	Activity requestingActivity;

	final RequestResults STORAGE_RESULTS;
	final RequestResults AUDIO_RESULTS;
	final RequestResults CAMERA_RESULTS;

	/**
	 * create a new PermissionsUtil class for permissions handling
	 * @param requestingActivity
	 * @param storage
	 * @param audio
	 * @param camera
	 */
	public PermissionsUtils(Activity requestingActivity, RequestResults storage, RequestResults audio, RequestResults camera)
	{
		this.requestingActivity = requestingActivity;
		this.STORAGE_RESULTS = storage;
		this.AUDIO_RESULTS = audio;
		this.CAMERA_RESULTS = camera;

	}

	/**
	 * Requests a permission
	 * @param permission
	 */
	public void request(Permission permission)
	{
		// Runtime permissions exist from API 23 on; below that nothing is requested, because
		// install-time grants apply.
		if(Build.VERSION_CODES.M <= Build.VERSION.SDK_INT)
		{
			if(requestingActivity.checkSelfPermission(permission.getInternalName()) != PackageManager.PERMISSION_GRANTED)
			{
				// When a rationale is due, only the reasons dialog is shown and no request is made
				// in this call.
				if(requestingActivity.shouldShowRequestPermissionRationale(permission.getInternalName()))
				{
					MessageDialog reasonsDialog = new MessageDialog(MessageDialog.DEFAULT, requestingActivity, false);
					reasonsDialog.show(permission.getReasoningId(), R.string.permissions);
				}
				else
				{
					// The enum id is the request code, which onRequestPermissionsResult uses to
					// pick the callback.
					requestingActivity.requestPermissions(new String[]{permission.getInternalName()}, permission.getID());
				}
			}
		}
	}

	/**
	 * Checks for permission
	 * @param permission
	 * 		true if app has permission
	 */
	public boolean hasPermission(Permission permission)
	{
		// Below API 23 everything counts as granted without any check.
		boolean granted = Build.VERSION_CODES.M > Build.VERSION.SDK_INT;
		if(!granted)
		{
			if(requestingActivity.checkSelfPermission(permission.getInternalName()) == PackageManager.PERMISSION_GRANTED)
			{
				granted = true;
			}
		}
		return granted;
	}

	/**
	 * Callback for permission request results
	 * @param requestCode
	 * @param results
	 * @param resultCodes
	 */
	public void onRequestPermissionsResult(int requestCode, String results[], int[] resultCodes)
	{
		boolean resultOK = false;
		// Only the first result is looked at, since request() always asks for one permission. An
		// empty result, as from a cancelled request, counts as denied.
		if(results.length > 0 && resultCodes[0] == PackageManager.PERMISSION_GRANTED)
		{
			resultOK = true;
		}

		if (requestCode == Permission.STORAGE.getID()) //Storage 
		{
			if (resultOK)
			{
				STORAGE_RESULTS.onPermitted();
			}
			else
			{
				STORAGE_RESULTS.onDenied();
			}
		}
		else if (requestCode == Permission.CAMERA.getID()) //Camera
		{
			if (resultOK)
			{
				CAMERA_RESULTS.onPermitted();
			}
			else
			{
				CAMERA_RESULTS.onDenied();
			}
		}
		else if (requestCode == Permission.AUDIO.getID()) //Audio
		{
			if (resultOK)
			{
				AUDIO_RESULTS.onPermitted();
			}
			else
			{
				AUDIO_RESULTS.onDenied();
			}
		}
		else //For good practice
		{
			// Any request code not from Permission ends up here, including codes the activity may
			// pass on for other requests.
			throw new IHaventFinishedThisYetException("You need to add more cases to the  permission handling statement in PermissionUtils onRequestPermissionsResult");
		}
	}

	/**
	 * Interface for an object that wants to deal with results on a permission request
	 *
	 */
	public interface RequestResults
	{
		void onPermitted();//Method called when a permission is accepted
		void onDenied(); //Method called when a permission is denied

	}

	/**
	 * Enumeration to hold permissions, let's me sort out permission handling on a global scale
	 *
	 */
	public enum Permission
	{
		STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1),
		AUDIO(Manifest.permission.RECORD_AUDIO, 2),
		CAMERA(Manifest.permission.CAMERA, 3);

		final String internalName;
		/**
		 * Used as the request code, so the values must stay distinct across the enum.
		 */
		final int id;
		
		Permission(String internalName, int id)
		{
			this.internalName = internalName;
			this.id = id;
		}

		protected int getID()
		{
			return id;
		}

		public int getReasoningId()
		{
			switch (this)
			{
				case STORAGE:
					return R.string.storagePermissionsReasons;
				case AUDIO:
					return R.string.audioPermissionsReasons;
				case CAMERA:
					return R.string.cameraPermissionsReasons;
				default:
					throw new IHaventFinishedThisYetException("You need to add more case to the PermissionEnum in PermissionsUtils.java");
			}
		}

		public String getInternalName()
		{
			return internalName;
		}

		@Override
		public String toString()
		{
			return internalName;
		}
	}
}
