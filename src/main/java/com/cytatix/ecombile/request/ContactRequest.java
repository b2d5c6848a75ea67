/*
 * Paged request that does not extend BaseRequest and has no constructor logic. Its session and
 * pagination both start null, and the caller must set them.
 */
package com.cytatix.ecombile.request;

import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.greendao.SessionEntity;

public class ContactRequest {

	private SessionEntity session;
	private Pagination pagination;

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public SessionEntity getSession() {
		return session;
	}

	public void setSession(SessionEntity session) {
		this.session = session;
	}

}
