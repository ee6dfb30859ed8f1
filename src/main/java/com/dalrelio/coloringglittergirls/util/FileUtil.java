/*
 * Storage helpers for saving pictures: choose a folder, build a timestamped file in it, and check
 * or request external storage permissions at runtime. Files go to external storage when it is
 * mounted and to the app's internal files directory otherwise. The permission checks return true
 * only when the permission is already held or the platform is below API 23. Otherwise they start a
 * request and return false, and the answer arrives later in the activity's permission result under
 * request code 123 or 456.
 */
package com.dalrelio.coloringglittergirls.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    public static final String TAG = "FileUtil";
    /**
     * The activity's permission-result handler compares against these codes to tell the read
     * request from the write request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 456;
    /**
     * Static and shared across calls; getFolderName assigns it only when the write-denied flag is
     * set, and otherwise uses whatever value it already holds.
     */
    private static File mediaStorageDir;
    private static boolean permissionReadDenied;
    private static boolean permissionWriteDenied;

    public static String getFolderName(String selFolder) {
        if (isPermissionWriteDenied())
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), selFolder);

        // If mkdirs fails, the empty string tells getNewFile there is no folder, and it returns
        // null.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.i("FileUtil", "mkdirs");
                return "";
            }
        }
        return mediaStorageDir.getAbsolutePath();
    }

    private static boolean isSDAvailable() {
        // Only the fully mounted state counts; read-only media is treated as unavailable.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static File getNewFile(Context context, String selFolder) {
        // Создаем имя файла
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String folderName;
        // Если SD-карта доступна, то сохраняем в новую папку, иначе во внутреннюю папку приложения
        if (isSDAvailable()) {
            Log.i("FileUtil", "SDAvailable");
            folderName = getFolderName(selFolder);
        } else {
            Log.i("FileUtil", "SDNotAvailable");
            folderName = context.getFilesDir().getPath();
        }

        // Null tells the caller that no file can be made.
        if (TextUtils.isEmpty(folderName)) {
            return null;
        }

        return new File(folderName, timeStamp + ".jpg");
    }

    public static boolean checkPermissionREAD_EXTERNAL_STORAGE(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // context must be an Activity, because it is cast for both the rationale check and
                // the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // When a rationale should be shown, a dialog comes first and its positive
                    // button sends the request; otherwise the request goes out directly.
                    showDialog("External storage", context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat
                            .requestPermissions(
                                    (Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // False here means a request or dialog is pending, not that the user has refused.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    public static boolean checkPermissionWRITE_EXTERNAL_STORAGE(
            final Context context) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;

            } else {

                Log.v(TAG, "Permission is revoked");
                // Unlike the read check, no rationale dialog is offered before this request.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    public static void showDialog(final String msg, final Context context, final String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog can be cancelled, and dismissing it sends no request.
        builder.setCancelable(true);
        builder.setMessage(msg + "2131689603");
        // The positive button requests whichever permission was passed in, but always under the
        // read request code.
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> ActivityCompat
                .requestPermissions((Activity) context, new String[]{permission},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The checks above never change these flags; only these setters do.
     */
    public static void setPermissionReadDenied(boolean permissionReadDenied) {
        FileUtil.permissionReadDenied = permissionReadDenied;
    }

    public static boolean isPermissionReadDenied() {
        return permissionReadDenied;
    }

    public static boolean isPermissionWriteDenied() {
        return permissionWriteDenied;
    }

    public static void setPermissionWriteDenied(boolean permissionWriteDenied) {
        FileUtil.permissionWriteDenied = permissionWriteDenied;
    }
}
