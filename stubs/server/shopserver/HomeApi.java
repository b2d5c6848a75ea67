// Stands in for the shop server's home page paths: the index (banners, categories, the day's sale,
// the first page of goods, topics), the goods grid sorted and paged as the request asks, and the
// cart badge.
package shopserver;

import shopserver.ShopData.Ad;
import shopserver.ShopData.Category;
import shopserver.ShopData.Goods;
import shopserver.ShopData.Home;
import shopserver.ShopData.Line;
import shopserver.ShopData.Recommend;
import shopserver.ShopData.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeApi {

    // filter.key: what the grid is sorted by; filter.order "1" ascending, else descending
    private static final String KEY_SALES = "1";
    private static final String KEY_PRICE = "2";
    private static final String ORDER_ASC = "1";

    private HomeApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("spc/t1", HomeApi::index);
        routes.put("spc/getIndexRecommendGoods", HomeApi::recommendGoods);
        routes.put("cart/get_num_fee", HomeApi::cartInfo);
    }

    // spc/t1: B0_IndexEntity
    private static void index(Call call) {
        Shop shop = call.shop;
        JsonArray category = new JsonArray();
        for (Category c : shop.data.categories) {
            if ("0".equals(c.parent_id)) {
                category.add(Json.object("cate_id", c.cate_id, "cate_name", c.cate_name));
            }
        }
        JsonArray recommends = new JsonArray();
        for (Recommend recommend : shop.data.index_recommends) {
            recommends.add(Json.object("title", recommend.title, "topic", ads(shop, recommend.topic)));
        }
        call.data(Json.object(
                "banners", ads(shop, shop.data.banners),
                "category", category,
                "activities", activities(call),
                "goods", goodsItems(call, call.page(goods(call, null))),
                "index_recommends", recommends));
    }

    // spc/getIndexRecommendGoods: B0_IndexEntity with data.goods
    private static void recommendGoods(Call call) {
        call.data(Json.object("goods", goodsItems(call, call.page(GoodsApi.chosen(call, goods(call, call.child("filter")))))));
    }

    // cart/get_num_fee: CartInfoEntity, the cart of the user or of the logged-out device
    private static void cartInfo(Call call) {
        int num = 0;
        double fee = 0;
        for (Line line : call.shop.cart(call.user, call.text("device"))) {
            Goods goods = call.shop.goods(line.goods_id);
            if (goods != null) {
                num += line.num;
                fee += call.shop.price(goods) * line.num;
            }
        }
        call.data(Json.object("total_num", String.valueOf(num), "total_fee", Json.money(fee)));
    }

    /**
     * Banners and topics (Banner): image URLs and pages point at the server.
     */
    static JsonArray ads(Shop shop, List<Ad> ads) {
        JsonArray array = new JsonArray();
        for (Ad ad : ads) {
            array.add(Json.object("title", ad.title, "image", shop.image(ad.image), "type", ad.type,
                    "url", shop.url(ad.url), "adid", ad.adid, "filter", ad.filter));
        }
        return array;
    }

    /**
     * The day's sale (B0_IndexActivity): it ends at midnight; the Friday page on Fridays; the
     * register red packet while the user has not taken it.
     */
    private static JsonObject activities(Call call) {
        Shop shop = call.shop;
        Home home = shop.data.home;
        Goods goods = shop.goods(home.limit_goods_id);
        Calendar now = Calendar.getInstance();
        Calendar midnight = (Calendar) now.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        boolean taken = call.user != null && call.user.red_packet;
        return Json.object(
                "pic1", shop.image(home.pic1),
                "pic2", shop.image(home.pic2),
                "pic3", shop.image(home.pic3),
                "title", home.title,
                "sub_title", home.sub_title,
                "goods_id", goods.goods_id,
                "goods_price", Json.money(shop.price(goods)),
                "goods_image", shop.image(goods.img),
                "limitTime", String.valueOf((midnight.getTimeInMillis() - now.getTimeInMillis()) / 1000),
                "isFriday", now.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? "1" : "0",
                "isFriday_url", shop.url(home.friday_page),
                "default_url", shop.url(home.default_page),
                "isGetRed", taken ? "1" : "0",
                "GetRedArr", taken ? null : Json.object(
                        "redpack_id", home.red_packet.redpack_id,
                        "redpack_name", home.red_packet.redpack_name));
    }

    /**
     * The goods that pass the filter (cate_id, keywords, min_price, max_price), sorted by its key
     * and order; no filter sorts by the default key, newest first.
     */
    static List<Goods> goods(Call call, JsonObject filter) {
        Shop shop = call.shop;
        String cateId = Json.text(filter, "cate_id");
        String keywords = Json.text(filter, "keywords").trim();
        String min = Json.text(filter, "min_price");
        String max = Json.text(filter, "max_price");
        List<Goods> list = new ArrayList<>();
        for (Goods goods : shop.data.goods) {
            double price = shop.price(goods);
            if ((cateId.isEmpty() || shop.inCategory(goods, cateId))
                    && (keywords.isEmpty() || goods.name.contains(keywords))
                    && (min.isEmpty() || price >= Shop.number(min))
                    && (max.isEmpty() || price <= Shop.number(max))) {
                list.add(goods);
            }
        }
        Comparator<Goods> comparator;
        String key = Json.text(filter, "key");
        if (KEY_SALES.equals(key)) {
            comparator = Comparator.comparingInt(shop::sales);
        } else if (KEY_PRICE.equals(key)) {
            comparator = Comparator.comparingDouble(shop::price);
        } else {
            comparator = Comparator.comparingDouble(g -> Shop.number(g.goods_id));
        }
        list.sort(ORDER_ASC.equals(Json.text(filter, "order")) ? comparator : comparator.reversed());
        return list;
    }

    /**
     * Goods in a list (ProductItemInfo); is_collect is 1 for goods the user collected.
     */
    static JsonArray goodsItems(Call call, List<Goods> list) {
        Shop shop = call.shop;
        User user = call.user;
        JsonArray array = new JsonArray();
        for (Goods goods : list) {
            array.add(Json.object(
                    "goods_id", goods.goods_id,
                    "name", goods.name,
                    "img", shop.image(goods.img),
                    "goods_attrs", goods.attrs,
                    "buynum", String.valueOf(shop.sales(goods)),
                    "shop_price", goods.shop_price,
                    "promote_price", goods.promote_price,
                    "is_collect", user != null && user.collections.contains(goods.goods_id) ? 1 : 0));
        }
        return array;
    }
}
