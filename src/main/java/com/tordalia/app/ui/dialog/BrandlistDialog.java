/*
 * Dialog that fetches a brand list from the server and lets the user pick one. Construction builds
 * the list with a loading footer and sends the request tagged "vehicleBrandInfo" right away. On
 * success the footer is removed and the list is filled, optionally headed by an "all" entry.
 * Tapping a row passes its BrandInfo to the registered listener and closes the dialog. Detaching
 * the dialog cancels requests under the same tag.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.BrandBean.BrandInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.oxygen.network.NetWorkHelpInterf;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.network.OkHttpNetWork;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class BrandlistDialog extends Dialog{
	TextView mTitle;
	ListView mListview;
	MyFootView mFootView;
	BrandAdapter mAdapter;
	/**
	 * A value of 0 asks for brands with empty corp and department ids; any other value scopes the
	 * request to the default car or to the operator.
	 */
	int flag = 0;
	private onItemOnclickListener itemListener;
	private ArrayList<BrandInfo> data = new ArrayList<BrandInfo>();
	/**
	 * Read only when the response arrives, so setIsAll still takes effect if it is called after
	 * construction but before the reply.
	 */
	boolean isAll = true;
	Context context;

	public interface onItemOnclickListener {
		public void onItemClick(BrandInfo brandInfo);
	}

	public BrandlistDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		initDialog();
	}

	public BrandlistDialog(Context context, int flag) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		this.flag = flag;
		initDialog();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Must match the tag passed to postResponse in getBrandlist, or the pending request is not
		// cancelled.
		OkHttpNetWork.getInstance().cancleResponse("vehicleBrandInfo");
	}

	private void initDialog() {
		setContentView(R.layout.dialog_list);
		setCanceledOnTouchOutside(true);// 可点外部消失

		mTitle = (TextView) findViewById(R.id.dialogtitle);
		mTitle.setText(R.string.selectBrand);
		mListview = (ListView) findViewById(R.id.listview);
		mFootView = new MyFootView(context);
		// The footer is non-selectable and sits after the rows, so a clicked position is also the
		// index into data.
		mListview.addFooterView(mFootView, null, false);
		mAdapter = new BrandAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				BrandInfo brandInfo = mAdapter.getItem(position);
				if (itemListener != null)
					itemListener.onItemClick(brandInfo);
				dismiss();
			}
		});
		// The request starts during construction, before the caller can set a listener or call
		// setIsAll.
		getBrandlist();
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	private class BrandAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BrandAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public BrandInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtname;
			// Stores the TextView as the row's tag so that recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_listitem, null);
				txtname = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(txtname);
			} else {
				txtname = (TextView) convertView.getTag();
			}
			txtname.setText(getItem(position).name);
			return convertView;
		}
	}

	private void getBrandlist() {
		String corpid;
		String deptid;

		if (flag == 0) {
			corpid = "";
			deptid = "";
		} else {
			// Each id comes from the default car when there is one, otherwise from the operator's
			// stored prefs; for example, a default car whose vspId is "" still ends up with
			// operatorCorpId.
			if (MyApplication.getDefaultCar() == null) {
				corpid = MyApplication.getPref().operatorCorpId;
			} else {
				corpid = MyApplication.getDefaultCar().vspId;
			}

			if ("".equals(corpid))
				corpid = MyApplication.getPref().operatorCorpId;

			if (MyApplication.getDefaultCar() != null) {
				deptid = MyApplication.getDefaultCar().authId;
			} else {
				deptid = MyApplication.getPref().operatorDeptId;
			}

			if ("".equals(deptid))
				deptid = MyApplication.getPref().operatorDeptId;
		}

		String requestJson = PackagePostData.getBrandInfoV3(corpid, deptid);
		OFNetMessage netMessage = new OFNetMessage();
		netMessage.threadName = "vehicleBrandInfo";
		netMessage.beanType = BrandBean.class;
		OkHttpNetWork.getInstance().postResponse("vehicleBrandInfo", MyApplication.APP_URL, requestJson, new NetWorkHelpInterf() {
			@Override
			public void uiSuccess(OFNetMessage msg) {
				BrandBean brandBean = (BrandBean) msg.responsebean;
				ArrayList<BrandInfo> data2 = brandBean.detail.dataList;
				// Result 0 means success: the list is rebuilt from scratch, and when isAll is set
				// an "all" entry with an empty id goes first.
				if (brandBean.result == 0) {
					BrandlistDialog.this.data.clear();
					if(isAll){
						BrandInfo brandAll = new BrandInfo();
						brandAll.id = "";
						brandAll.name = context.getString(R.string.chat_nearby_con_all);
						BrandlistDialog.this.data.add(brandAll);
					}
					for (BrandInfo brandInfo : data2) {
						BrandlistDialog.this.data.add(brandInfo);
					}
					// Removing the loading footer shows that loading has finished.
					mListview.removeFooterView(mFootView);
					mAdapter.notifyDataSetChanged();
				} else {
					// Any other result code shows the server's note and closes the dialog with no
					// selection made.
					Toast.makeText(context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
					dismiss();
				}
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
				// On network failure the error text goes on the footer, but the dialog is
				// dismissed right after.
				mFootView.showGetOverText(msg.errors);
				dismiss();
			}

			@Override
			public void uiError(OFNetMessage msg) {
			}

			@Override
			public void InterruptNet(String threadName) {
			}
		}, netMessage, null);
	}

	public void setIsAll(boolean isAll){
		this.isAll = isAll;
	}
}
