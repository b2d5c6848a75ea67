// Stands in for the shop server's product paths: the goods detail (stock of the delivery area,
// festival price, group buys; a signed-in user's view joins the browsing history), its comments,
// the add-ons picked for a goods, the group buys, and the user's favourites and history.
package shopserver;

import shopserver.ShopData.AreaStock;
import shopserver.ShopData.Comment;
import shopserver.ShopData.Goods;
import shopserver.ShopData.Group;
import shopserver.ShopData.GroupBuy;
import shopserver.ShopData.Member;
import shopserver.ShopData.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps request paths to handlers that each read text fields from the Call, look up goods,
 * comments, groups and users in the Shop, and answer through call.data or call.fail. Some handlers
 * also change shared Shop state. Opening a goods' detail moves its id to the front of a signed-in
 * user's browse list. Add-on picks live in Shop.matches under a user or device key plus the goods
 * id. A group's end time is fixed the first time its remaining time is read while still zero.
 * Deleting a favourite removes it from the user's collections.
 */
final class ProductApi {

    // comment_type_id of the comments with pictures; any other id means all of them
    private static final String WITH_PICTURES = "1";
    // CollectionRequest.key_type: by price, by sales; else by the time of collecting
    private static final String KEY_PRICE = "2";
    private static final String KEY_HOT = "3";

