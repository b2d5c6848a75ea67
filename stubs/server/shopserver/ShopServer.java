// Stands in for the shop server that the app calls at BeeQuery.getBaseUrl() + path
// (…/apps/index.php?url=<path>&appid=mobile&t=…): a JDK HttpServer on 127.0.0.1 at a free port.
// A call is a POST whose form field "json" is the request object encrypted with the app's
// AESCrypt; the answer is {"data": <AESCrypt-encrypted JSON>}. Each path has one handler in the
// dispatch table (the *Api classes register theirs); Files serves the URLs the answers hand out.
// A multipart form carries the field "json" and may carry files too (Call.files).
// Runs inside the Robolectric JVM, since AESCrypt uses android.util.Base64:
//   ShopServer server = ShopServer.start();
//   System.setProperty("shop.server", server.baseUrl());
//   ...
//   server.stop();
package shopserver;

import com.cytatix.ecmobile.utils.AESCrypt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {

    /**
     * Answers one path: reads call.request, changes call.shop, fills the answer.
     */
    interface Handler {
        void handle(Call call);
    }

    private final HttpServer http;
    private final Shop shop;
    private final Map<String, Handler> routes = new HashMap<>();
    private final AESCrypt aesCrypt = new AESCrypt();

    private ShopServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shop = new Shop(ShopData.load(), "http://127.0.0.1:" + http.getAddress().getPort());
        ConfigApi.register(routes);
        HomeApi.register(routes);
        UserApi.register(routes);
        CardApi.register(routes);
        FlowerRobberApi.register(routes);
        TouchApi.register(routes);
        CartApi.register(routes);
        UploadApi.register(routes);
        ProductApi.register(routes);
        StoreApi.register(routes);
        MiscApi.register(routes);
        AccountApi.register(routes);
        OrderApi.register(routes);
        StoryApi.register(routes);
        GoodsApi.register(routes);
        MemberApi.register(routes);
        PreorderApi.register(routes);
        http.createContext("/apps/index.php", this::call);
        http.createContext("/", new Files(shop));
    }

    /**
     * A new server with the data file's state, listening.
     */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer();
        server.http.start();
        return server;
    }

    /**
     * http://127.0.0.1:PORT, the value for the setting "shop.server".
     */
    public String baseUrl() {
        return shop.baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The last SMS code sent to the phone (/user/sendsms, user/smslogin), or null; the app would
     * read it from the incoming SMS.
     */
    public String smsCode(String phone) {
        synchronized (shop) {
            return shop.smsCode(phone);
        }
    }

    /**
     * How many devices have reported their first start (/download/setup).
     */
    public int installs() {
        synchronized (shop) {
            return shop.installs.size();
        }
    }

    private void call(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String path = query.get("url");
            Handler handler = path == null ? null : routes.get(path.startsWith("/") ? path.substring(1) : path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] form = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, Call.Part> files = new HashMap<>();
            JsonObject request = request(type != null && type.startsWith("multipart/form-data")
                    ? multipart(form, type, files) : form(new String(form, StandardCharsets.UTF_8)));
            JsonObject answer;
            synchronized (shop) {
                Call call = new Call(shop, request);
                call.files.putAll(files);
                handler.handle(call);
                answer = call.answer();
            }
            JsonObject body = new JsonObject();
            body.addProperty("data", aesCrypt.encrypt(answer.toString()));
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The request object of the form field "json"; an empty one when it is missing or unreadable.
     */
    private JsonObject request(Map<String, String> form) {
        try {
            return JsonParser.parseString(aesCrypt.decrypt(form.get("json"))).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    /**
     * The text fields of a multipart/form-data body; its file parts go into files, by field name.
     */
    private static Map<String, String> multipart(byte[] body, String type, Map<String, Call.Part> files) {
        Map<String, String> fields = new HashMap<>();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename == null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                files.put(name, new Call.Part(filename, content));
            }
            start = next;
        }
        return fields;
    }

    // name="value" in a part's Content-Disposition, or null
    private static String attribute(String head, String name) {
        int at = head.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
