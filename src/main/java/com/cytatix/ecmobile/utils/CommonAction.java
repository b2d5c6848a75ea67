/*
 * Static helpers that other screens call to open dialogs, start activities with the extras each
 * target screen reads, look up categories and regions, and load images with Glide. Navigation
 * helpers build an Intent or a Bundle, then either call startActivity with a slide animation or
 * hand the Bundle to BaseActivity.toActivity. The extra keys come from Constant or are literal
 * strings, and the target activity must read them under the same names. The two customer-service
 * dialogs read the stored config entity only when the user confirms. The image helpers that take a
 * String skip empty URLs; the File overload has no such check.
 */
package com.cytatix.ecmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.B2_GroupBuyDetailActivity;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.B9_OrderFlowerActivity;
import com.cytatix.ecmobile.activity.BannerShowWebActivity;
import com.cytatix.ecmobile.activity.BannerWebActivity;
import com.cytatix.ecmobile.activity.C13_ShopHomeActivity;
import com.cytatix.ecmobile.activity.E11_OrderDetailActivity;
import com.cytatix.ecmobile.activity.E11_OrderPayResultActivity;
import com.cytatix.ecmobile.activity.ImageDisplayActivity;
import com.cytatix.ecmobile.activity.VideoPlayerActivityKs;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.ecmobile.entity.Home_CategoryEntity;
import com.cytatix.ecmobile.entity.TopCateEntity;
import com.cytatix.ecombile.request.B1_Product_FilterRequest;
import com.cytatix.greendao.ConfigEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ecmobile.region.Gegion;
import com.ecmobile.region.GegionDao;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共操作
 */
public class CommonAction {

    /**
     * 打开电话拨打提示框
     *
     * @param context
     */
    public static void showPhoneCustomDialog(final Activity context) {
        // The confirm callback runs after DialogUtils has dismissed the dialog, and it reads the
        // phone number from the greenDAO config at that moment, so a config changed while the
        // dialog was open is still used. The empty cancel callback means cancel only closes the
        // dialog.
        DialogUtils.showCommonDialog(context, R.string.phone_title, R.string.phone_custom_tips, R.string.confirm, R.string.cancel, new Callback() {
            @Override
            public void callback(Object... params) {
                String phoneNum;
                ConfigEntity configEntity = GreenDaoInstance.getGreenDaoInstance(context).getConfigEntity();
                phoneNum = configEntity.getConfig_phone();
                // TextUtils.isEmpty covers both null and the empty string; either case shows a
                // toast instead of dialing.
                if (!TextUtils.isEmpty(phoneNum)) {
                    Tools.tel(context, phoneNum);
                } else {
                    ToastUtil.showMessage(R.string.have_no_phone_customer);
                }
            }
        }, new Callback() {
            @Override
            public void callback(Object... params) {
            }
        });
    }

    /**
     * 显示 在线客服 dialog
     *
     * @param context
     */
    public static void showOnlineCustomDialog(final Activity context) {
        DialogUtils.showCommonDialog(context, R.string.phone_title, R.string.online_customer, R.string.confirm, R.string.cancel, new Callback() {
            @Override
            public void callback(Object... params) {
                ConfigEntity configEntity = GreenDaoInstance.getGreenDaoInstance(context).getConfigEntity();
                String onlineCustomer;
                // The customer-service URL comes from the same config entity. When it is present,
                // it opens in BannerWebActivity under the literal "url" key, which equals
                // Constant.URL, with the same right-slide transition the banner product path uses.
                onlineCustomer = configEntity.getConfig_kf_url();
                if (!TextUtils.isEmpty(onlineCustomer)) {
                    Intent intent = new Intent(context, BannerWebActivity.class);
                    intent.putExtra("url", onlineCustomer);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    ToastUtil.showMessage(R.string.have_no_online_customer);
                }
            }
        }, new Callback() {
            @Override
            public void callback(Object... params) {
            }
        });
    }

