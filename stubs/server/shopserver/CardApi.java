// Stands in for the shop server's cloud greeting card paths: the user's cards, newest first; the
// card backgrounds and music; a new card with its uploaded files (spc/add_ecard, multipart), and
// deleting one.
package shopserver;

import shopserver.ShopData.Card;
import shopserver.ShopData.CardBg;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CardApi {

    private CardApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("spc/cardetlic", CardApi::cards);
        routes.put("spc/get_card_images", CardApi::backgrounds);
        routes.put("spc/get_card_voices", CardApi::music);
        routes.put("spc/add_ecard", CardApi::add);
        routes.put("spc/carddel", CardApi::delete);
    }

    // spc/cardetlic: PageRequest -> B1_CardEntity; nobody signed in has no cards
    private static void cards(Call call) {
        Shop shop = call.shop;
        List<Card> mine = new ArrayList<>();
        for (int i = shop.cards.size() - 1; i >= 0; i--) {
            Card card = shop.cards.get(i);
            if (call.user != null && card.user_id.equals(call.user.user_id)) {
                mine.add(card);
            }
        }
        JsonArray list = new JsonArray();
        for (Card card : call.page(mine)) {
            String page = shop.url("/wap/card-" + card.card_id);
            list.add(Json.object(
                    "card_id", card.card_id,
                    "img", StoryApi.picture(shop, card.img),
                    "type", card.type,
                    "name", card.name,
                    "time", card.add_time,
                    // the card's voice, music or video
                    "url", shop.url(card.url),
                    "redict_uri", page,
                    "redict_img", shop.image("qr-card-" + card.card_id)));
        }
        call.data(Json.object("list", list));
    }

    // spc/get_card_images: type ("1" picture card, "2" voice card) -> B1_CardBgEntity data
    private static void backgrounds(Call call) {
        List<CardBg> list = new ArrayList<>();
        for (CardBg bg : call.shop.data.card_images) {
            if (bg.type.equals(call.text("type"))) {
                list.add(bg);
            }
        }
        JsonArray data = new JsonArray();
        for (CardBg bg : call.page(list)) {
            data.add(Json.object("image_id", bg.image_id, "image", call.shop.image(bg.image)));
        }
        call.data(data);
    }

    // spc/get_card_voices: the music a picture card may carry
    private static void music(Call call) {
        JsonArray data = new JsonArray();
        for (CardBg voice : call.page(call.shop.data.card_voices)) {
            data.add(Json.object("voice_id", voice.voice_id, "voice_name", voice.voice_name,
                    "src", call.shop.url(voice.src)));
        }
        call.data(data);
    }

    // spc/add_ecard: UploadFileRequest {type, title, image_id (voice card's background), voice_id
    // (picture card's music)} with the files multi_img (picture, video cover) and multi_media
    // (recording, video) -> B1_CardMakeEntity data {card_id, redict_uri, redict_img}
    private static void add(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        String type = call.text("type");
        Call.Part image = call.files.get("multi_img");
        Call.Part media = call.files.get("multi_media");
        if (call.text("title").trim().isEmpty()) {
            call.fail(Call.REFUSED, "请输入标题");
            return;
        }
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            call.fail(Call.REFUSED, "卡片类型不对");
            return;
        }
        if ("1".equals(type) ? image == null : media == null) {
            call.fail(Call.REFUSED, "文件为空");
            return;
        }
        Card card = new Card();
        List<String> ids = new ArrayList<>();
        for (Card c : shop.cards) {
            ids.add(c.card_id);
        }
        card.card_id = String.valueOf(Shop.nextId(ids));
        card.user_id = call.user.user_id;
        card.type = type;
        card.name = call.text("title");
        card.add_time = StoryApi.now();
        card.img = image != null ? keep(shop, image) : background(shop, call.text("image_id"));
        card.url = media != null ? keep(shop, media) : voice(shop, call.text("voice_id"));
        shop.cards.add(card);
        call.data(Json.object("card_id", card.card_id, "redict_uri", shop.url("/wap/card-" + card.card_id),
                "redict_img", shop.image("qr-card-" + card.card_id)));
    }

    // spc/carddel: card_id of one of the user's cards
    private static void delete(Call call) {
        if (!call.signedIn()) {
            return;
        }
        for (Card card : call.shop.cards) {
            if (card.card_id.equals(call.text("card_id")) && card.user_id.equals(call.user.user_id)) {
                call.shop.cards.remove(card);
                return;
            }
        }
        call.fail(Call.REFUSED, "卡片不存在");
    }

    /**
     * Keeps an uploaded file, served at /up/NAME (its name keeps the file's extension).
     */
    private static String keep(Shop shop, Call.Part part) {
        int dot = part.filename.lastIndexOf('.');
        String name = (shop.uploads.size() + 1) + (dot < 0 ? "" : part.filename.substring(dot));
        shop.uploads.put(name, part.bytes);
        return "/up/" + name;
    }

    private static String background(Shop shop, String imageId) {
        for (CardBg bg : shop.data.card_images) {
            if (bg.image_id.equals(imageId)) {
                return bg.image;
            }
        }
        return null;
    }

    private static String voice(Shop shop, String voiceId) {
        for (CardBg voice : shop.data.card_voices) {
            if (voice.voice_id.equals(voiceId)) {
                return voice.src;
            }
        }
        return null;
    }
}
