// Stands in for the shop server's flower-robber map paths. Delivered orders leave their flowers at
// the consignee's place, where users pick them one by one. A user's growth is the flowers picked
// (ladder robber.levels), the experience the flowers sent in delivered orders (robber.ranges, which
// sets how far away the user can pick). A pick takes one stem, of the kind (category) of the order's
// flowers; picked stems are bundled into a bouquet of that kind, the missing stems paid for, and are
// used up once it is ordered. Wishes cost the wisher points; messages and their replies stay with
// the order.
package shopserver;

import shopserver.ShopData.Category;
import shopserver.ShopData.Goods;
import shopserver.ShopData.Line;
import shopserver.ShopData.OrderMessage;
import shopserver.ShopData.Order;
import shopserver.ShopData.Pack;
import shopserver.ShopData.SentWish;
import shopserver.ShopData.Step;
import shopserver.ShopData.User;
import shopserver.ShopData.Wish;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FlowerRobberApi {

    // map item types: FlowerRobberFragment.TYPE_NORMAL, TYPE_CLAIM, TYPE_RANGE, TYPE_OVER
    private static final String TYPE_NORMAL = "1";
    private static final String TYPE_CLAIM = "2";
    private static final String TYPE_RANGE = "3";
    private static final String TYPE_OVER = "4";
    // Order.pick_state, as E15_SendFlowerStatesActivity sets it
    private static final String OPEN = "1";
    private static final String PAUSED = "2";
    private static final String CLOSED = "0";

    private FlowerRobberApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("spc/userflower", FlowerRobberApi::personInfo);
        routes.put("spc/nearbyflowers", FlowerRobberApi::nearbyFlowers);
        routes.put("spc/pickflower", FlowerRobberApi::pick);
        routes.put("spc/pickerorderdetail", FlowerRobberApi::happiness);
        routes.put("spc/add_message", FlowerRobberApi::addMessage);
        routes.put("spc/send_wish", FlowerRobberApi::sendWish);
        routes.put("spc/mypick_list", FlowerRobberApi::myFlowers);
        routes.put("spc/start_pack_flowers", FlowerRobberApi::pack);
        routes.put("spc/myorder_list", FlowerRobberApi::sentFlowers);
        routes.put("spc/pick_order_state", FlowerRobberApi::pickState);
    }

    // spc/userflower: FlowerRobberPersonInfoEntity; nobody signed in stands at the bottom
    private static void personInfo(Call call) {
        call.data(person(call.shop, call.user));
    }

    private static JsonObject person(Shop shop, User user) {
        int picked = user == null ? 0 : picked(shop, user);
        int sent = user == null ? 0 : sent(shop, user);
        List<Step> levels = shop.data.robber.levels;
        List<Step> ranges = shop.data.robber.ranges;
        Step level = Shop.step(levels, picked);
        Step nextLevel = Shop.nextStep(levels, level);
        Step range = Shop.step(ranges, sent);
        Step nextRange = Shop.nextStep(ranges, range);
        return Json.object(
                "name_image", user == null ? "" : shop.image(user.icon),
                "flower_num", String.valueOf(picked),
                "current_img", shop.image(level.img),
                "pick_range", range.range + "米",
                "current_level", String.valueOf(picked),
                "current_name", level.name,
                "next_level", String.valueOf(Math.max(1, nextLevel.value)),
                "next_level_name", nextLevel.name,
                "current_range", String.valueOf(sent),
                "current_range_name", range.name,
                "next_range", String.valueOf(Math.max(1, nextRange.value)),
                "next_range_name", nextRange.name);
    }

    // spc/nearbyflowers: FlowerRobberOrderRequest {lat, lng (map centre), currentLat, currentLng}
    // -> FlowerRobberOrdersEntity
    private static void nearbyFlowers(Call call) {
        Shop shop = call.shop;
        User user = call.user;
        double[] here = position(call.text("currentLat"), call.text("currentLng"));
        double[] centre = position(call.text("lat"), call.text("lng"));
        if (centre == null) {
            centre = here;
        }
        if (here == null) {
            here = centre;
        }
        int reach = Shop.step(shop.data.robber.ranges, user == null ? 0 : sent(shop, user)).range;
        JsonArray orders = new JsonArray();
        List<String> notices = new ArrayList<>();
        int flowers = 0;
        for (Order order : shop.orders) {
            double[] place = position(order.lat, order.lng);
            if (centre == null || place == null || !Shop.delivered(order) || CLOSED.equals(order.pick_state)
                    || distance(centre, place) > shop.data.robber.radius) {
                continue;
            }
            int left = shop.stems(order) - order.pickers.size();
            String type;
            String typeDes;
            if (user != null && order.pickers.contains(user.user_id)) {
                type = TYPE_CLAIM;
                typeDes = "已被您采集了噢";
            } else if (left <= 0) {
                type = TYPE_OVER;
                typeDes = "花已经被采完了";
            } else if (PAUSED.equals(order.pick_state)) {
                type = TYPE_OVER;
                typeDes = "暂停采摘";
            } else if (distance(here, place) > reach) {
                type = TYPE_RANGE;
                typeDes = "超出采集范围";
            } else {
                type = TYPE_NORMAL;
                typeDes = "可以采集";
            }
            flowers += Math.max(0, left);
            Goods goods = shop.goods(order.lines.get(0).goods_id);
            orders.add(Json.object(
                    "id", order.order_id,
                    "order_id", order.order_id,
                    "type", type,
                    "type_des", typeDes,
                    "lat", order.lat,
                    "lng", order.lng,
                    "product_image", goods == null ? "" : shop.image(goods.img),
                    "flower_num", String.valueOf(Math.max(0, left)),
                    "from", shop.users.get(order.user_id).name,
                    "to", order.consignee,
                    "time", order.finish_time,
                    "greetting_num", String.valueOf(wishCount(order)),
                    "message_num", String.valueOf(order.messages.size())));
            for (String picker : order.pickers) {
                notices.add(shop.users.get(picker).name + " 采了送给" + order.consignee + "的花");
            }
        }
        notices.add(0, "附近共有 " + flowers + " 枝花可以采");
        JsonObject data = Json.object("notices", notices, "orders", orders);
        call.data(data);
    }

    // spc/pickflower: FlowerClaimRequst {id, order_id} -> FlowerClaimItem; one stem a user
    private static void pick(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        Order order = order(shop, call.text("order_id"));
        if (order == null || !Shop.delivered(order) || CLOSED.equals(order.pick_state)) {
            call.fail(Call.REFUSED, "这束花已经不在了");
        } else if (order.pickers.contains(call.user.user_id)) {
            call.fail(Call.REFUSED, "您已经采过这束花了");
        } else if (shop.stems(order) - order.pickers.size() <= 0) {
            call.fail(Call.REFUSED, "运气有点差，花已经被采完了");
        } else if (PAUSED.equals(order.pick_state)) {
            call.fail(Call.REFUSED, "这束花暂停采摘了");
        } else {
            order.pickers.add(call.user.user_id);
            Goods goods = flowers(shop, order);
            call.data(Json.object("flower_name", kind(shop, goods).cate_name, "flower_image", shop.image(goods.img),
                    "flower_count", "1"));
        }
    }

    // spc/pickerorderdetail: HisHappinessRequest {id, order_id} -> HisHappinessItem; integral is the
    // points of the one who looks, who may send wishes and messages
    private static void happiness(Call call) {
        Shop shop = call.shop;
        Order order = order(shop, call.text("order_id"));
        if (order == null) {
            call.fail(Call.REFUSED, "这束花已经不在了");
            return;
        }
        Goods goods = flowers(shop, order);
        // wishers, most points first
        Map<String, List<SentWish>> byWisher = new LinkedHashMap<>();
        for (SentWish wish : order.wishes) {
            byWisher.computeIfAbsent(wish.user_id, k -> new ArrayList<>()).add(wish);
        }
        List<String> wishers = new ArrayList<>(byWisher.keySet());
        wishers.sort((a, b) -> cost(shop, byWisher.get(b)) - cost(shop, byWisher.get(a)));
        JsonArray sent = new JsonArray();
        for (String id : wishers) {
            User wisher = shop.users.get(id);
            List<SentWish> wishes = byWisher.get(id);
            sent.add(Json.object("name", wisher.name, "rank", Shop.step(shop.data.robber.levels, picked(shop, wisher)).name,
                    "img", shop.image(wisher.icon), "time", wishes.get(wishes.size() - 1).time,
                    "wish", wishCounts(shop, wishes)));
        }
        JsonArray messages = new JsonArray();
        for (OrderMessage message : order.messages) {
            messages.add(message(shop, order, message));
        }
        JsonArray wishes = new JsonArray();
        for (Wish wish : shop.data.robber.wishes) {
            wishes.add(Json.object("wish_id", wish.wish_id, "name", wish.name, "img_url", shop.image(wish.img),
                    "integral", String.valueOf(wish.integral)));
        }
        call.data(Json.object(
                "integral", String.valueOf(call.user == null ? 0 : shop.points(call.user)),
                "order_info", Json.object(
                        "flower_num", String.valueOf(Math.max(0, shop.stems(order) - order.pickers.size())),
                        "from", shop.users.get(order.user_id).name,
                        "to", order.consignee,
                        "time", order.finish_time,
                        "product_image", shop.image(goods.img),
                        "wish", order.card),
                "received_wish", wishCounts(shop, order.wishes),
                "send_wish", sent,
                "message", messages,
                "wish", wishes));
    }

    // spc/add_message: HisHappinessWishEvaluateRequest {id, order_id, content} or {reply_id, content}
    // -> HisHappinessMessage
    private static void addMessage(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        String replyId = call.text("reply_id");
        Order order = Shop.isEmpty(replyId) ? order(shop, call.text("order_id")) : TouchApi.orderOf(shop, replyId);
        if (order == null) {
            call.fail(Call.REFUSED, "留言不存在");
        } else if (call.text("content").trim().isEmpty()) {
            call.fail(Call.REFUSED, "请输入留言内容");
        } else {
            OrderMessage message = TouchApi.addMessage(shop, order, call.user, call.text("content").trim(), replyId);
            call.data(message(shop, order, message));
        }
    }

    // spc/send_wish: SendWishRequest {id, order_id, wish_id, wish_num}; the wisher's points pay for them
    private static void sendWish(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        Order order = order(shop, call.text("order_id"));
        Wish wish = wish(shop, call.text("wish_id"));
        int num = (int) Shop.number(call.text("wish_num"));
        if (order == null || wish == null || num <= 0) {
            call.fail(Call.REFUSED, "祝福不存在");
        } else if (wish.integral * num > shop.points(call.user)) {
            call.fail(Call.REFUSED, "您当前积分不足");
        } else {
            call.user.points -= wish.integral * num;
            SentWish sent = new SentWish();
            sent.user_id = call.user.user_id;
            sent.wish_id = wish.wish_id;
            sent.num = num;
            sent.time = now();
            order.wishes.add(sent);
        }
    }

    // spc/mypick_list: MyFlowerItem {user, flowers}; the stems held, by kind
    private static void myFlowers(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        JsonArray flowers = new JsonArray();
        for (Map.Entry<Category, Integer> held : held(shop, call.user).entrySet()) {
            Goods goods = null;
            for (Order order : shop.orders) {
                if (goods == null && order.pickers.contains(call.user.user_id)
                        && kind(shop, flowers(shop, order)) == held.getKey()) {
                    goods = flowers(shop, order);
                }
            }
            flowers.add(Json.object("pick_id", held.getKey().cate_id, "name", held.getKey().cate_name,
                    "pick_num", String.valueOf(held.getValue()), "pick_img", shop.image(goods.img)));
        }
        call.data(Json.object("user", person(shop, call.user), "flowers", flowers));
    }

    // spc/start_pack_flowers: BingUpFlowerRequest {pkid: [{pick_id, pick_num}]} -> BingUpItem: the
    // smallest bouquet of the kind most stems are of that takes them all (else the biggest), and
    // what the stems missing from it cost; the user's bouquet to buy (cart/add_to_cart is_picked 1)
    private static void pack(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        Map<Category, Integer> held = held(shop, call.user);
        JsonArray picks = call.request.has("pkid") && call.request.get("pkid").isJsonArray()
                ? call.request.getAsJsonArray("pkid") : new JsonArray();
        Category main = null;
        int mainNum = 0;
        int stems = 0;
        Pack pack = new Pack();
        for (JsonElement pick : picks) {
            Category kind = category(shop, Json.text(pick.getAsJsonObject(), "pick_id"));
            int num = (int) Shop.number(Json.text(pick.getAsJsonObject(), "pick_num"));
            if (kind == null || num > held.getOrDefault(kind, 0)) {
                call.fail(Call.REFUSED, "您的花不够了");
                return;
            }
            stems += num;
            pack.stems.merge(kind.cate_id, num, Integer::sum);
            if (num > mainNum) {
                main = kind;
                mainNum = num;
            }
        }
        if (main == null) {
            call.fail(Call.REFUSED, "请先选择要包扎的花");
            return;
        }
        Goods bouquet = null;
        for (Goods goods : shop.data.goods) {
            if (goods.stems > 0 && shop.inCategory(goods, main.cate_id) && better(goods, bouquet, stems)) {
                bouquet = goods;
            }
        }
        int missing = Math.max(0, bouquet.stems - stems);
        pack.goods_id = bouquet.goods_id;
        pack.paymoney = Json.money(shop.price(bouquet) * missing / bouquet.stems);
        call.user.pack = pack;
        call.data(Json.object("goods_id", bouquet.goods_id, "goods_image", shop.image(bouquet.img),
                "goods_des", stems + "枝花包成" + bouquet.name + (missing > 0 ? "，还差" + missing + "枝" : ""),
                "paymoney", pack.paymoney));
    }

    /**
     * The bouquet the user packed last, when it is of the goods.
     */
    static Pack packed(User user, String goodsId) {
        return user.pack != null && user.pack.goods_id.equals(goodsId) ? user.pack : null;
    }

    /**
     * The ordered lines' bouquets use up the picked stems they were packed of.
     */
    static void bundle(User user, List<Line> lines) {
        for (Line line : lines) {
            if (line.picked != null) {
                line.picked.stems.forEach((kind, num) -> user.bundled.merge(kind, num, Integer::sum));
                user.pack = user.pack == line.picked ? null : user.pack;
            }
        }
    }

    // spc/myorder_list: MySendFlowerItem; the user's delivered orders, newest first, one point a yuan
    private static void sentFlowers(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        List<Order> sent = new ArrayList<>();
        for (Order order : shop.ordersOf(call.user)) {
            if (Shop.delivered(order)) {
                sent.add(order);
            }
        }
        sent.sort((a, b) -> b.finish_time.compareTo(a.finish_time));
        JsonArray list = new JsonArray();
        int points = 0;
        for (Order order : sent) {
            points += (int) shop.amount(order);
            list.add(Json.object(
                    "order_id", order.order_id,
                    "goods_id", flowers(shop, order).goods_id,
                    "status", order.pick_state,
                    "image", shop.image(flowers(shop, order).img),
                    "to_zone", order.city,
                    "reciver_zone", order.address,
                    "todate", order.finish_time,
                    "greetting_num", String.valueOf(wishCount(order)),
                    "message_num", String.valueOf(order.messages.size()),
                    "points", String.valueOf((int) shop.amount(order))));
        }
        call.data(Json.object("send_orders", String.valueOf(sent.size()), "member_points", String.valueOf(points),
                "goods_list", list));
    }

    // spc/pick_order_state: FlowerStatesRequest {id, order_id, type}: the sender opens, pauses or
    // closes the picking of an order's flowers
    private static void pickState(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Order order = order(call.shop, call.text("order_id"));
        String type = call.text("type");
        if (order == null || !order.user_id.equals(call.user.user_id)) {
            call.fail(Call.REFUSED, "只能设置您送出的花");
        } else if (!OPEN.equals(type) && !PAUSED.equals(type) && !CLOSED.equals(type)) {
            call.fail(Call.REFUSED, "没有这种状态");
        } else {
            order.pick_state = type;
        }
    }

    /**
     * Whether a is the better bouquet for the stems than b: one that takes them all before one
     * that doesn't; the smaller of two that do, the bigger of two that don't.
     */
    private static boolean better(Goods a, Goods b, int stems) {
        if (b == null || (a.stems >= stems) != (b.stems >= stems)) {
            return b == null || a.stems >= stems;
        }
        return a.stems >= stems ? a.stems < b.stems : a.stems > b.stems;
    }

    static Order order(Shop shop, String orderId) {
        for (Order order : shop.orders) {
            if (order.order_id.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The goods whose stems are picked from the order: its first with flowers.
     */
    private static Goods flowers(Shop shop, Order order) {
        for (ShopData.Line line : order.lines) {
            Goods goods = shop.goods(line.goods_id);
            if (goods != null && goods.stems > 0) {
                return goods;
            }
        }
        return shop.goods(order.lines.get(0).goods_id);
    }

    private static Category category(Shop shop, String cateId) {
        for (Category category : shop.data.categories) {
            if (category.cate_id.equals(cateId)) {
                return category;
            }
        }
        return null;
    }

    private static Category kind(Shop shop, Goods goods) {
        return category(shop, goods.cate_id);
    }

    /**
     * The stems the user picked and no ordered bouquet used up, by kind, in the order they were
     * first picked.
     */
    private static Map<Category, Integer> held(Shop shop, User user) {
        Map<Category, Integer> held = new LinkedHashMap<>();
        for (Order order : shop.orders) {
            if (order.pickers.contains(user.user_id)) {
                held.merge(kind(shop, flowers(shop, order)), 1, Integer::sum);
            }
        }
        user.bundled.forEach((kind, num) -> held.merge(category(shop, kind), -num, Integer::sum));
        held.values().removeIf(num -> num <= 0);
        return held;
    }

    private static Wish wish(Shop shop, String wishId) {
        for (Wish wish : shop.data.robber.wishes) {
            if (wish.wish_id.equals(wishId)) {
                return wish;
            }
        }
        return null;
    }

    private static int wishCount(Order order) {
        int count = 0;
        for (SentWish wish : order.wishes) {
            count += wish.num;
        }
        return count;
    }

    private static int cost(Shop shop, List<SentWish> wishes) {
        int cost = 0;
        for (SentWish wish : wishes) {
            cost += wish(shop, wish.wish_id).integral * wish.num;
        }
        return cost;
    }

    /**
     * HisHappinessReceivedWish: how many of each wish, in the catalogue's order.
     */
    private static JsonArray wishCounts(Shop shop, List<SentWish> sent) {
        JsonArray counts = new JsonArray();
        for (Wish wish : shop.data.robber.wishes) {
            int count = 0;
            for (SentWish s : sent) {
                if (s.wish_id.equals(wish.wish_id)) {
                    count += s.num;
                }
            }
            if (count > 0) {
                counts.add(Json.object("name", wish.name, "img_url", shop.image(wish.img), "count", String.valueOf(count)));
            }
        }
        return counts;
    }

    /**
     * HisHappinessMessage: a reply names whom it answers; to_reply_id is what a reply to it sends.
     */
    private static JsonObject message(Shop shop, Order order, OrderMessage message) {
        String to = "";
        for (OrderMessage m : order.messages) {
            if (m.msg_id.equals(message.reply_to)) {
                to = shop.users.get(m.user_id).name;
            }
        }
        return Json.object("from_user_name", shop.users.get(message.user_id).name, "to_user_name", to,
                "content", message.content, "to_reply_id", message.msg_id);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static int picked(Shop shop, User user) {
        int picked = 0;
        for (Order order : shop.orders) {
            if (order.pickers.contains(user.user_id)) {
                picked++;
            }
        }
        return picked;
    }

    private static int sent(Shop shop, User user) {
        int sent = 0;
        for (Order order : shop.ordersOf(user)) {
            if (Shop.delivered(order)) {
                sent += shop.stems(order);
            }
        }
        return sent;
    }

    private static double[] position(String lat, String lng) {
        if (Shop.isEmpty(lat) || Shop.isEmpty(lng)) {
            return null;
        }
        return new double[]{Shop.number(lat), Shop.number(lng)};
    }

    /**
     * Metres between two {lat, lng} on the earth's surface.
     */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
