// Stand-in for Callback of the app maker's com.tfxk.framework library (not served): a plain
// no-argument callback.
package com.tfxk.framework;

public interface Callback {

    void call();
}
