/*
 * Full-screen pager that shows a list of image paths or URLs, starting at a given position, in one
 * of two modes. With the top-right button enabled, that button (shown with a bin icon) deletes the
 * current image, and leaving returns the edited list as the activity result. With it disabled, the
 * top bar is hidden and tapping an image closes the screen with an animation. The download button
 * saves the pager's current view as a picture on a background task and reports the saved path. The
 * data list and the adapter's view list are kept index-aligned, so a deletion at the current
 * position removes the matching page.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.tfxk.framework.utils.IntentUtil;
import com.tfxk.framework.utils.InternetUtil;
import com.tfxk.framework.utils.ViewUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageDisplayActivity extends BaseActivity {
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_POS = "extra_pos";
    public static final String EXTRA_SHOW_RIGHT = "extra_show_right";
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Holds the paths from the intent. Entries are removed in place when the user deletes, and
     * this same list is sent back as the result.
     */
    private ArrayList<String> imageListData;
    private int mInitPos;//初始化位置
    private ArrayList<View> bannerListView;
    private ViewPager imagePager;
    private ImageDisplayPagerAdapter bannerPageAdapter;
    private boolean mShowTopRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        initGlobal();
        initView();
    }

    private void initGlobal() {
        imageListData = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_DATA);
        mInitPos = getIntent().getIntExtra(EXTRA_POS, 0);
        // The delete-mode flag defaults to true when the caller does not set it.
        mShowTopRight = getIntent().getBooleanExtra(EXTRA_SHOW_RIGHT, true);
    }

    private void initView() {
        setTopTitle(R.string.preview);
        setTopBack(mClickListener);
        // In delete mode the share slot is reused as the delete button; in view-only mode the
        // whole top bar is hidden.
        if (mShowTopRight) {
            findViewById(R.id.top_view_share).setOnClickListener(mClickListener);
            findViewById(R.id.top_view_share).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.top_view_share)).setImageResource(R.drawable.dustbin);
        } else {
            findViewById(R.id.top_view).setVisibility(View.GONE);
            findViewById(R.id.top_view_share).setVisibility(View.INVISIBLE);
        }
        imagePager = (ViewPager) findViewById(R.id.viewpager);
        int bannerHeight = (int) (Tools.getScreenWidth(this) * 0.484375);
        bannerListView = new ArrayList<View>();
        bannerPageAdapter = new ImageDisplayPagerAdapter();
        imagePager.setAdapter(bannerPageAdapter);
        // The page limit equals the image count so every page stays attached; imageListData must
        // be non-null here.
        imagePager.setOffscreenPageLimit(imageListData.size());
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(imagePager);
        addImageView();
        // The initial page is selected only after addImageView has filled the adapter, so the
        // position refers to an existing page.
        imagePager.setCurrentItem(mInitPos);
        findViewById(R.id.download).setOnClickListener(mClickListener);
    }

    public void addImageView() {
        bannerListView.clear();
        String imagePath;
        for (int i = 0; i < imageListData.size(); i++) {
            imagePath = imageListData.get(i);
            final ImageView bannerImage = (ImageView) LayoutInflater.from(this).inflate(R.layout.b0_index_banner_cell, null);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 非网络图片按本地文件加载
            if (!imagePath.contains("http://") && !imagePath.contains("https://")) {
                imagePath = "file:///"+imagePath;
            }
            CommonAction.loadImage(this, bannerImage, imagePath);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping an image closes the viewer only in view-only mode; in delete mode
                    // taps do nothing.
                    if (!mShowTopRight) {
                        back();
                    }
                }
            });
            bannerPageAdapter.addView(bannerImage);
        }
    }

    @Override
    protected void activityBack() {
        super.activityBack();
        Intent intent = new Intent();
        // The possibly shortened list is always returned with RESULT_OK, whichever mode is active.
        intent.putStringArrayListExtra(EXTRA_RESULT, imageListData);
        setResult(RESULT_OK, intent);
        // Delete mode finishes normally; view-only mode finishes with the custom enter and exit
        // animations.
        if (mShowTopRight) {
            finish();
        } else {
            finishActivityWithAnim(R.anim.anin_in, R.anim.anin_out);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    back();
                    break;
                case R.id.top_view_share: {
                    // The current pager index is also the index into imageListData and the adapter
                    // list, so both removals use it. When the list is already empty, pos is 0 and
                    // the check 0 < 0 skips the delete.
                    int pos = imagePager.getCurrentItem();
                    if (pos < imageListData.size()) {
                        imageListData.remove(pos);
                        bannerPageAdapter.removeViewPos(pos);
                    }
                    break;
                }
                case R.id.download: {
                    final MyProgressDialog myProgressDialog = new MyProgressDialog(ImageDisplayActivity.this, "...");
                    myProgressDialog.show();
                    // saveViewAsImage and scanFile run off the main thread. An IOException leaves
                    // path null, and onPostExecute then shows the failure message instead of the
                    // saved path.
                    InternetUtil.executeTask(new AsyncTask<Object, Object, Object>() {
                        String path;

                        @Override
                        protected Object doInBackground(Object... params) {
                            try {
                                path = ViewUtil.saveViewAsImage(imagePager, EcmobileApp.getPicRootPath());
                                IntentUtil.scanFile(ImageDisplayActivity.this, path);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            myProgressDialog.dismiss();
                            if (path != null) {
                                ToastUtil.showMessage(getString(R.string.screen_shot_success) + path);
                            } else {
                                ToastUtil.showMessage(R.string.compress_pic_failed);
                            }
                        }
                    });
                    break;
                }
            }
        }
    };

    private void back() {
        activityBack();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Both the down and up events of the back key are consumed, and back runs only on
                // the up event, so one press closes the screen once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                }
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Pager adapter over a list of pre-built image views, where the page object for each position
     * is the view itself.
     */
    class ImageDisplayPagerAdapter extends PagerAdapter {
        public List<View> mListViews = new ArrayList<View>();

        public ImageDisplayPagerAdapter() {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With no views left, the container is cleared.
            if (mListViews.size() == 0) {
                container.removeAllViews();
                return;
            }
            // The key object is the page view itself, so it is removed directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position % mListViews.size()));
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Page keys are the views, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page after
            // notifyDataSetChanged. This is what lets a removed image disappear and later pages
            // shift down.
            return POSITION_NONE;
        }

        /**
         * The caller must remove the same index from its own data list to keep both aligned.
         */
        public void removeViewPos(int position) {
            mListViews.remove(position);
            notifyDataSetChanged();
        }

        public void addView(ImageView imageView) {
            mListViews.add(imageView);
            notifyDataSetChanged();
        }
    }
}
