package com.belviren.customQuiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.util.PermissionsUtils;

/**
 * Base activity that owns one PermissionsUtils and turns its results into hooks; subclasses
 * override the on...Granted and on...Denied methods, which do nothing here.
 */
public class PermissionsBaseActivity extends Activity {

    private PermissionsUtils permissionsUtils;

    /* The storage dialog last shown, so that a resume does not show a second one over it. */
    private Dialog fileDialog;

    /**
     * permissionsUtils is only created here, so every request or has... call needs a subclass's
     * onCreate to call through to super first.
     */
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setupPermissionsUtils();
    }

    /**
     * Runs on every resume, so the storage dialog reappears each time the activity comes back
     * while file access is still missing, unless it still shows.
     */
    public void onResume() {
        super.onResume();
        requestFilePermissions();
    }

    /* Used to request audio permissions. */

    public void requestAudioPermissions() {
        permissionsUtils.request(PermissionsUtils.Permission.AUDIO);
    }

    /* Used to request camera permissions. */

    public void requestCameraPermissions() {
        permissionsUtils.request(PermissionsUtils.Permission.CAMERA);
    }

    /* Used to request file permissions. */

    public void requestFilePermissions() {
        if(!hasFilePermissions() && (fileDialog == null || !fileDialog.isShowing())) {
            CustomDialogBuilder disableDialog = new CustomDialogBuilder(this);
            // The dialog can't be cancelled and has only a grant button, so the only way to close
            // it is to start the storage request.
            disableDialog.setCancelable(false);
            disableDialog.setTitle(R.string.filePermissionsNeeded);
            disableDialog.setMessage(R.string.filePermissionsNeededMessage);
            disableDialog.setPositiveButton(R.string.grantFilePermissions, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    permissionsUtils.request(PermissionsUtils.Permission.STORAGE);
                }
            });
            fileDialog = disableDialog.show();
        }
    }

    /* Determines whether app has been granted file permissions */

    public boolean hasFilePermissions() {
        return permissionsUtils.hasPermission(PermissionsUtils.Permission.STORAGE);
    }

    /* Determines whether app has been granted camera permissions */

    public boolean hasCameraPermissions() {
        return permissionsUtils.hasPermission(PermissionsUtils.Permission.CAMERA);
    }

    /* Determines whether app has been granted audio permissions */

    public boolean hasAudioPermission() {
        return permissionsUtils.hasPermission(PermissionsUtils.Permission.AUDIO);
    }

    /* Called to alert PermissionsUtils to the results of the Permissions request */

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /* Initializes the permissions utility manager with handlers for the
       granting or denial of requested permissions. */

    private void setupPermissionsUtils() {
        PermissionsUtils.RequestResults storageResults = new PermissionsUtils.RequestResults() {

            @Override
            public void onPermitted() {
                onFilePermissionsGranted();
            }

            @Override
            public void onDenied() {
                onFilePermissionsDenied();
            }
        };

        PermissionsUtils.RequestResults cameraResults = new PermissionsUtils.RequestResults() {

            @Override
            public void onPermitted() {
                onCameraPermissionsGranted();
            }

            @Override
            public void onDenied() {
                onCameraPermissionsDenied();
            }
        };

        PermissionsUtils.RequestResults audioResults = new PermissionsUtils.RequestResults() {

            @Override
            public void onPermitted() {
                onAudioPermissionsGranted();
            }

            @Override
            public void onDenied() {
                onAudioPermissionsDenied();
            }
        };

        // The argument order is storage, audio, camera. Swapping the last two would send camera
        // results to the audio hooks.
        permissionsUtils = new PermissionsUtils(this, storageResults, audioResults, cameraResults);
    }

    public void onFilePermissionsGranted() {}

    public void onFilePermissionsDenied() {}

    public void onCameraPermissionsGranted() {}

    public void onCameraPermissionsDenied() {}

    public void onAudioPermissionsGranted() {}

    public void onAudioPermissionsDenied() {}
}
