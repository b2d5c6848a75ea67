/*
 * Shows a product category screen with a list of category names beside a content pane made of a
 * banner, a hot-tag grid and a tag list. On creation it builds the views and adapters, registers
 * itself as the response listener of ClassifyModel and requests the category list. The
 * category-list reply fills the name list and, while no category has been picked, loads content
 * for the first one. The adapters share one Handler: code 1 reloads the content pane for the
 * chosen category, and codes 2 and 3 open a product list. The content reply fills the banner, hot
 * and tag sections.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B14_ProductClassifyHotAdapter;
import com.cytatix.ecmobile.adapter.B14_ProductClassifyNameAdapter;
import com.cytatix.ecmobile.adapter.B14_ProductClassifyTagAdapter;
import com.cytatix.ecmobile.entity.B14_ProductClassifyContentHotItem;
import com.cytatix.ecmobile.entity.B14_ProductClassifyContentHotItemCell;
import com.cytatix.ecmobile.entity.B14_ProductClassifyContentTagItem;
import com.cytatix.ecmobile.entity.ProductClassifyContentEntity;
import com.cytatix.ecmobile.entity.ProductClassifyNameEntity;
import com.cytatix.ecmobile.entity.ProductClassifyNameItem;
import com.cytatix.ecmobile.entity.SubcategoryItem;
import com.cytatix.ecmobile.model.ClassifyModel;
import com.cytatix.ecmobile.protocol.ClassifyContentRequest;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecombile.request.BaseRequest;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.utils.ViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B14_ProductClassifyActivity extends BaseActivity implements
        BusinessResponse {

    private TextView mHotName;
    private ScrollGridView mHotGridView;
    private ListView classifyNameList;
    private ScrollListView mTagGridView;
    private ImageView bannerImage;

    private B14_ProductClassifyNameAdapter nameAdapter;
    private B14_ProductClassifyHotAdapter hotAdapter;
    private B14_ProductClassifyTagAdapter tagAdapter;

    private ClassifyModel mClassifyModel;
    /**
     * Index of the chosen category, copied from nameAdapter on each code-1 message; it is
     * reapplied when the name list reloads, and while it is 0 the first category's content is
     * fetched automatically.
     */
    private int selected = 0;

    /**
     * Assigned only in the code-1 branch, and passed as the category id when a subcategory is
     * clicked.
     */
    private String cate_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b14_productclassify);
        initView();
    }

    // 1: category selected, 2: hot item clicked, 3: subcategory clicked
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Reading the index before loading keeps the highlight in place if the
                    // category list reply is handled again later.
                    selected = nameAdapter.getSelected();
                    ProductClassifyNameItem nameItem = (ProductClassifyNameItem) msg.obj;
                    cate_id = nameItem.getType_id();
                    getContent(nameItem.getType_id());
                    break;
                case 2:
                    B14_ProductClassifyContentHotItemCell hotItemCell = (B14_ProductClassifyContentHotItemCell) msg.obj;
                    // A hot cell carries its own filter with both the attribute value id and the
                    // category id, so unlike code 3 it does not depend on the current cate_id.
                    CommonAction.toProductListActivityByKey(B14_ProductClassifyActivity.this, hotItemCell.getFilter().getAttr_value_id(), hotItemCell.getFilter().getCate_id());
                    break;
                case 3:
                    SubcategoryItem subcategoryItem = (SubcategoryItem)msg.obj;
                    CommonAction.toProductListActivityByKey(B14_ProductClassifyActivity.this, subcategoryItem.getKey(), cate_id);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The reply arrives asynchronously through OnMessageResponse, because this activity registered
     * itself with the model in initView.
     */
    private void getContent(String type) {
        ClassifyContentRequest request = new ClassifyContentRequest(this);
        request.setGoods_type(type);
        mClassifyModel.getClassifyContent(request);
    }

    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
            }
        }
    };


    private void initView() {
        setTopBack(mClickLsitener);
        setTopTitle("分类");
        mHotGridView = (ScrollGridView) findViewById(R.id.classify_content_item_hot);
        mTagGridView = (ScrollListView) findViewById(R.id.classify_content_item_tag);
        mTagGridView.setDivider(null);
        classifyNameList = (ListView) findViewById(R.id.classify_name);
        nameAdapter = new B14_ProductClassifyNameAdapter(this, handler);
        hotAdapter = new B14_ProductClassifyHotAdapter(this, handler);
        mClassifyModel = new ClassifyModel(this);
        // The listener is added before the first request below, so that the category-list reply is
        // routed back to this activity.
        mClassifyModel.addResponseListener(this);
        classifyNameList.setDivider(null);

        bannerImage = (ImageView) findViewById(R.id.classify_content_bg);

        classifyNameList.setAdapter(nameAdapter);
        mHotGridView.setAdapter(hotAdapter);

        tagAdapter = new B14_ProductClassifyTagAdapter(this, handler);
        mTagGridView.setAdapter(tagAdapter);

        mHotName = (TextView) findViewById(R.id.classify_content_hot_name);

        // Starts the chain: the reply is handled in the "spc/t3" branch, which then fetches the
        // first category's content.
        mClassifyModel.getClassify(new BaseRequest(this));

    }

    private void fillBanner(String url) {
        Glide.with(this)
                .load(url)
                .into(bannerImage);
        // Banner takes 75% of the screen width and keeps a fixed aspect ratio
        ViewUtil.setViewSize(bannerImage,
                (int) (ViewUtil.getScreenWidth(this) * 0.75d),
                (int) ((int) (ViewUtil.getScreenWidth(this) * 0.75d) * 0.336986301369863d));
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (jo != null && jo.toString() != null) {

            // The reply is routed by the ending of the request URL: "spc/t3" carries the category
            // names, and "spc/t2" carries one category's content.
            if (url.endsWith("spc/t3")) {

                ProductClassifyNameEntity classifyNameEntity = gson.fromJson(
                        jo.toString(), ProductClassifyNameEntity.class);
                // Data is used only when the status succeed value is exactly "1"; TextUtils.equals
                // also returns false for a null value, so such replies are dropped.
                if (TextUtils.equals(classifyNameEntity.getStatus().getSucceed(), "1")) {
                    nameAdapter.putData(classifyNameEntity.getData());
                    nameAdapter.setSelected(selected);
                    // When selected is still 0, the first category's id is taken, so an empty data
                    // list would throw IndexOutOfBoundsException here.
                    if (selected == 0)
                        getContent(classifyNameEntity.getData().get(0).getType_id());
                }
            } else if (url.endsWith("spc/t2")) {
                ProductClassifyContentEntity classifyContentEntity = gson.fromJson(jo.toString(), ProductClassifyContentEntity.class);
                if (TextUtils.equals(classifyContentEntity.getStatus().getSucceed(), "1")) {
                    // Each section is checked on its own, so a missing banner still lets the hot
                    // and tag sections fill; only the first banner image is shown.
                    if (classifyContentEntity.getData() != null &&
                            classifyContentEntity.getData().getBanners() != null &&
                            !classifyContentEntity.getData().getBanners().isEmpty())
                        fillBanner(classifyContentEntity.getData().getBanners().get(0).getImage());
                    if (classifyContentEntity.getData() != null &&
                            classifyContentEntity.getData().getHot_tag() != null)
                        fillHot(classifyContentEntity.getData().getHot_tag());
                    if (classifyContentEntity.getData() != null &&
                            classifyContentEntity.getData().getTag_list() != null)
                        fillTag(classifyContentEntity.getData().getTag_list());
                }
            }

        }

    }

    private void fillTag(List<B14_ProductClassifyContentTagItem> list) {
        // The tag list goes to the adapter that was given the shared handler in initView.
        tagAdapter.putData(list);
    }

    private void fillHot(B14_ProductClassifyContentHotItem hotItem) {
        // The hot section's heading text comes from the tag name, and its cells feed the hot
        // grid's adapter.
        mHotName.setText(hotItem.getTag_name());
        hotAdapter.putData(hotItem.getList());
    }
}
