// Stands in for the shop server's cart and favourite paths: goods added to the cart of the user
// (or of the logged-out device), its list with the add-ons picked for each goods, counts, choices
// and deletions, and the user's favourites, kept in Shop's state.
package shopserver;

import shopserver.ShopData.Goods;
import shopserver.ShopData.GroupBuy;
import shopserver.ShopData.Line;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class CartApi {

    private CartApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("cart/add_to_cart", CartApi::addToCart);
        routes.put("goods/favorite", CartApi::favorite);
        routes.put("cart/get_cart_list", CartApi::list);
        routes.put("cart/edit_cart", CartApi::edit);
        routes.put("cart/cart_goods_selected", CartApi::choose);
        routes.put("cart/del_cart_goods", CartApi::delete);
    }

    // cart/add_to_cart: goods_id, num (at least 1); the same goods again adds to its line. A direct
    // buy (is_direct 1) sets the line to num and makes it the only one chosen for checkout; a group
    // buy (is_pintuan 1) joins the group goupby_id, or opens one when it is empty; a picked bouquet
    // (is_picked 1) is the user's bouquet packed last, at what packing left to pay
    private static void addToCart(Call call) {
        Goods goods = call.shop.goods(call.text("goods_id"));
        if (goods == null) {
            call.fail(Call.REFUSED, "商品不存在");
            return;
        }
        String groupId = null;
        if ("1".equals(call.text("is_pintuan"))) {
            if (!call.signedIn()) {
                return;
            }
            groupId = call.text("goupby_id");
            String refusal = ProductApi.offer(call.shop, goods.goods_id) == null ? "该商品不支持拼团"
                    : groupId.isEmpty() ? null : ProductApi.joinRefusal(call.shop, call.user, goods, groupId);
            if (refusal != null) {
                call.fail(Call.REFUSED, refusal);
                return;
            }
        }
        ShopData.Pack picked = null;
        if ("1".equals(call.text("is_picked"))) {
            if (!call.signedIn()) {
                return;
            }
            picked = FlowerRobberApi.packed(call.user, goods.goods_id);
            if (picked == null) {
                call.fail(Call.REFUSED, "请先包扎您的花");
                return;
            }
        }
        int num = Math.max(1, (int) Shop.number(call.text("num")));
        boolean direct = "1".equals(call.text("is_direct"));
        List<Line> cart = call.shop.cart(call.user, call.text("device"));
        if (GoodsApi.oneYuanRefused(call, goods, cart)) {
            return;
        }
        // a one-yuan piece (tp gou1) is a line of its own
        String tp = "gou1".equals(call.text("tp")) ? "gou1" : null;
        Line found = null;
        for (Line line : cart) {
            if (line.goods_id.equals(goods.goods_id) && java.util.Objects.equals(tp, line.tp) && line.picked == picked
                    && (groupId == null ? line.groupby_id == null : groupId.equals(line.groupby_id))) {
                found = line;
            }
        }
        if (found == null) {
            found = new Line();
            found.goods_id = goods.goods_id;
            found.groupby_id = groupId;
            found.tp = tp;
            found.picked = picked;
            cart.add(found);
        }
        found.num = direct || tp != null ? num : found.num + num;
        for (Line line : cart) {
            line.chosen = line == found || (!direct && line.chosen);
        }
    }

    // /goods/favorite: goods_id joins the signed-in user's favourites, or leaves them when it is
    // there already (the one-step screen's un-like)
    private static void favorite(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Goods goods = call.shop.goods(call.text("goods_id"));
        if (goods == null) {
            call.fail(Call.REFUSED, "商品不存在");
            return;
        }
        if (!call.user.collections.remove(goods.goods_id)) {
            call.user.collections.add(goods.goods_id);
        }
    }

    // /cart/get_cart_list: ShopCarEntity
    private static void list(Call call) {
        Shop shop = call.shop;
        JsonArray rows = new JsonArray();
        int pieces = 0;
        int chosen = 0;
        double amount = 0;
        List<Line> cart = shop.cart(call.user, call.text("device"));
        for (Line line : cart) {
            Goods goods = shop.goods(line.goods_id);
            GroupBuy offer = line.groupby_id == null ? null : ProductApi.offer(shop, goods.goods_id);
            double price = PreorderApi.price(shop, line, cart);
            double lineAmount = price * line.num;
            JsonArray addOns = new JsonArray();
            for (Map.Entry<String, Integer> e : ProductApi.matches(call, goods.goods_id).entrySet()) {
                Goods addOn = shop.goods(e.getKey());
                addOns.add(Json.object("name", addOn.name, "num", String.valueOf(e.getValue()), "unit", "件",
                        "price", Json.money(shop.price(addOn) * e.getValue())));
                lineAmount += shop.price(addOn) * e.getValue();
            }
            JsonObject item = Json.object("goods_id", goods.goods_id, "goods_name", goods.name,
                    "goods_image", shop.image(goods.img), "goods_promotion_price", Json.money(price),
                    "goods_marketprice", goods.shop_price, "goods_count", String.valueOf(line.num),
                    "remind", offer == null ? "" : "拼团商品",
                    "goods_property", Json.object("goods_attr", Json.tree(Collections.singletonList(
                            Json.object("name", "规格", "value", goods.attrs))), "bouquet_add_match", addOns));
            JsonArray goodsList = new JsonArray();
            goodsList.add(item);
            rows.add(Json.object("group", false, "group_id", goods.goods_id, "group_name", goods.name,
                    "group_price", Json.money(lineAmount), "group_count", String.valueOf(line.num),
                    "choosed", line.chosen, "goods_list", goodsList));
            pieces += line.num;
            if (line.chosen) {
                chosen += line.num;
                amount += lineAmount;
            }
        }
        call.data(Json.object("goods_num", String.valueOf(pieces), "choose_goods_num", String.valueOf(chosen),
                "goods_amount", Json.money(amount), "allChoosed", !cart.isEmpty() && chosen == pieces,
                "group_list", rows));
    }

    private static Line line(Call call) {
        for (Line line : call.shop.cart(call.user, call.text("device"))) {
            if (line.goods_id.equals(call.text("goods_id"))) {
                return line;
            }
        }
        call.fail(Call.REFUSED, "购物车中没有该商品");
        return null;
    }

    // /cart/edit_cart: goods_id, op_type increase (one more) or else one less, down to one
    private static void edit(Call call) {
        Line line = line(call);
        if (line == null) {
            return;
        }
        if ("increase".equals(call.text("op_type"))) {
            line.num++;
        } else if (line.num > 1) {
            line.num--;
        } else {
            call.fail(Call.REFUSED, "商品数量不能少于1件");
            return;
        }
        list(call);
    }

    // /cart/cart_goods_selected: op_type 2 chooses all (or none, when all are), else goods_id
    // changes its choice
    private static void choose(Call call) {
        List<Line> cart = call.shop.cart(call.user, call.text("device"));
        if ("2".equals(call.text("op_type"))) {
            boolean all = true;
            for (Line line : cart) {
                all &= line.chosen;
            }
            for (Line line : cart) {
                line.chosen = !all;
            }
        } else {
            Line line = line(call);
            if (line == null) {
                return;
            }
            line.chosen = !line.chosen;
        }
        list(call);
    }

    // /cart/del_cart_goods: goods_id leaves the cart
    private static void delete(Call call) {
        Line line = line(call);
        if (line != null) {
            call.shop.cart(call.user, call.text("device")).remove(line);
            list(call);
        }
    }
}
