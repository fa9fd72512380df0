/*
 * Lets the user edit a vehicle's basic properties, all held in one JSONObject, basicProperty,
 * which every text, drop-down, date and dialog callback writes into and which the save button
 * posts unchanged. onCreate requests fuel types, then either parses the JSON passed in the intent
 * or asks the server for the vehicle and passes the reply to show(). show() fills the views and,
 * the first time only, builds the fixed drop-downs and starts the brand and style requests.
 * Replies reach uiSuccess by thread name and build the brand, series and style lists, which
 * cascade: a new brand reloads series, a new series reloads styles, and a style fills displacement
 * and gearbox. A granted camera permission opens a scanner whose result fills the VIN.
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.FuelTypeByCountryBean;
import com.tordalia.app.bean.VehicleBrandInfoBean;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.bean.VehicleStyleNewListBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CommonDialog;
import com.tordalia.app.ui.dialog.DisplacementListDialog;
import com.tordalia.app.ui.dialog.EmissionWriteDialog;
import com.tordalia.app.ui.dialog.OpenListDialog;
import com.tordalia.app.ui.dialog.VehicleTransmissionListDialog;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.oxygen.widget.OFProgressHUD;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本属性编辑
 */
public class MyVehcileBasicEdit extends BaseActivtiy implements View.OnClickListener, MyEditText.myTextWatcherChangedListener, MyEditText.myTextWatcherListener, DropDownBox.DropItemClickListener2, DisplacementListDialog.onItemOnclickListener, EasyPermissions.PermissionCallbacks {
    private DropDownBox                          drop_emissionStd;
    private DropDownBox                          drop_serviceType;
    private DropDownBox                          drop_brandName;
    private DropDownBox                          drop_fuelType;
    private DropDownBox                          drop_productName;
    // 品牌车系车型集合
    private DropDownBox                          drop_styleName;
    private DropDownBox                          drop_vehicleType;
    // 实时里程，车架号，发动机号
    private MyEditText                           et_curmile, et_vin, et_engin, et_licensePlateNo, et_registAgency, et_idName, et_ownerTelephone, et_color, et_ownerName;

    private TextView                             tv_engineDisplacement, tv_produceTime, tv_transmissionType, tv_roadtax, tv_registTime;

    /**
     * Working copy of the vehicle's properties, sent as-is by modifyBasicpro. It stays null until
     * show() assigns it, either from parsed JSON or, on a parse failure with no earlier object, an
     * empty one.
     */
    JSONObject                                   basicProperty;
    
    /**
     * Shown by initDictionary without a key and dismissed in uiFinish when any request finishes,
     * so the first reply to finish closes it.
     */
    private OFProgressHUD                        mProgressHUD;

    private DropDownBox.DropDownListAdapter      brandNameAdapter;
    /**
     * Parallel arrays built from list replies: index i holds an item's id in the keys array and
     * its display name in the values array, and both are handed to a DropDownListAdapter.
     */
    private String[]                             brandkeys, brandvalues;
    private String[]                             productkeys, productvalues;
    private String[]                             stylekeys, stylevalues;
    private DropDownBox.DropDownListAdapter      productNameAdapter;
    private DropDownBox.DropDownListAdapter      styleAdapter;
    /**
     * Today's date, built once in onCreate; the production and registration date pickers compare
     * the chosen date against it.
     */
    private String                               currentTime;
    /**
     * temp holds the text captured in beforeTextChanged; editStart and editEnd are cursor
     * positions read in afterTextChanged.
     */
    private CharSequence                         temp;
    private int                                  editStart;
    private int                                  editEnd;
    private ImageView                            iv_quickMarkBtn;                                   //扫描快捷添加车辆
    private View                                 iv_explain;                                        //说明
    private OFDatePicker                         produceTimeDialog, registTimeDialog, roadTaxDialog;

    /**
     * Set after initDictionary has run once, so a later show() call only reselects brand and
     * series instead of rebuilding the dictionaries and requesting them again.
     */
    private boolean                              isgetDictionary   = false;
    /**
     * When true, the matching list reply selects the id saved in basicProperty. When false,
     * because the user changed the parent choice, the reply writes the list's current selection
     * back into basicProperty and clears the dependent fields.
     */
    private boolean                              isNeedProductName = true, isNeedStyleName = true;

    // 排量字符串
    String                                       displacementList;
    /**
     * Filled by initStyleNewList and keyed by styleId, so picking a style can look up its
     * displacement and gearbox key without another request.
     */
    private HashMap<String, String>              displacementHM    = new HashMap<String, String>();
    private HashMap<String, String>              transmissionTypeHM   = new HashMap<String, String>();
    /**
     * Series id that getVehicleStyleNewList sends; it must be set before that request is made.
     */
    String                                       productId;
    /**
     * Unit suffix appended to the displacement shown on screen: " L" after show(),
     * VehicleProperty.UTIL_L or "T" as the dialogs' unit box is toggled.
     */
    String                                       unitTString;
    
    /**
     * Request code for the camera permission; rcCamera carries the matching AfterPermissionGranted
     * annotation.
     */
    private static final int                  RC_CAMERA = 0;
    /** 调转到权限管理界面 */
    private static final int                  RC_SETTINGS_CAMERA = 125;
    
    /**
     * True when no style supplies a displacement, so tapping the displacement field opens the
     * preset list. It is false after a style fills the displacement, and then the tap does nothing
     * unless displacementList is empty.
     */
    boolean isDisplacementList;


    private  Dialog mDisplacementDialog;
    /**
     * Permissions that must all be held before the scanner opens.
     */
    private String[] mPermissions = {Manifest.permission.CAMERA};

