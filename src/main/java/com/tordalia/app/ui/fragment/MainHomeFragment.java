/*
 * Builds the home tab of a vehicle app: a looping news banner, current-city weather, a vehicle
 * condition score, a driving habit score, four driving-behavior counters for today, and shortcut
 * tiles. Requests go out through netPost under a name string, and uiSuccess and uiError dispatch
 * on that same name to update views and fields. Requests are triggered from onActivityCreated,
 * from city changes reported by LocManager, from EventBus events and from the action bar's car
 * picker. curCarInfo, mCityName, examResultType and examScore are shared between requests,
 * responses and click handlers. onCreateView must bind the layout before onActivityCreated looks
 * up views, and teardown in onDestroyView and onDestroy undoes that binding and all registrations.
 */
package com.tordalia.app.ui.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CheckDrivingBehaviorCondBean;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.tordalia.app.bean.FirstPageDataBean;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.GetSelectMobilePhoneBean;
import com.tordalia.app.bean.GetVehicleDrivingBehaviorScoreBean;
import com.tordalia.app.bean.GetVehicleRestBean;
import com.tordalia.app.bean.NewWeatherBean;
import com.tordalia.app.bean.SerContactOutOfDateBean;
import com.tordalia.app.bean.UserBanner;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.event.HomeBehaviorEvent;
import com.tordalia.app.event.UpdateDetectionEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.ActivityInfoDetailsActivity;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.FriendsListActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.MyPointsActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.RewardGridActivity;
import com.tordalia.app.ui.activity.SosPositionListActivity;
import com.tordalia.app.ui.activity.WifiManageActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the two action-bar callback interfaces and hands itself to the action bar through
 * showCar and setBarCar; actionCarItem receives a picked car.
 */
public class MainHomeFragment extends BaseFragment implements IActionBarCarItem, IActionCarBtn {
    public CityTreeByCurrentCityBean.Detail detail;
    private ViewPager             mViewPager;
    private LoopCirclePageIndicator mIndicator;
    private NewsPagerAdapter      mNewsPagerAdapter;
    /**
     * Raw news items from the cmsHomePage4zt response, in server order.
     */
    private ArrayList<CmsHomePage4ztBean.NewInfo> mNewInfoList = new ArrayList<CmsHomePage4ztBean.NewInfo>();
    /**
     * Padded copy of mNewInfoList that the banner adapter actually displays; rebuilt by updateNews
     * on every refresh.
     */
    private ArrayList<CmsHomePage4ztBean.NewInfo> mNewInfoListSource = new ArrayList<CmsHomePage4ztBean.NewInfo>();
    private LinearLayout              main_home_car_vhr,main_home_car_ubi,main_home_shake_navi;
    private TextView                  ubi_score;
    /**
     * Mirror of the "market" entry of mMapColumnData, refilled in place so the list object stays
     * the same.
     */
    private List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> mMarketColumnData;
    /**
     * examResultType and examScore come from setConditionValues or an UpdateDetectionEvent and are
     * read when the condition tile is tapped; currentCityId is sent by getVehicleRest, with an
     * empty value replaced by "".
     */
    String                            examResultType,  examScore, currentCityId;
    /**
     * Car whose objId is sent by the first-page, exam, score and contract requests; reloaded from
     * the default car on initData and UpdateCarInfoFirstEvent, or set to the picked car in
     * actionCarItem.
     */
    private CarInfo                    curCarInfo;
    /**
     * Root of the inflated home layout; every findViewById in onActivityCreated searches it, so
     * onCreateView must have run first.
     */
    private View mFootView;
    /**
     * The four shortcut tiles below are filled in by ButterKnife.bind in onCreateView and cleared
     * by unbinder.unbind in onDestroyView.
     */
    @BindView(R.id.ll_trips)
    LinearLayout mLlTrips;
    @BindView(R.id.ll_rewards)
    LinearLayout mLlRewards;
    @BindView(R.id.ll_wifi)
    LinearLayout mLlWifi;
    @BindView(R.id.ll_friend)
    LinearLayout mLlFriend;
    Unbinder unbinder;

