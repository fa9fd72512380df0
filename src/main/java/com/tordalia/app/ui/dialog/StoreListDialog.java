/*
 * The constructor builds the list and adds a non-selectable MyFootView footer that shows progress.
 * It then posts the getCityStoreList request at once. On success, every store of every returned
 * city is flattened in order into StoreListInfo rows; the footer is removed and the rows replace
 * the list. On an error or a failure, the footer stays and shows the message instead.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetCityStoreListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.oxygen.network.NetWorkHelpInterf;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.network.OkHttpNetWork;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stores of a city ("" for every city) through getCityStoreList as soon as it is built
 * and lists them; the chosen store goes to the listener.
 */
public class StoreListDialog extends ListDialog<StoreListDialog.StoreListInfo> {

	public static class StoreListInfo {
		public String storeId;
		public String storeName;
	}

	public interface onItemOnclickListener {
		void onItemClick(StoreListInfo item);
	}

	private onItemOnclickListener itemListener;
	private final MyFootView mFootView;

	public StoreListDialog(Context context, String cityId) {
		super(context, context.getString(R.string.change_4sshop));
		mFootView = new MyFootView(context);
		// The footer is added as not selectable, and ListDialog's click handler also ignores
		// positions past the data, so tapping it picks nothing.
		mListView.addFooterView(mFootView, null, false);
		mFootView.showGetingProgress();
		OFNetMessage netMessage = new OFNetMessage();
		netMessage.threadName = "getCityStoreList";
		netMessage.beanType = GetCityStoreListBean.class;
		OkHttpNetWork.getInstance().postResponse("getCityStoreList", MyApplication.APP_URL, PackagePostData.getCityStoreList(cityId), new NetWorkHelpInterf() {
			@Override
			public void uiSuccess(OFNetMessage msg) {
				GetCityStoreListBean bean = (GetCityStoreListBean) msg.responsebean;
				List<StoreListInfo> stores = new ArrayList<StoreListInfo>();
				// A missing detail or city list gives an empty list, and cities without stores are
				// skipped, so the dialog can end up empty with no footer.
				if (bean.detail != null && bean.detail.cityList != null) {
					for (GetCityStoreListBean.City city : bean.detail.cityList) {
						if (city.storeList == null)
							continue;
						for (GetCityStoreListBean.Store store : city.storeList) {
							StoreListInfo info = new StoreListInfo();
							info.storeId = store.storeId;
							info.storeName = store.storeName;
							stores.add(info);
						}
					}
				}
				// The footer is removed before setItems, so the progress row does not stay below
				// the loaded stores.
				mListView.removeFooterView(mFootView);
				setItems(stores);
			}

			@Override
			public void uiError(OFNetMessage msg) {
				// The footer stays and swaps its progress for the server's result note.
				mFootView.showGetOverText(msg.responsebean.resultNote);
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
				// When the request itself fails, the footer shows the message's error text.
				mFootView.showGetOverText(msg.errors);
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
			}

			@Override
			public void InterruptNet(String threadName) {
			}
		}, netMessage, null);
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	CharSequence getLabel(StoreListInfo item) {
		return item.storeName;
	}

	@Override
	void onPick(StoreListInfo item) {
		if (itemListener != null) {
			itemListener.onItemClick(item);
		}
	}
}
