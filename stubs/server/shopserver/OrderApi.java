// Stands in for the shop server's order and after-sales paths: the signed-in buyer's orders (list,
// detail, cancel, delete, receipt), comments, complaints, refunds and supplementary payments, all
// read from and written to the orders in Shop's state.
package shopserver;

import shopserver.ShopData.Comment;
import shopserver.ShopData.OrderComment;
import shopserver.ShopData.Complaint;
import shopserver.ShopData.Goods;
import shopserver.ShopData.GoodsComment;
import shopserver.ShopData.Invoice;
import shopserver.ShopData.Line;
import shopserver.ShopData.Log;
import shopserver.ShopData.Order;
import shopserver.ShopData.Receipt;
import shopserver.ShopData.Refund;
import shopserver.ShopData.Replenish;
import shopserver.ShopData.Subject;
import shopserver.ShopData.User;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderApi {

    private static final String TIME = "yyyy-MM-dd HH:mm";
    // refund ways in the order the refund screen offers them
    private static final List<String> REFUND_WAYS = Arrays.asList("def", "predeposit", "alipay", "bank");
    private static final List<String> REFUND_NAMES = Arrays.asList("原路退回", "退到余额", "退到支付宝", "退到银行卡");

    private OrderApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("order/list", OrderApi::list);
        routes.put("order/get_order_detail", OrderApi::detail);
        routes.put("order/change_state", OrderApi::changeState);
        routes.put("member_comment/get_comment_goods", OrderApi::commentGoods);
        routes.put("member_comment/order_comment_submit", OrderApi::commentSubmit);
        routes.put("member_comment/get_order_comment", OrderApi::orderComment);
        routes.put("member_complain/get_complain_subject", OrderApi::complainSubjects);
        routes.put("member_complain/complain_apply", OrderApi::complainApply);
        routes.put("member_complain/get_complain_info", OrderApi::complainInfo);
        routes.put("member_complain/complain_cancel", OrderApi::complainCancel);
        routes.put("member_refund/get_refund_amount_v1", OrderApi::refundAmount);
        routes.put("member_refund/refund_submit_v1", OrderApi::refundSubmit);
        routes.put("member_refund/refund_cancel", OrderApi::refundCancel);
        routes.put("member_replenish/get_replenish_list", OrderApi::replenishList);
        routes.put("member_replenish/replenish_submit", OrderApi::replenishSubmit);
    }

    // states and flags as OrderEntityBase reads them

    static int state(Order order) {
        String status = "refund".equals(order.status) ? order.refund.from : order.status;
        switch (status) {
            case "await_pay":
                return 10;
            case "await_ship":
                return 20;
            case "await_receive":
                return 30;
            case "await_evaluate":
            case "finished":
                return 40;
            default:
                return 0;
        }
    }

    private static int refundState(Order order) {
        return "refund".equals(order.status) ? 1 : "refunded".equals(order.status) ? 2 : 0;
    }

    private static int complainState(Order order) {
        return order.complaint == null ? 0 : "10".equals(order.complaint.state) ? 1 : 2;
    }

    /**
     * The signed-in buyer's order named by the request's order_id, or null (and the answer refused).
     */
    private static Order mine(Call call) {
        return mine(call, call.text("order_id"));
    }

    private static Order mine(Call call, String orderId) {
        if (!call.signedIn()) {
            return null;
        }
        for (Order order : call.shop.ordersOf(call.user)) {
            if (order.order_id.equals(orderId) && !order.deleted) {
                return order;
            }
        }
        call.fail(Call.REFUSED, "订单不存在");
        return null;
    }

    private static void log(Order order, String msg) {
        Log log = new Log();
        log.time = now();
        log.msg = msg;
        order.log.add(log);
    }

    // /order/list: OrderListRequest {state_type, pagination} -> E8_OrderListInfo, newest first
    private static void list(Call call) {
        if (!call.signedIn()) {
            return;
        }
        String type = call.text("state_type");
        List<Order> orders = new ArrayList<>();
        for (Order order : call.shop.ordersOf(call.user)) {
            int state = state(order);
            boolean afterSale = refundState(order) > 0 || order.complaint != null;
            if (!order.deleted && (type.isEmpty()
                    || "state_new".equals(type) && state == 10 && !afterSale
                    || "state_send".equals(type) && (state == 20 || state == 30) && !afterSale
                    || "state_noeval".equals(type) && "await_evaluate".equals(order.status) && !afterSale
                    || "state_refund".equals(type) && afterSale)) {
                orders.add(order);
            }
        }
        call.data(rows(call, orders));
    }

    /**
     * An order as OrderEntity reads it; one goods line each.
     */
    private static JsonObject entry(Shop shop, Order order) {
        JsonArray goods = new JsonArray();
        for (Line line : order.lines) {
            goods.add(goods(shop, line));
        }
        String amount = Json.money(shop.amount(order));
        Replenish replenish = order.replenish;
        Receipt r = order.receipt;
        return Json.object("order_id", order.order_id, "order_sn", sn(order), "pay_sn", "P" + sn(order),
                "order_state", state(order), "evaluation_state", "finished".equals(order.status) ? 1 : 0,
                "complain_state", complainState(order), "refund_state", refundState(order),
                "goods_num", String.valueOf(shop.pieces(order)), "payment_code", order.payment,
                "order_amount", amount, "pay_amount", amount,
                "delivery_fee", r == null ? 0 : Shop.number(r.deliver_fee), "isup", r == null ? null : r.isup,
                "isup_fee", r == null ? 0 : Shop.number(r.toshimite_fee), "rpt_amount", order.discount,
                "replenish_amount", replenish == null ? 0 : replenish.paid,
                "replenish_total", replenish == null ? null : replenish.amount,
                "replenish_text", replenish == null ? null : replenish.text, "goods_list", goods);
    }

    private static JsonObject goods(Shop shop, Line line) {
        Goods goods = shop.goods(line.goods_id);
        JsonArray extras = PreorderApi.addOns(shop, line.extras == null ? Collections.<String, Integer>emptyMap() : line.extras);
        return Json.object("goods_id", goods.goods_id, "goods_name", goods.name, "goods_image", shop.image(goods.img),
                "goods_low_price", line.price != null ? line.price : Json.money(shop.price(goods)),
                "goods_high_price", goods.shop_price, "goods_num", String.valueOf(line.num), "goods_extra", extras);
    }

    static String sn(Order order) {
        return order.add_time.replaceAll("[^0-9]", "") + order.order_id;
    }

    // /order/get_order_detail: OrderIdReqeust -> E11_OrderDetailEntity
    private static void detail(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        Shop shop = call.shop;
        JsonObject data = entry(shop, order);
        JsonArray groups = new JsonArray();
        for (JsonElement goods : data.getAsJsonArray("goods_list")) {
            JsonArray one = new JsonArray();
            one.add(goods);
            groups.add(Json.object("is_group", 0, "group_goods", one));
        }
        data.add("goods_list", groups);
        JsonArray logs = new JsonArray();
        logs.add(Json.object("log_time", seconds(order.add_time), "log_msg", "订单已提交"));
        for (Log log : order.log) {
            logs.add(Json.object("log_time", seconds(log.time), "log_msg", log.msg));
        }
        data.add("order_log", logs);
        data.addProperty("add_time", order.add_time);
        data.addProperty("goods_amount", Json.money(shop.goodsAmount(order)));
        // an order of the data file has no receipt: all day on the day it was placed, from the first shop
        Receipt r = order.receipt;
        data.add("address_info", Json.object("receiver", order.consignee, "receiver_address", order.city + order.address,
                "todate", r == null ? order.add_time.substring(0, 10) : r.todate,
                "toshiduan", r == null ? "全天" : PreorderApi.slot(r), "isup", r == null ? "0" : r.isup,
                "isup_fee", Json.money(r == null ? 0 : Shop.number(r.toshimite_fee)),
                "delivery_fee", Json.money(r == null ? 0 : Shop.number(r.deliver_fee)),
                "deliver_type", r == null ? null : r.deliver_type,
                "deliver_store_name", r == null ? shop.data.shops.get(0).store_name : r.deliver_store_name));
        data.add("buyer_info", Json.object("buyer", r == null ? shop.users.get(order.user_id).name
                : r.true_name + " " + r.tel_phone, "deliver_explain", order.card,
                "payment_name", payName(order.payment)));
        Invoice invoice = order.invoice;
        data.add("other_info", Json.object("invoice_use", invoice == null ? "0" : "1", "invoice_detail",
                invoice == null ? new JsonObject() : Json.object("invoice_title", invoice.inv_title,
                        "receiver_name", invoice.inv_rec_name, "receiver_mobile", invoice.inv_rec_mobphone,
                        "receiver_address", invoice.inv_goto_addr),
                "order_message", order.remark, "ismo", order.isnisong, "cardshare", order.cardshare));
        if (order.groupbuy != null) {
            List<String> avatars = new ArrayList<>();
            for (String member : order.groupbuy.members) {
                avatars.add(shop.image(shop.users.get(member).icon));
            }
            int remain = Math.max(0, order.groupbuy.need - avatars.size());
            data.add("groupbuy_info", Json.object("end_time", order.groupbuy.end_time, "img", avatars,
                    "groupbuy_count", String.valueOf(order.groupbuy.need), "buyer_count", String.valueOf(avatars.size()),
                    "remain_count", String.valueOf(remain), "iscomplete", remain == 0 ? 1 : 0,
                    "shareInfo", Json.object("share_title", "一起拼团买花", "share_content", "还差" + remain + "人成团",
                            "share_url", shop.baseUrl + "/wap/groupbuy-" + order.order_id,
                            "share_image", data.getAsJsonArray("goods_list").get(0).getAsJsonObject()
                                    .getAsJsonArray("group_goods").get(0).getAsJsonObject().get("goods_image"))));
        }
        call.data(data);
    }

    private static String payName(String code) {
        int i = Arrays.asList("alipay", "wxpay", "chinabank", "predeposit", "invite").indexOf(code);
        return i < 0 ? "" : Arrays.asList("支付宝", "微信支付", "银联支付", "余额支付", "好友赠送").get(i);
    }

    // /order/change_state: OrderOperationRequest {order_id, state_type order_cancel, order_receive or del}
    private static void changeState(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        int state = state(order);
        boolean open = refundState(order) == 0 && complainState(order) != 1;
        switch (call.text("state_type")) {
            case "order_cancel":
                if (state == 10 && open) {
                    order.status = "canceled";
                    log(order, "订单已取消");
                    return;
                }
                break;
            case "order_receive":
                if ((state == 20 || state == 30) && open) {
                    order.status = "await_evaluate";
                    order.finish_time = now();
                    log(order, "已确认收货");
                    return;
                }
                break;
            case "del":
                if (state == 0 || "finished".equals(order.status) && complainState(order) != 1) {
                    order.deleted = true;
                    return;
                }
                break;
            default:
                break;
        }
        call.fail(Call.REFUSED, "订单当前状态不能这样操作");
    }

    // comments

    private static JsonObject store(Order order) {
        return Json.object("is_own_shop", "1", "seval_storeid", "0", "seval_storename", "花店自营",
                "finnshed_time", order.finish_time, "seval_finished_time", order.finish_time);
    }

    private static JsonObject orderInfo(Call call, Order order) {
        return Json.object("geval_frommembername", call.user.name, "geval_orderid", order.order_id,
                "geval_orderno", sn(order));
    }

    // /member_comment/get_comment_goods: OrderIdReqeust -> E9_CommentOrderEntity of a received order
    private static void commentGoods(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        if (!"await_evaluate".equals(order.status) || order.complaint != null) {
            call.fail(Call.REFUSED, "订单不能评价");
            return;
        }
        JsonArray goodsList = new JsonArray();
        for (Line line : order.lines) {
            Goods goods = call.shop.goods(line.goods_id);
            goodsList.add(Json.object("geval_ordergoodsid", order.order_id + "-" + goods.goods_id,
                    "geval_goodsid", goods.goods_id, "geval_goodsname", goods.name,
                    "geval_goodsprice", Json.money(call.shop.price(goods)), "geval_goodsimage", call.shop.image(goods.img),
                    "goods_material", goods.attrs));
        }
        call.data(Json.object("store_info", store(order), "order_info", orderInfo(call, order), "goods_list", goodsList));
    }

    // /member_comment/order_comment_submit: CommetnAddRequest {geval_orderid, store_*credit 1-5, goods_json
    // (Base64 of [{geval_goodsid, comment_score, comment_content, comment_image "url,url"}])}
    private static void commentSubmit(Call call) {
        Order order = mine(call, call.text("geval_orderid"));
        if (order == null) {
            return;
        }
        OrderComment comment = new OrderComment();
        comment.desc = (int) Shop.number(call.text("store_desccredit"));
        comment.service = (int) Shop.number(call.text("store_servicecredit"));
        comment.delivery = (int) Shop.number(call.text("store_deliverycredit"));
        if (!"await_evaluate".equals(order.status) || order.complaint != null) {
            call.fail(Call.REFUSED, "订单不能评价");
            return;
        }
        if (!rating(comment.desc) || !rating(comment.service) || !rating(comment.delivery)) {
            call.fail(Call.REFUSED, "请给店铺评分");
            return;
        }
        try {
            String json = new String(Base64.getMimeDecoder().decode(call.text("goods_json")), StandardCharsets.UTF_8);
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject goods = element.getAsJsonObject();
                GoodsComment line = new GoodsComment();
                line.goods_id = Json.text(goods, "geval_goodsid");
                line.score = (int) Shop.number(Json.text(goods, "comment_score"));
                line.content = Json.text(goods, "comment_content");
                String images = Json.text(goods, "comment_image");
                if (!images.isEmpty()) {
                    line.images.addAll(Arrays.asList(images.split(",")));
                }
                if (!rating(line.score)) {
                    call.fail(Call.REFUSED, "请给商品评分");
                    return;
                }
                comment.goods.add(line);
            }
        } catch (RuntimeException e) {
            call.fail(Call.REFUSED, "评价内容有误");
            return;
        }
        comment.time = now();
        order.comment = comment;
        // each line's comment shows with its goods (comment/index, spc/goods_comments)
        for (GoodsComment line : comment.goods) {
            Comment shown = new Comment();
            shown.goods_id = line.goods_id;
            shown.user_id = call.user.user_id;
            shown.content = line.content;
            shown.imgs.addAll(line.images);
            shown.time = comment.time;
            call.shop.data.comments.add(shown);
        }
        order.status = "finished";
        log(order, "已评价");
    }

    private static boolean rating(int stars) {
        return stars >= 1 && stars <= 5;
    }

    // /member_comment/get_order_comment: OrderIdReqeust -> E9_CommentOrderEntity with the comment
    private static void orderComment(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        OrderComment comment = order.comment;
        if (comment == null) {
            call.fail(Call.REFUSED, "订单还没有评价");
            return;
        }
        JsonObject store = store(order);
        store.addProperty("seval_desccredit", comment.desc);
        store.addProperty("seval_servicecredit", comment.service);
        store.addProperty("seval_deliverycredit", comment.delivery);
        JsonArray goodsList = new JsonArray();
        for (GoodsComment line : comment.goods) {
            Goods goods = call.shop.goods(line.goods_id);
            goodsList.add(Json.object("geval_goodsid", goods.goods_id, "geval_goodsname", goods.name,
                    "geval_goodsimage", call.shop.image(goods.img), "geval_scores", line.score,
                    "geval_content", line.content, "geval_image_arr", line.images,
                    "geval_addtime", seconds(comment.time)));
        }
        call.data(Json.object("store_info", store, "order_info", orderInfo(call, order), "goods_list", goodsList));
    }

    // complaints

    private static Subject subject(Shop shop, String id) {
        for (Subject subject : shop.data.complain_subjects) {
            if (subject.complain_subject_id.equals(id)) {
                return subject;
            }
        }
        return null;
    }

    // /member_complain/get_complain_subject: OrderIdReqeust -> E10_ComplainCategoryEntity
    private static void complainSubjects(Call call) {
        if (mine(call) != null) {
            call.data(Json.object("show_msg", "请如实填写投诉内容，客服将在24小时内处理",
                    "subject_list", new Gson().toJsonTree(call.shop.data.complain_subjects)));
        }
    }

    // /member_complain/complain_apply: ComplainRequest {order_id, complain_subject_id,
    // complain_subject_content (the buyer's text, 1-200), complain_pic1-3}
    private static void complainApply(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        int state = state(order);
        String content = call.text("complain_subject_content");
        if (order.complaint != null || refundState(order) != 0 || state < 20) {
            call.fail(Call.REFUSED, "订单不能投诉");
        } else if (subject(call.shop, call.text("complain_subject_id")) == null) {
            call.fail(Call.REFUSED, "请选择投诉类型");
        } else if (content.trim().isEmpty() || content.length() > 200) {
            call.fail(Call.REFUSED, "投诉内容为1-200字");
        } else {
            Complaint complaint = new Complaint();
            complaint.subject_id = call.text("complain_subject_id");
            complaint.content = content;
            for (String pic : new String[] {"complain_pic1", "complain_pic2", "complain_pic3"}) {
                if (!call.text(pic).isEmpty()) {
                    complaint.pics.add(call.text(pic));
                }
            }
            complaint.state = "10";
            complaint.time = now();
            order.complaint = complaint;
            log(order, "已提交投诉");
        }
    }

    // /member_complain/get_complain_info: OrderIdReqeust -> E11_ComplainDetailEntity
    private static void complainInfo(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        Complaint complaint = order.complaint;
        if (complaint == null) {
            call.fail(Call.REFUSED, "订单没有投诉");
            return;
        }
        List<String> pics = new ArrayList<>(complaint.pics);
        while (pics.size() < 3) {
            pics.add("");
        }
        call.data(Json.object("order_id", order.order_id,
                "complain_subject_id", complaint.subject_id,
                "complain_subject_content", subject(call.shop, complaint.subject_id).complain_subject_content,
                "complain_content", complaint.content, "complain_pic1", pics.get(0), "complain_pic2", pics.get(1),
                "complain_pic3", pics.get(2), "complain_datetime", complaint.time, "complain_state", complaint.state,
                "complain_state_text", "10".equals(complaint.state) ? "投诉处理中" : "投诉已结束",
                "appeal_message", complaint.answer));
    }

    // /member_complain/complain_cancel: OrderIdReqeust; an open complaint is withdrawn
    private static void complainCancel(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        if (complainState(order) != 1) {
            call.fail(Call.REFUSED, "没有处理中的投诉");
            return;
        }
        order.complaint = null;
        log(order, "投诉已撤销");
    }

    // refunds

    /**
     * A paid order that has not reached the buyer and has no refund or complaint yet.
     */
    private static boolean refundable(Order order) {
        int state = state(order);
        return (state == 20 || state == 30) && refundState(order) == 0 && order.complaint == null;
    }

    private static JsonObject tips(String text, String highlight) {
        return Json.object("content_tips", text, "highcolor", Arrays.asList(Json.object(
                "start", String.valueOf(text.indexOf(highlight)), "len", String.valueOf(highlight.length()))));
    }

    // /member_refund/get_refund_amount_v1: OrderIdReqeust -> E12_RefundEntity
    private static void refundAmount(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        String amount = Json.money(call.shop.amount(order));
        boolean can = refundable(order);
        JsonArray ways = new JsonArray();
        for (int i = 0; i < REFUND_WAYS.size(); i++) {
            ways.add(Json.object("refound_code", REFUND_WAYS.get(i), "refound_name", REFUND_NAMES.get(i)));
        }
        String money = "¥" + amount;
        call.data(Json.object("canChoseRefundWay", "1", "refundWay", ways,
                "refund_info", Json.object("is_refund", can ? "1" : "0", "status_text", REFUND_NAMES.get(0),
                        "status_text2", can ? "" : "订单当前状态不能退款", "order_amount", amount,
                        "order_status", String.valueOf(state(order))),
                "show_message", Json.object(
                        "def", tips("退款" + money + "将原路退回，1-7个工作日到账", money),
                        "predeposit", tips("退款" + money + "将退到账户余额，立即到账", money),
                        "alipay", tips("退款" + money + "将转到您的支付宝账号，1-3个工作日到账", money),
                        "bank", tips("退款" + money + "将转到您的银行卡，3-7个工作日到账", money))));
    }

    // /member_refund/refund_submit_v1: RefundRequest {order_id, refund_way, refund_reason, alipay_account(_name)
    // or bank_name, bank_addr, bank_account(_name), refund_pic}
    private static void refundSubmit(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        String way = call.text("refund_way");
        String reason = call.text("refund_reason");
        Refund refund = new Refund();
        refund.way = way;
        refund.account = call.text("alipay".equals(way) ? "alipay_account" : "bank_account");
        refund.name = call.text("alipay".equals(way) ? "alipay_account_name" : "bank_account_name");
        refund.bank = call.text("bank_name");
        refund.bank_addr = call.text("bank_addr");
        if (!refundable(order)) {
            call.fail(Call.REFUSED, "订单当前状态不能退款");
        } else if (!REFUND_WAYS.contains(way)) {
            call.fail(Call.REFUSED, "请选择退款方式");
        } else if (("alipay".equals(way) || "bank".equals(way)) && (refund.account.isEmpty() || refund.name.isEmpty())
                || "bank".equals(way) && (refund.bank.isEmpty() || refund.bank_addr.isEmpty())) {
            call.fail(Call.REFUSED, "请填写收款账号");
        } else if (reason.trim().isEmpty() || reason.length() > 200) {
            call.fail(Call.REFUSED, "退款原因为1-200字");
        } else {
            refund.from = order.status;
            refund.reason = reason;
            refund.pic = call.text("refund_pic");
            refund.time = now();
            order.refund = refund;
            order.status = "refund";
            log(order, "已申请退款");
        }
    }

    // /member_refund/refund_cancel: OrderIdReqeust; a refund in progress is withdrawn, the order goes on
    private static void refundCancel(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        if (refundState(order) != 1) {
            call.fail(Call.REFUSED, "没有处理中的退款");
            return;
        }
        order.status = order.refund.from;
        order.refund = null;
        log(order, "退款已取消");
    }

    // supplementary payments

    // /member_replenish/get_replenish_list: OrderRepayListRequest {pagination, replenish_from 1 (the buyer's
    // own orders) or 2 (by buyer_mobile, the buyer's phone or the consignee's name, or by order_sn)} ->
    // E8_OrderListInfo of orders with an amount to pay on
    private static void replenishList(Call call) {
        boolean own = !"2".equals(call.text("replenish_from"));
        if (own && !call.signedIn()) {
            return;
        }
        List<Order> orders = new ArrayList<>();
        for (Order order : call.shop.orders) {
            User buyer = call.shop.users.get(order.user_id);
            boolean match = own ? buyer == call.user
                    : buyer != null && buyer.phone.equals(call.text("buyer_mobile")) || sn(order).equals(call.text("order_sn"))
                            || order.consignee.equals(call.text("buyer_mobile"));
            if (match && !order.deleted && order.replenish != null && !Shop.isEmpty(order.replenish.amount)) {
                orders.add(order);
            }
        }
        call.data(rows(call, orders));
    }

    /**
     * The request's page of the orders, newest first, one order to a row as the order lists read them.
     */
    private static JsonArray rows(Call call, List<Order> orders) {
        orders.sort((a, b) -> b.add_time.compareTo(a.add_time));
        JsonArray rows = new JsonArray();
        for (Order order : call.page(orders)) {
            JsonArray group = new JsonArray();
            group.add(entry(call.shop, order));
            rows.add(Json.object("order_list", group));
        }
        return rows;
    }

    // /member_replenish/replenish_submit: OrderRepayRequest {order_id, replenishment_type, replenish_amount,
    // payment_code} -> PayInfoEntity: what the payment channel needs to take the amount asked
    private static void replenishSubmit(Call call) {
        Order order = mine(call);
        if (order == null) {
            return;
        }
        Replenish replenish = order.replenish;
        String code = call.text("payment_code");
        if (replenish == null || Shop.isEmpty(replenish.amount)) {
            call.fail(Call.REFUSED, "订单没有待补款项");
        } else if (Shop.number(call.text("replenish_amount")) != Shop.number(replenish.amount)) {
            call.fail(Call.REFUSED, "补款金额有误");
        } else if ("alipay".equals(code)) {
            call.data(Json.object("pay_code", code, "alipay", Json.object("alipay_sign_str",
                    "out_trade_no=\"R" + sn(order) + "\"&subject=\"" + replenish.text + "\"&total_fee=\""
                            + replenish.amount + "\"&notify_url=\"" + call.shop.baseUrl + "/payment/notify\"")));
        } else if ("wxpay".equals(code)) {
            call.data(Json.object("pay_code", code, "wxpay", Json.object("appid", "WX_APP_ID_PLACEHOLDER",
                    "prepayid", "R" + sn(order), "noncestr", sn(order), "timestamp",
                    String.valueOf(System.currentTimeMillis() / 1000), "package_str", "Sign=WXPay")));
        } else {
            call.fail(Call.REFUSED, "不支持的支付方式");
        }
    }

    // times

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }

    /**
     * "2025-05-09 08:40" as Unix seconds in text, as the app's logs and comments read times.
     */
    private static String seconds(String time) {
        try {
            return String.valueOf(new SimpleDateFormat(TIME, Locale.US).parse(time).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }
}
