/*
 * Abstract BaseAdapter whose subclasses must accept a new data list through putData.
 */
package com.cytatix.ecmobile.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class CytaTixBaseAdpater extends BaseAdapter {

    public abstract void putData(List<Object> objectList);
}
