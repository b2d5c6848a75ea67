// Stands in for the shop server's flower-life stories (share/*): the story list with its banners,
// a story with its comments and their replies, likes, comments, replies and new stories, kept in
// Shop's state.
package shopserver;

import shopserver.ShopData.Ad;
import shopserver.ShopData.Message;
import shopserver.ShopData.Story;
import shopserver.ShopData.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StoryApi {

    private StoryApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("share/newshare", StoryApi::list);
        routes.put("share/shareinfo", StoryApi::info);
        routes.put("share/addHits", StoryApi::like);
        routes.put("share/addmessage", StoryApi::comment);
        routes.put("share/addreplay", StoryApi::reply);
        routes.put("share/commit", StoryApi::commit);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /**
     * A picture's URL: an image name of the data file, or a path on the stand-in (uploads).
     */
    static String picture(Shop shop, String name) {
        return name != null && (name.startsWith("/") || name.startsWith("http")) ? shop.url(name) : shop.image(name);
    }

    // share/newshare: PageRequest -> IndexShareEntity data {banners, lists}, newest first
    private static void list(Call call) {
        Shop shop = call.shop;
        List<Story> newest = new ArrayList<>(shop.stories);
        Collections.reverse(newest);
        JsonArray lists = new JsonArray();
        for (Story story : call.page(newest)) {
            User author = shop.users.get(story.user_id);
            JsonArray images = new JsonArray();
            for (String image : story.images) {
                images.add(picture(shop, image));
            }
            lists.add(Json.object(
                    "share_id", story.share_id,
                    "share_title", story.title,
                    "content", story.content,
                    "images", images,
                    "name", author.name,
                    "member_icon", shop.image(author.icon),
                    "date", story.add_time,
                    "view_num", String.valueOf(story.views),
                    "hits_num", String.valueOf(story.hits.size()),
                    "msg_num", String.valueOf(story.messages.size()),
                    "is_hited", liked(call, story) ? "1" : "0",
                    "is_msged", commented(call, story) ? "1" : "0"));
        }
        JsonArray banners = new JsonArray();
        for (Ad ad : shop.data.share_banners) {
            banners.add(Json.object("title", ad.title, "image", shop.image(ad.image), "type", ad.type,
                    "url", ad.url == null ? null : shop.url(ad.url), "adid", ad.adid, "filter", ad.filter));
        }
        call.data(Json.object("banners", banners, "lists", lists));
    }

    // /share/shareinfo: share_id, pagination -> TopicArticleDetailEntity data; the first page
    // counts as a view; comments newest first
    private static void info(Call call) {
        Story story = story(call);
        if (story == null) {
            return;
        }
        Shop shop = call.shop;
        if ((int) Shop.number(Json.text(call.child("pagination"), "page")) <= 1) {
            story.views++;
        }
        List<Message> newest = new ArrayList<>(story.messages);
        Collections.reverse(newest);
        JsonArray msgs = new JsonArray();
        for (Message message : call.page(newest)) {
            msgs.add(comment(shop, message));
        }
        User author = shop.users.get(story.user_id);
        JsonArray images = new JsonArray();
        for (String image : story.images) {
            images.add(picture(shop, image));
        }
        call.data(Json.object(
                "name", author.name,
                "headIcon", shop.image(author.icon),
                "date", story.add_time,
                "view_num", String.valueOf(story.views),
                "content", story.content,
                "images", images,
                "is_hited", liked(call, story) ? 1 : 0,
                "hits_num", String.valueOf(story.hits.size()),
                "msg_num", String.valueOf(story.messages.size()),
                "msg_list", msgs));
    }

    // /share/addHits: share_id; a signed-in user likes a story once
    private static void like(Call call) {
        Story story = story(call);
        if (story == null || !call.signedIn()) {
            return;
        }
        if (story.hits.contains(call.user.user_id)) {
            call.fail(Call.REFUSED, "已经赞过了");
            return;
        }
        story.hits.add(call.user.user_id);
    }

    // /share/addmessage: share_id, content -> the new comment (TopicArticleDetailMsg)
    private static void comment(Call call) {
        Story story = story(call);
        if (story == null || !call.signedIn() || !hasContent(call)) {
            return;
        }
        int last = 0;
        for (Story s : call.shop.stories) {
            for (Message m : s.messages) {
                last = Math.max(last, (int) Shop.number(m.msg_id));
            }
        }
        Message message = message(call);
        message.msg_id = String.valueOf(last + 1);
        story.messages.add(message);
        call.data(comment(call.shop, message));
    }

    // /share/addreplay: share_id, msg_id, content -> the reply (TopicArticleDetailMsgReply) under
    // the comment's msg_id
    private static void reply(Call call) {
        Story story = story(call);
        if (story == null || !call.signedIn() || !hasContent(call)) {
            return;
        }
        for (Message comment : story.messages) {
            if (comment.msg_id.equals(call.text("msg_id"))) {
                Message reply = message(call);
                comment.replies.add(reply);
                call.data(reply(call.shop, comment, reply));
                return;
            }
        }
        call.fail(Call.REFUSED, "评论不存在");
    }

    // /share/commit: content, images (picture URLs joined by commas) -> a new story of the user
    private static void commit(Call call) {
        if (!call.signedIn() || !hasContent(call)) {
            return;
        }
        Story story = new Story();
        story.share_id = String.valueOf(Shop.nextId(ids(call.shop)));
        story.user_id = call.user.user_id;
        story.content = call.text("content");
        story.title = story.content.length() > 10 ? story.content.substring(0, 10) : story.content;
        if (!Shop.isEmpty(call.text("images"))) {
            story.images.addAll(Arrays.asList(call.text("images").split(",")));
        }
        story.add_time = now();
        call.shop.stories.add(story);
    }

    private static Story story(Call call) {
        for (Story story : call.shop.stories) {
            if (story.share_id.equals(call.text("share_id"))) {
                return story;
            }
        }
        call.fail(Call.REFUSED, "文章不存在");
        return null;
    }

    private static List<String> ids(Shop shop) {
        List<String> ids = new ArrayList<>();
        for (Story story : shop.stories) {
            ids.add(story.share_id);
        }
        return ids;
    }

    private static boolean hasContent(Call call) {
        if (call.text("content").trim().isEmpty()) {
            call.fail(Call.REFUSED, "内容不能为空");
            return false;
        }
        return true;
    }

    private static Message message(Call call) {
        Message message = new Message();
        message.user_id = call.user.user_id;
        message.content = call.text("content");
        message.time = now();
        return message;
    }

    private static boolean liked(Call call, Story story) {
        return call.user != null && story.hits.contains(call.user.user_id);
    }

    private static boolean commented(Call call, Story story) {
        for (Message message : story.messages) {
            if (call.user != null && message.user_id.equals(call.user.user_id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject comment(Shop shop, Message message) {
        User author = shop.users.get(message.user_id);
        JsonArray replies = new JsonArray();
        for (int i = message.replies.size() - 1; i >= 0; i--) {
            replies.add(reply(shop, message, message.replies.get(i)));
        }
        return Json.object("msg_id", message.msg_id, "name", author.name, "icon", shop.image(author.icon),
                "content", message.content, "time", message.time, "replay", replies);
    }

    private static JsonObject reply(Shop shop, Message comment, Message reply) {
        return Json.object("msg_id", comment.msg_id, "name", shop.users.get(reply.user_id).name,
                "content", reply.content);
    }
}
