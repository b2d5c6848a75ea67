/*
 * Collects stateless static helpers that read app and device information, keep flags and strings
 * in the private preferences file "data", parse numbers and format times, prices and ids, check
 * EditText input with toast prompts, control the soft keyboard and list heights, and start the
 * dialer, the installer and audio playback. The methods are mostly independent. The input checkers
 * build on the private regex matcher and on getEditContent, and transformSubmitData refreshes a
 * request's session before it serializes and encrypts it. There are no fields, so the only shared
 * state is the preferences file, the system services each method looks up, and the views or
 * players passed in. Many parsers and I/O helpers catch exceptions and fall back to 0, "", null or
 * false instead of throwing.
 */
package com.cytatix.ecmobile.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecombile.request.BaseRequest;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.tfxk.framework.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONObject;

/**
 * Declares no fields; every declared member is static.
 */
public class Tools {

    /**
     * Reads versionCode, the integer build number, rather than the display name, and returns it as
     * a decimal string, so 42 becomes "42". The info comes from getPackageInfo, which yields null
     * when the lookup throws.
     */
    public static String getVersion(Context ctx) {
        PackageInfo pkgInfo = getPackageInfo(ctx);
        return String.valueOf(pkgInfo.versionCode);
    }

    /**
     * Looks up this app's own package through the PackageManager. Any exception is printed and
     * null is returned, so a caller gets either the full info or null.
     */
    private static PackageInfo getPackageInfo(Context ctx) {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }


    /**
     * 获取版本名
     *
     * @param ctx
     * @return
     */
    public static String getVersionName(Context ctx) {
        // Returns the manifest's display version string, such as "1.2.3", unlike the integer code
        // that getVersion returns.
        PackageInfo pkgInfo = getPackageInfo(ctx);
        return pkgInfo.versionName;
    }


    /**
     * All four preference helpers share one private file named "data", so a key written by
     * putString can be read by getString anywhere in the app. commit() writes synchronously and
     * blocks the calling thread until the write is done.
     */
    public static void putBoolean(Context ctx, String key, boolean value) {
        Editor e = ctx.getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit();
        e.putBoolean(key, value);
        e.commit();
    }

    public static boolean getBoolean(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // A missing key reads as false, so an unset flag cannot be told apart from one stored as
        // false.
        return sp.getBoolean(key, false);
    }


    public static void putString(Context ctx, String key, String value) {
        Editor e = ctx.getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit();
        e.putString(key, value);
        e.commit();
    }

    public static String getString(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // A missing key reads as null, unlike the false default of getBoolean.
        return sp.getString(key, null);
    }

