/*
 * Lists the server endpoint paths the app calls, one String constant per action, grouped by
 * feature. The groups are home and search, goods and comments, sign-in and profile, cart, orders
 * and payment, addresses, balance, complaints and refunds, holidays and cards, flower activities,
 * share and teaching articles, and group buying. Callers either use a constant directly as the
 * request URL, as UserInfoModel does with USER_INFO, or pass it through Tools.jointUrl first, as
 * it does with PROFILE_INDEX and the member-info paths. Paths appear both with a leading slash
 * ("/user/info") and without one ("spc/t1"). GROUP_BUY_LIST uses "/spc/..." while the other spc
 * paths use no slash, so check how a new entry will be joined before picking its form.
 */
package com.cytatix.ecmobile.protocol;

/**
 * Every field here is implicitly public, static and final, and each String literal is a
 * compile-time constant that the compiler copies into calling classes, so any class that reads a
 * changed value must be rebuilt. Four pairs of names share one value. HOME_INDEX and UPDATA_SOFT
 * are both "/home/index", and FLOW_CHECKORDER and CHECK_ORDER are both "/flow/checkOrder".
 * PAYMENT_CHARGE and PAY_METHODS_CHARGE share "/member_balance/get_recharge_payment", and
 * GROUP_DETAIL and GROUP_TAKE_IN share "spc/groupbuy_goods_info". Editing one constant of a pair
 * leaves the other on the old path.
 */
