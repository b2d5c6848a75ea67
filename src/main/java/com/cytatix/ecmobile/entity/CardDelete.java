package com.cytatix.ecmobile.entity;

/**
 * 删除购物车商品
 */

public class CardDelete {
}
