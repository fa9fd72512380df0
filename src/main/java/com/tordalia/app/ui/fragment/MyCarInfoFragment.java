/*
 * Shows the user's private cars as a swipeable picture carousel, with a detail panel and actions
 * for each car: share on or off, delete or unbind, add a car, open detail screens and change the
 * car's picture. All car data comes from MyApplication.getPref().privateCars. initPrepareParam
 * switches the layout between the has-cars and no-cars states and sends one picture request per
 * car. putVehiclePhoto collects the replies in mHashTable, and once every car has one,
 * updateImageView rebuilds the carousel. initData(curPosition) fills the panel for the selected
 * car, and uiSuccess and uiError update curCarInfo, the "mycars" JSON preference and the UI from
 * the network reply, matched by the request's thread name.
 */
package com.tordalia.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.adapter.ServiceTypedapter;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.GetVehiclePhotoBean;
import com.tordalia.app.bean.SaveFileBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.event.UpdateVehicleInfoEvent;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyVehicleDetailActivity;
import com.tordalia.app.ui.activity.ServiceDetailActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Base64;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.app.utils.easypermissions.EasyPermissions.PermissionCallbacks;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.network.OkHttpNetWork;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public class MyCarInfoFragment extends BaseFragment implements OnClickListener, PermissionCallbacks {

    /**
     * Request code for the album picker started in addIcon and checked in onActivityResult.
     */
    private static final int ICON_PHOTO = 100;
    /**
     * Request code for the camera capture. rcCamera also passes it as the permission request code,
     * so onRequestPermissionsResult reuses it to start the capture or to decide whether to show
     * the settings dialog.
     */
    private static final int ICON_CAMERA = 101;

    // rc request code
    private static final int RC_CAMERA = 0;
    // the dialog request code of start setting activity of camera
    private static final int RC_SETTINGS_CAMERA = 125;

    /**
     * Folder where rcCamera creates the camera's output file, built from the external storage root
     * when the class is loaded.
     */
    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    /**
     * Set in onAttach by a cast, which throws ClassCastException if the host activity is any other
     * type. It serves as the context for intents, dialogs and the pager's inflater.
     */
    MainTabActivity cActivity;
    private RelativeLayout iconRelative = null;
    private LinearLayout vCarDetailInfo = null;

    private CarIconAdapter carIconAdapter;
    private ViewPager vCarIconGallery = null;

    private TextView vCarLpno = null;
    private TextView vCarLpnoName = null;
    private RelativeLayout vMaintain = null;
    private RelativeLayout vService = null;
    private RelativeLayout vCarBaseInfo = null;
    private RelativeLayout vCarInsuranceInfo = null;
    private Button bind_btn = null;

    private ToggleButton vShareCar = null;
    private Button vCarAdd = null;
    private Button vCarDelete = null;
    private TextView addDetail = null;
    private ImageButton previousBtn = null;
    private ImageButton nextBtn = null;
    /**
     * Pages of the carousel. Only updateImageView fills it, so it stays empty until a picture
     * round completes, and the next-car button uses its size as the upper bound.
     */
    private ArrayList<CarInfo> carIconList = new ArrayList<>();
    /**
     * Vehicle copies of privateCars, rebuilt by initData in the same index order, so the bind
     * button can read the entry at curPosition.
     */
    private ArrayList<VehicleBean.Vehicle> carInfoList = new ArrayList<>();
    private MyEditText et_publicInfo = null;
    private ListView mListView = null;
    OFAlertDialog dialog = null;
    /**
     * Set by initData from the bind and contract state. It decides whether delete_btn opens the
     * delete confirmation or the unbind confirmation.
     */
    private boolean isDeleteVehicle = false;
    private VehicleServiceTypeListBean vehicleServiceTypeListBean;
    private VehicleServiceTypeListBean.ServiceType selectType;
    boolean isOrReset;
    /**
     * Target file for the camera picture. It is assigned just before the capture intent starts and
     * read back in onActivityResult.
     */
    private File sdcardTempFile;
    private Bitmap newBitmap;
    /**
     * Longest side, in pixels, that zoomBitmap scales a chosen picture to before upload.
     */
    private final int mImageSize = 300;
    /**
     * Maps each car objId to its picture address for the current round. It is cleared in
     * initPrepareParam and filled from OkHttp callback threads.
     */
    private Hashtable<String, String> mHashTable = new Hashtable<>();
    /**
     * The CarInfo object taken straight from privateCars at curPosition, so changing its fields
     * also changes the cached list entry.
     */
    private CarInfo curCarInfo;
    /**
     * Index shared by privateCars, carInfoList and the pager page. onPageSelected and the delete
     * and change-event handlers update it.
     */
    private int curPosition;
    /**
     * Pool of five threads that runs one getVehiclePhoto per car. It is created in onCreate and
     * shut down in onDestroy.
     */
    private ExecutorService mExecutorService;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    private ImageView vCarAdd2;

    private TextView vCarLpno2;

    private TextView vCarLpnoName2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        cActivity = (MainTabActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        imageLoader = ImageLoader.getInstance();
        // Display settings for the carousel: a default logo drawable while loading and for empty
        // addresses, memory and disk caching, and a circular displayer.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cxz_condition_index_icon_car_logo_default).showImageForEmptyUri(
                R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();// 创建配置过的DisplayImageOption对象

        // Paired with unregister in onDestroy. EventBus calls the onEventMainThread methods below
        // on the main thread.
        EventBus.getDefault().register(this);
        // Created before onCreateView runs, because initPrepareParam submits tasks to it there.
        mExecutorService = Executors.newFixedThreadPool(5);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // shutdown lets queued picture tasks run but rejects new ones, so initPrepareParam must
        // not run after this.
        mExecutorService.shutdown();
        if (null != newBitmap) {
            newBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters. initView binds the fields and sets curPosition, setListener and
        // initPrepareParam use those fields, and initData then fills the panel for curPosition.
        View view = inflater.inflate(R.layout.layout_vehicle_info, container, false);
        initView(view);// 初始化控件
        setListener();// 设置监听
        initPrepareParam();
        // Cleared so that initData sets the share toggle from the stored ispublic value.
        isOrFirst = false;
        initData(curPosition);
        // The pager is moved only when the default index lies inside the list. updateImageView
        // sets the page again once the carousel pages exist.
        if ((MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0)
                && MyApplication.getPref().defalutPriIndex < MyApplication.getPref().privateCars.size()) {
            vCarIconGallery.setCurrentItem(curPosition);
        }

        // 车辆服务类型列表
        getVehicleServiceTypeList();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Applies an edited plate number and name to the current car, its labels and every privateCars
     * entry with the same objId. It then stores the list as JSON under "mycars". If the edited car
     * is the default car, a refresh broadcast goes out five seconds later.
     */
    public void onEventMainThread(UpdateVehicleInfoEvent event) {
        if (curCarInfo != null) {
            curCarInfo.lpno = event.lpno;
            curCarInfo.idName = event.idName;
            vCarLpno.setText(curCarInfo.lpno);
            vCarLpno2.setText(curCarInfo.lpno);
            vCarLpnoName.setText(curCarInfo.idName);
            // The second name label shows "--" when the name is empty, while the first label shows
            // the raw value.
            vCarLpnoName2.setText(TextUtils.isEmpty(curCarInfo.idName) ? "--" : curCarInfo.idName);
            SharedPreferences settings = UserPrefenrence.getSharedPreferences(getActivity());
            SharedPreferences.Editor editor = settings.edit();

            // The loop does not stop at the first match, so duplicate objId entries are all
            // updated.
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {// 更新缓存
                if (curCarInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                    MyApplication.getPref().privateCars.get(i).lpno = event.lpno;
                    MyApplication.getPref().privateCars.get(i).idName = event.idName;
                }
            }

            editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
            // commit writes synchronously on the main thread before the broadcast is scheduled.
            editor.commit();

            if (curCarInfo.objId.equals(MyApplication.getDefaultCar().objId)) {// 如果编辑当前车辆，刷新首页数据
                // The Handler is created on the main thread, where this event is delivered, so the
                // runnable runs there. getActivity is checked again because the fragment may be
                // detached within the five seconds.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("com.tordalia.cars.receiver");
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent);
                        }
                    }
                };
                handler.postDelayed(runnable, 5000);
            }
        }
    }

    /**
     * Rebuilds the layout and starts a new picture round. It then jumps to the stored default car
     * unless the change came from a deletion. For example, with a default index of 3 and only 2
     * cars, curPosition becomes 0.
     */
    public void onEventMainThread(UpdateCarChangeEvent event) {
        initPrepareParam();
        if (!MyApplication.mDeleteCar) {// 排除删除车辆引起车辆状态变化
            if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
                if (MyApplication.getPref().defalutPriIndex < MyApplication.getPref().privateCars.size()) {
                    curPosition = MyApplication.getPref().defalutPriIndex;
                } else {
                    curPosition = 0;
                }
                vCarIconGallery.setCurrentItem(curPosition);
            }
        }
        // Reset so that only the event that follows a deletion skips repositioning.
        MyApplication.mDeleteCar = false;

        initData(curPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the layout for the has-cars or no-cars state and starts a picture round when cars
     * exist. vCarLpno and vCarLpnoName are hidden in both states, and the labels ending in 2 show
     * the plate and name.
     */
    private void initPrepareParam() {
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            ArrayList<CarInfo> list = MyApplication.getPref().privateCars;
            // Emptied before the requests go out, so that putVehiclePhoto counts only this round's
            // replies against the car count.
            if (mHashTable != null && mHashTable.size() > 0) {
                mHashTable.clear();
            }
            // Each runnable captures its own final carInfo, so each car gets exactly one request.
            for (final CarInfo carInfo : list) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        getVehiclePhoto(carInfo);
                    }
                };
                mExecutorService.execute(runnable);
            }

            iconRelative.setVisibility(View.VISIBLE);
            vCarDetailInfo.setVisibility(View.VISIBLE);
            vCarAdd2.setVisibility(View.VISIBLE);
            vCarAdd.setVisibility(View.GONE);
            vCarLpno.setVisibility(View.GONE);
            vCarLpnoName.setVisibility(View.GONE);
            addDetail.setVisibility(View.GONE);
            vCarDelete.setVisibility(View.VISIBLE);
            bind_btn.setVisibility(View.VISIBLE);
        } else {
            iconRelative.setVisibility(View.GONE);
            vCarDetailInfo.setVisibility(View.GONE);
            vCarAdd2.setVisibility(View.GONE);
            vCarAdd.setVisibility(View.VISIBLE);
            vCarLpno.setVisibility(View.GONE);
            vCarLpnoName.setVisibility(View.GONE);
            addDetail.setVisibility(View.VISIBLE);
            vCarDelete.setVisibility(View.GONE);
            bind_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the panel for the car at currPos and does nothing when the list is null or empty or
     * currPos is past the last index. Each car is copied into a Vehicle, with int flags turned
     * into strings, so an isBind of 1 becomes "1". The arrow buttons follow the position: one car
     * hides both, position 0 shows only next, the last position shows only previous, and with 3
     * cars position 1 shows both.
     */
    private void initData(int currPos) {
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0 && currPos <= MyApplication.getPref().privateCars.size() - 1) {// 程序启动时MyApplication.getPref().privateCars
                                                                                                                                                                    // == null
            curCarInfo = MyApplication.getPref().privateCars.get(currPos);
            carInfoList.clear();
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
                VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
                vehicle.objId = MyApplication.getPref().privateCars.get(i).objId;
                vehicle.idName = MyApplication.getPref().privateCars.get(i).idName;
                vehicle.lpno = MyApplication.getPref().privateCars.get(i).lpno;
                vehicle.isbind = String.valueOf(MyApplication.getPref().privateCars.get(i).isBind);
                vehicle.ispublic = String.valueOf(MyApplication.getPref().privateCars.get(i).ispublic);
                vehicle.invisibleStatus = String.valueOf(MyApplication.getPref().privateCars.get(i).invisibleStatus);
                vehicle.serviceTypeDesc = MyApplication.getPref().privateCars.get(i).serviceTypeDesc;
                vehicle.vehiclePhone = MyApplication.getPref().privateCars.get(i).curUserPhone;
                carInfoList.add(vehicle);
            }

            if (MyApplication.getPref().privateCars.size() == 1) {// 1辆车
                previousBtn.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
            } else {
                if (currPos == 0) {
                    previousBtn.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.VISIBLE);
                } else if (currPos > 0 && currPos < MyApplication.getPref().privateCars.size() - 1) {
                    previousBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.VISIBLE);
                } else if (currPos == (MyApplication.getPref().privateCars.size() - 1)) {
                    previousBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                }
            }

            if (curCarInfo != null) {
                vCarLpno.setText(curCarInfo.lpno);
                vCarLpno2.setText(curCarInfo.lpno);
                vCarLpnoName.setText(curCarInfo.idName);
                vCarLpnoName2.setText(TextUtils.isEmpty(curCarInfo.idName) ? "--" : curCarInfo.idName);

                // setChecked calls the share listener when the state changes, and that listener
                // acts only when the new state differs from curCarInfo.ispublic. While isOrFirst
                // is true the toggle keeps what the user set.
                if (!isOrFirst) {// 非刚好点击分享的情况，正常显示分享状态
                    vShareCar.setChecked(curCarInfo.ispublic == 1);
                }

                // An unbound car offers delete and the bind button. For a bound car, an overdue
                // contract ("1") or no contract ("0") offers delete, while a current contract
                // (overdue "0" and one contract) hides the button and sets the unbind text. Any
                // other combination keeps the button text, visibility and isDeleteVehicle from the
                // previous call.
                if (!curCarInfo.isBinded()) {
                    vCarDelete.setVisibility(View.VISIBLE);
                    vCarDelete.setText(getString(R.string.delete_vechile));
                    vCarDelete.setBackgroundResource(R.drawable.del_common_btn);
                    isDeleteVehicle = true;
                    bind_btn.setVisibility(View.VISIBLE);
                } else {
                    // curCarInfo.contractOverdue 合同过期标记
                    // 0- 合同未过期或者没有合同
                    // 1- 合同过期
                    // curCarInfo.existsContract 存在的合同个数
                    if ("1".equals(curCarInfo.contractOverdue) || "0".equals(curCarInfo.existsContract)) {
                        // 过期或没有
                        vCarDelete.setVisibility(View.VISIBLE);
                        vCarDelete.setText(getString(R.string.delete_vechile));
                        vCarDelete.setBackgroundResource(R.drawable.del_common_btn);
                        isDeleteVehicle = true;
                    } else if ("0".equals(curCarInfo.contractOverdue) && "1".equals(curCarInfo.existsContract)) {
                        // 有未过期
                        vCarDelete.setVisibility(View.GONE);
                        vCarDelete.setText(getString(R.string.unbind_vehcile));
                        vCarDelete.setBackgroundResource(R.drawable.unbind_common_btn);
                        isDeleteVehicle = false;
                    }

                    // Both branches hide bind_btn for a bound car. Only the text changes, and only
                    // when the car is not yet bound to the device.
                    if (curCarInfo != null && (!curCarInfo.isBindedRoadlens())) {
                        bind_btn.setText(getString(R.string.bind_roadlens));
                        bind_btn.setVisibility(View.GONE);
                    } else {
                        bind_btn.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Removes the current car on the server. The "carDelete" branch of uiSuccess updates the cache
     * and the panel, and the progress HUD uses the same thread name as its key.
     */
    public void delCar() {// 删除车辆
        netPost("carDelete", PackagePostData.delVehicle(curCarInfo.objId), null);
        showProgressHUD(getString(R.string.carDel), "carDelete");
    }

    /**
     * Asks the server to unbind the vehicle. The "carRemoveBind" branch of uiSuccess clears isBind
     * and redraws the panel.
     */
    public void unBindEquip(String vehicleId) {// 解绑
        netPost("carRemoveBind", PackagePostData.unBindDeviceVehicle(vehicleId, null), null);
        showProgressHUD(getString(R.string.carRemoveBind), "carRemoveBind");
    }

    /**
     * 车辆服务类型列表
     */
    private void getVehicleServiceTypeList() {
        // The reply is parsed into VehicleServiceTypeListBean and stored by uiSuccess, which also
        // writes it to the default preferences.
        netPost("vehicleServiceTypeList", PackagePostData.vehicleServiceTypeList(), VehicleServiceTypeListBean.class);
    }

    /**
     * Linear search of privateCars by objId. It returns the first match, or null when the list is
     * null or has no match.
     */
    public CarInfo getCarInfo(String carId) {// 获取某辆车信息
        ArrayList<CarInfo> privatecars = MyApplication.getPref().privateCars;
        if (privatecars == null) {
            return null;
        }
        for (int i = 0; i < privatecars.size(); i++) {
            CarInfo carInfo = privatecars.get(i);
            if (carInfo.objId.equals(carId)) {
                return carInfo;
            }
        }
        return null;
    }

    /**
     * Binds the views, attaches the pager adapter and picks the starting page. The index check
     * also covers an empty list, where size minus one is -1, so even index 0 fails and curPosition
     * becomes 0.
     */
    private void initView(View view) {
        vMaintain = (RelativeLayout) view.findViewById(R.id.maintain_info_relative);
        vService = (RelativeLayout) view.findViewById(R.id.service_info_relative);
        iconRelative = (RelativeLayout) view.findViewById(R.id.icon_relative);
        vCarDetailInfo = (LinearLayout) view.findViewById(R.id.car_detail_info);
        vCarIconGallery = (ViewPager) view.findViewById(R.id.car_icon_gallery);
        carIconAdapter = new CarIconAdapter();

        previousBtn = (ImageButton) view.findViewById(R.id.previous_car_btn);
        nextBtn = (ImageButton) view.findViewById(R.id.next_car_btn);

        vCarLpno = (TextView) view.findViewById(R.id.car_lpno_text);
        vCarLpnoName = (TextView) view.findViewById(R.id.car_lpnoname_text);
        vCarBaseInfo = (RelativeLayout) view.findViewById(R.id.car_base_relative);
        vCarInsuranceInfo = (RelativeLayout) view.findViewById(R.id.car_insurance_relative);

        bind_btn = (Button) view.findViewById(R.id.bind_btn);

        vShareCar = (ToggleButton) view.findViewById(R.id.toogle_sharecar);

        vCarAdd = (Button) view.findViewById(R.id.add_btn);
        vCarDelete = (Button) view.findViewById(R.id.delete_btn);
        addDetail = (TextView) view.findViewById(R.id.add_detail);

        vCarLpno2 = (TextView) view.findViewById(R.id.car_lpno_text2);
        vCarLpnoName2 = (TextView) view.findViewById(R.id.car_lpnoname_text2);

        vCarAdd2 = (ImageView) view.findViewById(R.id.btn_add_car2);

        vCarIconGallery.setAdapter(carIconAdapter);

        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().defalutPriIndex <= MyApplication.getPref().privateCars.size() - 1) {
            curPosition = MyApplication.getPref().defalutPriIndex;
        } else {
            curPosition = 0;
        }

        // The pager does not save or restore its own state, so the selected page always comes from
        // curPosition.
        vCarIconGallery.setSaveEnabled(false);
        vCarIconGallery.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for setCurrentItem calls that change the page, so the arrow
                // buttons and updateImageView also end up here.
                curPosition = position;
                initData(curPosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The fragment's onClick handles every clickable view. Only the share toggle has its own
     * listener.
     */
    private void setListener() {
        vCarBaseInfo.setOnClickListener(this);
        vCarInsuranceInfo.setOnClickListener(this);
        vService.setOnClickListener(this);
        vMaintain.setOnClickListener(this);
        bind_btn.setOnClickListener(this);
        // Acts only when the toggle differs from the stored ispublic, so programmatic setChecked
        // calls that match the stored value do nothing. Turning sharing on for a car whose
        // invisibleStatus is 1 first shows a tip dialog, and otherwise goes straight to the
        // service dialog. Turning it off sends the request with an empty description and service
        // type.
        vShareCar.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logs.d("test", "isChecked=" + isChecked);
                if (curCarInfo == null) {
                    return;
                }
                if (isChecked && curCarInfo.ispublic == 0) {
                    if (curCarInfo.invisibleStatus == 1) {
                        showTipDialog(R.string.open_vehicle_share_tip, true);
                    } else {
                        showPublicDialog();
                    }
                } else if (!isChecked && curCarInfo.ispublic == 1) {
                    setCarPublic(false, "", "");
                }
            }

        });

        vCarAdd.setOnClickListener(this);
        vCarAdd2.setOnClickListener(this);
        vCarDelete.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * Notice dialog before sharing a hidden car. Cancel flips the toggle back. Confirm sends a
     * request to make the car visible and opens the share dialog without waiting for that reply.
     */
    private void showTipDialog(int msgId, boolean isOpen) {
        @SuppressWarnings("deprecation")
        final OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setTitles(R.string.notice);
        dialog.setMessage(msgId);
        dialog.setNegativeButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOpen) {
                    vShareCar.setChecked(!vShareCar.isChecked());
                }
                dialog.dismiss();
            }
        });
        dialog.setPositiveButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOpen) {
                    setCarInvisible(false);
                    showPublicDialog();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Sends "1" or "0" as the new invisible state. isOpen travels with the request and returns as
     * netMessage.object, where uiSuccess copies it into invisibleStatus.
     */
    private void setCarInvisible(boolean isOpen) {
        showProgressHUD("", "transformVehicleInvisibleState");
        String invisibleStatus;
        invisibleStatus = isOpen ? "1" : "0";
        netPost("transformVehicleInvisibleState", PackagePostData.transformVehicleInvisibleState(curCarInfo.objId, invisibleStatus), null, isOpen);
    }

    /**
     * Handles every click by view id. The arrows move one page without animation, limited by 0 and
     * by the carousel size, and onPageSelected then updates curPosition and the panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.previous_car_btn) {
            if (vCarIconGallery.getCurrentItem() > 0) {
                isOrFirst = false;
                vCarIconGallery.setCurrentItem(vCarIconGallery.getCurrentItem() - 1, false);
            }
        } else if (v.getId() == R.id.next_car_btn) {
            if (vCarIconGallery.getCurrentItem() + 1 < carIconList.size()) {
                isOrFirst = false;
                vCarIconGallery.setCurrentItem(vCarIconGallery.getCurrentItem() + 1, false);
            }

        } else if (v.getId() == R.id.bind_btn) {
            // Passes the Vehicle copy through MyApplication's transfer store. carInfoList shares
            // privateCars' order, so this is the car on screen.
            MyApplication.putToTransfer("carInfo", (carInfoList.get(curPosition)));
            startActivity(new Intent(cActivity, CarSetNoActivity.class));
        } else if (v.getId() == R.id.add_btn || v.getId() == R.id.btn_add_car2) {
            // A new CarListAdapter goes through the transfer store under CAR_ADAPTER, and the
            // intent carries an empty bundle.
            MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, new CarListAdapter(cActivity));
            Intent intent = new Intent(cActivity, CarAddActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.delete_btn) {
            // isDeleteVehicle, set by initData, chooses between the delete and unbind
            // confirmations. Only the positive button of each starts the request.
            if (isDeleteVehicle) {
                final OFAlertDialog dialog = new OFAlertDialog(cActivity);
                dialog.setTitles(getString(R.string.carDel));
                dialog.setMessage(getString(R.string.sureDelCar));
                dialog.setPositiveButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delCar();
                    }
                });
                dialog.show();
            } else {
                final OFAlertDialog dialog = new OFAlertDialog(cActivity);
                // The confirmation text is the unbind prompt followed directly by the car's name.
                dialog.setMessage(getString(R.string.sureRemoveBind) + curCarInfo.idName);
                dialog.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel));
                dialog.setPositiveButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unBindEquip(curCarInfo.objId);
                    }
                });
                dialog.show();
            }
        }
        // 审验查询
        else if (v.getId() == R.id.service_info_relative) {
            // The service and maintenance rows open the same activity and differ only in the
            // "data" extra, "1" or "2".
            Intent intent = new Intent(cActivity, ServiceDetailActivity.class);
            intent.putExtra("data", "1");
            startActivity(intent);

        }
        // 维护查询
        else if (v.getId() == R.id.maintain_info_relative) {
            Intent intent = new Intent(cActivity, ServiceDetailActivity.class);
            intent.putExtra("data", "2");
            startActivity(intent);

        } else {
            // Only the base-info and insurance rows reach this branch. The screen gets the car's
            // objId and an info_kind matching the row.
            Intent intent = new Intent(cActivity, MyVehicleDetailActivity.class);
            intent.putExtra("objId", curCarInfo.objId);

            if (v.getId() == R.id.car_base_relative) {
                intent.putExtra("info_kind", MyVehicleDetailActivity.VEHICLE_BASEINFO);
            } else if (v.getId() == R.id.car_insurance_relative) {
                intent.putExtra("info_kind", MyVehicleDetailActivity.VEHICLE_INSURANCEINFO);
            }
            startActivity(intent);
        }
    }

    /**
     * Set true after a share-state change succeeds and cleared in onCreateView and on arrow
     * clicks. While true, initData leaves the share toggle alone.
     */
    boolean isOrFirst = false;

    /**
     * Handles replies by the thread name given to netPost. Replies that change the current car
     * update curCarInfo, rewrite the cache and, where needed, redraw the panel. The picture chain
     * goes from saveFile to saveVehiclePhoto to a new picture fetch. When the last round filled
     * every car, the replaced map entry keeps the map size equal to the car count, so the carousel
     * is rebuilt again.
     */
    @Override
    public void uiSuccess(OFNetMessage netMessage) {

        if ("transformVehiclePublicState".equals(netMessage.threadName)) {
            CompleteTaskBean taskBean = (CompleteTaskBean) netMessage.responsebean;
            // netMessage.object is the isPublic flag that setCarPublic passed to netPost, so it
            // holds the state that was asked for.
            boolean isOpen = (Boolean) netMessage.object;

            int ispublic = isOpen ? 1 : 0;
            isOrFirst = true;
            // When the server reports a points task, its name and points are shown in a toast and
            // other screens are told through UpTaskpointsEvent.
            if (taskBean.pointsTask != null) {
                Utils.showTaskToast(getActivity(), taskBean.pointsTask.name, taskBean.pointsTask.points + "");
                EventBus.getDefault().post(new UpTaskpointsEvent());
            }

            curCarInfo.ispublic = ispublic;
            updatePreferenceData(curCarInfo);
        } else if ("vehicleServiceTypeList".equals(netMessage.threadName)) {
            vehicleServiceTypeListBean = (VehicleServiceTypeListBean) netMessage.responsebean;
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            Editor edit = defaultSharedPreferences.edit();
            // Only the service type list is stored as JSON under
            // VehicleProperty.serviceTypekeyvalue in the default preferences, not the whole reply.
            String jsonFromObject = OFJsonUtil.getJsonFromObject(vehicleServiceTypeListBean.detail.dataList);
            edit.putString(VehicleProperty.serviceTypekeyvalue, jsonFromObject);
            edit.commit();
        } else if ("carRemoveBind".equals(netMessage.threadName)) {
            curCarInfo.isBind = 0;
            updatePreferenceData(curCarInfo);
            initData(curPosition);
        } else if ("carDelete".equals(netMessage.threadName)) {
            showToast(getString(R.string.delSuss));
            deletePreferenceData(curCarInfo);
            // deletePreferenceData has already shortened privateCars, so this redraws the layout
            // for the remaining cars and starts a picture round for them.
            initPrepareParam();
            // After a delete the previous car is shown, for example deleting position 2 of 3 shows
            // position 1. Deleting position 0 keeps position 0 when cars remain. curPosition
            // moves with the car that is shown.
            if (curPosition == 0) {
                if (MyApplication.getPref().privateCars.size() > 0) {
                    initData(curPosition);
                }
            } else {
                curPosition = curPosition - 1;
                initData(curPosition);
            }

        } else if ("transformVehicleInvisibleState".equals(netMessage.threadName)) {
            boolean isOpen = (Boolean) netMessage.object;
            curCarInfo.invisibleStatus = isOpen ? 1 : 0;
            updatePreferenceData(curCarInfo);
        } else if ("saveFile".equals(netMessage.threadName)) {
            SaveFileBean bean = (SaveFileBean) netMessage.responsebean;
            // The upload returned the file's address. That address is now saved as the current
            // car's picture.
            saveUserPicURL(bean.detail.fileUrl);
        } else if ("saveVehiclePhoto".equals(netMessage.threadName)) {
            // Fetches the car's picture again so the carousel shows the new address through
            // putVehiclePhoto.
            getVehiclePhoto(curCarInfo);
        }

        // The base class runs after the branch above, with the fragment's state already updated.
        super.uiSuccess(netMessage);
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
        // Sets the toggle back to the opposite of the requested state. For example, a failed
        // request to share sets it off, and the listener then does nothing because ispublic is
        // still 0.
        if ("transformVehiclePublicState".equals(netMessage.threadName)) {
            boolean isOpen = (Boolean) netMessage.object;
            vShareCar.setChecked(!isOpen);
        }
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
    }

    /**
     * Replaces every privateCars entry with a matching objId by the given object. Removing and
     * inserting at the same index keeps the list's order and size. It then stores the list as JSON
     * under "mycars" and schedules the refresh broadcast five seconds later for any car.
     */
    public void updatePreferenceData(CarInfo carInfo) {// 更新缓存
        SharedPreferences settings = UserPrefenrence.getSharedPreferences(getActivity());
        SharedPreferences.Editor editor = settings.edit();

        for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {// 更新缓存
            if (carInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                MyApplication.getPref().privateCars.remove(i);
                MyApplication.getPref().privateCars.add(i, carInfo);
            }
        }
        editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
        editor.commit();

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.tordalia.cars.receiver");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
            }
        };
        handler.postDelayed(runnable, 5000);

    }

    /**
     * Removes the car from privateCars, adjusts the stored default car and saves the list. The new
     * default goes into the preferences editor, while the in-memory defalutPriIndex is only read
     * here. For example, with the default at index 2, deleting index 0 stores 1, and deleting an
     * index after the default stores nothing new.
     */
    public void deletePreferenceData(CarInfo carInfo) {// 更新缓存
        SharedPreferences settings = UserPrefenrence.getSharedPreferences(getActivity());
        SharedPreferences.Editor editor = settings.edit();

        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {// 更新缓存
                if (carInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                    MyApplication.getPref().privateCars.remove(i);
                    if (i < MyApplication.getPref().defalutPriIndex) {
                        editor.putInt("defaultPrivIndex", MyApplication.getPref().defalutPriIndex - 1);
                    } else if (i == MyApplication.getPref().defalutPriIndex) {// 删除默认车辆且后面有车辆，默认选中第一辆车数据
                        // Size is measured after the removal. For example, deleting the default
                        // out of 3 leaves 2, so the first car becomes the default. Deleting it out
                        // of 2 leaves 1, which becomes the default. Deleting the last car clears the default id.
                        if (MyApplication.getPref().privateCars.size() > 0) {
                            editor.putInt("defaultPrivIndex", 0);
                            editor.putString("defaultPrivObjId", MyApplication.getPref().privateCars.get(0).objId);
                        } else {
                            editor.putString("defaultPrivObjId", "");
                        }
                    }
                }
            }
            editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
            editor.commit();
        }

        // The refresh broadcast is scheduled even when the list was already empty and nothing was
        // written.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.tordalia.cars.receiver");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Changes the car's shared state on the server, sending the description and service type
     * along. An empty objId returns before the HUD is shown, and isPublic goes with the request so
     * uiSuccess and uiError know the state that was asked for.
     */
    private void setCarPublic(boolean isPublic, String info, String serviceType) {

        String objId = curCarInfo.objId;
        if (TextUtils.isEmpty(objId)) {
            return;
        }
        showProgressHUD("", "transformVehiclePublicState");

        netPost("transformVehiclePublicState", PackagePostData.transformVehiclePublicState(objId, isPublic, null, info, serviceType), CompleteTaskBean.class, isPublic);
    }

    /**
     * Opens the share dialog. If the service types have not loaded, it turns the toggle off, asks
     * for them again and returns, so the user has to toggle again. Confirm sends the typed
     * description with the chosen type, or the first type when none was picked, and the back key
     * is consumed so only the buttons close the dialog.
     */
    private void showPublicDialog() {
        if (vehicleServiceTypeListBean == null) {
            vShareCar.setChecked(false);
            getVehicleServiceTypeList();
            return;
        }
        selectType = null;
        dialog = new OFAlertDialog(getActivity());
        dialog.setCustomView(R.layout.mycarmapforpublic);
        dialog.setTitles(R.string.input_public_info);
        dialog.setNegativeButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel flips the toggle back, and the listener ignores that change because it
                // matches the stored ispublic.
                vShareCar.setChecked(!vShareCar.isChecked());
            }
        });
        dialog.setPositiveButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType != null) {
                    setCarPublic(true, et_publicInfo.getText().toString(), selectType.serviceTypeId);
                } else {
                    setCarPublic(true, et_publicInfo.getText().toString(), vehicleServiceTypeListBean.detail.dataList.get(0).serviceTypeId);
                    selectType = vehicleServiceTypeListBean.detail.dataList.get(0);
                }
            }

        });
        dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // The input fields are looked up in the dialog after show. The description is limited to
        // 20 characters on 5 lines.
        et_publicInfo = (MyEditText) dialog.findViewById(R.id.et_publicinfo);
        et_publicInfo.setLines(5);
        et_publicInfo.setMaxLength(20);
        et_publicInfo.setHint(getString(R.string.input_publicInfo));

        mListView = (ListView) dialog.findViewById(R.id.mlistview);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        final ServiceTypedapter adapter = new ServiceTypedapter(getActivity(), R.layout.listitem_textview, vehicleServiceTypeListBean.detail.dataList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped type for the confirm button and tells the adapter which row to
                // highlight.
                selectType = vehicleServiceTypeListBean.detail.dataList.get(position);
                ServiceTypedapter serviceTypedapter = (ServiceTypedapter) parent.getAdapter();
                serviceTypedapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pager over carIconList, with one picture page per car. The picture source is chosen in
     * order: the address from the photo request, then the base URL plus the car's picture when
     * logoUrl is empty, then logoUrl. Tapping a picture opens the picture chooser, except for the
     * "demo" user name in any letter case.
     */
    class CarIconAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return carIconList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand. destroyItem removes it
            // again.
            View rela = LayoutInflater.from(cActivity).inflate(R.layout.caricon_viewpager_item, null);
            ImageView viewImage = (ImageView) rela.findViewById(R.id.view_image);
            CarInfo carInfo = carIconList.get(position);

            if (!TextUtils.isEmpty(carInfo.imgUrl)) {
                // 加载动态车辆图片
                imageLoader.displayImage(carInfo.imgUrl, viewImage, options);
            } else if (TextUtils.isEmpty(carInfo.logoUrl)) {
                imageLoader.displayImage(MyApplication.getInitPref().vehicle_picUrl + carInfo.picture, viewImage, options);
            } else {
                imageLoader.displayImage(carInfo.logoUrl, viewImage, options);
            }

            container.addView(rela);
            viewImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                        Toast.makeText(getActivity(), R.string.please_register_your_own_account_number, Toast.LENGTH_LONG).show();
                    } else {
                        addIcon();
                    }

                }
            });

            return rela;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new picture
            // addresses appear after updateImageView.
            return POSITION_NONE;
        }
    }

    /**
     * Three choices by index. 0 saves an empty address to restore the default picture, 1 starts
     * the camera path and 2 opens the album picker.
     */
    private void addIcon() {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(new String[] { getString(R.string.use_default_picture), getString(R.string.camera), getString(R.string.album) },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {// 使用默认图片
                            saveUserPicURL("");
                        } else if (which == 1) {// 从相机选取
                            rcCamera();
                        } else {// 从相册选取

                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, ICON_PHOTO);
                        }
                    }
                });
        dialog = builder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * With both permissions granted, it creates a new output file and asks the camera to write the
     * full picture there. On API 24 and later the file is shared through a FileProvider content
     * Uri with read permission granted, and on older versions a file Uri is used. Otherwise it
     * requests the permissions with ICON_CAMERA as the code.
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        if (EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
            // Have permission, do the thing!
            this.sdcardTempFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 通过FileProvider创建一个content类型的Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity(), "com.tordalia.vdrive.fileprovider", sdcardTempFile);
            } else {
                uri = Uri.fromFile(sdcardTempFile);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, ICON_CAMERA);
        } else {
            // Ask for the permissions
            EasyPermissions.executePermissionsRequest(this, mPermissions, ICON_CAMERA);
        }
    }

    /**
     * Both the camera and storage permissions must be granted before a capture starts.
     */
    private String[] mPermissions = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * After the permission prompt, if both are granted it repeats rcCamera's capture setup and
     * starts it with the returned request code. If not, and the request came from rcCamera, it
     * offers a dialog that opens the app settings, whose cancel button does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (EasyPermissions.hasPermissions(getContext(), mPermissions)) {
            // Have permission, do the thing!
            this.sdcardTempFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 通过FileProvider创建一个content类型的Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity(), "com.tordalia.vdrive.fileprovider", sdcardTempFile);
            } else {
                uri = Uri.fromFile(sdcardTempFile);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, requestCode);
        } else {

            // 6.0特性，通过弹框提示用户授予拍照权限
            String des = getString(R.string.camera_on) + getString(R.string.storage_premission);

            if (requestCode == ICON_CAMERA) {
                new AppSettingsDialog.Builder(this, des).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting))
                        .setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setRequestCode(RC_SETTINGS_CAMERA).build().show();
            }
        }
    }

    /**
     * Builds a timestamped file name: the literal IMG, an underscore, the date and time down to
     * seconds, then .jpg. Two captures in the same second get the same name.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Decodes a file so its longer side equals newSize, rotated by the given degrees. A 4000 by
     * 3000 picture gives scale 13, which the decoder rounds down to a power of two, 8, so it
     * decodes as 500 by 375. The matrix then scales by 300/500 = 0.6 to 300 by 225. A smaller
     * picture, such as 200 by 100, gives scale 0, which the decoder treats as 1, and is enlarged
     * by 1.5 to 300 by 150.
     */
    private Bitmap zoomBitmap(String path, int newSize, int rotate) {
        // inital decode by sample
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap and only fills outWidth and outHeight.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;
        int scale;
        if (width >= height) {
            scale = width / newSize;
        } else {
            scale = height / newSize;
        }
        opt.inSampleSize = scale;
        opt.inJustDecodeBounds = false;
        Bitmap sampleBitmap = BitmapFactory.decodeFile(path, opt);

        // zoom by matrix
        width = sampleBitmap.getWidth();
        height = sampleBitmap.getHeight();
        float mb;
        if (width >= height) {
            mb = (float) newSize / width;
        } else {
            mb = (float) newSize / height;
        }
        Matrix m = new Matrix();
        m.setScale(mb, mb);
        if (rotate != 0) {
            m.postRotate(rotate);
        }
        // Applies the scale and the rotation in one step. For a 90 or 270 degree rotation the
        // width and height of the result are swapped.
        Bitmap zoomBitmap = Bitmap.createBitmap(sampleBitmap, 0, 0, width, height, m, false);
        return zoomBitmap;
    }

    // 读取照片属性
    private int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            Log.e("test", "cannot read exif", ex);
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
                }
            }
        }
        return degree;
    }

    /**
     * Both result paths end in a Base64 string of the bitmap's bytes, sent by toSaveFile. The
     * camera path reads the file named in sdcardTempFile. The album path first looks up a file
     * path, and when there is none it decodes the content stream and shrinks it with
     * AndroidUtils.comp.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ICON_CAMERA && resultCode == Activity.RESULT_OK) {// 相机
            String newPath = sdcardTempFile.getAbsolutePath();
            int degree = getExifOrientation(newPath);
            newBitmap = zoomBitmap(newPath, mImageSize, degree);
            String imgStr = Base64.encodeToString(Utils.Bitmap2Bytes(newBitmap), 8);
            toSaveFile(imgStr);

        } else if (requestCode == ICON_PHOTO && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String absolutePath = "";
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // The DATA column can be missing or empty for some providers. absolutePath then stays
            // empty and the stream fallback below is used.
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    absolutePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            if (!TextUtils.isEmpty(absolutePath)) {
                int degree = getExifOrientation(absolutePath);
                newBitmap = zoomBitmap(absolutePath, mImageSize, degree);
            } else {
                InputStream inputStream = null;

                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of a
                    // full-size decode before it is compressed.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;
                    inputStream = getActivity().getContentResolver().openInputStream(selectedImage);
                    newBitmap = BitmapFactory.decodeStream(inputStream, null, opt);
                    newBitmap = AndroidUtils.comp(newBitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                    newBitmap = null;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // A failed decode stops here, so no upload or HUD is started.
            if (null == newBitmap) {
                return;
            }
            String imgStr = Base64.encodeToString(Utils.Bitmap2Bytes(newBitmap), 8);
            toSaveFile(imgStr);
        }
    }

    /**
     * Uploads the encoded picture. The "saveFile" branch of uiSuccess takes the returned address
     * and saves it as the car's picture.
     */
    private void toSaveFile(String imgStr) {
        showProgressHUD("", "saveFile");
        netPost("saveFile", PackagePostData.saveFile(imgStr), SaveFileBean.class);
    }

    /**
     * Saves a picture address for the current car, where an empty string means the default
     * picture. A successful reply starts a new photo fetch in uiSuccess.
     */
    private void saveUserPicURL(String userPicURL) {

        showProgressHUD("", "saveVehiclePhoto");
        netPost("saveVehiclePhoto", PackagePostData.saveVehiclePhoto(curCarInfo.objId, userPicURL), SaveFileBean.class);
    }

    /**
     * Runs on a pool thread. It only builds a form-encoded POST with an English Accept-Language
     * header and queues it on the shared OkHttp client, so both callbacks run on OkHttp threads.
     * Each path that reaches putVehiclePhoto records exactly one entry for this car.
     */
    private void getVehiclePhoto(CarInfo info) {
        if (MyApplication.getPref().privateCars == null || MyApplication.getPref().privateCars.size() == 0) {
            return;
        }
        if (info == null) {
            return;
        }
        final String vehID = info.objId;
        String param = PackagePostData.getVehiclePhoto(vehID);
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), param);
        Request request = new Request.Builder().addHeader("Accept-Language", "en").url(MyApplication.APP_URL).post(body).build();
        OkHttpNetWork.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A failed car still gets an entry, so the round completes and the car keeps the
                // picture it has.
                putVehiclePhoto(vehID, info.imgUrl == null ? "" : info.imgUrl);
                String result = "";
                if (e instanceof ConnectException) {
                    result = "ConnectException";
                } else if (e instanceof ConnectTimeoutException) {
                    result = "ConnectTimeoutException";
                } else if (e instanceof SocketTimeoutException) {
                    result = "SocketTimeoutException";
                } else if (e instanceof UnknownHostException) {
                    result = "UnknownHostException";
                } else {
                    // A closed socket or a cancelled call only skips the log line. The car's entry
                    // was already recorded above.
                    if ("Socket Closed".equals(e.getLocalizedMessage()) || "Socket closed".equals(e.getLocalizedMessage())) {
                        return;
                    }
                    if ("Canceled".equals(e.getLocalizedMessage())) {
                        return;
                    }
                    result = "OtherIOException";
                }
                Log.d(TAG, "result=" + result + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A reply with no detail or an empty fileUrl records "", so the pager falls
                    // back to the car's logo or base picture.
                    String json = response.body().string();
                    GetVehiclePhotoBean bean = OFJsonUtil.getObjectFromJson(json, GetVehiclePhotoBean.class);
                    String imgUrl = "";
                    if (bean != null && bean.detail != null) {
                        imgUrl = TextUtils.isEmpty(bean.detail.fileUrl) ? "" : bean.detail.fileUrl;
                    }
                    putVehiclePhoto(vehID, imgUrl);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Records one car's picture address. This runs on an OkHttp worker thread, and several
     * responses can land at once. Hashtable's methods are synchronized, and the UI work below is
     * posted to the main thread.
     */
    private void putVehiclePhoto(String vehID, String imgUrl) {
        mHashTable.put(vehID, imgUrl);

        // The carousel is rebuilt only once every car in privateCars has an entry.
        // mHashTable is cleared in initPrepareParam before the requests go out. For
        // example, with three cars only the third response to arrive triggers
        // updateImageView. A request that ends in onFailure adds the car's current
        // picture, so the count for that round still completes.
        final Activity activity = getActivity();
        if (activity != null && mHashTable.size() == MyApplication.getPref().privateCars.size()) {// 刚好获取数据才更新
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateImageView();
                }
            });
        }
    }

    /**
     * Runs on the main thread through runOnUiThread. It rebuilds carIconList in privateCars order
     * and copies each address into the shared CarInfo objects, so imgUrl stays in the cached list.
     * Cars without an entry in mHashTable are left out. Afterwards the pages are refreshed and the
     * pager returns to curPosition, which triggers onPageSelected if the page changes.
     */
    private synchronized void updateImageView() {
        try {
            carIconList.clear();
            for (CarInfo vehicle : MyApplication.getPref().privateCars) {
                for (String key : mHashTable.keySet()) {
                    if (vehicle.objId.equals(key)) {
                        vehicle.imgUrl = mHashTable.get(key);
                        carIconList.add(vehicle);
                    }
                }
            }

            carIconAdapter.notifyDataSetChanged();
            vCarIconGallery.setCurrentItem(curPosition);
        } catch (Exception e) {

        }
    }

}
