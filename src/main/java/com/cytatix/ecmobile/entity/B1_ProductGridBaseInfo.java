package com.cytatix.ecmobile.entity;

/**
 * Base of the goods list items.
 */
public class B1_ProductGridBaseInfo {
}
