/*
 * Shows a list to pick one value from, chosen by the "type" extra, and returns the tapped item to
 * the caller. initView reads the type, sets a matching prompt title and builds the adapter for
 * that type. For the refund-method type, the items come from the EXTRA_REFUND_METHOD extra. A tap
 * puts the item under "data" and its index under "selectposition", sets RESULT_OK and closes.
 * Tapping the root layout or pressing back closes without setting a result.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.H7_SelectDataAdatper;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 性别:1
 * <p/>
 * 职业:2
 * <p/>
 * 银行卡:3
 * <p/>
 * 退款方式:4
 */

public class H7_SelectDataActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final String TYPE_GENDER = "1";
    private final String TYPE_PROFESSION = "2";
    public final static String TYPE_BANK = "3";
    public final static String TYPE_REFUND_METHOD = "4";

    private TextView mTextView;
    private ListView mList;
    private H7_SelectDataAdatper mAdatper;
    private String mType;
    /**
     * One result Intent is kept for the whole screen and filled only when an item is tapped.
     */
    private Intent mIntent = new Intent();
    private View mCoverBgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h7_selectdata_layout);
        initView();
    }

    public static final String EXTRA_REFUND_METHOD = "extra_refund_method";



    public void initView() {
        mType = getIntent().getStringExtra("type");
        mList = (ListView) this.findViewById(R.id.h7_selectdata_list);
        mTextView = (TextView) this.findViewById(R.id.h7_selectdata_text);
        // A switch on a String throws NullPointerException when the "type" extra is absent; any
        // other unknown value leaves the title text unchanged.
        switch (mType) {
            case TYPE_BANK:
                mTextView.setText("请选择提现银行");
                break;
            case TYPE_GENDER:
                mTextView.setText("请选择性别");
                break;
            case TYPE_PROFESSION:
                mTextView.setText("请选择您的职业");
                break;
            case TYPE_REFUND_METHOD:
                mTextView.setText("请选择退款方式");
                break;
        }

        mList.setOnItemClickListener(this);
        mAdatper = new H7_SelectDataAdatper(this, mType);
        mList.setAdapter(mAdatper);

        if (TYPE_REFUND_METHOD.equals(mType)) {
            // The adapter is already attached, so this list is put into the adapter after it was
            // built for the refund-method type.
            ArrayList list = (ArrayList) getIntent().getSerializableExtra(EXTRA_REFUND_METHOD);
            mAdatper.putData(list);
        }

        this.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mCoverBgView = this.findViewById(R.id.bg_cover);
        // The dim cover fades in each time the screen opens.
        mCoverBgView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
    }

    @Override
    public void finishActivity() {
        // The cover loses its background before the slide-out animation starts.
        mCoverBgView.setBackgroundResource(R.color.transparent);
        finishActivityWithAnim(R.anim.push_buttom_out,
                R.anim.push_up_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mIntent.putExtra("data", mAdatper.getItem(position));
        mIntent.putExtra("selectposition", position);
        setResult(RESULT_OK, mIntent);
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }
}