    /**
     * Handles taps on the four shortcut tiles, each guarded by its own precondition before an
     * activity is started.
     */
    @OnClick({R.id.ll_friend, R.id.ll_rewards, R.id.ll_trips, R.id.ll_wifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_friend:
                // The username is compared ignoring case, so any casing of "demo" gets the sign-in
                // prompt instead of the friends list.
                if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                    startActivity(new Intent(getActivity(), FriendsListActivity.class));
                } else {
                    showDemoDialog();
                }
                break;
            case R.id.ll_rewards:
                RewardGridActivity.gotoReardGridAy(getContext());
                break;
            case R.id.ll_trips:
                // A null list and an empty list both count as having no car, and both show the
                // add-car prompt.
                if (MyApplication.getPref().privateCars == null||MyApplication.getPref().privateCars.size()==0) {
                    ((MainTabActivity) getActivity()).showSkipDialog(R.string.has_not_add_car, false, null);
                } else {
                    startActivity(new Intent(getActivity(), CarHistoryListActivity.class));
                }
                break;
            case R.id.ll_wifi:
                // The wifi tile first needs a default car, then a non-demo account.
                if(MyApplication.getDefaultCar()==null){
                    Utils.showNoCarDialog(getActivity());
                } else {
                    if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                        Intent intent = new Intent(getActivity(), WifiManageActivity.class);
                        // The vehicleId extra carries the default car's objId; the default car was
                        // already checked non-null just above.
                        intent.putExtra("vehicleId", MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId);
                        startActivity(intent);
                    } else {
                        Utils.showDemoDialog(getActivity());
                    }
                }
                break;
            default:
        }
    }

    /**
     * Shows a notice dialog with caller-chosen message and button texts; the positive button opens
     * CarAddActivity, and the negative button dismisses the dialog only while it is showing.
     */
    public void showAddCarPopup(int messageId, int PositiveId, int NegativeId) {
        final OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setBtnAllCaps(false);
        dialog.setTitles(R.string.notice);
        dialog.setMessage(messageId);
        dialog.setPositiveButton(PositiveId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CarAddActivity.class));
            }
        });
        dialog.setNegativeButton(NegativeId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the onEventMainThread handlers below receive events; onDestroy
        // unregisters, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the message badge each time the tab comes back, then restarts banner
        // auto-scroll; mIndicator is looked up in onActivityCreated, which runs before the first
        // onResume.
        isShowMessageCount();
        mIndicator.startPagerTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-scroll so it runs only while the fragment is resumed, matching
        // startPagerTask in onResume.
        mIndicator.stopPagerTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location listener, EventBus registration and both receivers; the receivers
        // were registered on the host activity, so they are unregistered there as well.
        if (mLocationChangeListener != null) {
            LocManager.getInstance().removeLocationChangeListener(mLocationChangeListener);
        }
        EventBus.getDefault().unregister(this);
        if (mMsgReciver != null) {
            getActivity().unregisterReceiver(mMsgReciver);
            mMsgReciver = null;
        }
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Receiver for the app's message broadcast; null when not registered.
     */
    MyMsgReciver         mMsgReciver;

    /**
     * Unregisters any earlier instance before registering a new one, so repeated calls never leave
     * two receivers on the activity.
     */
    private void registerReciver() {
        if (mMsgReciver != null) {
            getActivity().unregisterReceiver(mMsgReciver);
            mMsgReciver = null;
        }
        mMsgReciver = new MyMsgReciver();
        // Listens only for the action "com.tordalia.msg.receiver"; each such broadcast refreshes
        // the badge count.
        getActivity().registerReceiver(mMsgReciver, new IntentFilter("com.tordalia.msg.receiver"));
    }

    private class MyMsgReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logs.d(TAG, "onReceive isShowMessageCount----");
            isShowMessageCount();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned
        // view; the Unbinder is kept for onDestroyView.
        mFootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        unbinder = ButterKnife.bind(this, mFootView);
        return mFootView;
    }
    public void onEventMainThread(UpdateDetectionEvent updateDetectionEvent) {
        // Only a non-empty score replaces examScore; an empty value keeps the previous one.
        if (!AndroidUtils.isStringEmpty(updateDetectionEvent.scoreValue)) {
            examScore = updateDetectionEvent.scoreValue;
        }
    }
    /**
     * Requests today's behavior counters for the default car; with no default car objId or with
     * either time empty it returns without a request, and the counters keep their current text.
     * The response reaches setFourBehaviorDetail through uiSuccess.
     */
    public void vehicleBehaviorDetail(String startTime, String endTime) {
        String objId = (MyApplication.getDefaultCar() != null ? MyApplication.getDefaultCar().objId : null);
        if (TextUtils.isEmpty(objId)) {
            return;
        }
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }
        netPost("vehicleBehaviorDetail", PackagePostData.vehicleBehaviorDetail(objId, startTime, endTime),
                VehicleBehaviorDetailBean.class);
    }

    /**
     * Writes each of the four counters from the response, showing "--" when a value is null or
     * empty; expects mbean.detail to be present.
     */
    private void setFourBehaviorDetail(VehicleBehaviorDetailBean mbean) {
        if(!TextUtils.isEmpty(mbean.detail.hAccelerateTimes)){
            accelerationText.setText(mbean.detail.hAccelerateTimes);
        }else{
            accelerationText.setText("--");
        }
        if(!TextUtils.isEmpty(mbean.detail.hDecelerateTimes)){
            decelerationText.setText(mbean.detail.hDecelerateTimes);
        }else{
            decelerationText.setText("--");
        }
        if(!TextUtils.isEmpty(mbean.detail.hBrakeTimes)){
            brakesText.setText(mbean.detail.hBrakeTimes);
        }else{
            brakesText.setText("--");
        }
        if(!TextUtils.isEmpty(mbean.detail.hSwerveTimes)){
            turningText.setText(mbean.detail.hSwerveTimes);
        }else{
            turningText.setText("--");
        }
    }
    public void onEventMainThread(HomeBehaviorEvent homeBehaviorEvent) {
        // The date strings are static and set at class load, so they are rebuilt before each
        // request to cover the current day.
        refreshToday();
        vehicleBehaviorDetail(TODAY_START_TIME, TODAY_END_TIME);
    }
    /**
     * Rebinds the action bar to the current car, reloads curCarInfo and today's counters; when the
     * event says the car changed, also sets the default service object, checks the contract, and
     * reloads exam, habit score and news.
     */
    public void onEventMainThread(UpdateCarInfoFirstEvent updateCarInfoFirstEvent) {
        mActionBar.showCar(this);
        mActionBar.setCarBtnIcon();
        mActionBar.setBarCar(this);
        curCarInfo = MyApplication.getDefaultCar();
        refreshToday();
        vehicleBehaviorDetail(TODAY_START_TIME, TODAY_END_TIME);
        // Boolean.valueOf accepts a boolean or a String; for a String only "true", in any casing,
        // counts as a change, and null counts as none.
        if (Boolean.valueOf(updateCarInfoFirstEvent.isCarHasChange)) {
            netPost("setDefaultServiceObj", PackagePostData.setDefaultServiceObj(MyApplication.getPref().defaultPrivObjId),
                    OFBaseBean.class);
            if (curCarInfo != null) {
                // checkService reads curCarInfo without a null check, so it is only called once
                // curCarInfo is known to be non-null.
                checkService();
            }
            // The progress indicator is labelled with the same name as the exam request that
            // follows.
            showProgressHUD("", "getLastVehicleExamV1");
            getLastVehicleExam();
            getBehaviorScore();
            getNews();
        }
    }

    private void checkService() {
        // The overdue-contract dialog appears only for a bound car whose contractOverdue is
        // exactly "1".
        if (curCarInfo.isBinded()) {
            if ("1".equals(curCarInfo.contractOverdue)) {
                ((MainTabActivity) getActivity()).showSerContactOutofdateDialog();
            }
        }
    }

    /**
     * Computed once when the class loads and shared by every instance; it stays on that day until
     * refreshToday runs. The start and end strings span the whole day, from "yyyy-MM-dd 00:00:00"
     * to "yyyy-MM-dd 23:59:59".
     */
    private static String TODAY = TimeUtil.getNowTime("yyyy-MM-dd");
    private static String TODAY_START_TIME = TODAY+" 00:00:00";
    private static String TODAY_END_TIME = TODAY+" 23:59:59";

    /**
     * Rebuilds all three date strings from the current time; each caller runs it right before
     * vehicleBehaviorDetail so the request window is today, not the load day.
     */
    private static void refreshToday() {
        TODAY = TimeUtil.getNowTime("yyyy-MM-dd");
        TODAY_START_TIME = TODAY+" 00:00:00";
        TODAY_END_TIME = TODAY+" 23:59:59";
    }
    /**
     * The four behavior counters below are bound by ButterKnife and written only by
     * setFourBehaviorDetail.
     */
    @BindView(R.id.accelerationText)
    TextView               accelerationText;
    @BindView(R.id.decelerationText)
    TextView               decelerationText;
    @BindView(R.id.brakesText)
    TextView               brakesText;
    @BindView(R.id.turningText)
    TextView               turningText;
    /**
     * Connectivity receiver registered in onActivityCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver    mBroadcastReceiver;
    private final String       ACTION_CONNECTIVITY_CHANG = "android.net.conn.CONNECTIVITY_CHANGE";
    private TextView           tvTitle;

    private LinearLayout home_weather_ll, llCarCondition;
    public String        mCityName;

    private ImageView weather_img;
    private TextView  weather_num, weather_rest;
    /**
     * Column data from the dynamicDisplayColumn response, keyed by columnType; a later entry with
     * the same type replaces an earlier one.
     */
    private Map<String, List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean>> mMapColumnData;
    private List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> mToolBarColumnData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets up the action bar and title first, then both receivers, then views and listeners,
        // and only then sends the column request and adds the location listener, so everything
        // they touch already exists.
        super.onActivityCreated(savedInstanceState);
        initPrepareParam();
        registerReciver();
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction().equals(ACTION_CONNECTIVITY_CHANG);
            }
        };
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ACTION_CONNECTIVITY_CHANG);
        // Registered on the host activity, so it lives until onDestroy unregisters it.
        getActivity().registerReceiver(mBroadcastReceiver, iFilter);

        // The left action-bar button is repurposed as an SOS shortcut that opens
        // SosPositionListActivity.
        mActionBar.setMargin(0);
        mActionBar.getLeftBtn().setImageResource(R.drawable.icon_sos);
        mActionBar.getLeftBtn().setVisibility(View.VISIBLE);
        mActionBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SosPositionListActivity.class);
                startActivity(intent);
            }
        });
        mActionBar.setCarImage(R.drawable.home_nav_btn_car_change);
        mActionBar.setRightImageBackground();
        mActionBar.setmCarBtnBackground();

        setTitles(getString(R.string.menu_firstpage));
        // These collections are created before getDynamicDisplayColumn is sent below, because the
        // dynamicDisplayColumn branch of uiSuccess writes into them.
        mMapColumnData = new HashMap<String, List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean>>();
        mToolBarColumnData = new ArrayList<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean>();
        mMarketColumnData = new ArrayList<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean>();

        home_weather_ll = (LinearLayout) mFootView.findViewById(R.id.home_weather_ll);
        llCarCondition = (LinearLayout) mFootView.findViewById(R.id.main_home_car_condition);
        weather_img = (ImageView) mFootView.findViewById(R.id.weather_img);
        weather_num = (TextView) mFootView.findViewById(R.id.weather_num);
        weather_rest = (TextView) mFootView.findViewById(R.id.weather_rest);

        main_home_car_ubi = (LinearLayout) mFootView.findViewById(R.id.main_home_car_ubi);
        main_home_car_vhr = (LinearLayout) mFootView.findViewById(R.id.main_home_car_vhr);
        main_home_shake_navi = (LinearLayout) mFootView.findViewById(R.id.main_home_shake_navi);
        ubi_score = (TextView) mFootView.findViewById(R.id.ubi_score);

        // One listener serves the habit, condition and points tiles and dispatches on the tapped
        // view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.main_home_car_ubi:
                        // The habit tile needs at least one private car; otherwise the add-car
                        // prompt is shown.
                        if (MyApplication.getPref().privateCars == null||MyApplication.getPref().privateCars.size()==0) {
                            ((MainTabActivity) getActivity()).showSkipDialog(R.string.has_not_add_car, false, null);
                        }  else {
                            Intent intent = new Intent(getActivity(), CarHabitActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.main_home_car_vhr:
                        if (MyApplication.getPref().privateCars == null||MyApplication.getPref().privateCars.size()==0) {
                            ((MainTabActivity) getActivity()).showSkipDialog(R.string.has_not_add_car, false, null);
                        }  else {
                            // The condition tile needs a car, then a bound default car, then
                            // examResultType "1"; only then does DetectionActivity open with
                            // examScore, and any other result type shows a no-data toast.
                            if (!MyApplication.getDefaultCar().isBinded()) {
                                ((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_bind_vehicle, false, null);
                            } else {
                                if("1".equals(examResultType)){
                                    Intent intent = new Intent(getActivity(), DetectionActivity.class);
                                    intent.putExtra("scoreValue", examScore);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.no_vehicle_data), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    case R.id.main_home_shake_navi:
                        Intent navIntent = new Intent(getActivity(), MyPointsActivity.class);
                        startActivity(navIntent);
                        break;
                    default:
                        break;
                }
            }
        };
        main_home_car_ubi.setOnClickListener(listener);
        main_home_car_vhr.setOnClickListener(listener);
        main_home_shake_navi.setOnClickListener(listener);

        mViewPager = (ViewPager) mFootView.findViewById(R.id.view_pager);
        mIndicator = (LoopCirclePageIndicator) mFootView.findViewById(R.id.indicatir);
        // The page-change listener only logs the selected position and has no effect on state.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.d("mainhome_test", "" + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sends an empty first argument and LocManager's province as the second; the response
        // fills mMapColumnData and mMarketColumnData.
        getDynamicDisplayColumn("", LocManager.getInstance().getProvince());
        // View outlines exist only from API 21, which is also why CircleOutlineProvider carries a
        // TargetApi annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            llCarCondition.setOutlineProvider(new CircleOutlineProvider());
            mLlWifi.setOutlineProvider(new CircleOutlineProvider());
            mLlFriend.setOutlineProvider(new CircleOutlineProvider());
            mLlRewards.setOutlineProvider(new CircleOutlineProvider());
            mLlTrips.setOutlineProvider(new CircleOutlineProvider());
        }
        // From here on, each city change from LocManager triggers firstPageData and a weather
        // request.
        LocManager.getInstance().addLocationChangeListener(mLocationChangeListener);

    }

    /**
     * Keeps the title view, makes the right button open MessageTypeActivity, shows the car
     * selector, and stores the screen size in MyApplication's static fields for other code to
     * read.
     */
    private void initPrepareParam() {

        tvTitle = getTitlesView();

        setRightImageBtn(R.drawable.icon_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageTypeActivity.class);
                startActivity(intent);

            }
        });
        mActionBar.showCar(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        MyApplication.screenHeight = dm.heightPixels;
        MyApplication.screenWidth = dm.widthPixels;

    }

    private void getDynamicDisplayColumn(String provinceCode, String cityCode) {
        // The progress indicator and the request share the name "dynamicDisplayColumn".
        showProgressHUD("", "dynamicDisplayColumn");
        netPost("dynamicDisplayColumn", PackagePostData.appDynamicDisplayColumn(provinceCode, cityCode), DynamicDisplayColumnBean.class);
    }


    /**
     * Chooses the operator ids for the news request: the default car's vspId and authId when there
     * is a car, otherwise the ones saved in prefs. Only an empty string triggers the prefs
     * fallback, and a null value is sent as is.
     */
    private void getNews() {
        String vspId = "";
        if(MyApplication.getDefaultCar()==null){
            vspId = MyApplication.getPref().operatorCorpId;
        } else {
            vspId = MyApplication.getDefaultCar().vspId;
        }
        if("".equals(vspId)){
            vspId=MyApplication.getPref().operatorCorpId;
        }
        String operatorDeptId = "";
        if(MyApplication.getDefaultCar()!=null){
            operatorDeptId=MyApplication.getDefaultCar().authId;
        } else {
            operatorDeptId=MyApplication.getPref().operatorDeptId;
        }
        if("".equals(operatorDeptId)){
            operatorDeptId=MyApplication.getPref().operatorDeptId;
        }
        // brandId comes from curCarInfo while objId comes from the default car, so after
        // actionCarItem picks another car the two can refer to different cars.
        netPost("cmsHomePage4zt", PackagePostData.cmsCarouselFigureV1(vspId, operatorDeptId,
                curCarInfo != null ? curCarInfo.brandId : "", MyApplication.getDefaultCar() != null ? MyApplication.getDefaultCar().objId : ""), CmsHomePage4ztBean.class);
    }
    private void firstPageData(){
        // With no current car, objId is sent as an empty string.
        String objId = (curCarInfo == null ? "" : curCarInfo.objId);
        // A city name already set, for example by the location listener, wins; otherwise the name
        // saved in prefs is used, and failing that an empty string.
        if (TextUtils.isEmpty(mCityName)) {
            if (!TextUtils.isEmpty(mPres.cityName)) {
                mCityName = mPres.cityName;
            } else {
                mCityName = "";
            }
        }
        netPost("firstPageData", PackagePostData.firstPageData("", mCityName, MyApplication.getPref().userId, objId), FirstPageDataBean.class);
    }
    /**
     * Reacts to LocManager city changes by storing the new name and reloading the first-page data
     * and weather for it.
     */
    LocManager.LocationChangeListener mLocationChangeListener = new LocManager.LocationChangeListener() {

        @Override
        public void cityChange(String nowCityName) {
            mCityName = nowCityName;
            firstPageData();
            getWeatherAndWashIndex();
        }

    };
    /**
     * 获取当前城市天气
     */
    private void getWeatherAndWashIndex() {
        // Without a city name no weather request is sent, and the weather views keep their current
        // content.
        if (TextUtils.isEmpty(mCityName) ) return;
        netPost("getWeatherAndWashIndex",PackagePostData.getCityCurrentWeather(mCityName), NewWeatherBean.class);
    }

    /**
     * 获取限行状况
     */
    private void getVehicleRest() {
        // An empty or null currentCityId is sent as "", and the city name is sent alongside it.
        netPost("getVehicleRest", PackagePostData.getVehicleRest(TextUtils.isEmpty(currentCityId) ? "" : currentCityId, mCityName),
                GetVehicleRestBean.class);
    }

    private void getLastVehicleExam() {
        // Skipped when there is no current car or its objId is empty; the response reaches
        // setConditionValues through uiSuccess or uiError.
        String objId = (curCarInfo == null ? "" : curCarInfo.objId);
        if (TextUtils.isEmpty(objId)) {
            return;
        }
        netPost("getLastVehicleExamV1", PackagePostData.getLastVehicleExamV1(objId), GetLastVehicleExamV1Bean.class);
    }

    private void getBehaviorScore() {
        // Skipped without a current car objId; the score in the response is rounded down for
        // display by setHabitScore.
        String objId = (curCarInfo == null ? "" : curCarInfo.objId);
        if (TextUtils.isEmpty(objId)) {
            return;
        }
        netPost("getVehicleUBIScore", PackagePostData.getVehicleDrivingBehaviorScore(objId, MyApplication.getPref().userId),
                GetVehicleDrivingBehaviorScoreBean.class);
    }

    /**
     * Sends the user and default-car ids, with "" when there is no default car; the uiSuccess
     * branch opens the habit screen, shows a dialog or shows a toast depending on the reply.
     */
    private void checkDrivingBehaviorCond() {
        String objId = (MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId);
        final String data = PackagePostData.checkDrivingBehaviorCond(MyApplication.getPref().userId, objId);
        showProgressHUD("", "checkDrivingBehaviorCond");
        netPost("checkDrivingBehaviorCond", data, CheckDrivingBehaviorCondBean.class);
    }

    private void isShowMessageCount() {
        // A count above zero shows the badge with that number; zero or a negative count hides it.
        int count = MyApplication.getMessageAllCount();
        if (count > 0) {
            mActionBar.setMessageCount(count);
        } else {
            mActionBar.setMessageGone();
        }
    }

    /**
     * Shows the habit score as a whole number rounded down: "87.9" gives 87 and "-0.5" gives -1,
     * while "--", null, empty or unparseable text such as "abc" gives "--".
     */
    private void setHabitScore(String exactScore){
        if("--".equals(exactScore)||TextUtils.isEmpty(exactScore)){
            ubi_score.setText("--");
        }else{
            try{
                float mScore = Float.parseFloat(exactScore);
                int score = (int) Math.floor(mScore);
                String scorez = "" + score;
                ubi_score.setText(scorez);
            } catch (Exception e){
                ubi_score.setText("--");
            }
        }
    }

    /**
     * Copies the exam result into examResultType and examScore and saves both to user prefs; a
     * null argument changes nothing. The score is kept only when the result type is "1", otherwise
     * it becomes "--".
     */
    private void setConditionValues(FirstPageDataBean.GetLastVehicleExamV1 getLastVehicleExamV1) {
        if (getLastVehicleExamV1 == null) {
            return;
        }
        examResultType = getLastVehicleExamV1.examResultType;
        if("1".equals(examResultType)){
            examScore = getLastVehicleExamV1.examScore;
        } else {
            examScore = "--";
        }
        // When the fragment is detached the fields are already updated but nothing is saved,
        // because the prefs need a Context.
        if (getActivity() == null) {
            return;
        }

        SharedPreferences preferences = UserPrefenrence.getSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("task_examScore", examScore);
        editor.putString("task_examResultType", examResultType);
        // commit writes the two keys synchronously on the calling thread before returning.
        editor.commit();
    }

    private UserPrefenrence mPres;

    /**
     * Always reloads prefs and the current car; the network requests go out only while the
     * fragment is added to an activity, because they need one.
     */
    public void initData(boolean isCarInfoFirst) {
        mPres = MyApplication.getPref();
        curCarInfo = MyApplication.getDefaultCar();
        if (this.isAdded()) {
            mCityName = LocManager.getInstance().getCityName();
            firstPageData();
            getBehaviorScore();
            getNews();
            getWeatherAndWashIndex();
        }

    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("firstPageData".equals(netMessage.threadName)) {
            FirstPageDataBean responsebean = (FirstPageDataBean) netMessage.responsebean;
            FirstPageDataBean.GetVehicleRest datarest=responsebean.detail.getVehicleRest;//限号状况

            // 实时车况检测
            if (responsebean.detail.getLastVehicleExamV1 == null) {
                getLastVehicleExam();
            } else {
                setConditionValues(responsebean.detail.getLastVehicleExamV1);
            }

        } else if ("getWeatherAndWashIndex".equals(netMessage.threadName)) {
            NewWeatherBean responsebean = (NewWeatherBean) netMessage.responsebean;
            // The icon and the temperature are each updated only when their field is non-empty, so
            // a partial reply leaves the other view untouched; the temperature is shown with "℃"
            // appended.
            if (!TextUtils.isEmpty(responsebean.detail.code)) {
                weather_img.setImageResource(getWeatherImageNameHL(responsebean.detail.code));
            }
            if (!TextUtils.isEmpty(responsebean.detail.temp)) {
                weather_num.setText(responsebean.detail.temp + "℃");
            }
        } else if ("getVehicleRest".equals(netMessage.threadName)) {
            GetVehicleRestBean responsebean = (GetVehicleRestBean) netMessage.responsebean;
            weather_rest.setText(responsebean.detail.restLicense);
        } else if ("getLastVehicleExamV1".equals(netMessage.threadName)) {
            GetLastVehicleExamV1Bean responsebean = (GetLastVehicleExamV1Bean) netMessage.responsebean;
            setConditionValues(responsebean.detail);

        } else if ("getVehicleUBIScore".equals(netMessage.threadName)) {
            GetVehicleDrivingBehaviorScoreBean responsebean = (GetVehicleDrivingBehaviorScoreBean) netMessage.responsebean;
            setHabitScore(responsebean.detail.exactScore);

        } else if ("dynamicDisplayColumn".equals(netMessage.threadName)) {
            DynamicDisplayColumnBean responsebean = (DynamicDisplayColumnBean) netMessage.responsebean;
            // A reply with no detail or no dataList leaves the column data unchanged.
            if (responsebean.detail == null||responsebean.detail.dataList==null) {
                return;
            }
            List<DynamicDisplayColumnBean.DetailBean.DataListBean> dataList = responsebean.detail.dataList;
            for (DynamicDisplayColumnBean.DetailBean.DataListBean mBean : dataList) {
                if (mBean.columnType != null) {
                    mMapColumnData.put(mBean.columnType, mBean.columnData);
                    // The market list is re-copied on every iteration once a "market" entry
                    // exists, so after the loop it always holds the columnData of the last
                    // "market" entry.
                    if (mMarketColumnData != null && mMapColumnData.get("market")!=null) {
                        mMarketColumnData.clear();
                        mMarketColumnData.addAll(mMapColumnData.get("market"));
                    }
                }
            }

        } else if ("cmsHomePage4zt".equals(netMessage.threadName)) {

            CmsHomePage4ztBean responsebean = (CmsHomePage4ztBean) netMessage.responsebean;
            // The old items are cleared first, so a reply with a null dataList leaves the banner
            // empty rather than stale.
            if (mNewInfoList != null && mNewInfoList.size() > 0) {
                mNewInfoList.clear();
            }
            if (responsebean.detail.dataList != null) {
                if (mNewInfoList == null) {
                    mNewInfoList = new ArrayList<CmsHomePage4ztBean.NewInfo>();
                }
                mNewInfoList.addAll(responsebean.detail.dataList);
            }
            // Demo accounts skip the banner-image request and render the news right away.
            if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                getUserBannerImgs();
            } else {
                updateNews("");
            }
        } else if ("getUserBannerImgs".equals(netMessage.threadName)) {
            UserBanner bean = (UserBanner) netMessage.responsebean;
            updateNews(bean.detail.bannerImgs);
        } else if ("getSelectMobilePhone".equals(netMessage.threadName)) {
            GetSelectMobilePhoneBean responsebean = (GetSelectMobilePhoneBean) netMessage.responsebean;
        } else if ("checkDrivingBehaviorCond".equals(netMessage.threadName)) {
            CheckDrivingBehaviorCondBean checkDrivingBehaviorCondBean = (CheckDrivingBehaviorCondBean) netMessage.responsebean;
            // checkStatus "1" opens the habit screen directly; otherwise checkFlag "1" or "2"
            // opens the habit dialog with false or true, any other non-null flag shows checkResult
            // as a toast, and a null flag does nothing.
            if ("1".equals(checkDrivingBehaviorCondBean.detail.checkStatus)) {
                startActivity(new Intent(getActivity(), CarHabitActivity.class));
                return;
            }
            if (checkDrivingBehaviorCondBean.detail.checkFlag != null) {
                if ("1".equals(checkDrivingBehaviorCondBean.detail.checkFlag)) {
                    ((MainTabActivity) getActivity()).showHabitDialog(checkDrivingBehaviorCondBean.detail.checkResult, false);
                } else if ("2".equals(checkDrivingBehaviorCondBean.detail.checkFlag)) {
                    ((MainTabActivity) getActivity()).showHabitDialog(checkDrivingBehaviorCondBean.detail.checkResult, true);
                } else {
                    showToast(checkDrivingBehaviorCondBean.detail.checkResult);
                }
            }
        }  else if ("vehicleBehaviorDetail".equals(netMessage.threadName)) {
            VehicleBehaviorDetailBean response = (VehicleBehaviorDetailBean) netMessage.responsebean;
            setFourBehaviorDetail(response);
        }
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        // 限行、天气和驾驶行为请求失败时不做提示
        if ("getVehicleRest".equals(netMessage.threadName)
                || "getWeatherAndWashIndex".equalsIgnoreCase(netMessage.threadName)
                || "vehicleBehaviorDetail".equals(netMessage.threadName)) {
            return;
        }
        if ("cmsHomePage4zt".equals(netMessage.threadName)) {
            mNewInfoList.clear();
            getUserBannerImgs();
        } else if ("getUserBannerImgs".equals(netMessage.threadName)) {
            mNewInfoList.clear();
            updateNews("");
        } else if ("getLastVehicleExamV1".equals(netMessage.threadName)) {
            GetLastVehicleExamV1Bean responsebean = (GetLastVehicleExamV1Bean) netMessage.responsebean;
            // 取车况检测上次更新的分数
            setConditionValues(responsebean.detail);
        } else if ("getVehicleUBIScore".equals(netMessage.threadName)) {
            GetVehicleDrivingBehaviorScoreBean responsebean = (GetVehicleDrivingBehaviorScoreBean) netMessage.responsebean;
            // 取UBI评分上次更新的分数
            if (responsebean.detail != null) {
                setHabitScore(responsebean.detail.exactScore);
            }
        }
        // Reached by every name except the three silent ones, after the local handling above.
        super.uiError(netMessage);

    }

    @Override
    public void uiFinish(OFNetMessage netMessage) {
        super.uiFinish(netMessage);
    }

    /**
     * The reply goes to updateNews through uiSuccess, and a failure renders an empty carousel
     * through uiError.
     */
    public void getUserBannerImgs() {
        netPost("getUserBannerImgs", PackagePostData.getUserBannerImg(), UserBanner.class);
    }

    /**
     * 轮播图首尾各补一页，用于循环滚动
     */
    private void updateNews(String imgUrl) {
        // With three items [A, B, C] the source becomes [C, A, B, C, A] and paging starts at index
        // 1, showing A. One item gives [A] and an empty list gives []; ViewPager clamps or ignores
        // the index 1 request in those cases.
        if (mNewInfoListSource == null) {
            mNewInfoListSource = new ArrayList<CmsHomePage4ztBean.NewInfo>();
        } else {
            mNewInfoListSource.clear();
        }

        if (mNewInfoList != null && mNewInfoList.size() > 1) {
            mNewInfoListSource.add(mNewInfoList.get(mNewInfoList.size() - 1));
            mNewInfoListSource.addAll(mNewInfoList);
            mNewInfoListSource.add(mNewInfoList.get(0));
        } else {
            mNewInfoListSource.addAll(mNewInfoList);
        }
        // A new adapter is built on each refresh because the source list was cleared and refilled
        // in place.
        mNewsPagerAdapter = new NewsPagerAdapter(mNewInfoListSource, getActivity());
        mViewPager.setAdapter(mNewsPagerAdapter);
        // Up to 10 pages on each side of the current one are kept alive instead of being destroyed
        // and reinflated.
        mViewPager.setOffscreenPageLimit(10);
        mViewPager.setCurrentItem(1, false);
        mIndicator.setViewPager(mViewPager);
        mIndicator.startPagerTask();
    }

    /**
     * Inflates one view per position; the page key is the view itself, which isViewFromObject
     * checks by identity.
     */
    public class NewsPagerAdapter extends PagerAdapter {

        private ArrayList<CmsHomePage4ztBean.NewInfo> newInfos;
        private Context          context;

        public NewsPagerAdapter(ArrayList<CmsHomePage4ztBean.NewInfo> newInfos, Context context) {
            super();
            this.newInfos = newInfos;
            this.context = context;
        }

        @Override
        public int getCount() {

            return (newInfos != null) ? newInfos.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View bannerLayout = LayoutInflater.from(context).inflate(R.layout.item_for_news_pager, null);
            ImageView newPic = (ImageView) bannerLayout.findViewById(R.id.new_pic);
            // ImageLoader shows the banner_holder drawable while loading, on failure or for an
            // empty URL, through mBrandImgOptions.
            ImageLoader.getInstance().displayImage(newInfos.get(position).largeImgUrl, newPic, mBrandImgOptions);
            newPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The padded copies at either end open the same item as the originals they
                    // duplicate.
                    Intent section = new Intent(getActivity(), ActivityInfoDetailsActivity.class);
                    section.putExtra("newsId", newInfos.get(position).infoId);
                    section.putExtra("menuId", newInfos.get(position).infoTypeId);
                    section.putExtra("statistics", 1);
                    startActivity(section);
                }
            });
            // The view must be added to the container and also returned, so that isViewFromObject
            // matches it and destroyItem can remove it later.
            container.addView(bannerLayout);
            return bannerLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Caches images both in memory and on disk and uses banner_holder for empty, loading and
     * failed states.
     */
    public DisplayImageOptions mBrandImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.banner_holder)
            .showImageOnLoading(R.drawable.banner_holder)
            .showImageOnFail(R.drawable.banner_holder).build();

    @Override
    public void actionCarItem(CarInfo mCarInfo) {
        // The picked car becomes curCarInfo, today's counters are reloaded, and its contract
        // status is checked.
        curCarInfo = mCarInfo;
        refreshToday();
        vehicleBehaviorDetail(TODAY_START_TIME, TODAY_END_TIME);
        isSerContactOutOfDate();

    }

    /**
     * 判断当前车辆服务合同是否过期
     */
    private void isSerContactOutOfDate() {
        // Skipped when there is no current car or its objId is empty.
        String objId = (curCarInfo == null ? "" : curCarInfo.objId);
        if (TextUtils.isEmpty(objId)) {
            return;
        }
        netPost("isSerContactOutOfDate", PackagePostData.isSerContactOutOfDate(objId), SerContactOutOfDateBean.class);
    }

    @Override
    public void onClick() {

    }

    /**
     * 根据天气代码返回对应的天气图标
     */
    public int getWeatherImageNameHL(String weatherStr) {
        int weahterNum = 0;
        try {
            weahterNum = Integer.parseInt(weatherStr);
        } catch (NumberFormatException e) {
            return R.color.trans;
        }
        // Every branch of the switch, default included, assigns resId, so this starting value is
        // never returned.
        int resId = R.drawable.weather23;
        switch (weahterNum) {
            case 0:
            case 1:
            case 2:
            case 25:
            case 37:
            case 38:
            case 39:
                resId = R.drawable.weather07;
                break;
            case 3:
            case 4:
            case 47:
                resId = R.drawable.weather16;
                break;
            case 5:
            case 6:
            case 7:
            case 17:
            case 18:
            case 41:
            case 42:
            case 43:
            case 45:
            case 46:
                resId = R.drawable.weather23;
                break;
            case 8:
            case 9:
            case 10:
                resId = R.drawable.weather17;
                break;
            case 11:
            case 12:
                resId = R.drawable.weather18;
                break;
            case 13:
            case 14:
            case 15:
                resId = R.drawable.weather21;
                break;
            case 16:
                resId = R.drawable.weather22;
                break;
            case 19:
                resId = R.drawable.weather01;
                break;
            case 20:
            case 21:
            case 22:
            case 23:
                resId = R.drawable.weather13;
                break;
            case 24:
                resId = R.drawable.weather05;
                break;
            case 26:
                resId = R.drawable.weather25;
                break;
            case 27:
            case 29:
                resId = R.drawable.weather09;
                break;
            case 28:
            case 30:
                resId = R.drawable.weather08;
                break;
            case 31:
                resId = R.drawable.weather03;
                break;
            case 32:
            case 36:
                resId = R.drawable.weather02;
                break;
            case 33:
            case 34:
                resId = R.drawable.weather04;
                break;
            case 35:
                resId = R.drawable.weather20;
                break;
            case 40:
                resId = R.drawable.weather24;
                break;
            case 44:
                resId = R.drawable.weather14;
                break;
            default:
                // Any code without its own case, such as 48 or -1, gets weather45.
                resId = R.drawable.weather45;
                break;
        }
        return resId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the ButterKnife fields are null, until onCreateView binds a new view.
        unbinder.unbind();
    }

    /**
     * Gives a tile a rounded-rectangle shadow outline inset by a 4dp padding on the left, top and
     * right but reaching the bottom edge, with the same padding as the corner radius and 0.3
     * alpha. A 100x80 px view with an 8 px padding gets the rectangle (8, 8, 92, 80) with radius
     * 8.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class CircleOutlineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            int padding = AndroidUtils.dip2px(getActivity(), 4);
            outline.setRoundRect(padding, padding, view.getWidth() - padding, view.getHeight(), padding);
            outline.setAlpha(0.3f);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The positive button finishes every activity tracked by ActivityStack and then opens
     * NewLoginActivity, so the user starts over at login; the negative button only has a label.
     */
    private void showDemoDialog() {
        final OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setTitles(R.string.notice);
        dialog.setMessage(R.string.Sign_in_now);
        dialog.setNegativeButton(getString(R.string.not_now));
        dialog.setPositiveButton(R.string.Sign_now, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityStack.getActivityManager().finishAllActivity();
                Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
