/*
 * Builds the app's main screen: a four-page pager (home, car map, statistics, personal centre)
 * driven by a tab bar, plus the background loading that feeds those pages. onCreate builds the
 * tabs, registers broadcast receivers and EventBus, and starts the car-list request; onDestroy
 * unregisters them. Network replies come back through uiSuccess, uiError and uiFinish, keyed by
 * the request name. The car list is filtered and saved to preferences, a default car is chosen and
 * stored in MyApplication, and update events are posted for the fragments. The datas array is
 * shared by index between the adapter, the tab click handler and the reply callbacks.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AvailableObjListBean;
import com.tordalia.app.bean.GetNewMsgCountBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.event.HomeBehaviorEvent;
import com.tordalia.app.event.NoticeRefreshDataEvent;
import com.tordalia.app.event.UpdateDataPoints;
import com.tordalia.app.event.UpdateMessageEvent;
import com.tordalia.app.event.UpdateWeekPoints;
import com.tordalia.app.event.VehicleBehaviorDetailEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.CarDataFragment;
import com.tordalia.app.ui.fragment.MainHomeFragment;
import com.tordalia.app.ui.fragment.MyCarMapFragment;
import com.tordalia.app.ui.fragment.PersonCenterFragment;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.FacebookUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.TrackUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.widget.Tab.QMUITabSegment;
import com.tordalia.vdrive.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainTabActivity extends BaseActivtiy {

	/**
	 * Connectivity-change action that the anonymous receiver in onCreate listens for.
	 */
	private final String	ACTION_CONNECTIVITY_CHANG	= "android.net.conn.CONNECTIVITY_CHANGE";
	
	QMUITabSegment mIndicator = null;
	CustomViewPager mPager = null;
	FragmentPagerAdapter adapter;// viewpager
	/**
	 * One fragment per tab, indexed by tab position; the TabAdapter constructor fills it and
	 * instantiateItem overwrites entries with the fragments the pager actually shows.
	 */
	private Fragment[] datas = new Fragment[4];
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Makes the intent handling in onWindowFocusChanged run only on the first focus gain of this
	 * instance.
	 */
	private boolean isFirst = true;
    /**
     * True during the two-second window after a first back press; onKeyUp exits the app if back is
     * pressed again inside it.
     */
    private boolean doubleBackToExit=false;
    
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    
    /**
     * Changes visibility at once, unlike setTabVisible and setTabInVisible, which post the change;
     * GONE removes the bar from layout rather than only hiding it.
     */
    public void setmIndicatorShow(boolean isShow) {
    	if (isShow) {
    		mIndicator.setVisibility(View.VISIBLE);
		} else {
			mIndicator.setVisibility(View.GONE);
		}
	}

	private void resetLocal() {
		Locale.getDefault();
		Locale currentLocale = getResources().getConfiguration().locale;
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//打印屏幕信息
		getScreenInfo(this);
		resetLocal();
		setContentView(R.layout.main_tabs);
		// Mask overlay that onResume shows on the first run; a tap on it hides it again.
		mImgMask = (ImageView) findViewById(R.id.img_mask);
		mImgMask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mImgMask.setVisibility(View.GONE);
			}
		});

		
		mBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(final Context context, final Intent intent)
            {
                boolean isDemoUser = "demo".equalsIgnoreCase(MyApplication.getPref().username);

            }
        };
        // The receiver is registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CONNECTIVITY_CHANG);
        registerReceiver(mBroadcastReceiver, filter);
		
		// The adapter's constructor fills datas, so it must be built before anything indexes that
		// array.
		adapter = new TabAdapter(getSupportFragmentManager());// 设置要个pager设置适配器
		mPager = (CustomViewPager) findViewById(R.id.pager);
		mIndicator = (QMUITabSegment) findViewById(R.id.indicator);
		mIndicator.setDefaultNormalColor(getResources().getColor(R.color.white));
		mIndicator.setDefaultSelectedColor(getResources().getColor(R.color.white));
		mIndicator.setIndicatorColor(getResources().getColor(R.color.yellow_custom));
		mIndicator.setHasIndicator(true);
		mIndicator.setIndicatorPosition(true);
		mIndicator.setIndicatorWidthAdjustContent(true);
		mIndicator.setMode(QMUITabSegment.MODE_FIXED);
		
		
		// Each tab takes a normal icon, a selected icon and a label; the addTab order below fixes
		// the index that the datas casts rely on.
		QMUITabSegment.Tab tab = new QMUITabSegment.Tab(
		                ContextCompat.getDrawable(this, R.drawable.tab_home_nor),
		                ContextCompat.getDrawable(this, R.drawable.tab_home),
		                getResources().getString(R.string.menu_firstpage),
		                false
		        );
		tab.setTextSize((int) getResources().getDimension(R.dimen.text_size_12));
		QMUITabSegment.Tab tab1= new QMUITabSegment.Tab(
                ContextCompat.getDrawable(this, R.drawable.tab_track_nor),
                ContextCompat.getDrawable(this, R.drawable.tab_track),
                getResources().getString(R.string.main_position),
                false
        );
		tab1.setTextSize((int) getResources().getDimension(R.dimen.text_size_12));
		QMUITabSegment.Tab tab2= new QMUITabSegment.Tab(
                ContextCompat.getDrawable(this, R.drawable.tab_stats_nor),
                ContextCompat.getDrawable(this, R.drawable.tab_stats),
                getResources().getString(R.string.statistics),
                false
        );
		tab2.setTextSize((int) getResources().getDimension(R.dimen.text_size_12));
		QMUITabSegment.Tab tab3= new QMUITabSegment.Tab(
                ContextCompat.getDrawable(this, R.drawable.tab_me_nor),
                ContextCompat.getDrawable(this, R.drawable.tab_me),
                getResources().getString(R.string.main_mine),
                false
        );
		tab3.setTextSize((int) getResources().getDimension(R.dimen.text_size_12));
		
		mIndicator.addTab(tab).addTab(tab1).addTab(tab2).addTab(tab3);
		// A limit of 3 with four pages keeps every page alive from any position, so the fragments
		// cast by index in datas stay attached after they are first created.
		mPager.setOffscreenPageLimit(3);// 设置 viewpager 页数
		mPager.setAdapter(adapter);// 适配器
		mIndicator.setupWithViewPager(mPager,false);// 设置给viewpager
		// Every tab click records a usage entry through addaddFunctionClicks, then runs a refresh
		// specific to that tab.
		mIndicator.setOnTabClickListener( new QMUITabSegment.OnTabClickListener() {
			@Override
			public void onTabClick(int index) {
				if (index == 0) {
					addaddFunctionClicks("1","", getString(R.string.menu_firstpage));
					EventBus.getDefault().post(new HomeBehaviorEvent());
				}else if (index == 1) {
					((MyCarMapFragment)datas[index]).initData();
					addaddFunctionClicks("1","", getString(R.string.roadlens_mycar));
				}else if (index == 2) {
					addaddFunctionClicks("1","", getString(R.string.statistics));
				}else if (index == 3) {
					// Clears the app-wide delete-car flag whenever the personal tab is clicked.
					MyApplication.mDeleteCar = false;
					addaddFunctionClicks("1","", getString(R.string.main_mine));
				}
				// Statistics tab: resets the detail view with a null VehicleBehaviorDetailEvent,
				// then refreshes the inner page that is showing, but only for a bound default car;
				// for example inner page 1 with a bound car posts UpdateWeekPoints, while an
				// unbound car posts neither event.
				if (index == 2) {
					if(null==datas){
						return;
					}
					if(datas[index]!=null){
					EventBus.getDefault().post(new VehicleBehaviorDetailEvent(null));
					if (((CarDataFragment)datas[index]).getViewPager()!=null) {
					int cs = ((CarDataFragment)datas[index]).getViewPager().getCurrentItem();
					
					if (cs == 0 && MyApplication.getDefaultCar()!=null && MyApplication.getDefaultCar().isBinded()) {
						EventBus.getDefault().post(new UpdateDataPoints());
					}
					if (cs == 1 && MyApplication.getDefaultCar()!=null && MyApplication.getDefaultCar().isBinded()) {
						EventBus.getDefault().post(new UpdateWeekPoints());
					}
					}
					}
				}
			}
		});
		MyApplication application = (MyApplication) getApplication();
		// Listens for the car-list refresh broadcast, which reloads the cars silently.
		registerReciver();// 注册选中车辆监听
		// Needed for the onEventMainThread handlers below; undone in onDestroy.
		EventBus.getDefault().register(this);
		
		// After registration the car-add screen is opened straight on top of the tabs.
		if (getIntent().getBooleanExtra("fromRegister", false)) {
			Intent intent = new Intent(this, CarAddActivity.class);
			startActivity(intent);
		}

		// First car-list load shows a progress HUD; the reply is handled in uiSuccess or uiError
		// and then uiFinish.
		getMyCar(true);
		checkPlayServices();

		initFbToken();
		TrackUtil.setUserIdEvent();
	}

	/**
	 * Logs out of Facebook when the SDK's user id differs, ignoring case, from the stored one, or
	 * when no id is stored at all; with an empty stored id it always logs out.
	 */
	private void initFbToken() {
		String fbUserId = FacebookUtil.getFbUserId();
		String localUserFbId = MyApplication.getPref().facebookId;
		if ((!TextUtils.isEmpty(fbUserId) && !fbUserId.equalsIgnoreCase(localUserFbId)) ||
				(TextUtils.isEmpty(localUserFbId))) {
			FacebookUtil.logout();
		}
	}


	/**
	 * Any UpdateMessageEvent triggers a new unread-count request.
	 */
	public void onEventMainThread(UpdateMessageEvent event){
		getMessageCount();
	}

	/**
	 * Returns true only for SUCCESS; a user-resolvable error shows the Play Services dialog, any
	 * other error is only logged.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Reads "isfirst" from the "FIRST" preferences; it defaults to true until onResume writes
	 * false.
	 */
	private boolean isFirstApp() {
		SharedPreferences sp = getSharedPreferences("FIRST", Context.MODE_PRIVATE);
		boolean isFirst=sp.getBoolean("isfirst", true);
		return isFirst;
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Unread counts are refreshed on every resume, not only at creation.
		getMessageCount();
		// The flag is written false before the mask is shown, so the mask appears on only one
		// resume per set of app data.
		if(isFirstApp()){
			SharedPreferences sp = getSharedPreferences("FIRST", Context.MODE_PRIVATE);  
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isfirst", false);
			editor.commit();	
			mImgMask.setVisibility(View.VISIBLE);
		}
		// A pending update is installed only when is_show_up is "1" and a path is present; both
		// keys are reset afterwards so the next resume does not install again, while path is kept
		// for onActivityResult.
		SharedPreferences sp = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);  
		String is_show_up = sp.getString("is_show_up", "0");
		String is_show_up_path = sp.getString("is_show_up_path", "");
		if(is_show_up.equals("1") && !TextUtils.isEmpty(is_show_up_path)){
			path = sp.getString("is_show_up_path", "");
			AndroidUtils.installApk(this, path);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("is_show_up", "0");
			editor.putString("is_show_up_path", "");
			editor.commit();	
		}
	}
	
	/**
	 * Returns 0 before the pager has been bound.
	 */
	public int getCurTabSelectIndex() {
		if (mPager == null) {
			return 0;
		}
		return mPager.getCurrentItem();
	}
	
	/**
	 * Index 1 is the car map tab.
	 */
	public boolean isSelectMyCar() {
		return getCurTabSelectIndex() == 1 ? true : false;
	}

	RereshMyCarsReciver mRereshCarsReceiver;
	private String path;
	
	/** 注册接受广播事件 */
	private void registerReciver() {
		// On the first call a new receiver is created; it is registered for the car-list broadcast
		// action.
		if (mRereshCarsReceiver == null) {
			mRereshCarsReceiver = new RereshMyCarsReciver();
		} else {
			unregisterReceiver(mRereshCarsReceiver);
			// 注销广播接收者
			mRereshCarsReceiver = null;
		}
		registerReceiver(mRereshCarsReceiver, new IntentFilter("com.tordalia.cars.receiver"));
	}

	@Override
    protected void onRestart() {
	    super.onRestart();
    }
	
	/**
	 * Reloads the car list without a progress HUD.
	 */
	public void onEventMainThread(NoticeRefreshDataEvent event) {
		getMyCar(false);
	}

	/**
	 * 读取车辆信息
	 */
	private void getMyCar(boolean isShowDialog) {
		// The HUD uses the request name as its key; isShowDialog is also handed to netPost, and
		// uiFinish later reads msg.object as a Boolean for this request.
		if (isShowDialog) {
			showProgressHUD("", "availableObjList");
		}
		netPost("availableObjList", PackagePostData.availableObjList(), AvailableObjListBean.class,isShowDialog );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the EventBus registration and both receiver registrations made in onCreate.
		EventBus.getDefault().unregister(this);
		if (mRereshCarsReceiver != null) {
			unregisterReceiver(mRereshCarsReceiver);
			mRereshCarsReceiver = null;
		}

        if(mBroadcastReceiver != null){
            unregisterReceiver(mBroadcastReceiver);
        }
	}

	/**
	 * 全局广播接收
	 */
	private class RereshMyCarsReciver extends BroadcastReceiver {
		// 需要在mainactivity中接收
		@Override
		public void onReceive(Context context, Intent intent) {
				Logs.d(MainTabActivity.this.TAG, "onReceive RereshMyCarsReciver----");
				// Reloads silently, without the progress HUD.
				getMyCar(false);

		}

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Car-list reply: keeps cars whose lpno is not the empty string (a null lpno is kept),
		// saves them as JSON under "mycars", picks the default car and posts the change events.
		if ("availableObjList".equals(msg.threadName)) {
			AvailableObjListBean doResourceConfig = (AvailableObjListBean) msg.responsebean;
			ArrayList<CarInfo> allcar = doResourceConfig.detail.privateList;
			ArrayList<CarInfo> validCar = new ArrayList<CarInfo>();
			SharedPreferences sp = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor edit = sp.edit();

			// A null or empty list leaves validCar empty, which takes the clearing branch below.
			if (allcar != null && allcar.size() > 0) {
				validCar.clear();
				for (int i = 0; i < allcar.size(); i++) {
					if(!"".equals(allcar.get(i).lpno)){
						validCar.add(allcar.get(i));
					}
				}
			}

			if (validCar.size() > 0) {
				edit.putString("mycars", OFJsonUtil.getJsonFromObject(validCar));
				edit.commit();
				//设置默认车
				CarInfo defaultCar = null;
				int defaultPrivIndex = 0;
				// With no stored default id the first car becomes the default.
				if (TextUtils.isEmpty(MyApplication.getPref().defaultPrivObjId)) {
					defaultCar = validCar.get(0);
				} else {
					// The loop does not stop at a match, so if two cars share the stored objId the
					// later one wins; with ids A, B, C and stored B the index is 1.
					for (int i = 0; i < validCar.size(); i++) {
						CarInfo carInfo = validCar.get(i);
						if (MyApplication.getPref().defaultPrivObjId.equals(carInfo.objId)) {
							defaultCar = carInfo;
							defaultPrivIndex = i;
						}
					}
				}
				// 保存的默认车已不在列表中时使用第一辆车
				if (defaultCar == null) {
					defaultCar = validCar.get(0);
					defaultPrivIndex = 0;
				}
				
				MyApplication.setDefaultCar(defaultCar);
				edit.putInt("defaultPrivIndex", defaultPrivIndex);
				// A null objId is saved as an empty string.
				edit.putString("defaultPrivObjId",defaultCar.objId ==null ? "" : defaultCar.objId);
				edit.commit();
			} else {
				// No valid cars: the stored list and the default car are both cleared.
				edit.putString("mycars", null);
				edit.commit();
				MyApplication.setDefaultCar(null);
			}
			CarInfo defaultCar = MyApplication.getDefaultCar();

			// Both events are posted whether or not any car was found, so listeners always see the
			// new state.
			EventBus.getDefault().post(new UpdateCarInfoFirstEvent(false));
			EventBus.getDefault().post(new UpdateCarChangeEvent());
		}else if ("getNewMsgCount".equals(msg.threadName)) {
			// Unread-count reply: msgTypes and count are parallel lists, so count needs at least
			// as many entries as msgTypes, and each count must parse with Integer.valueOf.
			Integer[] messageTypes = DNAMessageType.getTypes();
			GetNewMsgCountBean doResourceConfig = (GetNewMsgCountBean) msg.responsebean;
			List<String> category = doResourceConfig.detail.msgTypes;
			List<String> count = doResourceConfig.detail.count;
			if (MyApplication.messageCounts == null) {
				MyApplication.messageCounts = new HashMap<String, Integer>();
			}
			// Counts are merged into the app-wide map; types absent from this reply keep their
			// earlier values.
			for (int i = 0; i < category.size(); i++) {
				MyApplication.messageCounts.put(category.get(i), Integer.valueOf(count.get(i)));
			}
			
			
			int total = 0;
			// Only the types listed by DNAMessageType are summed; with counts {"1":2,"5":3} and
			// types [1,2] the total is 2, so the broadcast is sent.
			for (int i = 0; i < messageTypes.length; i++) {
				String type = String.valueOf(messageTypes[i]);
				if (MyApplication.messageCounts.get(type) != null) {
					total = total + MyApplication.messageCounts.get(type);
				}
			}
			if (total > 0) {
				sendBroadcast(new Intent("com.tordalia.msg.receiver"));
			}
		}
		// The base class handling runs after this screen's own handling.
		super.uiSuccess(msg);

	}

	@Override
	public void uiError(OFNetMessage msg) {
		// A failed car-list request is treated like an empty list; failed unread-count requests
		// are not handled here.
		if ("availableObjList".equals(msg.threadName)) {
			SharedPreferences sp = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("mycars", null);
			edit.commit();
			MyApplication.setDefaultCar(null);
			EventBus.getDefault().post(new UpdateCarInfoFirstEvent(false));
			EventBus.getDefault().post(new UpdateCarChangeEvent());
		}
		
	}

	// 按两次退出
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // First back press shows a toast, sets the flag and returns false; a 2000 ms delayed task
        // clears the flag, so a second press within two seconds calls AppExit.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (doubleBackToExit) {
                ActivityStack.getActivityManager().AppExit();
                return true;
            }
            doubleBackToExit = true;
            Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExit = false;
                }
            }, 2000);
            return false;
        }
        return super.onKeyUp(keyCode, event);
	}

	/**
	 * Used only by showSerContactOutofdateDialog; the other dialog methods build their own local
	 * dialog.
	 */
	OFAlertDialog dialog;
	
	/**
	 * 提示并跳转到添加车辆或车辆编辑页面
	 * 
	 * @param messageId 提示内容
	 */
	public void showSkipDialog(final int messageId,final boolean vehicleEdit,final Object object) {
		// Positive button: without vehicleEdit, the no-vehicle message opens car add and any other
		// message opens plate setup with the default car's fields passed via the "carInfo"
		// transfer key, falling back to car add when there is no default car; with vehicleEdit, a
		// non-null object is sent as JSON to the basic edit screen.
		OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(messageId);
		dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!vehicleEdit) {
					if(messageId==R.string.condition_index_notice_no_vehicle){
						Intent intent = new Intent(MainTabActivity.this, CarAddActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(MainTabActivity.this, CarSetNoActivity.class);
						VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
						CarInfo defaultCar = MyApplication.getDefaultCar();
						if (defaultCar == null) {
							intent = new Intent(MainTabActivity.this, CarAddActivity.class);
							startActivity(intent);
						}else{
							vehicle.objId = defaultCar.objId;
							vehicle.isbind = String.valueOf(defaultCar.isBind);
							vehicle.lpno = defaultCar.lpno;
							vehicle.idName = defaultCar.idName;
							MyApplication.putToTransfer("carInfo", vehicle);
							startActivity(intent);
						}
					}
				}else{
					if (object!=null) {
						VehiclePropertyBean.BasicProperty property = (VehiclePropertyBean.BasicProperty) object;
						String json = OFJsonUtil.getJsonFromObject(property);
						Intent intent = new Intent(MainTabActivity.this, MyVehcileBasicEdit.class);
						intent.putExtra("json", json);
						startActivity(intent);
					}
				}
			}
		});
		dialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new View.OnClickListener() {
	           @Override
	            public void onClick(View v) {
	              if(dialog.isShowing()){
	            	  dialog.dismiss();
	              }
	            }
	        });
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	public void showHabitDialog(String message,final boolean addcar) {
		// With addcar false the positive button opens car add; with addcar true it opens plate
		// setup for the default car, or car add when there is none.
		OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!addcar) {					
						Intent intent = new Intent(MainTabActivity.this, CarAddActivity.class);
						startActivity(intent);
				}else{
					Intent intent = new Intent(MainTabActivity.this, CarSetNoActivity.class);
					VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
					CarInfo defaultCar = MyApplication.getDefaultCar();
					if (defaultCar == null) {
						intent = new Intent(MainTabActivity.this, CarAddActivity.class);
						startActivity(intent);
					}else{
						vehicle.objId = defaultCar.objId;
						vehicle.isbind = String.valueOf(defaultCar.isBind);
						vehicle.lpno = defaultCar.lpno;
						vehicle.idName = defaultCar.idName;
						MyApplication.putToTransfer("carInfo", vehicle);
						startActivity(intent);
					}
				}
			}
		});
		dialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new View.OnClickListener() {
	           @Override
	            public void onClick(View v) {
	              if(dialog.isShowing()){
	            	  dialog.dismiss();
	              }
	            }
	        });
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	public void showSerContactOutofdateDialog() {
		// Built once and then reused; the positive button opens the payment package list for the
		// default car and does nothing when there is no default car.
		if (dialog==null) {
			dialog = new OFAlertDialog(this);
			dialog.setTitles(R.string.notice);
			dialog.setMessage(R.string.issercontactoutofdate);
			dialog.setPositiveButton(getString(R.string.outofdate_msg1));
			dialog.setNegativeButton(getString(R.string.outofdate_msg2));
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CarInfo defaultCar = MyApplication.getDefaultCar();
					if (defaultCar == null) {
						return;
					}
					Intent intent = new Intent(MainTabActivity.this,PaymentPackageListActivity.class);
					intent.putExtra("vehicleId",defaultCar.objId );
					intent.putExtra("lpno",defaultCar.lpno );
					startActivity(intent);
				}
			});
		}
		if(!dialog.isShowing()){
			dialog.show();
		}
	}


	/**
	 * The titles come from the tab_name array and getCount returns its length, which must stay at
	 * 4 because getItem indexes the four-slot datas array.
	 */
	class TabAdapter extends FragmentPagerAdapter {

		/**
		 * 标签内容
		 */
		private String[] CONTENT = getResources().getStringArray(R.array.tab_name);

		/**
		 * The four fragments are created here, once, and stored in datas; instantiateItem replaces
		 * them with the fragments the pager actually shows, including restored ones. The tab click listener
		 * and uiFinish cast datas entries by index, so the order home, map, statistics, me must
		 * match the addTab order in onCreate.
		 */
		public TabAdapter(FragmentManager fm) {
			super(fm);
			datas[0] = new MainHomeFragment();
			datas[1] = new MyCarMapFragment();
			datas[2] = new CarDataFragment();
			datas[3] = new PersonCenterFragment();

		}

		@Override
		public String getPageTitle(int position) {
			return CONTENT[position];
		}

		@Override
		public Fragment getItem(int position) {
			return datas[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a restore the FragmentManager may return an existing fragment instead of
			// calling getItem, so datas is updated to the instance actually shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			datas[position] = fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every page as changed.
			return PagerAdapter.POSITION_NONE;
		}
	}
	
	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// After the car-list request completes, the home fragment is refreshed with the Boolean
		// carried in msg.object.
		if ("availableObjList".equals(msg.threadName)) {
			if (datas[0] != null) {
				((MainHomeFragment) datas[0]).initData((Boolean) msg.object);
			}
		}
	}

	private ImageView mImgMask;
	

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		Log.d("test app launch", ""+System.currentTimeMillis());
		// On the first focus only, an "index" extra selects a tab and a "Data" extra of 0 or 1
		// selects the statistics inner page and posts the matching refresh; index 2 with Data 1
		// shows the weekly page and posts UpdateWeekPoints.
		if (hasFocus && isFirst) {
			Log.d("launch app time", "launch app time "+Utils.getNowTime());
			isFirst = false;
			Intent intent = getIntent();
			int index = intent.getIntExtra("index",-1);
			if(-1!=index){
				mPager.setCurrentItem(index);
				int Data = intent.getIntExtra("Data",-1);
				if(Data==1){
					((CarDataFragment)datas[2]).getIndicator().setCurrentItem(1);
					EventBus.getDefault().post(new UpdateWeekPoints());
				}
				if(Data==0){
					((CarDataFragment)datas[2]).getIndicator().setCurrentItem(0);
					EventBus.getDefault().post(new UpdateDataPoints());
				}
			}else {
				// Without daily attendance, a key is built from userId plus today's midnight in
				// milliseconds in the default time zone; userId 42 and midnight T give key "42T",
				// and the key is written as its own value.
				if (!"true".equals(MyApplication.getPref().hasDailyAttendence)) {
					SharedPreferences sp = UserPrefenrence.getSharedPreferences(MainTabActivity.this);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					long finishTime = 0;
					try {
						// If parsing fails, finishTime stays 0 and the key becomes the userId
						// followed by "0".
						Date date = sdf.parse(TimeUtil.getNowTime("yyyy-MM-dd"));
						finishTime = date.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					boolean hasSigned = "0".equals(sp.getString(MyApplication.getPref().userId+String.valueOf(finishTime), "0"));
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(MyApplication.getPref().userId+String.valueOf(finishTime), MyApplication.getPref().userId+String.valueOf(finishTime));
					editor.commit();
				}
			}
		}
	}
	
	@Override 
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent); 
	}

	/**
	 * 读取新的消息
	 */
	public void getMessageCount() {
		// The reply arrives in uiSuccess under the name "getNewMsgCount".
		netPost("getNewMsgCount", PackagePostData.getNewMsgCount(MyApplication.getPref().userId, DNAMessageType.getStringParams()), GetNewMsgCountBean.class);
	}
	/**
	 * 设置tab不可见
	 */
	public void setTabInVisible() {
		if(mIndicator !=null){
			// new Handler() binds to the calling thread's looper, so the post runs after the
			// current message on that thread.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					mIndicator.setVisibility(View.GONE);
				}
			});
		}
	}
	/**
	 * 设置tab可见
	 */
	public void setTabVisible() {
		if(mIndicator !=null){
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					mIndicator.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1002 with RESULT_OK installs the APK at the path saved in onResume.
		if (requestCode==1002 && resultCode==RESULT_OK) {
			AndroidUtils.installApk(this, path);
		}
	}

	/**
	 * 打印屏幕信息
	 */
	public static void getScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float Density = dm.density;//Density 密度因子  
		float Height = dm.heightPixels;//Height 高度像素  
		float Width = dm.widthPixels;//Width 宽度像素  
		float dpHeight = dm.heightPixels/Density;//dpHeight 高度dp
		float dpWidth = dm.widthPixels/Density;//dpWidth 宽度dp  
		Log.e("test", "Density:"+Density);
		Log.e("test", "heightPixels:"+Height);
		Log.e("test", "widthPixels:"+Width);
		Log.e("test", "dpHeight:"+dpHeight);
		Log.e("test", "dpWidth:"+dpWidth);
		
		activity.getWindowManager().getDefaultDisplay();
		Log.e("test", "screenSize:"
		          +(activity.getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK));
	}

}
