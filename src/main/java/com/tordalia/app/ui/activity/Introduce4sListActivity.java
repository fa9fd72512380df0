/*
 * Shows the department tied to the default car, with a list of its advisers grouped under sticky
 * headers. onCreate wires the views and sends two requests, departmentDetail and gjauthAdvisers.
 * uiSuccess tells the replies apart by thread name: the first fills the header card and picture,
 * the second rebuilds the adapter's list. The map button passes the stored coordinates and the
 * shown name, contact and phone to PoiSearchResultMapActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.Advisers4sAdapter;
import com.tordalia.app.bean.SosPositionBean;
import com.tordalia.app.bean.StaffListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFNetMessage;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class Introduce4sListActivity extends BaseActivtiy{

	/**
	 * Shared by every instance: the default picture shows while loading and for an empty URL.
	 * Images are cached in memory and on disk, and a corner radius of 0 leaves them square.
	 */
	protected static ImageLoader imageLoader= ImageLoader.getInstance();
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.zjt_4s_picture_default)
	.showImageForEmptyUri(R.drawable.zjt_4s_picture_default)
	.cacheInMemory()
	.cacheOnDisc()
	.displayer(new RoundedBitmapDisplayer(0))
	.build();
	
	private View intro4s;
	private TextView intro4s_name_text;
	private TextView intro4s_distance_text;
	private TextView intro4s_contact_text;
	private TextView intro4s_contactphone_text;
	private TextView intro4s_salephone_text;
	private TextView intro4s_customerphone_text;
	private TextView intro4s_desc_text;
	private ImageView intro4s_pic;
	/**
	 * Filled from the department reply; they stay null if the map button is pressed before that
	 * reply arrives.
	 */
	private String intro4s_longitude;
	private String intro4s_latitude;
	private StickyListHeadersListView intro4sOtherList;
	private Advisers4sAdapter adapter;
	/**
	 * Captured once in onCreate; getAuthAdvisers and the objId sent by departmentDetail use this
	 * snapshot.
	 */
	private CarInfo curCarInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce4s_list);
		setTitles(R.string.introduce4s);
		intro4s=findViewById(R.id.intro4s);
		intro4s_name_text=(TextView) findViewById(R.id.intro4s_name);
		intro4s_distance_text=(TextView) findViewById(R.id.intro4s_distance);
		intro4s_pic=(ImageView) findViewById(R.id.intro4s_pic);
		intro4s_contact_text=(TextView) findViewById(R.id.intro4s_contact);
		intro4s_contactphone_text=(TextView) findViewById(R.id.intro4s_contactphone);
		intro4s_salephone_text=(TextView) findViewById(R.id.intro4s_salephone);
		intro4s_customerphone_text=(TextView) findViewById(R.id.intro4s_customerphone);
		intro4s_desc_text=(TextView) findViewById(R.id.intro4s_desc);
		intro4sOtherList=(StickyListHeadersListView) findViewById(R.id.intro4s_otherlist);
		// Attached empty; uiSuccess later fills the adapter's own list in place.
		adapter=new Advisers4sAdapter(this);
		intro4sOtherList.setAdapter(adapter);
		curCarInfo = MyApplication.getDefaultCar();
		setRightBtn(R.string.map, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getBaseContext(), PoiSearchResultMapActivity.class);
				intent.putExtra("poi_id", "0");
				intent.putExtra("poi_name", intro4s_name_text.getText().toString());
				intent.putExtra("poi_contracter", intro4s_contact_text.getText().toString());
				intent.putExtra("poi_tele", intro4s_contactphone_text.getText().toString());
				// poi_id is fixed at "0", and the other extras are read from the text views, so
				// they carry whatever the header shows at that moment.
				intent.putExtra("poi_type", getText(R.string.address4s));
				intent.putExtra("longitudeString", intro4s_longitude);
				intent.putExtra("latitudeString", intro4s_latitude);
				startActivity(intent);
			}
		});
		
		departmentDetail();
		getAuthAdvisers();
	}

	public void departmentDetail() {
		// The progress tag matches the thread name given to netPost, which is also the name
		// uiSuccess checks.
		showProgressHUD("", "departmentDetail");
		// The department id is the default car's authId when a car exists and its authId is
		// non-empty, otherwise operatorDeptId from preferences. objId is "" without a car, and
		// both coordinates are sent as strings.
		netPost(
				"departmentDetail",
				PackagePostData.departmentDetail(MyApplication.getDefaultCar() != null
						&& !TextUtils.isEmpty(MyApplication.getDefaultCar().authId) ? MyApplication.getDefaultCar().authId : MyApplication.getPref().operatorDeptId, curCarInfo == null ? "" : curCarInfo.objId, LocManager
						.getInstance().getMyLatitude() + "", LocManager.getInstance().getMyLongitude() + ""), SosPositionBean.class);
	}
	
	private void getAuthAdvisers(){
		showProgressHUD("", "gjauthAdvisers");
		// Falls back to operatorDeptId the same way, but checks the curCarInfo snapshot with
		// AndroidUtils.isStringEmpty instead of re-reading the default car.
		netPost("gjauthAdvisers", PackagePostData.queryStaffList(curCarInfo == null ? MyApplication.getPref().operatorDeptId : 
			AndroidUtils.isStringEmpty(curCarInfo.authId) ? MyApplication.getPref().operatorDeptId : curCarInfo.authId),
				StaffListBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if(msg.threadName.equals("departmentDetail")){
			intro4s.setVisibility(View.VISIBLE);
			SosPositionBean mSosPositionBean=(SosPositionBean)msg.responsebean;
			intro4s_name_text.setText(mSosPositionBean.detail.deptName);
			intro4s_distance_text.setText(mSosPositionBean.detail.distance);
			intro4s_contact_text.setText(mSosPositionBean.detail.contactPerson);
			intro4s_contactphone_text.setText(mSosPositionBean.detail.contactPersonPhone);
			intro4s_salephone_text.setText(mSosPositionBean.detail.salePhone);
			intro4s_customerphone_text.setText(mSosPositionBean.detail.servicePhone);
			intro4s_desc_text.setText(mSosPositionBean.detail.deptNote);
			imageLoader.displayImage(mSosPositionBean.detail.picUrl, intro4s_pic, options);
			intro4s_longitude=mSosPositionBean.detail.longitude;
			intro4s_latitude=mSosPositionBean.detail.latitude;
		}else if(msg.threadName.equals("gjauthAdvisers")){
			ArrayList<Advisers4sAdapter.Advisers4s> mArrayList = adapter.getData();
			// Clearing first means a repeated reply replaces the advisers instead of appending to
			// them.
			mArrayList.clear();
			StaffListBean bean = (StaffListBean)msg.responsebean;
			// nIndex grows by one whenever a department name differs from the previous entry's, so
			// adjacent entries of one department share a header. For example, names A, A, B, A
			// give 0, 0, 1, 2.
			int nIndex = 0;
			for(int i=0;i<bean.detail.dataList.size();i++){
				if(i>=1){//不是第一个
					if(!bean.detail.dataList.get(i-1).deptName.equals(bean.detail.dataList.get(i).deptName)){
						nIndex ++;
					}
				}
				// Each staff member becomes one row tagged with its department's index and name;
				// station is left empty.
				for(int j=0;j<bean.detail.dataList.get(i).staffList.size();j++){
					StaffListBean.StaffList staffList = bean.detail.dataList.get(i).staffList.get(j);
					Advisers4sAdapter.Advisers4s r = new Advisers4sAdapter.Advisers4s();
					r.userId = staffList.userId;
					r.name = staffList.name;
					r.station = "";
					r.phone = staffList.phone;//phone
					r.picUrl = staffList.picUrl;
					r.adviserType = nIndex;
					r.adviserTypeName = bean.detail.dataList.get(i).deptName;
					mArrayList.add(r);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Errors and failures get only the base activity's handling.
	 */
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}
}
