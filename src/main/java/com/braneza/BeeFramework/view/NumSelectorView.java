/*
 * Quantity picker with minus and plus buttons around an editable number, reporting each real
 * change of the number to one NumVariationListenner. Clicks rewrite the text, and the TextWatcher
 * callbacks compare the trimmed text before and after the edit, so typed and clicked changes are
 * reported the same way.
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

import com.cytatix.com.ecombile.interfaces.NumVariationListenner;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;

public class NumSelectorView extends LinearLayout
		implements TextWatcher, OnClickListener{
	private EditText countInput;
	private TextView addButton;
	private TextView decButton;
	private boolean enabled = true;
	private NumVariationListenner variationListener;
	private String beforeText, afterText;
	
	public NumSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.goodsnumselector, this);
		addButton = (TextView) view.findViewById(R.id.count_add); 
		addButton.setOnClickListener(this);
		decButton = (TextView) view.findViewById(R.id.count_dec);
		decButton.setOnClickListener(this);
		countInput = (EditText) view.findViewById(R.id.count_input);
		countInput.addTextChangedListener(this);
		
	}
	public NumSelectorView(Context context) {
		super(context);
	}
	/**
	 * Must be set before the first non-empty change, because afterTextChanged calls the listener
	 * without checking for null.
	 */
	public void setListenner(NumVariationListenner listenner){
		this.variationListener = listenner;
	}


	@Override
	public void onClick(View v) {
		// Parsed from the current trimmed text, so the buttons step from whatever is displayed,
		// including typed values.
		int count = Tools.parseInt(countInput.getText().toString().trim());
		
		switch (v.getId()) {
		case R.id.count_dec:
			// Never steps below 1: "1" stays "1", "3" becomes "2"; plus turns "3" into "4".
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
		// Kept in a field because the change can only be judged once afterTextChanged sees the
		// result.
		beforeText = s.toString().trim();
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		afterText = s.toString().trim();
		// Reports the trimmed new text only when old and new are both non-empty and differ: "2" to
		// "3" reports "3", "" to "3" reports nothing.
		if((!TextUtils.isEmpty(beforeText)) && (!TextUtils.isEmpty(afterText)) && (!TextUtils.equals(beforeText, afterText))){
			variationListener.onNumVariation(s.toString().trim());
		}
		
	}
	


}