    /**
     * Returns the first entry whose filter name contains cateName as a substring. The filter list
     * is copied into a new ArrayList, so appending the other lists never alters the entity's own
     * list. That list must be non-null, because the copy constructor throws on null; the other
     * three lists are skipped when null. Lists are searched in the order filter, zhi, price,
     * categorys. For example, with cateName "Rose", "Red Rose" in the price list and "Rose Box" in
     * the filter list, "Rose Box" is returned. Returns null when nothing matches.
     */
    public static TopCateEntity getTopCate(Home_CategoryEntity categoryEntity, String cateName) {
        Home_CategoryEntity.Data data = categoryEntity.getData();
        List<TopCateEntity> filer_cate = new ArrayList<>(data.getFiler_cate());
        List<TopCateEntity> zhi_cate = data.getZhi_cate();
        List<TopCateEntity> price_cate = data.getPrice_cate();
        List<TopCateEntity> categorys = data.getCategorys();
        if (null != zhi_cate) {
            filer_cate.addAll(zhi_cate);
        }
        if (null != price_cate) {
            filer_cate.addAll(price_cate);
        }
        if (null != categorys) {
            filer_cate.addAll(categorys);
        }
        int count = filer_cate.size();
        for (int i = 0; i < count; i++) {
            List<TopCateEntity> filerCate = filer_cate;
            // contains is case-sensitive, and an empty cateName matches the very first entry.
            if (filerCate.get(i).getFilter_name().contains(cateName)) {
                TopCateEntity topCateEntity = filerCate.get(i);
                return topCateEntity;
            }
        }
        return null;
    }

    /**
     * 跳转到商品列表
     *
     * @param activity
     * @param filter
     */
    public static void toProductListActivity(Activity activity, String filter, String cate_id) {
        // Delegates with needSearch false, so the list screen opens in its normal mode.
        toProductListActivity(activity, filter, cate_id, false);
    }

