// Stands in for the shop server's account paths: sign-in with phone (or name) and password, SMS
// codes, sign-up, quick sign-in by SMS, and the user centre's counters, grade and balance.
package shopserver;

import shopserver.ShopData.Grade;
import shopserver.ShopData.Line;
import shopserver.ShopData.Order;
import shopserver.ShopData.User;

import com.google.gson.JsonObject;

import java.util.Map;

final class UserApi {

    // sendsms types: 1 sign-up, 4 forgotten password; SMS sign-in codes have their own
    private static final String SMS_SIGN_UP = "1";
    private static final String SMS_FORGET = "4";
    private static final String SMS_SIGN_IN = "signin";

    private UserApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("user/signin", UserApi::signIn);
        routes.put("user/sendsms", UserApi::sendSms);
        routes.put("user/signup", UserApi::signUp);
        routes.put("user/smslogin", UserApi::sendSignInSms);
        routes.put("user/signinsms", UserApi::signInBySms);
        routes.put("user/myindex", UserApi::myIndex);
    }

    // /user/signin: LoginRequest {name, password (MD5)} -> UserInfoEntity
    private static void signIn(Call call) {
        User user = call.shop.account(call.text("name"));
        if (user == null || !user.password.equalsIgnoreCase(call.text("password"))) {
            call.fail(Call.REFUSED, "用户名或密码错误");
            return;
        }
        signedIn(call, user);
    }

    // /user/sendsms: SendSmsRequst {phone, type}
    private static void sendSms(Call call) {
        String phone = call.text("phone");
        String type = call.text("type");
        if (!isPhone(phone)) {
            call.fail(Call.REFUSED, "手机号码格式不正确");
        } else if (SMS_SIGN_UP.equals(type) && call.shop.account(phone) != null) {
            call.fail(Call.REFUSED, "该手机号已注册");
        } else if (SMS_FORGET.equals(type) && call.shop.account(phone) == null) {
            call.fail(Call.REFUSED, "该手机号未注册");
        } else {
            call.shop.sendSms(phone, type);
        }
    }

    // /user/signup: FixUserInfoRequst {phone, password (MD5), verifycode} -> UserInfoEntity
    private static void signUp(Call call) {
        String phone = call.text("phone");
        if (!isPhone(phone)) {
            call.fail(Call.REFUSED, "手机号码格式不正确");
        } else if (call.shop.account(phone) != null) {
            call.fail(Call.REFUSED, "该手机号已注册");
        } else if (call.text("password").isEmpty()) {
            call.fail(Call.REFUSED, "请输入密码");
        } else if (!call.shop.useSms(phone, SMS_SIGN_UP, call.text("verifycode"))) {
            call.fail(Call.REFUSED, "验证码错误");
        } else {
            signedIn(call, call.shop.addUser(phone, call.text("password").toLowerCase()));
        }
    }

    // user/smslogin: SendSmsRequst {phone}
    private static void sendSignInSms(Call call) {
        String phone = call.text("phone");
        if (!isPhone(phone)) {
            call.fail(Call.REFUSED, "手机号码格式不正确");
            return;
        }
        call.shop.sendSms(phone, SMS_SIGN_IN);
    }

    // user/signinsms: LoginRequest {name (phone), password (the code)} -> UserInfoEntity; a new
    // phone gets an account
    private static void signInBySms(Call call) {
        String phone = call.text("name");
        if (!call.shop.useSms(phone, SMS_SIGN_IN, call.text("password"))) {
            call.fail(Call.REFUSED, "验证码错误");
            return;
        }
        User user = call.shop.account(phone);
        if (user == null) {
            // no password yet: one that no MD5 matches
            user = call.shop.addUser(phone, "");
        }
        signedIn(call, user);
    }

    private static void signedIn(Call call, User user) {
        call.signIn(user);
        call.data(Json.object("user", user(call.shop, user), "tobind", "0"));
    }

    // /user/myindex: MineIndexOutterEntity
    private static void myIndex(Call call) {
        if (!call.signedIn()) {
            return;
        }
        Shop shop = call.shop;
        User user = call.user;
        int[] counts = new int[5];
        String[] states = {"await_pay", "await_ship", "await_receive", "await_evaluate", "refund"};
        for (Order order : shop.ordersOf(user)) {
            for (int i = 0; i < states.length; i++) {
                if (states[i].equals(order.status)) {
                    counts[i]++;
                }
            }
        }
        int cartNum = 0;
        for (Line line : user.cart) {
            cartNum += line.num;
        }
        int points = shop.points(user);
        Grade grade = shop.grade(points);
        Grade next = shop.nextGrade(grade);
        // the way from this grade to the next, 0..1; 1 at the top
        float rate = next == grade ? 1f : (points - grade.points) / (float) (next.points - grade.points);
        call.data(Json.object(
                "order_num", Json.object(
                        "await_pay", String.valueOf(counts[0]),
                        "await_ship", String.valueOf(counts[1]),
                        "await_receive", String.valueOf(counts[2]),
                        "await_evaluate", String.valueOf(counts[3]),
                        "await_refund", String.valueOf(counts[4]),
                        "collection_num", String.valueOf(user.collections.size()),
                        "cart_num", String.valueOf(cartNum),
                        "browse_num", String.valueOf(user.browse.size())),
                "curgrade_name", grade.rank_name,
                "nextgrade_name", next.rank_name,
                "grade_rate", String.valueOf(rate),
                "grade_desc", grade.desc,
                "user_banlance", user.user_money));
    }

    /**
     * The user as the app stores it (greenDAO UserEntity).
     */
    static JsonObject user(Shop shop, User user) {
        Grade grade = shop.grade(shop.points(user));
        return Json.object(
                "phone", user.phone,
                "name", user.name,
                "icon", AccountApi.avatar(shop, user),
                "sex", user.sex,
                "email", user.email,
                "birthday", user.birthday,
                "rank_name", grade.rank_name,
                "rank_level", grade.rank_level,
                "has_pay_assword", Shop.isEmpty(user.pay_password) ? "0" : "1",
                "user_money", user.user_money);
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }
}
