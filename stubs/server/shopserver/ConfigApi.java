// Stands in for the shop server's start-up paths: the remote config the splash reads (service
// links, splash image, newest app version, holidays) and the install count.
package shopserver;

import shopserver.ShopData.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ConfigApi {

    private ConfigApi() {
    }

    static void register(Map<String, ShopServer.Handler> routes) {
        routes.put("config/index", ConfigApi::config);
        routes.put("download/setup", ConfigApi::setup);
    }

    /**
     * The newest version and whether it is forced come from the settings "shop.soft.version" and
     * "shop.soft.force" when set, else from the data file.
     */
    static String softVersion(Config config) {
        return System.getProperty("shop.soft.version", config.soft_version);
    }

    // /config/index: AppConfigEntity
    private static void config(Call call) {
        Shop shop = call.shop;
        Config config = shop.data.config;
        String version = softVersion(config);
        call.data(Json.object(
                "app_config_info", Json.object(
                        "config_kf_url", shop.url(config.kf_page),
                        "config_phone", config.phone,
                        "launch_sound", shop.url(config.launch_sound)),
                "app_index_info", Json.object(
                        "resource_img_url", shop.image(config.splash_image),
                        "resource_time", config.splash_seconds),
                "app_soft_info", Json.object(
                        "soft_version", version,
                        "soft_url", shop.url(Files.apkPath(version)),
                        "soft_content", config.soft_content,
                        "soft_appsize", String.format(Locale.US, "%.2f", Files.apk(version).length / 1048576.0),
                        "soft_is_force", System.getProperty("shop.soft.force", config.soft_is_force)),
                "app_holiday_list", holidays(config)));
    }

    /**
     * The holidays of this year and the next as yyyy-MM-dd.
     */
    private static List<String> holidays(Config config) {
        List<String> dates = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = year; y <= year + 1; y++) {
            for (String monthDay : config.holidays) {
                dates.add(y + "-" + monthDay);
            }
        }
        return dates;
    }

    // /download/setup: counts the install once per device code
    private static void setup(Call call) {
        call.shop.installs.add(call.text("device_code"));
    }
}
