// Stand-in for the SwiftPass SDK's obfuscated RequestMsg: a payment request
// (b = setTradeType, e = setTokenId, g = setAppId).
package com.switfpass.pay.bean;

public class RequestMsg {

    private String tradeType;
    private String tokenId;
    private String appId;

    /**
     * setTradeType, one of MainApplication's names.
     */
    public void b(String tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * setTokenId, the order token the merchant server got from SwiftPass.
     */
    public void e(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * setAppId, the merchant's WeChat app id.
     */
    public void g(String appId) {
        this.appId = appId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getAppId() {
        return appId;
    }
}
