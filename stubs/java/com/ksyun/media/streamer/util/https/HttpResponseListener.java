// Stand-in for the KSYun streamer SDK's HttpResponseListener: told the outcome of a KsyHttpConnection request.
package com.ksyun.media.streamer.util.https;

public interface HttpResponseListener {
    void onHttpResponse(KsyHttpResponse response);
}
