// Stand-in for the old WeChat SDK's BaseReq: a request between the app and WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /**
     * The command: 1 sign-in, 2 send a message, 5 pay, 6 launched from WeChat.
     */
    public abstract int getType();
}
