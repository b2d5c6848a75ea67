/*
 * Declares an empty class with no fields or methods.
 */
package com.cytatix.ecmobile.utils;

public class JavaScriptInterface {
}
