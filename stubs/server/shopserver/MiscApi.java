// Stands in for the shop server's paths of the screens that only the host starts: the recommended
// invitation texts, the message comments of the signed-in user (the app joins this call to an
// empty path), the shared happiness of delivered orders and the weekly stories of flower senders.
package shopserver;

import shopserver.ShopData.Goods;
import shopserver.ShopData.Line;
import shopserver.ShopData.Order;
import shopserver.ShopData.OrderMessage;
import shopserver.ShopData.WeekStory;
import shopserver.ShopData.User;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class MiscApi {

    private MiscApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("invite_friend/invitesuggestmsg", MiscApi::inviteTexts);
        // ApiInterface.MESSAGECOMMENT is "", so the app asks for the path ""
        routes.put("", MiscApi::messageComments);
        routes.put("happy", MiscApi::happiness);
        routes.put("contact/story", MiscApi::stories);
    }

    // /invite_friend/invitesuggestmsg: InviteFlowerRecommendEntity, a page of texts
    private static void inviteTexts(Call call) {
        call.data(Json.tree(call.page(call.shop.data.invite_texts)));
    }

    // MESSAGECOMMENT: MessageCommentEntity, the messages left on the signed-in user's orders
    private static void messageComments(Call call) {
        if (!call.signedIn()) {
            return;
        }
        JsonArray messages = new JsonArray();
        for (Order order : call.shop.ordersOf(call.user)) {
            for (OrderMessage message : order.messages) {
                User from = call.shop.users.get(message.user_id);
                messages.add(Json.object("from_user_name", from == null ? "" : from.name, "to_user_name",
                        call.user.name, "content", message.content, "to_reply_id", order.order_id));
            }
        }
        call.data(messages);
    }

    // /happy: SunHappinessEntity, the delivered orders with a card, latest first; likes are the
    // card's hits, shares the flowers picked from it on the map
    private static void happiness(Call call) {
        Shop shop = call.shop;
        List<Order> orders = new ArrayList<>();
        for (Order order : shop.orders) {
            if (Shop.delivered(order) && !Shop.isEmpty(order.card)) {
                orders.add(order);
            }
        }
        Collections.reverse(orders);
        JsonArray list = new JsonArray();
        for (Order order : call.page(orders)) {
            User author = shop.users.get(order.user_id);
            List<String> images = new ArrayList<>();
            for (Line line : order.lines) {
                Goods goods = shop.goods(line.goods_id);
                images.add(shop.image(goods.img));
            }
            list.add(Json.object(
                    "author_name", author.name,
                    "author_icon", shop.image(author.icon),
                    "content", order.card,
                    "imageList", images,
                    "share_num", String.valueOf(order.pickers.size()),
                    "comment_num", String.valueOf(order.messages.size()),
                    "good_num", String.valueOf(order.hits.size())));
        }
        call.data(Json.object("list", list));
    }

    // /contact/story: G6_EveryWeekEntity, the stories newest first, each with its page
    private static void stories(Call call) {
        Shop shop = call.shop;
        List<WeekStory> stories = new ArrayList<>(shop.data.week_stories);
        Collections.reverse(stories);
        JsonArray list = new JsonArray();
        for (WeekStory story : call.page(stories)) {
            list.add(Json.object(
                    "story_title", story.title,
                    "story_content", story.content,
                    "story_img", shop.image(story.img),
                    "url", shop.url("/wap/story-" + story.story_id)));
        }
        call.data(list);
    }
}
