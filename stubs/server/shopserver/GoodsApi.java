// Stands in for the shop server's browsing paths that the home tab offers: the product list with
// its categories, the filter's attributes and price ranges, hot words and keyword suggestions, the
// classification page, the flash sale, one-yuan goods, one-step choosing with the goods' comments,
// guided choosing (occasion, recipient, price) and the registration red packet.
package shopserver;

import shopserver.ShopData.Attr;
import shopserver.ShopData.AttrValue;
import shopserver.ShopData.Category;
import shopserver.ShopData.Comment;
import shopserver.ShopData.Goods;
import shopserver.ShopData.Line;
import shopserver.ShopData.OneYuan;
import shopserver.ShopData.Packet;
import shopserver.ShopData.RedPacket;
import shopserver.ShopData.Sale;
import shopserver.ShopData.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class GoodsApi {

    // the attributes that guided choosing steps through
    private static final String OCCASION = "1";
    private static final String RECIPIENT = "2";
    private static final String PRICE = "3";
    // one-step choosing suggests flowers (鲜花 and the categories below it)
    private static final String FLOWERS = "20";
    private static final String KEY_SALES = "1";
    private static final int HOT_WORDS = 8;
    // the first of the hot words are marked hot
    private static final int HOTTEST = 3;
    private static final int SUGGESTIONS = 10;
    private static final int COMMENTS_PAGE = 5;

    private GoodsApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("search/getallcate", GoodsApi::productList);
        routes.put("search/index", GoodsApi::search);
        routes.put("search/getcate", GoodsApi::filterGroups);
        routes.put("search/hotsearch", GoodsApi::hotWords);
        routes.put("search/keyword", GoodsApi::suggestions);
        routes.put("spc/t3", GoodsApi::classifyNames);
        routes.put("spc/t2", GoodsApi::classifyContent);
        routes.put("spc/xianshi", GoodsApi::flashSale);
        routes.put("spc/gou1_goods", GoodsApi::oneYuanGoods);
        routes.put("spc/bookflowers", GoodsApi::bookFlowers);
        routes.put("spc/goods_comments", GoodsApi::goodsComments);
        routes.put("spc/power", GoodsApi::occasions);
        routes.put("spc/nextpower", GoodsApi::recipients);
        routes.put("spc/thirdpower", GoodsApi::priceRanges);
        routes.put("share/acceptRedPacket", GoodsApi::acceptRedPacket);
    }

    // search/getallcate: B1_ProductListRequest {filter, choose, pagination} -> B9_OrderFlowerEntity:
    // every category, and the page of goods found
    private static void productList(Call call) {
        JsonArray goods = found(call);
        JsonArray categories = new JsonArray();
        for (Category top : children(call.shop, "0")) {
            categories.add(Json.object("cate_id", top.cate_id, "cate_name", top.cate_name));
            for (Category sub : children(call.shop, top.cate_id)) {
                categories.add(Json.object("cate_id", sub.cate_id, "cate_name", sub.cate_name));
            }
        }
        call.data(Json.object("category", categories, "goods", goods));
    }

    // search/index: B1_ProductListRequest {filter, choose, pagination} -> ProductItemEntity: the
    // page of goods found
    private static void search(Call call) {
        call.data(found(call));
    }

    /**
     * The page of goods (ProductItemInfo) that pass the request's filter (with its attribute
     * values) and choices; a keyword searched counts towards the hot words.
     */
    private static JsonArray found(Call call) {
        JsonObject filter = call.child("filter");
        String keywords = Json.text(filter, "keywords").trim();
        if (!keywords.isEmpty() && Shop.number(Json.text(call.child("pagination"), "page")) <= 1) {
            call.shop.searches.merge(keywords, 1, Integer::sum);
        }
        List<Goods> list = withValues(call.shop, HomeApi.goods(call, filter), Json.text(filter, "attr_value_id"));
        return HomeApi.goodsItems(call, call.page(chosen(call, list)));
    }

    // search/getcate: ProductFiltrateRequest {cate_id, choose} -> B8_ProductFiltrateEntity: each
    // attribute with the values that goods of the category have, marked as the request chose them
    private static void filterGroups(Call call) {
        List<Goods> inCategory = HomeApi.goods(call, Json.object("cate_id", call.text("cate_id")));
        Map<String, Set<String>> picked = picked(call);
        JsonArray groups = new JsonArray();
        for (Attr attr : call.shop.data.attributes) {
            Set<String> names = picked.getOrDefault(attr.attr_id, Collections.emptySet());
            JsonArray values = new JsonArray();
            for (AttrValue value : held(call.shop, attr, inCategory)) {
                values.add(Json.object("name", value.name, "selected", names.contains(value.name) ? 1 : 0));
            }
            groups.add(Json.object("sort_key", attr.attr_id, "categoryname", attr.name, "subcategory", values));
        }
        call.data(groups);
    }

    // /search/hotsearch -> B9_SearchProductHotEntity: the most searched words
    private static void hotWords(Call call) {
        List<String> words = searched(call.shop);
        JsonArray array = new JsonArray();
        for (int i = 0; i < Math.min(HOT_WORDS, words.size()); i++) {
            array.add(Json.object("name", words.get(i), "ishot", i < HOTTEST ? 1 : 0));
        }
        call.data(array);
    }

    // search/keyword: SearchKeyWordRequest {keyword} -> B9_SearchRecommendEntity: the searched
    // words, categories and goods names that hold the keyword, most searched first
    private static void suggestions(Call call) {
        String keyword = call.text("keyword").trim();
        Set<String> words = new LinkedHashSet<>();
        if (!keyword.isEmpty()) {
            List<String> names = searched(call.shop);
            for (Category category : call.shop.data.categories) {
                names.add(category.cate_name);
            }
            for (Goods goods : call.shop.data.goods) {
                names.add(goods.name);
            }
            for (String name : names) {
                if (name.contains(keyword) && words.size() < SUGGESTIONS) {
                    words.add(name);
                }
            }
        }
        call.data(Json.tree(words));
    }

    // spc/t3 -> ProductClassifyNameEntity: the top categories with their two icons
    private static void classifyNames(Call call) {
        Shop shop = call.shop;
        JsonArray array = new JsonArray();
        for (Category category : children(shop, "0")) {
            array.add(Json.object("type_id", category.cate_id, "type_name", category.cate_name,
                    "type_img_normal", shop.image("classify-" + category.cate_id),
                    "type_img_selected", shop.image("classify-" + category.cate_id + "-on")));
        }
        call.data(array);
    }

    // spc/t2: ClassifyContentRequest {goods_type: a category} -> ProductClassifyContentEntity: its
    // banner, its sub-categories (or itself) as hot cells, and the attribute values of its goods
    private static void classifyContent(Call call) {
        Shop shop = call.shop;
        String cateId = call.text("goods_type");
        Category category = category(shop, cateId);
        if (category == null) {
            call.fail(Call.REFUSED, "分类不存在");
            return;
        }
        List<Category> cells = children(shop, cateId);
        if (cells.isEmpty()) {
            cells.add(category);
        }
        JsonArray hot = new JsonArray();
        for (Category cell : cells) {
            // the cell shows its best selling goods
            List<Goods> goods = HomeApi.goods(call, Json.object("cate_id", cell.cate_id, "key", KEY_SALES));
            hot.add(Json.object("type_sub_name", cell.cate_name,
                    "image", shop.image(goods.isEmpty() ? "classify-" + cell.cate_id : goods.get(0).img),
                    "filter", Json.object("cate_id", cell.cate_id)));
        }
        List<Goods> inCategory = HomeApi.goods(call, Json.object("cate_id", cateId));
        JsonArray tags = new JsonArray();
        for (Attr attr : shop.data.attributes) {
            JsonArray values = new JsonArray();
            for (AttrValue value : held(shop, attr, inCategory)) {
                values.add(Json.object("key", value.id, "name", value.name));
            }
            if (values.size() > 0) {
                tags.add(Json.object("categoryname", attr.name, "subcategory", values));
            }
        }
        call.data(Json.object(
                "banners", Collections.singletonList(Json.object("image", shop.image("topic-c" + cateId))),
                "hot_tag", Json.object("tag_name", "热门分类", "list", hot),
                "tag_list", tags));
    }

    // spc/xianshi: HomeIndexRequest {act, springsales_state} -> SpringSaleEntity: the running
    // sales ("resale"), soonest ending first, with the seconds left; else the ended ones, latest first
    private static void flashSale(Call call) {
        Shop shop = call.shop;
        boolean running = !"unsold".equals(call.text("springsales_state"));
        List<Sale> sales = new ArrayList<>();
        for (Sale sale : shop.data.flash_sales) {
            if ((secondsLeft(shop, sale) > 0) == running) {
                sales.add(sale);
            }
        }
        sales.sort(Comparator.comparingInt(sale -> running ? sale.hours : -sale.hours));
        JsonArray lists = new JsonArray();
        for (Sale sale : sales) {
            Goods goods = shop.goods(sale.goods_id);
            lists.add(Json.object("goods_id", goods.goods_id, "name", goods.name, "img", shop.image(goods.img),
                    "goods_attrs", goods.attrs, "market_price", goods.shop_price,
                    "promote_price", Json.money(shop.price(goods)), "buynum", String.valueOf(shop.sales(goods)),
                    "remain_date", String.valueOf(Math.max(0, secondsLeft(shop, sale)))));
        }
        call.data(Json.object("lists", lists));
    }

    private static long secondsLeft(Shop shop, Sale sale) {
        return (shop.started + sale.hours * 3600000L - System.currentTimeMillis()) / 1000;
    }

    // spc/gou1_goods -> OneYuanFlowerEntity: the banner, and the goods that one yuan buys with the
    // spend each needs
    private static void oneYuanGoods(Call call) {
        Shop shop = call.shop;
        JsonArray list = new JsonArray();
        for (OneYuan offer : shop.data.one_yuan) {
            Goods goods = shop.goods(offer.goods_id);
            list.add(Json.object("goods_id", goods.goods_id, "goods_name", goods.name, "goods_material", goods.attrs,
                    "image", shop.image(goods.img), "goods_price", Json.money(1), "ygoods_price", goods.shop_price,
                    "price", offer.spend));
        }
        call.data(Json.object(
                "banners", Collections.singletonList(Json.object("image", shop.image(shop.data.one_yuan_banner))),
                "list", list));
    }

    /**
     * cart/add_to_cart with tp "gou1": only one-yuan goods, and only to a cart that holds at least
     * their spend in other goods. Otherwise the answer says why, and true is returned.
     */
    static boolean oneYuanRefused(Call call, Goods goods, List<Line> cart) {
        if (!"gou1".equals(call.text("tp"))) {
            return false;
        }
        OneYuan offer = null;
        for (OneYuan o : call.shop.data.one_yuan) {
            if (o.goods_id.equals(goods.goods_id)) {
                offer = o;
            }
        }
        if (offer == null) {
            call.fail(Call.REFUSED, "该商品不参加一元换购");
            return true;
        }
        double spent = 0;
        for (Line line : cart) {
            Goods other = call.shop.goods(line.goods_id);
            if (other != null && other != goods) {
                spent += call.shop.price(other) * line.num;
            }
        }
        if (spent < Shop.number(offer.spend)) {
            call.fail(Call.REFUSED, "购物车消费满" + offer.spend + "元才可一元换购");
            return true;
        }
        return false;
    }

    // spc/bookflowers: PageRequest -> B0_OneStepFlowerEntity: a page of flowers, best selling
    // first, each with the first page of its comments
    private static void bookFlowers(Call call) {
        List<Goods> flowers = HomeApi.goods(call, Json.object("cate_id", FLOWERS, "key", KEY_SALES));
        JsonArray list = new JsonArray();
        for (Goods goods : call.page(flowers)) {
            list.add(Json.object(
                    "goods_info", HomeApi.goodsItems(call, Collections.singletonList(goods)).get(0),
                    "comments", comments(call.shop, goods.goods_id, 1)));
        }
        call.data(Json.object("goods_list", list));
    }

    // spc/goods_comments: B0_FlowerChooseCommentRequest {goods_id, comment_page} ->
    // B0_OneStepFlowerGoodsCommentEntity: that page of the goods' comments
    private static void goodsComments(Call call) {
        if (call.shop.goods(call.text("goods_id")) == null) {
            call.fail(Call.REFUSED, "商品不存在");
            return;
        }
        int page = Math.max(1, (int) Shop.number(call.text("comment_page")));
        call.data(Json.object("comments", comments(call.shop, call.text("goods_id"), page)));
    }

    /**
     * A page of the goods' comments (B2_ProductDetailCommentEntity), newest first.
     */
    private static JsonArray comments(Shop shop, String goodsId, int page) {
        List<Comment> all = new ArrayList<>();
        for (Comment comment : shop.data.comments) {
            if (comment.goods_id.equals(goodsId)) {
                all.add(0, comment);
            }
        }
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * COMMENTS_PAGE; i < Math.min(all.size(), page * COMMENTS_PAGE); i++) {
            Comment comment = all.get(i);
            User author = shop.users.get(comment.user_id);
            List<String> imgs = new ArrayList<>();
            for (String img : comment.imgs) {
                imgs.add(shop.image(img));
            }
            array.add(Json.object("author_name", author.name, "author_icon", shop.image(author.icon),
                    "content", comment.content, "time", comment.time, "imgs", imgs));
        }
        return array;
    }

    // spc/power -> B0_SendFlowerCategoryEntity: the occasions to choose flowers for
    private static void occasions(Call call) {
        call.data(valueItems(call.shop, call.page(attr(call.shop, OCCASION).values)));
    }

    // spc/nextpower: SendFlowerCategoryRequest {attr_value_id: the occasion, "" for any} ->
    // B0_SendFlowerCategoryDetailEntity: the recipients that goods for the occasion have, with the
    // prices of those goods as spc/thirdpower gives them (B0_SendFlower_Category_For reads both)
    private static void recipients(Call call) {
        Shop shop = call.shop;
        String id = call.text("attr_value_id");
        List<Goods> goods = withValues(shop, shop.data.goods, id);
        List<AttrValue> recipients = held(shop, attr(shop, RECIPIENT), goods);
        AttrValue occasion = value(shop, id);
        JsonObject data = prices(shop, goods, held(shop, attr(shop, PRICE), goods));
        data.addProperty("attr_value_name", occasion == null ? "" : occasion.name);
        data.addProperty("attr_value_image", occasion == null ? "" : shop.image(occasion.image));
        data.add("use_secence", valueItems(shop, call.page(recipients)));
        call.data(data);
    }

    // spc/thirdpower: SendFlowerCategoryRequest {attr_value_id: the recipient, "" for any} ->
    // B0_SendFlowerCategoryDetailEntity: the prices of the goods for the recipient
    private static void priceRanges(Call call) {
        Shop shop = call.shop;
        List<Goods> goods = withValues(shop, shop.data.goods, call.text("attr_value_id"));
        call.data(prices(shop, goods, call.page(held(shop, attr(shop, PRICE), goods))));
    }

    /**
     * The price ranges given, the top of the goods' prices in hundreds, and the top category that
     * most of the goods are in.
     */
    private static JsonObject prices(Shop shop, List<Goods> goods, List<AttrValue> ranges) {
        double top = 0;
        Map<String, Integer> inTop = new HashMap<>();
        String cateId = "";
        for (Goods g : goods) {
            top = Math.max(top, shop.price(g));
            String root = g.cate_id;
            for (Category c = category(shop, root); c != null && !"0".equals(c.parent_id); c = category(shop, c.parent_id)) {
                root = c.parent_id;
            }
            inTop.merge(root, 1, Integer::sum);
            if (cateId.isEmpty() || inTop.get(root) > inTop.get(cateId)) {
                cateId = root;
            }
        }
        return Json.object(
                "cate_id", cateId,
                "max_price", String.valueOf((int) Math.ceil(top / 100) * 100),
                "price_range", valueItems(shop, ranges));
    }

    // /share/acceptRedPacket: RedPacketRequest {red_packet_id}: the registration red packet, once
    // for each user
    private static void acceptRedPacket(Call call) {
        if (!call.signedIn()) {
            return;
        }
        RedPacket packet = call.shop.data.home.red_packet;
        if (!packet.redpack_id.equals(call.text("red_packet_id"))) {
            call.fail(Call.REFUSED, "红包不存在");
        } else if (call.user.red_packet) {
            call.fail(Call.REFUSED, "您已领取过该红包");
        } else {
            call.user.red_packet = true;
            List<Packet> packets = call.shop.data.member.red_packets;
            List<String> ids = new ArrayList<>();
            for (Packet p : packets) {
                ids.add(p.rpacket_id);
            }
            Packet claimed = new Packet();
            claimed.rpacket_id = String.valueOf(Shop.nextId(ids));
            claimed.user_id = call.user.user_id;
            claimed.title = packet.redpack_name;
            claimed.desc = "";
            claimed.price = packet.price;
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            claimed.start = day.format(new Date());
            claimed.end = day.format(new Date(System.currentTimeMillis() + packet.days * 24L * 3600 * 1000));
            packets.add(claimed);
        }
    }

    /**
     * The goods that hold every value of ids ("101_201_301"); an empty id, or "0" for a step left
     * open, asks nothing.
     */
    static List<Goods> withValues(Shop shop, List<Goods> list, String ids) {
        List<Goods> kept = new ArrayList<>();
        for (Goods goods : list) {
            boolean all = true;
            for (String id : ids.split("_")) {
                if (!id.isEmpty() && !"0".equals(id)) {
                    AttrValue value = value(shop, id);
                    all &= value != null && holds(shop, value, goods);
                }
            }
            if (all) {
                kept.add(goods);
            }
        }
        return kept;
    }

    /**
     * The goods that hold one of the values chosen in each attribute of the request's choose
     * (B8_ProductFiltrateInfo {sort_key, subcategory [{name, selected}]}).
     */
    static List<Goods> chosen(Call call, List<Goods> list) {
        List<Goods> kept = new ArrayList<>(list);
        for (Map.Entry<String, Set<String>> entry : picked(call).entrySet()) {
            Attr attr = attr(call.shop, entry.getKey());
            if (attr == null || entry.getValue().isEmpty()) {
                continue;
            }
            kept.removeIf(goods -> {
                for (AttrValue value : attr.values) {
                    if (entry.getValue().contains(value.name) && holds(call.shop, value, goods)) {
                        return false;
                    }
                }
                return true;
            });
        }
        return kept;
    }

    /**
     * The request's choose: sort_key -> names of the values selected.
     */
    private static Map<String, Set<String>> picked(Call call) {
        Map<String, Set<String>> picked = new HashMap<>();
        if (call.request.has("choose") && call.request.get("choose").isJsonArray()) {
            for (JsonElement group : call.request.getAsJsonArray("choose")) {
                Set<String> names = new HashSet<>();
                JsonElement values = group.getAsJsonObject().get("subcategory");
                if (values != null && values.isJsonArray()) {
                    for (JsonElement value : values.getAsJsonArray()) {
                        if ("1".equals(Json.text(value.getAsJsonObject(), "selected"))) {
                            names.add(Json.text(value.getAsJsonObject(), "name"));
                        }
                    }
                }
                picked.put(Json.text(group.getAsJsonObject(), "sort_key"), names);
            }
        }
        return picked;
    }

    private static boolean holds(Shop shop, AttrValue value, Goods goods) {
        if (value.goods != null) {
            return value.goods.contains(goods.goods_id);
        }
        double price = shop.price(goods);
        return (Shop.isEmpty(value.min) || price >= Shop.number(value.min))
                && (Shop.isEmpty(value.max) || price < Shop.number(value.max));
    }

    /**
     * The attribute's values that one of the goods holds.
     */
    private static List<AttrValue> held(Shop shop, Attr attr, List<Goods> goods) {
        List<AttrValue> values = new ArrayList<>();
        for (AttrValue value : attr.values) {
            for (Goods g : goods) {
                if (holds(shop, value, g)) {
                    values.add(value);
                    break;
                }
            }
        }
        return values;
    }

    // FlowerCategoryEntity
    private static JsonArray valueItems(Shop shop, List<AttrValue> values) {
        JsonArray array = new JsonArray();
        for (AttrValue value : values) {
            array.add(Json.object("attr_value_id", value.id, "attr_value_name", value.name,
                    "attr_value_image", shop.image(value.image)));
        }
        return array;
    }

    private static Attr attr(Shop shop, String attrId) {
        for (Attr attr : shop.data.attributes) {
            if (attr.attr_id.equals(attrId)) {
                return attr;
            }
        }
        return null;
    }

    private static AttrValue value(Shop shop, String id) {
        for (Attr attr : shop.data.attributes) {
            for (AttrValue value : attr.values) {
                if (value.id.equals(id)) {
                    return value;
                }
            }
        }
        return null;
    }

    private static Category category(Shop shop, String cateId) {
        for (Category category : shop.data.categories) {
            if (category.cate_id.equals(cateId)) {
                return category;
            }
        }
        return null;
    }

    private static List<Category> children(Shop shop, String parentId) {
        List<Category> children = new ArrayList<>();
        for (Category category : shop.data.categories) {
            if (category.parent_id.equals(parentId)) {
                children.add(category);
            }
        }
        return children;
    }

    /**
     * The searched words, most searched first.
     */
    private static List<String> searched(Shop shop) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(shop.searches.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<String> words = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : entries) {
            words.add(entry.getKey());
        }
        return words;
    }
}
