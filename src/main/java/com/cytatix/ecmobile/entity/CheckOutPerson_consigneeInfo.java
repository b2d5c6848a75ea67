package com.cytatix.ecmobile.entity;

/**
 * The consignee part of the order person form.
 */
public class CheckOutPerson_consigneeInfo {
}
