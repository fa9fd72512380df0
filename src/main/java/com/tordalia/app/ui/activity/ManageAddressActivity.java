/*
 * Shows the user's delivery addresses and lets them add, edit, delete or mark one as default. When
 * started with an "addressflag" extra of 0, it also works as a picker that hands the tapped
 * address back to the caller. Every server call goes through netPost under a thread name, and
 * uiSuccess matches on that same name to handle the reply. After a default change, a delete, or an
 * add/edit screen returning RESULT_OK, the list is reloaded from page 0. Changes are refused with
 * a dialog for the "demo" account, and adding is capped by the count from the last list reply.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ManageAddressAdapter;
import com.tordalia.app.bean.GetDeliveryAddressListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

public class ManageAddressActivity extends BaseActivtiy {
	private GetDeliveryAddressListBean.AddressInfo addressInfo;
	/**
	 * Holds -1 when the extra is missing. A value of 0 means picker mode: tapping a row returns
	 * that address, and setting a default neither reloads nor shows a toast. The value is also
	 * passed on to the adapter with the data.
	 */
	private int addressflag;
	private ListView listView;
	public LinearLayout add_address;
	ManageAddressAdapter addressAdapter;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_manage_address);
		if(getIntent()!=null){
			addressflag = getIntent().getIntExtra("addressflag", -1);
		}
		setTitles(R.string.receiving_address_management);
		initView();
		initData();
		setOnClickListener();
	}

	private void initView() {
		add_address = (LinearLayout) findViewById(R.id.add_address);
		listView = (ListView) findViewById(R.id.listView);
		// The empty view is inflated with no parent and then added beside the ListView in the same
		// container. uiSuccess shows or hides it depending on whether the reply has rows.
		emptyView = getLayoutInflater().inflate(R.layout.empty_for_address, null, false);
		((ViewGroup)listView.getParent()).addView(emptyView);
	}

	private void initData() {
		addressAdapter = new ManageAddressAdapter(this);
		listView.setAdapter(addressAdapter);

		// Page 0 makes uiSuccess clear the adapter before filling it, so reloads never stack old
		// rows on new ones.
		getDeliveryAddressList(0);

	}


	private void setOnClickListener() {
		add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					// totalRecordNum comes from the latest list reply and is 0 before any reply
					// arrives. With 9 stored addresses the add screen opens; with 10 the limit
					// toast is shown instead.
					if (totalRecordNum<10) {
						Intent intent = new Intent(ManageAddressActivity.this,
								AddAddressActivity.class);
						// Flag 0 opens the add screen blank, while the edit path sends flag 1 plus
						// the address. Both use request code 101, so onActivityResult reloads
						// after either one.
						intent.putExtra("flag", 0);
						startActivityForResult(intent, 101);
					}else {
						Toast.makeText(ManageAddressActivity.this, R.string.address_must_not_exceed, Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Utils.showDemoDialog(ManageAddressActivity.this);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Outside picker mode a row tap does nothing; editing and deleting go through the
				// adapter's own buttons.
				if (addressflag == 0) {
					GetDeliveryAddressListBean.AddressInfo item = (GetDeliveryAddressListBean.AddressInfo) parent.getAdapter().getItem(position);
					Intent data=new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("addressInfo", item);
					data.putExtras(bundle);
					// The chosen AddressInfo is returned as a Serializable under the key
					// "addressInfo", then the screen closes.
					setResult(RESULT_OK, data);
					finish();
				}

			}
		});

		addressAdapter
				.setDefaultOnclickListenter(new ManageAddressAdapter.DefaultOnclickListenter() {

					@Override
					public void defaultOnclick(GetDeliveryAddressListBean.AddressInfo info) {

						if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
							// An address whose isDefaultAddress is "1" is already the default, so
							// tapping it sends no request.
							if ("1".equals(info.isDefaultAddress)) {
								return;
							} else {
								setDefaultAddress(info.recId);
							}
						} else {
							Utils.showDemoDialog(ManageAddressActivity.this);
						}

					}
				});
		addressAdapter.setEditOnclickListenter(new ManageAddressAdapter.EditOnclickListenter() {

			@Override
			public void eidtOnclick(GetDeliveryAddressListBean.AddressInfo info) {
				if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					Intent intent = new Intent(ManageAddressActivity.this,
							AddAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("addressInfo", info);
					intent.putExtras(bundle);
					intent.putExtra("flag", 1);
					startActivityForResult(intent, 101);
				} else {
					Utils.showDemoDialog(ManageAddressActivity.this);
				}
			}
		});
		addressAdapter.setDeleteOnclickListenter(new ManageAddressAdapter.DeleteOnclickListenter() {

			@Override
			public void deleteOnclick(GetDeliveryAddressListBean.AddressInfo item) {
				if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					OFAlertDialog dialog = new OFAlertDialog(
							ManageAddressActivity.this);
					dialog.setTitles(R.string.remind);
					dialog.setMessage(R.string.are_you_sure_you_want_to_delete_the_address);
					// The delete request is sent only from the positive button. The negative
					// button has no listener, so cancelling sends nothing.
					dialog.setPositiveButton(R.string.define,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									deleteDeliveryAddress(item.recId);

								}
							});
					dialog.setNegativeButton(R.string.cancle, null);
					dialog.show();

				} else {
					Utils.showDemoDialog(ManageAddressActivity.this);
				}
			}
		});
	}

	/**
	 * Total address count reported by the server, read by the add button to enforce the limit of
	 * 10.
	 */
	private int totalRecordNum;

	private void getDeliveryAddressList(int pageNO) {
		String jsonReq = PackagePostData.getDeliveryAddressList(pageNO);
		showProgressHUD("", "getDeliveryAddressList");
		// This thread name must match the string tested in uiSuccess, or the reply will never be
		// handled.
		netPost("getDeliveryAddressList", jsonReq,
				GetDeliveryAddressListBean.class);
	}

	private void setDefaultAddress(String recId) {
		String jsonReq = PackagePostData.setDefaultAddress(recId);
		showProgressHUD("", "setDefaultAddress");
		netPost("setDefaultAddress", jsonReq,
				OFBaseBean.class);
	}

	private void deleteDeliveryAddress(String recId) {
		String jsonReq = PackagePostData.deleteDeliveryAddress(recId);
		showProgressHUD("", "deleteDeliveryAddress");
		netPost("deleteDeliveryAddress", jsonReq,
				OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if ("getDeliveryAddressList".equals(netMessage.threadName)) {
			GetDeliveryAddressListBean responsebean = (GetDeliveryAddressListBean) netMessage.responsebean;
			totalRecordNum = responsebean.totalRecordNum;
			// Only a reply for page 0 clears the adapter, and every request in this class asks for
			// page 0.
			if (responsebean.pageNo == 0) {
				addressAdapter.clear();
			}

			// A null or empty list leaves the adapter empty (it was cleared for page 0) and shows
			// the empty view in its place.
			if (responsebean.detail.list == null||responsebean.detail.list.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyView);
			} else {
				addressAdapter.setData(responsebean.detail.list, addressflag);
				emptyView.setVisibility(View.GONE);
			}

			addressAdapter.notifyDataSetChanged();
		} else if ("setDefaultAddress".equals(netMessage.threadName)) {
			OFBaseBean responsebean = netMessage.responsebean;
			
			// In picker mode the list is not refreshed and no toast appears after setting a
			// default.
			if (addressflag != 0) {
				getDeliveryAddressList(0);
				Toast.makeText(this,
						getResources().getString(R.string.set_default), Toast.LENGTH_SHORT)
						.show();
			}
			
		} else if ("deleteDeliveryAddress".equals(netMessage.threadName)) {
			
				OFBaseBean responsebean = netMessage.responsebean;

				// Reloading page 0 after a delete also refreshes totalRecordNum, so the add limit
				// sees the lower count.
				getDeliveryAddressList(0);
				Toast.makeText(this,
						getResources().getString(R.string.suss),
						Toast.LENGTH_SHORT).show();
				
			

		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		super.uiFinish(netMessage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is shared by the add and edit launches; cancelled results leave the
		// list as it is.
		if (resultCode == RESULT_OK && requestCode == 101) {
			getDeliveryAddressList(0);
		}
	}

}