    /**
     * 跳转到商品列表
     *
     * @param activity
     * @param filter
     * @param needSearch true 用于跳转到商品查询列表
     */
    public static void toProductListActivity(Activity activity, String filter, String cate_id, boolean needSearch) {
        // Explicit intent to the list screen. The filter JSON travels under Constant.FILTER
        // ("Filter"), and cate_id may be null, as it is when handleBanner calls this.
        Intent intent = new Intent();
        intent.setClass(activity, B9_OrderFlowerActivity.class);
        intent.putExtra(Constant.FILTER, filter);
        intent.putExtra("cate_id", cate_id);
        intent.putExtra("extra_need_search", needSearch);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_buttom_out);
    }

    /**
     * Store variant: it sends no filter at all, only the store id under Constant.STORE_ID when
     * non-empty plus the search flag, and it goes through BaseActivity.toActivity rather than
     * startActivity.
     */
    public static void toProductListActivity(BaseActivity activity, String storeID, boolean needSearch) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(storeID)) {
            bundle.putString(Constant.STORE_ID, storeID);
        }
        bundle.putBoolean("extra_need_search", needSearch);
        activity.toActivity(B9_OrderFlowerActivity.class, bundle);
    }


    /**
     * 跳转到商品列表
     *
     * @param activity
     * @param valueId
     * @param cate_id
     */
    public static void toProductListActivityByKey(BaseActivity activity, String valueId, String cate_id) {
        toProductListActivityByKey(activity, valueId, cate_id, false);
    }

    /**
     * 跳转到商品列表
     *
     * @param activity
     * @param valueId
     * @param needSearch true用于跳转到商品查询列表
     */
    public static void toProductListActivityByKey(BaseActivity activity, String valueId, String cate_id, boolean needSearch) {
        // Wraps the attribute value id in an otherwise unset filter request and serialises it with
        // Gson. The list screen therefore receives a JSON string under the same key as any other
        // filter.
        B1_Product_FilterRequest filterRequest = new B1_Product_FilterRequest();
        filterRequest.setAttr_value_id(valueId);
        String req = new Gson().toJson(filterRequest);
        toProductListActivity(activity, req, cate_id, needSearch);
    }


    /**
     * @param activity
     * @param imageList
     * @param pos
     */
    public static void toImageDisplayer(BaseActivity activity, ArrayList imageList, int pos) {
        // The list is stored with putSerializable, so its elements must be Serializable too or the
        // Bundle cannot be written when it is passed on. pos is the index to open at, and the
        // right-side control is turned off.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", imageList);
        bundle.putBoolean("extra_show_right", false);
        bundle.putInt("extra_pos", pos);
        activity.toActivity(ImageDisplayActivity.class, bundle, R.anim.anin_in, R.anim.anin_out);
    }

    /**
     * 跳转到登录
     *
     * @param activity
     */
    public static void toLogin(BaseActivity activity) {
        // No extras; the sign-in screen slides in from the bottom.
        activity.toActivity(A0_Signin_Activity.class, null, R.anim.push_buttom_in, R.anim.push_buttom_out);
    }

    /**
     * 跳转到主界面第四个标签页
     *
     * @param activity
     */
    public static void toMainProfile(BaseActivity activity) {
        // Reopens the main activity and asks for the tab named "tab_four" through the "extra_tab"
        // extra.
        Bundle bundle = new Bundle();
        bundle.putString("extra_tab", "tab_four");
        activity.toActivity(CytaTixMainActivity.class, bundle);
    }


    /**
     * 跳转支付结果界面
     *
     * @param context
     * @param order_id  订单id
     * @param isSuccess 是否成功支付
     */
    public static void toOrderPayResultActivity(Context context, String order_id, boolean isSuccess) {
        toOrderPayResultActivity(context, order_id, isSuccess, false);
    }

    /**
     * 跳转支付结果界面
     *
     * @param context
     * @param order_id  订单id
     * @param isSuccess 是否成功支付
     * @param isGroup   是否拼团的状态
     */
    public static void toOrderPayResultActivity(Context context, String order_id, boolean isSuccess, boolean isGroup) {
        // Both branches cast context to BaseActivity, so callers must pass one or get a
        // ClassCastException. Group purchases go to the group-buy detail screen with the order id
        // and true. Other orders go to the result screen, with the order id stored under
        // "goods_id" and isSuccess under "extra_share_dismiss".
        if (isGroup) {
            B2_GroupBuyDetailActivity.luanch((BaseActivity) context, order_id, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("goods_id", order_id);
            bundle.putBoolean("extra_share_dismiss", isSuccess);
            ((BaseActivity) context).toActivity(E11_OrderPayResultActivity.class, bundle, R.anim.anin_in, R.anim.anin_out);
        }
    }

    /**
     * 根据名称查找地区
     *
     * @param gegionDao 数据dao
     * @param p_name    名称
     * @return 地区实体类
     */
    public static Gegion getGegionByName(GegionDao gegionDao, String p_name) {
        List<Gegion> gegionList = new ArrayList<>();
        // LIKE uses p_name exactly as given. Without % or _ in it, this acts as an equality test
        // (SQLite's LIKE ignores ASCII case), so "Hill" will not match "Hill Town". The empty list
        // created above is simply replaced by the query result.
        gegionList = gegionDao.queryBuilder().where(GegionDao.Properties.b.like(p_name)).list();
        // No match gives null; when several rows match, only the first is returned.
        if (gegionList.size() == 0) {
            return null;
        } else {
            return gegionList.get(0);
        }
    }


    /**
     * 跳转到商铺
     *
     * @param activity 上下文
     * @param shopID   店铺id
     */
    public static void toStoreDetailActivity(BaseActivity activity, String shopID) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_shop_id", shopID);
        activity.toActivity(C13_ShopHomeActivity.class, bundle);
    }

    /**
     * 界面显示图片
     *
     * @param imageView
     * @param url
     */
    public static void loadImage(ImageView imageView, String url) {
        // Uses the application context, so Glide ties the request to the application lifecycle
        // rather than to a screen's. The call then follows the URL-or-file rule of the
        // three-argument overload.
        loadImage(EcmobileApp.getContext(), imageView, url);
    }


    /**
     * 渐变显示大图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImageWithAnim(Context context, ImageView imageView, String url) {
        // An empty URL leaves the view untouched, so no placeholder is shown and any earlier image
        // stays. Loading straight into the ImageView makes Glide cancel any earlier request for
        // that view.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).placeholder(R.drawable.default_image).centerCrop().into(imageView);

        }
    }

    /**
     * 渐变显示大图片
     *
     * @param context
     * @param imageView
     * @param defId     默认图片资源
     * @param url
     */
    public static void loadImageWithAnim(Context context, ImageView imageView, int defId, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Same as above, with a placeholder resource chosen by the caller.
            Glide.with(context).load(url).placeholder(defId).centerCrop().into(imageView);

        }
    }

    /**
     * 界面显示图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(Context context, final ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http://") || url.contains("https://")) {
                // Decodes to a Bitmap and sets it from the SimpleTarget callback instead of
                // loading into the view, so the view changes only once the bitmap is ready.
                Glide.with(context).load(url).asBitmap().placeholder(R.drawable.default_image).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }
                });
            } else {
                loadImage(context, imageView, new File(url));
            }
        }
    }

    /**
     * 界面显示图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(Context context, final ImageView imageView, File url) {
        // No empty or null check here; the File goes to Glide as given.
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.default_image).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * 界面显示图片
     *
     * @param context
     * @param imageView
     * @param defId     默认图片的Id
     * @param url
     */
    public static void loadImage(Context context, final ImageView imageView, int defId, String url) {
        if (!TextUtils.isEmpty(url)) {
            // With a custom placeholder, the string is always handed to Glide as a URL. Unlike the
            // overload without defId, there is no local-file branch.
            Glide.with(context).load(url).asBitmap().placeholder(defId).centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageView.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * 跳转到产品详情
     *
     * @param good_ids
     */
    public static void toProduct(BaseActivity activity, String good_ids, String heartId) {
        // The goods id goes under Constant.GOODSID ("good_ids"). heartId is sent as the store id
        // only when it is non-empty; otherwise the detail screen gets no store id key.
        Bundle bundle = new Bundle();
        bundle.putString(Constant.GOODSID, good_ids);
        if (!TextUtils.isEmpty(heartId)) {
            bundle.putString(Constant.STORE_ID, heartId);
        }
        activity.toActivity(B2_ProductDetailActivity.class, bundle);
    }

    /**
     * 处理广告点击
     *
     * @param
     */
    public static void handleBanner(BaseActivity activity, Banner data) {
        // Dispatches on the banner's type string against the BANNER_TYPE_* constants. Switching on
        // a null String throws NullPointerException, so the type must be set. Type "2" passes the
        // banner's filter object as JSON with no category id. Type "3" opens the product whose id
        // is the banner's adid. Type "1", and any unknown type, opens the banner's URL in the
        // in-app browser screen.
        switch (data.getType()) {
            case Constant.BANNER_TYPE_WEB:
                toBrowser(activity, data.getUrl());
                break;
            case Constant.BANNER_TYPE_CATEGORY:
                toProductListActivity(activity, new Gson().toJson(data.getFilter()), null);
                break;
            case Constant.BANNER_TYPE_PRODUCT:
                // Built as an explicit intent instead of through toProduct, so no store id is ever
                // added on this path.
                Intent intent = new Intent(activity, B2_ProductDetailActivity.class);
                intent.putExtra(Constant.GOODSID, data.getAdid());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                toBrowser(activity, data.getUrl());
                break;
        }
    }

    /**
     * 跳转到浏览器页面
     *
     * @param url
     */
    public static void toBrowser(BaseActivity activity, String url) {
        // Both this and toVideoPlay put the link under Constant.URL ("url").
        Bundle bundle = new Bundle();
        bundle.putString(Constant.URL, url);
        activity.toActivity(BannerShowWebActivity.class, bundle);
    }

    /**
     * @param url 视频url
     */
    public static void toVideoPlay(BaseActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.URL, url);
        activity.toActivity(VideoPlayerActivityKs.class, bundle);
    }

    /**
     * 详情
     *
     * @param orderId
     */
    public static void toOrderDetail(BaseActivity activity, String orderId) {
        // Started for a result with REQUEST_CODE_RELOAD_ORDER_DATA, so the calling activity's
        // onActivityResult can recognise the return from the detail screen by that code. The order
        // id travels as "extra_order_info".
        Intent intent = new Intent(activity, E11_OrderDetailActivity.class);
        intent.putExtra("extra_order_info", orderId);
        activity.startActivityForResult(intent, Constant.REQUEST_CODE_RELOAD_ORDER_DATA);
    }

}
