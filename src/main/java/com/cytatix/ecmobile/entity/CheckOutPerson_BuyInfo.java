package com.cytatix.ecmobile.entity;

/**
 * The buyer part of the order person form.
 */
public class CheckOutPerson_BuyInfo {
}
