/*
 * Builds camera, gallery and crop intents and remembers which file each one writes, so the caller
 * can find the result when the other app returns. getTakePhotoIntent and getCropIntent each create
 * a new, empty, time-named .jpg in mCameraFileDir and store its path and name; the caller then
 * reads them through the getters or deletes them. The activity may be recreated while the camera
 * or crop app is in front. The four remembered fields must therefore be saved with
 * onSaveInstanceState and put back with onRestoreInstanceState before the result is handled.
 * getFilePathFromUri turns a picture Uri into a file path that getCropIntent can take.
 */
package com.valratia.view.photopickup.util;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valratia.core.app.AppContext;
import com.valratia.utils.CommonMethod;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Intents for taking a photo, choosing one from the gallery and cropping one, with the files they
 * write (kept in the directory given): the camera file and the crop file.
 */
public class BGAPhotoHelper {
    /**
     * Bundle keys for the four remembered fields; a save and the restore that follows it must use
     * the same keys.
     */
    private static final String STATE_KEY_CAMERA_FILE_PATH = "STATE_KEY_CAMERA_FILE_PATH";
    private static final String STATE_KEY_CAMERA_FILE_NAME = "STATE_KEY_CAMERA_FILE_NAME";
    private static final String STATE_KEY_CROP_FILE_PATH = "STATE_KEY_CROP_FILE_PATH";
    private static final String STATE_KEY_CROP_FILE_NAME = "STATE_KEY_CROP_FILE_NAME";

    /**
     * The directory that both camera and crop files are created in, fixed for the helper's
     * lifetime.
     */
    private final File mCameraFileDir;
    /**
     * Set by getTakePhotoIntent and cleared by deleteCameraFile; it stays null until a photo
     * intent is built or state is restored.
     */
    private String mCameraFilePath;
    private String mCameraFileName;
    /**
     * Set by getCropIntent and cleared by deleteCropFile.
     */
    private String mCropFilePath;
    private String mCropFileName;

    public BGAPhotoHelper(File cameraFileDir) {
        mCameraFileDir = cameraFileDir;
        // The result of mkdirs is not checked here; createNewFile checks the directory again
        // before each file.
        if (!mCameraFileDir.exists()) {
            mCameraFileDir.mkdirs();
        }
    }

    /**
     * Names the file prefix plus the current time to the millisecond plus .jpg, so two files made
     * in the same millisecond get the same name.
     */
    private File createNewFile(String prefix) throws IOException {
        if (!mCameraFileDir.exists()) {
            mCameraFileDir.mkdirs();
        }
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date()) + ".jpg";
        File file = new File(mCameraFileDir, name);
        // A file that already exists is returned as it is; an IOException is raised only when
        // creating a missing file fails.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    /**
     * Opens the camera; the photo is written to a new camera file.
     */
    public Intent getTakePhotoIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file exists and its path is stored before the camera starts, so the result handler
        // knows where the photo went.
        File file = createNewFile("IMG_");
        mCameraFilePath = file.getAbsolutePath();
        mCameraFileName = file.getName();
        // The camera app gets the Uri from createFileUri, and the grant flags let it write through
        // that Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createFileUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Opens the system gallery to choose one picture.
     */
    public Intent getChooseSystemGalleryIntent() {
        // Picks from the external images collection; the chosen picture comes back as a Uri in the
        // result intent.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Crops the picture at inputFilePath to width x height; the result is written to a new crop
     * file.
     */
    public Intent getCropIntent(String inputFilePath, int width, int height) throws IOException {
        // A null or empty path fails at once, before any crop file is created.
        if (TextUtils.isEmpty(inputFilePath)) {
            throw new IOException("no picture to crop");
        }
        // The output file is made and remembered first, so getCropFilePath points at it when the
        // crop app returns.
        File cropFile = createNewFile("CROP_");
        mCropFilePath = cropFile.getAbsolutePath();
        mCropFileName = cropFile.getName();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The input is shared through createFileUri, with read permission from the flags below.
        intent.setDataAndType(createFileUri(new File(inputFilePath)), "image/*");
        intent.putExtra("crop", "true");
        // Aspect ratio and output size both come from width and height; for example, 300 x 200
        // asks for a 3:2 crop saved at 300 by 200 px.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // The cropped picture is not put into the result intent; it is read from the crop file
        // instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    public void setCameraFilePath(String cameraFilePath) {
        mCameraFilePath = cameraFilePath;
    }

    public String getCameraFileName() {
        return mCameraFileName;
    }

    public void setCameraFileName(String cameraFileName) {
        mCameraFileName = cameraFileName;
    }

    public String getCropFilePath() {
        return mCropFilePath;
    }

    public void setCropFilePath(String cropFilePath) {
        mCropFilePath = cropFilePath;
    }

    public String getCropFileName() {
        return mCropFileName;
    }

    public void setCropFileName(String cropFileName) {
        mCropFileName = cropFileName;
    }

    /**
     * Deletes the file if it exists and forgets its path; mCameraFileName keeps its old value.
     */
    public void deleteCameraFile() {
        deleteFile(mCameraFilePath);
        mCameraFilePath = null;
    }

    public void deleteCropFile() {
        deleteFile(mCropFilePath);
        mCropFilePath = null;
    }

    /**
     * A null or empty path and a file that does not exist are both ignored, and the result of
     * delete() is not checked.
     */
    private static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * A Uri for the file that other apps may open (through the app's file provider).
     */
    public static Uri createFileUri(File file) {
        return CommonMethod.createFileUri(file);
    }

    /**
     * The file path behind a picture Uri (a file Uri, or a media store content Uri); null when
     * it cannot be found.
     */
    public static String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain path, like a file Uri.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            Cursor cursor = null;
            try {
                // Queries the DATA column through the application context, so no Activity is
                // needed. A cursor with no rows, or without that column, falls through to null.
                cursor = AppContext.getAppContext().getContentResolver()
                        .query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } finally {
                // Runs on every exit, including the early return with the found path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Call this from the activity's onSaveInstanceState; a null helper or bundle does nothing.
     */
    public static void onSaveInstanceState(BGAPhotoHelper photoHelper, Bundle savedInstanceState) {
        if (photoHelper != null && savedInstanceState != null) {
            savedInstanceState.putString(STATE_KEY_CAMERA_FILE_PATH, photoHelper.mCameraFilePath);
            savedInstanceState.putString(STATE_KEY_CAMERA_FILE_NAME, photoHelper.mCameraFileName);
            savedInstanceState.putString(STATE_KEY_CROP_FILE_PATH, photoHelper.mCropFilePath);
            savedInstanceState.putString(STATE_KEY_CROP_FILE_NAME, photoHelper.mCropFileName);
        }
    }

    /**
     * Call this before handling an activity result after recreation; otherwise the new helper's
     * getters return null.
     */
    public static void onRestoreInstanceState(BGAPhotoHelper photoHelper, Bundle savedInstanceState) {
        if (photoHelper != null && savedInstanceState != null) {
            photoHelper.mCameraFilePath = savedInstanceState.getString(STATE_KEY_CAMERA_FILE_PATH);
            photoHelper.mCameraFileName = savedInstanceState.getString(STATE_KEY_CAMERA_FILE_NAME);
            photoHelper.mCropFilePath = savedInstanceState.getString(STATE_KEY_CROP_FILE_PATH);
            photoHelper.mCropFileName = savedInstanceState.getString(STATE_KEY_CROP_FILE_NAME);
        }
    }
}
