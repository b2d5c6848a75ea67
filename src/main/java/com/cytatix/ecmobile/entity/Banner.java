package com.cytatix.ecmobile.entity;

import com.cytatix.ecombile.request.B1_Product_FilterRequest;

/**
 * An advert. type is Constant.BANNER_TYPE_*: url opens the web page, filter the goods list, adid the goods.
 */
public class Banner {
	private String title;
	private String image;
	private String type;
	private String url;
	private String adid;
	private B1_Product_FilterRequest filter;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getAdid() {
		return adid;
	}

	public B1_Product_FilterRequest getFilter() {
		return filter;
	}
}
