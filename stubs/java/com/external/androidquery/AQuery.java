// Stand-in for the renamed copy of android-query's AQuery (com.androidquery.AQuery); the work is
// in AbstractAQuery and AjaxCallback.
package com.external.androidquery;

import android.content.Context;

public class AQuery extends AbstractAQuery {

    public AQuery(Context context) {
        super(context);
    }
}
