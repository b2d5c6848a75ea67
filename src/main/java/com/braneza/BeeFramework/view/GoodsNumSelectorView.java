/*
 * Quantity picker with minus and plus buttons around an editable number, bound to one goods item
 * of either of two entity types. Button clicks rewrite the text, and every text change, whether
 * typed, clicked or set through showGoodsNum or setNum, passes through beforeTextChanged and
 * afterTextChanged. Those compare the old and new text and, when they differ, notify the cart
 * listener and then the list listener. The bound goodsItem is shared state: showGoodsNum replaces
 * it when a different item arrives, and afterTextChanged reads it to choose the old value.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.NumberSelectorListener;
import com.cytatix.com.ecombile.interfaces.ShopCarListenner;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.AddMatchGoodsEntity;
import com.cytatix.ecmobile.entity.GoodsItemCommon;
import com.cytatix.ecmobile.utils.Printer;
import com.cytatix.ecmobile.utils.Tools;

public class GoodsNumSelectorView<T> extends LinearLayout
implements TextWatcher, OnClickListener{
	private EditText countInput;
	private TextView addButton;
	private TextView decButton;
	private boolean enabled = true;
	private NumberSelectorListener numberSelectorListener;
	private ShopCarListenner shopCarListener;
	private T goodsItem;
	/**
	 * Trimmed text captured just before and just after each edit.
	 */
	private String beforeText, afterText;
	
	public GoodsNumSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.goodsnumselector, this);
		addButton = (TextView) view.findViewById(R.id.count_add); 
		addButton.setOnClickListener(this);
		decButton = (TextView) view.findViewById(R.id.count_dec);
		decButton.setOnClickListener(this);
		countInput = (EditText) view.findViewById(R.id.count_input);
		countInput.addTextChangedListener(this);
		
	}
	public GoodsNumSelectorView(Context context) {
		super(context);
	}
	public void setListenner(ShopCarListenner listenner){
		this.shopCarListener = listenner;
	}
	public void setListener(NumberSelectorListener listenner){
		this.numberSelectorListener = listenner;
	}
	public void setNum(String num){
		this.countInput.setText(num);
	}
	/**
	 * goodsItem is updated before setText, so the afterTextChanged that setText triggers already
	 * sees the new item; a value of any other type leaves the text untouched.
	 */
	public void showGoodsNum(String num,T t){
		if(goodsItem == null){
			goodsItem = t;
		}
		if(t instanceof GoodsItemCommon){
			// Same goods id keeps the bound item and only refreshes the number; a different id, or
			// a bound item of the other type, is replaced.
			if(goodsItem instanceof GoodsItemCommon && TextUtils.equals(((GoodsItemCommon) goodsItem).getGoods_id(),((GoodsItemCommon) t).getGoods_id())){
				countInput.setText(num);
			}else{
				goodsItem = t;
				countInput.setText(num);
			}
		}else if(t instanceof AddMatchGoodsEntity){
			if(goodsItem instanceof AddMatchGoodsEntity && TextUtils.equals(((AddMatchGoodsEntity) goodsItem).getGood_id(),((AddMatchGoodsEntity) t).getGood_id())){
				countInput.setText(num);
			}else{
				goodsItem = t;
				countInput.setText(num);
			}
		}
		
		
		
	}


	@Override
	public void onClick(View v) {
		int count = Tools.parseInt(countInput.getText().toString().trim());
		
		switch (v.getId()) {
		case R.id.count_dec:
			// Minus stops at 1: with "1" nothing changes, with "4" the text becomes "3"; plus has
			// no upper bound, so "4" becomes "5".
			if (count > 1) {
				countInput.setText(String.valueOf(--count));
			}
			break;
		case R.id.count_add:
			count ++;
			countInput.setText(count+"");
			break;
		default:
			break;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforeText = s.toString().trim();
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		afterText = s.toString().trim();
		// For AddMatchGoodsEntity the baseline is the entity's stored num rather than the text
		// before the edit.
		if(goodsItem instanceof AddMatchGoodsEntity){
			beforeText = ((AddMatchGoodsEntity) goodsItem).getNum();
		}
		
		Printer.println("before:" + beforeText+ ",after:" + s.toString());
		
		boolean isbefEmpty = TextUtils.isEmpty(afterText);
		// isbefEmpty holds whether the new text is empty. Callbacks fire only when old and new are
		// both non-empty and differ, e.g. "2" to "3" sends "3"; clearing to "" and then typing "5"
		// sends nothing for a GoodsItemCommon, since the old text is empty then.
		if(!(TextUtils.isEmpty(beforeText)) && !(isbefEmpty) && (!TextUtils.equals(beforeText, afterText))){
			
			// 购物车的数量变化
			if(shopCarListener != null){
				shopCarListener.shopCarNum(afterText);
			}
			// 商品列表数量的变化
			if(numberSelectorListener != null){
				numberSelectorListener.onNumberSelectorListener(this, afterText);
			}
		}
		
	}
	


}
