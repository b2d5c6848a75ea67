// Stands in for the shop server's database: the records of shop-data.json (read from the class
// path with Gson), which Shop then keeps and changes in memory.
package shopserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
    Member member;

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
        String phone;
        String lat;
        String lng;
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

    static final class RedPacket {
        String redpack_id;
        String redpack_name;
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
    }

    static final class Line {
        String goods_id;
        int num;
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
        // await_pay, await_ship, await_receive, await_evaluate, finished, refund, canceled
        String status;
        String add_time;
        String finish_time;
        // users who liked the order's card, and who picked a flower of it on the map
        List<String> hits = new ArrayList<>();
        List<String> pickers = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        List<String> wishes = new ArrayList<>();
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

    // member services: each user's addresses, red packets, balance records, reminders, gift flowers
    // and feedback, and the choices their forms offer
    static final class Member {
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
}
