/*
 * Shows how complete four parts of a driving profile are: person, car, insurance and OBD. It
 * fetches a "UBIChart" result on every resume and animates one clip image per part to its
 * percentage. Each part's row opens the matching edit screen, and the car, insurance and OBD rows
 * act only when an objId extra was passed in. Response handling stores each label's percentage in
 * fields and a map, which the OBD click later reads. getCars fills the shared vehicle field from
 * the application's cached car list.
 */
package com.tordalia.app.ui.activity.ubi;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.UBIChartBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.MyVehcileBasicEdit;
import com.tordalia.app.ui.activity.MyVehicleInsurEdit;
import com.tordalia.app.ui.activity.ServiceShopActivity;
import com.tordalia.app.ui.activity.UserInfoSetActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImporveDriverLevelActivity extends BaseActivtiy{
	/**
	 * Maps each entry's info label to its percentage text. It is refilled on every response, even
	 * when the list does not have four entries.
	 */
	private Map<String, String> maps = new HashMap<String, String>();
	private List<UBIChartBean.DetailBean.InfoListBean> mInfoList = new ArrayList<UBIChartBean.DetailBean.InfoListBean>();
	private String personPercent;
	private String carPercent;
	private String baoPercent;
	private String obdPercent;
	private TextView tvBuy;
	private RelativeLayout llPerson;
	private RelativeLayout llCar;
	private RelativeLayout llBao;
	private RelativeLayout llObd;
	private String objId;
	
	/**
	 * Set only by getCars; if a later lookup finds no match, it keeps the value from the previous
	 * match.
	 */
	private VehicleBean.Vehicle vehicle = null;//获取此车辆信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_improve_driver_level);
		setTitles(getString(R.string.improve_driving_fingerprints));
		initView();
	}

	private void initView() {
		// Read before the click listeners are attached, because the car, insurance and OBD
		// listeners test it.
		objId = getIntent().getStringExtra("objId");
		tvBuy = (TextView) findViewById(R.id.tv_buy);
		llPerson = (RelativeLayout) findViewById(R.id.ll_person);
		llCar = (RelativeLayout) findViewById(R.id.ll_car);
		llBao = (RelativeLayout) findViewById(R.id.ll_bao);
		llObd = (RelativeLayout) findViewById(R.id.ll_obd);
		llPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImporveDriverLevelActivity.this,UserInfoSetActivity.class);
				startActivity(intent);
			}
		});
		llCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(objId)){
					Intent intent = new Intent(ImporveDriverLevelActivity.this,MyVehcileBasicEdit.class);
					intent.putExtra("objId", objId);
					startActivity(intent);
				}
			}
		});
		llBao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(objId)){
					Intent intent = new Intent(ImporveDriverLevelActivity.this,MyVehicleInsurEdit.class);
					intent.putExtra("objId", objId);
					startActivity(intent);
				}
			}
		});
		llObd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(objId)){
					// When the response lacked four entries, obdPercent was never set, so the OBD
					// percentage is looked up by its localized label in maps instead. With no
					// value found, the click does nothing.
					if(TextUtils.isEmpty(obdPercent)){
						obdPercent = maps.get(getString(R.string.zh_bind_obd));
						if(TextUtils.isEmpty(obdPercent)){
							return;
						}
					}
					// The percentage is truncated to an int, so only an exact 100 skips the
					// binding screen. For example, "99.6" becomes 99 and proceeds.
					if((int)Float.parseFloat(obdPercent) != 100){
						//obd没绑定
						getCars(objId);
						// A vehicle whose isbind is "1" is already bound, so no screen opens.
						if(vehicle !=null && vehicle.isbind.equals("1")){
							return;
						}
						// The vehicle object goes through the application's transfer store rather
						// than an intent extra.
						MyApplication.putToTransfer("carInfo", vehicle);
						Intent intent = new Intent(ImporveDriverLevelActivity.this,CarSetNoActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// The span covers the whole go_buy text, so a tap anywhere on it opens
		// ServiceShopActivity.
		SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.go_buy));
		style.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(ImporveDriverLevelActivity.this, ServiceShopActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);// 设置是否带超链接下划线  
				ds.clearShadowLayer();
				ds.setColor( getResources().getColor(R.color.rescue_blue));
			}
			

		}, 0, style.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight hides the pressed-link background that LinkMovementMethod would
		// otherwise draw.
		tvBuy.setHighlightColor(getResources().getColor(R.color.transparent));
		// Without this movement method the ClickableSpan never receives taps.
		tvBuy.setMovementMethod(LinkMovementMethod.getInstance());
		tvBuy.setText(style);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-requesting on every resume refreshes the percentages after the user returns from an
		// edit screen.
		getHistory();
	}
	
	/**
	 * Animates the ClipDrawable's level from `from` to `to` over 2000 ms. Callers pass percentage
	 * times 100, so 75 percent becomes level 7500 out of Android's 10000, revealing three quarters
	 * of the image.
	 */
	private void startAnim(int from, int to, final ClipDrawable drawable) {
		ValueAnimator progressAnimator = ValueAnimator.ofInt(from, to).setDuration(2000);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int level = (Integer) animation.getAnimatedValue();
				drawable.setLevel(level);
			}
		});
		progressAnimator.start();
	}
	
	/**
	 **********************************************NET***************************************************
	 **/

	private void getHistory() {
		// The HUD tag, the request name and the check in uiSuccess all use "UBIChart".
		showProgressHUD(null, "UBIChart");
		netPost("UBIChart", PackagePostData.getUBIChart(objId),UBIChartBean.class);
	}
	

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Responses are routed by the request's thread name.
		if ("UBIChart".equals(netMessage.threadName)) {
			UBIChartBean responsebean = (UBIChartBean)netMessage.responsebean;
			// Clearing first keeps repeated resumes from piling up entries.
			mInfoList.clear();
			mInfoList.addAll(responsebean.detail.infoList);
			for (UBIChartBean.DetailBean.InfoListBean mInfoBean : mInfoList) {
				maps.put(mInfoBean.info, mInfoBean.percentage);
			}
			// The layout has exactly four rows, so any other count updates only maps and leaves
			// the views unchanged.
			if(mInfoList.size() != 4){
				return;
			}
			// Entries are mapped by position: index 0 is person, 1 is car, 2 is insurance and 3 is
			// OBD. Each row's title comes from that entry's info text.
			personPercent = mInfoList.get(0).percentage;
			carPercent = mInfoList.get(1).percentage;
			baoPercent = mInfoList.get(2).percentage;
			obdPercent = mInfoList.get(3).percentage;
			ImageView imgPerson = (ImageView) findViewById(R.id.img_person);
			TextView tvPerson = (TextView) findViewById(R.id.tv_person);
			ImageView imgCar = (ImageView) findViewById(R.id.img_car);
			TextView tvCar = (TextView) findViewById(R.id.tv_car);
			ImageView imgBao = (ImageView) findViewById(R.id.img_bao);
			TextView tvBao = (TextView) findViewById(R.id.tv_bao);
			ImageView imgObd = (ImageView) findViewById(R.id.img_obd);
			TextView tvObd = (TextView) findViewById(R.id.tv_obd);
			TextView title1 = (TextView) findViewById(R.id.title1);
			TextView title2 = (TextView) findViewById(R.id.title2);
			TextView title3 = (TextView) findViewById(R.id.title3);
			TextView title4 = (TextView) findViewById(R.id.title4);
			title1.setText(mInfoList.get(0).info);
			title2.setText(mInfoList.get(1).info);
			title3.setText(mInfoList.get(2).info);
			title4.setText(mInfoList.get(3).info);
			// A failed parse or cast jumps to the empty catch, leaving later rows unanimated.
			try{
				if(!TextUtils.isEmpty(personPercent)){
					// The cast requires the layout to give this image a ClipDrawable.
					ClipDrawable drawable = (ClipDrawable) imgPerson.getDrawable();
					startAnim(0, (int)(Float.parseFloat(personPercent)*100), drawable);
					// Math.floor returns a double here, so "87.6" displays as "87.0%".
					tvPerson.setText(Math.floor(Float.parseFloat(personPercent))+"%");
				}
				if(!TextUtils.isEmpty(carPercent)){
					ClipDrawable drawable = (ClipDrawable) imgCar.getDrawable();
					startAnim(0, (int)(Float.parseFloat(carPercent)*100), drawable);
					tvCar.setText(Math.floor(Float.parseFloat(carPercent))+"%");					
				}
				if(!TextUtils.isEmpty(baoPercent)){
					ClipDrawable drawable = (ClipDrawable) imgBao.getDrawable();
					startAnim(0, (int)(Float.parseFloat(baoPercent)*100), drawable);
					tvBao.setText(Math.floor(Float.parseFloat(baoPercent))+"%");
				}
				if(!TextUtils.isEmpty(obdPercent)){
					ClipDrawable drawable = (ClipDrawable) imgObd.getDrawable();
					startAnim(0, (int)(Float.parseFloat(obdPercent)*100), drawable);
					tvObd.setText(Math.floor(Float.parseFloat(obdPercent))+"%");
				}
			}catch (Exception e) {
				
			}
		}
	}

		/**
		 * Scans the cached private cars for the first objId match and copies its fields into a new
		 * Vehicle. isBind, ispublic and invisibleStatus are turned into strings with
		 * String.valueOf. With no match, the vehicle field is left as it was and returned.
		 */
		private VehicleBean.Vehicle getCars(String objId){
		for(int i=0;i<MyApplication.getPref().privateCars.size();i++){
			if(MyApplication.getPref().privateCars.get(i).objId.equals(objId)){
				vehicle = new VehicleBean.Vehicle();
				vehicle.objId = MyApplication.getPref().privateCars.get(i).objId;
				vehicle.idName = MyApplication.getPref().privateCars.get(i).idName;
				vehicle.lpno = MyApplication.getPref().privateCars.get(i).lpno;
				// Stored as a string, because the OBD click compares it with "1".
				vehicle.isbind = String.valueOf(MyApplication.getPref().privateCars.get(i).isBind);
				vehicle.ispublic = String.valueOf(MyApplication.getPref().privateCars.get(i).ispublic);
				vehicle.invisibleStatus = String.valueOf(MyApplication.getPref().privateCars.get(i).invisibleStatus);
				vehicle.serviceTypeDesc = MyApplication.getPref().privateCars.get(i).serviceTypeDesc;
				vehicle.vehiclePhone = MyApplication.getPref().privateCars.get(i).curUserPhone;
				break;
			}
		}
			return vehicle;
		
	}
	
}
