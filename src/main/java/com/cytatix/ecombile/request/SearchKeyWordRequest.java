/*
 * Request carrying a single search keyword string on top of the Context-built base request.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class SearchKeyWordRequest extends BaseRequest {
    private String keyword;

    public SearchKeyWordRequest(Context context) {
        super(context);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
