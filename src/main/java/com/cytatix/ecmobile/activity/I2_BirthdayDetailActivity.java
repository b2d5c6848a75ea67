/*
 * Shows one birthday or anniversary record fetched by id: avatar, name, date, solar or lunar
 * label, remaining days, order count and the list of past flower orders. The id arrives in the
 * intent, and onResume asks BirthdayModel for the detail. The reply comes back through
 * OnMessageResponse into updateView, which stores the data and refills the header views and the
 * order list. A shared click listener handles the back, edit and choose-flower buttons plus taps
 * on order rows and goods from the list adapter. A scroll listener fades the header background in
 * as the page scrolls.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.BirthdayOrderListAdapter;
import com.cytatix.ecmobile.entity.BirthdayDetailEntity;
import com.cytatix.ecmobile.entity.I2_BirthdayOrderEntity;
import com.cytatix.ecmobile.model.BirthdayModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class I2_BirthdayDetailActivity extends BaseActivity implements BusinessResponse {
    private BirthdayModel mModel;
    public static final String EXTRA_OBJ = "extra_obj";
    private String mId; // 生日ID
    private BirthdayOrderListAdapter mOrderListAdapter;
    private ScrollListView mOrderListView;
    private ParallaxScrollView mScroller;


    //头部
    private View topViewBg;
    private TextView mTopRightTextView;
    private ImageView avatarView;//头像
    private TextView nameView;//姓名
    private TextView remainDayView;//剩余日期
    private TextView anniversaryView;//纪念日详情
    private TextView dayTypeView;//公历，农历
    private TextView dateView;//日期
    private TextView orderCountView;//xxx条订花记录
    private ImageView sexLabelView;
    /**
     * Holds the last successful detail payload. It stays null until the first reply, and the edit
     * button checks it before opening the edit screen.
     */
    private BirthdayDetailEntity.Data entityData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i2_birthday_detail_activity);
        // mId and mModel are set here, before onResume issues the first request.
        initGlobal();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is re-requested on every resume, so returning from the edit screen reloads
        // the edited record.
        mModel.loadBirthdayDetail(mId);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_right_view://编辑
                    // Editing passes the id and the record's type, which the add screen compares
                    // against "1" to choose its tab. Before any detail has loaded, a reload prompt
                    // is shown instead.
                    if (entityData != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(I2_BirthdayAddActivity.EXTRA_ID, mId);
                        bundle.putString(I2_BirthdayAddActivity.EXTRA_TYPE, entityData.getType());
                        toActivity(I2_BirthdayAddActivity.class, bundle);
                    } else {
                        showToast(R.string.reload_data_please);
                    }
                    break;
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.birthday_detail_choose_flower:
                    CommonAction.toProductListActivity(I2_BirthdayDetailActivity.this, "", "");
                    break;
                case R.id.birthday_detail_order_item_top: {
                    // Order rows carry their I2_BirthdayOrderEntity as the view tag, and its id is
                    // passed to the order detail screen.
                    I2_BirthdayOrderEntity orderEntity = (I2_BirthdayOrderEntity) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_order_info", orderEntity.getId());
                    toActivity(E11_OrderDetailActivity.class, bundle);
                    break;
                }
                case R.id.order_goods_root: {
                    // Goods views store their model under the R.id.tag_model key rather than the
                    // plain tag.
                    I2_BirthdayOrderEntity.BirthdayOrderGoods good = (I2_BirthdayOrderEntity.BirthdayOrderGoods) v.getTag(R.id.tag_model);
                    Bundle bundle = new Bundle();
                    bundle.putString("good_ids", good.getId());
                    toActivity(B2_ProductDetailActivity.class, bundle);
                    break;
                }
            }
        }
    };

    /**
     * A null entity leaves the screen unchanged; otherwise the header and order list are redrawn
     * from its data.
     */
    private void updateView(BirthdayDetailEntity birthdayDetailEntity) {
        if (birthdayDetailEntity != null) {
            entityData = birthdayDetailEntity.getData();
            List<I2_BirthdayOrderEntity> orderEntities = new ArrayList();
            List<I2_BirthdayOrderEntity.BirthdayOrderGoods> orderGoodses = new ArrayList();
            I2_BirthdayOrderEntity entity = new I2_BirthdayOrderEntity();
            entity.setDate("2017-3-02");
            entity.setOrderStatus("已送达");
            entity.setOrderCardContent("时间将证明我对你坚定而又执着的爱，别让时空距离猜疑彼此的真情与信心，坚持到底决不轻言放弃。愚人节快乐笨蛋");
            I2_BirthdayOrderEntity.BirthdayOrderGoods birthdayOrderGoods = new I2_BirthdayOrderEntity.BirthdayOrderGoods();
            birthdayOrderGoods.setImage("http://images.example/a/1/2017/03/1_05435834521646575_418.jpg");
            birthdayOrderGoods.setName("今生今世");
            birthdayOrderGoods.setPrice("99");
            orderGoodses.add(birthdayOrderGoods);
            orderGoodses.add(birthdayOrderGoods);
            entity.setGoods(orderGoodses);
            orderEntities.add(entity);
            orderEntities.add(entity);
            orderEntities.add(entity);
            orderEntities.add(entity);

            orderEntities.add(entity);
            orderEntities.add(entity);
            orderEntities.add(entity);

            // The orders from the server reply are what the empty-view check and the adapter
            // receive.
            orderEntities = entityData.getOrders();

            // When isBoy is true the boy icon is shown; otherwise the girl label is shown.
            sexLabelView.setImageResource(entityData.isBoy() ? R.drawable.icon_sex_boy : R.drawable.icon_girl_label);
            //头像
            ImageLoader.getInstance().displayImage(entityData.getImage(), avatarView, EcmobileApp.options);
            nameView.setText(entityData.getName());
            dateView.setText(entityData.getDate());
            remainDayView.setText(entityData.getRemainDay() + entityData.getAnniversaryDetail());
            anniversaryView.setText(entityData.getAnniversaryDetail());
            // Solar dates get the green label with the solar text; every other type gets the
            // yellow lunar style.
            if (entityData.isSolarType()) {
                dayTypeView.setBackgroundResource(R.drawable.rectangle_solar_green_shap);
                dayTypeView.setTextColor(getResources().getColor(R.color.solar_green));
                dayTypeView.setText(R.string.solar);
            } else {
                dayTypeView.setBackgroundResource(R.drawable.rectangle_lunar_yellow_shap);
                dayTypeView.setTextColor(getResources().getColor(R.color.lunar_yellow));
                dayTypeView.setText(R.string.lunar);
            }

            //订单条数不为0，则展示
            int count = Tools.parseInt(entityData.getOrderCount());
            // With a count of 0 the text is not set, so the view keeps its layout text or the text
            // from an earlier load.
            if (count != 0) {
                orderCountView.setText(count + "条订花记录");
            }
            // The empty view is shown only when the order list has no entries. This needs
            // getOrders to return a list, since size() is called on it.
            if (orderEntities.size() > 0) {//隐藏空视图
                findViewById(R.id.empty_view).setVisibility(View.GONE);
            } else {//空视图显示
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }

            mOrderListAdapter.putData(orderEntities, 1);
            // After the list is refilled, the scroller is sent back to the top.
            mScroller.fullScroll(View.FOCUS_UP);//滚到头部
        }
    }

    private void initView() {
        setTopBack(mClickListener);
        //右侧编辑图标
        findViewById(R.id.top_view_right_view).setOnClickListener(mClickListener);

        topViewBg = findViewById(R.id.top_view_1_bg);
        mTopRightTextView = (TextView) findViewById(R.id.top_right_text);
        avatarView = (ImageView) findViewById(R.id.birthday_detail_avatar);
        nameView = (TextView) findViewById(R.id.birthday_detail_name);
        remainDayView = (TextView) findViewById(R.id.birthday_detail_remain_day);
        anniversaryView = (TextView) findViewById(R.id.birthday_detail_anniversary_detail);
        dayTypeView = (TextView) findViewById(R.id.birthday_detail_day_type);
        dateView = (TextView) findViewById(R.id.birthday_detail_date);
        orderCountView = (TextView) findViewById(R.id.birthday_detail_order_count);
        sexLabelView = (ImageView) findViewById(R.id.birthday_detail_sex_label);

        findViewById(R.id.birthday_detail_choose_flower).setOnClickListener(mClickListener);//立即选花
        mOrderListView = (ScrollListView) findViewById(R.id.birthday_detail_order_list);
        mOrderListAdapter = new BirthdayOrderListAdapter(this);
        mOrderListView.setAdapter(mOrderListAdapter);
        // The adapter gets the same listener, which is how the order row and goods ids reach the
        // switch in mClickListener.
        mOrderListAdapter.setOnClickListener(mClickListener);
        mScroller = (ParallaxScrollView) findViewById(R.id.scroller);
        // Keeps the embedded list from taking focus away from the parallax scroller.
        mOrderListView.setFocusable(false);
        mScroller.setOnScrollListener(new ParallaxScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ScrollView view, int x, int y, int oldx, int oldy) {
                // The header alpha grows linearly with scroll distance: alpha = |y| × 1.6 / screen
                // height. On a 1920-pixel screen, y = 600 gives 0.5, which keeps the right-hand
                // text white. At y = 960 alpha is 0.8, which switches that text to gray, and alpha
                // reaches 1.0 at y = 1200.
                float alpha = Math.abs((float) y) * 1.6f / Tools.getScreenHeight(I2_BirthdayDetailActivity.this);
                if (alpha > 0.5) {
                    mTopRightTextView.setTextColor(getResources().getColor(R.color.font_color_gray_0));
                } else {
                    mTopRightTextView.setTextColor(getResources().getColor(R.color.white));
                }
                topViewBg.setAlpha(alpha);
            }
        });
    }

    private void initGlobal() {
        // The id is read as a serializable extra and cast to String, so callers must put a String
        // under EXTRA_OBJ.
        mId = (String) getIntent().getSerializableExtra(EXTRA_OBJ);
        mModel = new BirthdayModel(this);
        mModel.addResponseListener(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the detail reply is handled; a failed status is ignored and the screen keeps its
        // previous content.
        if (url.endsWith("holiday/detail")) {
            BirthdayDetailEntity birthdayDetailEntity = gson.fromJson(jo.toString(), BirthdayDetailEntity.class);
            if (birthdayDetailEntity.getStatus().isSuccess()) {
                updateView(birthdayDetailEntity);
            }
        }
    }
}
