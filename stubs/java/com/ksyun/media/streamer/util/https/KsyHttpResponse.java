// Stand-in for the KSYun streamer SDK's KsyHttpResponse: the status code and body of one request.
package com.ksyun.media.streamer.util.https;

public class KsyHttpResponse {

    private final int responseCode;
    private final String data;

    KsyHttpResponse(int responseCode, String data) {
        this.responseCode = responseCode;
        this.data = data;
    }

    /**
     * The HTTP status, or -1 when no answer came (the data then holds the error).
     */
    public int getResponseCode() {
        return responseCode;
    }

    public String getData() {
        return data;
    }
}
