/*
 * Checks runtime permissions for the camera, and for location plus phone state, and requests
 * whichever are missing. Each check method returns true only when everything it needs is already
 * granted. Otherwise it starts a request and returns false, and the answer arrives later in the
 * activity's onRequestPermissionsResult under REQUEST_CAMERA or REQUEST_LOCATION. When the system
 * says a rationale should be shown, a dialog comes first and only its confirm button sends the
 * request.
 */
package com.cytatix.ecmobile.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;

/**
 * description：运行时权限申请
 */

public class Permission {

    /**
     * These request codes are what the host activity matches in onRequestPermissionsResult; the
     * two values differ so the two results can be told apart.
     */
    public static final int REQUEST_CAMERA = 8001;
    public static final int REQUEST_LOCATION = 8002;

    /**
     * 检查相机权限
     *
     * @param context
     * @return
     */
    public static boolean checkCameraPermission(AppCompatActivity context) {
        // A false return means a request or a rationale dialog is now showing, so the caller
        // should retry the camera action once the grant comes back.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission(context);
            return false;
        }
        return true;
    }

    private static void requestCameraPermission(final AppCompatActivity context) {
        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        // For example if the user has previously denied the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                Manifest.permission.CAMERA)) {
            DialogUtils.showCommonDialog(context, R.string.permission_camera_rationale, R.string.permission_message, R.string.confirm, R.string.cancel, new Callback() {
                @Override
                public void callback(Object... args) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA);
                }
            }, new Callback() {
                // Cancel does nothing, so the permission stays denied and checkCameraPermission
                // keeps returning false until the user agrees.
                @Override
                public void callback(Object... args) {
                }
            });
            // Without this return, the request below would also run and the system prompt would
            // appear alongside the dialog.
            return;
        }
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public static boolean checkLocationPermission(final AppCompatActivity context) {
        // The three permissions are handled as one group. If any one of them is missing, the
        // request lists all three again, so a case where only fine location is denied still
        // requests coarse location and phone state too.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // A single rationale dialog covers the whole group whenever the system flags any of
            // the three.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION)||
                    ActivityCompat.shouldShowRequestPermissionRationale(context,
                            Manifest.permission.ACCESS_FINE_LOCATION)||
                    ActivityCompat.shouldShowRequestPermissionRationale(context,
                            Manifest.permission.READ_PHONE_STATE)) {
                DialogUtils.showCommonDialog(context, R.string.permission_location, R.string.permission_location_message, R.string.confirm, R.string.cancel, new Callback() {
                    @Override
                    public void callback(Object... args) {
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE},
                                REQUEST_LOCATION);
                    }
                }, new Callback() {
                    @Override
                    public void callback(Object... args) {
                    }
                });
                // Both branches return false; the grant only shows up in the activity callback, so
                // true comes only from a later call.
                return false;
            }
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE},
                    REQUEST_LOCATION);
            return false;
        }
        return true;
    }
}
