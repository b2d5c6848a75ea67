/*
 * Fixed row ids, one for each cached server answer, such as the config, the index page, the cart
 * and the orders.
 */
package com.cytatix.ecmobile.utils;

/**
 * Ids of the cached server answers kept in AppDataEntity rows; each screen caches under its own id.
 */
public class AppDataEntityUtils {

    /**
     * The ids run from 1 to 18 with no gaps or repeats. A new cache needs an unused id, because
     * reusing one would let two screens overwrite each other's cached answer.
     */
    public static final long ID_CONFIG = 1L;
    public static final long ID_INDEX = 2L;
    public static final long ID_CART = 3L;
    public static final long ID_CART_INFO = 4L;
    public static final long ID_CATEGORY_GOODS = 5L;
    public static final long ID_ADDRESS_LIST = 6L;
    public static final long ID_FLOWER_RECOMMEND = 7L;
    public static final long ID_GREETING = 8L;
    public static final long ID_ORDER = 9L;
    public static final long ID_ORDER_REPAY = 10L;
    public static final long ID_PAY_WAYS = 11L;
    public static final long ID_PERSON_INFO = 12L;
    public static final long ID_RECEIVED_FLOWER = 13L;
    public static final long ID_SENDER_CATEGORY = 14L;
    public static final long ID_SENDER_CATEGORY_DETAIL = 15L;
    public static final long ID_SHARE = 16L;
    public static final long ID_SUGGEST = 17L;
    public static final long ID_TOUCH = 18L;
}
