/*
 * Shows one week of driving statistics for the user's default car and lets the user step back and
 * forward one week at a time. The hidden tv_hideDate holds the current range as
 * "yyyy-MM-dd/yyyy-MM-dd", and every navigation step and event handler reads it from there; date
 * shows the same range as "dd MMM - dd MMM". Each range change calls setMText, then requests fuel
 * figures (vehicleFuelAna4day) and driving-behaviour counts (vehicleBehaviorDetail). Their replies
 * arrive in uiSuccess or uiError, keyed by request name. EventBus events trigger a task-points
 * request or a behaviour refresh, with registration held from onCreate to onDestroy.
 */
package com.tordalia.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.event.UpdateWeekPoints;
import com.tordalia.app.event.VehicleBehaviorDetailEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.YtlMaskActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StatisticsWeekDataFragment extends BaseFragment {
    private TextView tv_hideDate;
    private TextView date;
    private TextView tv_pjcs;
    private TextView tv_pjhyl;
    private TextView tv_pjhyl_label;
    private TextView tv_ckyf;
    private TextView tv_yhl;
    private TextView tv_drlc;
    private TextView tv_xssj;
    private TextView tv_reference;
    private LinearLayout preMonth;
    private LinearLayout nextMonth;
    private LinearLayout curMonth;
    private LinearLayout ll_ranking;
    private SimpleDateFormat formater;
    private OFDatePicker timePicker;
    /**
     * Shared by the navigation listeners, setMText and initializeTime; each of them sets its time
     * before reading it, so a value left by one call does not carry into the next.
     */
    private Calendar calendar;
    /**
     * Static, so every instance shares it; onActivityCreated overwrites it with the current day in
     * "dd MMM" form.
     */
    private static String today;
    private static String preToday ;
    private SimpleDateFormat mFormater;
    public final static String STARTTIME = "00:00";
    public final static String ENDTIME = "23:59";
    /**
     * Appended to a "yyyy-MM-dd" date to make the start-of-day bound sent to the server;
     * TIME_END_MIN gives the matching end-of-day bound.
     */
    public final static String TIME_START_MIN = " 00:00:00";
    public final static String TIME_END_MIN = " 23:59:59";

    private TextView accelerationText,//加速
            decelerationText,//减速
            brakesText,//刹车
            turningText;//转向
    /**
     * The range computed once by initializeTime for the current week; it stays fixed while the
     * user navigates and is what the VehicleBehaviorDetailEvent handler compares against.
     */
    private String thisWeek;
    ImageView imgNext;
    Unbinder unbinder;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tip_img)
    ImageView vTipImg;


    public StatisticsWeekDataFragment() {
    }

    public static StatisticsWeekDataFragment newInstance() {
        StatisticsWeekDataFragment fragment = new StatisticsWeekDataFragment();
        return fragment;
    }

    /**
     * Delivered through EventBus; asks the server for the week's task info, whose reply may show a
     * points toast in uiSuccess.
     */
    public void onEventMainThread(UpdateWeekPoints pointsEvent) {
        getVehicleInfo4Week();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; without it neither onEventMainThread handler
        // receives events.
        EventBus.getDefault().register(this);
    }

    /**
     * Sends only the user id from preferences; the reply is handled in the "vehicleInfo4Week"
     * branch of uiSuccess.
     */
    private void getVehicleInfo4Week() {
        netPost("vehicleInfo4Week", PackagePostData.vehicleInfo4Week(MyApplication.getPref().userId), CompleteTaskBean.class);
    }

    /**
     * Refreshes the behaviour counts only when the range on screen is the current week or ends
     * after the current week's end; for an earlier week nothing is requested. Example: if thisWeek
     * ends on day 20 and the shown range ends on day 13, the end-date test is false and no request
     * is sent.
     */
    public void onEventMainThread(VehicleBehaviorDetailEvent pointsEvent) {

        String time = tv_hideDate.getText().toString();
        // Returns before initializeTime has set thisWeek or when no range is held yet, so the
        // splits below never run on an empty value.
        if (TextUtils.isEmpty(thisWeek) || TextUtils.isEmpty(time)) {
            return;
        }
        String startTime = time.split("/")[0];
        String endTime = time.split("/")[1];
        String sepTime = thisWeek.split("/")[1];
        try {
            // The whole-string match covers the initial week; the second test compares only the
            // end dates, each parsed to midnight with the "yyyy-MM-dd" format.
            if (this.thisWeek.equalsIgnoreCase(time) || mFormater.parse(time.split("/")[1]).getTime() > mFormater.parse(sepTime).getTime()) {
                vehicleBehaviorDetail(startTime + TIME_START_MIN, endTime + TIME_END_MIN);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.statistics_data_info, container, false);
        tv_reference = (TextView) view.findViewById(R.id.tv_reference);
        tv_reference.setText(getString(R.string.today_reference, MyApplication.getPref().coinUnit));
        preMonth = (LinearLayout) view.findViewById(R.id.preMonth);
        date = (TextView) view.findViewById(R.id.date);
        tv_hideDate = (TextView) view.findViewById(R.id.tv_hideDate);
        nextMonth = (LinearLayout) view.findViewById(R.id.nextMonth);
        tv_drlc = (TextView) view.findViewById(R.id.tv_drlc);
        tv_yhl = (TextView) view.findViewById(R.id.tv_yhl);
        tv_ckyf = (TextView) view.findViewById(R.id.tv_ckyf);
        tv_pjhyl = (TextView) view.findViewById(R.id.tv_pjhyl);
        tv_pjhyl_label = (TextView) view.findViewById(R.id.tv_pjhyl_label);
        tv_pjcs = (TextView) view.findViewById(R.id.tv_pjcs);
        tv_xssj = (TextView) view.findViewById(R.id.tv_xssj);

        accelerationText = (TextView) view.findViewById(R.id.accelerationText);
        decelerationText = (TextView) view.findViewById(R.id.decelerationText);
        brakesText = (TextView) view.findViewById(R.id.brakesText);
        turningText = (TextView) view.findViewById(R.id.turningText);
        // Binds mTvTime and vTipImg and the tip_img click; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mTvTime.setText(R.string.this_week);
        // Looked up by hand rather than bound; setMText swaps its icon to show whether the forward
        // arrow is active.
        imgNext = (ImageView) view.findViewById(R.id.img_next);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mFormater reads and writes the hidden "yyyy-MM-dd" range; formater produces the visible
        // "dd MMM" labels in English via TimeUtil.
        mFormater = new SimpleDateFormat("yyyy-MM-dd");
        formater = TimeUtil.getEnFormat("dd MMM");
        today = formater.format(new Date());
        timePicker = new OFDatePicker(getActivity(), 0);
        calendar = Calendar.getInstance();
        // Captured by both listeners; it holds the end of the new range while calendar holds its
        // start.
        final Calendar curTime = Calendar.getInstance();
        preMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String beforeTime = tv_hideDate.getText().toString();
                    String startTime = beforeTime.split("/")[0];
                    String endTime = beforeTime.split("/")[1];
                    // Moves back one full week from the current start: the new range runs from
                    // start minus 7 days to start minus 1 day. Example: a range starting on day 15
                    // becomes day 8 to day 14.
                    calendar.setTime(mFormater.parse(startTime));
                    calendar.add(Calendar.DATE, -7);
                    curTime.setTime(mFormater.parse(startTime));
                    curTime.add(Calendar.DATE, -1);
                    startTime = formater.format(calendar.getTime());//开始时间
                    endTime = formater.format(curTime.getTime());//结束时间
                    String sTime = mFormater.format(calendar.getTime());
                    String eTime = mFormater.format(curTime.getTime());
                    // The hidden range must be written before setMText, which reads its end date
                    // to decide whether the forward arrow stays enabled.
                    tv_hideDate.setText(sTime + "/" + eTime);
                    setMText(startTime, endTime);
                    getStatisticChart(sTime + TIME_START_MIN, eTime + TIME_END_MIN);
                    vehicleBehaviorDetail(sTime + TIME_START_MIN, eTime + TIME_END_MIN);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String beforeTime = tv_hideDate.getText().toString();
                    String endTime = beforeTime.split("/")[1];
                    // Moves forward from the current end: the new range runs from end plus 1 day
                    // to end plus 7 days. Example: a range ending on day 14 becomes day 15 to day
                    // 21.
                    calendar.setTime(mFormater.parse(endTime));
                    calendar.add(Calendar.DATE, 1);
                    curTime.setTime(mFormater.parse(endTime));
                    curTime.add(Calendar.DATE, 7);
                    endTime = formater.format(curTime.getTime());//结束时间
                    String startTime = formater.format(calendar.getTime());//开始时间

                    // A new start later than now would put the whole week in the future, so the
                    // click is ignored and the hidden range is left unchanged.
                    if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                        return;
                    }
                    String sTime = mFormater.format(calendar.getTime());
                    String eTime = mFormater.format(curTime.getTime());
                    tv_hideDate.setText(sTime + "/" + eTime);
                    // When the new week runs past now, the visible label ends at today's date,
                    // while the hidden range and both requests still use the full seven-day end.
                    if (curTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                        String lateToday = formater.format(new Date());
                        setMText(startTime, lateToday);
                    } else {
                        setMText(startTime, endTime);
                    }
                    getStatisticChart(sTime + TIME_START_MIN, eTime + TIME_END_MIN);
                    vehicleBehaviorDetail(sTime + TIME_START_MIN, eTime + TIME_END_MIN);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        initializeTime();
    }

    /**
     * Writes the visible label, then enables the forward arrow only if the day after the hidden
     * range's end is not later than now; otherwise the arrow gets the dimmed icon, no background
     * and no clicks. The end comes from tv_hideDate, not from the endTime argument, so tv_hideDate
     * must be set first. For the initial week the end is today, so end plus one day is tomorrow at
     * midnight, later than now, and the arrow starts disabled.
     */
    @SuppressLint("NewApi")
    private void setMText(String startTime, String endTime) {
        try {
            date.setText(startTime + " - " + endTime);
            String time = tv_hideDate.getText().toString();
            String endTime1 = time.split("/")[1];
            //获取后一天的时间判断能否点击下一天
            calendar.setTime(mFormater.parse(endTime1));
            calendar.add(Calendar.DATE, 1);
            if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                imgNext.setImageResource(R.drawable.icon_arrowright_d);
                nextMonth.setBackground(null);
                nextMonth.setEnabled(false);
            } else {
                nextMonth.setEnabled(true);
                imgNext.setImageResource(R.drawable.icon_arrowright);
                nextMonth.setBackgroundResource(R.drawable.pressed_chart_time);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds the first range from TimeUtil.preWeeks as start to today as end, stores it as
     * thisWeek and in tv_hideDate, then labels it and requests both data sets.
     */
    private void initializeTime() {
        String beforeTime = TimeUtil.preWeeks("dd MMM");
        String endTime = mFormater.format(new Date());
        String startTime = TimeUtil.preWeeks("yyyy-MM-dd");
        thisWeek = startTime + "/" + endTime;
        tv_hideDate.setText(thisWeek);
        setMText(beforeTime, today);
        getStatisticChart(startTime + TIME_START_MIN, endTime + TIME_END_MIN);
        vehicleBehaviorDetail(startTime + TIME_START_MIN, endTime + TIME_END_MIN);
        try {
            // formater.parse reads only the leading "dd MMM" of the label and ignores the rest;
            // every later user of calendar sets its time again before reading it.
            calendar.setTime(formater.parse(date.getText().toString()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Skips the request entirely, with no progress indicator, when there is no default car or its
     * id is empty; otherwise shows a progress HUD tagged with the request name before posting.
     */
    private void getStatisticChart(String startTime, String endTime) {//startDate,endDate
        String defaultCarId = "";
        if (MyApplication.getDefaultCar() != null) {
            defaultCarId = MyApplication.getDefaultCar().objId;
        }
        if (TextUtils.isEmpty(defaultCarId)) {
            return;
        }
        showProgressHUD("", "vehicleFuelAna4day");
        netPost("vehicleFuelAna4day", PackagePostData.vehicleFuelAna4day(startTime, endTime, defaultCarId), VehicleFuelAna4dayBean.class);
    }

    /**
     * Dispatches on msg.threadName, the name each netPost call was given; responsebean is cast to
     * the bean class passed with that call.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("vehicleFuelAna4day".equals(msg.threadName)) {
            VehicleFuelAna4dayBean responsebean = (VehicleFuelAna4dayBean) msg.responsebean;
            // Picks a text size by the mileage string's length so long values fit: up to 2
            // characters uses the score size, while 3 to 4, 5, and 6 or more each use a different
            // price size. Strings longer than 6 characters are cut to their first 6, so "1234567"
            // shows as "123456". A null value skips all of this and gets "--" below.
            if (responsebean.detail.totalMileAge == null) {
                // No mileage: the "--" text is set below.
            } else if (responsebean.detail.totalMileAge.length() <= 2) {
                tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_score_dimen));
                tv_drlc.setText(responsebean.detail.totalMileAge);
            } else if (responsebean.detail.totalMileAge.length() >= 3 && responsebean.detail.totalMileAge.length() <= 4) {
                tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_one));
                tv_drlc.setText(responsebean.detail.totalMileAge);
            } else if (responsebean.detail.totalMileAge.length() == 5) {
                tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_two));
                tv_drlc.setText(responsebean.detail.totalMileAge);
            } else if (responsebean.detail.totalMileAge.length() > 5) {
                tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_three));
                if (responsebean.detail.totalMileAge.length() == 6) {
                    tv_drlc.setText(responsebean.detail.totalMileAge);
                } else if (responsebean.detail.totalMileAge.length() > 6) {
                    CharSequence ch = responsebean.detail.totalMileAge.subSequence(0, 6);
                    tv_drlc.setText(ch);
                }
            }
            tv_yhl.setText(responsebean.detail.totalFuelAge);
            tv_ckyf.setText(responsebean.detail.fuelCost);
            tv_pjhyl.setText(responsebean.detail.averageFuel);
            tv_pjhyl_label.setText("AVERAGE FUEL(" + MyApplication.getPref().fuelUnit + ")");
            tv_pjcs.setText(responsebean.detail.averageSpeed);
            tv_xssj.setText(responsebean.detail.duration);
            String totalMileAge;
            // Only the empty case changes the display: tv_drlc is then set to "--", replacing any
            // text written above.
            if (CheckUtil.isStringEmpty(responsebean.detail.totalMileAge)) {
                totalMileAge = "--";

            } else {
                totalMileAge = "" + Float.parseFloat(responsebean.detail.totalMileAge);

            }
            if (CheckUtil.isStringEmpty(responsebean.detail.totalMileAge)) {
                tv_drlc.setText(totalMileAge);
            }
        } else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
            VehicleBehaviorDetailBean responsebean = (VehicleBehaviorDetailBean) msg.responsebean;
            accelerationText.setText(responsebean.detail.hAccelerateTimes);
            decelerationText.setText(responsebean.detail.hDecelerateTimes);
            brakesText.setText(responsebean.detail.hBrakeTimes);
            turningText.setText(responsebean.detail.hSwerveTimes);
            // Refreshed after each kind of reply so the label follows the fuel unit currently in
            // preferences.
            tv_pjhyl_label.setText("AVERAGE FUEL(" + MyApplication.getPref().fuelUnit + ")");

        } else if ("vehicleInfo4Week".equals(msg.threadName)) {
            CompleteTaskBean responsebean = (CompleteTaskBean) msg.responsebean;
            // A completed task with points shows a toast with its name and points and posts
            // UpTaskpointsEvent on the default EventBus.
            if (responsebean.pointsTask != null) {
                Utils.showTaskToast(getActivity(), responsebean.pointsTask.name, responsebean.pointsTask.points + "");
                EventBus.getDefault().post(new UpTaskpointsEvent());
            }
            tv_pjhyl_label.setText("AVERAGE FUEL(" + MyApplication.getPref().fuelUnit + ")");

        }
    }


    /**
     * Called both from navigation and from the VehicleBehaviorDetailEvent handler. Returns without
     * a request when there is no default car id or either bound is null or empty. Unlike the fuel
     * request, no progress HUD is shown.
     */
    public void vehicleBehaviorDetail(String startTime, String endTime) {
        String defaultCarId = "";
        if (MyApplication.getDefaultCar() != null) {
            defaultCarId = MyApplication.getDefaultCar().objId;
        }
        if (TextUtils.isEmpty(defaultCarId)) {
            return;
        }
        if (startTime == null || startTime.equals("") || endTime == null || endTime.equals("")) {
            return;
        }

        netPost("vehicleBehaviorDetail", PackagePostData.vehicleBehaviorDetail(defaultCarId, startTime, endTime), VehicleBehaviorDetailBean.class);
    }


    @Override
    public void uiError(OFNetMessage msg) {

        if ("vehicleFuelAna4day".equals(msg.threadName)) {
            tv_drlc.setText("--");
            tv_yhl.setText("--");
            tv_ckyf.setText("--");
            tv_pjhyl.setText("--");
            tv_pjcs.setText("--");
            tv_xssj.setText("--");
            tv_drlc.setText("--");
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings made in onCreateView; the EventBus registration is
        // kept until onDestroy.
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tip_img)
    public void gotoMaskAty() {
        YtlMaskActivity.gotoMask(getActivity(), YtlMaskActivity.TYPE_WEEK);
    }


}
