/*
 * Static helpers used across the app. They derive pinyin initials, format time gaps and parse
 * numbers, check network state and download images into the media store. They also store the
 * current city in SharedPreferences, render views to bitmaps, measure map distances, build a
 * directions request and show common dialogs and toasts. The only shared state is the static
 * ConnectivityManager/NetworkInfo pair and the cached InputMethodManager, which later calls
 * overwrite or reuse.
 */
package com.tordalia.app.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CityTreeByCurrentCityBean.CityInfo;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Utils {

	private static final int NETWORK_CONNTECTION_NO = 0;
	private static final int NETWORK_CONNETCTION_WIFI = 1;
	private static final int NETWORK_CONNETCTION_MOBILE = 2;

	public static String getPinyinHeaderString(String str) {
		try {
			// Only the first character is converted, and the first reading is used when a
			// character has several. An empty string throws here, and the catch turns that into
			// "#".
			String[] mString = PinyinHelper.toHanyuPinyinStringArray(str.charAt(0));
			if (mString == null) {

				// A character that is not Chinese, such as a letter or digit, is returned
				// unchanged.
				return "" + str.charAt(0);
			}
			// pinyin4j readings are lower case, so this returns a lower-case letter, unlike
			// getPinYinHeadChar.
			return "" + mString[0].charAt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "#";
	}

	public static String timeGap(String strStartTime, String strEndTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strRet = null;
		try {
			// The parsed times are crossed over, so lDiff below is the first argument's time minus
			// the second's. If the first argument is 1 h 30 min later, the result is "1.5 Hrs".
			Date dateStartTime = sdf.parse(strEndTime);
			Date dateEndTime = sdf.parse(strStartTime);
			long lStartTime = dateStartTime.getTime() / 1000;
			long lEndTime = dateEndTime.getTime() / 1000;

			// Seconds are dropped from both times, so the gap counts whole minutes only.
			lStartTime = lStartTime - lStartTime % 60;
			lEndTime = lEndTime - lEndTime % 60;

			long lDiff = lEndTime - lStartTime;
			long lDiffs = lDiff / (24 * 3600);
			long lDiffh = lDiff % (24 * 3600) / 3600;
			long lDiffm = lDiff % 3600 / 60;

			StringBuffer sTimeGap = new StringBuffer("");
			if (lDiffs > 0) {
				// Days are folded into hours, so a 2-day gap is shown as 48 hours rather than as
				// days.
				lDiffh += lDiffs * 24;
			}
			if (lDiffh > 0) {
				if(lDiffm>0){
					NumberFormat nf=NumberFormat.getNumberInstance();
					nf.setMaximumFractionDigits(1);
					nf.setRoundingMode(RoundingMode.HALF_UP);
					// Minutes are turned into fractional hours rounded half-up to one decimal: 1 h
					// 20 min gives 80 / 60 = 1.333, shown as "1.3 Hrs". The separator comes from
					// the default locale.
					double lDiffhours = lDiffh * 60 + lDiffm;
					lDiffhours /= 60.0;
					sTimeGap.append(nf.format(lDiffhours) + " Hrs");
				}else{
					sTimeGap.append(lDiffh + " Hr");
				}
			} else {
				// Gaps under an hour, or where the second argument is later, land here: 45 minutes
				// gives "45 Mins" and a negative gap gives a negative count.
				sTimeGap.append(lDiffm + " Mins");
			}
			strRet = sTimeGap.toString();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Null when either string does not match the pattern.
		return strRet;
	}

	public static String getOnlineState(int onlineStatus) {

		// Status codes: 0 offline, 1 stationary, 2 moving. Any other code gives an empty string.
		if (onlineStatus == 0) {
			return MyApplication.getInstance().getString(R.string.car_status_offline);
		} else if (onlineStatus == 1) {
			return MyApplication.getInstance().getString(R.string.Stationary);
		} else if (onlineStatus == 2) {
			return MyApplication.getInstance().getString(R.string.car_status_movement);
		}
		return "";
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 50, so the bytes are lossy and smaller than the source pixels.
		bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		return baos.toByteArray();
	}
	public static double parseStrToDouble(String str,double defValue){
		double result =0.0d;
		try {
			// Unparsable text falls back to defValue instead of throwing.
			result = Double.parseDouble(str);
		} catch (NumberFormatException e) {
			result = defValue;
		}
		return result;
	}
	
	/**
	 * Shared by every getNetStateType call and overwritten each time, so they hold only the most
	 * recent check.
	 */
	private static ConnectivityManager cm;
	private static  NetworkInfo info;
	
	/**
	 *验证网络是否联通
	 */
	public static boolean getNetState(Context mContext){
		 // True only for a Wi-Fi or mobile connection, because getNetStateType reports every other
		 // network type as no connection.
		 int type = getNetStateType(mContext);
		 if(type == NETWORK_CONNTECTION_NO){
			 return false;
		 }else{
			 return true;
		 }
	}
	
	/**
	 * 获得网络类型
	 */
	public static int getNetStateType(Context mContext){
		 cm=(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		 info = cm.getActiveNetworkInfo();
			// An absent active network and one that is present but unavailable are treated alike.
			if(info == null || !info.isAvailable()){
				return NETWORK_CONNTECTION_NO;
			}else{
				if(info.getType() == ConnectivityManager.TYPE_WIFI){
					return NETWORK_CONNETCTION_WIFI;
				}else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
					return NETWORK_CONNETCTION_MOBILE;
				}else{
					return NETWORK_CONNTECTION_NO;
				}
			}
	}
	

	
	/**
	 * 根据图片Url获得文件名
	 * @param path
	 * @return
	 */
	public static String getPicName(String path){
		// Strips everything up to and including each '/' until none is left, keeping the last
		// segment: "a/b/c.jpg" gives "c.jpg". A path with no '/' is returned unchanged, and one
		// ending in '/' gives "".
		int index=0;
		index = path.indexOf("/")+1;
		while (true) {
			if (index != 0) {
				path = path.substring(index);
			} else {
				break;
			}
			index = path.indexOf("/")+1;
		}
		return path;
	}
	
	/** The file that getUrlToFile saves url to, or "" when external storage is not mounted. */
	public static String getPicFilePath(String url) {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
				+ File.separator + "4S" + File.separator + getPicName(url): "";
	}

	/**
	 * Downloads the image at url to the path from getPicFilePath and registers it in the media
	 * store. It returns true only when a new file was written and inserted. An empty url,
	 * unmounted storage, an existing target file or any IO error leaves the result false. It is
	 * synchronized, so two downloads never write at the same time.
	 */
	public static synchronized boolean getUrlToFile(String url,Context context) {
		boolean flag = false;
		String strDirectory = "";
		strDirectory = getPicFilePath(url);
		InputStream is = null;
		FileOutputStream fos = null;
		byte[] buf = new byte[1024];
		mLoop: try {
			if (url.equals("") || strDirectory.equals("")) {
				// Leaving the labelled block still runs the finally clause, which closes any open
				// streams.
				break mLoop;
			}
			URL URLUrl = new URL(url);
			is = ((HttpURLConnection) URLUrl.openConnection()).getInputStream();
			int byteread = 0;
			if (is != null) {
				File fDirectory1 = new File(strDirectory);
				// An existing file is never overwritten, and the method reports false for it.
				if (!fDirectory1.exists()) {
					//父文件夹不存在 则先创建
					if(!fDirectory1.getParentFile().exists()){
						fDirectory1.getParentFile().mkdirs();
					}
					fDirectory1.createNewFile();
					fos = new FileOutputStream(fDirectory1);
					while ((byteread = is.read(buf)) != -1) {
						fos.write(buf, 0, byteread);
					}
					ContentValues values = new ContentValues();
					values.put(Images.Media.DESCRIPTION, "App Image");
					values.put(Images.Media.DATE_ADDED, System.currentTimeMillis());
					values.put(Images.Media.MIME_TYPE, "image/jpg");
					values.put(Images.Media.ORIENTATION, 0);
					File parentFile = fDirectory1.getParentFile();
					String path = parentFile.toString().toLowerCase();
					String name=parentFile.getName().toLowerCase();
					// The bucket id is the hash of the lower-cased parent directory path, so every
					// image saved into the "4S" folder shares one album bucket.
					values.put(Images.ImageColumns.BUCKET_ID, path.hashCode());
					values.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
					values.put("_size", fDirectory1.length());
					values.put("_data", fDirectory1.getAbsolutePath());
					context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
					flag = true;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException el) {
				el.printStackTrace();
			}
		}
		return flag;
    }

	public static int parseStrToInteger(String str, int defValue) {
		int result = 0;
		try {
			// Both unparsable text and null make parseInt throw NumberFormatException, so both
			// return defValue.
			result =  Integer.parseInt(str);
		} catch (NumberFormatException e) {
			result = defValue;
		}
		return result;
	}
	private static InputMethodManager imm;
	public static void hideInputMethod(Context context,EditText et){
		// The manager is fetched from the first context passed in and reused for every later call.
		if (imm==null) {
			imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	public static String getNowTime(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String nowTime = sdf.format(date);
		return nowTime;
	}

	public static String getPinYinHeadChar(String str) {

		String convert = "";
		char word = str.charAt(0);
		// Unlike getPinyinHeaderString, an empty string is not caught and throws here.
		String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
		if (pinyinArray != null) {
			convert += pinyinArray[0].charAt(0);
			convert = String.valueOf(convert).toUpperCase();
		} else {
			// A character that is not Chinese is upper-cased and returned as it is.
			convert += String.valueOf(word).toUpperCase();
		}
		return convert;
	}

	public static CityInfo getCurrentCityInfo(Context context) {
		CityInfo cityInfo = new CityInfo();

		// Reads the name, city id and province id written by setCurrentCityInfo from the
		// "currentCity" preferences file.
		SharedPreferences preferences = context.getSharedPreferences("currentCity", 0);
		String currentCityName = preferences.getString("name", "");
		String cityId = preferences.getString("cityId", "");
		String provinceId = preferences.getString("provinceId", "");
		// The city counts as unset, and null is returned, when any one of the three values is
		// missing or empty.
		if (currentCityName.equals("") || cityId.equals("") || provinceId.equals("")) {
			return null;
		}
		cityInfo.cityName = currentCityName;
		cityInfo.cityId = cityId;
		cityInfo.provinceId = provinceId;
		return cityInfo;
	}
	
	public static void setCurrentCityInfo(CityInfo cityInfo,Context context){
		SharedPreferences preferences = context.getSharedPreferences("currentCity", 0);
		Editor edit= preferences.edit();
		edit.putString("name", cityInfo.cityName);
		edit.putString("cityId", cityInfo.cityId);
		edit.putString("provinceId", cityInfo.provinceId);
		// commit writes synchronously, so a getCurrentCityInfo call right after sees the new
		// values.
		edit.commit();
	}
	
	public static String getCurrentCityName(Context context) {
		// Uses its own "currentCityName" file, so this name is independent of the name kept by
		// setCurrentCityInfo.
		SharedPreferences preferences = context.getSharedPreferences("currentCityName", 0);
		String currentCityName = preferences.getString("name", "");
		return currentCityName;
	}
	
	public static void setCurrentCityName(String currentCityName,Context context){
		SharedPreferences preferences = context.getSharedPreferences("currentCityName", 0);
		Editor edit= preferences.edit();
		edit.putString("name", currentCityName);
		edit.commit();
	}
	
	public static void addTouchColor(final TextView view,final int downColorId,final int upColorId,final Activity activity){
		view.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				// The colour ids are resolved on every touch. Other actions, such as cancel, leave
				// whichever colour was set last.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {  
					view.setTextColor(activity.getResources().getColor(downColorId));
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setTextColor(activity.getResources().getColor(upColorId));
				}
				// Returning false leaves the event unconsumed, so the view's click handling still
				// runs.
				return false;
			}
		});
	}
	

	/**
	 * 给颜色加上透明度
	 * @param fraction 透明度，0 到 1
	 * @param rgb 颜色
	 * @return 带透明度的颜色
	 */
	public static int getColorWithAlpha(float fraction, int rgb) {
		// The fraction is scaled to 0–255 and clamped. Any alpha already in rgb is dropped: 0.5
		// with 0xFF0000 gives alpha 127 and 0x7FFF0000.
		int alpha = Math.max(0, Math.min(255, (int)(fraction * 255)));
		return (alpha << 24) + (rgb & 0x00ffffff);
	}
	
	/**
	 * Renders v at exactly w by h pixels through its drawing cache and returns a copy, or null for
	 * a null view or a failed cache. Focus and pressed state are cleared so they do not show in
	 * the capture.
	 */
	public static Bitmap getViewBitmap(View v, int w, int h) {
		Bitmap bitmap = null;
		if (v!=null) {
			v.clearFocus();
			v.setPressed(false);
			
			boolean willNotCache = v.willNotCacheDrawing();
			v.setWillNotCacheDrawing(false);
			
			// Reset the drawing cache background color to fully transparent for the bitmap screenshot
			int color = v.getDrawingCacheBackgroundColor();
			v.setDrawingCacheBackgroundColor(0);
			
			// Reset the alpha for the bitmap screenshot so that we can capture a fully opaque bitmap of this view
			float alpha = v.getAlpha();
			v.setAlpha(1f);
			
			if (color != 0) {
				// A cache built with a non-transparent background colour is discarded so the
				// rebuild uses the transparent one.
				v.destroyDrawingCache();
			}
			v.measure(View.MeasureSpec.makeMeasureSpec(w,View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h,View.MeasureSpec.EXACTLY));
			v.layout(0, 0, w, h);
			
			v.buildDrawingCache();
			Bitmap viewBitmap = v.getDrawingCache();
			
			if (viewBitmap == null) {
				Log.e("view.ProcessImageToBlur", "failed getViewBitmap(" + v + ")", new RuntimeException());
				return null;
			}
			
			// The cache bitmap is copied because destroyDrawingCache below releases it.
			bitmap = Bitmap.createBitmap(viewBitmap);
			
			// Restore the view
			v.setAlpha(alpha);
			v.destroyDrawingCache();
			v.setWillNotCacheDrawing(willNotCache);
			v.setDrawingCacheBackgroundColor(color);
			
		}
		return bitmap;
	}
	public static float distance(double lat1,double lon1,double lat2,double lon2){
		float[] results=new float[1];
		// The distance comes back in metres in results[0]; the other slots that distanceBetween
		// can fill are not requested.
		Location.distanceBetween(lat1, lon1, lat2, lon2, results);
		return results[0];
	}
	
	public static float distance(LatLng point1,LatLng point2){
		return distance(point1.latitude,point1.longitude,point2.latitude,point2.longitude);
	}
	
	/**
	 * 把一个不显示的View转为Bitmap
	 * @param v
	 * @return
	 */
	public static Bitmap getViewBitmap(View v){  
		// Passing 0 for both specs means unspecified, so the view takes its own wanted size. A
		// view measuring 0 wide or high makes createBitmap throw.
		v.measure(0, 0);
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888); 
        Canvas canvas = new Canvas(bitmap); 
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight()); 
        v.draw(canvas); 
        return bitmap;  
   }

	/**
	 * 画路线时，获取路线json的请求地址
	 * @param origin
	 * @param dest
	 * @return
	 */
	public static String getDirectionsUrl(LatLng origin,LatLng dest){
		// Builds a Directions API request for driving from origin to dest, with each point given
		// as "latitude,longitude" and output as JSON. No API key is added here.
		String str_origin = "origin="+origin.latitude+","+origin.longitude;  
	    String str_dest = "destination="+dest.latitude+","+dest.longitude;  
	    String parameters = str_origin+"&"+str_dest+"&"+"mode=driving";  
	    String output = "json";  
	    String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;  
	    return url;  
	}
	
	//判断是否是商户管理员
	public static boolean isMerchantAdmin(){
		// Only this exact role id, compared case-sensitively, counts as a merchant admin. A null
		// roleId gives false.
		if ("VspMerchantAdminPro".equals(MyApplication.getPref().roleId)) {
			return true;
		}
		return false;
	}

	public static void showTaskToast(Context context,String sender,String taskContent){
		// new_task_tip is a format string filled with the sender and the task text in that order.
		Toast.makeText(context, context.getString(R.string.new_task_tip, sender, taskContent), Toast.LENGTH_SHORT).show();
	
  }
  public static void showNoCarDialog(Activity activity){
	  OFAlertDialog mDialog=new OFAlertDialog(activity);
	  mDialog.setTitles(R.string.notice);
	  mDialog.setMessage(R.string.sosnovehicle);
	  // The positive button only opens the add-car screen.
	  mDialog.setPositiveButtonListener(new View.OnClickListener() {
		public void onClick(View v) {
			//添加车辆
			Intent mIntent = new Intent(activity, CarAddActivity.class);
		  	activity.startActivity(mIntent);
		}
	  });
	  mDialog.show();
  }



	public static void showDemoDialog(Context context) {
		OFAlertDialog dialog = new OFAlertDialog(context);
		dialog.setTitles(R.string.tip_login);
		dialog.setMessage(R.string.show_register_approve);
		dialog.setNegativeButton(context.getString(R.string.not_now));
		dialog.setPositiveButton(context.getString(R.string.Sign_now));
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every activity in the app's stack is finished before the login screen starts, so
				// back navigation cannot return to the demo screens.
				ActivityStack.getActivityManager().finishAllActivity();
				Intent intentLogin = new Intent(context, NewLoginActivity.class);
				context.startActivity(intentLogin);
			}
		});
		dialog.show();
	}

	/**
	 * md5加密
	 * @param k
	 * @return
	 */
	public static String md5(String k) {
		// Null and empty input both give an empty string rather than the digest of empty input.
		if (TextUtils.isEmpty(k)) {
			return "";
		}
		// Uses the platform default charset, so non-ASCII input hashes to the bytes of that
		// charset.
		byte[] btInput = k.getBytes();

		try {
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			StringBuilder ret = new StringBuilder();
			for (int i = 0; i < md.length; i++) {
				// Masking gives an unsigned value 0–255, and single digits are zero-padded, so the
				// byte 0x0A becomes "0a". The result is always 32 lower-case hex characters.
				int j = md[i] & 0x0ff;
				String value = Integer.toHexString(j);
				if (value.length() == 1) {
					value = "0" + value;
				}
				ret.append(value);
			}
			return ret.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";

	}
}
