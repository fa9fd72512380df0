/*
 * Shows the signed-in user's profile settings and sends each edit (sex, birthday, city) to the
 * server. The stored preferences and the on-screen label change only after the matching reply
 * arrives. onCreate reads the current values from the app preferences, initView fills the rows and
 * requests the province/city list, and onClick opens a picker or dialog for the tapped row. Each
 * request is posted under a thread name and uiSuccess dispatches on that name, so the name given
 * to netPost and the branch in uiSuccess must match. Pending choices wait in fields (sexText,
 * mSextext, birthDay, cityInfo) between the post and the reply.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ProvinceCityListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog;
import com.tordalia.app.ui.dialog.addresspicker.AddressPicker;
import com.tordalia.app.ui.dialog.addresspicker.City;
import com.tordalia.app.ui.dialog.addresspicker.County;
import com.tordalia.app.ui.dialog.addresspicker.Province;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserInfoSetActivity extends BaseActivtiy implements View.OnClickListener {
	private SettingItem changePass, phone, city, birth, sex;
	private AlertDialog selectSexDialog = null;

	private CityTreeFirstLetterListDialog mDialog;
	/**
	 * sexText holds the server code ("0" unknown, "1" boy, "2" girl) and mSextext its display
	 * label; both are set when a choice is made and read again in uiSuccess.
	 */
	String sexText, birthDay, provinceId, cityId, mSextext;
	private OFDatePicker mCurDatePicker;

	private CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo cityInfo;

	/**
	 * Filled by flatMapData from the "cityList" reply; the city picker opens only once it has
	 * entries.
	 */
	ArrayList<Province> provincesData = new ArrayList<Province>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_view);
		setTitles(getString(R.string.userinfomodiy));
		// cityId ends up with the stored city id and provinceId with the stored province id,
		// because the next line assigns provinceId again.
		provinceId = cityId = MyApplication.getPref().cityId;
		provinceId = MyApplication.getPref().provinceId;
		initView();
	}

	private void initView() {
		changePass = (SettingItem) findViewById(R.id.change_pass);
		phone = (SettingItem) findViewById(R.id.phone_num);
		city = (SettingItem) findViewById(R.id.city);
		birth = (SettingItem) findViewById(R.id.birth);
		sex = (SettingItem) findViewById(R.id.sex);

		// A pass value of 0 marks the phone as not certified; any other value marks it as
		// certified.
		if (MyApplication.getPref().pass == 0) {
			phone.setVersion(getString(R.string.not_certified));
		} else {
			phone.setVersion(getString(R.string.certified));// 已认证
		}
		phone.setVersionColor("#D17163");
		city.setVersion(MyApplication.getPref().cityName);
		birthDay = MyApplication.getPref().birthday;
		// Stored birthdays use yyyy-MM-dd and are shown as day, abbreviated month and year; a null
		// or empty value shows the "not set" hint instead.
		if (MyApplication.getPref().birthday != null && !MyApplication.getPref().birthday.equals("")) {
			birth.setVersionHint(TimeUtil.parseTime(MyApplication.getPref().birthday, "yyyy-MM-dd", "dd MMM yyyy"));
		} else {
			birth.setVersionHint(getString(R.string.no_setvalue));// 未填写
		}
		// A null or "0" sex shows as unknown; a value other than "0", "1" or "2" matches no branch
		// and leaves sexText and mSextext null.
		if (MyApplication.getPref().sex == null || MyApplication.getPref().sex.equals("0")) {
			sex.setVersion(getResources().getString(R.string.unkown));
			sexText = "0";
			mSextext = getResources().getString(R.string.unkown);
		} else if (MyApplication.getPref().sex.equals("1")) {
			sexText = "1";
			mSextext = getResources().getString(R.string.boy);
			sex.setVersion(getResources().getString(R.string.boy));
		} else if (MyApplication.getPref().sex.equals("2")) {
			sex.setVersion(getResources().getString(R.string.girl));
			sexText = "2";
			mSextext = getResources().getString(R.string.girl);
		}

		changePass.setOnClickListener(this);
		phone.setOnClickListener(this);
		city.setOnClickListener(this);
		birth.setOnClickListener(this);
		sex.setOnClickListener(this);

		// Fetches the province/city list in the background; until its reply is handled, tapping
		// the city row does nothing.
		getRegion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pass:
			Intent intent = new Intent(UserInfoSetActivity.this, ChangePassActivity.class);
			startActivity(intent);
			break;
		case R.id.phone_num:
			// The "demo" account, matched in any letter case, gets a demo dialog instead of phone
			// verification; 10100 is the request code checked in onActivityResult.
			if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
				Intent phoneintent = new Intent(UserInfoSetActivity.this, PhoneApproveActivity.class);
				startActivityForResult(phoneintent, 10100);
			} else {
				Utils.showDemoDialog(UserInfoSetActivity.this);
			}
			break;
		case R.id.sex:
			int sexDefault = 0;
			// Preselects "boy" (index 0) only when the stored code is "1"; null, "0" and "2" all
			// preselect "girl" (index 1).
			sexDefault = "1".equals(MyApplication.getPref().sex) ? 0 : 1;
			selectSexDialog = new AlertDialog.Builder(UserInfoSetActivity.this)
					.setSingleChoiceItems(new String[] { getResources().getString(R.string.boy), getResources().getString(R.string.girl) }, sexDefault, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Dialog index 0 maps to code "1" and index 1 to code "2"; the label
							// and preference change only when "sexChange" succeeds.
							if (which == 0) {
								sexText = "1";
								mSextext = getResources().getString(R.string.boy);
							} else if (which == 1) {
								sexText = "2";
								mSextext = getResources().getString(R.string.girl);
							}
							// The update call carries both birthday and sex, so this sends the
							// saved birthday, or the one chosen in this screen, alongside the new sex.
							showProgressHUD(getString(R.string.doingNow), "sexChange");
							String post = PackagePostData.updateUserInfoBrithDay(MyApplication.getPref().username, birthDay, sexText);
							netPost("sexChange", MyApplication.APP_URL, post, null);
							if (selectSexDialog.isShowing()) {
								selectSexDialog.dismiss();
							}

						}
					}).create();
			if (!selectSexDialog.isShowing()) {
				selectSexDialog.show();
			}
			break;
		case R.id.city:
			if (!provincesData.isEmpty()) {
				AddressPicker picker = new AddressPicker(this, provincesData);
				picker.setHideProvince(false);
				picker.setHideCounty(true);
				picker.setColumnWeight(0.8f, 1);
				picker.setOnAddressPickListener(pickListener);
				picker.show();
			}
			break;
		case R.id.birth:
			mCurDatePicker = new OFDatePicker(this, 5);
			mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String date) {
					// Both dates go through the same yyyy-MM-dd parser, so only the day is
					// compared and today's date is accepted; if parsing throws, the trace is
					// printed and the date is still sent.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String now = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						// a birthday in the future is rejected
						if (df.parse(now).getTime() < df.parse(date).getTime()) {
							Toast.makeText(UserInfoSetActivity.this, R.string.not_exceed_data, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Kept in the field so uiSuccess can save and show it once "birthdayChange"
					// succeeds; the current sexText is sent along unchanged.
					birthDay = date;
					showProgressHUD(getString(R.string.doingNow), "cityChange");
					String post = PackagePostData.updateUserInfoBrithDay(MyApplication.getPref().username, date, sexText);
					netPost("birthdayChange", MyApplication.APP_URL, post, null);
				}
			});
			break;
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		SharedPreferences sp = UserPrefenrence.getSharedPreferences(UserInfoSetActivity.this);
		SharedPreferences.Editor editor = sp.edit();
		if ("passChange".equals(threadName)) {
			showToast(getString(R.string.passSuss));

		} else if ("cityChange".equals(threadName)) {
			// cityInfo is the city picked last in pickListener; if it is null, only the toast is
			// shown.
			if (cityInfo != null) {
				editor.putString("cityId", cityInfo.cityId);
				editor.putString("cityName", cityInfo.cityName);
				editor.putString("provinceId", cityInfo.provinceId);
				city.setVersion(cityInfo.cityName);
			}
			showToast(getString(R.string.citySuss));
		} else if ("birthdayChange".equals(threadName)) {
			editor.putString("birthday", birthDay);
			birth.setVersionHint(TimeUtil.parseTime(birthDay, "yyyy-MM-dd", "dd MMM yyyy"));
			showToast(getString(R.string.birthdaySuss));
		} else if ("sexChange".equals(threadName)) {
			editor.putString("sex", sexText);
			sex.setVersion(mSextext);
			showToast(getString(R.string.gender_modification));// "性别修改成功！"
		} else if ("cityList".equalsIgnoreCase(msg.threadName)) {
			// Fills provincesData so the next tap on the city row can open the picker.
			flatMapData((ProvinceCityListBean) msg.responsebean);
		}
		editor.commit();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the verification screen marks the phone as certified; a
		// cancel leaves the label as it was.
		if (requestCode == 10100 && resultCode == RESULT_OK) {
			phone.setVersion(getString(R.string.certified));
		}
	}

	/**
	 * Builds cityInfo from the picked province and city and posts the change; the preferences are
	 * written later in uiSuccess. The county argument is not used because the picker hides that
	 * column.
	 */
	private AddressPicker.OnAddressPickListener pickListener = new AddressPicker.OnAddressPickListener() {

		@Override
		public void onAddressPicked(Province province, City city, County county) {
			// only cities with an id can be saved
			if (!TextUtils.isEmpty(city.getAreaId())) {
				cityInfo = new CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo();
				cityInfo.cityName = city.getAreaName();
				cityInfo.cityId = city.getAreaId();
				cityInfo.provinceId = province.getAreaId();
				cityId = city.getAreaId();
				provinceId = province.getAreaId();
				showProgressHUD(getString(R.string.doingNow), "cityChange");
				String post = PackagePostData.updateUserInfoCity(cityId, provinceId, MyApplication.getPref().username);
				netPost("cityChange", MyApplication.APP_URL, post, null);
			}
		}
	};

	private void getRegion() {
		netPost("cityList", PackagePostData.provinceCityList(), ProvinceCityListBean.class);
	}

	/**
	 * Converts the server's province list into the picker's Province and City objects and appends
	 * them to provincesData.
	 */
	private void flatMapData(ProvinceCityListBean resultBean) {
		for (ProvinceCityListBean.Province province : resultBean.detail.provinceList) {
			Province p = new Province(province.provinceId, province.provinceName);
			List<City> cities = new ArrayList<City>();
			for (ProvinceCityListBean.City city : province.cityList) {
				City c = new City(city.cityId, city.cityName);
				cities.add(c);
			}
			// provinces without cities get a single placeholder entry
			if (cities.isEmpty()) {
				// Its empty id makes pickListener ignore a pick of it, so such a province cannot
				// be saved as a city.
				cities.add(new City("", province.provinceName));
			}
			p.setCities(cities);
			provincesData.add(p);
		}
	}
}
