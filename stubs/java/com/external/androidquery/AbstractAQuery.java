// Stand-in for the renamed copy of android-query's AbstractAQuery (com.androidquery):
// the progress dialog and ajax calls that BeeQuery and the models make.
package com.external.androidquery;

import android.app.Dialog;
import android.content.Context;

import com.external.androidquery.callback.AjaxCallback;

public abstract class AbstractAQuery {

    protected Context context;
    // shown during the next ajax call only
    private Dialog progress;

    public AbstractAQuery(Context context) {
        this.context = context;
    }

    /**
     * The dialog is shown while the next request runs.
     */
    public AbstractAQuery progress(Dialog dialog) {
        progress = dialog;
        return this;
    }

    /**
     * Posts the callback's params to its url in the background and hands the
     * answer to callback.callback on the main thread.
     */
    public <K> AbstractAQuery ajax(AjaxCallback<K> callback) {
        Dialog dialog = progress;
        progress = null;
        callback.async(dialog);
        return this;
    }
}
