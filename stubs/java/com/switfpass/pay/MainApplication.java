// Stand-in for the SwiftPass SDK's obfuscated MainApplication: its trade-type names
// (j = WeChat app pay, the one callers use).
package com.switfpass.pay;

public class MainApplication {

    public static final String j = "wx_app_pay";
}
