// Stands in for one call to the shop server: the app's decrypted request object, the user of its
// session, and the answer a handler builds ({status, session, data, paginated}).
package shopserver;

import shopserver.ShopData.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Call {

    // error codes of the answers' status
    static final String NOT_SIGNED_IN = "100";
    static final String REFUSED = "101";

    final Shop shop;
    final JsonObject request;
    // null when the session is not a live one
    final User user;
    // the file parts of a multipart request, by field name
    final Map<String, Part> files = new HashMap<>();
    private String uid;
    private String sid;
    private JsonElement data;
    private JsonObject paginated;
    private String errorCode;
    private String errorDesc;

    Call(Shop shop, JsonObject request) {
        this.shop = shop;
        this.request = request;
        JsonObject session = Json.child(request, "session");
        user = shop.user(session);
        if (user != null) {
            uid = user.user_id;
            sid = Json.text(session, "sid");
        }
    }

    /**
     * A field of the request as text, "" when missing.
     */
    String text(String name) {
        return Json.text(request, name);
    }

    JsonObject child(String name) {
        return Json.child(request, name);
    }

    /**
     * True when a user is signed in; otherwise the answer says so.
     */
    boolean signedIn() {
        if (user == null) {
            fail(NOT_SIGNED_IN, "请先登录");
        }
        return user != null;
    }

    void data(JsonElement data) {
        this.data = data;
    }

    void fail(String code, String desc) {
        errorCode = code;
        errorDesc = desc;
    }

    /**
     * Opens a new session for the user; the answer carries it. The device's cart joins the user's.
     */
    void signIn(User user) {
        uid = user.user_id;
        sid = shop.newSession(user);
        shop.joinCart(user, text("device"));
    }

    /**
     * The request's page (pagination {page, count}, by default 1 and 10) of the list; the answer
     * gets paginated {total, count, more, curpage}.
     */
    <T> List<T> page(List<T> all) {
        JsonObject pagination = child("pagination");
        int page = Math.max(1, (int) Shop.number(Json.text(pagination, "page")));
        int count = (int) Shop.number(Json.text(pagination, "count"));
        if (count <= 0) {
            count = 10;
        }
        int from = Math.min(all.size(), (page - 1) * count);
        int to = Math.min(all.size(), from + count);
        paginated = Json.object("total", all.size(), "count", to - from, "more", to < all.size() ? 1 : 0,
                "curpage", page);
        return all.subList(from, to);
    }

    JsonObject answer() {
        boolean ok = errorCode == null;
        JsonObject answer = Json.object(
                "status", Json.object("succeed", ok ? "1" : "0", "error_code", ok ? "0" : errorCode,
                        "error_desc", ok ? "" : errorDesc),
                "session", Json.object("uid", uid == null ? "APP_UID" : uid, "sid", sid == null ? "APP_SID" : sid));
        if (ok && data != null) {
            answer.add("data", data);
        }
        if (ok && paginated != null) {
            answer.add("paginated", paginated);
        }
        return answer;
    }

    // a file sent in a multipart request
    static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }
}
