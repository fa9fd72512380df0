/*
 * Shows a service department's name, description, address, phone and type for the second-hand car
 * record held by the host activity. onActivityCreated finds the text views through the activity
 * and casts the activity to SecondHandCarData to read the car bean. When the bean is present, it
 * posts a serviceDeptDetail request with the car's deptId and source. uiSuccess fills the views
 * when the reply's result is 0 and shows resultNote otherwise. uiError shows the error's
 * resultNote.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.bean.ServiceDeptDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class MerchantDescribeFragment extends BaseFragment {
    private SecondHandCarBean secondHandCarBean;
    private TextView tv_title,tv_merchantdescribe,tv_addr,tv_phone,tv_type;
    private SecondHandCarData secondHandCarData;

    /**
     * No arguments are set, because all data comes from the host activity.
     */
    public static MerchantDescribeFragment newInstance() {
        MerchantDescribeFragment fragment = new MerchantDescribeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.merchantdescribe, container,false);
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up on the activity, which works here because the fragment's view is
        // attached by onActivityCreated. The ids must therefore be unique in the whole activity.
        // The title id comes from a library's R class, not the app's.
        tv_title = (TextView) getActivity().findViewById(com.facebook.R.id.title);
        tv_merchantdescribe = (TextView) getActivity().findViewById(R.id.merchantdescribe);
        tv_addr = (TextView) getActivity().findViewById(R.id.addr);
        tv_phone = (TextView) getActivity().findViewById(R.id.phone);
        tv_type = (TextView) getActivity().findViewById(R.id.type);

        // The host must implement SecondHandCarData, or this cast throws ClassCastException.
        secondHandCarData=(SecondHandCarData)getActivity();
        secondHandCarBean=secondHandCarData.getSecondHandCarData();
        // Without a car bean, no request is sent and the views keep their layout text.
        if(secondHandCarBean==null){
            return;
        }

        getServiceDeptDetail();
    }
    public void getServiceDeptDetail(){
        // The progress display and the request share the tag "serviceDeptDetail", which is also
        // the tag the reply carries.
        showProgressHUD("", "serviceDeptDetail");
        netPost("serviceDeptDetail", PackagePostData.serviceDeptDetail(secondHandCarBean.detail.deptId, secondHandCarBean.detail.source), ServiceDeptDetailBean.class);
    }
    @Override
    public void uiSuccess(OFNetMessage msg) {
        ServiceDeptDetailBean responsebean = (ServiceDeptDetailBean) msg.responsebean;
        if(responsebean.result==0){
            tv_title.setText(responsebean.detail.deptName);
            tv_merchantdescribe.setText(responsebean.detail.note);
            tv_addr.setText(responsebean.detail.address);
            tv_phone.setText(responsebean.detail.contactPhone);
            tv_type.setText(responsebean.detail.type);
        }else{
            Toast.makeText(getActivity(),responsebean.resultNote,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void uiError(OFNetMessage errmsg) {
        // This reads resultNote from the error's responsebean, so that bean must be set on error
        // messages.
        Toast.makeText(getActivity(),errmsg.responsebean.resultNote,Toast.LENGTH_SHORT).show();
    }
}
