/*
 * Shows the flower won by a successful claim, read from the "OBJECT" extra as a FlowerClaimItem,
 * with its image, name and count. Closing or choosing next posts the item id on the default
 * EventBus and goes back. Choosing scan opens B15_HisHappinessActivity for the item's id and
 * order_id and finishes.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.FlowerClaimItem;
import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;

public class B14_FlowerResultDilaogActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeImage;
    private ImageView productImage;
    private TextView nameText;
    private TextView numText;
    FlowerClaimItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flowerresultdilaog);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close and next both pass the item id to EventBus.getDefault().post(...) before going back. The
            // scan path opens B15 without that call.
            case R.id.close:
                EventBus.getDefault().post(item.getId());
                activityBack();
                break;
            case R.id.flowerresult_next:
                EventBus.getDefault().post(item.getId());
                activityBack();
                break;
            case R.id.flowerresult_scan:
                // A new Intent is built here, carrying the id and order_id stored in the item.
                Intent intent = new Intent();
                intent.putExtra("id", item.getId());
                intent.putExtra("order_id", item.getOrder_id());
                intent.setClass(getApplicationContext(), B15_HisHappinessActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void activityBack() {
        // Same slide-out animations as the claim dialog's back path.
        super.activityBack();
        overridePendingTransition(R.anim.push_buttom_out, R.anim.anin_out);
    }

    private void initView() {
        closeImage = (ImageView) findViewById(R.id.close);
        closeImage.setOnClickListener(this);
        // The item has to be read before the Glide load and the text fields below use it.
        item = (FlowerClaimItem) getIntent().getSerializableExtra("OBJECT");
        productImage = (ImageView) findViewById(R.id.flowerresultdialog_image);
        Glide.with(this)
                .load(item.getFlower_image())
                .into(productImage);

        nameText = (TextView) findViewById(R.id.flowerresultdialog_name);
        numText = (TextView) findViewById(R.id.flowerresultdialog_num);
        findViewById(R.id.flowerresult_scan).setOnClickListener(this);
        findViewById(R.id.flowerresult_next).setOnClickListener(this);

        nameText.setText(item.getFlower_name());

        // The count follows a fixed label, so a count of 3 is shown as the label followed by 3.
        numText.setText("数量:x " + item.getFlower_count());
    }
}
