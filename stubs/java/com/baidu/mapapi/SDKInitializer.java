// Stand-in for the Baidu map SDK's SDKInitializer. The plain stand-in map needs no key, native
// library or map data, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
