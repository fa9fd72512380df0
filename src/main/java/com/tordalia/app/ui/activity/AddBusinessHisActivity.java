/*
 * Screen for adding a vehicle service record: date, category, caption, remark and cost. The date
 * comes from a date picker and the category from a selector dialog, each opened from both its text
 * field and its button. Saving first runs check(), then posts the record for the default car. On
 * success it returns BusinessHistoryListActivity.RES_NEEDREFRESH and closes.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.SelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class AddBusinessHisActivity extends BaseActivtiy {
	
	public static final String BUSINESS = "business";
	
	private EditText et_time;
	private EditText et_category;
	private EditText et_caption;
	private EditText et_remark;
	private EditText et_cost;
	private Button btn_time;
	private Button btn_category;
	
	private SelectorDialog categorySelectorDialog;
	private OFDatePicker startDatePicker;
	private View.OnClickListener categorySelectoerListener;
	private View.OnClickListener timeSelectorListener;
	
	/**
	 * Set only by the category dialog, together with the category text. It holds the string form
	 * of a 1-based list index.
	 */
	private String typeId;// 服务类型ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_business_his);
		
		setTitles(R.string.business_his_add_title);

		setRightBtn(R.string.business_his_add_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(v);
			}
		});
		
		initVariables();
		
	}

	private void initVariables() {
		et_time = (EditText) findView(R.id.et_time);
		et_category = (EditText) findView(R.id.et_category);
		et_caption = (EditText) findView(R.id.et_caption);
		et_remark = (EditText) findView(R.id.et_remark);
		et_cost = (EditText) findView(R.id.et_cost);
		btn_time = (Button) findView(R.id.btn_selecttime);
		btn_category = (Button) findView(R.id.btn_selectcategory);
		
		// The dialog and its item list are built once and reused for every open.
		categorySelectorDialog = new SelectorDialog(AddBusinessHisActivity.this);
		categorySelectorDialog.setShowKey(true);
		categorySelectorDialog.setTitle(R.string.renewal_selector_title);
		categorySelectorDialog.setData(initSelectorInfoList());
		
		categorySelectorDialog.setItemClickListener(new SelectorDialog.onItemOnclickListener() {
			
			@Override
			public void onItemClick(SelectorInfo selectorInfo) {
				typeId = selectorInfo.value;
				et_category.setText(selectorInfo.key);
			}
		});
		
		// One picker instance is reused for every date tap.
		startDatePicker = new OFDatePicker(this, 0);
		
		timeSelectorListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startDatePicker.showDate(new OFDatePicker.DateCallBack() {

					@Override
					public void onDateSet(String date) {
						// A date for which TimeUtil.compareTime returns true against today (both
						// in yyyy-MM-dd) shows a toast, and et_time keeps its old value.
						if(TimeUtil.compareTime(date, TimeUtil.getNowTime("yyyy-MM-dd"), "yyyy-MM-dd")){
							Toast.makeText(
									AddBusinessHisActivity.this,
									R.string.select_time_out,
									Toast.LENGTH_SHORT).show();
							return;
						}
						et_time.setText(date);
					}
				});
			}
		};
		
		// The field and the button share one listener, so both open the same picker.
		et_time.setOnClickListener(timeSelectorListener);
		btn_time.setOnClickListener(timeSelectorListener);
		
		categorySelectoerListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				categorySelectorDialog.show();
			}
		};
		
		et_category.setOnClickListener(categorySelectoerListener);
		btn_category.setOnClickListener(categorySelectoerListener);
	}
	
	/**
	 * Each value is its position plus one, so the third entry of business_his_types gets "3".
	 */
	private List<SelectorInfo> initSelectorInfoList(){
		List<SelectorInfo> list = new ArrayList<SelectorInfo>();
		String[] businessTypes = getResources().getStringArray(R.array.business_his_types);
		for(int i = 0;i<businessTypes.length;i++){
			SelectorInfo selectorInfo = new SelectorInfo();
			selectorInfo.key = businessTypes[i];
			selectorInfo.value = ""+(i+1);
			list.add(selectorInfo);
		}
		return list;
		
	}
	
	/**
	 * Validation runs before the progress HUD appears. The default car is read without a null
	 * check here.
	 */
	public void save(View view) {
		if(!check()){
			return;
		}
		showProgressHUD(R.string.business_his_add_save_processing,
				"addVehicleBusinessHis");
		String objId = MyApplication.getDefaultCar().objId;
		String date = et_time.getText().toString();
		String caption = et_caption.getText().toString();
		String remark = et_remark.getText().toString();
		String cost = et_cost.getText().toString();
		// The posted type is typeId, which is still null if the category text was filled in some
		// way other than the dialog.
		String postString = PackagePostData.addVehicleBusinessHis(objId, date, caption, remark, typeId, "", cost,"");
		netPost("addVehicleBusinessHis", postString, OFBaseBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Any success closes the screen with RES_NEEDREFRESH; the thread name is not checked.
		super.uiSuccess(netMessage);
		Toast.makeText(
				AddBusinessHisActivity.this,
				R.string.business_his_add_save_success,
				Toast.LENGTH_SHORT).show();
		setResult(BusinessHistoryListActivity.RES_NEEDREFRESH);
		finish();
	}
	
	/**
	 * Time and category are an if/else pair, but caption is tested separately. So an empty caption
	 * replaces any earlier message and takes focus.
	 */
	private boolean check(){
		int msgId = -1;
		
		if(isEditTextEmpty(et_time)){
			msgId = R.string.business_his_add_time_hint;
		}else if(isEditTextEmpty(et_category)){
			msgId = R.string.business_his_add_category_hint;
		}if(isEditTextEmpty(et_caption)){
			msgId = R.string.business_his_add_caption_hint;
			et_caption.requestFocus();
		}
		
		if(msgId != -1){
			Toast.makeText(AddBusinessHisActivity.this, msgId, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Trims the text, so whitespace-only input counts as empty.
	 */
	private boolean isEditTextEmpty(EditText et){
		return "".equals(et.getText().toString().trim());
	}
}
