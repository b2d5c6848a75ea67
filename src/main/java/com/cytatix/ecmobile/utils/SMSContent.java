/*
 * Watches for SMS changes. On each change it reads the newest unread inbox message from one fixed
 * sender and puts what Tools.getDynamicPassword returns for its body into the given EditText.
 */
package com.cytatix.ecmobile.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.EditText;

/**短信监听
 * */

public class SMSContent extends ContentObserver {
    private Cursor cursor = null;
    private EditText mEditText;
    private Context mContext;
    /**
     * This is the id of the last message used; onChange can fire several times for one message,
     * and comparing against it keeps the field from being refilled.
     */
    private long mLastSmsId = -1;
    public SMSContent(Handler handler) {
        super(handler);
    }
    /**
     * onChange needs both the context and the EditText, so only this constructor yields an
     * observer that can handle a change.
     */
    public SMSContent(Handler handler, EditText mEditText, Context mContext) {
        super(handler);
        this.mEditText = mEditText;
        this.mContext = mContext;
    }
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] { "_id", "address", "read", "body" }, " address=? and read=?",
                new String[] { "10650000000000000", "0" }, "_id desc");
        // Rows are sorted by _id descending, so the first row after moveToNext is the newest
        // match; an empty result leaves the field untouched.
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put("read", "1");
            cursor.moveToNext();
            long smsId = cursor.getLong(cursor.getColumnIndex("_id"));
            if (smsId != mLastSmsId) {
                mLastSmsId = smsId;
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                mEditText.setText(Tools.getDynamicPassword(smsBody));
            }
        }
        if(cursor != null){
            cursor.close();
        }
    }


}
