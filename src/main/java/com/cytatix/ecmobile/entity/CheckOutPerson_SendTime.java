package com.cytatix.ecmobile.entity;

/**
 * The delivery time part of the order person form.
 */
public class CheckOutPerson_SendTime {
}
