/*
 * Tests which handler messages the cart adapter sends when a row's controls are tapped. A handler
 * on the main looper records every message as text: what 2 with the id, isGroup and isAdd from its
 * bundle, any other what with arg1 and arg2. Two rows, a single item and a group, are built from
 * JSON and bound through getView, and the looper is idled before and after the taps so the list
 * holds all messages in order.
 */
package com.cytatix.ecmobile.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.ShopCarEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cart rows: what a tap on a row's stepper, check box or dustbin tells the cart screen. */
@RunWith(RobolectricTestRunner.class)
public class C0_New_ShoppingCartAdapter1Test {

    private final List<String> sent = new ArrayList<String>();

    @Test
    public void rowTapsReachTheCartAsIdAndDirectionAndBindingSendsNothing() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                // For example, a tap on the single item's plus records "2:17,false,true".
                sent.add(msg.what == 2 ? "2:" + b.getInt("id") + "," + b.getBoolean("isGroup") + "," + b.getBoolean("isAdd")
                        : msg.what + ":" + msg.arg1 + "," + msg.arg2);
            }
        };
        C0_New_ShoppingCartAdapter1 adapter = new C0_New_ShoppingCartAdapter1(RuntimeEnvironment.getApplication(), handler);
        Gson gson = new Gson();
        // Gson reads these unquoted keys and single-quoted strings; the first row is a single item
        // with goods 17, the second a group with id 5 and no goods.
        adapter.putData(Arrays.asList(
                gson.fromJson("{group:false,group_id:'0',choosed:true,goods_list:[{goods_id:'17',goods_name:'红玫瑰',"
                        + "goods_count:'2',goods_property:{}}]}", ShopCarEntity.ShopCartGoodsGroupEntity.class),
                gson.fromJson("{group:true,group_id:'5',group_name:'套餐',group_count:'1',choosed:false,goods_list:[]}",
                        ShopCarEntity.ShopCartGoodsGroupEntity.class)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View single = adapter.getView(0, null, parent);
        View pack = adapter.getView(1, null, parent);
        shadowOf(Looper.getMainLooper()).idle();
        // Binding rows alone must produce no messages.
        assertEquals("filling the rows reports nothing", "[]", sent.toString());

        View stepper = single.findViewById(R.id.shopcar_num_select);
        stepper.findViewById(R.id.count_add).performClick();
        stepper.findViewById(R.id.count_dec).performClick();
        single.findViewById(R.id.shopcar_check).performClick();
        single.findViewById(R.id.shopcar_dustbin).performClick();
        pack.findViewById(R.id.shopcar_num_select).findViewById(R.id.count_add).performClick();
        pack.findViewById(R.id.shopcar_dustbin).performClick();
        // One idle delivers the six messages of the six taps before they are compared.
        shadowOf(Looper.getMainLooper()).idle();

        // a single item goes by goods id, a package by group id flagged as a group
        assertEquals("[2:17,false,true, 2:17,false,false, 4:17,0, 1:17,0, 2:5,true,true, 1:5,1]", sent.toString());
    }
}
