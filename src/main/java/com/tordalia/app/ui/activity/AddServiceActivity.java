/*
 * Builds a form for adding a vehicle service or maintenance record, chosen by the "data" extra:
 * "1" shows the parts-replaced choice and hides mileage, and "2" does the reverse. onCreate first
 * requests the list of business items, then initView wires up the views. When the item list
 * arrives, uiSuccess fills the grid adapter. The user picks an item, fills in the fields and
 * optionally a past date, then taps save. Save checks the fields for the current mode, disables
 * the button and posts the record. A success result broadcasts a refresh action and closes the
 * screen, while an error or failure re-enables the button.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BusinessItem;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.MyGridView;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 新增加维保记录
 */
public class AddServiceActivity extends BaseActivtiy {

	public GridViewAdapter mAdapter;
	private MyGridView mGridview;
	private LinearLayout ll_top;
	private ProgressBar progress;
	/**
	 * Item code of the tapped grid cell. It stays null until a cell is tapped, which is what the
	 * save checks test with TextUtils.isEmpty.
	 */
	private String item;
	private EditText edt_mile;
	private EditText edt_provide;
	private OFDatePicker mDatePicker;
	private TextView save_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_service);
		Intent intent = getIntent();
		String data = intent.getStringExtra("data");
		getBusinessItem(data);
		initView(data);
	}	
	/**
	 * Date sent with the record, in yyyy-MM-dd form. initView sets it to today, and the date
	 * picker replaces it only with today or an earlier day.
	 */
	private String mDate="";

	/**
	 * The reply comes back through uiSuccess under the thread name "vehicleBusinessItemList" and
	 * is parsed as a BusinessItem.
	 */
	public void getBusinessItem(String data) {
		String json = PackagePostData.vehicleBusinessItemList(data);
		netPost("vehicleBusinessItemList", json, BusinessItem.class);
	}
	/**
	 * maintainType is the screen mode ("1" or "2"). It is moved to the last argument when the
	 * request body is built, and the reply is matched in uiSuccess by the name
	 * "addRepairMaintain".
	 */
	public void add(String veObjId,String oprDate,String maintainType,String maintainAgency,String isReplaced,String driveDistance,String item,String oprMan){
		String json = PackagePostData.addRepairMaintain(veObjId, oprDate, maintainAgency, isReplaced, driveDistance, item, oprMan, maintainType);
		netPost("addRepairMaintain", json, OFBaseBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		// This branch uses progress, ll_top and mAdapter, which only initView assigns, so it
		// relies on the reply arriving after onCreate has finished initView. Items are appended to
		// the adapter's live list and then redrawn.
		if ("vehicleBusinessItemList".equals(msg.threadName)) {
			progress.setVisibility(View.GONE);
			ll_top.setVisibility(View.VISIBLE);
			BusinessItem fitem = (BusinessItem) msg.responsebean;
			for (BusinessItem.Business b : fitem.detail.dataList) {
				 mAdapter.getData().add(b);
			}
			mAdapter.notifyDataSetChanged();
		}else if ("addRepairMaintain".equals(msg.threadName)) {
			OFBaseBean fitem = msg.responsebean;
			// Only result 0 is handled here. It shows a toast, sends the refresh broadcast and
			// finishes the activity.
			if(fitem.result==0){
				Toast.makeText(AddServiceActivity.this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
				Intent it = new Intent("com.tordalia.refresh.receiver");
				sendBroadcast(it);
				finish();
			}
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		// The save button is disabled just before the add request is posted, so it is turned back
		// on here to let the user retry.
		if ("addRepairMaintain".equals(msg.threadName)) {
			save_btn.setEnabled(true);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		if ("addRepairMaintain".equals(msg.threadName)) {
			save_btn.setEnabled(true);
		}
	}

	/**
	 * The grid cell view highlighted last, kept so its background can be cleared when another cell
	 * is tapped.
	 */
	private View orderview = null;
	public void initView(final String data) {
		progress = (ProgressBar) findViewById(R.id.progress);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		txt_isreplace=(TextView) findViewById(R.id.txt_isreplace);
		img_isreplace=(ImageView) findViewById(R.id.img_isreplace);
		// The image and the whole row open the same Yes/No dialog. The chosen label is written
		// into txt_isreplace, and save later maps it to "1" or "0".
		img_isreplace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String[] items = new String[] { 
						getResources().getString(R.string.yes),
						getResources().getString(R.string.no)
				};
				AlertDialog.Builder listDialog = new AlertDialog.Builder(
						AddServiceActivity.this);
				listDialog.setTitle(getResources().getString(R.string.replace_parts));
				listDialog.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						txt_isreplace.setText(items[which]);
						dialog.dismiss();
					}

				});
				listDialog.show();
			}
		});
		ll_isreplace=(LinearLayout) findViewById(R.id.ll_isreplace);
		ll_isreplace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String[] items = new String[] { 
						getResources().getString(R.string.yes),
						getResources().getString(R.string.no)
				};
				AlertDialog.Builder listDialog = new AlertDialog.Builder(
						AddServiceActivity.this);
				listDialog.setTitle(getResources().getString(R.string.replace_parts));
				listDialog.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						txt_isreplace.setText(items[which]);
						dialog.dismiss();
					}

				});
				listDialog.show();
			}
		});
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_mile = (LinearLayout) findViewById(R.id.ll_mile);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This only warns once the text reaches 20 characters and does not trim the input.
				// A duration of 0 is the same as Toast.LENGTH_SHORT.
				if(s.length()>=20){
					Toast.makeText(AddServiceActivity.this, getString(R.string.item_name_supports_20characters), 0).show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		edt_mile = (EditText) findViewById(R.id.edt_mile);
		edt_provide = (EditText) findViewById(R.id.edt_provide);
		edt_provide.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The provider field warns at 120 characters in the same way, reusing the
				// item-name message string.
				if(s.length()>=120){
					Toast.makeText(AddServiceActivity.this, getString(R.string.item_name_supports_20characters), 0).show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// If the extra is neither "1" nor "2", no title is set and both rows keep their layout
		// visibility.
		if("1".equals(data)){
			setTitles(getString(R.string.new_service_record));
			ll_isreplace.setVisibility(View.VISIBLE);
			ll_mile.setVisibility(View.GONE);
		}else if("2".equals(data)){
			setTitles(getString(R.string.new_maintenance_record));
			ll_isreplace.setVisibility(View.GONE);
			ll_mile.setVisibility(View.VISIBLE);
		}
		mDate=TimeUtil.getNowTime("yyyy-MM-dd");//默认日期为今天
		
		setRightImageBtn(R.drawable.rili , new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDatePicker=new OFDatePicker(AddServiceActivity.this, 5);
				mDatePicker.showDate(new OFDatePicker.DateCallBack() {
					
					@Override
					public void onDateSet(String date) {
						// The picked date and today are both parsed at day precision, so their
						// difference is positive only for a future day. Picking tomorrow gives a
						// positive difference: the toast is shown and mDate is left as it was.
						// Today gives 0 and is accepted. If parsing throws, the exception is only
						// printed and the picked date is still stored.
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
						String Time=TimeUtil.getNowTime("yyyy-MM-dd");
						try {
							Date applyDate=sdf.parse(date);
							Date nowDate=sdf.parse(Time);
							long l= applyDate.getTime() - nowDate.getTime();
							if(l>0){
								Toast.makeText(AddServiceActivity.this, getResources().getString(R.string.not_account_data), Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mDate=date;
					}
				});
				
			}
		});
		mGridview = (MyGridView) findViewById(R.id.gv_type);
		mAdapter = new GridViewAdapter(this);
		mGridview.setAdapter(mAdapter);
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				BusinessItem.Business info = (BusinessItem.Business) (parent.getAdapter())
						.getItem(position);
				// Item code "888" is the free-entry item: it shows the name field. Any other item
				// clears the name and hides the field, so a stale custom name is never sent.
				item=info.item;
				if (orderview != null) {
					orderview.setBackgroundDrawable(null);
				}
				v.setBackgroundResource(R.drawable.selected);
				if("888".equals(info.item)){
					ll_name.setVisibility(View.VISIBLE);
				}else{
					et_name.setText("");
					ll_name.setVisibility(View.GONE);
				}
				orderview = v;
			}
		});
		save_btn=(TextView) findViewById(R.id.save_btn);
		save_btn.setEnabled(true);
		save_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mode "1" checks, in order: item chosen, replaced answer given, provider entered,
				// and a custom name when the item is "888". The first failed check shows a toast
				// and stops. Mileage is sent as null.
				if ("1".equals(data)) {
					if (TextUtils.isEmpty(item )) {
						Toast.makeText(AddServiceActivity.this,
								getString(R.string.please_lose_maintenance_item), 0).show();
						return;
					}
					if(TextUtils.isEmpty(txt_isreplace.getText())){
						Toast.makeText(AddServiceActivity.this,
								getString(R.string.please_lose_maintenance_item_replace), 0).show();
						return;
					}
					if (TextUtils.isEmpty(edt_provide.getText().toString())) {
						Toast.makeText(AddServiceActivity.this,
								getString(R.string.please_enter_service_provider), 0).show();
						return;
					}
					if (TextUtils.isEmpty(et_name.getText().toString()) && "888".equals(item )) {
						Toast.makeText(AddServiceActivity.this,
								getString(R.string.please_lose_maintenance_item), 0).show();
						return;
					}	
					// The button is disabled before posting to block double submission, and
					// uiError or uiFailure turn it back on.
					save_btn.setEnabled(false);
					// The displayed Yes/No label is compared with the same string resources used
					// in the dialog, giving "1" for yes and "0" for no.
					if(getResources().getString(R.string.yes).equals(txt_isreplace.getText().toString())) {
						isreplace="1";
					}else if(getResources().getString(R.string.no).equals(txt_isreplace.getText().toString())) {
						isreplace="0";
					}
					// The custom item name from et_name is passed in the oprMan slot. For items
					// other than "888" it is empty, because selecting those items cleared the
					// field.
					add(MyApplication.getDefaultCar().objId, mDate, data,edt_provide.getText().toString(), isreplace, null, item, et_name.getText().toString());
				}else if ("2".equals(data)) {
					// Mode "2" requires mileage instead of the replaced answer, and sends
					// isReplaced as null.
					if (TextUtils.isEmpty(item )) {
						Toast.makeText(AddServiceActivity.this,
								getString(R.string.please_lose_service_item), 0).show();
						return;
					}
					if (TextUtils.isEmpty(edt_mile.getText().toString())) {
						Toast.makeText(AddServiceActivity.this,
								getString(R.string.please_pay_maintenance_kilometers), 0).show();
						return;
					}
					if (TextUtils.isEmpty(edt_provide.getText().toString())) {
						Toast.makeText(AddServiceActivity.this,
								getString(R.string.please_enter_service_provider), 0).show();
						return;
					}
					if (TextUtils.isEmpty(et_name.getText().toString()) && "888".equals(item )) {
						Toast.makeText(AddServiceActivity.this,
								getString(R.string.please_lose_service_item), 0).show();
						return;
					}	
					save_btn.setEnabled(false);
					add(MyApplication.getDefaultCar().objId, mDate, data,edt_provide.getText().toString(), null, edt_mile.getText().toString(), item, et_name.getText().toString());
				}
			}
		});
		
	}

	/**
	 * Backs the item grid. uiSuccess appends into the list returned by getData and then calls
	 * notifyDataSetChanged.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList mList = new ArrayList<BusinessItem.Business>();
		public GridViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public ArrayList getData(){
			return mList;
		}
		public int getCount() {
			return mList.size();
		}
		public Object getItem(int position) {
			return mList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			ImageView img_name;
			TextView txt_name;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.gridview_item, null);
				holder.img_name = (ImageView) convertView
						.findViewById(R.id.img_name);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BusinessItem.Business binfo = (BusinessItem.Business) mList.get(position);
			if (null != binfo) {
				// While itemPic loads, and when it is empty, the default service drawable is
				// shown. Images are cached in memory and on disk by pictureOptions.
				ImageLoader.getInstance().displayImage(binfo.itemPic, holder.img_name, pictureOptions);
				holder.txt_name.setText(binfo.itemName);
			}
			return convertView;
		}
	}
	private ImageView img_isreplace;
	private TextView txt_isreplace;
	private EditText et_name;
	private LinearLayout ll_name;
	private LinearLayout ll_mile;
	private LinearLayout ll_isreplace;
	private String isreplace;
	private DropDownBox.DropDownListAdapter isreplaceAdapter;
	private DisplayImageOptions pictureOptions = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.ic_default_service) 
	.showImageForEmptyUri(R.drawable.ic_default_service)
	.cacheInMemory()
	.cacheOnDisc()
	.build();
}
