/*
 * Renders shopping-cart rows for a list of goods groups. For each position it picks either a
 * single-item row or a package row, and the package row nests a C0_New_ShoppingCartNormalAdapter
 * for its member goods. Rows change no cart data themselves: delete, count change, image tap and
 * check-box changes are posted as Messages (what 1, 2, 3 and 4) to the Handler given to the
 * constructor. The adapter edits its own list only in putData. showCheckBox switches every row
 * built afterwards between the editable cart layout and a read-only confirm-order layout.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class C0_New_ShoppingCartAdapter1 extends BaseAdapter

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
     * Rows in display order. putData clears and refills it, and getCount, getItem and getView read
     * it.
     */
    public List<ShopCarEntity.ShopCartGoodsGroupEntity> list;


    /**
     * putData clears this, and getCheckedNum counts its entries that equal 1.
     */
    private List<Integer> checks;


    public static int CART_CHANGE_REMOVE = 1;
    public static int CART_CHANGE_MODIFY = 2;
    public static int CART_CHANGE_CHANGE1 = 3;
    public static int CART_CHANGE_CHANGE2 = 4;

    private int i;
    private MyDialog mDialog; // 对话框
    public Handler parentHandler;
    private boolean showCheckBox = true; // 是购物车还是确认订单

    /**
     * handler may be null; every send helper checks it first, so rows then post no messages at
     * all.
     */
    public C0_New_ShoppingCartAdapter1(Context context, Handler handler) {
        super();
        this.context = context;

        list = new ArrayList();
        inflater = LayoutInflater.from(context);
        shared = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        this.handler = handler;
        imageType = shared.getString("imageType", "mind");
        checks = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShopCarEntity.ShopCartGoodsGroupEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an id follows the slot, not the cart entry, when
        // putData changes the order.
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        context.getResources();
        ShopCarEntity.ShopCartGoodsGroupEntity entity = (ShopCarEntity.ShopCartGoodsGroupEntity) getItem(position);

        if (entity.isGroup()) {
            return getPackageCartView(entity, position);
        } else {
            return getNormalCartView(entity, position);
        }
    }

    /**
     * Posts what=1 with the parsed id in arg1, and arg2 set to 1 for a package or 0 for a single
     * item.
     */
    private void sendDeleteMsg(String id, boolean isGroup) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = Tools.parseInt(id);
        msg.arg2 = isGroup ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts what=2 with a Bundle holding id, isGroup and isAdd; only the direction of the change
     * is sent, not the new count.
     */
    private void sendCartNumChangeMsg(String id, boolean isGroup, boolean isAdd) {
        Message msg = new Message();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putInt("id", Tools.parseInt(id));
        data.putBoolean("isGroup", isGroup);
        data.putBoolean("isAdd", isAdd);
        if (handler != null) {
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    private String getId(ShopCarEntity.ShopCartGoodsGroupEntity entity) {
        return entity.getGroup_id();
    }

    /**
     * Posts what=4 with the parsed id in arg1 and the flag as 1 or 0 in arg2.
     */
    private void sendCartItemCheckMsg(String id, boolean b) {
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = Tools.parseInt(id);
        msg.arg2 = b ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    // 单品和套餐的 共同设置点击事件和设置数据的参数
    private void setClickListener(ImageView dustbin, GoodsNumSelectorView goodsSelect, CheckBox checkBox,
                                  final String id, final boolean isGroup, final int orignNum) {
        // Binds all three controls of one row to the same id and isGroup. orignNum is the count
        // shown when the row was built, and it is the baseline for the add/remove direction.
        dustbin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDeleteMsg(id, isGroup);
            }
        });
        goodsSelect.setListenner(new ShopCarListenner() {
            @Override
            public void shopCarNum(String s) {
                // isAdd is true only when the new count exceeds the count at bind time. With
                // orignNum 3, a selection of 4 sends true, while 2 or 3 sends false.
                int num = Tools.parseInt(s);
                sendCartNumChangeMsg(id, isGroup, num - orignNum > 0);
            }
        });
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendCartItemCheckMsg(id, isGroup);
            }
        });
    }


    private View getNormalCartView(final ShopCarEntity.ShopCartGoodsGroupEntity entity, int position) {
        View inflate = inflater.inflate(R.layout.c0_shopcar_item, null);
        // A single-item row uses only the first entry of goods_list, so that list must be
        // non-empty.
        final ShopCarEntity.ShopCartGoodEntity groupEntity = (ShopCarEntity.ShopCartGoodEntity) entity.getGoods_list().get(0);
        ImageView shopCarDustbin = (ImageView) inflate.findViewById(R.id.shopcar_dustbin); // 垃圾桶
        GoodsNumSelectorView shopCarNumSelect = (GoodsNumSelectorView) inflate.findViewById(R.id.shopcar_num_select); // 数量选择
        CheckBox shopCarCheck = (CheckBox) inflate.findViewById(R.id.shopcar_check); // checkBox
        TextView shopCarGoodsPrice = (TextView) inflate.findViewById(R.id.shopcar_goods_price); // 商品价格
        TextView shopCarTIps = (TextView) inflate.findViewById(R.id.shopcar_tips); // 提示

        // In confirm mode the check box becomes INVISIBLE and keeps its layout space, while the
        // dustbin and selector become GONE and take none.
        shopCarCheck.setVisibility(showCheckBox ? View.VISIBLE : View.INVISIBLE); // 购物车和订单确认页面选择
        inflate.findViewById(R.id.shopcar_num).setVisibility(showCheckBox ? View.GONE : View.VISIBLE); // 购物车和订单确认页面选择
        shopCarDustbin.setVisibility(showCheckBox ? View.VISIBLE : View.GONE); // 购物车和订单确认页面选择
        shopCarNumSelect.setVisibility(showCheckBox ? View.VISIBLE : View.GONE); // 购物车和订单确认页面选择

        ImageView shopCarImg = (ImageView) inflate.findViewById(R.id.shopcar_img); // 图片
        TextView shopCarMarkPrice = (TextView) inflate.findViewById(R.id.shopcar_mark_price); // 原价
        Tools.strikeThruFlag(shopCarMarkPrice);
        TextView shopCarName = (TextView) inflate.findViewById(R.id.shopcar_name); // 商品名
        ScrollListView list = (ScrollListView) inflate.findViewById(R.id.shopcar_attr); // 特性
        // Fills the nested attribute list, which may also append a summary entry for add-on
        // matches.
        handleAttrList(list, groupEntity.getGoods_property());

        // 数据
        if (entity.isChoosed()) {
            // The check state is set here, before setClickListener attaches the change listener
            // near the end of this method, so this initial value posts no what=4 message.
            shopCarCheck.setChecked(true);
        } else {
            shopCarCheck.setChecked(false);
        }
        // Both prices get the currency label string as a prefix; the package row shows its price
        // without it.
        shopCarGoodsPrice.setText(context.getString(R.string.chinese_money_label) + groupEntity.getGoods_promotion_price());
        shopCarMarkPrice.setText(context.getString(R.string.chinese_money_label) + groupEntity.getGoods_marketprice());
        shopCarName.setText((groupEntity.getGoods_name()));
        String goodsCount = groupEntity.getGoods_count();
        // The parsed goodsCount is passed below as orignNum, the baseline for the add/remove
        // comparison.
        shopCarNumSelect.setNum(goodsCount);
        String tips = groupEntity.getRemind();
        if (TextUtils.isEmpty(tips)) {
            shopCarTIps.setVisibility(View.GONE);
        } else {
            shopCarTIps.setVisibility(View.VISIBLE);
            shopCarTIps.setText(tips);
        }
        // Single items report the goods id with isGroup false, whereas package rows report
        // group_id with isGroup true.
        setClickListener(shopCarDustbin, shopCarNumSelect, shopCarCheck, groupEntity.getGoods_id(), false, Tools.parseInt(goodsCount));
        imageLoader.displayImage(groupEntity.getGoods_image(), shopCarImg, EcmobileApp.options);
        // 跳转商品详情
        shopCarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image tap posts what=3 with the goods id in arg1.
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = Tools.parseInt(groupEntity.getGoods_id());
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
        return inflate;
    }

    private View getPackageCartView(final ShopCarEntity.ShopCartGoodsGroupEntity entity, int position) {
        // Builds a package row with group name, price and count, plus an inner list of member
        // goods. The nested adapter takes this row's checked state and posts to the same handler.
        View inflate = inflater.inflate(R.layout.c0_shopcar_item_for_package, null);
        ImageView shopCarDustbin = (ImageView) inflate.findViewById(R.id.shopcar_dustbin); // 垃圾桶
        GoodsNumSelectorView shopCarNumSelect = (GoodsNumSelectorView) inflate.findViewById(R.id.shopcar_num_select); // 数量选择
        CheckBox shopCarCheck = (CheckBox) inflate.findViewById(R.id.shopcar_check); // checkBox
        TextView shopCarGoodsPrice = (TextView) inflate.findViewById(R.id.shopcar_goods_price); // 商品价格
        TextView shopCarName = (TextView) inflate.findViewById(R.id.shopcar_name); // 商品名
        ScrollListView listView = (ScrollListView) inflate.findViewById(R.id.shopcar_package_goods_list); // listview
        C0_New_ShoppingCartNormalAdapter listAdapter = new C0_New_ShoppingCartNormalAdapter(context, handler, entity.isChoosed());
        // Read-only mode is set before putData fills the list, so the member rows are built
        // without editing controls.
        listAdapter.setShowCheckBox(false);
        listView.setAdapter(listAdapter);
        listAdapter.putData(entity.getGoods_list());
        // 数据
        if (entity.isChoosed()) {
            shopCarCheck.setChecked(true);
        } else {
            shopCarCheck.setChecked(false);
        }
        shopCarGoodsPrice.setText(entity.getGroup_price());
        shopCarName.setText(entity.getGroup_name());
        // group_count is parsed once, so the selector and the add/remove baseline share the same
        // number.
        int goodsCount = Tools.parseInt(entity.getGroup_count());
        shopCarNumSelect.setNum(String.valueOf(goodsCount));
        setClickListener(shopCarDustbin, shopCarNumSelect, shopCarCheck, entity.getGroup_id(), true, goodsCount);
        return inflate;
    }

    /**
     * goods_property must be non-null. When add-on matches exist, they are folded into one extra
     * attribute entry whose value starts with a space and has one line per match. For example,
     * name Rose, num 3, unit pcs and price 9 give " Rose 3pcs¥9\n\r".
     */
    private void handleAttrList(ScrollListView list, ShopCarEntity.CartGoodsProperty goods_property) {
        C0_ShopCartGoodsAttrListAdapter adapter = new C0_ShopCartGoodsAttrListAdapter(context);
        list.setAdapter(adapter);
        List<B2_ProductDetailPropertiesEntity> attr = goods_property.getGoods_attr();
        List<ShopCarEntity.ShopCartMatchEntity> matchEntities = goods_property.getBouquet_add_match();
        // If getGoods_attr returns null, a new list is made here and the match entry is added
        // whatever handledMatch says. Otherwise the flag is checked first, and setting it stops
        // later redraws from appending the same entry to that list again.
        boolean freshAttr = attr == null;
        if (freshAttr) attr = new ArrayList<>();
        if (matchEntities != null && matchEntities.size() > 0 && (freshAttr || !goods_property.isHandledMatch())) {
            String value = " ";
            for (ShopCarEntity.ShopCartMatchEntity each : matchEntities) {
                value += each.getName() + " " + each.getNum() + each.getUnit() + "¥" + each.getPrice() + "\n\r";
            }
            B2_ProductDetailPropertiesEntity matchEntity = new B2_ProductDetailPropertiesEntity();
            matchEntity.setName(context.getString(R.string.add_match));
            matchEntity.setValue(value);
            attr.add(matchEntity);
            goods_property.setHandledMatch(true);
        }
        adapter.setList(attr);
    }


    /**
     * Replaces the contents rather than appending, and also clears checks. lists must be non-null;
     * an empty list leaves the cart empty.
     */
    public void putData(List<ShopCarEntity.ShopCartGoodsGroupEntity> lists) {
        if (list.size() != 0) {
            list.clear();
        }
        if (checks.size() != 0) {
            checks.clear();
        }
        list.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh by itself; it takes effect on rows built afterwards, such as after the next
     * putData.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Counts the entries of checks that equal 1; other values add nothing, and an empty list gives
     * 0.
     */
    public int getCheckedNum() {
        int count = 0;
        for (Integer each : checks) {
            if (each == 1) {
                count++;
            }
        }
        return count;
    }
}
