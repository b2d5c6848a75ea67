/*
 * Collects a complaint about one order and submits it. The order id comes from the launching
 * Intent, and complaint categories are requested from the server while the screen is built. The
 * user picks a category, types a reason and may attach up to three pictures chosen in a separate
 * picker. On submit, post checks the text and the category, shows a progress dialog and hands
 * uploadImage a callback that builds the complaint request from the uploaded file names. Server
 * replies for both the category fetch and the submission arrive in OnMessageResponse, matched by
 * URL suffix.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E10_ComplainCategoryListAdapter;
import com.cytatix.ecmobile.adapter.E9_CommentAddImageGridAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.E10_ComplainCategoryEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.model.ComplainModel;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.cytatix.ecombile.request.ComplainRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请投诉
 *
 */
public class E10_ComplainActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Used both for the picture picker and for ImageDisplayActivity, so onActivityResult handles
     * both alike: any RESULT_OK replaces the picture list with the "select_result" extra.
     */
    private final static int REQUEST_CODE_ADD_PIC = 101;
    private final static int METHOD_BANK = 0;
    private final static int METHOD_ALI = 1;
    private final static int METHOD_BALANCE = 2;
    private final static int TYPE_QUALITY = 0;
    private final static int TYPE_SERVICE = 1;
    private final static int TYPE_DELIVERY = 2;
    public static final String EXTRA_ORDRE_ID = "extra_order_id";
    /**
     * Passed to the picker as max_select_count and to the grid adapter as its limit, and it
     * matches the three picture fields that post fills.
     */
    public static final int MAX_SELECTED_COUNT = 3;

    private int mChooseMethod = METHOD_BANK;
    private int mComplainType = TYPE_QUALITY;
    private E10_ComplainCategoryEntity.ComplainData mCategoryData;
    private E10_ComplainCategoryListAdapter mCategoryListAdapter;
    private E9_CommentAddImageGridAdapter mImageGridAdapter;
    /**
     * Holds the selected picture paths. It is handed to the picker as default_list so the earlier
     * choice comes back preselected, and onActivityResult replaces it wholesale.
     */
    private ArrayList mImageList;
    /**
     * File names the server returned for the current submission, in the order the upload callbacks
     * added them. It is cleared at the start of every uploadImage and read by the post callback.
     */
    private List<String> uploadedImageUrlList;
    private EditText mNameInputView;
    private EditText mBankInputView;
    private EditText mBankAccountInputView;
    private EditText mAliAccountInputView;
    private EditText mComplainInputView;
    private EditText mReasonInputView;
    private String mOrderId;
    private ComplainModel model;

    /**
     * One listener is shared by the back button, the post button, the picture controls, the
     * category rows and the grid images, and it dispatches on the view id.
     */
    private View.OnClickListener mClickLsitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.post:
                    post();
                    break;
                case R.id.complain_add_pic:
                case R.id.image_view_text_cover:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("max_select_count", MAX_SELECTED_COUNT);
                    bundle.putSerializable("default_list", mImageList);
                    toActivityForResult(MultiImageSelectorActivity.class, bundle, REQUEST_CODE_ADD_PIC);
                    break;
                case R.id.list_item_complain_layout:
                    // Category rows carry their position as the plain tag. choose records it in
                    // the adapter, and post reads it back through getSelectedPos.
                    Integer pos = (Integer) v.getTag();
                    mCategoryListAdapter.choose(pos);
                    break;
                case R.id.image:
                    // Grid images store their position under the R.id.tag_click_pos key rather
                    // than the plain tag. The cast unboxes it, so a missing tag throws here.
                    int p = (int) v.getTag(R.id.tag_click_pos);
                    bundle = new Bundle();
                    bundle.putSerializable("extra_data", mImageList);
                    bundle.putInt("extra_pos", p);
                    toActivityForResult(ImageDisplayActivity.class, bundle, REQUEST_CODE_ADD_PIC);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        initGlobal();
        initView();
    }

    private void initGlobal() {
        // This stays null if the launcher set no extra, and it is passed unchanged to the category
        // fetch and to the complaint request.
        mOrderId = getIntent().getStringExtra(EXTRA_ORDRE_ID);
        model = new ComplainModel(E10_ComplainActivity.this);
        // Registering the activity is what routes server replies to OnMessageResponse.
        model.addResponseListener(this);
        uploadedImageUrlList = new ArrayList();
        mImageList = new ArrayList();
    }

    private void initView() {
        View backButton = findViewById(R.id.top_view_back);
        backButton.setOnClickListener(mClickLsitener);
        View viewComplain = findViewById(R.id.post);
        viewComplain.setOnClickListener(mClickLsitener);
        findViewById(R.id.complain_add_pic).setOnClickListener(mClickLsitener);
        mComplainInputView = (EditText) findViewById(R.id.complain_reason_input);

        TextView textView = (TextView) findViewById(R.id.top_view_text);
        textView.setText(R.string.request_complain);

        ScrollListView listView = (ScrollListView) findViewById(R.id.complain_category_list);
        mCategoryListAdapter = new E10_ComplainCategoryListAdapter(this);
        listView.setAdapter(mCategoryListAdapter);
        mCategoryListAdapter.setOnClickListenener(mClickLsitener);

        ScrollGridView gridView = (ScrollGridView) findViewById(R.id.gridview);
        mImageGridAdapter = new E9_CommentAddImageGridAdapter(this);
        mImageGridAdapter.setMaxLimitCount(MAX_SELECTED_COUNT);
        gridView.setAdapter(mImageGridAdapter);
        mImageGridAdapter.setOnClickListener(mClickLsitener);
        complainChoose(TYPE_QUALITY);
        // The request is asynchronous, so the category list stays empty until the reply reaches
        // updateCategory.
        model.getComplainCategory(mOrderId);
    }

    private void complainPostResultDialog() {
        DialogUtils.showCommonDialog(E10_ComplainActivity.this, R.string.tips, R.string.complain_message, R.string.confirm, new Callback() {
            @Override
            public void callback(Object... objs) {
                // RESULT_OK tells the launching screen that the complaint was accepted.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A blank body is ignored. gson is inherited from BaseActivity.
        if (url.endsWith("/member_complain/get_complain_subject") && !TextUtils.isEmpty(jo.toString().trim())) {//获取投诉分类回调.
            E10_ComplainCategoryEntity entity = gson.fromJson(jo.toString(), E10_ComplainCategoryEntity.class);
            if (entity != null) {
                E10_ComplainCategoryEntity.ComplainData data = entity.getData();
                if (data != null) {
                    updateCategory(data);
                }
            }
        }

        if (url.endsWith("/member_complain/complain_apply") && !TextUtils.isEmpty(jo.toString().trim())) {//提交投诉回调
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            // Success requires the status succeed field to be exactly the string "1"; any other
            // value shows the server's error description as a toast.
            if (TextUtils.equals("1", baseEntity.getStatus().getSucceed())) {
                complainPostResultDialog();
            } else {
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }
        }
    }

    private void updateCategory(E10_ComplainCategoryEntity.ComplainData data) {
        // Keeps the tip text and the subject list taken from the same reply.
        mCategoryData = data;
        TextView complainTip = (TextView) findViewById(R.id.complain_tips);
        complainTip.setText(mCategoryData.getShow_msg());
        mCategoryListAdapter.putData(mCategoryData.getSubject_list());
    }

    /**
     * 申诉选择.
     *
     * @param type 选择的类型.
     */
    private void complainChoose(int type) {

    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // This assumes data is non-null whenever the result is RESULT_OK.
            mImageList = (ArrayList) data.getSerializableExtra("select_result");
            mImageGridAdapter.setList(mImageList);
            fillListPicItem();
        }
    }


    private void fillListPicItem() {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.add_pic_layout);
        ScrollGridView gridView = (ScrollGridView) findViewById(R.id.gridview);
        // The threshold is one, not zero, so a grid that reports a single item still shows the
        // add-picture layout; uploadImage counts pictures with getRealCount instead.
        boolean hasPic = mImageGridAdapter.getCount() > 1;
        viewGroup.setVisibility(hasPic ? View.GONE : View.VISIBLE);
        gridView.setVisibility(hasPic ? View.VISIBLE : View.GONE);
    }

    private void post() {
        final String complainContent = ((TextView) findViewById(R.id.complain_reason_input)).getText().toString();
        // The reason must be 1 to 200 characters long; a 201-character reason gets the same hint
        // as an empty one.
        if (TextUtils.isEmpty(complainContent) || complainContent.length() > 200) {
            showToast(R.string.hint_reason_complain);
            return;
        }

        int complainTypePos = mCategoryListAdapter.getSelectedPos();
        // -1 means no category row has been chosen yet.
        if (-1 == complainTypePos) {
            showToast(R.string.complain_classify);
            return;
        }
        // The content and the category id are captured as final locals, so the callback sends the
        // values from the moment of the tap.
        final String categoryId = mCategoryListAdapter.getItem(complainTypePos).getComplain_subject_id();

        final MyProgressDialog pd = new MyProgressDialog(this, getString(R.string.hold_on));
        pd.show();

        uploadImage(new Callback() {
            @Override
            public void callback(Object... objs) {
                // The dialog is dismissed first on every callback, including the failure path.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // a failed upload reports back without any result
                if (null == objs || objs.length == 0 || objs[0] == null) return;

                ComplainRequest request = new ComplainRequest(E10_ComplainActivity.this);
                request.setOrder_id(mOrderId);
                request.setComplain_subject_content(complainContent);
                request.setComplain_subject_id(categoryId);
                 // The chained checks map the first, second and third names to pic1, pic2 and
                 // pic3; with two names, only pic1 and pic2 are set.
                 if(uploadedImageUrlList.size()>0){
                     request.setComplain_pic1(uploadedImageUrlList.get(0));
                     if(uploadedImageUrlList.size()>1){
                         request.setComplain_pic2(uploadedImageUrlList.get(1));
                     }
                     if(uploadedImageUrlList.size()>2){
                         request.setComplain_pic3(uploadedImageUrlList.get(2));
                     }
                 }
                model.complain(request);
            }
        });
    }

    private void uploadImage(final Callback callback) {
        // Clearing here keeps names from an earlier attempt out of this submission.
        uploadedImageUrlList.clear();
        // Each submission builds a fresh ComplainModel and registers it again, so the uploaded
        // count checked by uploadedAllCommentImage lives on a new instance per attempt. This
        // instance also sends the complaint.
        model = new ComplainModel(E10_ComplainActivity.this);
        model.addResponseListener(this);
        if (mImageGridAdapter.getRealCount() == 0) {
            // With no pictures it calls back at once with false. That value is non-null, so post
            // goes on and sends the complaint without pictures.
            callback.callback(new Object[]{false});
        } else {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Every path is handed to uploadImage in the loop without waiting, and the end
                    // is detected by counting successful callbacks.
                    List<String> images = mImageGridAdapter.getImageList();
                    // The size is captured once so each callback compares the running count with
                    // the total; with three pictures, the third successful callback triggers
                    // callback(true).
                    final int size = images.size();
                    for (String path : images) {
                        model.uploadImage(path,"complain",new Callback() {
                            @Override
                            public void callback(Object... objs) {
                                ImageUploadResultEntity entity = (ImageUploadResultEntity) objs[0];
                                if (null != entity && null != entity.getData()) {
                                    uploadedImageUrlList.add(entity.getData().getFile_name());
                                    model.addUploadedImageCount();
                                    if (model.uploadedAllCommentImage(size))
                                        callback.callback(new Object[]{true});
                                } else {
                                    // The empty argument list is what post treats as a failed
                                    // upload, so it stops without sending.
                                    callback.callback();
                                }
                            }
                        });
                    }
                    // The result is unused, because onPostExecute only calls super.
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                }
            }.execute();
        }
    }
}
