/*
 * Manages the speed alert for the default car: it reads whether speed messages are switched on and
 * what the limit is, lets the user toggle the alert and set a new limit, and links to the geofence
 * list. onCreate fetches the on/off state and the limit as two requests, and uiSuccess tells the
 * replies apart by request name. isSetSpeed holds the current on/off state. It decides both the
 * value the toggle sends and how the UI is redrawn once the toggle succeeds. Every request method
 * returns early when there is no default car, and the toggle, the limit dialog and the geofence
 * link do nothing in demo mode.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetMsgRemindBean;
import com.tordalia.app.bean.QueryVehicleServiceBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.geofence.FenceListActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeAlertActivity extends BaseActivtiy {

    /*防区*/
    @BindView(R.id.geo_layout)
    View      vGeoLayout;
    /*速度预警*/
    @BindView(R.id.my_toogle)ToggleButton vBtn;
    @BindView(R.id.toogle_layout)
    View      vBtnLayout;
    @BindView(R.id.speed_layout)
    View      vSpeedLayout;
    @BindView(R.id.speed_txt)
    TextView  vSpeedText;

    /**
     * Service id matched against serviceId in both replies. filterData compares attribute names to
     * the literal text "SPEED_LIMIT", not to this value.
     */
    private final String SPEED_LIMIT = "9000";

    /**
     * Read once in onCreate. When it is null, no request is sent.
     */
    CarInfo car;
    /**
     * True when speed messages are switched on. setUiStatus sets it from the server reply, and it
     * is flipped after a successful toggle.
     */
    boolean isSetSpeed;
    /**
     * Last limit read from the server; it stays null if no reply has carried a matching attribute.
     */
    String  mSpeedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_alert);
        ButterKnife.bind(this);
        car = MyApplication.getDefaultCar();
        setTitles(getString(R.string.safety_alert));
        getMsgRemind();
        netQuerySpeed();
    }

    private void getMsgRemind() {
        if (null == car) {
            return;
        }
        showProgressHUD("", "getMsgRemind");
        String getMsgRemindPost = PackagePostData.getMsgRemind(car.objId);
        netPost("getMsgRemind", getMsgRemindPost, GetMsgRemindBean.class);
    }

    private void netQuerySpeed() {
        if (null == car) {
            return;
        }
        String queryVehicleServicePost = PackagePostData.queryVehicleServiceDef(car.objId);
        netPost("queryVehicleServiceDef", queryVehicleServicePost, QueryVehicleServiceBean.class);
    }

    private void netSetSpeed(String speed) {
        if (null == car) {
            return;
        }
        String updateDefPost = PackagePostData.updateSingleVehicleServiceDef(car.vspId, car.authId, car.objId, speed);
        // speed is also handed to netPost, and on success uiSuccess casts netMessage.object to a
        // String for the label, so the label shows the value that was entered.
        netPost("updateSingleVehicleServiceDef", updateDefPost, OFBaseBean.class, speed);
    }

    @OnClick(R.id.geo_layout)
    public void startGeo() {
        if (isDemo()) {
            return;
        }
        Intent intent = new Intent(this, FenceListActivity.class);
        startActivity(intent);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        if ("queryVehicleServiceDef".equalsIgnoreCase(netMessage.threadName)) {
            QueryVehicleServiceBean bean = (QueryVehicleServiceBean) netMessage.responsebean;
            filterData(bean);
        } else if ("getMsgRemind".equals(netMessage.threadName)) { //获取开关状态
            GetMsgRemindBean bean = (GetMsgRemindBean) netMessage.responsebean;
            for (GetMsgRemindBean.ServiceAttr attr : bean.detail.serviceAttrList) {
                if (SPEED_LIMIT.equalsIgnoreCase(attr.serviceId)) {
                    setUiStatus(attr.attributeValue);
                    vBtnLayout.setClickable(true);
                    break;
                }
            }
        } else if ("switchMsgRemind".equals(netMessage.threadName)) {
            Toast.makeText(getBaseContext(), R.string.set_sucess, Toast.LENGTH_LONG).show();
            // The reply carries no state, so the local flag is flipped. For example, if alerts
            // were on, "0" was sent, and now the switch turns off and the speed row is hidden.
            isSetSpeed = !isSetSpeed;
            setUiStatus(isSetSpeed ? "1" : "0");
        } else if ("updateSingleVehicleServiceDef".equals(netMessage.threadName)) {
            //方便处理UI 速度
            updateSpeedText((String) netMessage.object);
        }
    }

    private void filterData(QueryVehicleServiceBean bean) {
        QueryVehicleServiceBean.VehicleService serviceBean = null;
        // Picks the first service whose id is "9000"; a reply without one leaves mSpeedValue as it
        // was.
        for (QueryVehicleServiceBean.VehicleService temp : bean.detail.vehicleServiceList) {
            if (SPEED_LIMIT.equalsIgnoreCase(temp.serviceId)) {
                serviceBean = temp;
                break;
            }
        }
        if (null != serviceBean) {
            for (QueryVehicleServiceBean.Attr attr : serviceBean.attrList) {
                // There is no break, so if several attributes are named SPEED_LIMIT, the last one
                // wins.
                if ("SPEED_LIMIT".equalsIgnoreCase(attr.attributeName)) {
                    mSpeedValue = attr.attributeValue;
                }
            }
        }
        // Runs even with no match, so the label is redrawn from whatever mSpeedValue already
        // holds.
        updateSpeedText(mSpeedValue);
    }

    private void updateSpeedText(String speed) {
        // An empty or null speed gives just "km/h", and "80" gives "80km/h".
        vSpeedText.setText(TextUtils.isEmpty(speed) ? "" : speed);
        vSpeedText.append("km/h");
    }

    private void setUiStatus(String key) {
        // Only "1", in any letter case, counts as on. Any other value, null included, switches the
        // alert off and hides the speed row.
        if ("1".equalsIgnoreCase(key)) {
            isSetSpeed = true;
            vBtn.setChecked(true);
            vSpeedLayout.setVisibility(View.VISIBLE);
        } else {
            isSetSpeed = false;
            vBtn.setChecked(false);
            vSpeedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
    }

    @OnClick(R.id.max_speed_layout)
    public void clickSpeedLayout() {
        if (isDemo()) {
            return;
        }
        final OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setCustomView(R.layout.dialog_speed_limit);
        dialog.setTitles(R.string.max_speed);
        final EditText editText = (EditText) dialog.findViewById(R.id.edittext);
        // SpeedFilter blocks a leading zero and caps the text at three characters.
        editText.setFilters(new InputFilter[]{new SpeedFilter()});
        dialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String edit = editText.getText().toString();
                try {
                    // Empty input, or a value outside 60 to 200, shows the tip and sends nothing.
                    // For example, "45" is refused and "120" is sent.
                    if (TextUtils.isEmpty(edit)) {
                        showToast(getString(R.string.speed_limit_tip));
                        return;
                    }
                    int speed = Integer.parseInt(edit);
                    if (speed < 60 || speed > 200) {
                        showToast(getString(R.string.speed_limit_tip));
                        return;
                    }
                    netSetSpeed(edit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.toogle_layout)
    public void switchBtn(View v) {
        switchMsgRemind();
    }

    private void switchMsgRemind() {
        if (null == car || isDemo()) {
            return;
        }
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "9000");
            object.put("attributeName", "IS_SEND_MSG");
            // The requested value is the opposite of the current state: "0" when alerts are on and
            // "1" when they are off.
            object.put("attributeValue", isSetSpeed ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        showProgressHUD("", "switchMsgRemind");
        String switchMsgRemind = PackagePostData.switchMsgRemind(car.objId, array);
        // No response type is given, because uiSuccess uses only the request name for this reply.
        netPost("switchMsgRemind", switchMsgRemind, null);
    }

    class SpeedFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Blocks a 0 typed into an empty field, so the value cannot start with zero.
            if ("0".equalsIgnoreCase(source.toString()) && dest.length() == 0) {
                return "";
            }
            // Once the field already holds three or more characters, any insertion is dropped.
            // Deletions still work, because their source is empty and the removed range is
            // replaced by the empty text returned here.
            if (dest.length() > 2) {
                return "";
            }
            return source;
        }
    }

    public static void gotoThisAty(Context context) {
        Intent intent = new Intent(context, SafeAlertActivity.class);
        context.startActivity(intent);
    }
}
