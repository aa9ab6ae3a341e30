/*
 * Shows a list of images in a swipeable full-screen pager and lets the user save the current one
 * to the device's public Pictures storage. onCreate reads the list, start position and offscreen
 * page limit from the launching Intent and binds them to the pager. The save menu item records the
 * current index and image, asks for confirmation, then goes through a storage permission check
 * before download runs. download fetches the original-size file through Glide on a background
 * thread, copies it under Pictures/SampleApp and asks the media scanner to index it. Leaving by
 * back, up or a tap on a photo returns the list under EXTRA_RESULT.
 */
package com.valratia.view.photopickup;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dingapp.andriod.z20.R;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.view.photo.utils.FileUtils;
import com.valratia.view.photopickup.widget.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Main Activity to display photos in full screen.
 */
public class PhotoPreviewSaveActivity extends AppCompatActivity implements PhotoPagerNewAdapter.PhotoViewClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "PhotoPreviewSaveActivity";

    /**
     * Extra keys shared with PhotoPreviewIntent, which writes the photos and current item under
     * these same keys.
     */
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_RESULT = "preview_result";
    public static final String EXTRA_PAGE_LIMIT = "page_limit";
    private ArrayList<SelectImageBean> images;
    private int currentItem = 0;
    private int mIntPageLimit = 0;
    private PhotoPagerNewAdapter mPagerAdapter;
    private ViewPagerFixed mViewPager;
    private static final int REQUEST_SAVE_PHOTO = 101;
    /**
     * Captured when the save item is chosen, so a save that runs later, after the permission
     * dialogs, still uses the photo that was on screen when the user tapped save.
     */
    private int mIntSaveIndex;
    private SelectImageBean mSelectImageBeanSave;


    /**
     * Computed once when the class loads and used only in the success toast text.
     */
    private static final String GOODS_POSTER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SampleApp/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_image_preview);

        // Must run first: it looks up mViewPager and installs the toolbar that
        // updateActionBarTitle relies on.
        initViews();

        // Copying into a new list leaves images empty rather than null when the extra is missing,
        // so the adapter and the title never see null.
        images = new ArrayList<>();
        ArrayList<SelectImageBean> mSelectImageBeans = (ArrayList<SelectImageBean>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (mSelectImageBeans != null) {
            for (int i = 0; i < mSelectImageBeans.size(); i++) {
                images.add(mSelectImageBeans.get(i));
            }
        }
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        // With no extra, the pager keeps up to 5 pages on each side of the current one.
        mIntPageLimit = getIntent().getIntExtra(EXTRA_PAGE_LIMIT, 5);
        mPagerAdapter = new PhotoPagerNewAdapter(this, images);
        mPagerAdapter.setPhotoViewClickListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        // The adapter is set first so the pager has pages to move to; a start index of 0 is used
        // when the extra is absent.
        mViewPager.setCurrentItem(currentItem);
        mViewPager.setOffscreenPageLimit(mIntPageLimit);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The title is refreshed on every scroll callback, so the counter changes
                        // while the finger is still dragging.
                        updateActionBarTitle();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }
                }

        );
        // Sets the title for the first page, since no scroll event has fired yet.
        updateActionBarTitle();
    }

    private void initViews() {
        mViewPager = (ViewPagerFixed) findViewById(R.id.vp_photos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pickerToolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void OnPhotoTapListener(View view, float v, float v1) {
        // A single tap on any photo closes the preview the same way as back, so the result is
        // still delivered.
        onBackPressed();
    }

    /**
     * Updates the title bar to show the current page number, when the photos are swiped.
     */
    public void updateActionBarTitle() {
        // The pager index is 0-based; with the pager on index 0 and 4 images, the string gets 1
        // and 4.
        getSupportActionBar().setTitle(
                getString(R.string.photopicker_image_index, mViewPager.getCurrentItem() + 1, images.size()));
    }

    @Override
    public void onBackPressed() {
        //finish this Activity and return the photos as the result
        Intent it = new Intent();
        // The result always carries the whole list, even when the user made no change.
        it.putExtra(EXTRA_RESULT, images);
        setResult(RESULT_OK, it);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photopicker_menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.photopicker_action_picker_save) {
            // Stores the target now, because savePhoto may be invoked again later by the
            // permission flow rather than straight from this dialog.
            mIntSaveIndex = mViewPager.getCurrentItem();
            mSelectImageBeanSave = images.get(mIntSaveIndex);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.photopicker_confirm_to_save)
                    .setPositiveButton(R.string.photopicker_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            savePhoto();
                        }
                    })
                    .setNegativeButton(R.string.photopicker_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        // The save branch shows the dialog and then also falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @AfterPermissionGranted(REQUEST_SAVE_PHOTO)
    public void savePhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both read and write storage must be granted before any download starts.
        if (EasyPermissions.hasPermissions(this, perms)) {
            try {
                download(mIntSaveIndex, mSelectImageBeanSave);
            } catch (Exception e) {
                UIUtil.showToast("保存图片失败");
            }
        } else {
            // When the stored preference check keyed "STORAGE_PERMISSION" passes, a confirm dialog
            // explains the need and its positive button makes the system request; otherwise only a
            // settings hint toast is shown.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(this), "STORAGE_PERMISSION")) {
                DialogHelp.getConfirmDialog(this, "权限申请", getString(R.string.storage_pic_permission_denied), "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EasyPermissions.requestPermissions(PhotoPreviewSaveActivity.this, getResources().getString(R.string.storage_pic_permission_denied), REQUEST_SAVE_PHOTO, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UIUtil.showToast(PhotoPreviewSaveActivity.this, "请在设置-应用-SampleApp权限中存储权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(PhotoPreviewSaveActivity.this, "请在设置-应用-SampleApp权限中设置存储权限");
            }
        }


    }

    public void download(final int intIndex, final SelectImageBean mSelectImageBean) {
        // Glide's get() blocks until the file is downloaded, so the work has to run in
        // doInBackground and not on the main thread.
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File f = null;
                try {
                    f = Glide.with(PhotoPreviewSaveActivity.this)
                            .load(mSelectImageBean.getUrl())
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File saveFile = new File(rootFile, "SampleApp");
                    if (!saveFile.exists()) {
                        saveFile.mkdirs();
                    }
                    // The position is stored 1-based, so index 2 gives a file named after the
                    // image name with the number 3 added.
                    final String image = mSelectImageBean.getName() + "第" + (intIndex + 1) + "张.jpg";
                    File tarFile = new File(saveFile, image);

                    FileUtils.copy(f, tarFile);

                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(tarFile.getPath()))));
                } catch (Exception e) {
                    // Any download or copy failure is logged, and null is returned.
                    Log.e("download", Log.getStackTraceString(e));
                    f = null;
                }
                // A non-null return means the whole sequence finished, not just the download,
                // because any step failing sets f back to null.
                return f;
            }

            // Runs on the main thread, so toasts are shown from here.
            protected void onPostExecute(File file) {
                if (file == null) {
                    UIUtil.showToast("保存图片失败");
                    return;
                }
                UIUtil.showToastLong("图片保存在" + GOODS_POSTER_PATH);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which passes it to the onPermissionsGranted or
        // onPermissionsDenied callbacks on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        getString(R.string.permissions_required_write_storage);
        // Point the user to the app settings when a permission was denied permanently
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(PhotoPreviewSaveActivity.this, "请在设置-应用-SampleApp权限中设置存储权限");
        }
    }

    @Override
    public Resources getResources() {
        // Each call resets the shared Resources to a default Configuration (for example a font
        // scale of 1), so text and layout ignore user settings such as a larger font size.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    /**
     * Never shows a permission rationale.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }
}
