/*
 * Resets, by reflection, the app's static fields that would otherwise survive from one Robolectric
 * test to the next, and empties the list of open activities.
 */
package com.braneza.BeeFramework.model;

import java.lang.reflect.Field;

/** Clears the app's static singletons, which outlive one Robolectric test. */
public final class TestState {
    private TestState() {
    }

    public static void reset() throws Exception {
        clear("com.cytatix.ecmobile.utils.GreenDaoInstance", "greenDaoInstance");
        clear("com.cytatix.ecmobile.utils.ToastUtil", "toast");
        clear("com.cytatix.ecmobile.utils.ToastUtil", "oldMsg");
        clear("com.ecmobile.region.GegionDBController", "instance");
        clear("com.cytatix.ecmobile.utils.DialogUtils", "mMaterialDialog");
        ActivityManagerModel.activities.clear();
    }

    private static void clear(String className, String fieldName) throws Exception {
        // A missing class or field throws, so setup fails rather than leaving state behind.
        Field f = Class.forName(className).getDeclaredField(fieldName);
        f.setAccessible(true);
        // The target is null because the fields are static.
        f.set(null, null);
    }
}
