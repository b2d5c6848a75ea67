/*
 * Collects a text and up to nine pictures and posts them as a story. The picture picker and the
 * full-screen viewer both return with REQUEST_CODE_ADD_PIC, and onActivityResult loads their
 * "select_result" list into the grid adapter. On post, the text and pictures are checked first.
 * Each picture is then uploaded through UploadFlowerStoryModel, and once all have finished, the
 * returned file names are joined with commas and sent with addStory. The commit reply comes back
 * through OnMessageResponse, which closes the screen on success.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E9_CommentAddImageGridAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.model.UploadFlowerStoryModel;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B11_UploadArticleActivity extends BaseActivity
        implements BusinessResponse {

    /**
     * Request code shared by the picker and the viewer, so onActivityResult handles both results
     * the same way.
     */
    private static final int REQUEST_CODE_ADD_PIC = 101;
    private static final int MAX_SELECTED_COUNT = 9;//最大选择数

    private UploadFlowerStoryModel model;
    private EditText mContentInputView;

    private E9_CommentAddImageGridAdapter mImageGridAdapter;
    /**
     * Raw list of the selected picture paths as last returned under "select_result". It is handed
     * to the picker as its default selection and to the viewer as its data, and each result
     * replaces it rather than appending to it.
     */
    private ArrayList mImageList;
    /**
     * File names from successful uploads, added by the per-image callbacks and cleared at the
     * start of every upload run.
     */
    private List<String> uploadedImageUrlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b11_upload_article_activity);
        initGlobal();
        initView();
    }

    private void initGlobal() {
        model = new UploadFlowerStoryModel(this);
        model.addResponseListener(this);
        uploadedImageUrlList = new ArrayList<>();
        mImageList = new ArrayList<>();
    }

    private void initView() {
        setTopBack(mClickLsitener);
        setTopTitle(R.string.flower_life_upload);
        findViewById(R.id.post).setOnClickListener(mClickLsitener);
        findViewById(R.id.upload_article_add_pic).setOnClickListener(mClickLsitener);
        mContentInputView = (EditText) findViewById(R.id.upload_article_reason_input);

        //初始化gridview
        ScrollGridView mGridView = (ScrollGridView) findViewById(R.id.gridview);
        mImageGridAdapter = new E9_CommentAddImageGridAdapter(this);
        mImageGridAdapter.setMaxLimitCount(MAX_SELECTED_COUNT);
        mGridView.setAdapter(mImageGridAdapter);
        mImageGridAdapter.setOnClickListener(mClickLsitener);
    }

    private void fillListPicItem() {
        ImageView mAddPicImagView = (ImageView) findViewById(R.id.upload_article_add_pic);
        ScrollGridView mGridView = (ScrollGridView) findViewById(R.id.gridview);
        // The grid is shown only when the adapter count is above one; with a count of 0 or 1 the
        // grid is hidden and the single add-picture button is shown.
        boolean visibility = mImageGridAdapter.getCount() > 1;
        mAddPicImagView.setVisibility(visibility ? View.GONE : View.VISIBLE);
        mGridView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void post() {
        TextView mContentText = (TextView) findViewById(R.id.upload_article_reason_input);
        String content = mContentText.getText().toString();
        // Checks run in order and stop at the first failure: empty text, then a length
        // Tools.checkArticleWordLengthOutRange rejects, then fewer than one real picture in the
        // adapter.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.hint_article_upload);
        } else if (Tools.checkArticleWordLengthOutRange(content)) {
            showToast(R.string.flower_story_max_length);
        } else if (mImageGridAdapter.getRealCount() < 1) {
            showToast(R.string.please_add_story_image);
        } else {
            Tools.hideInputMethod(this);

            final MyProgressDialog pd = new MyProgressDialog(this, getString(R.string.hold_on));
            pd.show();
            uploadImage(new Callback() {
                @Override
                public void callback(Object... args) {
                    // This callback can run more than once, because every failed image calls it,
                    // so the dialog is dismissed only while it is still showing.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    // Only a call with a non-null first argument goes on to addStory; a failed
                    // upload calls back with no arguments, which leaves the story unsent.
                    if (args != null && args.length > 0 && args[0] != null) {
                        Iterator imageNames = uploadedImageUrlList.iterator();
                        String temp = "";
                        while (imageNames.hasNext()) {
                            String file_name = (String) imageNames.next();
                            // Example: names "a.jpg" and "b.jpg" build "a.jpg,b.jpg,", and the
                            // trailing comma is cut below to give "a.jpg,b.jpg"; an empty list
                            // leaves "" unchanged.
                            temp += file_name + ",";
                        }
                        if (temp.length() > 1) {
                            temp = temp.substring(0, temp.length() - 1);
                        }
                        model.addStory(content, temp);
                    }
                }
            });
        }
    }


    private void uploadImage(final Callback callback) {
        if (mImageGridAdapter.getCount() == 0) {
            callback.callback(false);
        } else {
            // Clearing here keeps names from an earlier attempt out of the joined list.
            uploadedImageUrlList.clear();
            // A fresh model is created and registered for this run; the uploaded count it keeps
            // and the later addStory call both go to this instance.
            model = new UploadFlowerStoryModel(this);
            model.addResponseListener(this);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // The loop only issues the upload requests and returns null at once; results
                    // arrive later through the per-image callbacks.
                    List<String> list = mImageGridAdapter.getImageList();
                    // size is taken once, so every callback compares the uploaded count against
                    // the number of pictures at the start of the run.
                    final int size = list.size();
                    for (String imagePath : list) {
                        model.uploadImage(imagePath, "article", new Callback() {
                            @Override
                            public void callback(Object... args) {
                                ImageUploadResultEntity entity = (ImageUploadResultEntity) args[0];
                                if (entity != null && entity.getData() != null) {
                                    uploadedImageUrlList.add(entity.getData().getFile_name());
                                    // Each success raises the model's count, and the outer
                                    // callback receives true only when
                                    // uploadedAllCommentImage(size) reports all done, e.g. on the
                                    // third success of three.
                                    model.addUploadedImageCount();
                                    if (model.uploadedAllCommentImage(size)) {
                                        callback.callback(true);
                                    }
                                } else {
                                    // A null entity or null data counts as a failure and calls
                                    // back with no arguments.
                                    callback.callback();
                                }
                            }
                        });
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                }
            }.execute();
        }
    }

    private View.OnClickListener mClickLsitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle b = null;
            switch (v.getId()) {
                case R.id.image://标记展示图片
                    // Uses the position stored on the clicked cell under tag_click_pos, so the
                    // viewer opens at that picture with the whole list.
                    final int pos = (int) v.getTag(R.id.tag_click_pos);
                    ArrayList imageList = mImageList;
                    b = new Bundle();
                    b.putSerializable("extra_data", imageList);
                    b.putInt("extra_pos", pos);
                    toActivityForResult(ImageDisplayActivity.class, b, REQUEST_CODE_ADD_PIC);
                    break;
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.upload_article_add_pic:
                // The standalone add button and the grid's cover view both open the picker with
                // the current selection and the limit of nine.
                case R.id.image_view_text_cover:
                    b = new Bundle();
                    b.putSerializable("max_select_count", MAX_SELECTED_COUNT);
                    b.putSerializable("default_list", mImageList);
                    toActivityForResult(MultiImageSelectorActivity.class, b, REQUEST_CODE_ADD_PIC);
                    break;
                case R.id.post:
                    post();
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, from the picker or the viewer, replaces the selection; a cancelled result
        // leaves the list and grid as they were.
        if (resultCode == RESULT_OK) {
            mImageList = (ArrayList) data.getSerializableExtra("select_result");
            mImageGridAdapter.setList(mImageList);
            fillListPicItem();
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the commit reply is handled here; replies for any other URL are ignored.
        if (url.endsWith("/share/commit")) {
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
                // On success the screen shows a toast and closes; otherwise the server's
                // error_desc is shown and the screen stays open so the post can be retried.
                if (entity.getStatus().isSuccess()) {
                    showToast(R.string.flower_story_add_success);
                    finish();
                } else {
                    showToast(entity.getStatus().getError_desc());
                }
            }
        }
    }


}