    /**
     * 获取本机Mac
     *
     * @param context
     * @return
     */
    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager mWifi = (WifiManager) (context
                    .getSystemService(Context.WIFI_SERVICE));
            if (mWifi != null) {
                WifiInfo info = mWifi.getConnectionInfo();
                if (info != null) {
                    // The colons are removed, so "01:23:45:67:89:ab" becomes "0123456789ab". Any
                    // exception, including a NullPointerException when no address string is
                    // reported, is caught, and the method then returns "".
                    return info.getMacAddress().replace(":", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取时间间隔描述
     *
     * @param date
     * @return
     */
    public static String getSurplusDate(String date) {
        // date is an absolute Unix time in seconds, and surplus is the number of seconds from now
        // until that time (negative once it has passed). The unit is taken from the first integer
        // quotient that is zero or not: 5400 gives mi=90 and hour=1, so "1小时", and 40 gives mi=0,
        // so "40秒". A month counts as a 30-day block. Text that is not a number throws
        // NumberFormatException.
        Long timestampLong = Long.valueOf(System.currentTimeMillis()) / 1000l;
        Long timestampLongPre = Long.parseLong(date);
        Long surplus = timestampLongPre - timestampLong;
        Long sc = (long) Math.ceil(surplus);
        Long mi = (long) Math.ceil(surplus / 60);
        Long hour = (long) Math.ceil(surplus / (3600));
        Long day = (long) Math.ceil(surplus / (3600 * 24));
        Long mouth = (long) Math.ceil(surplus / (3600 * 24 * 30));
        if (mi == 0) {
            return sc + "秒";
        } else if (hour == 0) {
            return mi + "分";
        } else if (day == 0) {
            return hour + "小时";
        } else if (mouth == 0) {
            return day + "天";
        } else if (mouth != 0) {
            return mouth + "月";
        }
        return null;
    }

    /**
     * Returns 0 for null, empty or malformed text, so "12a" gives 0 and a real 0 cannot be told
     * apart from a failure.
     */
    public static int parseInt(String value) {

        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Uses the same fallback as parseInt: any failure, including a value beyond the long range,
     * yields 0.
     */
    public static long parseLong(String value) {

        long result = 0l;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Expects two comma-separated numbers, so "12.5,30.25" gives [12.5, 30.25]. Text without a
     * comma throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException;
     * neither is caught here. Any parts after the second comma are ignored.
     */
    public static double[] getGeo(String data) {
        double[] arrs = new double[2];
        arrs[0] = Double.parseDouble(data.split(",")[0]);
        arrs[1] = Double.parseDouble(data.split(",")[1]);
        return arrs;
    }

    /**
     * Appends the fixed appid and the current time in milliseconds, each joined with "&", so
     * "list?page=1" becomes "list?page=1&appid=mobile&t=" plus the millis. The t value differs
     * each millisecond.
     */
    public static String jointUrl(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("&appid=mobile");
        sb.append("&t=" + System.currentTimeMillis());
        return sb.toString();
    }


    /**
     * 将请求实体转为JSON并加密
     *
     * @param entry 参数实体类
     */
    public static String transformSubmitData(BaseRequest entry) {

        // The session is updated on the request before it is serialized, so whatever updateSession
        // sets on the entry ends up in the JSON. Swapping these two steps would send the values
        // from before the update.
        entry.updateSession(EcmobileApp.getInstance().getApplicationContext());

        return transformSubmitData(entry, true);

    }


    /**
     * Serializes the request with Gson, parses the result again as a JSONObject, logs the plain
     * JSON through Printer, and AES-encrypts it when en is true. Any exception from Gson, the JSON
     * parsing or AESCrypt is printed and null is returned, so callers must treat null as a
     * failure.
     */
    private static String transformSubmitData(BaseRequest entry, boolean en) {
        Gson gson = new Gson();
        String encrypt = null;

        try {
            AESCrypt aes = new AESCrypt();
            JSONObject params = new JSONObject(gson.toJson(entry));

            Printer.println("request params:" + params.toString());

            if (en) encrypt = aes.encrypt(params.toString());
            else encrypt = params.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypt;

    }

    /**
     * Puts the symbol in front of the amount with no space and no number formatting, so ("$",
     * "12.00") gives "$12.00".
     */
    public static String priceView(String dot, String value) {
        return new StringBuffer().append(dot).append(value).toString();
    }


    /**
     * 获取当前手机屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Reports the pixel width of the default display from getMetrics. getScreenHeight below
        // does the same lookup and reads heightPixels instead.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取当前手机屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 调起拨打电话框
     *
     * @param context
     * @param number
     */
    public static void tel(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start
        // it.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 调起拨打电话框
     *
     * @param context
     * @param uri
     */
    public static void tel(Context context, Uri uri) {
        // Works like the String overload but takes a Uri that is already built.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 将指定单位的数值换算为像素
     * TypedValue.COMPLEX_UNIT_DIP,30
     *
     * @param unit
     * @param value
     * @return
     */
    public static int applyDimension(int unit, int value) {
        // The metrics come from setToDefaults, not from a Context's resources. The float result is
        // truncated, so 30 with COMPLEX_UNIT_DIP at a density of 1.5 gives 45, and at 1.33 it
        // gives 39 (39.9 cut down).
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        return (int) TypedValue.applyDimension(unit, value, metrics);
    }

    /**
     * 设置View宽高
     *
     * @param view
     * @param width
     * @param height
     */
    public static void resizeView(View view, int width, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // A view that has not been added to a parent has no params, so plain
        // ViewGroup.LayoutParams are created for it. A view that already has params keeps their
        // subclass type and margins and only changes size.
        if (p == null) {
            p = new ViewGroup.LayoutParams(width, height);
        } else {
            p.width = width;
            p.height = height;
        }
        view.setLayoutParams(p);
    }

    /**
     * 添加删除线
     *
     * @param t
     */
    public static void strikeThruFlag(TextView t) {
        // Adds the strike-through bit and keeps the paint's other flags.
        t.getPaint().setFlags(t.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 将秒数转换为 时:分:秒 字符串
     *
     * @param key
     * @return
     */
    public static String getTimeLimit(long key) {
        // Splits the total seconds into hours, minutes and seconds: 3725 gives sumTurns=1,
        // defMinute=125, turns=2 and sec=5.
        long sumTurns = key / 60L / 60L;
        long defMinute = key - sumTurns * 3600L;
        long turns = defMinute / 60L;
        long sec = defMinute - turns * 60L;

        String secStr = "";
        String minStr = "";
        String hourStr = "";

        // Each part is padded to two digits, so 3725 formats as "01:02:05". Hours have no cap, so
        // 360000 seconds gives "100:00:00".
        if (sec == 0) secStr = "00";
        else if (String.valueOf(sec).length() == 1)
            secStr = "0" + sec;
        else
            secStr = String.valueOf(sec);

        if (turns == 0) minStr = "00";
        else if (String.valueOf(turns).length() == 1)
            minStr = "0" + String.valueOf(turns);
        else minStr = String.valueOf(turns);

        if (sumTurns == 0) hourStr = "00";
        else if (String.valueOf(sumTurns).length() == 1)
            hourStr = "0" + String.valueOf(sumTurns);
        else
            hourStr = String.valueOf(sumTurns);

        StringBuffer sb = new StringBuffer();
        sb.append(hourStr).append(":").append(minStr).append(":")
                .append(secStr);

        return sb.toString();
    }

    /**
     * 判断输入保存是否为空
     *
     * @param context
     * @return
     */
    public static boolean judgeEditContent(EditText editText, String context) {
        // The text is trimmed first, so input of only spaces counts as empty and shows the prompt.
        // The String and int overloads differ only in passing either a message or a string
        // resource id to ToastUtil.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showMessage(context);
            return false;
        }
        return true;

    }

    /**
     * 判断输入保存是否为空
     *
     * @param context
     * @return
     */
    public static boolean judgeEditContent(EditText editText, int context) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showMessage(context);
            return false;
        }
        return true;

    }

    /**
     * 比较两个输入框保存的值是否一致
     *
     * @return
     */
    public static boolean judgeEditContentEqual(EditText oneEt, int oneTip, EditText twoEt, int twoTip) {
        // Both fields must be non-empty, and each shows its own prompt when it is not. Their
        // trimmed values are then compared exactly, and a mismatch returns false without any
        // message, unlike the String overload below.
        if (judgeEditContent(oneEt, oneTip) && judgeEditContent(twoEt, twoTip)) {
            String one = getEditContent(oneEt);
            String two = getEditContent(twoEt);
            if (TextUtils.equals(one, two)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 比较两个输入框保存的值是否一致
     *
     * @param oneEt
     * @param oneTip
     * @param twoEt
     * @param twoTip
     * @return
     */
    public static boolean judgeEditContentEqual(EditText oneEt, String oneTip, EditText twoEt, String twoTip) {
        // Does the same checks as the int overload, but a mismatch also shows a fixed message.
        if (judgeEditContent(oneEt, oneTip) && judgeEditContent(twoEt, twoTip)) {
            String one = getEditContent(oneEt);
            String two = getEditContent(twoEt);
            if (TextUtils.equals(one, two)) {
                return true;
            } else {
                ToastUtil.showMessage("输入内容不一致，请仔细检查再试");
            }
        }
        return false;
    }

    /**
     * 匹配校验合法性
     *
     * @param pattern
     * @param matcher
     * @return
     */

    private static boolean isMatch(String pattern, String matcher) {
        // matches() requires the whole text to fit the pattern, not only part of it. An invalid
        // pattern throws PatternSyntaxException, which is caught and reported as no match.
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(matcher);
            return m.matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断输入保存是否为空
     *
     * @param editText
     * @param noData     未输入提示
     * @param regular    正则
     * @param regularTip 规则不通过提示
     * @return
     */
    public static boolean judgeEditContent(EditText editText, String noData, String regular, String regularTip) {
        // The text is not trimmed here, so "  " is not empty and goes on to the regex check. Only
        // the first failing check shows its message, and true means both checks passed.
        String data = editText.getText().toString();
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showMessage(noData);
        } else if (!isMatch(regular, data)) {
            ToastUtil.showMessage(regularTip);
        } else {
            return true;
        }
        return false;

    }

    /**
     * 判断是否输入合法电话号码，如未做输入判断，默认提示
     *
     * @param editText
     * @return
     */
    public static boolean judgeEditIsPhone(EditText editText) {
        // Accepts a trimmed 11-digit number that starts with 1 and has 3 to 9 as its second digit,
        // with optional hyphens after the third and seventh digits. "13812345678" and
        // "138-1234-5678" pass, while "12812345678" fails.
        String phoneStr = editText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr))
            ToastUtil.showMessage("请输入电话号码");
        else if (!isMatch("(^[1][3-9][\\d]{9}$)|(^[1][3-9][\\d]-?[\\d]{4}-?[\\d]{4}$)", phoneStr)) {
            ToastUtil.showMessage("请输入有效电话号码");
        } else return true;

        return false;
    }

    /**
     * 判断输入保存是否为空
     *
     * @param editText
     * @param noData        未输入提示
     * @param regular       正则
     * @param regularTipRes 规则不通过提示
     * @return
     */
    public static boolean judgeEditContent(EditText editText, int noData, String regular, int regularTipRes) {
        // Follows the same flow as the String overload, using string resource ids for both
        // prompts.
        String data = editText.getText().toString();
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showMessage(noData);
        } else if (!isMatch(regular, data)) {
            ToastUtil.showMessage(regularTipRes);
        } else {
            return true;
        }
        return false;

    }


    /**
     * Keeps everything before the first "&", so "a?x=1&y=2" becomes "a?x=1". Text without "&" is
     * returned unchanged.
     */
    public static String clearUrl(String src) {
        if (src.contains("&")) {
            int end = src.indexOf("&", 0);
            return src.substring(0, end);
        } else {
            return src;
        }
    }

    /**
     * 保留小数点后几位
     *
     * @param result
     * @param bit
     * @return
     */
    public static double formatDouble(double result, int bit) {

        // NaN is found through its string form and turned into 0.0. new BigDecimal(double) keeps
        // the exact binary value of the double, and HALF_UP rounding is applied to that value, so
        // 1.25 with bit 1 gives 1.3. An infinite value makes the constructor throw
        // NumberFormatException.
        if ("NaN".equals(String.valueOf(result))) {
            result = 0.0;
        } else {
            BigDecimal b = new BigDecimal(result);
            result = b.setScale(bit, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return result;
    }

    /**
     * 去除前后空格
     *
     * @param et
     * @return
     */
    public static String getEditContent(EditText et) {
        // Returns the trimmed text of the field; the equality checks above compare these values.
        return et.getText().toString().trim();
    }

    /**
     * 读取验证码
     *
     * @param str
     * @return
     */
    public static String getDynamicPassword(String str) {
        // Scans for runs of digits and dots and keeps the last run that is exactly six characters
        // long, so "code 123456, valid 5 min" gives "123456". If there is no such run the result
        // is "". Every matching run is also printed to standard output.
        Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");

        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword = "";

        while (m.find()) {
            if (m.group().length() == 6) {
                System.out.print(m.group());
                dynamicPassword = m.group();
            }
        }

        return dynamicPassword;
    }


    public static String getFileByte(String path) {
        String file = null;
        try {
            File f = new File(path);
            FileInputStream in = new FileInputStream(f);
            try {
                // The whole file is read into one array sized by File.length and then
                // Base64-encoded with the DEFAULT flags, which insert line breaks. Any exception,
                // such as a missing file, returns null.
                byte[] data = new byte[(int) f.length()];
                in.read(data);
                file = Base64.encodeToString(data, Base64.DEFAULT);
            } finally {
                in.close();
            }
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * 切换输入法 true 弹出 false 收回
     *
     * @param isShow
     */
    public static void toggleInputMethod(Context context, boolean isShow) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than setting it. The hide branch
        // toggles only while the manager is active, and the show branch always toggles with
        // SHOW_FORCED.
        if (!isShow) {
            if (imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 根据ListView子项总数进行高度设置
     * <p>
     * ListView 作为Scrollerview Item
     *
     * @param listView
     * @return
     */
    public static int fixListViewHeight(ListView listView) {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows, and the height is left as it is.
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        // Each row is built fresh by getView with no recycled view, and it is measured with
        // measure(0, 0), which means unspecified width and height.
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            // listAdapter.getCount()返回数据项的数目
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listViewItem.getMeasuredHeight();
        }
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so three rows of 100px with a 2px divider give 300 + 2×2
        // = 304. Math.max keeps an empty adapter at 0. The ListView must already have layout
        // params.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

        return params.height;
    }

    public static double parseDouble(String data) {
        double result = 0.0;
        try {
            result = Double.parseDouble(data);
        } catch (Exception e) {
        }
        return result;
    }

    public static float parseFloat(String data) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(data);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 截取时间为时分字符串
     *
     * @param time
     * @return
     */
    public static String[] getTimeArray(String time) {
        // "08:30" gives ["08", "30"]. Text without a colon gives null, so callers must check the
        // result before indexing into it.
        if (time.contains(":")) {
            return time.split(":");
        } else {
            return null;
        }
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static void hideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view; when there is no focused view or no
        // token, nothing happens.
        if (imm.isActive()) {
            View showfocus = activity.getCurrentFocus();
            if (null != showfocus) {
                IBinder token = showfocus.getWindowToken();
                if (null != token) {
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * md5压缩
     *
     * @param content
     * @return
     */
    public static String getMD5(String content) {
        String s = "";
        try {
            // Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, padding a
            // one-digit value such as 0x0a to "0a", so a successful result is always 32
            // characters. If MD5 or UTF-8 is not available, "" is returned.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1)
                    hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                else hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
            s = hexString.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return s;
    }

    /**
     * 手机号码保密处理
     *
     * @param content
     * @return
     */
    public static String getSecretPhone(String content) {
        // Null or empty input gives "". Otherwise the method keeps the first three characters and
        // everything from index 7 on, so "13812345678" becomes "138****5678". Non-empty input
        // shorter than seven characters throws StringIndexOutOfBoundsException.
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            String firstTv = content.substring(0, 3);
            String endTv = content.substring(7, content.length());
            return firstTv + "****" + endTv;
        }

    }

    /**
     * 主键生成
     *
     * @param idList
     * @return
     */
    public static String genAttrValueId(String... idList) {
        // Joins the ids with "_", so ("12", "34", "5") gives "12_34_5". The trailing underscore is
        // removed by taking one character less than the length, so at least one id is required;
        // with none the length is 0 and substring throws.
        StringBuffer secValue = new StringBuffer();
        for (String idAttr : idList) {
            secValue.append(idAttr).append("_");
        }
        return secValue.toString().substring(0, secValue.toString().length() - 1);
    }

    /**
     * xListView 适配
     *
     * @param xListView
     * @param commonView
     */
    public static void xListViewToSpecificView(final XListView xListView, View commonView) {
        // When the target view's top is at or below the list's top, the list scrolls by that
        // distance over 1000 ms so the view reaches the top. When the view sits partly above the
        // top, the list scrolls the first visible row to offset 0 instead. A null view counts as
        // top 0 and scrolls by nothing.
        int position = xListView.getFirstVisiblePosition();
        int itemTop = commonView == null ? 0 : commonView.getTop();
        if (itemTop >= 0) {
            xListView.smoothScrollBy(itemTop, 1000);
        }
        if (itemTop < 0) {
            xListView.smoothScrollToPositionFromTop(position, 0);
        }
    }

    /**
     * 判断是否已连接网络
     *
     * @param context
     * @return
     */
    public static boolean hasInternet(Context context) {
        // Returns true only when an active network exists and reports itself available.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 判断wifi网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean hasWIFIInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks whether the network entry from getNetworkInfo(TYPE_WIFI) is in a connected state.
        // This does not depend on which network is the active one.
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();

    }

    /**
     * 判断是否和传入的bssid连接
     *
     * @param context
     * @param bssid
     * @return
     */
    public static boolean isCurrentWifiConnect(Context context, String bssid) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        // Compares the given BSSID with that of the access point in use. The comparison is
        // case-sensitive, and bssid must not be null.
        return wifiInfo != null && bssid.equals(wifiInfo.getBSSID());
    }

    /**
     * 获取当前activity类名
     *
     * @param context
     * @return
     */
    public static String getCurrentActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task. getRunningTasks(1) returns at most one
        // entry, and get(0) throws if the list is empty.
        ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
        ComponentName topActivity = runningTaskInfo.topActivity;
        return topActivity.getClassName();
    }

    public static boolean isAppRunningForeground(Context context) {
        ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Lollipop on, the app counts as foreground when a running process whose name equals
        // the package name has IMPORTANCE_FOREGROUND; processes with other names are not matched.
        // On older versions the package of the top task's base activity is compared, ignoring
        // case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> processes = m.getRunningAppProcesses();
            if (processes == null) return false;
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(p.processName)) {
                    return true;
                }
            }
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = m.getRunningTasks(1).get(0);
        String currentPackageName = runningTaskInfo.baseActivity.getPackageName();
        return context.getPackageName().equalsIgnoreCase(currentPackageName);
    }

    /**
     * 主动显示虚拟键盘
     *
     * @param comment_content
     * @param isShowKeyboard  true 显示键盘
     */
    public static void showSoftInputBoardByEditTextView(EditText comment_content, boolean isShowKeyboard) {
        // Focus is requested first so that the keyboard attaches to this field. Hiding happens
        // only when the input method reports this field as active.
        comment_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) comment_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShowKeyboard) {
            imm.showSoftInput(comment_content, InputMethodManager.SHOW_FORCED);
        } else {
            boolean active = imm.isActive(comment_content);
            if (active) {
                comment_content.requestFocus();
                imm.hideSoftInputFromWindow(comment_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 文字加下划线
     *
     * @param textView
     */
    public static void underline(TextView textView) {
        // Adds the underline bit and keeps the paint's other flags.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }


    public static boolean checkArticleWordLengthOutRange(String message) {
        // Allows up to 150 UTF-16 chars, so 151 or more counts as out of range. Null input throws
        // NullPointerException.
        return message.length() > 150;
    }


    /**
     * 安装应用
     *
     * @param context
     * @param path
     */
    public static void install(Context context, String path) {
        // Opens the APK with a file Uri and the APK MIME type. setAction repeats the action
        // already given to the constructor.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getMobileModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机系统版本号
     *
     * @return
     */
    public static String getMobileVersionRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机品牌
     *
     * @return
     */
    public static String getMobileBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机系统SDK版本
     *
     * @return
     */
    public static String getMobileVersionSdk() {
        // Build.VERSION.SDK holds the API level as a string, such as "19".
        return android.os.Build.VERSION.SDK;
    }

    /**
     * 手机信息
     *
     * @return
     */
    public static String getPhoneInfo(Context context) {
        // Joins the model and the release with one space, so model "X1" on release "9" gives "X1
        // 9". The context is not used.
        return getMobileModel() + " " + getMobileVersionRelease();
    }

    public static String getContactPhone(Context context, Cursor cursor) {
        // The cursor must already be on a contact row that has HAS_PHONE_NUMBER and _ID columns.
        // When the contact has numbers, a second query lists them and the loop keeps the last one,
        // so a contact with several numbers yields only its final row. Without numbers the result
        // is "".
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String phoneResult = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{contactId}, null);
            // The phone cursor is closed after its rows are read.
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int phone_type = phone
                            .getInt(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    phoneResult = phone.getString(index);
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return phoneResult;
    }

    /**
     * 下载文件
     *
     * @param url
     * @param pathname
     * @return
     */
    public static boolean download(String url, String pathname) {
        boolean flag = false;
        HttpClient client = new HttpClient();
        GetMethod method = new GetMethod(url);
        try {
            // Only an HTTP 200 response writes the file. The whole body is held in memory and
            // written in one call, and any existing file at pathname is overwritten. Other
            // statuses and IOExceptions return false, and the connection is released in every
            // case.
            if (client.executeMethod(method) == HttpStatus.SC_OK) {
                byte[] body = method.getResponseBody();
                FileOutputStream fileOutputStream = new FileOutputStream(
                        pathname);
                try {
                    fileOutputStream.write(body);
                } finally {
                    fileOutputStream.close();
                }
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            method.releaseConnection();
        }
        return flag;
    }

    public static boolean checkFile(String pathname) {
        File file = new File(pathname);
        // Logs the result to standard output and then checks existence again for the return value.
        System.out.println("file exists:" + file.exists());
        return file.exists();
    }

    public static void checkFileAndCreate(String prefixPath, String suffixPath) {
        File f = new File(prefixPath);
        // The file is created only when the directory had to be made; if prefixPath already
        // exists, nothing else happens. The two paths are joined without a separator, so one of
        // them must supply it.
        if (!f.exists()) {
            f.mkdirs();
            File file = new File(prefixPath + suffixPath);
            if (!file.exists())
                try {
                    file.createNewFile();
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();
                }
        }
    }

    public static boolean isAPI19() {
        // API 19 is Android 4.4, so this is true on that version and any later one.
        return Build.VERSION.SDK_INT >= 19;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status bar dimension id from the platform's internal R$dimen class by
            // reflection and turns it into pixels with this context's resources. Any failure
            // leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    //颜色deepen纯数字计算
    public static int colorBurn(int RGBValues) {
        // Each color channel is multiplied by 0.9 and floored, and the result is fully opaque, so
        // red 128, green 64 and blue 192 become 115, 57 and 172. The input alpha has no effect on
        // the output.
        int alpha = RGBValues >> 24;
        int red = RGBValues >> 16 & 0xFF;
        int green = RGBValues >> 8 & 0xFF;
        int blue = RGBValues & 0xFF;
        double factor = 0.9;
        return Color.rgb((int) Math.floor(red * factor), (int) Math.floor(green * factor), (int) Math.floor(blue * factor));
    }

    public static void setBottomNavigationShiftEnable(boolean enable, ViewGroup parentParent) {
        // The first child of the parent must be the BottomNavigationMenuView, or the cast throws
        // ClassCastException. The private mShiftingMode field on the menu is set by reflection,
        // while each item's shifting mode is always set to false, whatever enable is.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) parentParent.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, enable);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated

                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void handleClickSpan(TextView target, SpannableString spannable, final int start, final int end, final int textColor, final Callback callback) {
        // The span turns [start, end) into a link that runs the callback and is drawn in textColor
        // without an underline. LinkMovementMethod is needed for taps to reach the span. This
        // method does not set the text, so the spannable still has to be given to the view.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                callback.call();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(textColor);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void handleColorSpan(TextView target, SpannableString spannable, final int start, final int end, int textColor) {
        // Colors [start, end) and sets the spannable as the view's text, which also shows any
        // spans added to it earlier.
        spannable.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(spannable);
    }

    public static void playMusic(Context context, MediaPlayer mMediaPlayer, String url, final boolean showLoading) {
        try {
            boolean isLocalPath = !url.contains("http://") && !url.contains("https://");
            // The player argument is only a local variable here, so a player created when it is
            // null is never handed back to the caller. An existing player is paused and reset so
            // it returns to the idle state that setDataSource requires.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                mMediaPlayer.reset();
            }
            final MyProgressDialog myProgressDialog = new MyProgressDialog(context, "");
            if (showLoading) myProgressDialog.show();
            // showLoading controls both the progress dialog and looping, so the default overload
            // loops and shows a dialog.
            mMediaPlayer.setLooping(showLoading);
            mMediaPlayer.setDataSource(context, isLocalPath ? Uri.fromFile(new File(url)) : Uri.parse(url));
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Playback starts only once asynchronous preparation completes, and the dialog is
            // dismissed at the same point. Any exception thrown during setup is printed and the
            // method returns.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (showLoading) myProgressDialog.dismiss();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets showLoading to true by default.
     */
    public static void playMusic(Context context, MediaPlayer mMediaPlayer, String url) {
        playMusic(context, mMediaPlayer, url, true);
    }

    /**
     * Auto-play is turned off, so playback starts only in onPrepared. Looping is always on. A
     * player that is still playing is stopped, and every player is reset before it gets a new
     * data source.
     */
    public static void playMusicByKs(Context context, final KSYMediaPlayer mMediaPlayer, String url) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();

        // Follows the same rule as playMusic for telling a local path from a URL.
        boolean isLocalPath = !url.contains("http://") && !url.contains("https://");

        mMediaPlayer.setLooping(true);
        mMediaPlayer.shouldAutoPlay(false);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                mMediaPlayer.start();
            }
        });

        try {
            // Exceptions from setDataSource or prepareAsync are printed, and the listener and
            // settings applied above stay in place.
            mMediaPlayer.setDataSource(context, isLocalPath ? Uri.fromFile(new File(url)) : Uri.parse(url));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
