/*
 * Response wrapper extending BaseEntity whose inner (non-static) InvoiceInfo holds one
 * InvoiceRequest under invoice_info. Both levels stay null until set.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecombile.request.InvoiceRequest;

public class InvoiceEntity extends BaseEntity {

	private InvoiceInfo data;

	public InvoiceInfo getData() {
		return data;
	}

	public void setData(InvoiceInfo data) {
		this.data = data;
	}

	public class InvoiceInfo {
		private InvoiceRequest invoice_info;

		public InvoiceRequest getInvoice_info() {
			return invoice_info;
		}

		public void setInvoice_info(InvoiceRequest invoice_info) {
			this.invoice_info = invoice_info;
		}
	}
}
