// Stands in for the shop server's member service paths: delivery addresses, red packets, the
// balance (records, top-up, withdrawal), birthday and anniversary reminders, gift flowers from
// friends and feedback. Each user's records are in Shop's data (ShopData.MemberData).
package shopserver;

import shopserver.ShopData.Address;
import shopserver.ShopData.Choice;
import shopserver.ShopData.Consult;
import shopserver.ShopData.Goods;
import shopserver.ShopData.Invite;
import shopserver.ShopData.MemberData;
import shopserver.ShopData.Order;
import shopserver.ShopData.Packet;
import shopserver.ShopData.Record;
import shopserver.ShopData.Reminder;

import com.cytatix.ecmobile.utils.LunarCalendarUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MemberApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    // red packet list types of H1_RedPacketListActivity, states of H1_RedPacketListAdapter
    private static final String AVAILABLE = "available";
    private static final String AWAIT_ACTIVATE = "unavailable";
    private static final int STATE_UNUSED = 1;
    private static final int STATE_USED = 2;
    private static final int STATE_EXPIRED = 3;

    private MemberApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("address/get_receipt_list", MemberApi::addressList);
        routes.put("address/get_receipt_info", MemberApi::addressInfo);
        routes.put("address/set_receipt_default", MemberApi::addressDefault);
        routes.put("address/del_single_receipt", MemberApi::addressDelete);
        routes.put("address/upt_new_receipt", MemberApi::addressSave);
        routes.put("member_redpacket/get_redpacket_list", MemberApi::redPackets);
        routes.put("member_balance/my_balance_index", MemberApi::balance);
        routes.put("member_balance/get_balance_record", MemberApi::balanceRecords);
        routes.put("member_balance/balance_deposit_detail", MemberApi::depositDetail);
        routes.put("member_balance/balance_deposit_submit", MemberApi::deposit);
        routes.put("member_balance/get_recharge_payment", MemberApi::rechargePayments);
        routes.put("member_balance/recharge_submit", MemberApi::recharge);
        routes.put("holiday/lists", MemberApi::reminders);
        routes.put("holiday/delHoliday", MemberApi::reminderDelete);
        routes.put("holiday/getosname", MemberApi::reminderChoices);
        routes.put("holiday/addBirdthDay", call -> reminderSave(call, true));
        routes.put("holiday/addHoliDay", call -> reminderSave(call, false));
        routes.put("holiday/editBirthDay", MemberApi::reminderEdit);
        routes.put("holiday/editHoliday", MemberApi::reminderEdit);
        routes.put("holiday/detail", MemberApi::reminderDetail);
        routes.put("invite_friend/getaccept_history", MemberApi::receivedFlowers);
        routes.put("invite_friend/getlist_accept", MemberApi::invites);
        routes.put("invite_friend/acceptinvite_goods", MemberApi::acceptInvite);
        routes.put("member_consult/get_consult_type", MemberApi::consultTypes);
        routes.put("member_consult/consult_submit", MemberApi::consult);
    }

    // addresses

    // /address/get_receipt_list: AddressListEntity, the default address first
    private static void addressList(Call call) {
        if (!call.signedIn()) {
            return;
        }
        List<Address> list = new ArrayList<>();
        for (Address address : call.shop.data.member.addresses) {
            if (address.user_id.equals(call.user.user_id)) {
                list.add("1".equals(address.is_default) ? 0 : list.size(), address);
            }
        }
        JsonArray data = new JsonArray();
        for (Address address : call.page(list)) {
            data.add(address(address));
        }
        call.data(data);
    }

    // /address/get_receipt_info: AddressInfoEntity of the request's id
    private static void addressInfo(Call call) {
        Address address = address(call);
        if (address != null) {
            call.data(address(address));
        }
    }

    // /address/set_receipt_default: the request's id becomes the user's only default
    private static void addressDefault(Call call) {
        Address chosen = address(call);
        if (chosen != null) {
            for (Address address : call.shop.data.member.addresses) {
                if (address.user_id.equals(call.user.user_id)) {
                    address.is_default = address == chosen ? "1" : "0";
                }
            }
        }
    }

    // /address/del_single_receipt
    private static void addressDelete(Call call) {
        Address address = address(call);
        if (address != null) {
            call.shop.data.member.addresses.remove(address);
        }
    }

    // /address/upt_new_receipt: AddressInfoRequest; a new address without id, else the user's address id
    private static void addressSave(Call call) {
        Address address;
        if (call.text("id").isEmpty()) {
            if (!call.signedIn()) {
                return;
            }
            address = new Address();
            List<String> ids = new ArrayList<>();
            for (Address a : call.shop.data.member.addresses) {
                ids.add(a.address_id);
            }
            address.address_id = String.valueOf(Shop.nextId(ids));
            address.user_id = call.user.user_id;
            // an edit keeps the stored default: the app sends "0" on every save
            address.is_default = "1".equals(call.text("is_default")) ? "1" : "0";
        } else if ((address = address(call)) == null) {
            return;
        }
        if (call.text("shou_name").isEmpty() || call.text("show_tel").isEmpty() || call.text("address").isEmpty()) {
            call.fail(Call.REFUSED, "请填写完整的收货信息");
            return;
        }
        if (!call.shop.data.member.addresses.contains(address)) {
            call.shop.data.member.addresses.add(address);
        }
        address.shou_name = call.text("shou_name");
        address.show_tel = call.text("show_tel");
        address.provice_id = call.text("provice_id");
        address.city_id = call.text("city_id");
        address.area_id = call.text("area_id");
        address.area_info = call.text("area_info");
        address.address = call.text("address");
    }

    /**
     * The signed-in user's address named by the request's id, or null with the answer refused.
     */
    private static Address address(Call call) {
        if (!call.signedIn()) {
            return null;
        }
        for (Address address : call.shop.data.member.addresses) {
            if (address.address_id.equals(call.text("id")) && address.user_id.equals(call.user.user_id)) {
                return address;
            }
        }
        call.fail(Call.REFUSED, "地址不存在");
        return null;
    }

    private static JsonObject address(Address a) {
        return Json.object("address_id", a.address_id, "shou_name", a.shou_name, "show_tel", a.show_tel,
                "provice_id", a.provice_id, "city_id", a.city_id, "area_id", a.area_id, "area_info", a.area_info,
                "address", a.address, "is_default", a.is_default);
    }

    // red packets

    // /member_redpacket/get_redpacket_list: RedPacketListEntity of the request's type (available,
    // unavailable = not yet started, expired = used or past) with the counts of each
    private static void redPackets(Call call) {
        if (!call.signedIn()) {
            return;
        }
        String type = call.text("type");
        List<Packet> list = new ArrayList<>();
        int available = 0;
        int await = 0;
        int unavailable = 0;
        for (Packet packet : call.shop.data.member.red_packets) {
            if (!packet.user_id.equals(call.user.user_id)) {
                continue;
            }
            String kind = packetKind(packet);
            available += AVAILABLE.equals(kind) ? 1 : 0;
            await += AWAIT_ACTIVATE.equals(kind) ? 1 : 0;
            unavailable += AVAILABLE.equals(kind) || AWAIT_ACTIVATE.equals(kind) ? 0 : 1;
            if (kind.equals(type)) {
                list.add(packet);
            }
        }
        JsonArray packets = new JsonArray();
        for (Packet p : call.page(list)) {
            packets.add(Json.object("rpacket_id", p.rpacket_id, "rpacket_title", p.title, "rpacket_desc", p.desc,
                    "rpacket_price", p.price, "rpacket_start_date", seconds(p.start + " 00:00"),
                    "rpacket_end_date", seconds(p.end + " 23:59"),
                    "rpacket_state", p.used ? STATE_USED : AVAILABLE.equals(type) || AWAIT_ACTIVATE.equals(type)
                            ? STATE_UNUSED : STATE_EXPIRED));
        }
        call.data(Json.object("type", type, "redpacket_list", packets, "nums", Json.object(
                "available_num", String.valueOf(available), "await_activate_num", String.valueOf(await),
                "unavailable_num", String.valueOf(unavailable))));
    }

    private static String packetKind(Packet packet) {
        LocalDate today = LocalDate.now();
        if (packet.used || today.isAfter(LocalDate.parse(packet.end))) {
            return "expired";
        }
        return today.isBefore(LocalDate.parse(packet.start)) ? AWAIT_ACTIVATE : AVAILABLE;
    }

    // balance

    // /member_balance/my_balance_index: BalanceIndexEntity
    private static void balance(Call call) {
        if (call.signedIn()) {
            call.data(Json.object("member_avatar", call.shop.image(call.user.icon), "member_nickname", call.user.name,
                    "member_level_name", call.shop.grade(call.shop.points(call.user)).rank_name,
                    "available_predeposit", call.user.user_money));
        }
    }

    // /member_balance/get_balance_record: BalanceDetailEntity of the record_type ("" all), newest first
    private static void balanceRecords(Call call) {
        if (!call.signedIn()) {
            return;
        }
        String type = call.text("record_type");
        JsonArray data = new JsonArray();
        List<Record> records = call.shop.data.member.balance_records;
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if (r.user_id.equals(call.user.user_id) && (type.isEmpty() || type.equals(r.type))) {
                data.add(Json.object("sn", r.sn, "type_name", recordName(r.type), "addtime", seconds(r.add_time),
                        "paytype", r.paytype, "amount", r.amount, "ramount", r.out ? r.amount : "0.00",
                        "status", r.status));
            }
        }
        call.data(data);
    }

    private static String recordName(String type) {
        switch (type) {
            case "recharge":
                return "充值";
            case "order":
                return "消费";
            case "pdc":
                return "提现";
            default:
                return "退款";
        }
    }

    // /member_balance/balance_deposit_detail: DepositDetailEntity of the withdrawal pdc_sn
    private static void depositDetail(Call call) {
        if (!call.signedIn()) {
            return;
        }
        for (Record r : call.shop.data.member.balance_records) {
            if (r.sn.equals(call.text("pdc_sn")) && r.user_id.equals(call.user.user_id) && "pdc".equals(r.type)) {
                call.data(Json.object("pdc_amount", r.amount, "pdc_bank_name", r.bank, "pdc_bank_no", r.account,
                        "pdc_bank_user", r.holder, "pdc_add_time", seconds(r.add_time), "state_text", r.status,
                        "remark", r.area));
                return;
            }
        }
        call.fail(Call.REFUSED, "记录不存在");
    }

    // /member_balance/balance_deposit_submit: DepositRequest; the amount leaves the balance at once
    private static void deposit(Call call) {
        if (!call.signedIn()) {
            return;
        }
        double amount = Shop.number(call.text("tamount"));
        double money = Shop.number(call.user.user_money);
        if (Shop.isEmpty(call.user.pay_password)) {
            call.fail(Call.REFUSED, "请先设置支付密码");
        } else if (!call.user.pay_password.equalsIgnoreCase(call.text("password"))) {
            call.fail(Call.REFUSED, "支付密码错误");
        } else if (amount <= 0 || amount > money) {
            call.fail(Call.REFUSED, amount <= 0 ? "请输入提现金额" : "余额不足");
        } else if (call.text("tbank").isEmpty() || call.text("bacount").isEmpty() || call.text("bname").isEmpty()) {
            call.fail(Call.REFUSED, "请填写完整的银行信息");
        } else {
            call.user.user_money = Json.money(money - amount);
            Record r = record(call, "pdc", true, amount, call.text("tbank"), "审核中");
            r.bank = call.text("tbank");
            r.account = call.text("bacount");
            r.holder = call.text("bname");
            r.area = call.text("areaInfo");
        }
    }

    // /member_balance/get_recharge_payment: PayWaysEntity of the ways a top-up can be paid
    private static void rechargePayments(Call call) {
        JsonArray data = new JsonArray();
        for (Choice way : call.shop.data.member.recharge_payments) {
            data.add(Json.object("payment_code", way.id, "payment_name", way.name));
        }
        call.data(data);
    }

    // /member_balance/recharge_submit: ChargeRequest; an unpaid top-up record and what its payment
    // way needs (ChargePayEntity); the balance grows only when it is paid
    private static void recharge(Call call) {
        if (!call.signedIn()) {
            return;
        }
        double amount = Shop.number(call.text("amount"));
        Choice way = null;
        for (Choice c : call.shop.data.member.recharge_payments) {
            way = c.id.equals(call.text("payment_code")) ? c : way;
        }
        if (way == null || amount <= 0) {
            call.fail(Call.REFUSED, way == null ? "请选择支付方式" : "请输入正确的充值金额");
            return;
        }
        Record r = record(call, "recharge", false, amount, way.name, "未支付");
        String fee = Json.money(amount);
        String time = String.valueOf(seconds(r.add_time));
        String sign = Shop.md5(r.sn + fee + time);
        call.data(Json.object("pay_code", way.id,
                "alipay", "alipay".equals(way.id) ? Json.object("alipay_sign_str", "out_trade_no=\"" + r.sn
                        + "\"&subject=\"余额充值\"&total_fee=\"" + fee + "\"&sign=\"" + sign + "\"") : null,
                "wxpay", "wxpay".equals(way.id) ? Json.object("appid", "wx_shop", "partnerid", "shop",
                        "prepayid", r.sn, "noncestr", sign.substring(0, 16), "timestamp", time,
                        "package_str", "Sign=WXPay", "sign", sign) : null,
                "chinabank", "chinabank".equals(way.id) ? Json.object("payUrl", call.shop.baseUrl + "/pay/chinabank",
                        "version", "V2.0", "merchant", "shop", "device", call.text("device"), "tradeNum", r.sn,
                        "tradeName", "余额充值", "tradeDesc", "余额充值", "tradeTime", time,
                        "amount", String.valueOf(Math.round(amount * 100)), "currency", "CNY", "note", "",
                        "callbackUrl", call.shop.baseUrl + "/pay/callback", "ip", "127.0.0.1", "expireTime", "3600",
                        "sign", sign) : null));
    }

    private static Record record(Call call, String type, boolean out, double amount, String paytype, String status) {
        List<Record> records = call.shop.data.member.balance_records;
        Record r = new Record();
        r.add_time = LocalDateTime.now().format(TIME);
        r.sn = type.substring(0, 1).toUpperCase() + r.add_time.replaceAll("\\D", "").substring(0, 8)
                + (records.size() + 1);
        r.user_id = call.user.user_id;
        r.type = type;
        r.out = out;
        r.amount = Json.money(amount);
        r.paytype = paytype;
        r.status = status;
        records.add(r);
        return r;
    }

    // reminders

    // holiday/lists: BirthdayManagerListEntry, the nearest day first
    private static void reminders(Call call) {
        if (!call.signedIn()) {
            return;
        }
        List<Reminder> list = new ArrayList<>();
        for (Reminder r : call.shop.data.member.reminders) {
            if (r.user_id.equals(call.user.user_id)) {
                list.add(r);
            }
        }
        LocalDate today = LocalDate.now();
        list.sort(Comparator.comparing(r -> next(r, today)));
        JsonArray data = new JsonArray();
        for (Reminder r : list) {
            JsonObject item = shown(call, r);
            item.addProperty("id", r.id);
            item.addProperty("birthday", r.birthday);
            item.addProperty("appellation", r.birthday ? choice(call.shop.data.member, r).name : r.relation);
            item.addProperty("typeText", r.birthday ? "生日" : typeName(call.shop.data.member, r));
            item.addProperty("dateTypeText", r.lunar ? "农历" : "公历");
            data.add(item);
        }
        call.data(data);
    }

    // holiday/detail: BirthdayDetailEntity with the user's orders for the reminder's person
    private static void reminderDetail(Call call) {
        Reminder r = reminder(call);
        if (r == null) {
            return;
        }
        JsonArray orders = new JsonArray();
        for (Order order : orders(call, r)) {
            JsonArray goods = new JsonArray();
            for (ShopData.Line line : order.lines) {
                Goods g = call.shop.goods(line.goods_id);
                goods.add(Json.object("id", g.goods_id, "name", g.name, "image", call.shop.image(g.img),
                        "price", Json.money(call.shop.price(g))));
            }
            orders.add(Json.object("id", order.order_id, "date", order.add_time, "orderStatus", status(order.status),
                    "orderCardContent", order.card, "goods", goods));
        }
        JsonObject data = shown(call, r);
        data.addProperty("type", r.birthday ? "1" : "2");
        data.addProperty("boy", r.birthday && "0".equals(r.sex));
        data.add("orders", orders);
        call.data(data);
    }

    /**
     * What the list and the detail show of a reminder: name, picture, date, the days until it
     * comes and which one it is.
     */
    private static JsonObject shown(Call call, Reminder r) {
        LocalDate today = LocalDate.now();
        LocalDate next = next(r, today);
        long years = next.getYear() - LocalDate.parse(r.date).getYear();
        return Json.object("name", r.name, "image", r.icon, "date", r.date, "solarType", !r.lunar,
                "remainDay", ChronoUnit.DAYS.between(today, next) + "天",
                "anniversaryDetail", r.birthday ? years + "岁生日" : years + "周年",
                "orderCount", String.valueOf(orders(call, r).size()));
    }

    /**
     * The next day, today or later, when the reminder's date comes round again, by the solar or
     * the lunar calendar.
     */
    private static LocalDate next(Reminder r, LocalDate today) {
        LocalDate date = LocalDate.parse(r.date);
        if (r.lunar) {
            LunarCalendarUtils.Lunar born = lunar(date);
            for (LocalDate d = today; d.isBefore(today.plusDays(400)); d = d.plusDays(1)) {
                LunarCalendarUtils.Lunar day = lunar(d);
                if (day.lunarMonth == born.lunarMonth && day.lunarDay == born.lunarDay) {
                    return d;
                }
            }
        }
        LocalDate next = date.withYear(today.getYear());
        return next.isBefore(today) ? date.withYear(today.getYear() + 1) : next;
    }

    private static LunarCalendarUtils.Lunar lunar(LocalDate d) {
        return LunarCalendarUtils.solarToLunar(new LunarCalendarUtils.Solar(d.getYear(), d.getMonthValue(),
                d.getDayOfMonth()));
    }

    // the user's orders whose consignee is the reminder's person
    private static List<Order> orders(Call call, Reminder r) {
        List<Order> list = new ArrayList<>();
        for (Order order : call.shop.ordersOf(call.user)) {
            if (order.consignee.equals(r.name)) {
                list.add(order);
            }
        }
        return list;
    }

    private static String status(String status) {
        String[] codes = {"await_pay", "await_ship", "await_receive", "await_evaluate", "finished", "refund"};
        String[] names = {"待付款", "待发货", "待收货", "已送达", "已完成", "退款中"};
        int i = Arrays.asList(codes).indexOf(status);
        return i < 0 ? "已取消" : names[i];
    }

    // holiday/delHoliday: IdRequest
    private static void reminderDelete(Call call) {
        Reminder r = reminder(call);
        if (r != null) {
            call.shop.data.member.reminders.remove(r);
        }
    }

    // holiday/getosname: BirthdayInitEntity, the choices of the reminder forms
    private static void reminderChoices(Call call) {
        MemberData m = call.shop.data.member;
        call.data(Json.object("sex_man", choices(m.relations_man, null), "sex_women", choices(m.relations_woman, null),
                "anniversary_type", choices(m.anniversary_types, null), "notice_timer", choices(m.notice_times, null)));
    }

    // holiday/addBirdthDay and holiday/addHoliDay: AddBirthdayRequest / AddAnniversaryRequest, a new
    // reminder or, with holiday_id, the user's reminder of that id
    private static void reminderSave(Call call, boolean birthday) {
        if (!call.signedIn()) {
            return;
        }
        List<Reminder> reminders = call.shop.data.member.reminders;
        Reminder r = null;
        for (Reminder old : reminders) {
            r = old.id.equals(call.text("holiday_id")) && old.user_id.equals(call.user.user_id) ? old : r;
        }
        if (r == null && !call.text("holiday_id").isEmpty()) {
            call.fail(Call.REFUSED, "记录不存在");
            return;
        }
        try {
            LocalDate.parse(call.text("today"));
        } catch (RuntimeException e) {
            call.fail(Call.REFUSED, "请选择日期");
            return;
        }
        if (call.text("name").isEmpty() || !UserApi.isPhone(call.text("phone"))) {
            call.fail(Call.REFUSED, call.text("name").isEmpty() ? "请输入姓名" : "手机号码格式不正确");
            return;
        }
        if (r == null) {
            List<String> ids = new ArrayList<>();
            for (Reminder old : reminders) {
                ids.add(old.id);
            }
            r = new Reminder();
            r.id = String.valueOf(Shop.nextId(ids));
            r.user_id = call.user.user_id;
            r.birthday = birthday;
            reminders.add(r);
        }
        r.name = call.text("name");
        r.phone = call.text("phone");
        r.sex = call.text("sex");
        r.relation = call.text("relation");
        r.type_name = call.text("type_name");
        r.date = call.text("today");
        r.lunar = "1".equals(call.text("holiday_type"));
        r.notice_type = call.text("notice_type");
        r.noticetime = call.text("noticetime");
        r.icon = call.text("icon");
    }

    // holiday/editBirthDay and holiday/editHoliday: BirthdayEditEntity / AnniversaryEditEntity, the
    // reminder with its choices marked
    private static void reminderEdit(Call call) {
        Reminder r = reminder(call);
        if (r == null) {
            return;
        }
        MemberData m = call.shop.data.member;
        List<String> notices = Arrays.asList(r.noticetime.split(","));
        call.data(Json.object("name", r.name, "phone", r.phone, "date", r.date, "lunarType", r.lunar, "icon", r.icon,
                "icon_old", r.icon, "notice_type", r.notice_type, "notice_id", choices(m.notice_times, notices),
                "sex", r.sex, "sex_man", choices(m.relations_man, "0".equals(r.sex) ? r.relation : null),
                "sex_women", choices(m.relations_woman, "1".equals(r.sex) ? r.relation : null),
                "type_name", r.birthday ? null : typeName(m, r),
                "type_name_arr", choices(m.anniversary_types, r.birthday ? null : r.type_name)));
    }

    /**
     * The signed-in user's reminder named by the request's id, or null with the answer refused.
     */
    private static Reminder reminder(Call call) {
        if (!call.signedIn()) {
            return null;
        }
        for (Reminder r : call.shop.data.member.reminders) {
            if (r.id.equals(call.text("id")) && r.user_id.equals(call.user.user_id)) {
                return r;
            }
        }
        call.fail(Call.REFUSED, "记录不存在");
        return null;
    }

    // the birthday's relation
    private static Choice choice(MemberData m, Reminder r) {
        for (Choice c : "0".equals(r.sex) ? m.relations_man : m.relations_woman) {
            if (c.id.equals(r.relation)) {
                return c;
            }
        }
        Choice none = new Choice();
        none.name = "";
        return none;
    }

    // the anniversary's type: a listed one's name or the user's own text
    private static String typeName(MemberData m, Reminder r) {
        for (Choice c : m.anniversary_types) {
            if (c.id.equals(r.type_name)) {
                return c.name;
            }
        }
        return r.type_name;
    }

    /**
     * The choices as BirthdayAddNotifyEntity; with picked (an id or a list of ids) those are
     * selected, without it the defaults.
     */
    private static JsonArray choices(List<Choice> list, Object picked) {
        JsonArray array = new JsonArray();
        for (Choice c : list) {
            boolean selected = picked == null ? c.selected
                    : picked instanceof List ? ((List<?>) picked).contains(c.id) : picked.equals(c.id);
            array.add(Json.object("id", c.id, "name", c.name, "selected", selected));
        }
        return array;
    }

    // gift flowers

    // /invite_friend/getaccept_history: E14_ReceivedFlowerEntity, the gifts the user accepted
    private static void receivedFlowers(Call call) {
        if (!call.signedIn()) {
            return;
        }
        List<Invite> accepted = invites(call, true);
        JsonArray lists = new JsonArray();
        for (Invite invite : call.page(accepted)) {
            Goods g = call.shop.goods(invite.goods_id);
            lists.add(Json.object("goods_name", g.name, "goods_image", call.shop.image(g.img),
                    "goods_price", Json.money(call.shop.price(g)), "num", String.valueOf(invite.num),
                    "accepted_date", invite.accepted_date));
        }
        call.data(Json.object("userinfo", Json.object("member_name", call.user.name,
                "member_icon", call.shop.image(call.user.icon),
                "member_lever", call.shop.grade(call.shop.points(call.user)).rank_name),
                "total_zhi", String.valueOf(stems(call)), "total_shu", String.valueOf(accepted.size()),
                "lists", lists));
    }

    // /invite_friend/getlist_accept: type "0" the gifts still to accept (AcqureFlowerAbleEntity),
    // "1" those accepted (AcqureFlowerUnableEntity)
    private static void invites(Call call) {
        if (!call.signedIn()) {
            return;
        }
        boolean accepted = "1".equals(call.text("type"));
        int stems = stems(call);
        JsonArray data = new JsonArray();
        for (Invite invite : call.page(invites(call, accepted))) {
            Goods g = call.shop.goods(invite.goods_id);
            data.add(Json.object("invite_id", invite.invite_id, "goods_id", g.goods_id, "goods_name", g.name,
                    "goods_image", call.shop.image(g.img), "num", String.valueOf(invite.num),
                    "accepted_date", invite.accepted_date, "is_accept", stems >= invite.need ? "1" : "0",
                    "remain_nums", String.valueOf(Math.max(0, invite.need - stems)),
                    "remain_name", Shop.step(call.shop.data.robber.levels, invite.need).name));
        }
        call.data(data);
    }

    // /invite_friend/acceptinvite_goods: InviteAcceptGoodsRequest; the gift is the user's, to be
    // sent through the checkout (order_appinvite)
    private static void acceptInvite(Call call) {
        if (!call.signedIn()) {
            return;
        }
        for (Invite invite : invites(call, false)) {
            if (invite.invite_id.equals(call.text("invite_id")) && invite.goods_id.equals(call.text("goods_id"))) {
                if (stems(call) < invite.need) {
                    call.fail(Call.REFUSED, "尚未解锁");
                    return;
                }
                invite.accepted_date = LocalDateTime.now().format(TIME);
                call.data(Json.object("order_appinvite", Json.object("invite_id", invite.invite_id,
                        "goods_id", invite.goods_id)));
                return;
            }
        }
        call.fail(Call.REFUSED, "该鲜花已领取");
    }

    private static List<Invite> invites(Call call, boolean accepted) {
        List<Invite> list = new ArrayList<>();
        for (Invite invite : call.shop.data.member.invites) {
            if (invite.user_id.equals(call.user.user_id) && accepted == (invite.accepted_date != null)) {
                list.add(invite);
            }
        }
        return list;
    }

    // flowers the user received in accepted gifts
    private static int stems(Call call) {
        int stems = 0;
        for (Invite invite : invites(call, true)) {
            stems += call.shop.goods(invite.goods_id).stems * invite.num;
        }
        return stems;
    }

    // feedback

    // /member_consult/get_consult_type: E10_SuggestCategoryEntity
    private static void consultTypes(Call call) {
        JsonArray data = new JsonArray();
        List<Choice> types = call.shop.data.member.consult_types;
        for (Choice c : types) {
            data.add(Json.object("mct_id", c.id, "mct_name", c.name, "mct_introduce", "",
                    "mct_sort", String.valueOf(types.indexOf(c) + 1)));
        }
        call.data(data);
    }

    // /member_consult/consult_submit: SuggestRequest, kept with the user when one is signed in
    private static void consult(Call call) {
        boolean known = false;
        for (Choice c : call.shop.data.member.consult_types) {
            known |= c.id.equals(call.text("type_id"));
        }
        String content = call.text("mc_content");
        if (!known || content.isEmpty() || content.length() > 200) {
            call.fail(Call.REFUSED, known ? "请输入内容，200字以内" : "请选择分类");
            return;
        }
        Consult consult = new Consult();
        consult.user_id = call.user == null ? "" : call.user.user_id;
        consult.type_id = call.text("type_id");
        consult.content = content;
        consult.image = call.text("mc_image");
        consult.email = call.text("mc_email");
        consult.tel = call.text("mc_tel");
        consult.add_time = LocalDateTime.now().format(TIME);
        call.shop.data.member.consults.add(consult);
    }

    // helpers

    // "yyyy-MM-dd HH:mm" as Unix seconds, as the app reads its dates
    private static long seconds(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
