package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * Paging of an answer: curpage counts from 1, more is 1 while pages follow.
 */
public class PaginatedEntity implements Serializable {
	private int curpage;
	private int more;

	public int getCurpage() {
		return curpage;
	}

	public int getMore() {
		return more;
	}

	public boolean isFirstPage() {
		return curpage <= 1;
	}

	public boolean haveMore() {
		return more == 1;
	}
}
