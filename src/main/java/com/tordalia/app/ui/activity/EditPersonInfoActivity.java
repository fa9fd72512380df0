/*
 * Screen where the signed-in user views and edits their profile: nickname, signature, sex,
 * birthday, region, driving-licence expiry date and avatar. On start it requests the profile, the
 * avatar URL and the province/city list, and routes each reply by its request name in uiSuccess.
 * Every text edit changes one of the m* fields and then sends all of them together in
 * updateUserInfo4YTL; when that request finishes, the profile is fetched again so the labels show
 * what the server stored. An avatar is taken by camera or picked from the album, shrunk,
 * Base64-encoded and uploaded with saveFile; the returned file URL is then saved with
 * saveUserPicURL and displayed.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetUserPicURLBean;
import com.tordalia.app.bean.ProvinceCityListBean;
import com.tordalia.app.bean.SaveFileBean;
import com.tordalia.app.bean.UserInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.addresspicker.AddressPicker;
import com.tordalia.app.ui.dialog.addresspicker.City;
import com.tordalia.app.ui.dialog.addresspicker.County;
import com.tordalia.app.ui.dialog.addresspicker.Province;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Base64;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EditPersonInfoActivity extends BaseActivtiy implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

	private TextView tv_nick_name, tv_sex, tv_signature, tv_birthday, tv_place, tv_license;

	private LinearLayout ll_head_icon, ll_nick_name, ll_sex, ll_birthday, ll_place, ll_signature, ll_license;

	/**
	 * Target length in pixels of the longer edge of a camera or album avatar after zoomBitmap
	 * scales it.
	 */
	private final int mImageSize = 300; // px

	/** 打开摄像头的请求码 */
	private static final int ICON_CAMERA = 101;
	/** 打开相册请求码 */
	private static final int ICON_PHOTO = 100;
	/** 修改昵称请求码 */
	private static final int NICKNAME_SIGNATURE = 200;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions optionIcon;

	/** 头像 */
	private ImageView img_user_icon;
	private Bitmap newBitmap;
	/**
	 * Where the camera writes the photo. It is set just before the camera starts, survives
	 * recreation through onSaveInstanceState, and is read back in the ICON_CAMERA branch of
	 * onActivityResult.
	 */
	private File sdcardTempFile;
	/**
	 * Created in onCreate if it does not exist. It holds each camera shot, named by
	 * getPhotoFileName.
	 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	private String mNickName;// 昵称
	private String mSex;// 性别
	private String mSignature;// 签名
	private String mlicenseExpiryDate;// 驾驶证到期日期
	private String mBrithday;// 生日
	private String mLocation;// 地址
	/**
	 * Id of the chosen city, sent to the server. It is set only by pickListener; mLocation holds
	 * the name that is shown.
	 */
	private String mLocationId;
	private OFDatePicker mCurDatePicker;
	private AlertDialog selectSexDialog = null;
	
	String provinceId,cityId;
	/**
	 * Filled once from the "cityList" reply by flatMapData. Until then, tapping the region row
	 * does nothing.
	 */
	ArrayList<Province> provincesData = new ArrayList<Province>();

	// 拍照需要的权限
	private static final int RC_CAMERA = 0;
	private static final int RC_SETTINGS_CAMERA = 125;
	/**
	 * Both permissions must be granted before the camera starts, because the photo is written to
	 * external storage.
	 */
	private String[] mPermissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path, which is needed if the activity was recreated while the
		// camera app was in front; otherwise the ICON_CAMERA result would have no file to read.
		if (savedInstanceState != null) {
			String tempPath = savedInstanceState.getString("sdcardTempFile");
			if (tempPath != null) {
				sdcardTempFile = new File(tempPath);
			}
		}
		setContentView(R.layout.activity_modify_person_info);
		setTitles(R.string.modify_personal_information);

		imageLoader = ImageLoader.getInstance();

		optionIcon = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_head_icon).showImageForEmptyUri(R.drawable.ic_head_icon) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();

		// The directory must exist before the camera is asked to write a file into it.
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}

		// Views must be bound before the listeners are set, and both before any network reply can
		// update the labels.
		initView();
		setListener();
		getUserInfo();
		getUserPicURL();
		getRegion();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so a pending camera result can still find its file.
		if (sdcardTempFile != null) {
			outState.putString("sdcardTempFile", sdcardTempFile.getAbsolutePath());
		}
	}

	private void initView() {
		ll_head_icon = (LinearLayout) findViewById(R.id.ll_head_icon);
		img_user_icon = (ImageView) findViewById(R.id.img_user_icon);

		ll_nick_name = (LinearLayout) findViewById(R.id.ll_nick_name);
		tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);

		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);

		ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);

		ll_place = (LinearLayout) findViewById(R.id.ll_place);
		tv_place = (TextView) findViewById(R.id.tv_place);

		ll_signature = (LinearLayout) findViewById(R.id.ll_signature);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		
		tv_license = (TextView) findViewById(R.id.tv_license_time);
		ll_license = (LinearLayout) findViewById(R.id.ll_license);
	}

	private void setListener() {
		ll_head_icon.setOnClickListener(this);
		ll_nick_name.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		ll_birthday.setOnClickListener(this);
		ll_place.setOnClickListener(this);
		ll_signature.setOnClickListener(this);
		ll_license.setOnClickListener(this);
	}

	private void getUserInfo() {
		String userId = MyApplication.getPref().userId;
		showProgressHUD("", "getUserInfo4YTL");
		netPost("getUserInfo4YTL", PackagePostData.getUserInfo4YTL(userId), UserInfo.class);
	}

	/**
	 * Sends every editable field at once, not only the one that changed, so each m* field must
	 * already hold the current server value from getUserInfo4YTL before any edit is sent.
	 */
	private void updateUserInfo4YTL() {
		showProgressHUD("", "updateUserInfo4YTL");
		netPost("updateUserInfo4YTL", PackagePostData.updateUserInfo4YTL(MyApplication.getPref().userId, mNickName, mSex, mBrithday, mLocationId, mSignature, mlicenseExpiryDate), OFBaseBean.class);
	}

	@Override
	public void onClick(View arg0) {
		// A user whose username is "demo", in any letter case, only gets a sign-in toast and
		// cannot edit anything.
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			showToast(getString(R.string.Sign_in_now));
			return;
		}
		switch (arg0.getId()) {
		case R.id.ll_head_icon:
			addIcon();
			break;
		case R.id.ll_nick_name:
			Intent intent = new Intent(EditPersonInfoActivity.this, ModiftyNickNameActivity.class);
			intent.putExtra("modifty", ModiftyNickNameActivity.NICK_NAME);
			intent.putExtra("nickName", mNickName);
			startActivityForResult(intent, NICKNAME_SIGNATURE);
			break;
		case R.id.ll_sex:
			// The preselected item is index 0 only when mSex is "1"; any other value, including
			// null or empty, preselects index 1.
			selectSexDialog = new AlertDialog.Builder(this)
					.setSingleChoiceItems(
							new String[] { getResources().getString(R.string.boy), getResources().getString(R.string.girl) },
							("1".equals(mSex) ? 0 : 1), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Maps list position to the server code: 0 becomes "1" and 1
									// becomes "2", the same codes that parseSex turns back into
									// labels.
									if (which == 0) {
										mSex = "1";
									} else if (which == 1) {
										mSex = "2";
									}
									updateUserInfo4YTL();
									if (selectSexDialog.isShowing()) {
										selectSexDialog.dismiss();
									}
								}
							}).create();
			if (!selectSexDialog.isShowing()) {
				selectSexDialog.show();
			}
			break;
		case R.id.ll_birthday:
			mCurDatePicker = new OFDatePicker(EditPersonInfoActivity.this, 5);
			mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String dateTime) {
					// Both dates are parsed with the same day-only pattern, so a birthday equal to
					// today passes and only a later day is rejected.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String curDate = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						if (sdf.parse(dateTime).getTime() > sdf.parse(curDate).getTime()) {
							Toast.makeText(EditPersonInfoActivity.this, R.string.not_exceed_data, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mBrithday = dateTime;
					updateUserInfo4YTL();
				}
			});
			break;
		case R.id.ll_place:
			if(!provincesData.isEmpty()){
				AddressPicker picker = new AddressPicker(this, provincesData);
				picker.setHideProvince(false);
				picker.setHideCounty(true);
				picker.setColumnWeight(0.8f, 1);
				picker.setOnAddressPickListener(pickListener);
				picker.show();
			}
			break;
		case R.id.ll_signature:
			Intent intent1 = new Intent(EditPersonInfoActivity.this, ModiftyNickNameActivity.class);
			intent1.putExtra("modifty", ModiftyNickNameActivity.SIGN);
			intent1.putExtra("sign", mSignature);
			startActivityForResult(intent1, NICKNAME_SIGNATURE);
			break;
		case R.id.ll_license:
			new OFDatePicker(EditPersonInfoActivity.this, 5).showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String dateTime) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String curDate = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						// The rule is the reverse of the birthday rule: a date before today is
						// refused, while today or any later day is accepted.
						if (sdf.parse(dateTime).getTime() < sdf.parse(curDate).getTime()) {
							showToast(getString(R.string.driver_license_expired));
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mlicenseExpiryDate = dateTime;
					updateUserInfo4YTL();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * First step of the avatar upload. The "saveFile" reply carries the stored file URL, which
	 * uiSuccess passes on to saveUserPicURL.
	 */
	private void toSaveFile(String file) {
		showProgressHUD("saveFile");
		netPost("saveFile", PackagePostData.saveFile(file), SaveFileBean.class);
	}

	/**
	 * Second step of the avatar upload. Its reply URL is what gets displayed.
	 */
	private void saveUserPicURL(String icon) {
		showProgressHUD("saveUserPicURL");
		netPost("saveUserPicURL", PackagePostData.saveUserPicURL(MyApplication.getPref().userId, icon), SaveFileBean.class);
	}
	
	/**
	 * Fallback avatar source, used only when getUserPicURL returns no picture and the preferences
	 * hold a Facebook id.
	 */
	private void getfacebookUserPicURL(){
		netPost("getfacebookPic", PackagePostData.getFacebookPicUrl(MyApplication.getPref().userId), GetUserPicURLBean.class);
	}

	private void getUserPicURL() {
		netPost("getUserPicURL", PackagePostData.getUserPicURL(MyApplication.getPref().userId), GetUserPicURLBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Replies are told apart by the request name given to netPost, so these strings must match
		// the ones used when posting.
		if ("getUserInfo4YTL".equals(msg.threadName)) {
			UserInfo userInfo = (UserInfo) msg.responsebean;
			if (userInfo != null && userInfo.detail != null) {
				mBrithday = userInfo.detail.brithday;
				mLocation = userInfo.detail.location;
				mNickName = userInfo.detail.nickName;
				mSignature = userInfo.detail.signature;
				mlicenseExpiryDate = userInfo.detail.licenseExpiryDate;
				mSex = userInfo.detail.sex;
				tv_place.setText(mLocation);
				// The server date text "yyyy-MM-dd" is shown as day, abbreviated month and year,
				// while mBrithday keeps the server form for the next update.
				tv_birthday.setText(TimeUtil.parseTime(mBrithday , "yyyy-MM-dd", "dd MMM yyyy"));
				tv_sex.setText(parseSex(mSex));
				tv_nick_name.setText(mNickName);
				tv_signature.setText(mSignature);
				tv_license.setText(TimeUtil.parseTime(mlicenseExpiryDate , "yyyy-MM-dd", "dd MMM yyyy"));
			}
		} else if ("saveFile".equals(msg.threadName)) {
			SaveFileBean saveFileBean = (SaveFileBean) msg.responsebean;
			// The server URL from the first upload step is chained straight into the second
			// request.
			saveUserPicURL(saveFileBean.detail.fileUrl);
		} else if ("saveUserPicURL".equals(msg.threadName)) {
			SaveFileBean saveFileBean = (SaveFileBean) msg.responsebean;
			imageLoader.displayImage(saveFileBean.detail.fileUrl, img_user_icon, optionIcon);
		} else if ("getUserPicURL".equalsIgnoreCase(msg.threadName)){
			GetUserPicURLBean data = (GetUserPicURLBean)msg.responsebean;
			String facebookId = data.detail.facebookId;
			String picURL = data.detail.picURL;
			// An empty picture URL with a Facebook id in the preferences triggers the
			// "getfacebookPic" request. With neither, the stub image set in optionIcon stays.
			if(!TextUtils.isEmpty(picURL)){
				imageLoader.displayImage(picURL, img_user_icon, optionIcon);
			}else {
				if(!TextUtils.isEmpty(MyApplication.getPref().facebookId)){
					getfacebookUserPicURL();
				}
			}
		} else if ("getfacebookPic".equalsIgnoreCase(msg.threadName)){
			GetUserPicURLBean responseBean = (GetUserPicURLBean)msg.responsebean;
			String picUrl = responseBean.detail.picUrl;
			if(!TextUtils.isEmpty(picUrl)){
				imageLoader.displayImage(picUrl, img_user_icon, optionIcon);
			}
		}else if ("cityList".equalsIgnoreCase(msg.threadName)) {
			ProvinceCityListBean bean = (ProvinceCityListBean) msg.responsebean;
			flatMapData(bean);
		}		
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// Refreshing after each update makes the labels show what the server actually holds.
		if ("updateUserInfo4YTL".equals(msg.threadName)) {
			getUserInfo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 300 is the result code this screen expects from ModiftyNickNameActivity. The "modifty"
		// extra says which field came back, and NICK_NAME is assumed if it is missing.
		if (requestCode == NICKNAME_SIGNATURE && resultCode == 300) {// 修改昵称
			if (data != null) {
				int flag = data.getIntExtra("modifty", ModiftyNickNameActivity.NICK_NAME);
				if (flag == ModiftyNickNameActivity.NICK_NAME) {
					mNickName = data.getStringExtra("nickName");
				} else if (flag == ModiftyNickNameActivity.SIGN) {// 个性签名
					mSignature = data.getStringExtra("sign");
				}
				updateUserInfo4YTL();
			}
		} else if (requestCode == ICON_CAMERA && resultCode == RESULT_OK) {// 相机
			// The camera wrote its full-size image to sdcardTempFile. It is scaled, turned upright
			// from its EXIF tag, and then uploaded.
			final String filename = sdcardTempFile.getAbsolutePath();
			newBitmap = zoomBitmap(filename, mImageSize, getExifOrientation(filename));
			byte[] bt = Utils.Bitmap2Bytes(newBitmap);
			toSaveFile(Base64.encodeToString(bt, 8));
		} else if (requestCode == ICON_PHOTO && resultCode == RESULT_OK && data != null) {// 相册
			// The selected image's file path is looked up through the MediaStore DATA column. If
			// no path is found, the branch below decodes the content stream instead.
			Uri originalUri = data.getData(); // 获得图片的uri
			String[] proj = { MediaStore.Images.Media.DATA };
			// 好像是android多媒体数据库的封装接口，具体的看Android文档
			Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
			String path = null;
			if (cursor != null) {
				// 按我个人理解 这个是获得用户选择的图片的索引值
				int column_index = cursor.getColumnIndex(proj[0]);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				if (column_index >= 0 && cursor.moveToFirst()) {
					// 最后根据索引值获取图片路径
					path = cursor.getString(column_index);
				}
				cursor.close();
			}
			if (path != null) {
				// GIFs are refused by file suffix. The check is case-sensitive, so ".GIF" is not
				// caught.
				if (path.endsWith(".gif")) {
					Toast.makeText(this, "cannot select gif", Toast.LENGTH_LONG).show();
					return;
				}
				newBitmap = zoomBitmap(path, mImageSize, getExifOrientation(path));
			} else {
				// No media path for this URI, so the stream is decoded directly. This path skips
				// EXIF rotation and zoomBitmap's 300 px bound and relies on AndroidUtils.comp
				// instead.
				InputStream inputStream = null;
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					inputStream = EditPersonInfoActivity.this.getContentResolver().openInputStream(originalUri);
					// RGB_565 uses two bytes per pixel, half of the default ARGB_8888, which
					// limits memory for a full-size decode.
					newBitmap = BitmapFactory.decodeStream(inputStream, null, options);// decode它
					newBitmap = AndroidUtils.comp(newBitmap);// 调用压缩的方法
				} catch (Exception e) {
					e.printStackTrace();
					return;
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
			// Both album branches meet here. The bitmap is turned into bytes, Base64-encoded and
			// sent as the first upload step.
			byte[] bt = Utils.Bitmap2Bytes(newBitmap);
			toSaveFile(Base64.encodeToString(bt, 8));
		}
	}

	/**
	 * Turns the server code into a label: "1" gives boy, "2" gives girl, and null, empty, "0" or
	 * any other value give an empty string.
	 */
	private String parseSex(String sex) {
		String parseSex = "";
		if (TextUtils.isEmpty(sex)) {
			return parseSex;
		}
		if (sex.equals("1")) {
			parseSex = getResources().getString(R.string.boy);
		} else if (sex.equals("2")) {
			parseSex = getResources().getString(R.string.girl);
		} else if (sex.equals("0")) {
			parseSex = "";
		}
		return parseSex;
	}

	/**
	 * 添加头像
	 */
	private void addIcon() {
		// Item 0 starts the camera path behind the permission check; item 1 opens the system image
		// picker, whose result comes back as ICON_PHOTO.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setItems(new String[] { getString(R.string.camera), getString(R.string.album) }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					rcCamera();
				} else if (which == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, ICON_PHOTO);
				}
			}
		}).create();
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera() {
		// With both permissions granted, a new output file is named and the camera is started.
		// Otherwise a request is made with code ICON_CAMERA, and onRequestPermissionsResult
		// repeats this launch once the permissions are granted.
		if (EasyPermissions.hasPermissions(this, mPermissions)) {
			sdcardTempFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(this, "com.tordalia.vdrive.fileprovider", sdcardTempFile);
			} else {
				uri = Uri.fromFile(sdcardTempFile);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, ICON_CAMERA);
		} else {
			EasyPermissions.executePermissionsRequest(this, mPermissions, ICON_CAMERA);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Re-checks both permissions instead of reading grantResults, so the camera starts if
		// everything is held now, whatever this particular request asked for.
		if (EasyPermissions.hasPermissions(this, mPermissions)) {
			sdcardTempFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(this, "com.tordalia.vdrive.fileprovider", sdcardTempFile);
			} else {
				uri = Uri.fromFile(sdcardTempFile);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, ICON_CAMERA);
		} else {
			String deniedPermission = getString(R.string.camera_on) + getString(R.string.storage_premission);
			// The settings dialog appears only for the camera request code. Its RC_SETTINGS_CAMERA
			// result is not handled in onActivityResult.
			if (requestCode == ICON_CAMERA) {
				new AppSettingsDialog.Builder(this, deniedPermission)
				.setTitle(getString(R.string.setting))
				.setPositiveButton(getString(R.string.setting))
				.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setRequestCode(RC_SETTINGS_CAMERA).build().show();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// The name is "IMG_" followed by the date and the time to the second, then ".jpg". Two
		// shots within the same second get the same name and the later one overwrites the earlier.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * First a bounds-only pass reads the size, then a sampled decode, then a matrix that scales
	 * the longer edge to maxSize and applies the rotation. Example: a 4000×3000 image gives
	 * inSampleSize 4000/300 = 13, which the decoder rounds down to 8, so about 500×375 is decoded.
	 * The ratio 300/500 = 0.6 then gives 300×225 before rotation. An image smaller than maxSize
	 * gets inSampleSize 0, is decoded at full size, and is scaled up.
	 */
	private Bitmap zoomBitmap(String path, int maxSize, int orientation) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		int w = opts.outWidth;
		int h = opts.outHeight;

		if (w >= h) {
			opts.inSampleSize = w / maxSize;
		} else {
			opts.inSampleSize = h / maxSize;
		}
		opts.inJustDecodeBounds = false;

		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		w = bm.getWidth();
		h = bm.getHeight();
		float ratio = w >= h ? (float) maxSize / w : (float) maxSize / h;
		Matrix matrix = new Matrix();
		matrix.setScale(ratio, ratio);

		// Rotation is applied after scaling, so a 90 or 270 degree turn swaps the final width and
		// height.
		if (orientation != 0) {
			matrix.postRotate(orientation);
		}
		return Bitmap.createBitmap(bm, 0, 0, w, h, matrix, false);
	}

	/**
	 * Returns 90, 180 or 270 for the matching EXIF rotate tags. An unreadable file, a missing tag,
	 * or any other value, including the mirrored ones, gives 0.
	 */
	private int getExifOrientation(String path) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			Log.e("test", "cannot read exif", e);
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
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
				}
			}
		}

		return degree;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the reference is dropped. The bitmap is not recycled.
		if (newBitmap != null) {
			newBitmap = null;
		}
	}
	
	private void getRegion() {
		netPost("cityList", PackagePostData.provinceCityList(), ProvinceCityListBean.class);
	}
	private void flatMapData(ProvinceCityListBean bean) {
		// Copies the server beans into the picker's Province and City types, adding to
		// provincesData without clearing it first.
		for (ProvinceCityListBean.Province _province : bean.detail.provinceList) {
			Province province = new Province(_province.provinceId, _province.provinceName);
			List<City> cities = new ArrayList<>();
			for (ProvinceCityListBean.City _city : _province.cityList) {
				City city = new City(_city.cityId, _city.cityName);
				cities.add(city);
			}
			// A province with no cities gets one placeholder city with an empty id, named after
			// the province, so the picker's city column is never empty. pickListener ignores such
			// a choice because its id is empty.
			if (cities.isEmpty()){
				cities.add(new City("", _province.provinceName));
			}
			province.setCities(cities);
			provincesData.add(province);

		}
	}
	private AddressPicker.OnAddressPickListener pickListener = new AddressPicker.OnAddressPickListener() {
		@Override
		public void onAddressPicked(Province province, City city, County county) {
         	// Only a city with a real id is saved. Choosing a placeholder city leaves mLocation
         	// and mLocationId unchanged and sends nothing.
         	if(!TextUtils.isEmpty(city.getAreaId())){
         		mLocation = city.getAreaName();
         		mLocationId = city.getAreaId();
         		updateUserInfo4YTL();
         	}
		}
	};

}
