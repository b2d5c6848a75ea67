package com.cytatix.pay;

import android.text.TextUtils;

/**
 * Reads the answer of the Alipay SDK, which comes as "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    // key={value} -> value
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    /**
     * The status code, e.g. "9000" paid, "8000" waiting, "6001" cancelled.
     */
    public String getResultStatus() {
        return resultStatus == null ? "" : resultStatus;
    }

    /**
     * The result text the SDK sent with the status.
     */
    public String getResult() {
        return result;
    }
}
