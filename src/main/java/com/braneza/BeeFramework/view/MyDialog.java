/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.braneza.BeeFramework.view;

public class MyDialog {
}
