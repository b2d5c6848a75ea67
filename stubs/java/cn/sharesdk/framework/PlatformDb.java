// Stand-in for ShareSDK's PlatformDb: what a platform knows of the signed-in account.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, Object> data = new HashMap<>();

    void putAll(HashMap<String, Object> values) {
        data.putAll(values);
    }

    /**
     * The account data as a JSON object string.
     */
    public String exportData() {
        return new JSONObject(data).toString();
    }
}
