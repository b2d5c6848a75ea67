// Stands in for the shop server's "touch" feed paths: delivered orders with a card message, newest
// delivery first, with their likes and messages.
package shopserver;

import shopserver.ShopData.Goods;
import shopserver.ShopData.Line;
import shopserver.ShopData.Order;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TouchApi {

    private TouchApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("express_teach/index", TouchApi::index);
    }

    // /express_teach/index: PageRequest -> TouchEntity
    private static void index(Call call) {
        Shop shop = call.shop;
        List<Order> touching = new ArrayList<>();
        for (Order order : shop.orders) {
            if (Shop.delivered(order) && !Shop.isEmpty(order.card)) {
                touching.add(order);
            }
        }
        touching.sort((a, b) -> b.finish_time.compareTo(a.finish_time));
        JsonArray cardOrders = new JsonArray();
        for (Order order : call.page(touching)) {
            List<String> images = new ArrayList<>();
            for (Line line : order.lines) {
                Goods goods = shop.goods(line.goods_id);
                if (goods != null) {
                    images.add(shop.image(goods.img));
                }
            }
            Goods first = shop.goods(order.lines.get(0).goods_id);
            cardOrders.add(Json.object(
                    "order_id", order.order_id,
                    "goods_id", first.goods_id,
                    "goods_image", shop.image(first.img),
                    "images", images,
                    "card_content", order.card,
                    "buyer_icon", shop.image(shop.users.get(order.user_id).icon),
                    "city", order.city,
                    "receil_name", order.consignee,
                    "finish_time", order.finish_time,
                    "give_num", String.valueOf(shop.pieces(order)),
                    "hits_num", String.valueOf(order.hits.size()),
                    "msg_num", String.valueOf(order.messages.size()),
                    "is_hited", call.user != null && order.hits.contains(call.user.user_id) ? 1 : 0));
        }
        call.data(Json.object("banners", HomeApi.ads(shop, shop.data.touch_banners), "card_orders", cardOrders));
    }
}
