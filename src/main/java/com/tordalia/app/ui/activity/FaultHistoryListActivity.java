/*
 * Lists the default car's fault code history page by page, using the list handling of
 * AbstractPathLikeListActivity. getList posts a "vehicleTroubleCodeHis" request for the current
 * pageNo. uiSuccess passes the returned troubleCodeList to the base class, and uiError rolls the
 * page back and shows the server's note.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.FaultHisListAdapter;
import com.tordalia.app.bean.FaultListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class FaultHistoryListActivity extends AbstractPathLikeListActivity<FaultListBean.Fault> {
	public final static int RES_NEEDREFRESH = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any request is made, so the caller gets RESULT_OK however this screen is
		// closed.
		setResult(RESULT_OK);

		initParams(R.string.fault_his_title, new FaultHisListAdapter(FaultHistoryListActivity.this, leftActionbarWidth));
	}

	@Override
	protected void getList() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		mFootView.showGetingProgress();
		// The default car's objId and pageNo are sent along with three empty strings.
		String postData = PackagePostData.getFaultHis(MyApplication.getDefaultCar().objId, "", "", "", pageNo);
		netPost("vehicleTroubleCodeHis", postData, FaultListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg, ((FaultListBean) msg.responsebean).detail.troubleCodeList);
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		// Steps pageNo back by one and never below zero, so a failed load does not leave the
		// counter past the last page that arrived.
		if (pageNo > 0) {
			pageNo--;
		}
		mFootView.showGetOverText("");
		if (!TextUtils.isEmpty(netMessage.responsebean.resultNote)) {
			Toast.makeText(FaultHistoryListActivity.this, netMessage.responsebean.resultNote, Toast.LENGTH_LONG).show();
		}
	}
}
