package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * The accepted invitation; checkout sends it back as order_appinvite.
 */
public class AcqureFlowerAbleAccept implements Serializable {
	private String invite_id;
	private String goods_id;
}
