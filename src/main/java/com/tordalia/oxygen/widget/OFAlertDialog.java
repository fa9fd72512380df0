/*
 * Dialog with a title, an optional icon, either a message or a custom view, and up to three
 * buttons, all found in a layout whose ids the constructor looks up once. Setters change those
 * views and return the dialog for chaining. A click on any button goes through one shared handler.
 * That handler calls the listener set for that button, if any, and then dismisses the dialog, so
 * callers do not need to dismiss it themselves.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.oxygen.R;

public class OFAlertDialog extends Dialog {

	private Context			mContext;
	private TextView		mTitle;
	private ImageView		mIcon;
	private View			mDivider;
	private TextView		mMessage;
	private View			mContentPanel;
	private View			mCustomPanel;
	private Button			mPositiveBtn;
	private Button			mNegativeBtn;
	private Button			mNeutralBtn;

	private View.OnClickListener	mPositionBtnListener;
	private View.OnClickListener	mNegativeBtnListener;
	private View.OnClickListener	mNeutralBtnListener;

	/**
	 * Matches the clicked view against the three buttons by identity; dismiss runs even when no
	 * listener is set.
	 */
	private View.OnClickListener	mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(mPositiveBtn)) {
				if (mPositionBtnListener != null) 
				mPositionBtnListener.onClick(v);
			}else if(v.equals(mNegativeBtn)){
				if (mNegativeBtnListener != null) 
				mNegativeBtnListener.onClick(v);
			}else if(v.equals(mNeutralBtn)){
				if (mNeutralBtnListener != null) 
				mNeutralBtnListener.onClick(v);
			}
			dismiss();
		}
	};

	public OFAlertDialog(Context context) {
		this(context, R.layout.of_alert_dialog);
	}

	/**
	 * The given layout must provide the three button ids, since the constructor attaches the
	 * shared handler to them directly; tapping outside closes the dialog without calling any
	 * button listener.
	 */
	public OFAlertDialog(Context context, int layoutId) {
		super(context, R.style.OF_AlertDialog);
		mContext = context;

		setContentView(layoutId);
		setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.alertTitle);
		mIcon = (ImageView) findViewById(R.id.icon);
		mDivider = findViewById(R.id.titleDivider);
		mMessage = (TextView) findViewById(R.id.message);
		mContentPanel = findViewById(R.id.contentPanel);
		mCustomPanel = findViewById(R.id.customPanel);

		mPositiveBtn = (Button) findViewById(R.id.button1);
		mNegativeBtn = (Button) findViewById(R.id.button2);
		mNeutralBtn = (Button) findViewById(R.id.button3);
		mPositiveBtn.setOnClickListener(mButtonListener);
		mNegativeBtn.setOnClickListener(mButtonListener);
		mNeutralBtn.setOnClickListener(mButtonListener);
	}

	/**
	 * @category 设置图标
	 */
	public OFAlertDialog setIcon(int resId) {
		// Zero means no icon and hides the view; OFDatePicker passes zero.
		if (resId != 0) {
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setImageResource(resId);
		}else {
			mIcon.setVisibility(View.GONE);
		}
		return this;
	}

	public OFAlertDialog setDividerColor(String colorStr) {
		// Color.parseColor throws IllegalArgumentException for a color string it does not
		// recognise.
		mDivider.setBackgroundColor(Color.parseColor(colorStr));		
		return this;
	}
	
	public OFAlertDialog setTitles(CharSequence title) {
		mTitle.setText(title);	
		return this;
	}
	
	public OFAlertDialog setTitles(int resId){
		mTitle.setText(resId);
		return this;
	}
	
	public OFAlertDialog setMessage(CharSequence msg){
		// Message and custom view share the body: showing one hides the other panel.
		mContentPanel.setVisibility(View.VISIBLE);
		mCustomPanel.setVisibility(View.GONE);
		mMessage.setText(msg);
		return this;
	}
	
	public OFAlertDialog setMessage(int resId){
		mContentPanel.setVisibility(View.VISIBLE);
		mCustomPanel.setVisibility(View.GONE);
		mMessage.setText(resId);
		return this;
	}
	
	/**
	 * Each call adds another child to the FrameLayout without removing earlier ones. The inflated
	 * views become part of the dialog, so findViewById on the dialog reaches them, as OFDatePicker
	 * does for its wheels.
	 */
	public OFAlertDialog setCustomView(int layoutResId){
		mContentPanel.setVisibility(View.GONE);
		mCustomPanel.setVisibility(View.VISIBLE);
		View v = View.inflate(mContext, layoutResId, null);
		((FrameLayout)mCustomPanel).addView(v);
		return this;
	}
	
	/**
	 * Returns the container panel, not the inflated child.
	 */
	public View getCustomView() {
		return mCustomPanel;
	}

	public OFAlertDialog setPositiveButton(int resId, View.OnClickListener listener){
		mPositiveBtn.setVisibility(View.VISIBLE);
		mPositiveBtn.setText(resId);
		mPositionBtnListener = listener;
		return this;
	}
	
	/**
	 * Null or empty text hides the button; the listener already set is kept either way.
	 */
	public OFAlertDialog setPositiveButton(String text){
		if (TextUtils.isEmpty(text)) {
			mPositiveBtn.setVisibility(View.GONE);
		}else {
			mPositiveBtn.setVisibility(View.VISIBLE);
			mPositiveBtn.setText(text);
		}	
		return this;
	}
	
	/**
	 * Changes only the listener, leaving the button's text and visibility as the layout or earlier
	 * calls set them.
	 */
	public OFAlertDialog setPositiveButtonListener(View.OnClickListener listener){
		mPositionBtnListener = listener;
		return this;
	}
	
	public Button getOkButton() {
		return mPositiveBtn;
	}
	
	public OFAlertDialog setNegativeButton(int resId, View.OnClickListener listener){
		mNegativeBtn.setVisibility(View.VISIBLE);
		mNegativeBtn.setText(resId);
		mNegativeBtnListener = listener;
		return this;
	}
	
	public OFAlertDialog setNegativeButton(String text){
		if (TextUtils.isEmpty(text)) {
			mNegativeBtn.setVisibility(View.GONE);
		}else {
			mNegativeBtn.setVisibility(View.VISIBLE);
			mNegativeBtn.setText(text);
		}		
		return this;
	}
	
	public OFAlertDialog setNegativeButtonListener(View.OnClickListener listener){
		mNegativeBtnListener = listener;
		return this;
	}
	
	public OFAlertDialog setNeutralButton(int resId, View.OnClickListener listener){
		mNeutralBtn.setVisibility(View.VISIBLE);
		mNeutralBtn.setText(resId);
		mNeutralBtnListener = listener;
		return this;
	}
	
	public OFAlertDialog setNeutralButton(String text){
		if (TextUtils.isEmpty(text)) {
			mNeutralBtn.setVisibility(View.GONE);
		}else {
			mNeutralBtn.setVisibility(View.VISIBLE);
			mNeutralBtn.setText(text);
		}		
		return this;
	}
	
	public OFAlertDialog setNeutralButtonListener(View.OnClickListener listener){
		mNeutralBtnListener = listener;
		return this;
	}
	
	public void setBtnAllCaps(boolean isAllCaps) {
		mPositiveBtn.setAllCaps(isAllCaps);
		mNegativeBtn.setAllCaps(isAllCaps);
		mNeutralBtn.setAllCaps(isAllCaps);
	}
}
