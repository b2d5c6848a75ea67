// Stands in for the shop server's database: the records of shop-data.json (read from the class
// path with Gson), which Shop then keeps and changes in memory.
package shopserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShopData {

    Config config;
    // image name prefix -> "WIDTHxHEIGHT"
    Map<String, String> images;
    Map<String, Page> pages;
    List<Category> categories;
    List<Goods> goods;
    List<Store> shops;
    List<Ad> banners;
    Home home;
    List<Recommend> index_recommends;
    List<Ad> touch_banners;
    List<Grade> grades;
    Robber robber;
    List<User> users;
    List<Order> orders;
    List<Card> cards;
    MemberData member;
    // delivery: the area a detail shows first, and the stock per area
    String default_area;
    List<AreaStock> area_stock;
    // goods id -> the price on the config's holidays
    Map<String, String> festive_prices;
    // categories whose goods are offered as add-ons (vase, card, chocolate...)
    List<String> match_cates;
    List<Comment> comments;
    List<GroupBuy> groupbuys;
    List<Group> groups;
    // recommended invitation texts (/invite_friend/invitesuggestmsg)
    List<String> invite_texts;
    // the weekly stories of flower senders (/contact/story), newest last
    List<WeekStory> week_stories;
    List<Subject> complain_subjects;
    // (checkout) the greeting texts by kind; the shop that delivers to a region code (a district or a
    // city)
    List<Greeting> greetings;
    Map<String, String> delivery_areas;
    List<Ad> share_banners;
    List<Story> stories;
    // card backgrounds (type 1 picture cards, 2 voice cards) and card music
    List<CardBg> card_images;
    List<CardBg> card_voices;
    // the home jobs: attributes to choose goods by, hot search words, flash sales, one-yuan goods,
    // goods comments
    List<Attr> attributes;
    List<String> hot_words;
    List<Sale> flash_sales;
    List<OneYuan> one_yuan;
    String one_yuan_banner;

    static ShopData load() {
        InputStream in = ShopData.class.getResourceAsStream("shop-data.json");
        if (in == null) {
            throw new IllegalStateException("shopserver/shop-data.json is not on the class path");
        }
        return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ShopData.class);
    }

    static final class Config {
        String kf_page;
        String phone;
        String launch_sound;
        String splash_image;
        String splash_seconds;
        String soft_version;
        String soft_is_force;
        String soft_content;
        // month-day, e.g. "02-14"
        List<String> holidays;
    }

    static final class Page {
        String title;
        String text;
    }

    static final class Category {
        String cate_id;
        String cate_name;
        String parent_id;
    }

    static final class Goods {
        String goods_id;
        String name;
        String cate_id;
        String shop_price;
        String promote_price;
        int sales;
        String attrs;
        // flowers in one piece, picked on the flower map
        int stems;
        String img;
    }

    static final class Store {
        String store_id;
        String store_name;
        String address;
        // the region codes of its province and city
        String provinceid;
        String cityid;
        String phone;
        String lat;
        String lng;
        String img;
        String send_price;
        // overall score out of 5
        String score;
        boolean recommend;
        List<Page> intro;
    }

    // a banner or topic: type 1 web page (url), 2 goods list (filter), 3 goods (adid)
    static final class Ad {
        String title;
        String image;
        String type;
        String url;
        String adid;
        Map<String, String> filter;
    }

    static final class Home {
        String title;
        String sub_title;
        String limit_goods_id;
        String pic1;
        String pic2;
        String pic3;
        String friday_page;
        String default_page;
        RedPacket red_packet;
    }

    // claimed, it joins the user's red packets: worth price, usable for days
    static final class RedPacket {
        String redpack_id;
        String redpack_name;
        String price;
        int days;
    }

    static final class Recommend {
        String title;
        List<Ad> topic;
    }

    static final class Grade {
        String rank_level;
        String rank_name;
        int points;
        String desc;
    }

    static final class Robber {
        // metres around the map centre that nearbyflowers looks at
        int radius;
        // by growth (flowers picked) and by experience (flowers sent)
        List<Step> levels;
        List<Step> ranges;
        // what a wish costs in points (E15_SendWishActivity)
        List<Wish> wishes;
    }

    // a rung of a ladder: reached at value; range is the picking reach in metres
    static final class Step {
        String name;
        int value;
        String img;
        int range;
    }

    static final class User {
        String user_id;
        String phone;
        // plain in the file; Shop keeps the MD5 that the app sends
        String password;
        String name;
        String icon;
        int sex;
        String email;
        String birthday;
        String user_money;
        int points;
        // MD5, as the app sends it
        String pay_password;
        boolean red_packet;
        List<String> collections = new ArrayList<>();
        List<Line> cart = new ArrayList<>();
        List<String> browse = new ArrayList<>();
        // the profile's other fields (/user/edit_member_info); region ids "0" when unset
        String truename;
        String provinceid;
        String cityid;
        String areaid;
        String areainfo;
        String trade;
        String privacy;
        // third-party accounts bound to the user, as "platform_type:openid"
        List<String> openids = new ArrayList<>();
        // (flower map) the bouquet packed last; the picked stems that ordered bouquets used up, by cate_id
        Pack pack;
        Map<String, Integer> bundled = new HashMap<>();
    }

    static final class Line {
        String goods_id;
        int num;
        // picked for checkout in the cart
        boolean chosen = true;
        // a group buy line: the group joined, "" for a new group
        String groupby_id;
        // "gou1": one piece for one yuan, added at checkout
        String tp;
        // a bouquet of picked stems: costs what packing them left to pay
        Pack picked;
        // (an order's line) one piece's price as ordered, and the add-ons picked for it (goods id -> pieces)
        String price;
        Map<String, Integer> extras;
    }

    static final class Order {
        String order_id;
        String user_id;
        List<Line> lines = new ArrayList<>();
        String consignee;
        String city;
        String address;
        String lat;
        String lng;
        String card;
        // await_pay, await_ship, await_receive, await_evaluate, finished, refund, canceled, refunded
        String status;
        String add_time;
        String finish_time;
        // users who liked the order's card, and who picked a flower of it on the map
        List<String> hits = new ArrayList<>();
        List<String> pickers = new ArrayList<>();
        List<OrderMessage> messages = new ArrayList<>();
        List<SentWish> wishes = new ArrayList<>();
        // what the sender lets pickers do: 1 open, 2 paused (shown, not picked), 0 closed (off the map)
        String pick_state = "1";
        // (order jobs) the way it was paid; a deleted order leaves the buyer's list
        String payment;
        boolean deleted;
        Refund refund;
        Complaint complaint;
        OrderComment comment;
        OrderGroup groupbuy;
        Replenish replenish;
        List<Log> log = new ArrayList<>();
        // (checkout) what the buyer pays, add-ons, delivery and red packet counted; null: the lines
        // at today's prices
        String amount;
        // (checkout) the receiver, sender, date, slot and shop saved for it, and its invoice; the
        // remark, anonymous delivery (isnisong "1") and card sharing sent; the red packet and coupon
        // taken off; the invitation whose gift it is
        Receipt receipt;
        Invoice invoice;
        String remark;
        String isnisong;
        String cardshare;
        double discount;
        String invite_id;
    }

    // the buyer's refund request; from is the status it was asked in
    static final class Refund {
        String from;
        String way;
        String reason;
        String account;
        String name;
        String bank;
        String bank_addr;
        String pic;
        String time;
    }

    // state "10" open, "99" ended (with the shop's answer)
    static final class Complaint {
        String subject_id;
        String content;
        List<String> pics = new ArrayList<>();
        String state;
        String answer;
        String time;
    }

    // ratings 1-5 of the shop and its lines' comments
    static final class OrderComment {
        int desc;
        int service;
        int delivery;
        String time;
        List<GoodsComment> goods = new ArrayList<>();
    }

    static final class GoodsComment {
        String goods_id;
        int score;
        String content;
        List<String> images = new ArrayList<>();
    }

    // a group buy of need buyers, members by user id, the first one leading
    static final class OrderGroup {
        int need;
        List<String> members = new ArrayList<>();
        String end_time;
    }

    // an amount the shop asks the buyer to pay on; paid sums what was paid before
    static final class Replenish {
        String text;
        String amount;
        double paid;
    }

    static final class Log {
        String time;
        String msg;
    }

    static final class Subject {
        String complain_subject_id;
        String complain_subject_content;
        String complain_subject_desc;
    }

    static final class Card {
        String card_id;
        String user_id;
        // 1 picture, 2 voice, 3 video
        String type;
        String name;
        String img;
        String url;
        String add_time;
    }

    // an area (a province, city or district name of the delivery address) and the goods' stock
    // there; without goods_id it holds for every goods
    static final class AreaStock {
        String area;
        String goods_id;
        int stock;
    }

    // an attribute of goods (occasion, recipient, price) and the values it offers
    static final class Attr {
        String attr_id;
        String name;
        List<AttrValue> values;
    }

    // a value holds its goods, or (price) the range min <= price < max, either end open when empty
    static final class AttrValue {
        String id;
        String name;
        String image;
        List<String> goods;
        String min;
        String max;
    }

    // a flash sale of the goods at its promotion price, ending hours after the server starts
    // (below 0: already ended)
    static final class Sale {
        String goods_id;
        int hours;
    }

    // goods for one yuan, to a cart that holds at least spend yuan of other goods
    static final class OneYuan {
        String goods_id;
        String spend;
    }

    static final class Comment {
        String goods_id;
        String user_id;
        String content;
        List<String> imgs = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        String time;
    }

    // a goods sold in groups: the group price, and how many people make a group
    static final class GroupBuy {
        String goods_id;
        String price;
        int persons;
    }

    // an open group: it ends hours_left after the server starts (ends, set on first use)
    static final class Group {
        String group_id;
        String goods_id;
        int hours_left;
        long ends;
        List<Member> members = new ArrayList<>();
    }

    // the first member opened the group; order_id is the order that paid for the place
    static final class Member {
        String user_id;
        String order_id;
        String time;
    }

    static final class WeekStory {
        String story_id;
        String title;
        String content;
        String img;
    }

    // a flower-life story with its likes (user ids) and comments
    static final class Story {
        String share_id;
        String user_id;
        String title;
        String content;
        // image names, or URLs of uploaded pictures
        List<String> images = new ArrayList<>();
        String add_time;
        int views;
        List<String> hits = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
    }

    // a comment on a story, or a reply to one (replies have no msg_id of their own)
    static final class Message {
        String msg_id;
        String user_id;
        String content;
        String time;
        List<Message> replies = new ArrayList<>();
    }

    static final class CardBg {
        String image_id;
        String type;
        String image;
        String voice_id;
        String voice_name;
        String src;
    }

    static final class Wish {
        String wish_id;
        String name;
        String img;
        int integral;
    }

    // num wishes of one kind that a user sent to an order's consignee
    static final class SentWish {
        String user_id;
        String wish_id;
        int num;
        String time;
    }

    // a bouquet packed of a user's picked stems (spc/start_pack_flowers): the stems by cate_id
    static final class Pack {
        String goods_id;
        String paymoney;
        Map<String, Integer> stems = new HashMap<>();
    }

    // a message on an order (its happiness page and its touch card); reply_to is the msg_id answered
    static final class OrderMessage {
        String msg_id;
        String user_id;
        String content;
        String time;
        String reply_to;
    }

    // member services: each user's addresses, red packets, balance records, reminders, gift flowers
    // and feedback, and the choices their forms offer
    static final class MemberData {
        List<Address> addresses;
        List<Packet> red_packets;
        List<Record> balance_records;
        List<Choice> recharge_payments;
        List<Choice> relations_man;
        List<Choice> relations_woman;
        List<Choice> anniversary_types;
        List<Choice> notice_times;
        List<Reminder> reminders;
        List<Invite> invites;
        List<Coupon> coupons;
        List<Choice> consult_types;
        List<Consult> consults = new ArrayList<>();
    }

    // one entry of a list to choose from; selected marks the default
    static final class Choice {
        String id;
        String name;
        boolean selected;
    }

    static final class Address {
        String address_id;
        String user_id;
        String shou_name;
        String show_tel;
        String provice_id;
        String city_id;
        String area_id;
        String area_info;
        String address;
        String is_default;
    }

    // usable from start to end (yyyy-MM-dd) unless used
    static final class Packet {
        String rpacket_id;
        String user_id;
        String title;
        String desc;
        String price;
        String start;
        String end;
        boolean used;
    }

    // a coupon code of the user's, worth price off an order; used once
    static final class Coupon {
        String code;
        String user_id;
        String price;
        boolean used;
    }

    // money in or out of the balance: type recharge, order, pdc (withdrawal) or refund
    static final class Record {
        String sn;
        String user_id;
        String type;
        boolean out;
        String amount;
        String paytype;
        String status;
        String add_time;
        // a withdrawal's bank, account, account holder and bank area
        String bank;
        String account;
        String holder;
        String area;
    }

    // a birthday (sex "0" man, "1" woman; relation a Choice id) or an anniversary (type_name a
    // Choice id or the user's own text); date is the solar yyyy-MM-dd, lunar tells how it recurs
    static final class Reminder {
        String id;
        String user_id;
        boolean birthday;
        String name;
        String phone;
        String sex;
        String relation;
        String type_name;
        String date;
        boolean lunar;
        String notice_type;
        String noticetime;
        String icon;
    }

    // flowers a friend gives the user; they can be accepted once the user has received need stems
    static final class Invite {
        String invite_id;
        String user_id;
        String sender_id;
        String goods_id;
        int num;
        int need;
        String accepted_date;
    }

    static final class Consult {
        String user_id;
        String type_id;
        String content;
        String image;
        String email;
        String tel;
        String add_time;
    }

    // greeting texts of a kind (love, birthday...)
    static final class Greeting {
        String id;
        String text;
        List<String> texts;
    }

    // (checkout) who receives the order and who sends it, when and from which shop, as the app's
    // CheckOutPersonSubmitRequest names them; owner is "user:ID" or "device:DEVICE"
    static final class Receipt {
        transient String owner;
        String address_id;
        String store_id;
        String true_name;
        String tel_phone;
        String shou_name;
        String show_tel;
        String provice_id;
        String city_id;
        String area_id;
        String area_info;
        String address;
        String todate;
        String toshiduan;
        String toshimite;
        String toshimite_fee;
        String isup;
        String isni;
        String deliver_store_name;
        String deliver_type;
        String deliver_fee;
    }

    // (checkout) where the invoice goes, as the app's InvoiceRequest names it
    static final class Invoice {
        transient String owner;
        transient String invoice_id;
        String inv_title;
        String inv_rec_name;
        String inv_rec_mobphone;
        String inv_goto_addr;
    }
}
