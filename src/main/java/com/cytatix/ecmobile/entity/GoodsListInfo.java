package com.cytatix.ecmobile.entity;

/**
 * A goods of the checkout list.
 */
public class GoodsListInfo {
}
