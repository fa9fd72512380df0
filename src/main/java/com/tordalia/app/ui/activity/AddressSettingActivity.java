/*
 * Lets the user switch the app between three server base URLs (DEV, BETA and RELEASE, in list
 * positions 0 to 2) and then reinitialise against the chosen one. After a one-second delay, the
 * list is shown with a check on the row whose position equals MyApplication.CONFIG. Confirming a
 * row updates the global URL fields, saves the index, deletes the stored login users and posts an
 * "init" request. Cancelling only closes the screen. The init reply is copied into the init
 * SharedPreferences and reloaded into mPref, and then the activity finishes.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.network.ResultJson;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSettingActivity extends BaseActivtiy{
	ListView listView;
	private UserListAdapter mUserListAdapter;
	private List<String> mDatas;
	InitPrefenrence mPref;
	/**
	 * Preference file and key under which the chosen list position is saved. Both are public so
	 * that other code can read the saved index.
	 */
	public static String ADDRESS_SP_NAME="addressSp";
	public static String ADDRESS_SP_KEY="addressKey";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_setting);
		setTitles(R.string.switch_address);
		mDatas=new ArrayList<String>();
		mDatas.add(Constants.getConfig(Constants.DEV, Constants.ITEM_BASE_URL));
		mDatas.add(Constants.getConfig(Constants.BETA, Constants.ITEM_BASE_URL));
		mDatas.add(Constants.getConfig(Constants.RELEASE, Constants.ITEM_BASE_URL));
		mUserListAdapter=new UserListAdapter(mDatas);
		listView=(ListView) findViewById(R.id.listview);
		mPref=MyApplication.getInitPref();
		// The progress display is dismissed by the background thread below, which waits 1000 ms
		// and then, on the UI thread, attaches the adapter.
		showProgressHUD("");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(AddressSettingActivity.this)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle(R.string.address_change_tip)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The URL fields are changed before the stored users are deleted and the
						// init request is posted, so the request is built after the switch.
						updateUrl(position);
						deleteAllUser();
						netInit();
					}
				})
				.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create()
				.show();
			}
		});
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dissmisProgressHUD();
							listView.setAdapter(mUserListAdapter);
						}
					});
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void deleteAllUser(){
		LoginUserDBHelper userHelper = new LoginUserDBHelper();
		userHelper.open(this);
		userHelper.deleteAll();
		userHelper.close();
	}
	
	private void updateUrl(int pos){
		// The list position doubles as the config index. For example, tapping the second row sets
		// CONFIG to 1, and APP_URL becomes that base URL followed by "/saasapi".
		MyApplication.CONFIG=pos;
		MyApplication.base_url=Constants.getConfig(MyApplication.CONFIG, 0);
		MyApplication.APP_URL=MyApplication.base_url+"/saasapi";
		MyApplication.setBaseUrl(MyApplication.base_url);
		saveAddress(pos);
	}
	private void saveAddress(int position){
		SharedPreferences sp=getSharedPreferences(ADDRESS_SP_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt(ADDRESS_SP_KEY, position);
		// apply() writes the index asynchronously; nothing here waits for it.
		editor.apply();
	}
	private void netInit() {
		String json = PackagePostData.init("");
		netPost("init", json, null);
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("init".equals(msg.threadName)) {
			parseInit(msg.rjson);
		}
	}
	private void parseInit(ResultJson rjson) {
		try {
			// A missing "sysConfig" or "sysCodeDictList", or any value read with getString, throws
			// JSONException. That skips the rest of the parse, including commit, so none of these
			// edits are saved, but the screen still finishes.
			JSONObject sysConfig = rjson.detail.getJSONObject("sysConfig");
			SharedPreferences preferences = InitPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			JSONArray sysCodeDictList = rjson.detail.getJSONArray("sysCodeDictList");
			for(int i=0;i<sysCodeDictList.length();i++){
				JSONObject jsin = (JSONObject) sysCodeDictList.get(i);
				String catatoryId = jsin.getString("catatoryId");
				// Only the four known category ids are stored, each as the raw JSON text of its
				// dataList. Any other category is ignored.
				if(catatoryId.equals("goods.refund.reason")){
					editor.putString("refund_reason", jsin.getJSONArray("dataList").toString());//退款理由
				}else if(catatoryId.equals("goods.prebook.type")){
					editor.putString("goods_prebook_type", jsin.getJSONArray("dataList").toString());//预约订单类型
				}else if(catatoryId.equals("goods.order.status")){
					editor.putString("goods_order_status", jsin.getJSONArray("dataList").toString());//一般订单状态
				}else if(catatoryId.equals("app.violation.order.status")){//违章订单状态
					editor.putString("violation_order_status",  jsin.getJSONArray("dataList").toString());
				}
			}
			String ImageServer="";
			String Domain="";
			// These two lookups have their own try blocks, so a missing key leaves the value as an
			// empty string instead of ending the parse.
			try {
				ImageServer=sysConfig.getString("VecIconDomain");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Domain=sysConfig.getString("Domain");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is written only when present, so without it the previously stored value stays
			// in place.
			if (rjson.detail.has("isSupportGuiZhouService")) {
				editor.putString("isSupportGuiZhouService",rjson.detail.getString("isSupportGuiZhouService"));
			}
			editor.putString("vehicle_picUrl", ImageServer + sysConfig.getString("VecIconPath"));
			editor.putString("domain_Url", Domain );
			editor.putString("insuranceLogoPath", ImageServer + sysConfig.getString("InsuranceLogoPath"));
			editor.putString("emailMsg", rjson.detail.getString("emailMsg"));
			editor.putString("smsMsg", rjson.detail.getString("smsMsg"));
			editor.putString("moreExamDetail", sysConfig.getString("moreExamDetail"));
			// optString returns "" for an absent key, so these entries are always written and
			// never stop the parse.
			editor.putString("pinganNavi", sysConfig.optString("pinganNavi"));
			editor.putString("examTime", sysConfig.optString("examTime"));
			editor.putString("picShowInterval", sysConfig.optString("picShowInterval"));
			editor.putString("PKPicUrl", sysConfig.optString("PKPicUrl"));
			editor.putString("PKHtmlUrl", sysConfig.optString("PKHtmlUrl"));
			editor.putString("vehiclePriceAssessHtmlUrl", sysConfig.optString("vehiclePriceAssessHtmlUrl"));//车辆估价页面地址
			editor.putString("serviceItemHtml", sysConfig.optString("serviceItemHtml"));//服务项目说明
			editor.putString("monthReportUrl", sysConfig.optString("monthReportUrl"));//月报的跳转的url

			
			// commit() writes synchronously, so loadPres reads the new values.
			editor.commit();
			mPref.loadPres();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finish();
	}
	public class UserListAdapter extends BaseAdapter {
		List<String> list = null;
		LayoutInflater mInflater;
		
		class ItemViews {
			TextView tv;
			CheckBox currentuser;
		}
		
		public UserListAdapter(List<String> list) {
			this.list = list;
			mInflater = LayoutInflater.from(AddressSettingActivity.this);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public String getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViews itemView = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_address_setting, null);
				itemView = new ItemViews();
				itemView.tv = (TextView) convertView.findViewById(R.id.username);
				itemView.currentuser = (CheckBox) convertView.findViewById(R.id.currentuser);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemViews) convertView.getTag();
			}
			String addString = getItem(position);
			itemView.tv.setText(addString);
			// Only the row matching the current global config index is checked. Every other row is
			// explicitly unchecked, because recycled row views keep their old checked state.
			if(position==MyApplication.CONFIG){
				itemView.currentuser.setChecked(true);
			}else{
				itemView.currentuser.setChecked(false);
			}
			
			return convertView;
		}
		
	}
	
	
	
}