    private ProductApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("goods/detail", ProductApi::detail);
        routes.put("comment/index", ProductApi::comments);
        routes.put("goods/get_match_category", ProductApi::matchCategory);
        routes.put("goods/get_match_goods_list", ProductApi::matchGoods);
        routes.put("goods/operation_match_goods", ProductApi::changeMatch);
        routes.put("spc/groupbuy_goods_more", ProductApi::groupList);
        routes.put("spc/groupbuy_goods_info", ProductApi::groupInfo);
        routes.put("spc/groupbuy_payment_back", ProductApi::groupAfterPayment);
        routes.put("member_favorite/get_favorite_list", ProductApi::favorites);
        routes.put("member_favorite/favorite_del", ProductApi::deleteFavorite);
        routes.put("member_browse/get_browse_list", ProductApi::history);
    }

    // /goods/detail: goods_id, area_info ("" for the default area); ProductDetailInfo
    private static void detail(Call call) {
        Shop shop = call.shop;
        Goods goods = shop.goods(call.text("goods_id"));
        if (goods == null) {
            call.fail(Call.REFUSED, "商品不存在");
            return;
        }
        if (call.user != null) {
            call.user.browse.remove(goods.goods_id);
            call.user.browse.add(0, goods.goods_id);
        }
        String area = call.text("area_info").trim();
        if (area.isEmpty()) {
            area = shop.data.default_area;
        }
        int stock = stock(shop, goods, area);
        String price = Json.money(shop.price(goods));
        String festive = shop.data.festive_prices.get(goods.goods_id);
        boolean limit = goods.goods_id.equals(shop.data.home.limit_goods_id);
        JsonArray attrs = new JsonArray();
        attrs.add(Json.object("name", "商品名称", "value", goods.name));
        attrs.add(Json.object("name", "规格", "value", goods.attrs));
        attrs.add(Json.object("name", "销量", "value", shop.sales(goods) + "件"));
        if (goods.stems > 0) {
            attrs.add(Json.object("name", "花材", "value", goods.stems + "枝"));
        }
        GroupBuy offer = offer(shop, goods.goods_id);
        JsonObject data = Json.object(
                "good_id", goods.goods_id,
                "goods_area", Json.object("area_info", area, "stock", String.valueOf(stock),
                        "stock_text", stock > 0 ? "有货" : "该地区暂无库存"),
                "good_attr", attrs,
                "price_info", Json.object(
                        "name_attr", goods.name + " " + goods.attrs,
                        "sell_num", "已售" + shop.sales(goods) + "件",
                        "isFestiveStyle", festive == null ? "0" : "1",
                        "normal_price", Json.object("preferential_price", price, "original_price", goods.shop_price,
                                "comment", "平日配送"),
                        "festive_price", festive == null ? null : Json.object("preferential_price", festive,
                                "original_price", festive, "comment", "节日配送（" + nextHoliday(shop) + "）")),
                "after_market", Json.object("url", shop.url("/wap/aftermarket")),
                "isShowAfterMarket", "1",
                "groupbuy", offer == null ? "0" : "1",
                "groupbuy_count", String.valueOf(offer == null ? 0 : members(shop, goods.goods_id)),
                "groupbuy_price", offer == null ? null : offer.price,
                "groupbuy_list", offer == null ? null : groupItems(call, openGroups(shop, goods.goods_id)),
                "good_otherImg", Json.object("html", "<p>" + goods.name + "，" + goods.attrs + "。</p><img src=\""
                        + shop.image(goods.img) + "\"/>"),
                "shareInfo", Json.object("share_title", goods.name, "share_content", "¥" + price + " " + goods.attrs,
                        "share_url", shop.url("/wap/goods-" + goods.goods_id), "share_image", shop.image(goods.img)),
                "good_header", Json.object(
                        "header_images", images(shop, goods),
                        "isCollected", call.user != null && call.user.collections.contains(goods.goods_id) ? "1" : "0",
                        "isLimitTime", limit ? "1" : "0",
                        "limitTime", limit ? String.valueOf(midnight() / 1000) : null),
                "appraise_info", Json.object("appraise_title", "商品评价",
                        "appraise_num", String.valueOf(commentsOf(shop, goods.goods_id, false).size())));
        call.data(data);
    }

    /**
     * The goods' stock in the area: the entries whose area the address names, one for the goods
     * before one for every goods; none means no delivery there.
     */
    static int stock(Shop shop, Goods goods, String areaInfo) {
        AreaStock best = null;
        for (AreaStock s : shop.data.area_stock) {
            if (areaInfo.contains(s.area) && (s.goods_id == null || s.goods_id.equals(goods.goods_id))
                    && (best == null || best.goods_id == null)) {
                best = s;
            }
        }
        return best == null ? 0 : best.stock;
    }

    private static List<String> images(Shop shop, Goods goods) {
        List<String> images = new ArrayList<>();
        images.add(shop.image(goods.img));
        images.add(shop.image(goods.img + "-2"));
        return images;
    }

    /**
     * The next of the config's holidays from today on, as "M月d日".
     */
    private static String nextHoliday(Shop shop) {
        Calendar now = Calendar.getInstance();
        String today = String.format(Locale.US, "%02d-%02d", now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        List<String> days = new ArrayList<>(shop.data.config.holidays);
        days.sort(null);
        String next = days.get(0);
        for (String day : days) {
            if (day.compareTo(today) >= 0) {
                next = day;
                break;
            }
        }
        return Integer.parseInt(next.substring(0, 2)) + "月" + Integer.parseInt(next.substring(3)) + "日";
    }

    private static long midnight() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        return midnight.getTimeInMillis();
    }

    // comment/index: goods_id, comment_type_id, pagination; B2_ProductDetailCommentInfo
    private static void comments(Call call) {
        Shop shop = call.shop;
        String goodsId = call.text("goods_id");
        List<Comment> all = commentsOf(shop, goodsId, false);
        List<Comment> pictures = commentsOf(shop, goodsId, true);
        Map<String, Integer> tags = new LinkedHashMap<>();
        for (Comment c : all) {
            for (String tag : c.tags) {
                tags.merge(tag, 1, Integer::sum);
            }
        }
        JsonArray cateroy = new JsonArray();
        int i = 0;
        for (Map.Entry<String, Integer> tag : tags.entrySet()) {
            cateroy.add(Json.object("id", "t" + (++i), "name", tag.getKey() + "(" + tag.getValue() + ")"));
        }
        JsonArray appraise = new JsonArray();
        for (Comment c : call.page(WITH_PICTURES.equals(call.text("comment_type_id")) ? pictures : all)) {
            User author = shop.users.get(c.user_id);
            List<String> imgs = new ArrayList<>();
            for (String img : c.imgs) {
                imgs.add(shop.image(img));
            }
            appraise.add(Json.object("author_name", author.name, "author_icon", shop.image(author.icon),
                    "content", c.content, "time", String.valueOf(seconds(c.time)), "imgs", imgs));
        }
        call.data(Json.object(
                "all_num", Json.object("num", String.valueOf(all.size()), "id", "0"),
                "icon_num", Json.object("num", String.valueOf(pictures.size()), "id", WITH_PICTURES),
                "cateroy", cateroy,
                "appraise", appraise));
    }

    /**
     * The goods' comments, newest first; only those with pictures when asked.
     */
    private static List<Comment> commentsOf(Shop shop, String goodsId, boolean withPictures) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : shop.data.comments) {
            if (c.goods_id.equals(goodsId) && (!withPictures || !c.imgs.isEmpty())) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((Comment c) -> c.time).reversed());
        return list;
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    // add-ons

    /**
     * Whose add-ons: the signed-in user's, else the logged-out device's, for the goods.
     */
    static Map<String, Integer> matches(Call call, String goodsId) {
        String owner = call.user != null ? "u" + call.user.user_id : "d" + call.text("device");
        return call.shop.matches.computeIfAbsent(owner + "/" + goodsId, k -> new LinkedHashMap<>());
    }

    // /goods/get_match_category: goods_id; the categories, the goods of the first, what is picked
    private static void matchCategory(Call call) {
        Shop shop = call.shop;
        if (shop.goods(call.text("goods_id")) == null) {
            call.fail(Call.REFUSED, "商品不存在");
            return;
        }
        JsonArray categories = new JsonArray();
        for (String cateId : shop.data.match_cates) {
            for (ShopData.Category c : shop.data.categories) {
                if (c.cate_id.equals(cateId)) {
                    categories.add(Json.object("id", c.cate_id, "name", c.cate_name));
                }
            }
        }
        JsonObject data = matchData(call, shop.data.match_cates.get(0));
        data.add("categoryArr", categories);
        call.data(data);
    }

    // /goods/get_match_goods_list: id (a category), goods_id
    private static void matchGoods(Call call) {
        if (!call.shop.data.match_cates.contains(call.text("id"))) {
            call.fail(Call.REFUSED, "分类不存在");
            return;
        }
        call.data(matchData(call, call.text("id")));
    }

    // /goods/operation_match_goods: goods_id, add_id, op_type add (num pieces, or one more),
    // subtracter (one less; none left removes it) or remove
    private static void changeMatch(Call call) {
        Shop shop = call.shop;
        Goods addOn = shop.goods(call.text("add_id"));
        if (shop.goods(call.text("goods_id")) == null || addOn == null || !isAddOn(shop, addOn)) {
            call.fail(Call.REFUSED, "商品不存在");
            return;
        }
        Map<String, Integer> picked = matches(call, call.text("goods_id"));
        int now = picked.getOrDefault(addOn.goods_id, 0);
        int num = (int) Shop.number(call.text("num"));
        String op = call.text("op_type");
        if ("add".equals(op)) {
            now = num > 0 ? num : now + 1;
        } else if ("subtracter".equals(op)) {
            now--;
        } else {
            now = 0;
        }
        if (now > 0) {
            picked.put(addOn.goods_id, now);
        } else {
            picked.remove(addOn.goods_id);
        }
        call.data(matchData(call, addOn.cate_id));
    }

    private static boolean isAddOn(Shop shop, Goods goods) {
        for (String cateId : shop.data.match_cates) {
            if (shop.inCategory(goods, cateId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * GoodsMatchCategoryEntity.CategoryData: the category's add-ons (the goods itself left out),
     * the picked ones as "name ¥price" for their pieces, and their total.
     */
    private static JsonObject matchData(Call call, String cateId) {
        Shop shop = call.shop;
        String goodsId = call.text("goods_id");
        Map<String, Integer> picked = matches(call, goodsId);
        JsonArray goodArr = new JsonArray();
        for (Goods g : shop.data.goods) {
            if (shop.inCategory(g, cateId) && !g.goods_id.equals(goodsId)) {
                Integer num = picked.get(g.goods_id);
                double price = shop.price(g);
                goodArr.add(Json.object("good_id", g.goods_id, "name", g.name, "icon", shop.image(g.img),
                        "goods_price", Json.money(price), "num", String.valueOf(num == null ? 1 : num),
                        "num_price", Json.money(price * (num == null ? 1 : num)), "isAdd", num == null ? "0" : "1",
                        "t_id", cateId));
            }
        }
        List<String> chosen = new ArrayList<>();
        double total = 0;
        int pieces = 0;
        for (Map.Entry<String, Integer> e : picked.entrySet()) {
            Goods g = shop.goods(e.getKey());
            double amount = shop.price(g) * e.getValue();
            chosen.add(g.name + "×" + e.getValue() + " ¥" + Json.money(amount));
            total += amount;
            pieces += e.getValue();
        }
        return Json.object("goodArr", goodArr, "selectd_resultArr", chosen, "all_price", Json.money(total),
                "all_num", String.valueOf(pieces));
    }

    // group buys

    static GroupBuy offer(Shop shop, String goodsId) {
        for (GroupBuy offer : shop.data.groupbuys) {
            if (offer.goods_id.equals(goodsId)) {
                return offer;
            }
        }
        return null;
    }

    static Group group(Shop shop, String groupId) {
        for (Group group : shop.data.groups) {
            if (group.group_id.equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Milliseconds left before the group ends, 0 once it has.
     */
    private static long left(Group group) {
        if (group.ends == 0) {
            group.ends = System.currentTimeMillis() + group.hours_left * 3600000L;
        }
        return Math.max(0, group.ends - System.currentTimeMillis());
    }

    private static int missing(Shop shop, Group group) {
        return Math.max(0, offer(shop, group.goods_id).persons - group.members.size());
    }

    /**
     * Why the user may not join the group, or null when the user may.
     */
    static String joinRefusal(Shop shop, User user, Goods goods, String groupId) {
        Group group = group(shop, groupId);
        if (group == null || !group.goods_id.equals(goods.goods_id)) {
            return "拼团不存在";
        }
        for (Member m : group.members) {
            if (m.user_id.equals(user.user_id)) {
                return "您已在该团中";
            }
        }
        if (left(group) == 0) {
            return "该团已结束";
        }
        return missing(shop, group) == 0 ? "该团已满员" : null;
    }

    private static List<Group> openGroups(Shop shop, String goodsId) {
        List<Group> list = new ArrayList<>();
        for (Group group : shop.data.groups) {
            if (group.goods_id.equals(goodsId) && left(group) > 0 && missing(shop, group) > 0) {
                list.add(group);
            }
        }
        return list;
    }

    private static int members(Shop shop, String goodsId) {
        int n = 0;
        for (Group group : openGroups(shop, goodsId)) {
            n += group.members.size();
        }
        return n;
    }

    /**
     * A group as B2_GroupBuyItemEntity, shown by the one who opened it.
     */
    private static JsonObject groupItem(Shop shop, Group group) {
        Member master = group.members.get(0);
        User user = shop.users.get(master.user_id);
        return Json.object("goupby_id", group.group_id, "groupby_name", user.name,
                "groupby_image", shop.image(user.icon), "groupby_person_num", String.valueOf(missing(shop, group)),
                "groupby_time_remain", String.valueOf(left(group) / 1000), "groupby_master", "1",
                "groupby_price", offer(shop, group.goods_id).price, "groupby_date", master.time);
    }

    private static JsonArray groupItems(Call call, List<Group> groups) {
        JsonArray array = new JsonArray();
        for (Group group : groups) {
            array.add(groupItem(call.shop, group));
        }
        return array;
    }

    // /spc/groupbuy_goods_more: goods_id; the open groups of the goods
    private static void groupList(Call call) {
        if (offer(call.shop, call.text("goods_id")) == null) {
            call.fail(Call.REFUSED, "该商品不支持拼团");
            return;
        }
        call.data(Json.object("groupbuy_list", groupItems(call, openGroups(call.shop, call.text("goods_id")))));
    }

    // spc/groupbuy_goods_info: goods_id, groupby_id
    private static void groupInfo(Call call) {
        Group group = group(call.shop, call.text("groupby_id"));
        if (group == null || !group.goods_id.equals(call.text("goods_id"))) {
            call.fail(Call.REFUSED, "拼团不存在");
            return;
        }
        call.data(groupData(call.shop, group));
    }

    // spc/groupbuy_payment_back: order_id of the signed-in user's place in a group
    private static void groupAfterPayment(Call call) {
        if (!call.signedIn()) {
            return;
        }
        for (Group group : call.shop.data.groups) {
            for (Member m : group.members) {
                if (call.text("order_id").equals(m.order_id) && m.user_id.equals(call.user.user_id)) {
                    call.data(groupData(call.shop, group));
                    return;
                }
            }
        }
        call.fail(Call.REFUSED, "订单不是拼团订单");
    }

    /**
     * B2_GroupBuyDetailEntity.Data: the goods, the group, its members, the rules page and the invite.
     */
    private static JsonObject groupData(Shop shop, Group group) {
        Goods goods = shop.goods(group.goods_id);
        JsonArray records = new JsonArray();
        for (Member m : group.members) {
            User user = shop.users.get(m.user_id);
            records.add(Json.object("groupby_name", user.name, "groupby_image", shop.image(user.icon),
                    "groupby_date", m.time, "groupby_master", m == group.members.get(0) ? "1" : "0"));
        }
        JsonObject item = groupItem(shop, group);
        return Json.object(
                "goods_info", Json.object("goods_desc", goods.name + " " + goods.attrs,
                        "goods_salenum", String.valueOf(shop.sales(goods)), "goods_marketprice", goods.shop_price,
                        "goods_images", images(shop, goods)),
                "groupbuy_info", item,
                "groupbuy_list", records,
                "groupbuy_url", shop.url("/wap/groupbuy"),
                "shareInfo", Json.object("share_title", "拼团：" + goods.name,
                        "share_content", "拼团价¥" + item.get("groupby_price").getAsString() + "，还差"
                                + missing(shop, group) + "人",
                        "share_url", shop.url("/wap/groupbuy"), "share_image", shop.image(goods.img)));
    }

    // favourites and history

    // /member_favorite/get_favorite_list: key_type, order_type (1 ascending), pagination
    private static void favorites(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        List<Goods> list = new ArrayList<>();
        for (String id : call.user.collections) {
            list.add(shop.goods(id));
        }
        String key = call.text("key_type");
        if (KEY_PRICE.equals(key)) {
            list.sort(Comparator.comparingDouble(shop::price));
        } else if (KEY_HOT.equals(key)) {
            list.sort(Comparator.comparingInt(shop::sales));
        }
        if (!"1".equals(call.text("order_type"))) {
            Collections.reverse(list);
        }
        JsonArray array = new JsonArray();
        for (Goods g : call.page(list)) {
            int collectors = 0;
            for (User u : shop.users.values()) {
                collectors += u.collections.contains(g.goods_id) ? 1 : 0;
            }
            boolean sale = !Shop.isEmpty(g.promote_price);
            array.add(Json.object("goods_id", g.goods_id, "goods_name", g.name, "goods_image", shop.image(g.img),
                    "goods_price", Json.money(shop.price(g)), "goods_market_price", g.shop_price,
                    "goods_collected_num", String.valueOf(collectors),
                    "goods_comment_num", String.valueOf(commentsOf(shop, g.goods_id, false).size()),
                    "goods_status", sale ? 1 : 0, "goodsStatusText", sale ? "特价" : ""));
        }
        call.data(array);
    }

    // /member_favorite/favorite_del: goods_id
    private static void deleteFavorite(Call call) {
        if (call.signedIn() && !call.user.collections.remove(call.text("goods_id"))) {
            call.fail(Call.REFUSED, "该商品未收藏");
        }
    }

    // /member_browse/get_browse_list: the goods the user opened, newest first
    private static void history(Call call) {
        if (!call.signedIn()) {
            return;
        }
        List<Goods> list = new ArrayList<>();
        for (String id : call.user.browse) {
            list.add(call.shop.goods(id));
        }
        call.data(HomeApi.goodsItems(call, call.page(list)));
    }
}
