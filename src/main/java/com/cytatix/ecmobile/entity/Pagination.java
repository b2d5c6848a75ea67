package com.cytatix.ecmobile.entity;

/**
 * Paging of a request: the page to load (from 1) and how many per page.
 */
public class Pagination {
	private int page = 1;
	private int count = 10;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void addPage() {
		page++;
	}

	public void resetPage() {
		page = 1;
	}

	public boolean isFirstPage() {
		return page == 1;
	}
}