    /**
     * Wires every view to this activity as listener, then starts loading. Fuel types are requested
     * first, independently of the vehicle, so the fuel box gets its adapter whichever branch
     * follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_edit_basicproperty);
        String json = getIntent().getStringExtra("json");
        String vehicleId = getIntent().getStringExtra("objId");
        setTitles(getString(R.string.edit_car_info));
        mActionBar.hideCar();
        // The save button only runs modifyBasicpro; validation and the request both happen there.
        setRightBtn(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                modifyBasicpro();
            }
        });
        mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));

        Calendar c = Calendar.getInstance();
        currentTime = TimeUtil.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        et_licensePlateNo = (MyEditText) findViewById(R.id.edit_basic_licensePlateNo);
        et_idName = (MyEditText) findViewById(R.id.edit_basic_idName);
        et_idName.setTextWatcherListener(MyVehcileBasicEdit.this);
        et_licensePlateNo.setTextWatcherListener(MyVehcileBasicEdit.this);

        drop_brandName = (DropDownBox) findViewById(R.id.edit_basic_brandName);
        drop_productName = (DropDownBox) findViewById(R.id.edit_basic_productName);
        drop_styleName = (DropDownBox) findViewById(R.id.edit_basic_styleName);
        et_color = (MyEditText) findViewById(R.id.edit_basic_color);
        et_color.setTextWatcherListener(MyVehcileBasicEdit.this);
        tv_engineDisplacement = (TextView) findViewById(R.id.edit_basic_engineDisplacement);
        tv_engineDisplacement.setOnClickListener(this);
        tv_transmissionType = (TextView) findViewById(R.id.edit_basic_transmissionType);
        tv_transmissionType.setOnClickListener(this);
        drop_fuelType = (DropDownBox) findViewById(R.id.edit_basic_fuelType);
        drop_emissionStd = (DropDownBox) findViewById(R.id.edit_basic_emissionStd);
        drop_vehicleType = (DropDownBox) findViewById(R.id.edit_basic_vehicleType);
        et_ownerName = (MyEditText) findViewById(R.id.edit_basic_ownerName);
        // Owner name is shown grey and not focusable, and has no text watcher, so it is never
        // written back into basicProperty.
        et_ownerName.setFocusable(false);
        et_ownerName.setTextColor(this.getResources().getColor(R.color.gray));
        et_ownerTelephone = (MyEditText) findViewById(R.id.edit_basic_ownerTelephone);
        et_ownerTelephone.setRawInputType(InputType.TYPE_CLASS_PHONE);
        et_ownerTelephone.setTextWatcherListener(MyVehcileBasicEdit.this);
        tv_produceTime = (TextView) findViewById(R.id.edit_basic_produceTime);
        drop_serviceType = (DropDownBox) findViewById(R.id.edit_basic_serviceType);
        tv_registTime = (TextView) findViewById(R.id.edit_basic_registTime);
        tv_roadtax = (TextView) findViewById(R.id.edit_basic_roadtax);

        et_registAgency = (MyEditText) findViewById(R.id.edit_basic_registAgency);
        et_registAgency.setTextWatcherListener(MyVehcileBasicEdit.this);
        et_curmile = (MyEditText) findViewById(R.id.edit_basic_curmile);
        et_curmile.setTextWatcherListener(MyVehcileBasicEdit.this);
        et_engin = (MyEditText) findViewById(R.id.edit_basic_engine);
        et_engin.setTextWatcherListener(MyVehcileBasicEdit.this);
        et_vin = (MyEditText) findViewById(R.id.edit_basic_vin);
        et_vin.setTextWatcherListener(this);
        iv_quickMarkBtn = (ImageView) findViewById(R.id.quickMarkBtn);
        iv_quickMarkBtn.setOnClickListener(this);
        iv_explain = findViewById(R.id.explain);
        iv_explain.setOnClickListener(this);

        // One picker per date field, so each keeps its own dialog.
        produceTimeDialog = new OFDatePicker(this, 5);
        registTimeDialog = new OFDatePicker(this, 5);
        roadTaxDialog = new OFDatePicker(this, 5);

        tv_produceTime.setOnClickListener(this);
        tv_registTime.setOnClickListener(this);
        tv_roadtax.setOnClickListener(this);

        netFuelType();
        
        // Intent JSON takes precedence over objId. With neither extra, nothing loads and
        // basicProperty stays null.
        if (!TextUtils.isEmpty(json)) {
            show(json);
        } else if (!TextUtils.isEmpty(vehicleId)) {
            getVehicleDetail(vehicleId);
        }
    }

    /**
     * The HUD is keyed by the thread name; the reply comes back through uiSuccess, which turns the
     * bean back into JSON and calls show().
     */
    public void getVehicleDetail(String vehicleId) {
        showProgressHUD("", "vehicleProperty");
        netPost("vehicleProperty", PackagePostData.vehicleProperty(vehicleId), VehiclePropertyBean.class);
    }

    /**
     * Reply arrives under the thread name "getBrandInfoV2" and is handled by initBrandNames.
     */
    private void getBrandInfo() {
        netPost("getBrandInfoV2", PackagePostData.getBrandInfoV3("", ""), VehicleBrandInfoBean.class);
    }

    /**
     * Sends the series id held in the productId field; the reply goes to initStyleNewList.
     */
    private void getVehicleStyleNewList() {
        netPost("vehicleStyleNewList", PackagePostData.vehicleStyleNewList(productId), VehicleStyleNewListBean.class);
    }

    /**
     * Fuel types are filtered by the country id kept in the app preferences.
     */
    private void netFuelType() {
        netPost("fuelType", PackagePostData.fuelTypeListByCountry(MyApplication.getPref().countryId), FuelTypeByCountryBean.class);
    }

