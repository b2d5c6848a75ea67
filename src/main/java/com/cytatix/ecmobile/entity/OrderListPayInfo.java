package com.cytatix.ecmobile.entity;

/**
 * How an order of the list is paid.
 */
public class OrderListPayInfo extends PayInfo {
}
