/*
 * Shows a list of strings on a dialog-style screen and returns the tapped entry to the caller. The
 * caller supplies an ArrayList<String> under EXTRA_LIST and an optional string resource id under
 * EXTRA_TITLE. A tap returns RESULT_OK with the entry text under CONTENT and its index under
 * selectposition.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 列表dialog
 */
public class SimpleListChooseActivity extends BaseActivity {

    public static final String EXTRA_LIST = "LIST";
    public static final String EXTRA_TITLE = "TITLE";

    private ArrayList<String> mList;
    private int mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_choose);
        initGlobal();
        initView();
    }

    private void initView() {
        ImageView mCloseBtn = (ImageView) findViewById(R.id.dialog_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing with the button finishes without setting a result, so the caller
                // receives RESULT_CANCELED.
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.dialog_listview);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(mTitle);

        // The adapter is backed by mList itself, so position in the click handler indexes the same
        // list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_text, R.id.textview, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("CONTENT", mList.get(position));
                intent.putExtra("selectposition", position);
                setResult(RESULT_OK, intent);
                // Finishes with its own animations after the result is set, so the result reaches
                // the caller along with the close.
                finishActivityWithAnim(R.anim.push_up_out, R.anim.push_buttom_out);
            }
        });
    }

    private void initGlobal() {
        // EXTRA_TITLE holds a string resource id, not text. When it is absent, the app name is
        // shown.
        mTitle = getIntent().getIntExtra(EXTRA_TITLE, R.string.app_name);
        mList = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_LIST);
    }
}
