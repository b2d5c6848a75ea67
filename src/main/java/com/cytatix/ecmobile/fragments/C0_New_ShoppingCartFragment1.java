/*
 * Shows the shopping cart as a pull-to-refresh list and keeps it in step with the server.
 * onCreateView builds the view once and first paints the cart from a JSON copy cached in the local
 * database; onResume then asks ShoppingCartModel for the live list. Row actions from the adapter
 * arrive as Handler messages and become model calls for delete, quantity change or selection, or
 * open product details. Each of the five cart endpoints checked in OnMessageResponse replies with
 * the whole cart, which setShopCar renders and which is written back to the cache on success.
 * Checkout opens only when the server reports a chosen count other than "0".
 */
package com.cytatix.ecmobile.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.adapter.C0_New_ShoppingCartAdapter1;
import com.cytatix.ecmobile.entity.ShopCarEntity;
import com.cytatix.ecmobile.fragment.BaseFragmentS;
import com.cytatix.ecmobile.model.ShoppingCartModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.greendao.AppDataEntity;
import com.cytatix.greendao.HomeEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class C0_New_ShoppingCartFragment1 extends BaseFragmentS implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Root view kept across onCreateView calls, so a recreated fragment view reuses the inflated
     * layout and skips initialisation and the cache read.
     */
    private View view;
    private ImageView backImage;
    private TextView titleText;
    private TextView cartTotalGoodsView;
    /**
     * parentView holds the list and bottom bar and emptyView the empty-cart state; setShopCar and
     * onResume switch between them.
     */
    private View parentView;
    private View emptyView;

    private Gson gson;
    private HomeEntity homeEntity;
    /**
     * Cache key entity for the cart JSON, built in loadLoacalData; OnMessageResponse writes into
     * it, so loadLoacalData must run before any reply arrives, which the order in onCreateView
     * ensures.
     */
    private AppDataEntity mAppDataEntity;
    private GreenDaoInstance greenDaoInstance;
    private ImageLoader imageLoader;
    private MyListView carList;
    private View carBottomView;
    private CheckBox carCheck;
    private TextView carTotalText;
    private TextView carSubmitText;
    private C0_New_ShoppingCartAdapter1 adapter;
    Resources resource;
    /**
     * Last parsed cart, from the cache or the latest reply; the submit check and setShopCar both
     * read it.
     */
    ShopCarEntity shopCarEntity;
    private ShoppingCartModel shoppingCartModel;

    private boolean isMeasured = false;
    private Intent intent;
    /**
     * False until the first cart reply; onResume uses it to choose between a visible
     * pull-to-refresh and a quiet reload.
     */
    private boolean loaded;

    String chcur;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            return view;
        }
        // Resources must be fetched before initView, which reads the title string from them.
        initGlobal();
        view = inflater.inflate(R.layout.c0_new_shopping_car, null);
        initView();
        // The cached cart is painted before any network reply, so the screen is not blank while
        // loading.
        loadLoacalData();
        return view;

    }

    private void initView() {
        backImage = (ImageView) view.findViewById(R.id.top_view_back);
        carCheck = (CheckBox) view.findViewById(R.id.car_check);
        carCheck.setOnClickListener(mClickListener);
        backImage.setOnClickListener(mClickListener);
        // 获取上个页面所传值
        chcur= getActivity().getIntent().getStringExtra("chcur");
        backImage.setVisibility(View.VISIBLE);
        titleText = (TextView) view.findViewById(R.id.top_view_text);
        titleText.setText(resource.getString(R.string.shopcar_shopcar));
        emptyView = view.findViewById(R.id.shopping_car_empty_view);
        parentView = view.findViewById(R.id.parent_view);
        carList = (MyListView) view.findViewById(R.id.shopping_car_list);
        carBottomView = view.findViewById(R.id.shopping_car_bottom_view);
        carTotalText = (TextView) view.findViewById(R.id.car_total_text);
        cartTotalGoodsView = (TextView) view.findViewById(R.id.cart_total_goods);
        carSubmitText = (TextView) view.findViewById(R.id.car_submit);
        carSubmitText.setOnClickListener(mClickListener);
        // The adapter gets the handler so its row widgets can post messages back to this fragment.
        adapter = new C0_New_ShoppingCartAdapter1(getActivity(), handler);
        carList.setAdapter(adapter);
        carList.setPullLoadEnable(false);
        carList.setFooterDividersEnabled(false);
        carList.setPullRefreshEnable(true);
        // Pulling down calls onRefresh, which requests the cart list.
        carList.setXListViewListener(this, 0);
        carList.setRefreshTime();
        // The model outlives a recreated view; the fragment registers as its response listener.
        if (shoppingCartModel == null)
            shoppingCartModel = new ShoppingCartModel(getActivity());
        shoppingCartModel.addResponseListener(this);

    }

    private void initGlobal() {
        resource = getResources();
        gson = new Gson();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(getActivity());
        homeEntity = greenDaoInstance.getHomeEntity();
    }

    private void loadLoacalData() {
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_CART, null, "CART", null);
        // The cache is used only when a row exists and its data is non-empty; otherwise nothing is
        // drawn until the server replies.
        if (greenDaoInstance
                .getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(greenDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            shopCarEntity = gson.fromJson(greenDaoInstance
                    .getAppDataEntity(mAppDataEntity).getData(), ShopCarEntity.class);
            setShopCar();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                        getActivity().finish();
                    break;

                case R.id.car_check:
                    if (carCheck.isChecked()) {
                        shoppingCartModel.checkGoods(-1, null, true);
                    } else {
                        shoppingCartModel.checkGoods(-1, null, true);
                    }
                    break;
                case R.id.car_submit:
                    // Checkout needs a parsed cart with data whose choose_goods_num is not "0"; a
                    // missing cart or missing data also falls to the centred no-goods toast.
                    if (shopCarEntity != null && shopCarEntity.getData() != null && !"0".equals(shopCarEntity.getData().getChoose_goods_num())) {
                        intent = new Intent();
                        intent.setClass(getActivity(), New_C1_CheckOutActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        ToastView toast = new ToastView(getActivity(), resource.getString(R.string.no_goods));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
            }

        }
    };

    /**
     * Message codes posted by the adapter: 1 asks to delete the row with id arg1 (arg2 == 1 marks
     * a group), 2 changes a quantity using the bundle keys id, isGroup and isAdd, 3 opens details
     * for goods id arg1, 4 toggles selection of arg1 with arg2 == 1 as the group flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showDeleteDialog(msg.arg1, (msg.arg2 == 1));
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    int goods = bundle.getInt("id");
                    boolean isGroup = bundle.getBoolean("isGroup");
                    boolean isAdd = bundle.getBoolean("isAdd");
                    shoppingCartModel.updateGoods(goods, isGroup, isAdd, null);
                    break;
                case 3://商品详情
                    intent = new Intent();
                    intent.setClass(getActivity(), B2_ProductDetailActivity.class);
                    // The detail screen reads the goods id as a String extra, so the int is
                    // converted.
                    intent.putExtra("good_ids", String.valueOf(msg.arg1));
                    startActivity(intent);
                    break;
                case 4:
                    shoppingCartModel.checkGoods(msg.arg1, (msg.arg2 == 1), false);
                    break;
            }
        }
    };

    /**
     * Deletion happens only on confirm; the cancel callback does nothing, leaving the cart
     * unchanged.
     */
    private void showDeleteDialog(final int rec_id, final boolean isGroup) {
        DialogUtils.showCommonDialog(getActivity(), R.string.del_tips, R.string.confirm_delete_cart, R.string.confirm, R.string.cancel, new Callback() {
            @Override
            public void callback(Object... objs) {
                shoppingCartModel.deleteGoods(rec_id, isGroup);
            }
        }, new Callback() {
            @Override
            public void callback(Object... objs) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a stored user record nothing is loaded on resume.
        UserEntity userEntity = GreenDaoInstance.getGreenDaoInstance(getActivity()).getUserEntity();
        if (userEntity != null) {
            Boolean is_exit = userEntity.getIs_exit();
            // A user flagged as exited gets the empty view; a later successful reply goes through
            // setShopCar, which makes parentView visible again.
            if (is_exit != null && is_exit) {
                emptyView.setVisibility(View.VISIBLE);
                parentView.setVisibility(View.GONE);
            }
            // After the first reply a resume reloads quietly; before it, autoRefresh shows the
            // header and triggers onRefresh.
            if (loaded) {
                shoppingCartModel.cartList();
            } else {
                carList.autoRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(int id) {
        shoppingCartModel.cartList();
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Each of these endpoints returns the full cart, so every one ends the refresh animation
        // and is rendered the same way.
        if (url.endsWith("/cart/get_cart_list") || url.endsWith("/cart/del_cart_goods") || url.endsWith("/cart/edit_cart") || url.endsWith("/cart/cart_goods_selected") || url.endsWith("/cart/update_all_check")) {
            carList.stopRefresh();
            carList.stopLoadMore();
            loaded = true;
            if (!TextUtils.isEmpty(jo.toString())) {
                shopCarEntity = gson.fromJson(jo.toString(), ShopCarEntity.class);
                // Only a successful status is displayed and cached, so the cache keeps the last
                // cart the server accepted.
                if (shopCarEntity.getStatus().isSuccess()) {
                    setShopCar();
                    mAppDataEntity.setData(jo.toString());
                    greenDaoInstance.updateAppDataEntity(mAppDataEntity);
                } else {
                    // After a failed reply to a cart change the cart list is requested again, so
                    // the screen follows the server's state, and the error text is shown.
                    if (!url.endsWith("/cart/get_cart_list"))
                        shoppingCartModel.cartList();
                    ToastUtil.showMessage(shopCarEntity.getStatus().getError_desc());
                }
            }
        } else {
            // Replies from any other URL of the model end in a generic error toast.
            ToastUtil.showMessage("数据错误");
        }
    }

    /**
     * Renders shopCarEntity; a null cart hides the list and shows the empty view.
     */
    public void setShopCar() {
        if (shopCarEntity != null) {
            ShopCarEntity.Data data = shopCarEntity.getData();
            List<ShopCarEntity.ShopCartGoodsGroupEntity> group_list = data.getGroup_list();
            // Empty state when goods_num is "0" or there are no groups; parentView is still shown
            // so the header and totals update.
            if ("0".equals(data.getGoods_num()) || group_list == null || group_list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            parentView.setVisibility(View.VISIBLE);
            // The title carries the goods count in brackets, e.g. goods_num "3" gives the cart
            // title followed by "(3)".
            titleText.setText(resource.getString(R.string.shopcar_shopcar) + "(" + data.getGoods_num() + ")");
            adapter.putData(group_list);
            carTotalText.setText(data.getGoods_amount() + "");
            // Reads as the R.string.g text, the chosen count, then the R.string.jian_product_no
            // text; choose_goods_num "2" puts 2 between the two strings.
            cartTotalGoodsView.setText(resource.getString(R.string.g) + data.getChoose_goods_num() + resource.getString(R.string.jian_product_no));
            // The select-all box mirrors the server's isAllChoosed flag, so it is reset after
            // every reply.
            if (data.isAllChoosed()) {
                carCheck.setChecked(true);
            } else {
                carCheck.setChecked(false);
            }
        } else {
            parentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
