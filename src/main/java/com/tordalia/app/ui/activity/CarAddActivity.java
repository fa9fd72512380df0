/*
 * Runs the screen where a user registers a new vehicle and sends it to the server. On creation it
 * requests the fuel types for the user's country and preselects the first one. Brand, model and
 * style come from CarSelectActivity's result or from a server lookup of a scanned VIN, and dialogs
 * fill displacement, transmission, fuel and two dates. Save checks the required fields and posts
 * addVehicle. Only a successful response chains initVehicleServiceDef, whose response opens
 * CarSetNoActivity with the shared adapter, finishes this screen and sends a broadcast five
 * seconds later.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.FuelTypeByCountryBean;
import com.tordalia.app.bean.RecognizeVin;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.BrandlistDialog;
import com.tordalia.app.ui.dialog.CommonDialog;
import com.tordalia.app.ui.dialog.DisplacementListDialog;
import com.tordalia.app.ui.dialog.OpenListDialog;
import com.tordalia.app.ui.dialog.ProductListDialog;
import com.tordalia.app.ui.dialog.VehicleFuelTypeListDialog;
import com.tordalia.app.ui.dialog.VehicleStyleNewListDialog;
import com.tordalia.app.ui.dialog.VehicleTransmissionListDialog;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CarAddActivity extends BaseActivtiy implements View.OnClickListener, BrandlistDialog.onItemOnclickListener, com.tordalia.app.ui.dialog.ProductListDialog.onItemOnclickListener,
        VehicleStyleNewListDialog.onItemOnclickListener, OpenListDialog.onItemOnclickListener, EasyPermissions.PermissionCallbacks {

    private EditText mEditLpno;
    private TextView mEditBrand;
    private EditText mEditModel;
    private EditText mEditStyle;
    private TextView mEditTransmission;
    private TextView mEditFueltype;
    private EditText mEditIdName;
    private EditText mEditVin;
    /**
     * Request code for CarSelectActivity; onActivityResult matches it to read the chosen brand,
     * model and style.
     */
    public final static int GET_VEHICLE_MODEL = 1000;
    private RegisterBean registerBean;
    /**
     * Brand, model and style ids come from CarSelectActivity's result, a VIN lookup or the list
     * dialogs; getVehicleInfo requires brandId and modelId but sends styleId unchecked.
     */
    private String brandId;
    private String modelId;
    private String styleId;
    private TextView tvRoadTax;
    private PopupWindow moreTaskpopupWindow;
    private CarListAdapter carListAdapter;
    private Intent intent;
    String ownerName;
    String ownerTelephone;

    /**
     * Server id of the chosen fuel; getVehicleInfo refuses to save while it is empty.
     */
    private String fuelTypeId;
    /**
     * Stays null until the fuelType response arrives; until then a click on the fuel field opens
     * no dialog.
     */
    List<FuelTypeByCountryBean.FuelType> fuelTypeList;

    private TextView mDisplacement;
    /**
     * Displacements separated by "、". Empty opens the custom input dialog, one entry is filled in
     * directly, and several are offered in a pick dialog.
     */
    private String displacementList;
    private Dialog mDisplacementDialog;
    /**
     * Unit suffix appended to a displacement typed in the custom dialog; showPublicDialog resets
     * it to litres each time it opens.
     */
    String unitTString = VehicleProperty.UTIL_L;
    String peccFileName = "pecc.json";
    File peccFile;

    private String transmissionId;
    private VehicleTransmissionListDialog vehicleTransmissionListDialog;
    /**
     * Set by any edit of the VIN field and cleared when that field loses focus, so the empty-VIN
     * toast appears at most once per edit.
     */
    private boolean isvin;
    private EditText eit_car_distinguish;
    private TextView tx_time;
    String cityCode;
    String userName;
    String passWord;
    /**
     * Registration date as yyyy-MM-dd from the date picker, sent unchanged; stays null if never
     * picked.
     */
    String mCardTime;
    /**
     * Road tax date as yyyy-MM-dd, sent as is; null if never picked.
     */
    String mRoadTax;
    private String vin;
    private LinearLayout quickMarkBtn;
    private LinearLayout iv_explain;
    private ImageView imgIde;
    private EditText et_engin;
    /**
     * Intent extra; "login" sends the user to the home tabs on back and is forwarded to
     * CarSetNoActivity after a save.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_add_new);
        ((OFActionBar) findViewById(R.id.actionbar)).setVisibility(View.VISIBLE);
        // Fired first so the fuel list and its default choice are ready before the user reaches
        // that field.
        netFuelType();
        setTitles(getString(R.string.addvehicle_title));
        // May be null when no list screen put an adapter into the transfer; uiSuccess then creates
        // one before adding the new vehicle.
        carListAdapter = (CarListAdapter) MyApplication.getFromTransfer(CarListAdapter.CAR_ADAPTER);
        mEditLpno = (EditText) findViewById(R.id.et_lpno);
        mEditBrand = (TextView) findViewById(R.id.tv_brand);
        mEditBrand.setOnClickListener(this);
        mEditIdName = (EditText) findViewById(R.id.et_idName);
        mDisplacement = (TextView) findViewById(R.id.et_displacement);
        mDisplacement.setOnClickListener(this);
        mEditTransmission = (TextView) findViewById(R.id.et_transmission);
        mEditTransmission.setOnClickListener(this);
        mEditFueltype = (TextView) findViewById(R.id.fueltype);
        mEditFueltype.setOnClickListener(this);
        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_time.setOnClickListener(this);
        tvRoadTax = (TextView) findViewById(R.id.tv_roadtax);
        tvRoadTax.setOnClickListener(this);

        eit_car_distinguish = (EditText) findViewById(R.id.eit_car_distinguish);
        // Only the after-change hook does anything: it marks the VIN as edited for the focus check
        // below.
        eit_car_distinguish.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isvin = true;
            }
        });
        eit_car_distinguish.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when focus leaves after an edit; the VIN is copied to the field, and
                // an empty one shows a toast. Typing does not trigger a server lookup, only a scan
                // does.
                if (!hasFocus && isvin) {
                    if (eit_car_distinguish.getText().toString() != null) {
                        vin = eit_car_distinguish.getText().toString();
                    }
                    if (TextUtils.isEmpty(vin)) {
                        Toast.makeText(CarAddActivity.this, R.string.input_vin, Toast.LENGTH_LONG).show();
                        isvin = false;
                    } else {
                        isvin = false;
                    }
                }
            }

        });
        et_engin = (EditText) findViewById(R.id.car_engine);
        cityCode = LocManager.getInstance().getCityName();
        from = getIntent().getStringExtra("from");
        // The action bar's save button starts validation and the addVehicle request.
        setRightBtn(getResources().getString(R.string.save), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getVehicleInfo();

            }
        });
        mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));

        imgIde = (ImageView) findView(R.id.img_ide);
        imgIde.setOnClickListener(this);
    }

    private void netFuelType() {
        showProgressHUD("fuelType");
        netPost("fuelType", PackagePostData.fuelTypeListByCountry(MyApplication.getPref().countryId), FuelTypeByCountryBean.class);
    }

    /**
     * Maps the server's transmission code to a label: "0" AT, "1" MT, "2" CVT, "3" DSG, and
     * anything else, including null or "4", AMT.
     */
    public String getTransmissionValue(String transmissionType) {
        if ("0".equals(transmissionType)) {
            return getResources().getString(R.string.AT);

        } else if ("1".equals(transmissionType)) {
            return getResources().getString(R.string.MT);

        } else if ("2".equals(transmissionType)) {
            return getResources().getString(R.string.CVT);

        } else if ("3".equals(transmissionType)) {
            return getResources().getString(R.string.DSG);

        } else {
            return getResources().getString(R.string.AMT);
        }
    }

    /**
     * Maps a fuel code to a label: empty or null gives nineThree, "0" zero, "97" nineSeven, and
     * "95" or any other code such as "98" nineThree.
     */
    public String getFuelName(String fuelType) {
        if (TextUtils.isEmpty(fuelType)) {
            return getResources().getString(R.string.nineThree);
        }
        if ("0".equals(fuelType)) {
            return getResources().getString(R.string.zero);
           
        } else if ("97".equals(fuelType)) {
            return getResources().getString(R.string.nineSeven);
           
        } else if ("95".equals(fuelType)) {
            return getResources().getString(R.string.nineThree);
            
        } else {
            return getResources().getString(R.string.nineThree);
        }
    }

    /**
     * Checks run in this order and the first failure shows its message and returns without a
     * request. Displacement and transmission are checked by their displayed text, while brand,
     * model and fuel are checked by their ids.
     */
    private void getVehicleInfo() {
        if (TextUtils.isEmpty(mEditLpno.getText().toString())) {
            showToast(getResources().getString(R.string.empty_caseLpno));
            return;
        }
        if (TextUtils.isEmpty(brandId)) {
            showToast(getResources().getString(R.string.selectCarBrand));
            return;
        }
        if (TextUtils.isEmpty(modelId)) {
            showToast(getResources().getString(R.string.selectCarStyle));
            return;
        }
        if (TextUtils.isEmpty(mDisplacement.getText().toString())) {
            Toast.makeText(this, getString(R.string.select_delivery), Toast.LENGTH_LONG).show();// 将车的排量/表显为空时，点击保存应该先提示用户选择车的排量
            return;
        }
        if (TextUtils.isEmpty(mEditTransmission.getText().toString())) {
            Toast.makeText(this, getString(R.string.select_gearbox), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(fuelTypeId)) {
            showToast(getResources().getString(R.string.selectOilType));
            return;
        }
        // The "addVehicle" tag is used for the progress HUD and the request, and uiSuccess
        // dispatches the reply by it.
        showProgressHUD("", "addVehicle");

        // Text fields are trimmed. The displacement label goes through AndroidUtils.getDisFormatL
        // before sending. VIN, engine number, owner fields and both dates may be empty or null.
        netPost("addVehicle",
                PackagePostData.addVehicle(mEditLpno.getText().toString().trim(), brandId, mEditIdName.getText().toString().trim(), eit_car_distinguish
                        .getText().toString().trim(), modelId, fuelTypeId, "", ownerName, ownerTelephone, MyApplication.getPref().userId, styleId,
                        AndroidUtils.getDisFormatL(mDisplacement.getText().toString().trim()), transmissionId, mCardTime, et_engin.getText().toString()
                                .trim(), mRoadTax), RegisterBean.class);
    }

    /**
     * The reply is handled in the getCarInfoFromVin branch of uiSuccess, which overwrites brand,
     * model, style, displacement, transmission and fuel.
     */
    public void getVin(String vin) {
        netPost("getCarInfoFromVin", PackagePostData.getCarInfoFromVin(vin), RecognizeVin.class);
    }

    /**
     * Routes clicks by the view that was clicked; each field opens its own chooser.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == mEditBrand.getId()) {
            Intent intent = new Intent(this, CarSelectActivity.class);
            // The result returns to onActivityResult under GET_VEHICLE_MODEL.
            startActivityForResult(intent, GET_VEHICLE_MODEL);
        } else if (v.getId() == mEditFueltype.getId()) {
            // Without the fuel list nothing opens; this activity receives the chosen item.
            if (fuelTypeList != null) {
                VehicleFuelTypeListDialog vehicleFuelTypeListDialog = new VehicleFuelTypeListDialog(this, getResources().getString(R.string.selectOilType),
                        fuelTypeList);
                vehicleFuelTypeListDialog.setItemClickListener(this);
                vehicleFuelTypeListDialog.show();
            }
        } else if (v.getId() == mDisplacement.getId()) {
            // Example: "1.5、2.0" splits into two entries and opens the pick dialog, "1.6" is one
            // entry and opens nothing because onActivityResult already filled it, and an empty
            // list opens custom input.
            if (TextUtils.isEmpty(displacementList)) {
                showPublicDialog();
            } else {
                String[] valueNames = displacementList.split("、");
                if (valueNames.length != 1) {

                    DisplacementListDialog displacementListDialog = new DisplacementListDialog(this, displacementList);
                    displacementListDialog.setItemClickListener(new com.tordalia.app.ui.dialog.DisplacementListDialog.onItemOnclickListener() {

                        @Override
                        public void onItemClick(String name) {
                            mDisplacement.setText(name);

                        }
                    });
                    displacementListDialog.show();
                }

            }
        } else if (v.equals(mEditTransmission)) {// 点击变速器
            // Created once and reused; its own listener sets both the label and transmissionId so
            // they stay in step.
            if (vehicleTransmissionListDialog == null) {
                vehicleTransmissionListDialog = new VehicleTransmissionListDialog(this, getString(R.string.select_gearbox));
                vehicleTransmissionListDialog.setItemClickListener(new com.tordalia.app.ui.dialog.OpenListDialog.onItemOnclickListener() {

                    @Override
                    public void onItemClick(OpenListDialog.ListInfo listInfo) {
                        mEditTransmission.setText(listInfo.name);
                        transmissionId = listInfo.id;
                    }
                });
            }
            vehicleTransmissionListDialog.show();
        } else if (v.equals(tx_time)) {
            // Picked dates come back as yyyy-MM-dd and are shown as "dd MMM yyyy".
            OFDatePicker time = new OFDatePicker(CarAddActivity.this, 5);
            time.showDate(new OFDatePicker.DateCallBack() {
                @Override
                public void onDateSet(String year) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String currentTime = TimeUtil.getNowTime("yyyy-MM-dd");
                    Date currentDate;
                    Date birthdayDate;
                    try {
                        birthdayDate = sdf.parse(year);
                        currentDate = sdf.parse(currentTime);
                        // A registration date later than today shows a toast and is not stored. If
                        // parsing throws, the date is still stored below.
                        if (birthdayDate.getTime() > currentDate.getTime()) {
                            Toast.makeText(CarAddActivity.this, getResources().getString(R.string.register_not_exceed_data), 0).show();
                            return;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCardTime = year;
                    tx_time.setVisibility(View.VISIBLE);
                    tx_time.setText(TimeUtil.parseTime(year, "yyyy-MM-dd", "dd MMM yyyy"));
                }
            });

        } else if (v.equals(tvRoadTax)) {
            // Unlike the registration date, any road tax date is accepted, including future ones.
            OFDatePicker time = new OFDatePicker(CarAddActivity.this, 5);
            time.showDate(new OFDatePicker.DateCallBack() {
                @Override
                public void onDateSet(String year) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String currentTime = TimeUtil.getNowTime("yyyy-MM-dd");
                    mRoadTax = year;
                    tvRoadTax.setVisibility(View.VISIBLE);
                    tvRoadTax.setText(TimeUtil.parseTime(year, "yyyy-MM-dd", "dd MMM yyyy"));
                }
            });

        } else if (v.equals(imgIde)) {
            // Scanning is gated on the camera permission.
            rcCamera();
        }
    }

    /**
     * Request code 100 is matched in onActivityResult to read SCAN_RESULT.
     */
    public void toScanActivity() {
        Intent openCameraIntent = new Intent(this, ScanActivity.class);
        startActivityForResult(openCameraIntent, 100);
    }

    private static final int RC_CAMERA = 0;
    private static final int RC_SETTINGS_CAMERA = 125;

    private String[] mPermissions = { Manifest.permission.CAMERA };

    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        // Have permission, do the thing!
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            toScanActivity();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
        }
    }

    /**
     * Hands the system result to EasyPermissions, which reports back through onPermissionsGranted
     * or onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // RC_CAMERA grants are handled by the annotated rcCamera.
        if (requestCode != RC_CAMERA) {
            toScanActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog uses RC_SETTINGS_CAMERA, so on return onActivityResult calls
            // rcCamera to check the permission again.
            new AppSettingsDialog.Builder(this, getString(R.string.camera_on)).setTitle(getString(R.string.setting))
                    .setPositiveButton(getString(R.string.setting)).setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setRequestCode(RC_SETTINGS_CAMERA).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The scanned text fills the VIN field, which also sets isvin through the watcher, and a
        // server lookup starts.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {// 清除用户之前已经选择好的车型与用户现在重新通过车辆定位型车，以后者为准
                String scanResult = intent.getStringExtra("SCAN_RESULT");
                eit_car_distinguish.setText(scanResult);
                getVin(scanResult);
            }
        } else {
            // Only an OK result replaces the current choice; a cancel keeps the earlier one.
            if (requestCode == GET_VEHICLE_MODEL) {
                if (resultCode == RESULT_OK) {// 清除用户之前已经选择好的车型与用户现在重新通过车辆定位型车，以后者为准

                    String carModel = intent.getStringExtra("vehicleModel");
                    mEditBrand.setText(carModel);
                    brandId = intent.getStringExtra("brandId");
                    modelId = intent.getStringExtra("productId");
                    styleId = intent.getStringExtra("styleId");
                    displacementList = intent.getStringExtra("displacement");
                    transmissionId = intent.getStringExtra("transmissionId");
                    // The transmission is shown only when a style came back; without one it is
                    // cleared and the user must pick it.
                    if (!TextUtils.isEmpty(styleId)) {
                        mEditTransmission.setText(getTransmissionValue(transmissionId));
                    } else {
                        transmissionId = "";
                        mEditTransmission.setText("");
                    }
                    // A single entry is shown with "L" appended, e.g. "1.6" becomes "1.6L". With
                    // several entries the field keeps its text until the user picks from the
                    // dialog.
                    if (!TextUtils.isEmpty(displacementList)) {

                        String[] valueNames = displacementList.split("、");
                        if (valueNames.length == 1) {
                            mDisplacement.setText(valueNames[0] + "L");
                        }
                    } else {
                        mDisplacement.setText("");
                    }
                }
            } else if (requestCode == RC_SETTINGS_CAMERA) {
                // Rechecks the camera permission after returning from app settings and scans if it
                // is now granted.
                rcCamera();
            }
        }
    }

    /**
     * Replies are dispatched by the tag that was passed to netPost.
     */
    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        String threadName = netMessage.threadName;
        if ("addVehicle".equals(threadName)) {
            registerBean = (RegisterBean) netMessage.responsebean;
            
            // A result of 0 is success; otherwise the server's note is shown and nothing else
            // happens.
            if (registerBean.result == 0) {
                showToast(getResources().getString(R.string.addSucc));
                // Builds a list entry from the server's new objId and the typed name and plate,
                // marked not bound ("0").
                VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
                vehicle.objId = registerBean.detail.objId;
                vehicle.idName = mEditIdName.getText().toString();
                vehicle.isbind = "0";
                vehicle.lpno = mEditLpno.getText().toString();
                if (carListAdapter == null) {
                    carListAdapter = new CarListAdapter(this);
                }
                carListAdapter.addNewItem(vehicle);

                carListAdapter.notifyDataSetChanged();
                // The second request runs only after a successful add, because it needs the new
                // objId.
                initVehicleServiceDef(registerBean.detail.objId);
            } else {
                showToast(registerBean.resultNote);
            }
        } else if ("initVehicleServiceDef".equals(threadName)) {
            // Built here rather than earlier because it carries the points task from the
            // addVehicle reply, still held in registerBean.
            intent = new Intent(this, CarSetNoActivity.class);
            // Points extras and the refresh event are sent only when the add reply carried a
            // points task.
            if (registerBean != null && registerBean.pointsTask != null) {

                intent.putExtra("name", registerBean.pointsTask.name);
                intent.putExtra("points", registerBean.pointsTask.points);
                intent.putExtra("key", registerBean.pointsTask.key);
                EventBus.getDefault().post(new UpTaskpointsEvent());
            }
            // Keeps the login flow going on the next screen.
            if(!TextUtils.isEmpty(from)&&from.equals("login")){
                intent.putExtra("from", from);
            }
            // 添加成功之后直接取列表第一项作为当前车辆
            MyApplication.putToTransfer("carInfo", carListAdapter.getItem(0));
           
            // The next screen reads the adapter from the transfer under "carAdapter".
            MyApplication.putToTransfer("carAdapter", carListAdapter);
            // Starts the next screen, reports OK to the caller and closes this one, in that order.
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
            // 发广播
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.tordalia.cars.receiver");
                    sendBroadcast(intent);
                }
            }, 5000);

        } else if ("getCarInfoFromVin".equals(threadName)) {
            RecognizeVin recognizeVin = (RecognizeVin) netMessage.responsebean;
            // With no detail the form is left unchanged.
            if (recognizeVin.detail != null) {
                // The brand field shows brand, product and style names joined with no separator.
                mEditBrand.setText(recognizeVin.detail.brandName + recognizeVin.detail.productName + recognizeVin.detail.styleName);
                brandId = recognizeVin.detail.brandId;
                modelId = recognizeVin.detail.productId;
                styleId = recognizeVin.detail.styleId;
                // A displacement containing "T" is shown as is, for example "1.4T". Otherwise "L"
                // is appended.
                if (recognizeVin.detail.engineDisplacement.contains("T")) {

                    mDisplacement.setText(recognizeVin.detail.engineDisplacement);
                } else {
                    mDisplacement.setText(recognizeVin.detail.engineDisplacement + "L");
                }
                // Label and id are set from the same code so they match.
                mEditTransmission.setText(getTransmissionValue(recognizeVin.detail.transmissionType));
                transmissionId = recognizeVin.detail.transmissionType;
                mEditFueltype.setText(getFuelName(recognizeVin.detail.fuelType));
                fuelTypeId = recognizeVin.detail.fuelType;
            }
        } else if ("fuelType".equalsIgnoreCase(threadName)) {
            // The first fuel type becomes the default so the user can save without opening the
            // dialog; an empty list leaves fuelTypeId unset and blocks saving. If a VIN lookup
            // also sets the fuel, whichever reply arrives last wins.
            fuelTypeList = ((FuelTypeByCountryBean) netMessage.responsebean).detail.fuelTypeList;
            if (!fuelTypeList.isEmpty()) {
                fuelTypeId = fuelTypeList.get(0).fuelType;
                mEditFueltype.setText(fuelTypeList.get(0).fuelTypeName);
            }

        }
    }

    /**
     * Sends the new vehicle's objId with two empty strings; the reply is handled in the
     * initVehicleServiceDef branch.
     */
    public void initVehicleServiceDef(String objId) {
        netPost("initVehicleServiceDef", PackagePostData.initVehicleServiceDef(objId, "", ""), RegisterBean.class);
    }

    /**
     * A new brand invalidates everything chosen under the old one, so model, transmission,
     * displacement and fuel are cleared and must be chosen again.
     */
    @Override
    public void onItemClick(BrandBean.BrandInfo brandInfo) {
        mEditBrand.setText(brandInfo.name);
        brandId = brandInfo.id;
        mEditModel.setText("");
        modelId = "";
        mEditStyle.setText("");
        transmissionId = "";
        mEditTransmission.setText("");
        displacementList = "";
        mDisplacement.setText("");
        fuelTypeId = "";
        mEditFueltype.setText("");
    }

    /**
     * A new model keeps the brand, takes the model's displacement list and clears the style,
     * transmission and fuel choices.
     */
    @Override
    public void onItemClick(ProductListDialog.ProductInfo productInfo) {
        mEditModel.setText(productInfo.productName);
        modelId = productInfo.productId;
        mEditStyle.setText("");
        displacementList = productInfo.displacementList;
        mDisplacement.setText("");
        transmissionId = "";
        mEditTransmission.setText("");
        fuelTypeId = "";
        mEditFueltype.setText("");

    }

    /**
     * Setting displacementList to "1" makes it non-empty with one entry, so a later click on
     * displacement opens no dialog and the style's value is kept.
     */
    @Override
    public void onItemClick(VehicleStyleNewListDialog.ProductInfo productInfo) {
        mEditStyle.setText(productInfo.styleName);

        styleId = productInfo.styleId;
        displacementList = "1";
        mDisplacement.setText(productInfo.displacement);

        mEditTransmission.setText(getTransmissionValue(productInfo.transmissionType));
        transmissionId = productInfo.transmissionType;
    }

    /**
     * Sets the chosen fuel's label and id together.
     */
    @Override
    public void onItemClick(OpenListDialog.ListInfo listInfo) {
        mEditFueltype.setText(listInfo.name);
        fuelTypeId = listInfo.id;
    }

    /**
     * Lets the user type a displacement. The checkbox switches the unit between litres and "T",
     * and OK appends it, e.g. "1.4" with the box checked gives "1.4T". Empty input leaves the
     * field unchanged.
     */
    public void showPublicDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_displacement, null);
        final MyEditText met_customEmissions = (MyEditText) view.findViewById(R.id.et_input);
        final CheckBox cb = (CheckBox) view.findViewById(R.id.unit);
        final TextView unitName = (TextView) view.findViewById(R.id.unitname);
        met_customEmissions.setNumber();
        met_customEmissions.setRawInputType(Configuration.KEYBOARD_12KEY);
        met_customEmissions.setFilters();

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    unitTString = "T";
                    unitName.setText("T");
                } else {
                    unitTString = VehicleProperty.UTIL_L;
                    unitName.setText(VehicleProperty.UTIL_L);
                }
            }
        });

        mDisplacementDialog = new CommonDialog.Builder(this).setContentView(view)
                .setPositiveButton(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard(met_customEmissions);
                        String editString = met_customEmissions.getText();
                        if (!AndroidUtils.isStringEmpty(editString)) {
                            mDisplacement.setText(editString + unitTString);
                        }
                    }

                }).setNegativeButton(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard(met_customEmissions);
                    }
                }).create();
        if (mDisplacementDialog != null && mDisplacementDialog.isShowing()) {
            mDisplacementDialog.dismiss();
        }
        // The unit is reset to litres each time the dialog opens, so an earlier "T" choice does
        // not carry over.
        unitTString = VehicleProperty.UTIL_L;
        unitName.setText(VehicleProperty.UTIL_L);
        mDisplacementDialog.show();
    }

    /**
     * Closes every activity ActivityStack tracks, then opens the main tabs.
     */
    private void startHomePageActivity() {
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent(CarAddActivity.this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only users who came from login are taken to the home tabs after the normal back
        // handling.
        if(!TextUtils.isEmpty(from)&&from.equals("login")){
            startHomePageActivity();
        }
    }
}
