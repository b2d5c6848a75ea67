/*
 * Shared constants: intent and bundle extra keys, request codes, type and status codes kept as
 * strings, payment method and result codes, fixed web page URLs, and storage paths. Because this
 * is an interface, every field is implicitly public, static and final, so the explicit modifiers
 * on some lines change nothing. The literal fields are compile-time constants inlined into
 * callers. FILEPATH and MUSICPATH are computed when the interface is first initialised.
 */
package com.cytatix.ecmobile.utils;

import android.os.Environment;

public interface Constant {
    /**
     * Banner types are compared as strings in CommonAction.handleBanner; any value outside these
     * three opens the banner URL.
     */
    String BANNER_TYPE_WEB = "1";//跳转网页
    String BANNER_TYPE_CATEGORY = "2";//跳转商品分类
    String BANNER_TYPE_PRODUCT = "3";//跳转商品详情
    double BANNER_SCALE_FOR_CLASSIFY = 0.336986301369863;
    /**
     * 62.0 / 128.0 evaluates to 0.484375; the double literals prevent integer division, which
     * would give 0.
     */
    double BANNER_SCALE = 62.0 / 128.0;

    int PAGE_SIZE = 20;

    String USERID = "user_id";

    String CHOOSE = "choose";

    /**
     * Accepts 11-digit numbers whose first digit is 1 and second is 3 to 9. They may be written
     * plainly (13800000000) or with optional dashes after the third and seventh digits
     * (138-0000-0000).
     */
    String REGULAR_TEL = "(^[1][3-9][\\d]{9}$)|(^[1][3-9][\\d]-?[\\d]{4}-?[\\d]{4}$)";


    String KEY_WORD = "keyword";

    String ORDER_INFO = "orderinfo";
    /**
     * 0x6f is 111; CommonAction.toOrderDetail starts the order detail screen with this request
     * code.
     */
    int REQUEST_CODE_RELOAD_ORDER_DATA = 0x6f;


    String GOODSID = "good_ids";
    String STORE_ID = "store_id";
    String ISAFTER_BUYED = "is_after_buyed";
    String PAYSTATUS = "PAYSTATUS";
    String ORDERID = "order_id";

    String JPUSHRECEIVERID = "jpushreceiver";

    String ORDERSN = "order_sn";
    String NEXT_DATE = "extra_date";


    String ADDRESS = "address";
    String ADDRESS_DETAIL = "address_detail";
    String ADDRESS_ID = "address_id";


    String PAYCODE_BANK = "chinabank";
    String PAYCODE_WX = "wxpay";
    String PAYCODE_WX_ZX = "zxpay";
    String PAYCODE_ALI = "alipay";
    String PAY_BY_BALANCE = "predeposit";

    /**
     * Result codes are strings, so compare them with equals, not ==.
     */
    String PAY_CANCEL = "-1";
    String PAY_FAIL = "0";
    String PAY_SUCCESS = "1";

    /**
     * Each payment path has its own code set. Here success is "9000", while in the next group
     * success is "0" and in the group above it is "1", so a code must be checked against its own
     * group.
     */
    String ALIPAY_SUCCESS = "9000";
    String ALIPAY_WAITING = "8000";
    String ALIPAY_FAIL = "fail";
    String ALIPAY_CANCEL = "6001";

    String WXPAY_OTHER = "-1";
    String WXPAY_CANCEL = "-2";
    String WXPAY_SUCCESS = "0";

    String INVOICE_NONEED = "0";
    String INVOICE_NEED = "1";

    String SHARECARD_NO = "0";
    String SHARECARD_YES = "1";

    String ANONYMITY_YES = "1";
    String ANONYMITY_NO = "0";

    String FLAG = "flag";

    String DATA = "data";

    String OBJECT = "OBJECT";

    String PAYMENTS_OBJECT = "payment_object";

    //余额充值成功
    String CHARGE_SUCCESS = "恭喜您充值成功%s元，您的当前可用余额%s元";

    String TYPE = "type";
    String TYPE_SPECIAL = "1";
    String TYPE_CATEGORY = "2";
    String TYPE_GOODS = "3";

    String SELECTPOSITION = "selectposition";

