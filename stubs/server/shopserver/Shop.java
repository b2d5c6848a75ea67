// Stands in for the shop server's state: users, sessions, carts, orders, cards and SMS codes, seeded
// from shop-data.json and kept in memory, so what one call writes the next one reads. The handlers
// (the *Api classes) read and change it; ShopServer calls them one at a time.
package shopserver;

import shopserver.ShopData.Card;
import shopserver.ShopData.Category;
import shopserver.ShopData.Goods;
import shopserver.ShopData.Grade;
import shopserver.ShopData.Line;
import shopserver.ShopData.Order;
import shopserver.ShopData.Step;
import shopserver.ShopData.Story;
import shopserver.ShopData.User;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class Shop {

    // an SMS code is good for ten minutes and one use
    private static final long SMS_LIFE = 10 * 60 * 1000L;

    final ShopData data;
    final String baseUrl;
    final Map<String, User> users = new LinkedHashMap<>();
    // sid -> user_id
    final Map<String, String> sessions = new HashMap<>();
    // carts of logged-out devices, by the request's device
    final Map<String, List<Line>> deviceCarts = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    // devices that reported their install (/download/setup)
    final Set<String> installs = new HashSet<>();
    // uploaded pictures by file name, served at /up/NAME
    final Map<String, byte[]> uploads = new HashMap<>();
    // add-ons picked for a goods, by owner (user or device) and goods: add-on goods id -> pieces
    final Map<String, Map<String, Integer>> matches = new HashMap<>();
    // the store chosen to deliver, by "user:ID" or "device:DEVICE" (store/select_one_store)
    final Map<String, String> chosenStores = new HashMap<>();
    final List<Story> stories = new ArrayList<>();
    // how often each word was searched, the data file's hot words first
    final Map<String, Integer> searches = new LinkedHashMap<>();
    // flash sales end counting from here
    final long started = System.currentTimeMillis();
    // (checkout) the receivers and senders saved for orders, and the invoices
    final List<ShopData.Receipt> receipts = new ArrayList<>();
    final List<ShopData.Invoice> invoices = new ArrayList<>();
    // the claimed gift whose checkout is open (order_appinvite), by "user:ID"; null: the cart's
    final Map<String, ShopData.Invite> gifts = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Shop(ShopData data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
        for (User user : data.users) {
            user.password = md5(user.password);
            users.put(user.user_id, user);
        }
        orders.addAll(data.orders);
        cards.addAll(data.cards);
        stories.addAll(data.stories);
        for (int i = 0; i < data.hot_words.size(); i++) {
            searches.put(data.hot_words.get(i), data.hot_words.size() - i);
        }
    }

    /**
     * "/wap/kf" -> http://127.0.0.1:PORT/wap/kf; anything else as it is, null as "".
     */
    String url(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith("/") ? baseUrl + path : path;
    }

    String image(String name) {
        if (name != null && name.startsWith("http")) {
            // an uploaded picture's own URL
            return name;
        }
        return name == null || name.isEmpty() ? "" : baseUrl + "/img/" + name + ".png";
    }

    // goods

    Goods goods(String goodsId) {
        for (Goods goods : data.goods) {
            if (goods.goods_id.equals(goodsId)) {
                return goods;
            }
        }
        return null;
    }

    /**
     * Whether the goods is in the category or one below it.
     */
    boolean inCategory(Goods goods, String cateId) {
        for (String id = goods.cate_id; id != null && !"0".equals(id); id = parentOf(id)) {
            if (id.equals(cateId)) {
                return true;
            }
        }
        return false;
    }

    private String parentOf(String cateId) {
        for (Category category : data.categories) {
            if (category.cate_id.equals(cateId)) {
                return category.parent_id;
            }
        }
        return null;
    }

    /**
     * The price a buyer pays now: the promotion price where there is one.
     */
    double price(Goods goods) {
        return number(isEmpty(goods.promote_price) ? goods.shop_price : goods.promote_price);
    }

    /**
     * Sales of the data file plus the pieces in orders placed since.
     */
    int sales(Goods goods) {
        int sales = goods.sales;
        for (Order order : orders) {
            if (!data.orders.contains(order) && !"canceled".equals(order.status)) {
                for (Line line : order.lines) {
                    if (line.goods_id.equals(goods.goods_id)) {
                        sales += line.num;
                    }
                }
            }
        }
        return sales;
    }

    // users and sessions

    /**
     * The user of the request's session {uid, sid}, or null when it is not a live session.
     */
    User user(JsonObject session) {
        String uid = sessions.get(Json.text(session, "sid"));
        return uid != null && uid.equals(Json.text(session, "uid")) ? users.get(uid) : null;
    }

    /**
     * The user whose phone or name is the given account.
     */
    User account(String account) {
        for (User user : users.values()) {
            if (account.equals(user.phone) || account.equals(user.name)) {
                return user;
            }
        }
        return null;
    }

    String newSession(User user) {
        String sid = token(16);
        sessions.put(sid, user.user_id);
        return sid;
    }

    User addUser(String phone, String passwordMd5) {
        User user = new User();
        user.user_id = String.valueOf(nextId(users.keySet()));
        user.phone = phone;
        user.password = passwordMd5;
        user.name = "花友" + phone.substring(phone.length() - 4);
        user.email = "";
        user.birthday = "";
        user.user_money = "0.00";
        users.put(user.user_id, user);
        return user;
    }

    /**
     * A user's cart, or a logged-out device's.
     */
    List<Line> cart(User user, String device) {
        if (user != null) {
            return user.cart;
        }
        List<Line> cart = deviceCarts.get(device);
        if (cart == null) {
            cart = new ArrayList<>();
            deviceCarts.put(device, cart);
        }
        return cart;
    }

    /**
     * On signing in, the device's cart lines join the user's cart as they are (in place of the
     * user's line of the same goods) and are the ones chosen; the receivers, invoices and add-ons
     * saved for them follow, so the checkout that was open goes on.
     */
    void joinCart(User user, String device) {
        List<Line> lines = deviceCarts.remove(device);
        if (lines == null || lines.isEmpty()) {
            return;
        }
        for (Line line : lines) {
            user.cart.removeIf(own -> own.goods_id.equals(line.goods_id) && Objects.equals(own.tp, line.tp)
                    && Objects.equals(own.groupby_id, line.groupby_id));
        }
        for (Line own : user.cart) {
            own.chosen = false;
        }
        user.cart.addAll(lines);
        for (ShopData.Receipt receipt : receipts) {
            receipt.owner = receipt.owner.equals("device:" + device) ? "user:" + user.user_id : receipt.owner;
        }
        for (ShopData.Invoice invoice : invoices) {
            invoice.owner = invoice.owner.equals("device:" + device) ? "user:" + user.user_id : invoice.owner;
        }
        for (String key : new ArrayList<>(matches.keySet())) {
            if (key.startsWith("d" + device + "/")) {
                matches.put("u" + user.user_id + key.substring(device.length() + 1), matches.remove(key));
            }
        }
    }

    // orders

    List<Order> ordersOf(User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.user_id.equals(user.user_id)) {
                list.add(order);
            }
        }
        return list;
    }

    /**
     * Delivered: the flowers are with the consignee.
     */
    static boolean delivered(Order order) {
        return "await_evaluate".equals(order.status) || "finished".equals(order.status);
    }

    double amount(Order order) {
        if (order.amount != null) {
            return number(order.amount);
        }
        double amount = 0;
        for (Line line : order.lines) {
            Goods goods = goods(line.goods_id);
            if (goods != null) {
                amount += price(goods) * line.num;
            }
        }
        return amount;
    }

    /**
     * The order's lines at their own prices (the price of the day for a seed order's), with their
     * add-ons.
     */
    double goodsAmount(Order order) {
        double amount = 0;
        for (Line line : order.lines) {
            Goods goods = goods(line.goods_id);
            if (goods != null) {
                amount += (line.price != null ? number(line.price) : price(goods)) * line.num;
            }
            if (line.extras != null) {
                for (Map.Entry<String, Integer> e : line.extras.entrySet()) {
                    amount += price(goods(e.getKey())) * e.getValue();
                }
            }
        }
        return amount;
    }

    int stems(Order order) {
        int stems = 0;
        for (Line line : order.lines) {
            Goods goods = goods(line.goods_id);
            if (goods != null) {
                stems += goods.stems * line.num;
            }
        }
        return stems;
    }

    int pieces(Order order) {
        int pieces = 0;
        for (Line line : order.lines) {
            pieces += line.num;
        }
        return pieces;
    }

    // grades and ladders

    /**
     * Points: those of the data file plus one per yuan of delivered orders.
     */
    int points(User user) {
        int points = user.points;
        for (Order order : ordersOf(user)) {
            if (delivered(order)) {
                points += (int) amount(order);
            }
        }
        return points;
    }

    Grade grade(int points) {
        Grade grade = data.grades.get(0);
        for (Grade g : data.grades) {
            if (points >= g.points) {
                grade = g;
            }
        }
        return grade;
    }

    /**
     * The grade after the given one, or the same at the top.
     */
    Grade nextGrade(Grade grade) {
        int i = data.grades.indexOf(grade);
        return i + 1 < data.grades.size() ? data.grades.get(i + 1) : grade;
    }

    static Step step(List<Step> ladder, int value) {
        Step step = ladder.get(0);
        for (Step s : ladder) {
            if (value >= s.value) {
                step = s;
            }
        }
        return step;
    }

    static Step nextStep(List<Step> ladder, Step step) {
        int i = ladder.indexOf(step);
        return i + 1 < ladder.size() ? ladder.get(i + 1) : step;
    }

    // SMS codes

    /**
     * "Sends" a new six-digit code for the phone and purpose; the latest one counts.
     */
    String sendSms(String phone, String type) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sms.put(phone, new Sms(code, type, System.currentTimeMillis()));
        return code;
    }

    String smsCode(String phone) {
        Sms last = sms.get(phone);
        return last == null ? null : last.code;
    }

    /**
     * Whether the code is the live one sent to the phone for that purpose; a good code is used up.
     */
    boolean useSms(String phone, String type, String code) {
        Sms last = sms.get(phone);
        if (last == null || !last.code.equals(code) || !last.type.equals(type)
                || System.currentTimeMillis() - last.time > SMS_LIFE) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    private static final class Sms {
        final String code;
        final String type;
        final long time;

        Sms(String code, String type, long time) {
            this.code = code;
            this.type = type;
            this.time = time;
        }
    }

    // helpers

    static int nextId(Iterable<String> ids) {
        int max = 0;
        for (String id : ids) {
            max = Math.max(max, (int) number(id));
        }
        return max + 1;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
