package com.cytatix.ecmobile.entity;

/**
 * Answer to adding goods to the cart.
 */
public class CartAddResult extends BaseEntity {
}
