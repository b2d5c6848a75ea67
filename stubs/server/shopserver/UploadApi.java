// Stands in for the shop server's image uploads: the picture comes as Base64 text in the request's
// name field; the server keeps it and hands back a URL on itself that serves it (Files, /up/NAME).
package shopserver;

import java.util.Base64;
import java.util.Map;

final class UploadApi {

    private UploadApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("upload/img", UploadApi::image);
        routes.put("upload/avatar", UploadApi::avatar);
    }

    // /upload/img: ImageUploadResultEntity data.file_name, the picture's URL
    private static void image(Call call) {
        String name = keep(call);
        if (name != null) {
            call.data(Json.object("file_name", call.shop.baseUrl + "/up/" + name));
        }
    }

    // /upload/avatar: data.avatar_name (sent back with the profile) and avatar_path (its URL)
    private static void avatar(Call call) {
        String name = keep(call);
        if (name != null) {
            call.data(Json.object("avatar_name", name, "avatar_path", call.shop.baseUrl + "/up/" + name));
        }
    }

    /**
     * The decoded picture kept under a new name, or null (and the answer refused) when there is none.
     */
    private static String keep(Call call) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(call.text("name"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            call.fail(Call.REFUSED, "图片为空");
            return null;
        }
        String name = (call.shop.uploads.size() + 1) + ".jpg";
        call.shop.uploads.put(name, bytes);
        return name;
    }
}
