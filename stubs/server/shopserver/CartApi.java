// Stands in for the shop server's cart and favourite paths: goods added to the cart of the user
// (or of the logged-out device) and to the user's favourites, kept in Shop's state.
package shopserver;

import shopserver.ShopData.Goods;
import shopserver.ShopData.Line;

import java.util.List;
import java.util.Map;

final class CartApi {

    private CartApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("cart/add_to_cart", CartApi::addToCart);
        routes.put("goods/favorite", CartApi::favorite);
    }

    // cart/add_to_cart: goods_id, num (at least 1); the same goods again adds to its line
    private static void addToCart(Call call) {
        Goods goods = call.shop.goods(call.text("goods_id"));
        if (goods == null) {
            call.fail(Call.REFUSED, "商品不存在");
            return;
        }
        int num = Math.max(1, (int) Shop.number(call.text("num")));
        List<Line> cart = call.shop.cart(call.user, call.text("device"));
        if (GoodsApi.oneYuanRefused(call, goods, cart)) {
            return;
        }
        for (Line line : cart) {
            if (line.goods_id.equals(goods.goods_id)) {
                line.num += num;
                return;
            }
        }
        Line line = new Line();
        line.goods_id = goods.goods_id;
        line.num = num;
        cart.add(line);
    }

    // /goods/favorite: goods_id joins the signed-in user's favourites
    private static void favorite(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Goods goods = call.shop.goods(call.text("goods_id"));
        if (goods == null) {
            call.fail(Call.REFUSED, "商品不存在");
            return;
        }
        if (!call.user.collections.contains(goods.goods_id)) {
            call.user.collections.add(goods.goods_id);
        }
    }
}