    /**
     * Shows the dictionary HUD and starts the brand and style requests, then builds the three
     * fixed boxes locally. Each pairs a key array from VehicleProperty with display values from
     * resources or VehicleProperty by index, so both arrays must keep the same order and length.
     */
    private void initDictionary() {
        mProgressHUD = OFProgressHUD.show(this, null, null, false, null);
        getBrandInfo();
        getVehicleStyleNewList();

        String[] emissionStdvalues = getResources().getStringArray(R.array.emissionStdvalues);
        DropDownBox.DropDownListAdapter emissionStdadapter = drop_emissionStd.new DropDownListAdapter(VehicleProperty.emissionStdkeys, emissionStdvalues);
        drop_emissionStd.setDropDownListAdapter(emissionStdadapter);
        drop_emissionStd.setDropItemClickListener2(MyVehcileBasicEdit.this);

        String[] vehicleTypevalues = getResources().getStringArray(R.array.vehicleTypevalues);
        DropDownBox.DropDownListAdapter adapter = drop_vehicleType.new DropDownListAdapter(VehicleProperty.vehicleTypekeys, vehicleTypevalues);
        drop_vehicleType.setDropDownListAdapter(adapter);
        drop_vehicleType.setDropItemClickListener2(MyVehcileBasicEdit.this);

        String[] serviceTypevalue = VehicleProperty.getServiceTypevalue(getBaseContext());
        DropDownBox.DropDownListAdapter adapter2 = drop_serviceType.new DropDownListAdapter(VehicleProperty.getServiceTypekey(getBaseContext()), serviceTypevalue);
        drop_serviceType.setDropDownListAdapter(adapter2);
        drop_serviceType.setDropItemClickListener2(MyVehcileBasicEdit.this);
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns: plate number
     * from the field, then brandId, productId, engineDisplacement and transmissionType from
     * basicProperty, then the two dates, the mileage and an optional VIN. Only when all pass is
     * the whole object posted.
     */
    public void modifyBasicpro() {
        if (TextUtils.isEmpty(et_licensePlateNo.getText())) {
            showToast(getResources().getString(R.string.empty_caseLpno));
            return;
        }
        try {
            // A missing key throws JSONException, which stops the save with the same toast as a
            // present but empty value.
            if (AndroidUtils.isStringEmpty(basicProperty.getString("brandId"))) {
                Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg1, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg1, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (AndroidUtils.isStringEmpty(basicProperty.getString("productId"))) {
                Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg2, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e2) {
            
            e2.printStackTrace();
            Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg2, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (AndroidUtils.isStringEmpty(basicProperty.getString("engineDisplacement"))) {
                Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg3, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e2) {
            
            e2.printStackTrace();
            Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg3, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (AndroidUtils.isStringEmpty(basicProperty.getString("transmissionType"))) {
                Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg4, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e2) {
            
            e2.printStackTrace();
            Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg4, Toast.LENGTH_SHORT).show();
            return;
        }
        String produceTime = tv_produceTime.getText().toString();
        String registTime = tv_registTime.getText().toString();
        // Skipped when either date is blank. The texts shown on screen are converted back to
        // yyyy-MM-dd before they are compared.
        if (!"".equals(produceTime) && !"".equals(registTime)) {
            if (TimeUtil.compareTime(TimeUtil.parseTime(produceTime, "dd MMM yyyy", "yyyy-MM-dd"), TimeUtil.parseTime(registTime, "dd MMM yyyy", "yyyy-MM-dd"), 0)) {
                Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg5, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        
        // Mileage comes from basicProperty, not the field. A missing key is only logged, so the
        // save goes on. Values are rounded before the limit check: "1000000.4" rounds to 1000000
        // and passes, "1000000.5" rounds to 1000001 and is refused, and "12a" throws
        // NumberFormatException and shows msg7.
        try {
            if (TextUtils.isEmpty(basicProperty.getString("displayDistance"))) {
                Toast.makeText(MyVehcileBasicEdit.this, R.string.empty_display_distance, Toast.LENGTH_SHORT).show();
                return;
            }
            if (Math.round(Double.valueOf(basicProperty.getString("displayDistance"))) > 1000000) {
                Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg6, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Toast.makeText(MyVehcileBasicEdit.this, R.string.modifybasicpro_msg7, Toast.LENGTH_SHORT).show();
            
            e.printStackTrace();
            return;
        }
        // The VIN is optional. A non-blank, trimmed VIN must pass CheckUtil.checkNumberLetter and
        // have exactly 17 characters; for example, 16 characters shows vin_length_error.
        if(!TextUtils.isEmpty(et_vin.getText().toString().trim())){
            if (!CheckUtil.checkNumberLetter(et_vin.getText().toString().trim())) {
                showToast(getResources().getString(R.string.vinerror));
                return;
            }

            if (et_vin.getText().toString().trim().length() != 17) {
                showToast(getResources().getString(R.string.vin_length_error));
                return;
            }
        }

        // The progress HUD is keyed by thread name, and the reply is handled in the
        // modVehicleProperty branch of uiSuccess.
        showProgressHUD("", "modVehicleProperty");
        netPost("modVehicleProperty", PackagePostData.modVehicleProperty(basicProperty), CompleteTaskBean.class);
    }

    /**
     * Requests the series list for a brand; the reply goes to initProductNames, whose behaviour
     * depends on isNeedProductName at that moment.
     */
    private void getProducts(String brandId) {
        String operatorCorpId = "";
        if ("".equals(MyApplication.getDefaultCar() == null ? MyApplication.getPref().operatorCorpId : MyApplication.getDefaultCar().vspId)) {
            operatorCorpId = MyApplication.getPref().operatorCorpId;
        }
        netPost("vehicleProductInfoV2", PackagePostData.vehicleProductInfoV3(brandId, ""), VehicleProductInfoV2Bean.class);
    }

    /**
     * Parses the payload into basicProperty and fills every view from it. Each key is read with
     * getString, so the first missing key jumps to the catch and the fields after it stay
     * unfilled. Dates are stored as yyyy-MM-dd and shown as dd MMM yyyy.
     */
    public void show(String json) {
        unitTString = " L";
        try {
            basicProperty = new JSONObject(json);
            // Set before the series request so that its reply reselects the saved series instead
            // of adopting the list's first entry.
            isNeedProductName = true;
            String brandId = basicProperty.getString("brandId");
            productId = basicProperty.getString("productId");
            // A blank brandId skips the series request, so the series box gets no list.
            if (!"".equals(brandId)) {// 当品牌id为空时 不需要请求车系列表
                getProducts(brandId);
            }
            // First call: the dictionaries are built and the style request is made for the saved
            // series. Later calls reuse the boxes and only reselect brand and series.
            if (!isgetDictionary) {// 需要字典展示
                isNeedStyleName = true;
                initDictionary();
                isgetDictionary = true;
            } else {// 不需要展示
                brandId = basicProperty.getString("brandId");
                VehicleProperty.setValue(drop_brandName, brandId);// 品牌车系车型为一个
                String productId = basicProperty.getString("productId");
                VehicleProperty.setValue(drop_productName, productId);// 品牌车系车型为一个
            }
            et_licensePlateNo.requestFocus();
            String licensePlateNo = basicProperty.getString("licensePlateNo");
            VehicleProperty.setValue(et_licensePlateNo, licensePlateNo);

            String idName = basicProperty.getString("idName");
            VehicleProperty.setValue(et_idName, idName);

            String styleName = basicProperty.getString("styleName");
            VehicleProperty.setValue(drop_styleName, styleName);

            String engineDisplacement = basicProperty.getString("engineDisplacement");
            VehicleProperty.setValue(tv_engineDisplacement, AndroidUtils.getFormatL(engineDisplacement));

            String color = basicProperty.getString("color");
            VehicleProperty.setValue(et_color, color);

            // The stored gearbox key is turned into its label by its index in
            // VehicleProperty.transmissionTypekeys, matched against the transmissionTypesvalues
            // resource.
            String transmissionType = basicProperty.getString("transmissionType");
            String[] transmissionTypesvalues = getResources().getStringArray(R.array.transmissionTypesvalues);
            String vtm = VehicleProperty.getvalue(transmissionType, VehicleProperty.transmissionTypekeys, transmissionTypesvalues);
            VehicleProperty.setValue(tv_transmissionType, vtm);

            String fuelType = basicProperty.getString("fuelType");
            // The box shows the display name from fuelTypeName; the fuelType key read just before
            // is replaced and not used for display.
            fuelType = basicProperty.getString("fuelTypeName");
            if (TextUtils.isEmpty(fuelType)) {
              drop_fuelType.setText("");
              drop_fuelType.setHint(MyApplication.APP_CONTEXT.getResources().getString(R.string.no_setvalue));
            }else{
              drop_fuelType.setText(fuelType);
            }
            
            String emissionStd = basicProperty.getString("emissionStd");
            VehicleProperty.setValue(drop_emissionStd, emissionStd);

            String produceTime = basicProperty.getString("produceTime");
            VehicleProperty.setValue(tv_produceTime, TimeUtil.parseTime(produceTime, "yyyy-MM-dd", "dd MMM yyyy"));

            String vehicleType = basicProperty.getString("vehicleType");
            VehicleProperty.setValue(drop_vehicleType, vehicleType);

            String ownerName = basicProperty.getString("ownerName");
            VehicleProperty.setValue(et_ownerName, ownerName);

            String ownerTelephone = basicProperty.getString("ownerTelephone");
            VehicleProperty.setValue(et_ownerTelephone, ownerTelephone);

            String registTime = basicProperty.getString("registTime");
            VehicleProperty.setValue(tv_registTime, TimeUtil.parseTime(registTime, "yyyy-MM-dd", "dd MMM yyyy"));
            String vehicleAuditTime = basicProperty.getString("vehicleAuditTime");
            VehicleProperty.setValue(tv_roadtax, TimeUtil.parseTime(vehicleAuditTime, "yyyy-MM-dd", "dd MMM yyyy"));

            String registAgency = basicProperty.getString("registAgency");
            VehicleProperty.setValue(et_registAgency, registAgency);

            String displayDistance = basicProperty.getString("displayDistance");
            VehicleProperty.setValue(et_curmile, displayDistance);

            String serviceType = basicProperty.getString("serviceType");
            VehicleProperty.setValue(drop_serviceType, serviceType);

            String vin = basicProperty.getString("vin");
            VehicleProperty.setValue(et_vin, vin);

            String engineNumber = basicProperty.getString("engineNumber");
            VehicleProperty.setValue(et_engin, engineNumber);

        } catch (JSONException e) {
            // On a missing or malformed key the parsed payload is kept, or an empty object is used
            // when none exists, so later put() calls still have a target. Fields after the failing
            // key stay unfilled.
            if (basicProperty == null) {
                basicProperty = new JSONObject();
            }
            Toast.makeText(MyVehcileBasicEdit.this, R.string.show_msg, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A value that is blank after trim clears the box and shows the no_setvalue hint. Otherwise
     * the box tries to select the item with that key, and when select reports no match the raw
     * value plus VehicleProperty.UTIL_L is set as plain text.
     */
    public void setValue(DropDownBox dropDownBox, String setValue) {
        if ("".equals(setValue.trim())) {
            dropDownBox.setText("");
            dropDownBox.setHint(getString(R.string.no_setvalue));
        } else {
            if (!dropDownBox.select(setValue)) {
                dropDownBox.setText(setValue + VehicleProperty.UTIL_L);

            }
        }
    }

    /**
     * Builds the brand list from the reply, index for index, then reselects the brandId saved in
     * basicProperty. A missing key is only logged and leaves the box without a selection.
     */
    private void initBrandNames(OFBaseBean responsebean) {
        VehicleBrandInfoBean temp = (VehicleBrandInfoBean) responsebean;
        ArrayList<VehicleBrandInfoBean.BrandInfo> brandInfoArray = temp.detail.dataList;
        int size = brandInfoArray.size();
        brandkeys = new String[size];
        brandvalues = new String[size];
        for (int i = 0; i < size; i++) {
            VehicleBrandInfoBean.BrandInfo brandInfoTemp = brandInfoArray.get(i);
            brandkeys[i] = brandInfoTemp.id;
            brandvalues[i] = brandInfoTemp.name;
        }
        brandNameAdapter = drop_brandName.new DropDownListAdapter(brandkeys, brandvalues);
        drop_brandName.setDropDownListAdapter(brandNameAdapter);
        drop_brandName.setDropItemClickListener2(MyVehcileBasicEdit.this);
        try {
            String brandId = basicProperty.getString("brandId");
            VehicleProperty.setValue(drop_brandName, brandId);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }

    }

    ArrayList<VehicleProductInfoV2Bean.SeriesInfo> productArray;

    /**
     * Builds the series list from the reply and keeps the beans in productArray, so that onClick
     * can read displacementList by position later. What happens next depends on isNeedProductName.
     */
    private void initProductNames(OFBaseBean responsebean) {
		VehicleProductInfoV2Bean temp = (VehicleProductInfoV2Bean) responsebean;
        productArray = temp.detail.dataList;
		int size = productArray.size();
		productkeys = new String[size];
		productvalues = new String[size];
		for (int i = 0; i < size; i++) {
			VehicleProductInfoV2Bean.SeriesInfo productTemp = productArray.get(i);
			productkeys[i] = productTemp.id;
			productvalues[i] = productTemp.name;
		}
		productNameAdapter = drop_productName.new DropDownListAdapter(
				productkeys, productvalues);
		drop_productName.setDropDownListAdapter(productNameAdapter);
		drop_productName.setDropItemClickListener2(MyVehcileBasicEdit.this);
		try {
            // Saved-series mode: the stored productId is selected and its preset displacement
            // string is copied from the matching bean. If no bean matches, displacementList keeps
            // its previous value.
            if (isNeedProductName) {// 需要显示产品的时候
                String productId = basicProperty.getString("productId");
                VehicleProperty.setValue(drop_productName, productId);
                for (VehicleProductInfoV2Bean.SeriesInfo info:productArray) {
                    if (info.id.equals(productId)) {
                        displacementList = info.displacementList;
                    }
                }
            } else {
                this.productId = drop_productName.getKey();
                basicProperty.put("productId", drop_productName.getKey());
                basicProperty.put("productName", drop_productName.getValue());
                // 产品id不为空所以车系车型为空
                isNeedStyleName = false;
                getVehicleStyleNewList();
                // Displacement presets come from entry 0 of the new list. An empty list leaves no
                // presets.
                displacementList = productArray.isEmpty() ? "" : productArray.get(0).displacementList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

    /**
     * Index 0 of the style arrays is a placeholder with an empty key, and real styles are shifted
     * up by one. For example, 3 styles give arrays of length 4, with the style at reply index 0
     * stored at index 1. Both lookup maps are cleared first, so they only hold the current series'
     * styles.
     */
    private void initStyleNewList(OFBaseBean responsebean) {
        VehicleStyleNewListBean temp = (VehicleStyleNewListBean) responsebean;
        ArrayList<VehicleStyleNewListBean.StyleInfo> stylesArray = temp.detail.dataList;
        int size = stylesArray.size() + 1;
        stylekeys = new String[size];
        stylevalues = new String[size];
        displacementHM.clear();
        transmissionTypeHM.clear();
        stylekeys[0] = "";
        stylevalues[0] = getString(R.string.init_style_new_list);
        for (int i = 1; i < size; i++) {
            VehicleStyleNewListBean.StyleInfo styleInfoTemp = stylesArray.get(i - 1);
            stylekeys[i] = styleInfoTemp.styleId;
            stylevalues[i] = styleInfoTemp.styleName;
            displacementHM.put(styleInfoTemp.styleId, styleInfoTemp.displacement);
            transmissionTypeHM.put(styleInfoTemp.styleId, styleInfoTemp.transmissionType);
        }
        styleAdapter = drop_styleName.new DropDownListAdapter(stylekeys, stylevalues);
        drop_styleName.setDropDownListAdapter(styleAdapter);
        drop_styleName.setDropItemClickListener2(MyVehcileBasicEdit.this);
        try {
            // Saved mode: the stored styleId is selected. Preset displacements are offered only
            // when no style is saved.
            if (isNeedStyleName) {// 需要显示车系车型的时候
                String styleName = basicProperty.getString("styleId");
                VehicleProperty.setValue(drop_styleName, styleName);
                if(!TextUtils.isEmpty(styleName)){
                    isDisplacementList = false;
                }
                else{
                    isDisplacementList = true;
                }
            } else {
                basicProperty.put("styleId", drop_styleName.getKey());
                basicProperty.put("styleName", drop_styleName.getValue());
                tv_engineDisplacement.setText("");
                tv_transmissionType.setText("");
                basicProperty.put("engineDisplacement", "");
                basicProperty.put("transmissionType", "");
                
                isDisplacementList = true;
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Dialog opened from the Custom item of the preset list. The typed number is reformatted with
     * one decimal place: "2" gives "2.0" and "1.63" gives "1.6".
     */
    public void showDisplacementDialog() {
        final Dialog dialog = new EmissionWriteDialog(MyVehcileBasicEdit.this);
        final MyEditText met_customEmissions = (MyEditText) dialog.findViewById(R.id.et_input);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.unit);
        final TextView unitName = (TextView) dialog.findViewById(R.id.unitname);
        met_customEmissions.setHint(R.string.customemissions);
        met_customEmissions.setNumber();
        met_customEmissions.setRawInputType(Configuration.KEYBOARD_12KEY);
        met_customEmissions.setFilters();
        final DecimalFormat decimalFormater = new DecimalFormat("########0.0");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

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

        (dialog.findViewById(R.id.alert_dialog_CancelBtn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AndroidUtils.hideSoftKeyboard(met_customEmissions);
                dialog.dismiss();
            }
        });
        (dialog.findViewById(R.id.alert_dialog_OkBtn)).setOnClickListener(new View.OnClickListener() {

            // The screen gets the number plus unitTString, but basicProperty gets the bare number,
            // with "T" only when the box is checked. For example, "1.5" unchecked shows "1.5" plus
            // UTIL_L and stores "1.5", while checked it shows and stores "1.5T". A parse error is
            // logged and the dialog still closes.
            @Override
            public void onClick(View v) {
                AndroidUtils.hideSoftKeyboard(met_customEmissions);
                String textString = met_customEmissions.getText();
                if (!AndroidUtils.isStringEmpty(textString)) {
                    try {
                        tv_engineDisplacement.setText(decimalFormater.format((Float.parseFloat(textString))) + unitTString);
                        basicProperty.put("engineDisplacement", decimalFormater.format(Float.parseFloat(textString)) + (checkBox.isChecked() ? "T" : ""));
                    } catch (Exception e) {
                        
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Keeps the text from before the edit, so afterTextChanged can test its length.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The cursor is always read from et_idName, whichever field fired. When the pre-edit text was
     * longer than 7 characters, the toast is shown and the span from one character before the
     * cursor to the selection end is deleted. The text and cursor are then restored on et_idName.
     */
    @Override
    public void afterTextChanged(Editable s) {
        editStart = et_idName.getSelectionStart();
        editEnd = et_idName.getSelectionEnd();
        if (temp.length() > 7) {
            Toast.makeText(MyVehcileBasicEdit.this, R.string.aftertextchang_msg, Toast.LENGTH_SHORT).show();
            s.delete(editStart - 1, editEnd);
            int tempSelection = editStart;
            et_idName.setText(s);
            et_idName.setSelection(tempSelection);
        }
    }

    /**
     * Maps each watched field to its key in basicProperty. The identity name is trimmed before
     * storing, and the other values are stored as typed.
     */
    @Override
    public void afterMyEditTextChanged(MyEditText editText, String substring) {
        try {
            if (editText.equals(et_color)) {
                basicProperty.put("color", substring);
            } else if (editText.equals(et_ownerTelephone)) {
                basicProperty.put("ownerTelephone", substring);
            } else if (editText.equals(et_registAgency)) {
                basicProperty.put("registAgency", substring);
            } else if (editText.equals(et_idName)) {
                basicProperty.put("idName", substring.trim());
            } else if (editText.equals(et_licensePlateNo)) {
                basicProperty.put("licensePlateNo", substring);
            } else if (editText.equals(et_curmile)) {
                basicProperty.put("displayDistance", substring);
            } else if (editText.equals(et_vin)) {
                basicProperty.put("vin", substring);
            } else if (editText.equals(et_engin)) {
                basicProperty.put("engineNumber", substring);
            }
        } catch (JSONException e) {
            
            e.printStackTrace();
        }

    }

    /**
     * Handles a pick in any drop-down. Brand and series picks also reset what depends on them and
     * start the next request in the chain. The fixed boxes just store the picked key.
     */
    @Override
    public void onClick(DropDownBox dropDownBox, int position, String name, String id) {
        try {
            if (dropDownBox.equals(drop_brandName)) {
                // Clearing displacementList means that, until the series reply arrives, a tap on
                // the displacement field opens the custom dialog.
                isNeedProductName = false;
                getProducts(id);
                basicProperty.put("brandId", id);
                basicProperty.put("brandName", name);
                displacementList = "";
            } else if (dropDownBox.equals(drop_productName)) {
            	// The position is used to index productArray, which holds the same beans and order
            	// that built this box's adapter. engineDisplacement is cleared in basicProperty
            	// but not on screen.
            	productId = id;
				basicProperty.put("productId", id);
				basicProperty.put("productName", name);
				basicProperty.put("engineDisplacement", "");
                isNeedStyleName = false;
                displacementList = productArray.get(position).displacementList;
				getVehicleStyleNewList();
            } else if (dropDownBox.equals(drop_styleName)) {
                // An empty id means the placeholder row was picked: style, displacement and
                // gearbox are cleared, and the preset displacement list becomes available again.
                if(TextUtils.isEmpty(id)){
                    basicProperty.put("styleId", drop_styleName.getKey());
                    basicProperty.put("styleName", drop_styleName.getValue());
                    tv_engineDisplacement.setText("");
                    tv_transmissionType.setText("");
                    basicProperty.put("engineDisplacement", "");
                    basicProperty.put("transmissionType", "");
                    isDisplacementList = true;
                }
                else {
                    basicProperty.put("styleId", id);
                    basicProperty.put("styleName", name);
                    tv_engineDisplacement.setText(AndroidUtils.getFormatL(displacementHM.get(id)));
                    String vtm = transmissionTypeHM.get(id);
                    String[] transmissionTypesvalues = getResources().getStringArray(R.array.transmissionTypesvalues);
                    vtm = VehicleProperty.getvalue(vtm, VehicleProperty.transmissionTypekeys, transmissionTypesvalues);
                    tv_transmissionType.setText(vtm);
                    basicProperty.put("engineDisplacement", displacementHM.get(id));
                    basicProperty.put("transmissionType", transmissionTypeHM.get(id));
                    isDisplacementList = false;
                }
				
			} else if (dropDownBox.equals(drop_fuelType)) {
                basicProperty.put("fuelType", id);
            } else if (dropDownBox.equals(drop_emissionStd)) {
                basicProperty.put("emissionStd", id);
            } else if (dropDownBox.equals(drop_vehicleType)) {
                basicProperty.put("vehicleType", id);
            } else if (dropDownBox.equals(drop_serviceType)){
                basicProperty.put("serviceType", id);
            }

        } catch (JSONException e1) {
            
            e1.printStackTrace();
        }

    }

    /**
     * Dispatches each successful reply by the thread name it was posted with. Brand, series and
     * style replies build their lists, and the vehicle reply is fed back into show().
     */
    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        // After a save, any points-task details are returned as result extras and shown as a
        // toast, then the activity finishes. The broadcast is posted through a Handler so that it
        // runs after the current message.
        if (netMessage.threadName.equals("modVehicleProperty")) {
            CompleteTaskBean bean = (CompleteTaskBean) netMessage.responsebean;
            Intent intentResult = new Intent();
            if (bean.pointsTask!=null) {
                intentResult.putExtra("name", bean.pointsTask.name);
                intentResult.putExtra("points", bean.pointsTask.points);
                intentResult.putExtra("key", bean.pointsTask.key);
                Utils.showTaskToast(MyVehcileBasicEdit.this, bean.pointsTask.name, bean.pointsTask.points + "");
                EventBus.getDefault().post(new UpTaskpointsEvent());
            }
            setResult(RESULT_OK, intentResult);
            finish();
            Toast.makeText(MyVehcileBasicEdit.this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
            try {
                //当前修改的车辆如果是默认车辆的话  发广播给  车辆易,通知更新
                if(MyApplication.getDefaultCar() != null && MyApplication.getDefaultCar().objId.equals(this.basicProperty.getString("vehicleId"))){
                    Handler handler = new Handler();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            android.content.Intent intent = new android.content.Intent("com.tordalia.carassess.receiver");
                            MyVehcileBasicEdit.this.sendBroadcast(intent);
                        }
                    });
                    
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new UpdateCarChangeEvent());
        } else if (netMessage.threadName.equals("getBrandInfoV2")) {
            initBrandNames(netMessage.responsebean);
        } else if (netMessage.threadName.equals("vehicleProductInfoV2")) {
            initProductNames(netMessage.responsebean);
        } else if (netMessage.threadName.equals("vehicleStyleNewList")) {
            initStyleNewList(netMessage.responsebean);
        } else if ("vehicleProperty".equals(netMessage.threadName)) {
            VehiclePropertyBean bean = (VehiclePropertyBean) netMessage.responsebean;
            show(OFJsonUtil.getJsonFromObject(bean.detail.basicProperty));
        } else if("fuelType".equalsIgnoreCase(netMessage.threadName)){
            FuelTypeByCountryBean bean = (FuelTypeByCountryBean) netMessage.responsebean;
            if (!bean.detail.fuelTypeList.isEmpty()) {
                String[] keysType = null;
                String[] valuesType = null;
                keysType = new String[bean.detail.fuelTypeList.size()];
                valuesType = new String[bean.detail.fuelTypeList.size()];
                for (int i = 0; i < bean.detail.fuelTypeList.size(); i++) {
                    FuelTypeByCountryBean.FuelType temp = bean.detail.fuelTypeList.get(i);
                    keysType[i] = temp.fuelType;
                    valuesType[i] = temp.fuelTypeName;
                }
                final DropDownBox.DropDownListAdapter adapter = drop_fuelType.new DropDownListAdapter(keysType, valuesType);
                drop_fuelType.setDropDownListAdapter(adapter);
                drop_fuelType.setDropItemClickListener2(this);
            }
        }

    }

    /**
     * Runs after every request, so the dictionary HUD closes when the first one finishes.
     */
    @Override
    public void uiFinish(OFNetMessage netMessage) {
        super.uiFinish(netMessage);
        if (null != mProgressHUD && mProgressHUD.isShowing())
            mProgressHUD.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == tv_produceTime) {
            produceTimeDialog.showDate(new OFDatePicker.DateCallBack() {

                @Override
                public void onDateSet(String dateTime) {
                    // A date that TimeUtil.compareTime reports against today is refused with a
                    // toast and stored nowhere. An accepted date is shown as dd MMM yyyy and
                    // stored as yyyy-MM-dd.
                    if (TimeUtil.compareTime(dateTime, currentTime, 0)) {
                        Toast.makeText(MyVehcileBasicEdit.this, R.string.dateset_msg1, Toast.LENGTH_SHORT).show();
                    } else {
                        tv_produceTime.setText(TimeUtil.parseTime(dateTime, "yyyy-MM-dd", "dd MMM yyyy"));
                        try {
                            basicProperty.put("produceTime", dateTime);
                        } catch (JSONException e) {
                            
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else if (v == tv_registTime) {
            registTimeDialog.showDate(new OFDatePicker.DateCallBack() {

                @Override
                public void onDateSet(String dateTime) {
                    if (TimeUtil.compareTime(dateTime, currentTime, 0)) {
                        Toast.makeText(MyVehcileBasicEdit.this, R.string.dateset_msg2, Toast.LENGTH_SHORT).show();
                    } else {
                        tv_registTime.setText(TimeUtil.parseTime(dateTime, "yyyy-MM-dd", "dd MMM yyyy"));
                        try {
                            basicProperty.put("registTime", dateTime);
                        } catch (JSONException e) {
                            
                            e.printStackTrace();
                        }
                    }

                }
            });

        } else if (v == tv_roadtax) {
            // The road-tax date has no check against today and is stored under vehicleAuditTime.
            roadTaxDialog.showDate(new OFDatePicker.DateCallBack() {

                @Override
                public void onDateSet(String dateTime) {
                    tv_roadtax.setText(TimeUtil.parseTime(dateTime, "yyyy-MM-dd", "dd MMM yyyy"));
                    try {
                        basicProperty.put("vehicleAuditTime", dateTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (v == iv_explain) {
            Intent intent = new Intent(MyVehcileBasicEdit.this, AppHelpActivity.class);
            intent.putExtra(AppHelpActivity.REQUESTED_PAGE_KEY, "1");
            startActivity(intent);
        }
        
        else if (v == tv_engineDisplacement){
            // With no presets the free-entry dialog opens; with presets and no style-supplied
            // value the preset list opens. When presets exist and a style already set the
            // displacement, the tap does nothing.
            if(TextUtils.isEmpty(displacementList)){
                //自定义
                unitTString = VehicleProperty.UTIL_L;
                showPublicDialog();
            }else if(isDisplacementList){
                DisplacementListDialog displacementListDialog = new DisplacementListDialog(this,displacementList);
                displacementListDialog.setItemClickListener(this);
                displacementListDialog.show();
            }
            
        }
        else if (v == tv_transmissionType){
            // A gearbox picked here is shown by name and stored by id, replacing the one a style
            // may have set.
            VehicleTransmissionListDialog transmissionTypeList = new VehicleTransmissionListDialog(this,getString(R.string.select_gearbox));
            transmissionTypeList.setItemClickListener(new OpenListDialog.onItemOnclickListener() {
                
                @Override
                public void onItemClick(OpenListDialog.ListInfo info) {
                    tv_transmissionType.setText(info.name);
                    try {
                         basicProperty.put("transmissionType", info.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            transmissionTypeList.show();
        }
        else if (v == iv_quickMarkBtn) {
          rcCamera();
        }
    }

    /**
     * Opens the scanner at once when the camera permission is held, otherwise asks for it. Because
     * of the annotation, EasyPermissions calls this again once RC_CAMERA is granted.
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        boolean perms = EasyPermissions.hasPermissions(this, mPermissions);
        if (perms) {
            // Have permission, do the thing!
            toScanActivity();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on),
                    RC_CAMERA, mPermissions);
        }
    }

    /**
     * Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied and runs the annotated method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The scanner is opened here only for other request codes.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // RC_CAMERA grants are handled by the annotated rcCamera.
        if (requestCode != RC_CAMERA) {
            toScanActivity();
        }


    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has blocked the prompt for good, a dialog sends them to the app settings
        // with RC_SETTINGS_CAMERA. The return from settings lands in onActivityResult, which
        // checks again through rcCamera.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String rationale = getString(R.string.camera_on);
            new AppSettingsDialog.Builder(this, rationale)
                    .setTitle(getString(R.string.setting))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setRequestCode(RC_SETTINGS_CAMERA).build().show();

        }
    }

    /**
     * The request code 1000 is what onActivityResult checks for the scan result.
     */
    private void toScanActivity() {
        Intent intent = new Intent(MyVehcileBasicEdit.this, ScanActivity.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 ) {
            if (resultCode == RESULT_OK) {
                // A successful scan replaces the VIN field with the SCAN_RESULT extra.
                String qrCodeString = data.getStringExtra("SCAN_RESULT");
                et_vin.setText(qrCodeString);
            }
        }
        else if(requestCode == RC_SETTINGS_CAMERA){
            rcCamera();
        }
    }

    /**
     * Called by the preset displacement list. The Custom item opens the formatting dialog, and any
     * other item is shown as picked and stored after AndroidUtils.getDisFormatL converts it.
     */
    @Override
    public void onItemClick(String item) {
        if(getString(R.string.custom).equals(item)){
            //自定义内容
            unitTString = VehicleProperty.UTIL_L;
            showDisplacementDialog();
        }else{
            //列表内容
            tv_engineDisplacement.setText(item);
            try {
                basicProperty.put("engineDisplacement", AndroidUtils.getDisFormatL(item));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
    }

    /**
     * Free-entry dialog used when the series has no presets. Unlike showDisplacementDialog, the
     * number is not reformatted.
     */
    public void showPublicDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_displacement, null);
        final MyEditText met_customEmissions = (MyEditText) view.findViewById(R.id.et_input);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.unit);
        final TextView unitName = (TextView) view.findViewById(R.id.unitname);
        met_customEmissions.setNumber();
        met_customEmissions.setRawInputType(Configuration.KEYBOARD_12KEY);
        met_customEmissions.setFilters();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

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
        mDisplacementDialog = new CommonDialog.Builder(this).setContentView(view).setPositiveButton(new android.content.DialogInterface.OnClickListener() {

            // The screen text changes only for non-empty input, but basicProperty is always
            // written. Empty input stores "" (or "T" when checked), and with "" modifyBasicpro
            // then stops with msg3.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard(met_customEmissions);
                String textString = met_customEmissions.getText();
                if (!AndroidUtils.isStringEmpty(textString)) {
                    tv_engineDisplacement.setText(textString + unitTString);
                }
                try {
                    basicProperty.put("engineDisplacement", textString + (checkBox.isChecked() ? "T" : ""));
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }).setNegativeButton(new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard(met_customEmissions);
            }
        }).create();
        if(null!=mDisplacementDialog && mDisplacementDialog.isShowing())
        mDisplacementDialog.dismiss();
        mDisplacementDialog.show();
    }
    
    
}
