/*
 * Serves as the base of the server answers whose entities extend it, holding the call's status and
 * the session. Callers read getStatus().isSuccess() to decide whether the rest of the answer is
 * usable. On failure, error_code and error_desc describe it.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.greendao.SessionEntity;

/**
 * What every server answer holds: the status of the call and the session.
 */
public class BaseEntity {
	private StatusEntity status;
	private SessionEntity session;

	public StatusEntity getStatus() {
		return status;
	}

	public void setStatus(StatusEntity status) {
		this.status = status;
	}

	public SessionEntity getSession() {
		return session;
	}

	public void setSession(SessionEntity session) {
		this.session = session;
	}

	public static class StatusEntity {
		private String succeed;
		private String error_code;
		private String error_desc;

		/**
		 * Only the exact string "1" counts as success; null, "0" or "true" all give false.
		 */
		public boolean isSuccess() {
			return "1".equals(succeed);
		}

		public String getSucceed() {
			return succeed;
		}

		public void setSucceed(String succeed) {
			this.succeed = succeed;
		}

		public String getError_code() {
			return error_code;
		}

		public void setError_code(String error_code) {
			this.error_code = error_code;
		}

		public String getError_desc() {
			return error_desc;
		}

		public void setError_desc(String error_desc) {
			this.error_desc = error_desc;
		}
	}
}
