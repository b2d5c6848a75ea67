// Stands in for the shop server's cloud greeting card paths: the user's cards, newest first.
package shopserver;

import shopserver.ShopData.Card;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CardApi {

    private CardApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("spc/cardetlic", CardApi::cards);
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
                    "img", shop.image(card.img),
                    "type", card.type,
                    "name", card.name,
                    "time", card.add_time,
                    // the card's voice or video, else its page
                    "url", Shop.isEmpty(card.url) ? page : shop.url(card.url),
                    "redict_uri", page,
                    "redict_img", shop.image("qr-card-" + card.card_id)));
        }
        call.data(Json.object("list", list));
    }
}
