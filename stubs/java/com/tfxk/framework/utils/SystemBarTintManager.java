// Stand-in for SystemBarTintManager of the app maker's com.tfxk.framework library (not served).
// The app only declares a field of this type and never builds one; the status bar colour is set
// by ViewUtil.
package com.tfxk.framework.utils;

public class SystemBarTintManager {
}
