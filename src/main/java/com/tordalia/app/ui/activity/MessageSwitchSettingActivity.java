/*
 * Lists every DNAMessageType as a notification switch, loads the selected car's switch values from
 * the server, and sends a single changed switch back. mSwitchStates holds the last flags confirmed
 * by the server, index-aligned with typeDatas. resetSwitch copies those values back into typeDatas
 * whenever a change is refused locally or rejected by the server. dnaMessageTypes, the adapter's
 * list, is refilled from typeDatas after every change, so the adapter always shows the same
 * objects whose flags are edited.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetMsgRemindBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.activity.message.MessageNotifyAdapter;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.network.OFNetMessage;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSwitchSettingActivity extends BaseActivtiy implements IActionBarCarItem {

    /**
     * Attribute name sent with every switch change as attributeName.
     */
    public static String AttributeName ="IS_SEND_MSG";
	private StickyListHeadersListView mListView;
	private MessageNotifyAdapter mAdapter;
	private DNAMessageType[] typeDatas = DNAMessageType.values();
	/**
	 * Snapshot of confirmed flags, one per entry of typeDatas at the same index.
	 */
	private String[] mSwitchStates = new String[typeDatas.length];
	private List<DNAMessageType> dnaMessageTypes = new ArrayList<DNAMessageType>();
	public CarInfo curCarInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagetypelistview);
		setTitles(getString(R.string.message_notification_setting));
		curCarInfo = MyApplication.getDefaultCar();
		mActionBar.messageShowCar(this);
		mActionBar.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right action bar button only forwards the click to the car button.
				MessageSwitchSettingActivity.this.mActionBar.getCarBtn().performClick();
			}
		});
		mListView = (StickyListHeadersListView) findViewById(R.id.stickylistview);
		dnaMessageTypes.clear();
		dnaMessageTypes.addAll(Arrays.asList(typeDatas));
		for (int i = 0; i < typeDatas.length; i++) {
			mSwitchStates[i] = typeDatas[i].getSwitchflag();
		}
		mAdapter = new MessageNotifyAdapter(this, dnaMessageTypes);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnSwitchClickListener(new MessageNotifyAdapter.SwitchClickListener() {
			@Override
			public void onSwitch(int position) {
				// Demo accounts, no default car and a bound car without a contract each restore
				// the flags from mSwitchStates, undoing any change made before the listener ran,
				// and send nothing.
				if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					Toast.makeText(MessageSwitchSettingActivity.this, R.string.please_register_your_own_account_number, Toast.LENGTH_LONG).show();
					resetSwitch();
					return;
				}
				if (MyApplication.getDefaultCar() == null) {
					Toast.makeText(MessageSwitchSettingActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
					resetSwitch();
					return;
				}
				// A bound car without a service contract also sets the flags back.
				if (MyApplication.getDefaultCar().isBind == 1 && "0".equals(MyApplication.getDefaultCar().existsContract)) {
					Toast.makeText(MessageSwitchSettingActivity.this, R.string.not_addservice_msg, Toast.LENGTH_SHORT).show();
					resetSwitch();
					return;
				}
				switchMsgRemind(position);
			}
		});
		getMsgRemind();
	}

	// getMsgRemind
	private void getMsgRemind() {
		// Without a selected car no request is sent, and the flags read in onCreate stay as shown.
		if (curCarInfo == null) {
			return;
		}
		showProgressHUD("", "getMsgRemind");
		netPost("getMsgRemind", PackagePostData.getMsgRemind(curCarInfo.objId), GetMsgRemindBean.class);
	}

	// switchMsgRemind
	private void switchMsgRemind(int curPosition) {
		if (curCarInfo == null) {
			return;
		}
		DNAMessageType messageType = mAdapter.getItem(curPosition);
		JSONArray arr = new JSONArray();
		try {
			JSONObject o = new JSONObject();
			// The request carries one entry: the type's serviceId and its current flag, which is
			// the value the user switched to.
			o.put("serviceId", messageType.getServiceId());
			o.put("attributeName", AttributeName);
			o.put("attributeValue", messageType.getSwitchflag());
			arr.put(o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showProgressHUD("", "switchMsgRemind");

		netPost("switchMsgRemind", PackagePostData.switchMsgRemind(curCarInfo.objId, arr), null);

	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("getMsgRemind".equals(netMessage.threadName)) {
			GetMsgRemindBean bean = (GetMsgRemindBean) netMessage.responsebean;
			ArrayList<GetMsgRemindBean.ServiceAttr> serviceAttrList = bean.detail.serviceAttrList;
			for (int i = 0; i < typeDatas.length; i++) {
				DNAMessageType messageType = typeDatas[i];
				// Every type starts at "0" and takes a value only from an attribute whose numeric
				// serviceId matches its own; types with no match stay off, and non-numeric
				// serviceIds are skipped.
				messageType.setSwitchflag("0");
				for (GetMsgRemindBean.ServiceAttr serviceAttr : serviceAttrList) {
					try {
						int parseInt = Integer.parseInt(serviceAttr.serviceId);
						if (messageType.getServiceId() == parseInt) {
							messageType.setSwitchflag(serviceAttr.attributeValue);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// The loaded value becomes the new baseline that resetSwitch returns to.
				mSwitchStates[i] = messageType.getSwitchflag();
			}
			dnaMessageTypes.clear();
			dnaMessageTypes.addAll(Arrays.asList(typeDatas));
			mAdapter.notifyDataSetChanged();
		} else if ("switchMsgRemind".equals(netMessage.threadName)) {

			Toast.makeText(getBaseContext(), R.string.set_sucess, Toast.LENGTH_LONG).show();
			dnaMessageTypes.clear();
			dnaMessageTypes.addAll(Arrays.asList(typeDatas));
			// After the server accepts a change, the current flags become the confirmed baseline.
			for (int i = 0; i < dnaMessageTypes.size(); i++) {
				DNAMessageType messageType = dnaMessageTypes.get(i);
				mSwitchStates[i] = messageType.getSwitchflag();
			}
			mAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		if ("switchMsgRemind".equals(netMessage.threadName)) {
			// Only a failed switch change rolls back; a failed load keeps whatever flags are
			// shown.
			resetSwitch();
		}
		super.uiError(netMessage);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		if ("switchMsgRemind".equals(netMessage.threadName)) {
			resetSwitch();
		}
		super.uiFailure(netMessage);
	}

	private void resetSwitch() {
		for (int i = 0; i < typeDatas.length; i++) {
			DNAMessageType dnaMessageType = typeDatas[i];
			dnaMessageType.setSwitchflag(mSwitchStates[i]);
		}
		dnaMessageTypes.clear();
		dnaMessageTypes.addAll(Arrays.asList(typeDatas));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void actionCarItem(CarInfo carInfo) {
		// Choosing another car in the action bar reloads that car's switch values.
		curCarInfo = carInfo;
		getMsgRemind();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
