/*
 * Lists the member goods of one package row, building each row from c0_shopcar_item with name,
 * prices, count, remind tips, image and attributes. Every check box takes the single checked flag
 * passed to the constructor rather than a value per item. User actions go to the given Handler
 * with the parent's what codes (1 delete, 2 count, 3 image, 4 check), keyed by goods id. For
 * what=2 the new count itself is sent in arg2. setShowCheckBox(false) hides the editing controls
 * on rows built afterwards.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.ShopCarListenner;
import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B2_ProductDetailPropertiesEntity;
import com.cytatix.ecmobile.entity.ShopCarEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.view.GoodsNumSelectorView;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C0_New_ShoppingCartNormalAdapter extends BaseAdapter

{

    public static class ViewHolder {
        private ImageView shopCarDustbin;
        private CheckBox shopCarCheck;
        private ImageView shopCarImg;
        private TextView shopCarName;
        private TextView shopCarGoodsPrice;
        private TextView shopCarMarkPrice;
        private TextView shopDesText;
        private GoodsNumSelectorView shopCarNumSelect;
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater inflater;
    public static Map<Integer, Boolean> isSelected = new HashMap<>();
    private SharedPreferences shared;
    String imageType;
    private Handler handler;
    /**
     * Set once by the constructor and applied to the check box of every row.
     */
    private boolean check;

    /**
     * Member goods in display order; only putData replaces them.
     */
    public List<ShopCarEntity.ShopCartGoodEntity> list;


    public static int CART_CHANGE_REMOVE = 1;
    public static int CART_CHANGE_MODIFY = 2;
    public static int CART_CHANGE_CHANGE1 = 3;
    public static int CART_CHANGE_CHANGE2 = 4;

    private int i;
    private MyDialog mDialog; // 对话框
    public Handler parentHandler;
    private boolean showCheckBox = true; // 是购物车还是确认订单

    /**
     * handler may be null, in which case no messages are sent.
     */
    public C0_New_ShoppingCartNormalAdapter(Context context, Handler handler, boolean checked) {
        super();
        this.context = context;
        list = new ArrayList();
        inflater = LayoutInflater.from(context);
        shared = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        this.handler = handler;
        imageType = shared.getString("imageType", "mind");
        this.check = checked;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShopCarEntity.ShopCartGoodEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id.
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        context.getResources();
        final ShopCarEntity.ShopCartGoodEntity entity = getItem(position);
        return getNormalCartView(entity, position);
    }

    /**
     * Sets only arg1, to the parsed goods id; arg2 keeps the Message default of 0.
     */
    private void sendDeleteMsg(ShopCarEntity.ShopCartGoodEntity entity) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = Tools.parseInt(entity.getGoods_id());
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Unlike the parent adapter's what=2, this carries the new count in arg2 rather than an
     * add/remove flag. For example, a selector set to "5" sends arg2 5.
     */
    private void sendCartNumChangeMsg(ShopCarEntity.ShopCartGoodEntity entity, String num) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = Tools.parseInt(entity.getGoods_id());
        msg.arg2 = Tools.parseInt(num);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts what=4 with arg2 set to 1 for checked and 0 for unchecked.
     */
    private void sendCartItemCheckMsg(ShopCarEntity.ShopCartGoodEntity entity, boolean b) {
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = Tools.parseInt(entity.getGoods_id());
        if (b) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    // 单品和套餐的 共同设置点击事件和设置数据的参数
    private void setClickListener(ImageView dustbin, GoodsNumSelectorView goodsSelect, CheckBox checkBox, final ShopCarEntity.ShopCartGoodEntity item) {
        // Each listener captures the same item, so a row's events always refer to the goods it was
        // built for.
        dustbin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDeleteMsg(item);
            }
        });
        goodsSelect.setListenner(new ShopCarListenner() {
            @Override
            public void shopCarNum(String s) {
                sendCartNumChangeMsg(item, s);
            }
        });
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendCartItemCheckMsg(item, isChecked);
            }
        });
    }


    private View getNormalCartView(final ShopCarEntity.ShopCartGoodEntity item, int position) {
        View inflate = inflater.inflate(R.layout.c0_shopcar_item, null);
        ImageView shopCarDustbin = (ImageView) inflate.findViewById(R.id.shopcar_dustbin); // 垃圾桶
        GoodsNumSelectorView shopCarNumSelect = (GoodsNumSelectorView) inflate.findViewById(R.id.shopcar_num_select); // 数量选择
        CheckBox shopCarCheck = (CheckBox) inflate.findViewById(R.id.shopcar_check); // checkBox
        TextView shopCarGoodsPrice = (TextView) inflate.findViewById(R.id.shopcar_goods_price); // 商品价格
        // In read-only mode the check box keeps its space as INVISIBLE, the plain count view
        // appears, and the dustbin and selector are removed.
        shopCarCheck.setVisibility(showCheckBox ? View.VISIBLE : View.INVISIBLE); // 购物车和订单确认页面选择
        inflate.findViewById(R.id.shopcar_num).setVisibility(showCheckBox ? View.GONE : View.VISIBLE); // 购物车和订单确认页面选择
        shopCarDustbin.setVisibility(showCheckBox ? View.VISIBLE : View.GONE); // 购物车和订单确认页面选择
        shopCarNumSelect.setVisibility(showCheckBox ? View.VISIBLE : View.GONE); // 购物车和订单确认页面选择
        ImageView shopCarImg = (ImageView) inflate.findViewById(R.id.shopcar_img); // 图片
        TextView shopCarMarkPrice = (TextView) inflate.findViewById(R.id.shopcar_mark_price); // 原价
        TextView shopCarTips = (TextView) inflate.findViewById(R.id.shopcar_tips); // tips
        Tools.strikeThruFlag(shopCarMarkPrice);
        TextView shopCarName = (TextView) inflate.findViewById(R.id.shopcar_name); // 商品名
        ScrollListView shopCarAttr = (ScrollListView) inflate.findViewById(R.id.shopcar_attr); // 特性
        // Attributes are shown as they come, without the add-on match entry that the parent
        // adapter builds.
        handleAttrList(shopCarAttr, item.getGoods_property());

        // 数据
        if (check) {
            // Applied before the listener is attached near the end of this method, so the initial
            // state posts no what=4 message.
            shopCarCheck.setChecked(true);
        } else {
            shopCarCheck.setChecked(false);
        }
        // Prices are shown as returned, without the currency label that the parent's single-item
        // rows add.
        shopCarGoodsPrice.setText(item.getGoods_promotion_price());
        shopCarMarkPrice.setText(item.getGoods_marketprice());
        shopCarName.setText((item.getGoods_name()));
        shopCarNumSelect.showGoodsNum(item.getGoods_count(), item);
        String tips = item.getRemind();
        if (TextUtils.isEmpty(tips)) {
            shopCarTips.setVisibility(View.GONE);
        } else {
            shopCarTips.setVisibility(View.VISIBLE);
            shopCarTips.setText(tips);
        }
        // Attached only after all values are set, so the listeners see only later user changes.
        setClickListener(shopCarDustbin, shopCarNumSelect, shopCarCheck, item);
        imageLoader.displayImage(item.getGoods_image(), shopCarImg, EcmobileApp.options);
        // 跳转商品详情
        shopCarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // An image tap posts what=3 with the goods id in arg1.
                msg.what = 3;
                msg.arg1 = Tools.parseInt(item.getGoods_id());
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
        return inflate;
    }


    /**
     * goods_property and its attribute list must both be non-null, since setList copies the list
     * with addAll.
     */
    private void handleAttrList(ScrollListView list, ShopCarEntity.CartGoodsProperty goods_property) {
        C0_ShopCartGoodsAttrListAdapter adapter = new C0_ShopCartGoodsAttrListAdapter(context);
        list.setAdapter(adapter);
        List<B2_ProductDetailPropertiesEntity> attr = goods_property.getGoods_attr();
        adapter.setList(attr);
    }


    /**
     * Replaces the contents rather than appending; lists must be non-null.
     */
    public void putData(List<ShopCarEntity.ShopCartGoodEntity> lists) {
        if (list.size() != 0) {
            list.clear();
        }
        list.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * Affects only rows built later; the package adapter calls it before putData.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

}