public interface ApiInterface
{
    //APP首页
    String HOME_INDEX                  = "/home/index";
    /**
     * This shares the "/home/" prefix with HOME_INDEX and HOME_DATA. It is a separate path from
     * CATEGORY ("/category") and from the search-side GOODS_CATEGORY and HOME_PRODUCT_FILTRATE, so
     * changing it moves only the callers that name this constant.
     */
    String HOME_CATEGORY               = "/home/category";
    //首页图片加载
    String HOME_DATA                   = "/home/data";
    //首页热搜加载
    String HOME_HOT_LIST               = "/search/hotsearch";
    //商品一级分类筛选
    String HOME_PRODUCT_FILTRATE       = "/search/getcate";
    //商城首页
    String CYTATIX_INDEX               = "spc/t1";
    //商城每个分类的二级分类列表接口
    String CLASSIFY_CONTENT_TYPE       = "spc/t2";
    //商城每个分类的二级分类类型数据接口
    String CLASSIFY_TYPE               = "spc/t3";
    //商城商品详情接口
    String GOODS                       = "/goods/detail";
    //商品描述
    String GOODS_DESC                  = "/goods/desc";
    //商品相关属性搭配
    String MATCH_GOODS                 = "/goods/get_match_goods_list";
    //匹配属性类型
    String MATCH_CATEGORY              = "/goods/get_match_category";
    //切换属性
    String MATCH_CHANGE                = "/goods/operation_match_goods";
    //商品评论集合
    String COMMENTS                    = "comment/index";
    //商城首页商品筛选分类接口
    String GOODS_CAT                   = "/search/getcatefilter";
    //商品评论
    String ONE_KEY_COMMENT             = "spc/goods_comments";
    //搜索
    String SEARCH                      = "/search/index";
    //搜索推荐关键词
    String SEARCH_RECOMMEND            = "search/keyword";
    // 用户中心首页
    String PROFILE_INDEX               = "/user/myindex";
    // 设置
    String CONFIG                      = "/config/index";
    // 软件更新
    String UPDATA_SOFT                 = "/home/index";
    //软件下载统计
    String APP_COUNT                   = "/download/setup";
    // 用户协议
    String ISSUE_URL                   = "/contact/pro";
    // 分类
    String CATEGORY                    = "/category";
    // 登录
    String USER_SIGNIN                 = "/user/signin";
    //第三方登陆
    String USER_SIGNIN_THIRD           = "/user/quick_login";
    //第三方登陆需要绑定手机号
    String BIND_PHONE                  = "/user/quick_login_bind";
    //修改绑定手机号
    String CHANGE_BIND_PHONE           = "/user/edit_bind_mobile";
    // 发送注册验证码短信
    String SEND_MSM                    = "/user/sendsms";
    // 注册
    String USER_SIGNUP                 = "/user/signup";
    // 注册字段
    String USER_SIGNUPFIELDS            = "/user/signupFields";
    /**
     * Written without a leading slash under "spc/", the same form as the card, flower-activity and
     * group-buy paths further down.
     */
    String SPRING_INDEX                = "spc/xianshi";
    // 首页推荐商品
    String CYTATIX_INDEX_GOODS         = "spc/getIndexRecommendGoods";
    // 商品 商品分类 接口
    String GOODS_CATEGORY              = "search/getallcate";
    /**
     * This is a single path segment with a leading slash, the same shape as CATEGORY, ARTICLE,
     * BRAND and REGION. It differs from the controller/action pairs around it.
     */
    String HAPPINESS_LIST              = "/happy";
    // 收藏列表
    String COLLECT_LIST                = "/member_favorite/get_favorite_list";
    // 添加收藏
    String USER_COLLECT_CREATE         = "/goods/favorite";
    // 删除收藏
    String USER_COLLECT_DELETE         = "/member_favorite/favorite_del";
    // 用户收藏列表
    String USER_COLLECT_LIST           = "/user/collect/list";
    // 购物车信息接口
    String CART_INFO                   = "cart/get_num_fee";
    // 加入购物车
    String CART_ADD                    = "cart/add_to_cart";
    // 用户信息
    String USER_INFO                   = "/user/info";
    // 地址列表
    String ADDRESS_LIST                = "/address/get_receipt_list";
    // 地址信息
    String ADDRESS_INFO                = "/address/get_receipt_info";
    // 地址添加
    String ADDRESS_ADD                 = "/address/add";
    // 地址更新
    String ADDRESS_UPDATE              = "/address/upt_new_receipt";
    // 地址设置默认
    String ADDRESS_SETDEFAULT          = "/address/set_receipt_default";
    // 地址删除
    String ADDRESS_DELETE              = "/address/del_single_receipt";
    // 获取购物车商品列表
    String CART_LIST                   = "/cart/get_cart_list";
    // 获取购物车商品字段
    String CART_CREATE                 = "/cart/create";
    // 更新购物车中商品的数量
    String CART_UPDATE                 = "/cart/edit_cart";
    // 删除购物车中的商品
    String CART_DELETE                 = "/cart/del_cart_goods";
    // 购物车单选
    String CART_CHECK                  = "/cart/cart_goods_selected";
    // 购物车全选
    String CART_All_CHECK              = "/cart/update_all_check";
    // 订单未完整信息
    String GENERATING_ORDER            = "/preorder/get_generating_order";
    // 订单信息验证
    String FLOW_CHECKORDER             = "/flow/checkOrder";
    // 订单完成
    String FLOW_DONE                   = "/preorder/submit_order";
    // 订单列表
    String ORDER_LIST                  = "/order/list";
    // 订单详细信息
    String ORDER_INFO                  = "/order/detail";
    // 订单详情
    String ORDER_DETAIL                = "/order/get_order_detail";
    // 订单取消
    String ORDER_CANCLE                = "/order/cancel";
    // 订单付款
    String ORDER_PAY                   = "/order/pay";
    // 确认收货
    String ORDER_AFFIRMRECEIVED        = "/order/affirmReceived";
    // 获取红包
    String REDPACKET_LIST              = "/member_redpacket/get_redpacket_list";
    // 验证优惠券
    String VALIDATE_BONUS              = "/validate/bonus";
    // 验证积分
    String VALIDATE_INTEGRAL           = "/validate/integral";
    // 获取物流单号
    String ORDER_EXPRESS               = "/order/express";
    // 获取商品评论
    String COMMENT_DETAIL              = "/member_comment/get_order_comment";
    // 获取待评论的订单商品
    String COMMENT_ORDER_DETAIL        = "/member_comment/get_comment_goods";
    // 添加商品评论
    String COMMENT_ADD                 = "/member_comment/order_comment_submit";
    // 故事列表
    String EVERY_STORY_LIST            = "/contact/story";
    //浏览记录
    String HISTORY                     = "/member_browse/get_browse_list";
    //获取默认门店和配送费
    String ADDRESS_DEFAULT_STORE_FEE   = "/preorder/get_default_store_and_fee";
    //订单付款的支付方式
    String PAY_METHODS_ORDER           = "/payment/get_payment_list";
    //留言评论
    String MESSAGECOMMENT              = "";
    /**
     * Despite the HOME in its name, this path lies in the share group, beside SHARE_LIST and
     * ADD_FLOWER_STORY, not under "/home/". HOME_INDEX_NEW_1 is also a share path
     * ("share/newindex"), but it has no leading slash.
     */
    String HOME_INDEX_NEW              = "/share/index";
    //余额管理首页
    String BALANCE_INDEX               = "/member_balance/my_balance_index";
    //余额明细列表页面
    String BALANCE_DETAIL              = "/member_balance/get_balance_record";
    //余额提现申请接口
    String DEPOSIT                     = "/member_balance/balance_deposit_submit";
    //用户充值页面接口
    String PAYMENT_CHARGE              = "/member_balance/get_recharge_payment";
    //用户充值页提交接口
    String PAYMENT_CHARGE_SUBMIT       = "/member_balance/recharge_submit";
    //提现记录列表接口
    String DEPOSITE_DETAIL             = "/member_balance/balance_deposit_detail";
    //投诉主题列表接口
    String COMPLAIN_CATEGORY           = "/member_complain/get_complain_subject";
    //用户中心我的投诉信息添加接口
    String COMPLAIN_ADD                = "/member_complain/complain_apply";
    //取消订单投诉接口
    String ORDER_CANCEL_COMPLAIN       = "/member_complain/complain_cancel";
    //投诉详情页
    String ORDER_COMPLAIN_DETAIL       = "/member_complain/get_complain_info";
    //补付款接口列表页面
    String ORDER_REPAY_LIST            = "/member_replenish/get_replenish_list";
    //用户补付款提交接口
    String ORDER_REPAY                 = "/member_replenish/replenish_submit";
    //退款申请提交接口
    String REFUND_ADD                  = "/member_refund/refund_submit_v1";
    //问题反馈接口
    String SUGGEST                     = "/member_consult/consult_submit";
    //问题反馈分类获取接口
    String SUGGEST_SUBJECT             = "/member_consult/get_consult_type";
    //首页新文章详细接口
    String HOME_INDEX_NEW_1            = "share/newindex";
    //分享列表
    String SHARE_LIST                  = "share/newshare";
    //获取退款金额
    String REFUND_INFO                 = "/member_refund/get_refund_amount_v1";
    //上传图片的接口
    String IMAGE_UPLOAD_1              = "/upload/upload_pic";
    //校验密码
    String CHECK_PASSWORD              = "user/check_pwd";
    //纪念日添加
    String ANNIVERSARY_ADD             = "holiday/addHoliDay";
    //活动数据编辑
    String ANNIVERSARY_DATA            = "holiday/editHoliday";
    //生日活动添加
    String BIRTHDAY_ADD                = "holiday/addBirdthDay";
    //生日数据编辑
    String BIRTHDAY_DATA               = "holiday/editBirthDay";
    //生日列表
    String BIRTHDAY_LIST               = "holiday/lists";
    //删除生日
    String BIRTHDAY_DELETE             = "holiday/delHoliday";
    //活动详情
    String BIRTHDAY_DETAIL             = "holiday/detail";
    //默认生日数据获取
    String BIRTHDAY_INIT_DATA          = "holiday/getosname";
    //贺卡祝福语列表
    String GREETINGS_LIST              = "/preorder/get_greeting_card";
    /**
     * Sits in the "/user/" group beside USER_SIGNUP and USER_SIGNUPFIELDS but is a distinct path,
     * so the sign-up constants cannot stand in for one another.
     */
    String BGSIGIN_UP                  = "/user/bgsignup";
    //领取红包
    String ACCEPT_REDPACEKT            = "/share/acceptRedPacket";
    //钱包获取充值列表
    String PAY_METHODS_CHARGE          = "/member_balance/get_recharge_payment";
    //根据地址获取门店
    String NEARBY_SHOP                 = "/preorder/get_store_by_address";
    //点击店铺选中
    String SELECTE_SHOP                = "store/select_one_store";
    //取消店铺选中
    String SELECTE_SHOP_CANCEL         = "store/cancel_one_store";
    //确认地址
    String SAVE_CHECKOUT_PERSON        = "/preorder/save_order_receipt";
    //获取订单相关数据
    String ORDER_RECEIPT               = "/preorder/get_order_receipt";
    //新增发票
    String INVOICE_SAVE                = "/preorder/save_invoice_info";
    //发票信息
    String INVOICE_INFO                = "/preorder/get_invoice_info";
    //文章信息
    String ARTICLE               = "/article";
    //邀请好友
    String INVITE_FRIEND               = "/invite_friend/getlist_accept";
    //接收的鲜花接口
    String RECEIVED_FLOWER             = "/invite_friend/getaccept_history";
    //邀请接受商品
    String INVITE_ACCETP_GOODS         = "/invite_friend/acceptinvite_goods";
    //邀请推荐文字
    String INVITE_RECOMMEND_TEXT       = "/invite_friend/invitesuggestmsg";
    //邀请赠花接口
    String INVITE_FLOWER               = "/invite_friend/saveinvite";
    //邀请赠送的鲜花
    String INVITE_FLOWER_INDEX         = "/invite_friend/index";
    //商城首页主推品牌
    String BRAND                       = "/brand";
    //地区
    String REGION                      = "/region";
    //购物帮助
    String SHOPHELP                    = "/shopHelp";
    //价格
    String PRICE_RANGE                 = "/price_range";
    //搜索关键词
    String SEARCHKEYWORDS              = "/searchKeywords";
    //发布分享
    String ADD_FLOWER_STORY            = "/share/commit";
    //贺卡背景图片获取接口
    String CARD_BG                     = "spc/get_card_images";
    //贺卡音乐获取接口
    String CARD_MUSIC                  = "spc/get_card_voices";
    //制作贺卡图片上传
    String UPLOAD_FILE                 = "spc/add_ecard";
    //发送祝福
    String SENDWISH                    = "spc/send_wish";
    //领花
    String CLAIM                       = "spc/pickflower";
    //用户鲜花资料
    String FLOWERROBBERPERSONINFO      = "spc/userflower";
    //开始包花
    String BINGUP                      = "spc/start_pack_flowers";
    //一键订花
    String ONE_KEY_FLOWER              = "spc/bookflowers";
    //我的鲜花
    String MYFLOWER                    = "spc/mypick_list";
    //设置鲜花状态
    String SETFLOWERSTATE              = "spc/pick_order_state";
    //我发出的花
    String MYSENDFLOWER                = "spc/myorder_list";
    //修改订单状态
    String ORDER_OPERATION             = "/order/change_state";
    //订单校验
    String CHECK_ORDER                 = "/flow/checkOrder";
    //付款
    String PAY_INFO                    = "/payment/pay_for_api";
    //删除贺卡
    String CARD_DELETE                 = "spc/carddel";
    //附近鲜花
    String FLOWERORDERS                = "spc/nearbyflowers";
    //领花订单详情
    String HISHAPPINESS                = "spc/pickerorderdetail";
    //下一级鲜花地区请求
    String FLOWER_SEND_CATEGORY        = "spc/nextpower";
    //下三级价格列表
    String FLOWER_SEND_PRICE           = "spc/thirdpower";
    //一元购商品
    String ONE_YUAN_INDEX              = "spc/gou1_goods";
    /**
     * Forms a set with FLOWER_SEND_CATEGORY ("spc/nextpower") and FLOWER_SEND_PRICE
     * ("spc/thirdpower"); all three are "spc/" paths built on "power", and this one has no prefix
     * before it.
     */
    String CHOOSE_POSITION_INDEX       = "spc/power";
    //门店列表
    String FIND_SHOP_INDEX             = "/store/store_list";
    //门店详情
    String STORE_DETAIL                = "store/store_info";
    //分享助手详情页
    String SKILL_ARTICLE_DETAIL        = "/express_teach/teachinfo";
    //文章详情页点赞
    String SHARE_ARTICLE_DETAIL_ZAN    = "/share/addHits";
    //文章详情页里面添加评论应用接口
    String SHARE_ARTICLE_DETAIL_COMMENT= "/share/addmessage";
    //文章详情里面留言信息的回复接口
    String SHARE_ARTICLE_DETAIL_REPLY_COMMENT= "/share/addreplay";
    //分享文章详情
    String SHARE_ARTICLE_DETAIL        = "/share/shareinfo";
    //教学文章点赞
    String SKILL_ARTICLE_DETAIL_ZAN    = "/express_teach/addHits";
    //分享助手首页
    String SKILL_INDEX                 = "/express_teach/teach";
    //教学文章评论
    String SKILL_ARTICLE_DETAIL_COMMENT= "/express_teach/addmessage";
    //教学文章评论回复
    String SKILL_ARTICLE_DETAIL_REPLY_COMMENT= "/express_teach/addmessagept";
    //触屏贺卡
    String TOUCH_INDEX                 = "/express_teach/index";
    //触屏贺卡点赞
    String TOUCH_ZAN                   = "express_teach/addcard_Hits";
    //触屏贺卡评论列表
    String TOUCH_REPLY_LIST            = "express_teach/listmsg_card";
    //触屏贺卡留言回复
    String TOUCH_MSG_REPLY             = "express_teach/addcard_replay";
    //触屏贺卡发送留言
    String TOUCH_REPLY_SEND            = "express_teach/addmsg_card";
    //贺卡详情
    String GET_CLOUD_CARDS             = "spc/cardetlic";
    //团购付款后详情
    String GROUP_BUY_AFTER_DETAIL      = "spc/groupbuy_payment_back";
    //发表教学文章
    String FLOWER_TEACH_ARTICLE_RELEASE= "express_teach/commit";
    //编辑用户信息
    String USEREDIT                    = "/user/edit_info";
    //上传图片JSON接口
    String IMAGE_UPDATE                = "/upload/img";
    //上传头像
    String UPLOAD_AVATAR               = "/upload/avatar";
    //团购商品详情
    String GROUP_DETAIL                = "spc/groupbuy_goods_info";
    //参与团购
    String GROUP_TAKE_IN               = "spc/groupbuy_goods_info";
    //更多团购商品
    String GROUP_BUY_LIST              = "/spc/groupbuy_goods_more";
    //用户详细信息
    String USER_DETAIL_INFO            = "/user/get_member_info";
    //修改用户信息
    String USER_DETAIL_INFO_EDIT       = "/user/edit_member_info";
    //忘记密码
    String FORGET_PASSWORD             = "/user/forgetpwd";
    //快速登录
    String LOGIN_BY_SMS                = "user/signinsms";
    //发送快速登录短信
    String SEND_LOGIN_MSM              = "user/smslogin";
    //提交留言
    String SUBMIT_CONTENT              = "spc/add_message";
    //保存修改的密码的接口
    String EDIT_PASSWORD                   = "/user/pwd";
}
