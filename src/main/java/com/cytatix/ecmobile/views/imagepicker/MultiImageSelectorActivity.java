/*
 * Shows a grid of gallery image paths, with an optional camera cell first, and returns the chosen
 * paths in mSelected. onCreate reads the extras and builds the views, then loads the paths on a
 * worker thread if the storage or media permission is held, or requests it and loads in
 * onRequestPermissionsResult. The loaded list reaches the UI thread through showImages, which
 * replaces mImages whole. In single mode a grid tap or a camera photo replaces the selection and
 * finishes at once; in multi mode taps toggle paths up to mMaxCount, and the done button or a
 * camera photo finishes. Because the camera cell takes position 0, the adapter shifts image
 * positions by one.
 */
package com.cytatix.ecmobile.views.imagepicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.bumptech.glide.Glide;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the phone's gallery, newest first, or takes a photo. Extras: max_select_count
 * (default 9), select_count_mode (0 one image, returned at the tap; 1 several, returned by the
 * done button; default 1), show_camera (default true) and default_list (paths already chosen).
 * The chosen paths come back under select_result.
 */
public class MultiImageSelectorActivity extends BaseActivity {

    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String EXTRA_RESULT = "select_result";
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;

    private static final int DEFAULT_MAX_COUNT = 9;
    /**
     * Request codes that keep the camera result apart from the permission result.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE = 101;

    private int mMaxCount;
    private int mMode;
    private boolean mShowCamera;
    /**
     * Read by the adapter for check marks and by updateCommit for the count, and returned as is.
     */
    private ArrayList<String> mSelected = new ArrayList<>();
    /**
     * Replaced whole by showImages and never edited in place.
     */
    private List<String> mImages = new ArrayList<>();
    private ImageGridAdapter mAdapter;
    private TextView mCommitView;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_image_selector);
        initGlobal();
        initView();
        if (hasStoragePermission()) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{storagePermission()}, REQUEST_STORAGE);
        }
    }

    private void initGlobal() {
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX_COUNT);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        ArrayList<String> defaults = (ArrayList<String>) intent.getSerializableExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Defaults are ignored in single mode, so it starts empty. In multi mode they count toward
        // the maximum and come back in the result even when they are not in the grid.
        if (defaults != null && mMode == MODE_MULTI) {
            mSelected.addAll(defaults);
        }
    }

    private void initView() {
        setTopTitle(R.string.image_selector_title);
        setTopBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommitView = (TextView) findViewById(R.id.multi_image_commit);
        // Hidden in single mode, where a tap returns the result at once.
        mCommitView.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
        mCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        mEmptyView = (TextView) findViewById(R.id.multi_image_empty);
        GridView grid = (GridView) findViewById(R.id.multi_image_grid);
        mAdapter = new ImageGridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the camera cell is shown it is position 0; every other position goes
                // through getItem, which takes one off.
                if (mShowCamera && position == 0) {
                    // No output file is given, so the camera's picture arrives as a small bitmap
                    // in the result extras, handled in onActivityResult.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    onImageClick(mAdapter.getItem(position));
                }
            }
        });
        // Shows the count with defaults included and disables the button while nothing is chosen.
        updateCommit();
    }

    private String storagePermission() {
        // On API level 33 and above the media images permission, below it external storage read.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            if (hasStoragePermission()) {
                loadImages();
            } else {
                // A refusal shows an empty list, leaving only the camera cell if enabled, and the
                // empty text.
                showImages(new ArrayList<String>());
            }
        }
    }

    /**
     * Reads the image paths off the main thread, newest first.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> images = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // The DATA column holds each image's file path, and the sort puts the most
                    // recently added first.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows with a null path or a file that no longer exists are skipped.
                        if (path != null && new File(path).exists()) {
                            images.add(path);
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Views may only be touched on the main thread, and the finished list is handed
                // over whole.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showImages(images);
                    }
                });
            }
        }).start();
    }

    private void showImages(List<String> images) {
        mImages = images;
        mAdapter.notifyDataSetChanged();
        // The empty text depends only on images, not on the camera cell.
        mEmptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onImageClick(String path) {
        if (mMode == MODE_SINGLE) {
            // Single mode keeps one path at most and returns it straight away.
            mSelected.clear();
            mSelected.add(path);
            finishWithResult();
            return;
        }
        // Tapping a chosen image unselects it. At the maximum, for example 9 chosen with max 9, a
        // new one is refused with a toast and nothing else changes.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            ToastUtil.showMessage(getString(R.string.image_selector_max, mMaxCount));
            return;
        } else {
            mSelected.add(path);
        }
        // The adapter redraws so the check marks follow mSelected.
        mAdapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        // Filled with the chosen count and the maximum, for example 3 and 9.
        mCommitView.setText(getString(R.string.image_selector_commit, mSelected.size(), mMaxCount));
        mCommitView.setEnabled(!mSelected.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Holds the defaults and any camera file as well as grid taps.
        data.putStringArrayListExtra(EXTRA_RESULT, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or a result without extras leaves everything as it was.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // Without an output file the camera hands back a small picture, kept in a file here.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        if (photo == null) {
            return;
        }
        // A full selection in multi mode drops the photo before any file is written.
        if (mMode == MODE_MULTI && mSelected.size() >= mMaxCount) {
            ToastUtil.showMessage(getString(R.string.image_selector_max, mMaxCount));
            return;
        }
        // The external cache is used when present, else the internal cache; the time in
        // milliseconds keeps each file name apart.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "photo_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the selection is left unchanged; the finally block still closes
            // the stream.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A photo replaces the selection in single mode and is added in multi mode, and in both
        // cases the activity finishes at once.
        if (mMode == MODE_SINGLE) {
            mSelected.clear();
        }
        mSelected.add(file.getAbsolutePath());
        finishWithResult();
    }

    class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            // Positions are shifted past the camera cell; position 0 with the camera shown would
            // give index -1, so callers handle that cell first.
            return mImages.get(mShowCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating against the parent without attaching lets the grid's layout params
                // apply.
                convertView = getLayoutInflater().inflate(R.layout.multi_image_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.multi_image_item_image);
            View camera = convertView.findViewById(R.id.multi_image_item_camera);
            View check = convertView.findViewById(R.id.multi_image_item_check);
            // A recycled cell may last have shown the other kind, so each branch sets the
            // visibility of every part.
            if (mShowCamera && position == 0) {
                camera.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                check.setVisibility(View.GONE);
                return convertView;
            }
            String path = getItem(position);
            camera.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(image);
            check.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
            // The mark comes from mSelected, which is why each selection change notifies the
            // adapter.
            check.setSelected(mSelected.contains(path));
            return convertView;
        }
    }
}
