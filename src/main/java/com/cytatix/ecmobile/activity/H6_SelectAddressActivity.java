/*
 * Picks a province, a city and an area from a local region table, using three radio tabs over one
 * list. Each tab loads the children of the previous pick from GegionDao on a background task;
 * provinces use parent id "0". The list adapter posts each picked Gegion to the handler, with
 * msg.what set to the level. The handler stores the pick, clears the levels below it and moves to
 * the next tab. back() returns the picks with RESULT_OK when both province and city are set, and
 * RESULT_CANCELED otherwise. With EXTRA_LEVEL_2 the area tab is hidden and the picker returns
 * after the city.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.C12_CheckOut_AddressAdapter;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.ecmobile.region.Gegion;
import com.ecmobile.region.GegionDBController;
import com.ecmobile.region.GegionDao;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择地址
 */
public class H6_SelectAddressActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private C12_CheckOut_AddressAdapter addressAdapter;
    private RadioButton oneLevelRadio;
    private RadioButton twoLevelRadio;
    private RadioButton threeLevelRadio;
    private ListView listView;
    private Gegion proviceGegion;
    private Gegion cityGegion;
    private Gegion areaGegion;
    GegionDao gegionDao;
    boolean isSuccess;
    String s;
    /**
     * This holds the level of the list on screen (1 province, 2 city, 3 area) and is passed to the
     * adapter with each putData.
     */
    private int gegionFlag;
    /**
     * The handler matches msg.what against these values to tell which level was picked.
     */
    private final int PROVINCEFLAG = 1;
    private final int AREAFLAG = 3;
    private final int CITYFLAG = 2;
    private View mCoverBgView;
    private boolean mShowTwoLevelOnly;
    public static final String EXTRA_LEVEL_2 = "extra_level_2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c11_checkout_address);
        // When true, selection ends at the city level.
        mShowTwoLevelOnly = getIntent().getBooleanExtra(EXTRA_LEVEL_2, false);
        gegionDao = GegionDBController.getInstance(this, "cytatix.db").getGegionDao();
        oneLevelRadio = (RadioButton) findViewById(R.id.addrees_one_level);
        twoLevelRadio = (RadioButton) findViewById(R.id.addrees_two_level);
        threeLevelRadio = (RadioButton) findViewById(R.id.addrees_three_level);
        if (mShowTwoLevelOnly){
            threeLevelRadio.setVisibility(View.GONE);
        }
        oneLevelRadio.setOnCheckedChangeListener(this);
        twoLevelRadio.setOnCheckedChangeListener(this);
        threeLevelRadio.setOnCheckedChangeListener(this);
        listView = (ListView) findViewById(R.id.addrees_lists);
        addressAdapter = new C12_CheckOut_AddressAdapter(getApplicationContext(),handler);
        listView.setAdapter(addressAdapter);
        // Checking the first tab fires onCheckedChanged, which sets the flag again and loads the
        // provinces.
        gegionFlag = 1;
        oneLevelRadio.setChecked(true);

        // Registering an empty listener makes the root clickable, so taps on it are consumed and
        // do nothing.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCoverBgView = findViewById(R.id.bg_cover);
        mCoverBgView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.alpha_in));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    @Override
    public void finishActivity() {
        // The cover background is cleared before the exit animation plays.
        mCoverBgView.setBackgroundResource(R.color.transparent);
        finishActivityWithAnim(R.anim.push_buttom_out, R.anim.push_up_out);
    }

    private void back(){
        Intent intent = new Intent();
        // Province and city are required, but area may be null, as in two-level mode or for a city
        // with no areas. The Gegion objects go into the intent as extras under the flag names.
        if (proviceGegion == null||cityGegion == null){
            setResult(RESULT_CANCELED,intent);
        }else {
            intent.putExtra("PROVINCEFLAG", proviceGegion);
            intent.putExtra("CITYFLAG", cityGegion);
            intent.putExtra("AREAFLAG", areaGegion);
            setResult(RESULT_OK, intent);

        }
        finishActivity();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        // The back key goes through back(), so a result is set before the screen closes.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(KeyCode, keyEvent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            switch (buttonView.getId()) {
                case R.id.addrees_one_level:
                    // Returning to the province tab resets the lower tab labels, but keeps the
                    // stored city and area. Those are cleared only when a new province is picked.
                    gegionFlag = 1;
                    twoLevelRadio.setText("市");
                    threeLevelRadio.setText("区");
                    new GegionAsyncTask().execute(String.valueOf("0"));
                    break;
                case R.id.addrees_two_level:
                    gegionFlag = 2;
                    threeLevelRadio.setText("区");
                    // A null province, or an id of 0, counts as no selection. The picker then
                    // jumps back to the province tab, which reloads the province list; posted, as
                    // that tab stays checked until the group has finished this change.
                    if (proviceGegion ==null || proviceGegion.getId() == 0){
                        oneLevelRadio.post(() -> oneLevelRadio.setChecked(true));
                        ToastUtil.showMessage("请选择所在省");
                    }else {
                        new GegionAsyncTask().execute(proviceGegion.getId() + "");
                    }
                    break;
                case R.id.addrees_three_level:
                    gegionFlag = 3;
                    // This is the same guard as for the province: with no city, the picker returns
                    // to the city tab, which reloads the current province's cities.
                    if (cityGegion == null|| cityGegion.getId() == 0){
                        twoLevelRadio.post(() -> twoLevelRadio.setChecked(true));
                        ToastUtil.showMessage("请选择所在市");
                    }else{
                        new GegionAsyncTask().execute(cityGegion.getId() + "");
                    }

                    break;
            }
        }
    }
    /**
     * Runs the child query off the main thread and applies the rows on the main thread.
     */
    class GegionAsyncTask extends AsyncTask<String, Void, List<?>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<?> doInBackground(String... params) {
            String id = params[0];
            List<Gegion> list = new ArrayList<>();
            // The parent id is matched as the string it was passed in; the empty ArrayList above
            // is replaced by the query result.
            list = gegionDao.queryBuilder().where(GegionDao.Properties.ParentId.eq(id)).list();
            return list;
        }

        @Override
        protected void onPostExecute(List<?> list) {
            super.onPostExecute(list);
            // No children means the last pick is a leaf, so the picker closes through back(). For
            // example, a city with no areas checks the area tab, the query returns 0 rows, and the
            // result has area null. An empty province list closes with RESULT_CANCELED.
            if (list.size() == 0 ){
                back();
            }else {
                addressAdapter.putData((List<Gegion>) list,gegionFlag);
                // New rows replace the old ones, and the list scrolls back to the top.
                listView.setSelection(0);
            }
        }
    }

    /**
     * Receives picks from the adapter, with msg.obj a Gegion and msg.what its level.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gegion list = (Gegion) msg.obj;
            switch (msg.what) {
                case PROVINCEFLAG:
                    oneLevelRadio.setText(list.getName());
                    // A new province clears the city and area, so choices made under an earlier
                    // province are not returned. Checking the city tab then loads that province's
                    // cities.
                    proviceGegion = list;
                    cityGegion = null;
                    areaGegion = null;
                    gegionFlag = 2;
                    twoLevelRadio.setChecked(true);
                    break;
                case CITYFLAG:
                    cityGegion = list;
                    areaGegion = null;
                    gegionFlag = 3;
                    twoLevelRadio.setText(list.getName());
                    // This checks the area tab, which starts its load even in two-level mode.
                    // back() then returns the province and city right away.
                    threeLevelRadio.setChecked(true);
                    if (mShowTwoLevelOnly){
                        back();
                    }
                    break;
                case AREAFLAG:
                    areaGegion = list;
                    threeLevelRadio.setText(list.getName());
                    // An area is the last level, so picking it returns all three regions.
                    back();
                    break;
            }
        }
    };
}
