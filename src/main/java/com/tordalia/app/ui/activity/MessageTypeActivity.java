package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetMsgRemindBean;
import com.tordalia.app.bean.MsgUnReadBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.activity.message.MessageTypeAdapter;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.SectionedAdapter;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTypeActivity extends BaseActivtiy implements IActionBarCarItem {
	private StickyListHeadersListView mListView;
	private MessageTypeAdapter mAdapter;
	private DNAMessageType[] typeDatas = DNAMessageType.values();
	public CarInfo curCarInfo;
	private String[] mSwitchStates = new String[typeDatas.length];
	MyMsgReciver mMsgReciver;
	
	SectionedAdapter adapter = new SectionedAdapter() {
        @Override
        protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
                ViewHolder holder = new ViewHolder();
                View view;
   				view = getLayoutInflater().inflate(R.layout.maintainguide_listitem, null);
	            holder.headerText = (TextView) view.findViewById(R.id.maintainguide_name);
	            holder.headerText.setText(caption);
                return view;
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagetypelistview);
		setTitles(R.string.messagealert);
		curCarInfo = MyApplication.getDefaultCar();
		
		mListView = (StickyListHeadersListView) findViewById(R.id.stickylistview);
		mAdapter = new MessageTypeAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				DNAMessageType message = mAdapter.getItem(position);
				intent.putExtra("msgType", String.valueOf(message.getType()));
				
				if(String.valueOf(message.getType()).equals("55")){
					intent.setClass(MessageTypeActivity.this, MessageMonthListActivity.class);
				}else{
					intent.setClass(MessageTypeActivity.this, MessageListActivity.class);
				}
				startActivity(intent);
			}
		});
		
		mMsgReciver = new MyMsgReciver();
		
		//当前信息未读设置
		mActionBar.setRefreshBtn(R.drawable.icon_unread, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setReadStatus(true);
			}
		});
		//当前信息已读设置
		mActionBar.setRightImageBtn(R.drawable.icon_read, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setReadStatus(false);
			}
		});
	}

	/**
	 * 设置所有消息已读/未读
	 * @param isUnread
	 */
	private void setReadStatus(final boolean isUnread){
		OFAlertDialog mDialog = new OFAlertDialog(this);
		mDialog.setTitles(R.string.messagealert);
		int messageContent = isUnread ? R.string.mark_all_unread : R.string.mark_all_read;
		mDialog.setMessage(messageContent);
		mDialog.setPositiveButton(R.string.yes, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUnread) {
					setUnread();
				} else {
					setAllRead();
				}
			}
		});
		mDialog.setNegativeButton(R.string.no, null);
		mDialog.show();
	}
	
	/**
	 * 设置当前消息未读
	 */
	private void setUnread() {
		showProgressHUD("setMsgUnRead");

		StringBuilder msgTypes = new StringBuilder();
		for (DNAMessageType type : typeDatas) {
			if (type.getType() == 0)
				continue;
			msgTypes.append(type.getType());
			msgTypes.append(",");
		}
		String type = msgTypes.substring(0, msgTypes.length() - 1);
		netPost("setMsgUnRead", PackagePostData.setAllMsgUnread(MyApplication.getPref().userId, type), MsgUnReadBean.class, type);
	}

	/**
	 * 设置所有消息已读
	 */
	private void setAllRead(){
		showProgressHUD( "setMsgAllRead");
		netPost("setMsgAllRead", PackagePostData.readAllMsg(MyApplication.getPref().userId), MsgUnReadBean.class);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mActionBar.showCar(null);
		
		freshData();
		registerReceiver(mMsgReciver, new IntentFilter("com.tordalia.msg.receiver"));
	}
	
	@Override
	protected void onDestroy() {
		if(null != mMsgReciver) unregisterReceiver(mMsgReciver);
		super.onDestroy();
	}
	
	private void freshData() {
		for (DNAMessageType type : typeDatas) {
			type.setUnread(null != MyApplication.messageCounts.get(String.valueOf(type.getType())) ? MyApplication.messageCounts.get(String.valueOf(type.getType())) : 0);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void getMsgRemind() {
		if (curCarInfo == null) {
			return;
		}
		showProgressHUD("", "getMsgRemind");
		netPost("getMsgRemind", PackagePostData.getMsgRemind(curCarInfo.objId), GetMsgRemindBean.class);
	}

	private boolean switchHasChange() {
		String[] temSwithc = new String[typeDatas.length];
		for (int i = 0; i < typeDatas.length; i++) {
			temSwithc[i] = typeDatas[i].getSwitchflag();
		}
		return Arrays.equals(mSwitchStates, temSwithc);
	}

	public static String AttributeName = "IS_SEND_MSG";

	private void switchMsgRemind() {
		if (curCarInfo == null) {
			return;
		}
		if (switchHasChange()) {
			mAdapter.notifyDataSetChanged();
			return;
		}
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < typeDatas.length; i++) {
				DNAMessageType ms = typeDatas[i];
				if (ms != null && !ms.getSwitchflag().equals(mSwitchStates[i])) {
					JSONObject json = new JSONObject();
					json.put("serviceId", ms.getServiceId());
					json.put("attributeName", AttributeName);
					json.put("attributeValue", ms.getSwitchflag());
					array.put(json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showProgressHUD( "", "switchMsgRemind");
		netPost("switchMsgRemind", PackagePostData.switchMsgRemind(curCarInfo.objId, array), null);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("getMsgRemind".equals(netMessage.threadName)) {
			GetMsgRemindBean getMsgRemind = (GetMsgRemindBean) netMessage.responsebean;
			ArrayList<GetMsgRemindBean.ServiceAttr> listServerAttr = getMsgRemind.detail.serviceAttrList;
			for (int i = 0; i < typeDatas.length; i++) {
				DNAMessageType type = typeDatas[i];
				type.setSwitchflag("0");	// 默认服务器无该服控信息，即关闭
				for (GetMsgRemindBean.ServiceAttr serverAttr : listServerAttr) {
					try {
						int serviceId = Integer.parseInt(serverAttr.serviceId);
						if (type.getServiceId() == serviceId) {
							type.setSwitchflag(serverAttr.attributeValue);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				mSwitchStates[i] = type.getSwitchflag();
			}
			mAdapter.notifyDataSetChanged();
		} else if ("switchMsgRemind".equals(netMessage.threadName)) {
			Toast.makeText(getBaseContext(), R.string.set_sucess, Toast.LENGTH_LONG).show();
			mAdapter.notifyDataSetChanged();
		} else if ("setMsgUnRead".equals(netMessage.threadName)) {
			MsgUnReadBean msg = (MsgUnReadBean) netMessage.responsebean;
			MsgUnReadBean.Detail detail = msg.detail;
			filterUnreadData(detail, (String) netMessage.object);

			freshData();
		} else if ("setMsgAllRead".equals(netMessage.threadName)) {
			Set<String> typeKeys = MyApplication.messageCounts.keySet();
			for (String type : typeKeys) {
				MyApplication.messageCounts.put(type, 0);
			}
			
			freshData();
			sendMsgBroadCast();
		}
	}
	
	private void filterUnreadData(MsgUnReadBean.Detail detail, String type) {
		String[] types = type.split(",");
		String[] counts = detail.count.split(",");
		if (types.length != counts.length)
			return;

		for (int i = 0, len = types.length; i < len; i++) {
			if (TextUtils.isEmpty(types[i]) || TextUtils.isEmpty(counts[i]))
				continue;
			MyApplication.messageCounts.put(types[i], Integer.valueOf(counts[i]));
		}
		
		sendMsgBroadCast();
	}
	
	/**
	 * 发送信息列表改变的广播
	 */
	private void sendMsgBroadCast() {
		Intent intent = new Intent("com.tordalia.msg.receiver");
		sendBroadcast(intent);
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		if ("switchMsgRemind".equals(netMessage.threadName)) {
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
			typeDatas[i].setSwitchflag(mSwitchStates[i]);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void actionCarItem(CarInfo itemCarInfo) {
		curCarInfo = itemCarInfo;
		getMsgRemind();
	}

	class ViewHolder {
		TextView headerText;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private class MyMsgReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

	}
}
