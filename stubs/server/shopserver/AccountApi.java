// Stands in for the shop server's other account paths: third-party sign-in and its phone binding,
// the login and pay passwords (changed, or reset by SMS code), the bound phone, and the member
// profile with its avatar.
package shopserver;

import shopserver.ShopData.User;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class AccountApi {

    // sendsms types besides UserApi's: 2 pay password, 3 binding a phone
    private static final String SMS_PAY_PASSWORD = "2";
    private static final String SMS_BIND = "3";
    private static final String SMS_FORGET = "4";

    // /user/pwd types (PasswordRequest)
    private static final String PWD_LOGIN = "1";
    private static final String PWD_PAY = "2";
    private static final String PWD_FORGET = "4";

    private AccountApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("user/quick_login", AccountApi::quickLogin);
        routes.put("user/quick_login_bind", AccountApi::quickLoginBind);
        routes.put("user/pwd", AccountApi::password);
        routes.put("user/check_pwd", AccountApi::checkPassword);
        routes.put("user/edit_bind_mobile", AccountApi::editBindMobile);
        routes.put("user/get_member_info", AccountApi::memberInfo);
        routes.put("user/edit_member_info", AccountApi::editMemberInfo);
    }

    // /user/quick_login: LoginThirdRequest {openid, platform_type} -> UserInfoEntity; an account
    // that no user has bound yet answers tobind "1"
    private static void quickLogin(Call call) {
        String openid = call.text("openid");
        if (openid.isEmpty()) {
            call.fail(Call.REFUSED, "授权失败");
            return;
        }
        User user = bound(call.shop, call.text("platform_type") + ":" + openid);
        if (user == null) {
            call.data(Json.object("tobind", "1"));
            return;
        }
        signedIn(call, user);
    }

    // /user/quick_login_bind: BindThirdRequest {platform_type, openid, openinfo (Base64 JSON),
    // phone, verifycode} -> UserInfoEntity; the phone's user, or a new one, gets the account
    private static void quickLoginBind(Call call) {
        String phone = call.text("phone");
        String openid = call.text("openid");
        if (openid.isEmpty()) {
            call.fail(Call.REFUSED, "授权失败");
        } else if (!UserApi.isPhone(phone)) {
            call.fail(Call.REFUSED, "手机号码格式不正确");
        } else if (!call.shop.useSms(phone, SMS_BIND, call.text("verifycode"))) {
            call.fail(Call.REFUSED, "验证码错误");
        } else {
            User user = call.shop.account(phone);
            if (user == null) {
                // no password yet: one that no MD5 matches
                user = call.shop.addUser(phone, "");
                String nickname = nickname(call.text("openinfo"));
                if (!nickname.isEmpty()) {
                    user.name = nickname;
                }
            }
            user.openids.add(call.text("platform_type") + ":" + openid);
            signedIn(call, user);
        }
    }

    // /user/pwd: PasswordRequest {type, phone, old_pwd, password, con_pwd (MD5), verifycode}
    private static void password(Call call) {
        String type = call.text("type");
        String password = call.text("password").toLowerCase();
        User user = PWD_FORGET.equals(type) ? call.shop.account(call.text("phone")) : call.user;
        if (PWD_FORGET.equals(type) && user == null) {
            call.fail(Call.REFUSED, "该手机号未注册");
        } else if (!PWD_FORGET.equals(type) && !call.signedIn()) {
            return;
        } else if (!password.equalsIgnoreCase(call.text("con_pwd"))) {
            call.fail(Call.REFUSED, "两次输入的密码不一致");
        } else if (PWD_LOGIN.equals(type)) {
            if (!user.password.equalsIgnoreCase(call.text("old_pwd"))) {
                call.fail(Call.REFUSED, "原密码错误");
                return;
            }
            user.password = password;
            call.data(Json.object("user", UserApi.user(call.shop, user)));
        } else if (!PWD_PAY.equals(type) && !PWD_FORGET.equals(type)) {
            call.fail(Call.REFUSED, "类型错误");
        } else if (!call.shop.useSms(user.phone, PWD_PAY.equals(type) ? SMS_PAY_PASSWORD : SMS_FORGET,
                call.text("verifycode"))) {
            call.fail(Call.REFUSED, "验证码错误");
        } else if (PWD_PAY.equals(type)) {
            user.pay_password = password;
            call.data(Json.object("user", UserApi.user(call.shop, user)));
        } else {
            user.password = password;
            signedIn(call, user);
        }
    }

    // user/check_pwd: PasswordCheckRequest {phone, pwd (MD5)}: the signed-in user's password
    private static void checkPassword(Call call) {
        if (call.signedIn() && !call.user.password.equalsIgnoreCase(call.text("pwd"))) {
            call.fail(Call.REFUSED, "密码错误");
        }
    }

    // /user/edit_bind_mobile: ChangeBindPhoneRequest {old_phone, phone, verifycode}
    private static void editBindMobile(Call call) {
        if (!call.signedIn()) {
            return;
        }
        String phone = call.text("phone");
        User owner = call.shop.account(phone);
        if (!call.user.phone.equals(call.text("old_phone"))) {
            call.fail(Call.REFUSED, "原手机号不符");
        } else if (!UserApi.isPhone(phone)) {
            call.fail(Call.REFUSED, "手机号码格式不正确");
        } else if (owner != null) {
            call.fail(Call.REFUSED, "该手机号已被绑定");
        } else if (!call.shop.useSms(phone, SMS_BIND, call.text("verifycode"))) {
            call.fail(Call.REFUSED, "验证码错误");
        } else {
            call.user.phone = phone;
        }
    }

    // /user/get_member_info: P1_UserInfoEntity data
    private static void memberInfo(Call call) {
        if (!call.signedIn()) {
            return;
        }
        User user = call.user;
        call.data(Json.object(
                "member_avatar", avatar(call.shop, user),
                "member_nickname", user.name,
                "member_truename", text(user.truename),
                "member_sex", String.valueOf(user.sex),
                "member_birthday", text(user.birthday),
                "member_provinceid", region(user.provinceid),
                "member_cityid", region(user.cityid),
                "member_areaid", region(user.areaid),
                "member_areainfo", text(user.areainfo),
                "member_trade", text(user.trade),
                "member_privacy", text(user.privacy)));
    }

    // /user/edit_member_info: SaveUserInfoRequest {member_avatar (an uploaded avatar_name),
    // member_nickname, member_sex "1"/"2", member_birthday, member_*id, ...}
    private static void editMemberInfo(Call call) {
        if (!call.signedIn()) {
            return;
        }
        String avatar = call.text("member_avatar");
        String nickname = call.text("member_nickname").trim();
        if (nickname.isEmpty()) {
            call.fail(Call.REFUSED, "请输入昵称");
        } else if (!avatar.isEmpty() && !call.shop.uploads.containsKey(avatar)) {
            call.fail(Call.REFUSED, "头像不存在");
        } else {
            User user = call.user;
            if (!avatar.isEmpty()) {
                user.icon = "/up/" + avatar;
            }
            user.name = nickname;
            user.truename = call.text("member_truename");
            user.sex = (int) Shop.number(call.text("member_sex"));
            user.birthday = call.text("member_birthday");
            user.provinceid = call.text("member_provinceid");
            user.cityid = call.text("member_cityid");
            user.areaid = call.text("member_areaid");
            user.areainfo = call.text("member_areainfo");
            user.trade = call.text("member_trade");
            user.privacy = call.text("member_privacy");
        }
    }

    /**
     * The avatar's URL: an uploaded one (/up/NAME) or a placeholder of the data file.
     */
    static String avatar(Shop shop, User user) {
        return user.icon != null && user.icon.startsWith("/") ? shop.url(user.icon) : shop.image(user.icon);
    }

    private static User bound(Shop shop, String openid) {
        for (User user : shop.users.values()) {
            if (user.openids.contains(openid)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The nickname in the platform's user info (Base64 JSON), or "".
     */
    private static String nickname(String openinfo) {
        try {
            JsonObject info = JsonParser.parseString(
                    new String(Base64.getDecoder().decode(openinfo), StandardCharsets.UTF_8)).getAsJsonObject();
            return Json.text(info, "nickname");
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void signedIn(Call call, User user) {
        call.signIn(user);
        call.data(Json.object("user", UserApi.user(call.shop, user), "tobind", "0"));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String region(String id) {
        return Shop.isEmpty(id) ? "0" : id;
    }
}
