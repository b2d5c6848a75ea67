// Stands in for the shop server's store paths: the stores of a city, a store's home (its figures, the orders it
// delivers, its introduction) and the store that the user, or the logged-out device, chooses to
// deliver. An order is delivered by the store nearest to its address.
package shopserver;

import shopserver.ShopData.Goods;
import shopserver.ShopData.Line;
import shopserver.ShopData.Order;
import shopserver.ShopData.Page;
import shopserver.ShopData.Store;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StoreApi {

    private StoreApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("store/store_list", StoreApi::storeList);
        routes.put("store/store_info", StoreApi::storeInfo);
        routes.put("store/select_one_store", StoreApi::select);
        routes.put("store/cancel_one_store", StoreApi::cancel);
    }

    // store/store_list: FindShopRequest {province_id, city_id, area_id, address, pagination} -> a page
    // of the stores of that province and city, as MapShopInfo
    private static void storeList(Call call) {
        List<Store> stores = new ArrayList<>();
        for (Store store : call.shop.data.shops) {
            if (store.provinceid.equals(call.text("province_id")) && store.cityid.equals(call.text("city_id"))) {
                stores.add(store);
            }
        }
        JsonArray list = new JsonArray();
        for (Store store : call.page(stores)) {
            list.add(Json.object(
                    "store_id", store.store_id,
                    "store_name", store.store_name,
                    "freight_price", store.send_price,
                    "distance", distance(call, store),
                    "x_axis", store.lng,
                    "y_axis", store.lat));
        }
        call.data(list);
    }

    // store/store_info: storeId, pagination; C13_ShopHomeEntity with a page of the store's orders
    private static void storeInfo(Call call) {
        Shop shop = call.shop;
        Store store = store(call);
        if (store == null) {
            return;
        }
        List<Order> orders = orders(shop, store);
        int delivered = 0;
        int finished = 0;
        int refunded = 0;
        for (Order order : orders) {
            if (Shop.delivered(order)) {
                delivered++;
            }
            if ("finished".equals(order.status)) {
                finished++;
            }
            if ("refund".equals(order.status)) {
                refunded++;
            }
        }
        JsonArray storeOrders = new JsonArray();
        for (Order order : call.page(orders)) {
            Goods goods = shop.goods(order.lines.get(0).goods_id);
            List<String> names = new ArrayList<>();
            for (Line line : order.lines) {
                names.add(shop.goods(line.goods_id).name + " x" + line.num);
            }
            storeOrders.add(Json.object(
                    "image", shop.image(goods.img),
                    "time", order.add_time,
                    "addr", order.city + order.address,
                    "material", String.join("，", names),
                    "delivering", "await_ship".equals(order.status) || "await_receive".equals(order.status)));
        }
        JsonArray storeInfo = new JsonArray();
        storeInfo.add(Json.object("title", "地址", "content", store.address));
        storeInfo.add(Json.object("title", "电话", "content", store.phone));
        for (Page page : store.intro) {
            storeInfo.add(Json.object("title", page.title, "content", page.text));
        }
        call.data(Json.object(
                "storeName", store.store_name,
                "image", shop.image(store.img),
                "addr", store.address,
                "selected", store.store_id.equals(shop.chosenStores.get(chooser(call))),
                "recommendShop", store.recommend,
                // trusted while no order of the store was refunded
                "honestShop", refunded == 0,
                "sendNum", String.valueOf(delivered),
                "goodNums", String.valueOf(finished),
                "creditNum", orders.isEmpty() ? "100%" : (100 * (orders.size() - refunded) / orders.size()) + "%",
                "generNum", store.score,
                "distance", distance(call, store),
                "sendPrice", store.send_price,
                "grade", String.valueOf(Math.round(Shop.number(store.score))),
                "x_axis", store.lng,
                "y_axis", store.lat,
                "storeOrders", storeOrders,
                "storeInfo", storeInfo));
    }

    // store/select_one_store: storeId becomes the store that delivers for the user or device
    private static void select(Call call) {
        Store store = store(call);
        if (store != null) {
            call.shop.chosenStores.put(chooser(call), store.store_id);
        }
    }

    // store/cancel_one_store: only the chosen store can be given up
    private static void cancel(Call call) {
        Store store = store(call);
        if (store == null) {
            return;
        }
        if (!store.store_id.equals(call.shop.chosenStores.get(chooser(call)))) {
            call.fail(Call.REFUSED, "未选择该门店");
            return;
        }
        call.shop.chosenStores.remove(chooser(call));
    }

    /**
     * The request's store, or null when the answer says there is none.
     */
    private static Store store(Call call) {
        for (Store store : call.shop.data.shops) {
            if (store.store_id.equals(call.text("storeId"))) {
                return store;
            }
        }
        call.fail(Call.REFUSED, "门店不存在");
        return null;
    }

    private static String chooser(Call call) {
        return call.user != null ? "user:" + call.user.user_id : "device:" + call.text("device");
    }

    /**
     * Paid orders whose address is nearer to this store than to any other, newest first.
     */
    private static List<Order> orders(Shop shop, Store store) {
        List<Order> list = new ArrayList<>();
        for (Order order : shop.orders) {
            if (Shop.isEmpty(order.lat) || "await_pay".equals(order.status) || "canceled".equals(order.status)) {
                continue;
            }
            Store nearest = null;
            for (Store s : shop.data.shops) {
                if (nearest == null || metres(order.lat, order.lng, s) < metres(order.lat, order.lng, nearest)) {
                    nearest = s;
                }
            }
            if (nearest == store) {
                list.add(order);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * How far the store is from the address of the signed-in user's latest order, "" when unknown.
     */
    private static String distance(Call call, Store store) {
        Order latest = null;
        if (call.user != null) {
            for (Order order : call.shop.ordersOf(call.user)) {
                if (!Shop.isEmpty(order.lat)) {
                    latest = order;
                }
            }
        }
        if (latest == null) {
            return "";
        }
        double metres = metres(latest.lat, latest.lng, store);
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.US, "%.1fkm", metres / 1000);
    }

    private static double metres(String lat, String lng, Store store) {
        double dLat = Shop.number(lat) - Shop.number(store.lat);
        double dLng = (Shop.number(lng) - Shop.number(store.lng)) * Math.cos(Math.toRadians(Shop.number(lat)));
        return Math.sqrt(dLat * dLat + dLng * dLng) * 111320;
    }
}
