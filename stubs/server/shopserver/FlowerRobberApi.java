// Stands in for the shop server's flower-robber map paths. Delivered orders leave their flowers at
// the consignee's place, where users pick them one by one. A user's growth is the flowers picked
// (ladder robber.levels), the experience the flowers sent in delivered orders (robber.ranges, which
// sets how far away the user can pick).
package shopserver;

import shopserver.ShopData.Goods;
import shopserver.ShopData.Order;
import shopserver.ShopData.Step;
import shopserver.ShopData.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FlowerRobberApi {

    // map item types: FlowerRobberFragment.TYPE_NORMAL, TYPE_CLAIM, TYPE_RANGE, TYPE_OVER
    private static final String TYPE_NORMAL = "1";
    private static final String TYPE_CLAIM = "2";
    private static final String TYPE_RANGE = "3";
    private static final String TYPE_OVER = "4";

    private FlowerRobberApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("spc/userflower", FlowerRobberApi::personInfo);
        routes.put("spc/nearbyflowers", FlowerRobberApi::nearbyFlowers);
    }

    // spc/userflower: FlowerRobberPersonInfoEntity; nobody signed in stands at the bottom
    private static void personInfo(Call call) {
        Shop shop = call.shop;
        User user = call.user;
        int picked = user == null ? 0 : picked(shop, user);
        int sent = user == null ? 0 : sent(shop, user);
        List<Step> levels = shop.data.robber.levels;
        List<Step> ranges = shop.data.robber.ranges;
        Step level = Shop.step(levels, picked);
        Step nextLevel = Shop.nextStep(levels, level);
        Step range = Shop.step(ranges, sent);
        Step nextRange = Shop.nextStep(ranges, range);
        call.data(Json.object(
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
                "next_range_name", nextRange.name));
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
            if (centre == null || place == null || !Shop.delivered(order)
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
                    "greetting_num", String.valueOf(order.wishes.size()),
                    "message_num", String.valueOf(order.messages.size())));
            for (String picker : order.pickers) {
                notices.add(shop.users.get(picker).name + " 采了送给" + order.consignee + "的花");
            }
        }
        notices.add(0, "附近共有 " + flowers + " 枝花可以采");
        JsonObject data = Json.object("notices", notices, "orders", orders);
        call.data(data);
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