    String CHCUR = "chcur";

    String SERVERPHONE = "400-000-0000";

    String URL_FLOWER_STORY = "http://www.shop.example/wap/mobile_article.php?cart_id=60";
    String URL_FLOWER_BRANCH_MEAN = "http://www.shop.example/wap/mobile_article.php?cart_id=61";
    String URL_FLOWER_SKILL = "http://www.shop.example/wap/mobile_article.php?cart_id=62";
    String URL_FLOWER_MINTAIN = "http://www.shop.example/wap/mobile_article.php?cart_id=63";
    String URL_FLOWER_KNOWLEDGE = "http://www.shop.example/wap/index.php?act=article&op=index&class_id=18&is_app=1&from=app";
    //卡片留言
    String URL_CARD_LEAVE_MESSAGE = "http://www.flowers.example/wap/index.php?act=article&op=index&class_id=17&is_app=1&from=app";
    String URL_ABOUT_US = "http://www.shop.example/wap/special-33.html";

    public static final String MUSICNAME = "cytatix.mp3";
    public static final String APKNAME = "cytatix.apk";

    String CONTENT = "CONTENT";

    /**
     * Key under which CommonAction hands the product list screen its filter JSON.
     */
    String FILTER = "Filter";


    String SUCCESS = "1";

    int WHAT_DELETE = 1;
    int WHAT_DEFAULT = 2;
    int WHAT_JUMP = 3;

    String ID = "id";

    String ADDRESS_DEFAULT = "0";

    String ALIPAYPARTNERID = "alipay_partner_id";
    String ALIPAYPRIVATEKEY = "alipay_private_key";
    String ALIPAYPUBLICKEY = "alipay_public_key";
    String ALIPAYNOTIFYURL = "alipay_notify_url";

    String VERSIONNAME = "versionname";

    String LAUNCH_SOUND = "launch_sound";

    String TYPE_ADDPAY_FLAY = "addflay";

    String PAGE = "page";

    String SIZE = "size";

    /**
     * Read by the browser and video screens opened from CommonAction; the online customer-service
     * path uses the same literal.
     */
    String URL = "url";

    String TIMEPICKER = "TimePicker";

    String TYPE_ADDPAYPASSWORD = "2";

    String TITLE = "title'";

    String FLAGCITY = "CITYFLAG";

    String FLAGPROVINCE = "PROVINCEFLAG";

    String FLAGAREA = "AREAFLAG";

    String META_DATA_UMENG_CHANNEL = "UMENG_CHANNEL";

    String CHANNEL_BAIDU = "baidu";

    String CHANNEL_MEIZU = "meizu";

    String CHANNEL_XIAOMI = "xiaomi";

    String CHANNEL_360 = "c360";

    String DISCOUNT_COUPON = "2";
    String DISCOUNT_REDPACKET = "1";

    String DB_NAME = "new_hua123.db";

    String KEY_SHOW_GUIDE_INDEX = "sp_show_guide_index";
    String SP_MONEY_CHARGE = "sp_money_charge";

    String APP_ID = "YOUR_WECHAT_APP_ID";

    String REGISTER_PROTOCOL = "http://www.shop.example/wap/index.php?act=document&op=index&code=agreement&is_app=1&from=app";

    /**
     * Built from the external storage root plus the hidden folder "/.cytatix/". It ends in a
     * slash, so file names such as MUSICNAME can be appended directly.
     */
    String FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.cytatix/";

    /**
     * This resolves to FILEPATH followed by "cytatix.mp3".
     */
    public static final String MUSICPATH = Constant.FILEPATH + Constant.MUSICNAME;
    String SHOPMAPINFO = "SHOPINFO";

    String CLASSIFY_FLOWER = "20";
    String CLASSIFY_BASKET = "30";
    String CLASSIFY_GIFT = "45";
    String CLASSIFY_CAKE = "31";

    long THRESHOLDVALUE = 1;

    int SHOPPINGCAR_DELATE = 1;
    int SHOPPINGCAR_CHANGE = 2;
    int SHOPPINGCAR_CLICK = 3;
    int SHOPPINGCAR_CHECK = 4;
}
