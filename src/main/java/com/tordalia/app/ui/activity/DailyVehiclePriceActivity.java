/*
 * Shows the daily vehicle price page for the default car in a WebView and posts a dailyPrice
 * request for the current user. The points-task toast and UpTaskpointsEvent depend on two things:
 * the page has finished loading, and a dailyPrice response with a pointsTask has arrived. The
 * pageFinished flag and the stored bean are shared between the WebView callback and uiSuccess, so
 * whichever event comes second shows the toast.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

public class DailyVehiclePriceActivity extends BaseWebActivity {
	WebView webview;
	private CarInfo curCarInfo;
	private CompleteTaskBean	bean;
	private PopupWindow	moreTaskpopupWindow;
	private boolean	pageFinished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daily_price);
		setTitles(R.string.daily_vehicle_price);
		curCarInfo = MyApplication.getDefaultCar();
		webview = initWebView(R.id.weblayout);
		getDailyPrice();
		// The page loads only when the configured base URL is non-null and non-empty; otherwise
		// the WebView stays blank. The URL is the base plus "vehicleprice?id=", the car's objId,
		// and "&lang=" with the H5 language code. The log line leaves out the language part.
		if (!"".equals(MyApplication.getInitPref().vehiclePriceAssessHtmlUrl) && MyApplication.getInitPref().vehiclePriceAssessHtmlUrl != null) {
			webview.loadUrl(MyApplication.getInitPref().vehiclePriceAssessHtmlUrl + "vehicleprice?id=" + curCarInfo.objId + "&lang="+ LanguageUtils.getLanguageForH5());
			Logs.i(TAG, MyApplication.getInitPref().vehiclePriceAssessHtmlUrl + "vehicleprice?id=" + curCarInfo.objId);
		}
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
				// Set before checking bean, so a dailyPrice response that arrives later knows it
				// can show the toast itself.
				pageFinished = true;
				// the task response may not have arrived yet when the page finishes loading
				if(bean != null && bean.pointsTask!=null){
					Utils.showTaskToast(getApplication(), bean.pointsTask.name, "" + bean.pointsTask.points);
					UpTaskpointsEvent upTaskpoints = new UpTaskpointsEvent();
					EventBus.getDefault().post(upTaskpoints);
				}
				
			}});
	}
	
	public void getDailyPrice() {
		// The request name "dailyPrice" is what uiSuccess matches to pick out this response.
		netPost("dailyPrice", PackagePostData.dailyPrice(MyApplication.getPref().userId), CompleteTaskBean.class);
	}
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		// Only the dailyPrice response is stored. onPageFinished reads it to decide whether
		// to show the points toast, or it is shown here if the page has already finished.
		if ("dailyPrice".equals(netMessage.threadName)) {
			// Stored even when it is null. onPageFinished checks for null before using it.
			bean = (CompleteTaskBean) netMessage.responsebean;
			if (pageFinished && bean != null && bean.pointsTask != null) {
				Utils.showTaskToast(getApplication(), bean.pointsTask.name, "" + bean.pointsTask.points);
				EventBus.getDefault().post(new UpTaskpointsEvent());
			}
		}
	}

}
