// Stands in for the shop server's checkout and payment paths: the order being placed from the
// chosen lines of the user's (or logged-out device's) cart with their add-ons, or from a claimed
// gift, the receiver and sender, the delivering shop, red packet, coupon and invoice; the order
// that submitting creates, which keeps them; the greeting texts; and paying an unpaid order. The
// balance pays here, against the pay password's MD5; the outside channels get the pay info they
// need and never pay (their stand-ins in the app answer unpaid), so an order they take stays
// await_pay; a gift's order needs no pay (the invite way).
package shopserver;

import shopserver.ShopData.Address;
import shopserver.ShopData.Coupon;
import shopserver.ShopData.Goods;
import shopserver.ShopData.Greeting;
import shopserver.ShopData.Group;
import shopserver.ShopData.GroupBuy;
import shopserver.ShopData.Invite;
import shopserver.ShopData.Invoice;
import shopserver.ShopData.Line;
import shopserver.ShopData.Log;
import shopserver.ShopData.OneYuan;
import shopserver.ShopData.Order;
import shopserver.ShopData.OrderGroup;
import shopserver.ShopData.Packet;
import shopserver.ShopData.Receipt;
import shopserver.ShopData.Store;
import shopserver.ShopData.User;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PreorderApi {

    private static final String TIME = "yyyy-MM-dd HH:mm";
    // what a delivery at a set time costs on top
    private static final double TIMED_FEE = 25;
    // an order's pay ways, by code; the checkout offers all but chinabank (its answer to the
    // checkout's submit would be taken as paid), a supplementary payment the two OrderApi takes
    private static final List<String> PAY_CODES = Arrays.asList("alipay", "wxpay", "zxpay", "predeposit",
            "chinabank");
    private static final List<String> PAY_NAMES = Arrays.asList("支付宝", "微信支付", "微信支付(威富通)", "余额支付",
            "银联在线支付");
    // the app's time slot codes 1-8 and 15-17
    private static final String[] SLOTS = {"", "不限时段", "8:00~10:00", "10:00~12:00", "12:00~14:00", "14:00~16:00",
            "16:00~18:00", "18:00~20:00", "20:00~22:00", "", "", "", "", "", "", "上午", "下午", "晚上"};
    private static final String PHONE = "1[3-9]\\d-?\\d{4}-?\\d{4}";

    private PreorderApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("preorder/get_generating_order", PreorderApi::generatingOrder);
        routes.put("preorder/submit_order", PreorderApi::submitOrder);
        routes.put("preorder/get_order_receipt", PreorderApi::orderReceipt);
        routes.put("preorder/get_default_store_and_fee", PreorderApi::defaultStore);
        routes.put("preorder/save_order_receipt", PreorderApi::saveReceipt);
        routes.put("preorder/get_greeting_card", PreorderApi::greetings);
        routes.put("preorder/get_invoice_info", PreorderApi::invoice);
        routes.put("preorder/save_invoice_info", PreorderApi::saveInvoice);
        routes.put("payment/get_payment_list", PreorderApi::paymentList);
        routes.put("payment/pay_for_api", PreorderApi::payForApi);
    }

    /**
     * Whose checkout: "user:ID" when signed in, else "device:DEVICE".
     */
    private static String owner(Call call) {
        return call.user != null ? "user:" + call.user.user_id : "device:" + call.text("device");
    }

    private static List<Line> chosen(Call call) {
        List<Line> lines = new ArrayList<>();
        for (Line line : call.shop.cart(call.user, call.text("device"))) {
            if (line.chosen) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * The signed-in user's claimed gift of that invitation, while no order was made from it.
     */
    private static Invite gift(Call call, String inviteId) {
        for (Order order : call.shop.orders) {
            if (inviteId.equals(order.invite_id)) {
                return null;
            }
        }
        for (Invite invite : call.user == null ? Collections.<Invite>emptyList() : call.shop.data.member.invites) {
            if (invite.invite_id.equals(inviteId) && invite.user_id.equals(call.user.user_id)
                    && invite.accepted_date != null) {
                return invite;
            }
        }
        return null;
    }

    /**
     * The checkout's lines: the gift's goods and count when its checkout is open, else the cart's
     * chosen lines.
     */
    private static List<Line> lines(Call call, Invite gift) {
        if (gift == null) {
            return chosen(call);
        }
        Line line = new Line();
        line.goods_id = gift.goods_id;
        line.num = gift.num;
        return Collections.singletonList(line);
    }

    // the signed-in user's unused coupon of that code
    private static Coupon coupon(Call call, String code) {
        for (Coupon coupon : call.user == null ? Collections.<Coupon>emptyList() : call.shop.data.member.coupons) {
            if (coupon.code.equals(code) && coupon.user_id.equals(call.user.user_id) && !coupon.used) {
                return coupon;
            }
        }
        return null;
    }

    private static OneYuan oneYuan(Shop shop, String goodsId) {
        for (OneYuan offer : shop.data.one_yuan) {
            if (offer.goods_id.equals(goodsId)) {
                return offer;
            }
        }
        return null;
    }

    /**
     * What one piece of the line costs: the group price for a group buy, one yuan for a one-yuan
     * line while the other lines of the cart reach its spend, what packing left to pay for a bouquet
     * of picked stems, else the goods' price.
     */
    static double price(Shop shop, Line line, List<Line> cart) {
        if (line.picked != null) {
            return Shop.number(line.picked.paymoney);
        }
        Goods goods = shop.goods(line.goods_id);
        GroupBuy group = line.groupby_id == null ? null : ProductApi.offer(shop, goods.goods_id);
        OneYuan offer = "gou1".equals(line.tp) ? oneYuan(shop, goods.goods_id) : null;
        if (group != null) {
            return Shop.number(group.price);
        }
        double others = 0;
        for (Line other : cart) {
            if (other != line && other.chosen && !"gou1".equals(other.tp)) {
                others += shop.price(shop.goods(other.goods_id)) * other.num;
            }
        }
        return offer != null && others >= Shop.number(offer.spend) ? 1 : shop.price(goods);
    }

    /**
     * The line with the add-ons picked for its goods.
     */
    private static double amount(Call call, Line line, List<Line> cart) {
        double amount = price(call.shop, line, cart) * line.num;
        for (Map.Entry<String, Integer> e : ProductApi.matches(call, line.goods_id).entrySet()) {
            amount += call.shop.price(call.shop.goods(e.getKey())) * e.getValue();
        }
        return amount;
    }

    private static Receipt receipt(Call call, String addressId) {
        for (Receipt receipt : call.shop.receipts) {
            if (receipt.address_id.equals(addressId) && receipt.owner.equals(owner(call))) {
                return receipt;
            }
        }
        return null;
    }

    private static Store store(Shop shop, String storeId) {
        for (Store store : shop.data.shops) {
            if (store.store_id.equals(storeId)) {
                return store;
            }
        }
        return null;
    }

    /**
     * The signed-in user's red packets that can be used today.
     */
    private static List<Packet> packets(Call call) {
        List<Packet> list = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (Packet packet : call.user == null ? Collections.<Packet>emptyList() : call.shop.data.member.red_packets) {
            if (packet.user_id.equals(call.user.user_id) && !packet.used && packet.start.compareTo(today) <= 0
                    && packet.end.compareTo(today) >= 0) {
                list.add(packet);
            }
        }
        return list;
    }

    private static Packet packet(Call call, String id) {
        for (Packet packet : packets(call)) {
            if (packet.rpacket_id.equals(id)) {
                return packet;
            }
        }
        return null;
    }

    /**
     * What the order costs: goods with add-ons, the shop's delivery fee, a set time's fee and, when
     * one is named, the red packet.
     */
    private static final class Bill {
        int pieces;
        double goods;
        double delivery;
        double timed;
        double packet;

        double total() {
            return Math.max(0, goods + delivery + timed - packet);
        }
    }

    private static Bill bill(Call call, List<Line> lines, Receipt receipt, Packet packet) {
        Bill bill = new Bill();
        for (Line line : lines) {
            bill.pieces += line.num;
            bill.goods += amount(call, line, lines);
        }
        if (receipt != null) {
            bill.delivery = Shop.number(store(call.shop, receipt.store_id).send_price);
            bill.timed = "1".equals(receipt.isup) ? TIMED_FEE : 0;
        }
        bill.packet = packet == null ? 0 : Shop.number(packet.price);
        return bill;
    }

    // /preorder/get_generating_order: CheckOrderRequest {address_id, bonusidname, order_appinvite (a claimed
    // gift: its goods and count, paid by the invite way)} -> CheckOutInfo1Entity
    private static void generatingOrder(Call call) {
        Shop shop = call.shop;
        JsonObject claimed = call.child("order_appinvite");
        Invite gift = claimed == null ? null : gift(call, Json.text(claimed, "invite_id"));
        if (claimed != null && gift == null) {
            call.fail(Call.REFUSED, "该鲜花已领取");
            return;
        }
        shop.gifts.put(owner(call), gift);
        List<Line> lines = lines(call, gift);
        if (lines.isEmpty()) {
            call.fail(Call.REFUSED, "请先选择要结算的商品");
            return;
        }
        Receipt receipt = receipt(call, call.text("address_id"));
        Bill bill = bill(call, lines, receipt, packet(call, call.text("bonusidname")));
        JsonArray groups = new JsonArray();
        List<String> inCart = new ArrayList<>();
        for (Line line : lines) {
            Goods goods = shop.goods(line.goods_id);
            inCart.add(goods.goods_id);
            JsonArray addOns = addOns(shop, ProductApi.matches(call, goods.goods_id));
            boolean fixed = gift != null || line.groupby_id != null || "gou1".equals(line.tp);
            JsonObject item = Json.object("goods_id", goods.goods_id, "goods_name", goods.name,
                    "goods_image", shop.image(goods.img), "goods_count", String.valueOf(line.num),
                    "goods_marketprice", goods.shop_price, "goods_promotion_price", Json.money(price(shop, line, lines)),
                    "remind", line.groupby_id != null ? "拼团商品" : "gou1".equals(line.tp) ? "一元换购" : "",
                    "can_edit", fixed ? "0" : "1",
                    "goods_property", Json.object("goods_attr", Collections.singletonList(
                            Json.object("name", "规格", "value", goods.attrs)), "bouquet_add_match", addOns));
            groups.add(Json.object("group_id", goods.goods_id, "is_group", "0", "group_count",
                    String.valueOf(line.num), "goods_list", Collections.singletonList(item)));
        }
        // add-ons offered: gifts and cakes at their promotion price, and the one-yuan goods
        JsonArray discounts = new JsonArray();
        for (Goods goods : shop.data.goods) {
            if (gift == null && !inCart.contains(goods.goods_id) && shop.data.match_cates.contains(goods.cate_id)
                    && !Shop.isEmpty(goods.promote_price) && oneYuan(shop, goods.goods_id) == null) {
                discounts.add(Json.object("goods_id", goods.goods_id, "goods_name", goods.name,
                        "goods_image", shop.image(goods.img), "goods_material", goods.attrs,
                        "goods_price", goods.shop_price, "goods_promotion_price", goods.promote_price));
            }
        }
        JsonArray oneYuan = new JsonArray();
        for (OneYuan offer : shop.data.one_yuan) {
            Goods goods = shop.goods(offer.goods_id);
            if (gift == null && !inCart.contains(goods.goods_id) && bill.goods >= Shop.number(offer.spend)) {
                oneYuan.add(Json.object("goods_id", goods.goods_id, "goods_name", goods.name,
                        "image", shop.image(goods.img), "goods_material", goods.attrs,
                        "goods_price", Json.money(1), "ygoods_price", goods.shop_price));
            }
        }
        JsonArray packets = new JsonArray();
        for (Packet packet : packets(call)) {
            packets.add(Json.object("rpacket_id", packet.rpacket_id, "rpacket_title", packet.title,
                    "rpacket_desc", packet.title + " " + packet.desc, "rpacket_price", packet.price,
                    "rpacket_start_date", packet.start, "rpacket_end_date", packet.end));
        }
        call.data(Json.object("goods_total_num", String.valueOf(bill.pieces),
                "goods_total_price", Json.money(bill.goods), "goods_freight_price", Json.money(bill.delivery),
                "goods_isup_price", Json.money(bill.timed), "goods_favorable_price", Json.money(0),
                "goods_red_envelope_price", Json.money(bill.packet), "goods_final_price", Json.money(bill.total()),
                "goods_person_info", person(receipt), "goods_payments_list", gift == null
                        ? payments(call, bill.total(), true)
                        : Collections.singletonList(Json.object("payment_code", "invite", "payment_name", "好友赠送",
                                "status", "1", "payments_id", "invite", "payments_name", "好友赠送",
                                "payments_default", "1")),
                "group_list", Json.object("group_list", groups, "goods_num", String.valueOf(bill.pieces),
                        "choose_goods_num", String.valueOf(bill.pieces), "goods_amount", Json.money(bill.goods),
                        "is_choose_all", "1"),
                "goods_red_envelope_list", packets, "discount_arr", discounts, "gou1_arr", oneYuan));
    }

    /**
     * CheckOutInfoPersonInfo of the receipt; goods_person_id "0" when there is none yet.
     */
    private static JsonObject person(Receipt r) {
        if (r == null) {
            return Json.object("goods_person_id", "0");
        }
        boolean timed = "1".equals(r.isup);
        String time = r.todate + " " + slot(r);
        return Json.object("goods_person_id", r.address_id, "isup", r.isup, "deliver_fee", r.deliver_fee,
                "goods_person_deliver_type", r.deliver_type, "goods_person_deliver_store", r.deliver_store_name,
                "goods_person_delivery_money_info", r.deliver_fee, "goods_person_time_info", time,
                "goods_person_time_money_info", timed ? Json.money(TIMED_FEE) : null,
                "goods_person_consignee_info", r.shou_name + " " + r.show_tel,
                "goods_person_address_info", r.area_info + " " + r.address,
                "goods_person_send_info", r.true_name + " " + r.tel_phone);
    }

    /**
     * The add-ons picked for a line (goods id -> pieces), as the checkout and the order show them.
     */
    static JsonArray addOns(Shop shop, Map<String, Integer> picked) {
        JsonArray addOns = new JsonArray();
        for (Map.Entry<String, Integer> e : picked.entrySet()) {
            Goods addOn = shop.goods(e.getKey());
            addOns.add(Json.object("name", addOn.name, "num", String.valueOf(e.getValue()), "unit", "件",
                    "price", Json.money(shop.price(addOn) * e.getValue())));
        }
        return addOns;
    }

    /**
     * The receipt's time of day: the exact time for a timed delivery, else the slot's name.
     */
    static String slot(Receipt r) {
        return "1".equals(r.isup) ? r.toshiduan + ":" + r.toshimite : slot(r.toshiduan);
    }

    private static String slot(String code) {
        int i = (int) Shop.number(code);
        return i > 0 && i < SLOTS.length ? SLOTS[i] : "";
    }

    /**
     * The pay ways for an amount: the balance only for a signed-in user, and only usable when it
     * covers the amount. The checkout's list (PayMentsInfo, with C10's names too) leaves out
     * chinabank.
     */
    private static JsonArray payments(Call call, double amount, boolean checkout) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < PAY_CODES.size(); i++) {
            String code = PAY_CODES.get(i);
            if ("predeposit".equals(code) && call.user == null || checkout && "chinabank".equals(code)) {
                continue;
            }
            boolean low = "predeposit".equals(code) && Shop.number(call.user.user_money) < amount;
            list.add(Json.object("payment_code", code, "payment_name", PAY_NAMES.get(i),
                    "status", low ? "0" : "1", "error_msg", low ? "(余额不足)" : null,
                    "set_pwd", call.user == null ? null : Shop.isEmpty(call.user.pay_password) ? "0" : "1",
                    "payments_id", checkout ? code : null, "payments_name", checkout ? PAY_NAMES.get(i) : null,
                    "payments_default", checkout ? (i == 0 ? "1" : "0") : null));
        }
        return list;
    }

    // /preorder/submit_order: CheckOutRequest {address_id, youhui (1 red packet, 2 coupon), bonusidname,
    // youhuiquan, paymethodcode, pay_pwd, cardmessage, cardshare, invoicek, isnisong, othermsg} ->
    // CheckOrderEntity: the new order and what its pay way needs; the balance pays at once, the invite way
    // (a claimed gift's checkout) orders the gift, which its sender paid; a coupon's code is the user's own
    private static void submitOrder(Call call) {
        Shop shop = call.shop;
        Invite gift = shop.gifts.get(owner(call));
        List<Line> lines = lines(call, gift);
        Receipt receipt = receipt(call, call.text("address_id"));
        boolean byPacket = "1".equals(call.text("youhui")) && !call.text("bonusidname").isEmpty();
        Packet packet = byPacket ? packet(call, call.text("bonusidname")) : null;
        boolean byCoupon = "2".equals(call.text("youhui")) && !call.text("youhuiquan").isEmpty();
        Coupon coupon = byCoupon ? coupon(call, call.text("youhuiquan")) : null;
        Invoice invoice = "1".equals(call.text("invoicek")) ? invoiceOf(call, "") : null;
        String code = call.text("paymethodcode");
        Bill bill = bill(call, lines, receipt, packet);
        bill.packet += coupon == null ? 0 : Shop.number(coupon.price);
        String refusal = lines.isEmpty() ? "请先选择要结算的商品"
                : receipt == null ? "请填写收/订花人信息"
                : byPacket && packet == null ? "红包不可用"
                : byCoupon && coupon == null ? "优惠券不存在"
                : "1".equals(call.text("invoicek")) && invoice == null ? "请填写发票信息"
                : gift != null ? ("invite".equals(code) ? null : "请选择支付方式")
                : !PAY_CODES.contains(code) || "chinabank".equals(code) ? "请选择支付方式"
                : "predeposit".equals(code) ? balanceRefusal(call, bill.total()) : null;
        if (refusal != null) {
            call.fail(Call.REFUSED, refusal);
            return;
        }
        Order order = new Order();
        List<String> ids = new ArrayList<>();
        for (Order o : shop.orders) {
            ids.add(o.order_id);
        }
        order.order_id = String.valueOf(Shop.nextId(ids));
        order.user_id = call.user == null ? "" : call.user.user_id;
        order.consignee = receipt.shou_name;
        order.city = receipt.area_info + " ";
        order.address = receipt.address;
        order.card = call.text("cardmessage");
        order.status = "await_pay";
        order.add_time = now();
        order.amount = Json.money(bill.total());
        order.receipt = receipt;
        order.invoice = invoice;
        order.remark = call.text("othermsg");
        order.isnisong = call.text("isnisong");
        order.cardshare = call.text("cardshare");
        order.discount = bill.packet;
        for (Line line : lines) {
            Line ordered = new Line();
            ordered.goods_id = line.goods_id;
            ordered.num = line.num;
            ordered.price = Json.money(price(shop, line, lines));
            ordered.extras = new LinkedHashMap<>(ProductApi.matches(call, line.goods_id));
            order.lines.add(ordered);
            if (line.groupby_id != null) {
                order.groupbuy = join(call, line, order);
            }
            ProductApi.matches(call, line.goods_id).clear();
        }
        shop.cart(call.user, call.text("device")).removeAll(lines);
        FlowerRobberApi.bundle(call.user, lines);
        if (packet != null) {
            packet.used = true;
        }
        if (coupon != null) {
            coupon.used = true;
        }
        shop.orders.add(order);
        if ("predeposit".equals(code)) {
            pay(call.user, order);
        } else if (gift != null) {
            // the gift was paid by its sender
            order.invite_id = gift.invite_id;
            order.payment = code;
            order.status = "await_ship";
            shop.gifts.remove(owner(call));
        }
        JsonObject data = payInfo(call, order, code);
        data.addProperty("order_id", order.order_id);
        call.data(data);
    }

    /**
     * Why the balance can't pay the amount: not signed in, no pay password, a wrong one (the
     * request's pay_pwd is its MD5), or too little money; null when it can.
     */
    private static String balanceRefusal(Call call, double amount) {
        User user = call.user;
        return user == null ? "请先登录"
                : Shop.isEmpty(user.pay_password) ? "请先设置支付密码"
                : !user.pay_password.equalsIgnoreCase(call.text("pay_pwd")) ? "支付密码错误"
                : Shop.number(user.user_money) < amount ? "余额不足" : null;
    }

    private static void pay(User user, Order order) {
        user.user_money = Json.money(Shop.number(user.user_money) - Shop.number(order.amount));
        order.status = "await_ship";
        order.payment = "predeposit";
        Log log = new Log();
        log.time = now();
        log.msg = "已使用余额支付";
        order.log.add(log);
    }

    /**
     * The buyer takes a place in the line's group, or opens one; the order's view of the group.
     */
    private static OrderGroup join(Call call, Line line, Order order) {
        Group group = ProductApi.group(call.shop, line.groupby_id);
        if (group == null) {
            group = new Group();
            List<String> ids = new ArrayList<>();
            for (Group g : call.shop.data.groups) {
                ids.add(g.group_id);
            }
            group.group_id = String.valueOf(Shop.nextId(ids));
            group.goods_id = line.goods_id;
            group.hours_left = 24;
            call.shop.data.groups.add(group);
        }
        ShopData.Member member = new ShopData.Member();
        member.user_id = order.user_id;
        member.order_id = order.order_id;
        member.time = order.add_time;
        group.members.add(member);
        OrderGroup view = new OrderGroup();
        view.need = ProductApi.offer(call.shop, line.goods_id).persons;
        for (ShopData.Member m : group.members) {
            view.members.add(m.user_id);
        }
        long ends = group.ends != 0 ? group.ends : System.currentTimeMillis() + group.hours_left * 3600000L;
        view.end_time = new SimpleDateFormat(TIME, Locale.US).format(new Date(ends));
        return view;
    }

    /**
     * PayInfo: the pay way's code and what its channel needs to take the order's amount; the
     * channels call back at the payment callback of the same server.
     */
    private static JsonObject payInfo(Call call, Order order, String code) {
        String sn = "P" + OrderApi.sn(order);
        String amount = order.amount == null ? Json.money(call.shop.amount(order)) : order.amount;
        String subject = call.shop.goods(order.lines.get(0).goods_id).name;
        String notify = call.shop.baseUrl + "/ecmobile/payment/app_callback.php?code=" + code;
        JsonObject info = Json.object("pay_code", code);
        if ("alipay".equals(code)) {
            info.add("alipay", Json.object("alipay_sign_str", "out_trade_no=\"" + sn + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + amount + "\"&notify_url=\"" + notify + "\""));
        } else if ("wxpay".equals(code)) {
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            info.add("wxpay", Json.object("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "WX_PARTNER_PLACEHOLDER",
                    "prepayid", sn, "noncestr", OrderApi.sn(order), "timestamp", time, "package_str", "Sign=WXPay",
                    "sign", Shop.md5(sn + time + amount)));
        } else if ("zxpay".equals(code)) {
            info.add("zxpay", Json.object("token_id", sn));
        } else if ("chinabank".equals(code)) {
            info.add("chinabank", Json.object("payUrl", call.shop.baseUrl + "/bank/pay", "version", "V2.0",
                    "merchant", "SHOP_MERCHANT", "device", call.text("device"), "tradeNum", sn, "tradeName", subject,
                    "tradeDesc", subject, "tradeTime", OrderApi.sn(order).substring(0, 12), "amount", amount,
                    "currency", "CNY", "note", "", "callbackUrl", notify, "ip", "127.0.0.1", "expireTime", "3600",
                    "sign", Shop.md5(sn + amount + notify)));
        }
        return info;
    }

    // /payment/get_payment_list: PayMethodRequest {order_amount, order_type ("" an order, "replenish"
    // a supplementary payment)} -> PayWaysEntity
    private static void paymentList(Call call) {
        if (!call.signedIn()) {
            return;
        }
        JsonArray ways = payments(call, Shop.number(call.text("order_amount")), false);
        if ("replenish".equals(call.text("order_type"))) {
            JsonArray channels = new JsonArray();
            for (int i = 0; i < ways.size(); i++) {
                String code = Json.text(ways.get(i).getAsJsonObject(), "payment_code");
                if ("alipay".equals(code) || "wxpay".equals(code)) {
                    channels.add(ways.get(i));
                }
            }
            ways = channels;
        }
        call.data(ways);
    }

    // /payment/pay_for_api: PayInfoRequest {pay_sn, payment_code, pay_pwd} -> PayInfoEntity for the
    // signed-in buyer's unpaid order; the balance pays at once
    private static void payForApi(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Order order = null;
        for (Order o : call.shop.ordersOf(call.user)) {
            if (call.text("pay_sn").equals("P" + OrderApi.sn(o)) && !o.deleted) {
                order = o;
            }
        }
        String code = call.text("payment_code");
        String refusal = order == null ? "订单不存在"
                : !"await_pay".equals(order.status) ? "订单不是待付款状态"
                : !PAY_CODES.contains(code) ? "不支持的支付方式"
                : "predeposit".equals(code) ? balanceRefusal(call, call.shop.amount(order)) : null;
        if (refusal != null) {
            call.fail(Call.REFUSED, refusal);
            return;
        }
        if ("predeposit".equals(code)) {
            if (order.amount == null) {
                order.amount = Json.money(call.shop.amount(order));
            }
            pay(call.user, order);
        }
        call.data(payInfo(call, order, code));
    }

    // the receiver and sender

    // /preorder/get_order_receipt: CheckOutPersonRequest {id, storeId} -> CheckOutPersonEntity; no
    // address_info without a saved one of that id. The id of one of the user's saved addresses (the
    // address list's pick) gives its receiver over the sender, time and shop of the last receipt;
    // that shop only if it serves the address's city.
    private static void orderReceipt(Call call) {
        Receipt receipt = receipt(call, call.text("id"));
        for (Address a : call.user == null ? Collections.<Address>emptyList() : call.shop.data.member.addresses) {
            if (receipt == null && a.address_id.equals(call.text("id")) && a.user_id.equals(call.user.user_id)) {
                receipt = new Receipt();
                for (Receipt r : call.shop.receipts) {
                    receipt = r.owner.equals(owner(call)) ? r : receipt;
                }
                // a copy: the saved receipt stays as it was until the checkout saves again
                receipt = new Gson().fromJson(new Gson().toJson(receipt), Receipt.class);
                receipt.shou_name = a.shou_name;
                receipt.show_tel = a.show_tel;
                receipt.provice_id = a.provice_id;
                receipt.city_id = a.city_id;
                receipt.area_id = a.area_id;
                receipt.area_info = a.area_info;
                receipt.address = a.address;
                // the last shop only where it delivers: else none, and the app looks one up
                Store last = store(call.shop, receipt.store_id);
                if (last == null || !last.cityid.equals(a.city_id)) {
                    receipt.store_id = null;
                    receipt.deliver_store_name = null;
                    receipt.deliver_type = null;
                    receipt.deliver_fee = null;
                }
            }
        }
        call.data(Json.object("address_info", receipt == null ? null : new Gson().toJsonTree(receipt)));
    }

    private static Store deliveringStore(Call call) {
        Map<String, String> areas = call.shop.data.delivery_areas;
        String id = areas.get(call.text("area_id"));
        return store(call.shop, id != null ? id : areas.get(call.text("city_id")));
    }

    // /preorder/get_default_store_and_fee: CheckOutPersonStoreInfoRequest {province_id, city_id,
    // area_id, address} -> the shop that delivers to the district (or the whole city), else why not
    private static void defaultStore(Call call) {
        Store store = deliveringStore(call);
        call.data(store == null ? Json.object("error_msg", "该地区暂无配送门店，请选择其他地址")
                : Json.object("store_id", store.store_id, "deliver_store_name", store.store_name,
                        "deliver_fee", store.send_price, "distance", ""));
    }

    // /preorder/save_order_receipt: CheckOutPersonSubmitRequest -> {address_id}; a new receipt, or the
    // owner's of that address_id changed
    private static void saveReceipt(Call call) {
        Receipt sent = new Gson().fromJson(call.request, Receipt.class);
        Store store = store(call.shop, sent.store_id);
        String refusal = Shop.isEmpty(sent.shou_name) || !isPhone(sent.show_tel) ? "请填写收花人姓名和电话"
                : Shop.isEmpty(sent.city_id) || Shop.isEmpty(sent.address) ? "请填写收花地址"
                : Shop.isEmpty(sent.todate) || Shop.isEmpty(sent.toshiduan) ? "请选择配送时间"
                : Shop.isEmpty(sent.true_name) || !isPhone(sent.tel_phone) ? "请填写订花人姓名和电话"
                : store == null ? "请选择配送门店" : null;
        if (refusal != null) {
            call.fail(Call.REFUSED, refusal);
            return;
        }
        Receipt old = receipt(call, sent.address_id);
        if (old != null) {
            call.shop.receipts.remove(old);
        } else {
            List<String> ids = new ArrayList<>();
            for (Receipt r : call.shop.receipts) {
                ids.add(r.address_id.substring(1));
            }
            // "r1", "r2"...: apart from the ids of the user's saved addresses
            sent.address_id = "r" + Shop.nextId(ids);
        }
        sent.owner = owner(call);
        sent.deliver_store_name = store.store_name;
        sent.deliver_fee = store.send_price;
        sent.toshimite_fee = "1".equals(sent.isup) ? Json.money(TIMED_FEE) : null;
        call.shop.receipts.add(sent);
        call.data(Json.object("address_id", sent.address_id));
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches(PHONE);
    }

    // greeting texts

    // /preorder/get_greeting_card: GreetingRequest {is_more} -> H2_GreetingsEntity: the kinds with their
    // texts, the last one's only when is_more names it; the kind is_more names comes first
    private static void greetings(Call call) {
        List<Greeting> kinds = call.shop.data.greetings;
        String more = call.text("is_more");
        List<JsonObject> list = new ArrayList<>();
        for (Greeting kind : kinds) {
            List<JsonObject> texts = new ArrayList<>();
            for (String text : kind != kinds.get(kinds.size() - 1) || kind.id.equals(more)
                    ? kind.texts : Collections.<String>emptyList()) {
                texts.add(Json.object("content", text));
            }
            list.add(kind.id.equals(more) ? 0 : list.size(), Json.object("id", kind.id, "text", kind.text,
                    "content_list", texts));
        }
        call.data(Json.tree(list));
    }

    // invoices

    /**
     * The owner's invoice of that id, or the one saved last when the id is empty.
     */
    private static Invoice invoiceOf(Call call, String id) {
        Invoice found = null;
        for (Invoice invoice : call.shop.invoices) {
            if (invoice.owner.equals(owner(call)) && (id.isEmpty() || invoice.invoice_id.equals(id))) {
                found = invoice;
            }
        }
        return found;
    }

    // /preorder/get_invoice_info: CheckOutInvoiceRequest {inv_id} -> InvoiceEntity
    private static void invoice(Call call) {
        Invoice invoice = invoiceOf(call, call.text("inv_id"));
        call.data(Json.object("invoice_info", invoice == null ? new JsonObject() : new Gson().toJsonTree(invoice)));
    }

    // /preorder/save_invoice_info: InvoiceRequest {inv_title, inv_rec_name, inv_rec_mobphone,
    // inv_goto_addr} -> {invoice_id}
    private static void saveInvoice(Call call) {
        Invoice invoice = new Gson().fromJson(call.request, Invoice.class);
        if (Shop.isEmpty(invoice.inv_title) || Shop.isEmpty(invoice.inv_rec_name) || Shop.isEmpty(invoice.inv_goto_addr)
                || !isPhone(invoice.inv_rec_mobphone)) {
            call.fail(Call.REFUSED, "请填写完整的发票信息");
            return;
        }
        invoice.owner = owner(call);
        invoice.invoice_id = String.valueOf(call.shop.invoices.size() + 1);
        call.shop.invoices.add(invoice);
        call.data(Json.object("invoice_id", invoice.invoice_id));
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }
}
