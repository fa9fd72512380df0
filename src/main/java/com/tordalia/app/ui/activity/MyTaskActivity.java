/*
 * Shows the user's tasks in three single-row grids (daily, weekly and irregular), with completion
 * counts and the user's points. Each onResume posts a taskList and a getUserPoints request through
 * netPost. uiSuccess dispatches the replies on msg.threadName: it sizes the grids and fills their
 * adapters, or shows the points. Tapping an unfinished task calls goToTask, which branches on the
 * task key. Most keys open a screen or show a toast. The dailyPrice key instead posts a
 * vehicleProperty request, and its reply decides between a notice toast and the daily price
 * screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.TaskGridAdapter;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.GetUserPointsBean;
import com.tordalia.app.bean.TaskListBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyTaskActivity extends BaseActivtiy {

    private TextView day_task_tv;// 日常任务的tv
    private GridView day_grid; // 日常任务的girdview
    private TextView daily_task_title;// 日常任务的标题

    private TextView week_task_tv;// 周任务的tv
    private GridView week_grid; // 周任务的geidview

    private TextView other_task_tv;// 不定期任务的tv
    private GridView be_left_task_grid; // 不定期任务的geidview

    private TextView vDayTaskNum; //每日任务的完成数量
    private TextView vWeekTaskNum;//周任务的完成数量
    private TextView vOtherTaskNum;//不定期任务的完成数量

    private TextView get_point; //  用户的积分

    private TaskGridAdapter dayGridAdapter;
    private TaskGridAdapter weekGridAdapter;
    private TaskGridAdapter otherGridAdapter;

    /**
     * Holds the "tag" intent extra, or -1 when the extra is absent; it stays 0 if the activity has
     * no intent. For the DAILY_ATTENDENCE task, any value other than -1 makes goToTask restart the
     * main tab screen. -1 makes it hand result 110 back to the caller instead.
     */
    private int tag;

    OFAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_my_task);
        if (getIntent() != null) {
            tag = getIntent().getIntExtra("tag", -1);
        }
        setTitles(R.string.task);
        initView();
        setListenter();
    }

    private void initView() {
        daily_task_title = (TextView) findViewById(R.id.daily_task_title);
        get_point = (TextView) findViewById(R.id.get_point);
        // 实例化父TextView
        day_task_tv = (TextView) findViewById(R.id.day_task_tv);
        week_task_tv = (TextView) findViewById(R.id.week_task_tv);
        other_task_tv = (TextView) findViewById(R.id.other_task_tv);
        // 实例化具体个数的TextView
        vDayTaskNum = (TextView) findViewById(R.id.day_task_num_tv);
        vWeekTaskNum = (TextView) findViewById(R.id.week_task_num_tv);
        vOtherTaskNum = (TextView) findViewById(R.id.other_task_num_tv);
        // 实例化GridView
        day_grid = (GridView) findViewById(R.id.day_grid);
        week_grid = (GridView) findViewById(R.id.week_grid);
        be_left_task_grid = (GridView) findViewById(R.id.be_left_task_grid);
        dayGridAdapter = new TaskGridAdapter(this, day_grid);
        weekGridAdapter = new TaskGridAdapter(this, week_grid);
        otherGridAdapter = new TaskGridAdapter(this, be_left_task_grid);
        day_grid.setAdapter(dayGridAdapter);
        week_grid.setAdapter(weekGridAdapter);
        be_left_task_grid.setAdapter(otherGridAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so counts and points are reloaded when the user comes
        // back from a task screen.
        getTask(MyApplication.getPref().userId);
        getUserPoints();
    }

    private void getTask(String userId) {
        String data = PackagePostData.taskList(userId);
        // 网络请求
        showProgressHUD("taskList");
        netPost("taskList", data, TaskListBean.class);
    }

    public void getUserPoints() {
        String data = PackagePostData.getUserPoints(MyApplication.getPref().userId);
        // 网络请求
        showProgressHUD("", "getUserPoints");
        netPost("getUserPoints", data, GetUserPointsBean.class);
    }

    /**
     * Uses the default car's objId. When there is no default car or its objId is empty, it returns
     * without a request, so the user sees no feedback. The reply is handled in the vehicleProperty
     * branch of uiSuccess.
     */
    public void getVehicleDetail() {
        String objId = "";
        if (MyApplication.getDefaultCar() != null)
            objId = MyApplication.getDefaultCar().objId;
        if (TextUtils.isEmpty(objId))
            return;
        showProgressHUD("", "vehicleProperty");
        String data = PackagePostData.vehicleProperty(objId);
        netPost("vehicleProperty", data, VehiclePropertyBean.class);
    }

    /**
     * Replaced as a whole on each taskList reply; their sizes set the grid widths and column
     * counts.
     */
    private List<TaskListBean.OneTask> dayTask, weekTask, otherTask;

    /**
     * The three listeners are identical: each reads the tapped OneTask from its grid's own adapter
     * and ignores tasks already marked isDone.
     */
    private void setListenter() {
        day_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskListBean.OneTask bean = (TaskListBean.OneTask) parent.getAdapter().getItem(position);
                if (!bean.isDone)
                    goToTask(bean.key);
            }
        });

        week_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskListBean.OneTask bean = (TaskListBean.OneTask) parent.getAdapter().getItem(position);
                if (!bean.isDone)
                    goToTask(bean.key);
            }
        });

        be_left_task_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskListBean.OneTask bean = (TaskListBean.OneTask) parent.getAdapter().getItem(position);
                if (!bean.isDone)
                    goToTask(bean.key);
            }
        });

    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("taskList".equals(msg.threadName)) {
            // The bean and its detail, dailyTasks, weeklyTasks and otherTasks parts are read
            // without null checks, so the reply must carry all three groups.
            TaskListBean bean = (TaskListBean) msg.responsebean;
            dayTask = bean.detail.dailyTasks.list;
            weekTask = bean.detail.weeklyTasks.list;
            otherTask = bean.detail.otherTasks.list;
            // 每列宽度
            int allWih = (int) ((float) getWindowManager().getDefaultDisplay().getWidth() / 3.5f);
            int dayWid = allWih * dayTask.size();
            int weekWid = allWih * weekTask.size();
            int otherWid = allWih * otherTask.size();
            // 创建相应的布局属性
            LinearLayout.LayoutParams dayP = new LinearLayout.LayoutParams(dayWid, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams weekP = new LinearLayout.LayoutParams(weekWid, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams otherP = new LinearLayout.LayoutParams(otherWid, LinearLayout.LayoutParams.MATCH_PARENT);

            // 设置布局属性
            day_grid.setLayoutParams(dayP);
            // NO_STRETCH with zero spacing keeps every column at exactly allWih. The column count
            // equals the list size, so the items form one row. An empty list gives a zero-width
            // grid.
            day_grid.setColumnWidth(allWih);
            day_grid.setHorizontalSpacing(0);
            day_grid.setStretchMode(GridView.NO_STRETCH);
            day_grid.setNumColumns(dayTask.size());

            week_grid.setLayoutParams(weekP);
            week_grid.setColumnWidth(allWih);
            week_grid.setHorizontalSpacing(0);
            week_grid.setStretchMode(GridView.NO_STRETCH);
            week_grid.setNumColumns(weekTask.size());

            be_left_task_grid.setLayoutParams(otherP);
            be_left_task_grid.setColumnWidth(allWih);
            be_left_task_grid.setHorizontalSpacing(0);
            be_left_task_grid.setStretchMode(GridView.NO_STRETCH);
            be_left_task_grid.setNumColumns(otherTask.size());

            // The adapters receive the same lists that set the column counts, so the positions
            // used by the click listeners match the cells shown.
            dayGridAdapter.setData(dayTask);
            weekGridAdapter.setData(weekTask);
            otherGridAdapter.setData(otherTask);

            day_task_tv.setText(getString(R.string.daily_task));
            // Done = all minus avaiable. The subtraction runs before the string concatenation
            // because evaluation goes left to right, so all 5 and avaiable 2 show "3/5".
            vDayTaskNum.setText(bean.detail.dailyTasks.all - bean.detail.dailyTasks.avaiable + "/" + bean.detail.dailyTasks.all);
            // The daily title is formatted from the same done and total numbers as the daily
            // counter.
            daily_task_title.setText(getString(R.string.daily_task_title, bean.detail.dailyTasks.all - bean.detail.dailyTasks.avaiable, bean.detail.dailyTasks.all));
            week_task_tv.setText(getString(R.string.week_task));
            vWeekTaskNum.setText(bean.detail.weeklyTasks.all - bean.detail.weeklyTasks.avaiable + "/" + bean.detail.weeklyTasks.all);
            other_task_tv.setText(getString(R.string.be_left_task));
            vOtherTaskNum.setText(bean.detail.otherTasks.all - bean.detail.otherTasks.avaiable + "/" + bean.detail.otherTasks.all);
        } else if ("vehicleProperty".equals(msg.threadName)) {
            // This reply comes only from getVehicleDetail, which runs for the dailyPrice task.
            VehiclePropertyBean params = (VehiclePropertyBean) msg.responsebean;
            if (params != null) {
                VehiclePropertyBean.BasicProperty propertypart = params.detail.basicProperty;
                if (propertypart != null) {
                    // Only an exact "" for registTime, or "" or "0.0" for displayDistance, counts
                    // as missing; a null field matches none of these checks. For example,
                    // registTime "" with distance "0.0" gives the combined notice. registTime ""
                    // with distance "12.5" gives the registration-time notice. When neither field
                    // is missing, the daily price screen opens.
                    if ("".equals(propertypart.registTime) || "".equals(propertypart.displayDistance) || "0.0".equals(propertypart.displayDistance)) {
                        if ("".equals(propertypart.registTime)) {
                            if ("".equals(propertypart.displayDistance) || "0.0".equals(propertypart.displayDistance)) {
                                showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
                            } else {
                                showToast(getString(R.string.notice_no_vehicle_registertime));
                            }
                        } else {
                            // In this branch registTime is already known to be non-empty, so the
                            // distance-only notice is the one shown.
                            if ("".equals(propertypart.registTime)) {
                                showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
                            } else {
                                showToast(getString(R.string.notice_no_vehicle_displayDistance));
                            }
                        }
                    } else {
                        Intent intent = new Intent(this, DailyVehiclePriceActivity.class);
                        startActivity(intent);
                    }
                }
            }
        } else if ("getUserPoints".equalsIgnoreCase(msg.threadName)) {
            GetUserPointsBean bean = (GetUserPointsBean) msg.responsebean;
            if (!TextUtils.isEmpty(bean.detail.points)) {
                get_point.setText(bean.detail.points);
            }
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    /**
     * Keys are compared with key.equals, so key must not be null. A demo user may only run the
     * sign-in task, which finishes with result 110. Every other key shows the demo dialog through
     * gotoLogin. For other users, the last three keys match ignoring case and the rest exactly.
     * vehiclePeccQueryFor4S and any unknown key do nothing.
     */
    public void goToTask(String key) {
        if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
            if (key.equals("DAILY_ATTENDENCE")) {
                setResult(110, getIntent());//如果是签到任务，跳回homeFragment
                finish();
            } else
                gotoLogin();
        } else if (key.equals("addVehicle")) {
            startActivity(new Intent(this, CarAddActivity.class));
        } else if (key.equals("gidAppSuggest")) { // 提建议完成
            Intent intent = new Intent(this, ComplaintActivity.class);
            intent.putExtra(ComplaintActivity.COMPLAINT, "1");
            startActivity(intent);
        } else if (key.equals("vehiclePeccQueryFor4S")) {

        } else if (key.equals("DAILY_ATTENDENCE")) { // 签到完成
            // With a tag, every activity tracked by ActivityStack is finished and MainTabActivity
            // restarts on index 3. Without one, the caller gets result 110 and handles the return
            // itself.
            if (tag != -1) {
            	ActivityStack.getActivityManager().finishAllActivity();
            	Intent intent = new Intent(this, MainTabActivity.class);
            	intent.putExtra("index", 3);
            	startActivity(intent);
            }else{
            	setResult(110, getIntent());//如果是签到任务，跳回homeFragment
            	finish();
            }
        } else if (key.equals("getVehicleExamEvent")) { // 车辆检测完成
            // Most car tasks first need a non-null, non-empty privateCars preference, and only
            // then call getDefaultCar(). The code takes a non-empty value to mean a default car
            // exists.
            if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
                Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!MyApplication.getDefaultCar().isBinded()) {
                Toast.makeText(this, R.string.condition_index_notice_no_bind_vehicle, Toast.LENGTH_SHORT).show();
                return;
            }
            // The exam screen opens only when task_examResultType is exactly "1"; task_examScore
            // is passed on as "scoreValue".
            if (!"1".equals(MyApplication.getPref().task_examResultType)) {
                Toast.makeText(this, R.string.no_vehicle_data, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MyTaskActivity.this, DetectionActivity.class);
            intent.putExtra("scoreValue", MyApplication.getPref().task_examScore);
            startActivity(intent);
        } else if (key.equals("dailyPrice")) {
            if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
                Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                return;
            }
            // No screen opens here; the decision is made later, when the vehicleProperty reply
            // reaches uiSuccess.
            getVehicleDetail();
        } else if (key.equals("vehicleInfo4Day")) {
            if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
                Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!MyApplication.getDefaultCar().isBinded()) {
                Toast.makeText(this, R.string.notice_no_vehicle_chaxun, Toast.LENGTH_SHORT).show();
                return;
            }

            // vehicleInfo4Day and vehicleInfo4Week both clear the activity stack and open main tab
            // index 2. They differ only in "Data", 0 for day and 1 for week.
            ActivityStack.getActivityManager().finishAllActivity();
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("Data", 0);
            startActivity(intent);
        } else if (key.equals("vehiclePK")) {
            if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
                Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!MyApplication.getDefaultCar().isBinded()) {
                Toast.makeText(this, R.string.notice_no_bind_vehicle, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, VehiclePKActivity.class);
            startActivity(intent);
        } else if (key.equals("modVehicleProperty")) {
            if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
                Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, MyVehcileBasicEdit.class);
            intent.putExtra("objId", MyApplication.getDefaultCar().objId);
            startActivity(intent);
        } else if (key.equals("bindDeviceVehicleV1")) {
            if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
                Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                return;
            }
            // This task applies only to an unbound car; a bound one gets a toast and stops here.
            if (MyApplication.getDefaultCar().isBinded()) {
                Toast.makeText(this, R.string.has_bound_vehicle_text, Toast.LENGTH_SHORT).show();
                return;
            }
            // 设置下一个界面的属性
            VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
            vehicle.objId = MyApplication.getDefaultCar().objId;
            vehicle.idName = MyApplication.getDefaultCar().idName;
            vehicle.lpno = MyApplication.getDefaultCar().lpno;
            vehicle.isbind = String.valueOf(MyApplication.getDefaultCar().isBind);
            vehicle.ispublic = String.valueOf(MyApplication.getDefaultCar().ispublic);
            vehicle.invisibleStatus = String.valueOf(MyApplication.getDefaultCar().invisibleStatus);
            vehicle.serviceTypeDesc = MyApplication.getDefaultCar().serviceTypeDesc;
            vehicle.vehiclePhone = MyApplication.getDefaultCar().curUserPhone;
            MyApplication.putToTransfer("carInfo", vehicle);
            // 弹跳页面
            Intent intent = new Intent(this, CarSetNoActivity.class);
            startActivity(intent);
        } else if (key.equals("transformVehiclePublicState")) {
            if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
                Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, CarShareActivity.class);
            // Request code 100 is not checked in onActivityResult; only the result code matters
            // there.
            startActivityForResult(intent, 100);
        } else if (key.equals("vehicleInfo4Week")) {
            if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
                Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!MyApplication.getDefaultCar().isBinded()) {
                Toast.makeText(this, R.string.notice_no_vehicle_chaxun, Toast.LENGTH_SHORT).show();
                return;
            }
            ActivityStack.getActivityManager().finishAllActivity();
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("Data", 1);
            startActivity(intent);
        } else if ("bindFacebook".equalsIgnoreCase(key)) {
            startActivity(new Intent(this, ManageThirdActivity.class));
        } else if ("UBI_SCORE".equalsIgnoreCase(key)) {
            startActivity(new Intent(this, CarHabitActivity.class));
        } else if ("shareTrack".equalsIgnoreCase(key)) {
            startActivity(new Intent(this, CarHistoryListActivity.class));
        }
    }

    @Override
    public void gotoLogin() {
        // Demo users are sent to the demo dialog instead of a login flow.
        Utils.showDemoDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning 1001 with a serializable "pointTask" extra triggers the task toast
        // with its name and points. An UpTaskpointsEvent is then posted on the default EventBus;
        // without a pointTask nothing happens.
        if (resultCode == 1001) {
            if (data != null) {
                CompleteTaskBean.PointsTask pointTask = (CompleteTaskBean.PointsTask) data.getSerializableExtra("pointTask");
                // 弹出toast
                if (pointTask != null) {
                    Utils.showTaskToast(this, pointTask.name, pointTask.points + "");
                    EventBus.getDefault().post(new UpTaskpointsEvent());
                }
            }
        }
    }
}
