// Stands in for the shop server's "touch" feed paths: delivered orders with a card message, newest
// delivery first, with their likes and messages. The messages are the order's (those of its
// happiness page too): comments, newest first, each with the replies under it.
package shopserver;

import shopserver.ShopData.Goods;
import shopserver.ShopData.Line;
import shopserver.ShopData.OrderMessage;
import shopserver.ShopData.Order;
import shopserver.ShopData.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TouchApi {

    private TouchApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("express_teach/index", TouchApi::index);
        routes.put("express_teach/addcard_Hits", TouchApi::like);
        routes.put("express_teach/listmsg_card", TouchApi::comments);
        routes.put("express_teach/addmsg_card", TouchApi::comment);
        routes.put("express_teach/addcard_replay", TouchApi::reply);
    }

    // /express_teach/index: PageRequest -> TouchEntity
    private static void index(Call call) {
        Shop shop = call.shop;
        List<Order> touching = new ArrayList<>();
        for (Order order : shop.orders) {
            if (Shop.delivered(order) && !Shop.isEmpty(order.card)) {
                touching.add(order);
            }
        }
        touching.sort((a, b) -> b.finish_time.compareTo(a.finish_time));
        JsonArray cardOrders = new JsonArray();
        for (Order order : call.page(touching)) {
            List<String> images = new ArrayList<>();
            for (Line line : order.lines) {
                Goods goods = shop.goods(line.goods_id);
                if (goods != null) {
                    images.add(shop.image(goods.img));
                }
            }
            Goods first = shop.goods(order.lines.get(0).goods_id);
            cardOrders.add(Json.object(
                    "order_id", order.order_id,
                    "goods_id", first.goods_id,
                    "goods_image", shop.image(first.img),
                    "images", images,
                    "card_content", order.card,
                    "buyer_icon", shop.image(shop.users.get(order.user_id).icon),
                    "city", order.city,
                    "receil_name", order.consignee,
                    "finish_time", order.finish_time,
                    "give_num", String.valueOf(shop.pieces(order)),
                    "hits_num", String.valueOf(order.hits.size()),
                    "msg_num", String.valueOf(order.messages.size()),
                    "is_hited", call.user != null && order.hits.contains(call.user.user_id) ? 1 : 0));
        }
        call.data(Json.object("banners", HomeApi.ads(shop, shop.data.touch_banners), "card_orders", cardOrders));
    }

    // express_teach/addcard_Hits: OrderIdReqeust; a user likes a card once
    private static void like(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Order order = FlowerRobberApi.order(call.shop, call.text("order_id"));
        if (order == null) {
            call.fail(Call.REFUSED, "卡片不存在");
        } else if (order.hits.contains(call.user.user_id)) {
            call.fail(Call.REFUSED, "您已经赞过了");
        } else {
            order.hits.add(call.user.user_id);
        }
    }

    // express_teach/listmsg_card: B10_TouchReplyRequest {order_id, pagination} -> the comments
    private static void comments(Call call) {
        Shop shop = call.shop;
        Order order = FlowerRobberApi.order(shop, call.text("order_id"));
        if (order == null) {
            call.fail(Call.REFUSED, "卡片不存在");
            return;
        }
        List<OrderMessage> comments = new ArrayList<>();
        for (OrderMessage message : order.messages) {
            if (Shop.isEmpty(message.reply_to)) {
                comments.add(0, message);
            }
        }
        JsonArray list = new JsonArray();
        for (OrderMessage comment : call.page(comments)) {
            list.add(comment(shop, order, comment));
        }
        call.data(list);
    }

    // express_teach/addmsg_card: TouchSendMsgRequest {order_id, content} -> the new comment
    private static void comment(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Order order = FlowerRobberApi.order(call.shop, call.text("order_id"));
        if (order == null) {
            call.fail(Call.REFUSED, "卡片不存在");
        } else if (call.text("content").trim().isEmpty()) {
            call.fail(Call.REFUSED, "请输入评论内容");
        } else {
            call.data(comment(call.shop, order, addMessage(call.shop, order, call.user, call.text("content").trim(), "")));
        }
    }

    // express_teach/addcard_replay: TouchSendMsgRequest {order_id, msg_id, content} -> the reply, under
    // the msg_id of the comment it goes with
    private static void reply(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Order order = FlowerRobberApi.order(call.shop, call.text("order_id"));
        if (order == null || orderOf(call.shop, call.text("msg_id")) != order) {
            call.fail(Call.REFUSED, "评论不存在");
        } else if (call.text("content").trim().isEmpty()) {
            call.fail(Call.REFUSED, "请输入回复内容");
        } else {
            OrderMessage reply = addMessage(call.shop, order, call.user, call.text("content").trim(), call.text("msg_id"));
            call.data(Json.object("msg_id", root(order, reply).msg_id, "name", call.user.name, "content", reply.content));
        }
    }

    /**
     * TopicArticleDetailMsg: a comment with its replies, newest first.
     */
    private static JsonObject comment(Shop shop, Order order, OrderMessage comment) {
        User user = shop.users.get(comment.user_id);
        List<JsonObject> replies = new ArrayList<>();
        for (OrderMessage message : order.messages) {
            if (message != comment && root(order, message) == comment) {
                replies.add(0, Json.object("msg_id", comment.msg_id, "name", shop.users.get(message.user_id).name,
                        "content", message.content));
            }
        }
        return Json.object("msg_id", comment.msg_id, "name", user.name, "icon", shop.image(user.icon),
                "content", comment.content, "time", comment.time, "replay", replies);
    }

    /**
     * The comment a message is, or answers, through its replies.
     */
    private static OrderMessage root(Order order, OrderMessage message) {
        for (OrderMessage m : order.messages) {
            if (m.msg_id.equals(message.reply_to)) {
                return root(order, m);
            }
        }
        return message;
    }

    /**
     * The order a message is on, or null.
     */
    static Order orderOf(Shop shop, String msgId) {
        for (Order order : shop.orders) {
            for (OrderMessage message : order.messages) {
                if (message.msg_id.equals(msgId)) {
                    return order;
                }
            }
        }
        return null;
    }

    static OrderMessage addMessage(Shop shop, Order order, User user, String content, String replyTo) {
        List<String> ids = new ArrayList<>();
        for (Order o : shop.orders) {
            for (OrderMessage m : o.messages) {
                ids.add(m.msg_id);
            }
        }
        OrderMessage message = new OrderMessage();
        message.msg_id = String.valueOf(Shop.nextId(ids));
        message.user_id = user.user_id;
        message.content = content;
        message.time = FlowerRobberApi.now();
        message.reply_to = replyTo;
        order.messages.add(message);
        return message;
    }
}
