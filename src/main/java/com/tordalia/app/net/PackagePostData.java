/*
 * Turns each server request into one form-encoded body string, or for one method a JSON string.
 * Every public builder except addFunctionClick passes a fixed action name and alternating field
 * names and values to post. post converts each value to text, URL-encodes it through encode, and
 * appends the stored login token last. The token is read from preferences each time a body is
 * built, so no token appears until login_token holds a non-empty value. Builders return only
 * strings and keep no state; the single Gson instance is the only shared member.
 */
package com.tordalia.app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CoordinateBean;
import com.tordalia.app.bean.FenceArea;
import com.tordalia.app.bean.StatisticsEventBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Request bodies for MyApplication.APP_URL: form-encoded "action=<name>&field=value...", values
 * URL-encoded as UTF-8. The signed-in user's login token goes along as "token".
 */
public class PackagePostData {

	/**
	 * One instance serves every call: post uses it for values that are not plain scalars or
	 * org.json types, and addFunctionClick uses it for the whole body.
	 */
	private static final Gson GSON = new Gson();

	/** Builds a body from alternating field names and values; null values are left out. */
	private static String post(String action, Object... fields) {
		// The action is URL-encoded, but field names are appended exactly as passed; every key
		// given in this class is a plain ASCII literal. For example, post("cancelOrder",
		// "orderId", "A 1") with no stored token yields "action=cancelOrder&orderId=A%201".
		StringBuilder sb = new StringBuilder("action=").append(encode(action));
		// Arguments are read as name/value pairs. The condition i + 1 < fields.length stops before
		// a trailing name that has no value, so an odd count drops the last name. With no fields,
		// the body is just the action plus any token.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			Object v = fields[i + 1];
			// A null value skips both name and value, so the field is absent from the body. An
			// empty string is not null and goes out as "name=" with nothing after it. Primitive
			// int, double and boolean arguments arrive boxed, so they are never null and are
			// always sent.
			if (v != null) {
				// Scalars and org.json values go in as their toString text: pageNo 2 becomes "2",
				// true becomes "true", and a JSONArray becomes its JSON text. Anything else, such
				// as a List<String> or a FenceArea bean, is serialized by Gson, so a two-element
				// list is sent as ["a","b"].
				String text = v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof JSONObject
						|| v instanceof JSONArray ? String.valueOf(v) : GSON.toJson(v);
				// Encoding happens after conversion, so JSON punctuation is percent-escaped in the
				// body: ["x","y"] becomes %5B%22x%22%2C%22y%22%5D.
				sb.append('&').append(fields[i]).append('=').append(encode(text));
			}
		}
		// The token is read at each call and not cached. A body therefore carries whatever
		// login_token held when it was built, even if the body is sent later.
		String token = MyApplication.getPref().login_token;
		// TextUtils.isEmpty treats both null and "" as empty, so neither adds a token field. When
		// a token is present, it always follows every named field.
		if (!TextUtils.isEmpty(token)) {
			sb.append("&token=").append(encode(token));
		}
		return sb.toString();
	}

	// Spaces become %20, so the body holds no '+' for OkHttpNetWork to rewrite.
	private static String encode(String s) {
		try {
			// URLEncoder turns a space into '+' and a literal '+' into %2B. After the replace,
			// spaces read %20 while real plus signs stay %2B: "a b+c" becomes "a+b%2Bc", then
			// "a%20b%2Bc".
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run. Rethrowing it unchecked spares every builder a throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Sent as application/json by BaseActivtiy/BaseFragment.postNet. */
	public static String addFunctionClick(StatisticsEventBean bean) {
		// This is the only builder that bypasses post. The result is the bean as a bare JSON
		// object, with no action field and no token appended.
		return GSON.toJson(bean);
	}

	public static String addRepairMaintain(String vehicleId, String oprDate, String maintainAgency, String isReplaced, String driveDistance, String item, String oprMan, String maintainType) {
		// Fields appear in the body in argument order. Any argument left null is dropped instead
		// of being sent empty.
		return post("addRepairMaintain", "vehicleId", vehicleId, "oprDate", oprDate, "maintainAgency", maintainAgency, "isReplaced", isReplaced, "driveDistance", driveDistance, "item", item, "oprMan", oprMan, "maintainType", maintainType);
	}

	/**
	 * All sixteen parameters are Strings passed by position. Swapping two of them, such as brandId
	 * and idName, still compiles but sends each value under the other's name.
	 */
	public static String addVehicle(String licensePlateNo, String brandId, String idName, String vin, String productId, String fuelType, String color, String ownerName, String ownerTelephone, String userId, String styleId, String engineDisplacement, String transmissionType, String registTime, String engineNumber, String roadTax) {
		return post("addVehicle", "licensePlateNo", licensePlateNo, "brandId", brandId, "idName", idName, "vin", vin, "productId", productId, "fuelType", fuelType, "color", color, "ownerName", ownerName, "ownerTelephone", ownerTelephone, "userId", userId, "styleId", styleId, "engineDisplacement", engineDisplacement, "transmissionType", transmissionType, "registTime", registTime, "engineNumber", engineNumber, "roadTax", roadTax);
	}

	/**
	 * This overload and the next share one action and differ only in arity, eight Strings against
	 * eleven. The argument count at the call site decides which field set is sent.
	 */
	public static String addVehicleBusinessHis(String vehicleId, String date, String caption, String remark, String typeId, String address, String cost, String picUrl) {
		return post("addVehicleBusinessHis", "vehicleId", vehicleId, "date", date, "caption", caption, "remark", remark, "typeId", typeId, "address", address, "cost", cost, "picUrl", picUrl);
	}

	/**
	 * Compared with the eight-argument form, this one also sends longitude, latitude and note, and
	 * it orders the shared fields differently, with remark before caption and typeId after
	 * vehicleId.
	 */
	public static String addVehicleBusinessHis(String longitude, String latitude, String remark, String caption, String date, String vehicleId, String typeId, String cost, String picUrl, String note, String address) {
		return post("addVehicleBusinessHis", "longitude", longitude, "latitude", latitude, "remark", remark, "caption", caption, "date", date, "vehicleId", vehicleId, "typeId", typeId, "cost", cost, "picUrl", picUrl, "note", note, "address", address);
	}

	public static String appDynamicDisplayColumn(String provinceId, String cityId) {
		// The action sent lacks the method's "app" prefix, so the body starts
		// "action=dynamicDisplayColumn".
		return post("dynamicDisplayColumn", "provinceId", provinceId, "cityId", cityId);
	}

	public static String applyRefund(String orderId, String reasonId, String remark) {
		return post("applyRefund", "orderId", orderId, "reasonId", reasonId, "remark", remark);
	}

	public static String appSubmitOrderPayment(String orderId, String paySystemType) {
		// paySystemType is a String here, so passing null omits it; in appUpdateOrderPayment it is
		// an int and always present.
		return post("appSubmitOrderPayment", "orderId", orderId, "paySystemType", paySystemType);
	}

	public static String appUpdateOrderPayment(String orderId, int paySystemType, String paySystemTransactionId, String statusDetail) {
		// The int paySystemType goes out as decimal text, for example 2 becomes "paySystemType=2".
		// The three String fields drop out when null.
		return post("appUpdateOrderPayment", "orderId", orderId, "paySystemType", paySystemType, "paySystemTransactionId", paySystemTransactionId, "statusDetail", statusDetail);
	}

	public static String appUserRegister(String userName, String password, String mobile, String nickName, String account, String verifyCode, String countryId) {
		return post("appUserRegister", "userName", userName, "password", password, "mobile", mobile, "nickName", nickName, "account", account, "verifyCode", verifyCode, "countryId", countryId);
	}

	public static String appUserSignin(String userName, String password, String verifyCode, String thirdPlatform, String openId, String accessToken, String loginToken, String facebookId) {
		// A loginToken argument is sent as its own field named "loginToken". Separately, post
		// still appends the stored token as "token" when one is saved, so a body can carry both.
		return post("signin", "userName", userName, "password", password, "verifyCode", verifyCode, "thirdPlatform", thirdPlatform, "openId", openId, "accessToken", accessToken, "loginToken", loginToken, "facebookId", facebookId);
	}

	public static String availableObjList() {
		// With nothing to add, the body is "action=availableObjList", plus "&token=..." only when
		// a token is stored.
		return post("availableObjList");
	}

	public static String backendOrderDetail(String orderId) {
		return post("backendOrderDetail", "orderId", orderId);
	}

	public static String bindDeviceVehicleV1(String deviceCode, String vehicleId, String userId) {
		// The V1 suffix exists only in the method name; the body carries action=bindDeviceVehicle.
		return post("bindDeviceVehicle", "deviceCode", deviceCode, "vehicleId", vehicleId, "userId", userId);
	}

	public static String bindFacebook(String userId, String facebookId, String accessToken) {
		// The action is "bindingThirdAccount", the same family as unbindingThirdAccount further
		// down, which sends only thirdPlatform.
		return post("bindingThirdAccount", "userId", userId, "facebookId", facebookId, "accessToken", accessToken);
	}

	public static String cancelOrder(String orderId) {
		return post("cancelOrder", "orderId", orderId);
	}

	public static String changePassword(String userName, String oldPassword, String newPassword) {
		return post("passChange", "userName", userName, "oldPassword", oldPassword, "newPassword", newPassword);
	}

	public static String channelGoodsList(String categoryId, int pageNo, String provinceId, String cityId, int orderBy, int orderByTime) {
		// orderBy and orderByTime are ints and are always sent, so 0 goes out as "orderBy=0" and
		// is not left out. Only the String arguments can be omitted by passing null.
		return post("channelGoodsList", "categoryId", categoryId, "pageNo", pageNo, "provinceId", provinceId, "cityId", cityId, "orderBy", orderBy, "orderByTime", orderByTime);
	}

	public static String checkDrivingBehaviorCond(String userId, String vehicleId) {
		return post("checkDrivingBehaviorCond", "userId", userId, "vehicleId", vehicleId);
	}

	public static String checkeMobileValidatePass() {
		return post("checkeMobileValidatePass");
	}

	public static String checkLoadingConfigNeedUpdate(String pushTime, String platform, String screenSize) {
		return post("checkLoadingConfigNeedUpdate", "pushTime", pushTime, "platform", platform, "screenSize", screenSize);
	}

	public static String cityTreeByCurrentCity(String longitude, String latitude, String keyword) {
		return post("cityTreeByCurrentCity", "longitude", longitude, "latitude", latitude, "keyword", keyword);
	}

	public static String cleanAllMsg(String msgType) {
		return post("cleanAllMsg", "msgType", msgType);
	}

	public static String cmsCarouselFigureV1(String vspId, String deptId, String brandId, String vehicleId) {
		return post("cmsHomePage4zt", "vspId", vspId, "deptId", deptId, "brandId", brandId, "vehicleId", vehicleId);
	}

	public static String cmsInfo4zt(String infoId, String infoTypeId, int statistics) {
		// statistics is an int and is therefore present in every body, even when it is 0.
		return post("cmsInfo4zt", "infoId", infoId, "infoTypeId", infoTypeId, "statistics", statistics);
	}

	public static String confirmReceipt(String orderId) {
		return post("confirmReceipt", "orderId", orderId);
	}

	public static String coordinateChange(String from, String to, List<CoordinateBean.Loc> locs) {
		// locs is a list of beans, so Gson turns it into a JSON array of objects and the whole
		// array becomes one encoded value. from and to stay plain text, and a null list drops the
		// locs field.
		return post("coordinateChange", "from", from, "to", to, "locs", locs);
	}

	public static String countryList() {
		return post("countryList");
	}

	public static String createDeliveryAddress(String recipientsName, String recipientsPhone, String locationArea, String detailAddress) {
		return post("createDeliveryAddress", "recipientsName", recipientsName, "recipientsPhone", recipientsPhone, "locationArea", locationArea, "detailAddress", detailAddress);
	}

	public static String createPKLog(String userId, String vehicleId, String friendId, String friendVehicleId) {
		return post("createPKLog", "userId", userId, "vehicleId", vehicleId, "friendId", friendId, "friendVehicleId", friendVehicleId);
	}

	public static String cxzPoiDetail(String poiId, String isVendor) {
		return post("cxzPoiDetail", "poiId", poiId, "isVendor", isVendor);
	}

	public static String dailyAttendence(String userId) {
		return post("dailyAttendence", "userId", userId);
	}

	public static String dailyAttendenceAvaiable(String userId) {
		return post("dailyAttendenceAvaiable", "userId", userId);
	}

	public static String dailyPrice(String userId) {
		return post("dailyPrice", "userId", userId);
	}

	public static String deleteDeliveryAddress(String recId) {
		return post("deleteDeliveryAddress", "recId", recId);
	}

	public static String deleteMsgList(List<String> recUidList) {
		// The list travels as one JSON array in a single field. For example, ["x","y"] is sent as
		// recUidList=%5B%22x%22%2C%22y%22%5D.
		return post("deleteMsgList", "recUidList", recUidList);
	}

	public static String delOrder(String orderId) {
		return post("delOrder", "orderId", orderId);
	}

	public static String delVehicle(String vehicleId) {
		return post("carDelete", "vehicleId", vehicleId);
	}

	public static String departmentDetail(String deptId, String vehicleId, String latitude, String longitude) {
		return post("departmentDetail", "deptId", deptId, "vehicleId", vehicleId, "latitude", latitude, "longitude", longitude);
	}

	public static String displayColumnService() {
		return post("displayColumnService");
	}

	public static String exchangeGoods(String goodsId) {
		return post("exchangeGoods", "goodsId", goodsId);
	}

	public static String fenceActive(String efenceId, boolean isActive) {
		// The flag picks the action, "activeEfence" for true and "deactiveEfence" for false, and
		// it is also sent as isActive=true or isActive=false.
		return post(isActive ? "activeEfence" : "deactiveEfence", "efenceId", efenceId, "isActive", isActive);
	}

	public static String fenceAdd(String efenceMode, String corpIds, String efenceName, List<String> vehicleIds, List<String> deptIds, int triggerMode, FenceArea fenceArea, String timeStart, String timeEnd) {
		// vehicleIds and deptIds go out as JSON arrays and fenceArea as a Gson JSON object, while
		// corpIds is already a String and goes out as given. A null list or fenceArea leaves that
		// field out. triggerMode is always sent.
		return post("createEfenceV1", "efenceMode", efenceMode, "corpIds", corpIds, "efenceName", efenceName, "vehicleIds", vehicleIds, "deptIds", deptIds, "triggerMode", triggerMode, "fenceArea", fenceArea, "timeStart", timeStart, "timeEnd", timeEnd);
	}

	public static String fenceDel(String efenceId) {
		return post("deleteEfence", "efenceId", efenceId);
	}

	public static String fenceDetail(String efenceId) {
		return post("viewEfence", "efenceId", efenceId);
	}

	public static String fenceListFromNet(int pageNo, int pageSize) {
		// Both paging values are ints, so a request always carries them; pageNo 1 and pageSize 20
		// give "pageNo=1&pageSize=20".
		return post("listEfence", "pageNo", pageNo, "pageSize", pageSize);
	}

	public static String fenceModify(String efenceMode, String corpIds, String efenceId, String efenceName, List<String> vehicleIds, List<String> deptIds, int triggerMode, FenceArea fenceArea, String timeStart, String timeEnd) {
		// The fields are those of fenceAdd with efenceId inserted third. The same null and JSON
		// rules apply to the lists and the area.
		return post("modifyEfenceV1", "efenceMode", efenceMode, "corpIds", corpIds, "efenceId", efenceId, "efenceName", efenceName, "vehicleIds", vehicleIds, "deptIds", deptIds, "triggerMode", triggerMode, "fenceArea", fenceArea, "timeStart", timeStart, "timeEnd", timeEnd);
	}

	public static String findVehicleBusinessHisList(String vehicleId, String type, int pageNo) {
		return post("vehicleBusinessHisList", "vehicleId", vehicleId, "type", type, "pageNo", pageNo);
	}

	public static String firstPageData(String cityId, String cityName, String userId, String vehicleId) {
		return post("firstPageData", "cityId", cityId, "cityName", cityName, "userId", userId, "vehicleId", vehicleId);
	}

	public static String friendList(String facebookToken) {
		return post("friendList", "facebookToken", facebookToken);
	}

	public static String fuelTypeListByCountry(String countryId) {
		return post("fuelType", "countryId", countryId);
	}

	public static String genMobileVerCode(String mobile) {
		return post("genMobileVerCode", "mobile", mobile);
	}

	public static String genMobileVerifyCodeV2(String mobile, int type) {
		// The V2 suffix is only in the method name. type is an int and is always sent, unlike
		// genMobileVerCode, which sends the mobile field alone.
		return post("genMobileVerifyCode", "mobile", mobile, "type", type);
	}

	public static String getActivityInfoList(String deptIds, String brandId, String menuGroupId, int pageNo) {
		return post("getActivityInfoList", "deptIds", deptIds, "brandId", brandId, "menuGroupId", menuGroupId, "pageNo", pageNo);
	}

	public static String getAllGoodsListByMerchant(String merchantId) {
		return post("getAllGoodsListByMerchant", "merchantId", merchantId);
	}

	public static String getAllInsuranceCorpList() {
		return post("insuranceCorpList");
	}

	public static String getBrandInfoV3(String vspId, String corpId) {
		return post("vehicleBrandInfoV3", "vspId", vspId, "corpId", corpId);
	}

	public static String getCarInfoFromVin(String vin) {
		return post("getCarInfoFromVin", "vin", vin);
	}

	public static String getCityCurrentWeather(String cityName) {
		return post("getWeatherAndWashIndex", "cityName", cityName);
	}

	public static String getCityStoreList(String cityId) {
		return post("getCityStoreList", "cityId", cityId);
	}

	public static String getCurrentServicePeriod(String vehicleId) {
		return post("getCurrentServicePeriod", "vehicleId", vehicleId);
	}

	public static String getDeliveryAddressList(int pageNo) {
		return post("getDeliveryAddressList", "pageNo", pageNo);
	}

	public static String getDrivingRecordSwitch(String vehicleId) {
		return post("getDrivingRecordSwitch", "vehicleId", vehicleId);
	}

	public static String getFacebookPicUrl(String userId) {
		return post("getfacebookPic", "userId", userId);
	}

	public static String getFaultHis(String vehicleId, String startTime, String endTime, String keyword, int pageNo) {
		// keyword, startTime and endTime are Strings and each drops out when null. pageNo is
		// always sent last, before any token.
		return post("vehicleTroubleCodeHis", "vehicleId", vehicleId, "startTime", startTime, "endTime", endTime, "keyword", keyword, "pageNo", pageNo);
	}

	public static String getGoodsDetail(String goodsId) {
		return post("getGoodsDetail", "goodsId", goodsId);
	}

	public static String getGoodsOrders(String status, String merchantId, int pageNo) {
		return post("getGoodsOrders", "status", status, "merchantId", merchantId, "pageNo", pageNo);
	}

	public static String getHotBrandInfo() {
		return post("getHotBrandInfo");
	}

	public static String getLastVehicleExamV1(String vehicleId) {
		return post("getLastVehicleExamV1", "vehicleId", vehicleId);
	}

	public static String getLoadingConfigListForApp(String platform, String screenSize) {
		return post("getLoadingConfigListForApp", "platform", platform, "screenSize", screenSize);
	}

	public static String getMaintainGuide(String authId, String productId) {
		return post("getMaintainGuide", "authId", authId, "productId", productId);
	}

	public static String getMaintainInfo(String userId, String vehicleId) {
		return post("getMaintainInfo", "userId", userId, "vehicleId", vehicleId);
	}

	public static String getMerchantDetail(String merchantId) {
		return post("getMerchantDetail", "merchantId", merchantId);
	}

	public static String getMerchantList(String keyword, Double longitude, Double latitude, int pageNo) {
		// longitude and latitude are boxed Doubles, so unlike the primitive doubles in sosDeptList
		// they may be null and then be left out. A value of 121.5 goes out as "121.5".
		return post("getMerchantList", "keyword", keyword, "longitude", longitude, "latitude", latitude, "pageNo", pageNo);
	}

	public static String getMonthStatistics(String vehicleId, String month) {
		return post("getStatisticChart", "vehicleId", vehicleId, "month", month);
	}

	public static String getMonthVehicleFourEmerSummary(String vehicleId, String month) {
		return post("vehicleFourEmerSummary", "vehicleId", vehicleId, "month", month);
	}

	public static String getMsgRemind(String vehicleId) {
		return post("getMsgRemind", "vehicleId", vehicleId);
	}

	public static String getNewMsgCount(String userId, String msgTypes) {
		return post("getNewMsgCount", "userId", userId, "msgTypes", msgTypes);
	}

	public static String getOrderDetailByCostCode(String costCode) {
		return post("getOrderDetailByCostCode", "costCode", costCode);
	}

	public static String getOrderPaymentInfo(String orderId) {
		return post("getOrderPaymentInfo", "orderId", orderId);
	}

	public static String getOrderPaymentList(String orderStatus, String vulIds, String lpno, String vehicleIds, String infoId) {
		return post("getOrderPaymentList", "orderStatus", orderStatus, "vulIds", vulIds, "lpno", lpno, "vehicleIds", vehicleIds, "infoId", infoId);
	}

	public static String getOrderPaymentPackageList(String vehicleId) {
		return post("getOrderPaymentPackageList", "vehicleId", vehicleId);
	}

	public static String getPosition(String address) {
		return post("getPosition", "address", address);
	}

	public static String getRecommendGoodsList(String categoryId) {
		return post("getRecommendGoodsList", "categoryId", categoryId);
	}

	public static String getRoadlenTrackSegmentParkEventPhotos(List<String> groupIdList, String vehicleId) {
		// groupIdList is serialized by Gson into one JSON array value, then vehicleId follows as
		// plain encoded text.
		return post("roadlenTrackSegmentParkEventPhotos", "groupIdList", groupIdList, "vehicleId", vehicleId);
	}

	public static String getRoadlenTrackSegmentUserResourceList(String startTime, String endTime, String vehicleId, int pageSize) {
		// pageSize is an int and always sent, while the three String fields before it drop out
		// when null.
		return post("roadlenTrackSegmentUserResourceList", "startTime", startTime, "endTime", endTime, "vehicleId", vehicleId, "pageSize", pageSize);
	}

	public static String getRssiLevel(String vehicleId) {
		return post("getRssiLevel", "vehicleId", vehicleId);
	}

	public static String getSecondhandVehicleInfo(String vehicleId) {
		return post("getSecondhandVehicleDetail", "vehicleId", vehicleId);
	}

	public static String getShareTrack(String vehicleId, String format, String startTime, String endTime) {
		return post("shareTrack", "vehicleId", vehicleId, "format", format, "startTime", startTime, "endTime", endTime);
	}

	public static String getUBIChart(String vehicleId) {
		return post("UBIChart", "vehicleId", vehicleId);
	}

	public static String getUserBackgroundImg() {
		return post("getUserBackgroundImg");
	}

	public static String getUserBannerImg() {
		return post("getUserBannerImgs");
	}

	public static String getUserInfo4YTL(String userId) {
		return post("getUserInfo4YTL", "userId", userId);
	}

	public static String getUserPicURL(String userId) {
		return post("getUserPicURL", "userId", userId);
	}

	public static String getUserPoints(String userId) {
		return post("getUserPoints", "userId", userId);
	}

	public static String getVehicleDrivingBehaviorScore(String vehicleId, String userId) {
		return post("getVehicleUBIScore", "vehicleId", vehicleId, "userId", userId);
	}

	public static String getVehicleExamEvent(String vehicleId) {
		return post("getVehicleExamEvent", "vehicleId", vehicleId);
	}

	public static String getVehicleFuelAna(String vehicleId, String month) {
		return post("fuelStatistics", "vehicleId", vehicleId, "month", month);
	}

	public static String getVehiclePhoto(String vehicleId) {
		return post("getVehiclePhoto", "vehicleId", vehicleId);
	}

	public static String getVehicleRest(String cityId, String cityName) {
		return post("getVehicleRest", "cityId", cityId, "cityName", cityName);
	}

	public static String getVehServiceUrlConfig(int category, String provinceId, int pageNo) {
		return post("getVehServiceUrlConfig", "category", category, "provinceId", provinceId, "pageNo", pageNo);
	}

	public static String getWifiInfo(String vehicleId) {
		return post("getWifiInfo", "vehicleId", vehicleId);
	}

	public static String gidAppSuggest(String userId, String time, String feedId, String content, int type) {
		// type is an int and is sent even when 0. The String fields such as feedId disappear from
		// the body when passed as null.
		return post("carFeed", "userId", userId, "time", time, "feedId", feedId, "content", content, "type", type);
	}

	public static String init(String appVersion) {
		// A null appVersion leaves only the action and, when stored, the token.
		return post("init", "appVersion", appVersion);
	}

	public static String initVehicleServiceDef(String vehicleId, String authId, String vspId) {
		return post("initVehicleServiceDef", "vehicleId", vehicleId, "authId", authId, "vspId", vspId);
	}

	public static String isSerContactOutOfDate(String vehicleId) {
		return post("isSerContactOutOfDate", "vehicleId", vehicleId);
	}

	public static String isSupportGuiZhouService(String cityId) {
		return post("isSupportGuiZhouService", "cityId", cityId);
	}

	public static String mobileValidate(String mobile, String verifyCode, int type) {
		// Fields go in the order mobile, verifyCode, type. mobileValidateV2 sends the same three
		// with verifyCode first.
		return post("mobileValidate", "mobile", mobile, "verifyCode", verifyCode, "type", type);
	}

	public static String mobileValidateV2(String verifyCode, String mobile, int type) {
		// The two String parameters are in the reverse order from mobileValidate, so a call that
		// swaps them compiles but sends each value under the other's name.
		return post("mobileValidateV2", "verifyCode", verifyCode, "mobile", mobile, "type", type);
	}

	public static String modifyWifiInfo(String vehicleId, String wifiSSID, String wifiPassword) {
		return post("modifyWifiInfo", "vehicleId", vehicleId, "wifiSSID", wifiSSID, "wifiPassword", wifiPassword);
	}

	public static String modInsurProperty(JSONObject insurProperty) {
		// A JSONObject skips Gson and goes in as its own toString JSON text, which is then
		// encoded. A null object drops the insurProperty field.
		return post("modInsurProperty", "insurProperty", insurProperty);
	}

	public static String modSalesProperty(JSONObject salesProperty) {
		return post("modSalesProperty", "salesProperty", salesProperty);
	}

	public static String modVehicleProperty(JSONObject basicProperty) {
		return post("modVehicleProperty", "basicProperty", basicProperty);
	}

	public static String monthReportList(int pageNo) {
		return post("monthReportList", "pageNo", pageNo);
	}

	public static String msgListPage(String msgType, int pageNo) {
		return post("msgListPage", "msgType", msgType, "pageNo", pageNo);
	}

	public static String myGoodsOrders(String status, int pageNo) {
		return post("myGoodsOrders", "status", status, "pageNo", pageNo);
	}

	public static String myGoodsStatusCount(String status) {
		return post("myGoodsStatusCount", "status", status);
	}

	public static String navigateTaskMapVehicleListSearch(String lpno, String mobile, String idName, int pageNo) {
		// Each of the three String filters is dropped when null, and pageNo is always present.
		return post("searchVehicle4xfinder4personal", "lpno", lpno, "mobile", mobile, "idName", idName, "pageNo", pageNo);
	}

	public static String newGoodsOrder(String goodsId, String deliveryMethod, String recipientsName, String recipientsPhone, String deliveryAddress, String remark, String mobilePhone) {
		return post("newOrder", "goodsId", goodsId, "deliveryMethod", deliveryMethod, "recipientsName", recipientsName, "recipientsPhone", recipientsPhone, "deliveryAddress", deliveryAddress, "remark", remark, "mobilePhone", mobilePhone);
	}

	public static String openWifiFreePassword(String vehicleId) {
		return post("openWifiFreePassword", "vehicleId", vehicleId);
	}

	public static String orderDetail(String orderId) {
		return post("orderDetail", "orderId", orderId);
	}

	public static String pointsTaskForUserInfo(String userId) {
		return post("pointsTaskForUserInfo", "userId", userId);
	}

	public static String provinceCityList() {
		return post("provinceCityList");
	}

	public static String queryGoodsExchangeStatus(String goodsId) {
		return post("queryGoodsExchangeStatus", "goodsId", goodsId);
	}

	public static String queryStaffList(String deptId) {
		return post("gjauthAdvisers", "deptId", deptId);
	}

	public static String queryVehicleServiceDef(String vehicleId) {
		return post("queryVehicleServiceDef", "vehicleId", vehicleId);
	}

	public static String rankList() {
		return post("rankList");
	}

	public static String readAllMsg(String userId) {
		return post("setMsgAllRead", "userId", userId);
	}

	public static String repairMaintainList(String vehicleId) {
		return post("repairMaintainList", "vehicleId", vehicleId);
	}

	public static String reportRescue(String vehicleId) {
		return post("reportRescue", "vehicleId", vehicleId);
	}

	public static String resetForgetPassword(String userName, String verifyCode, String password) {
		// The password travels as a form field after userName and verifyCode, URL-encoded like
		// every other value.
		return post("resetForgetPassword", "userName", userName, "verifyCode", verifyCode, "password", password);
	}

	public static String resetWifiInfo(String vehicleId) {
		return post("resetWifiInfo", "vehicleId", vehicleId);
	}

	public static String resuceDynamicInfo(int rescueType, String vehicleId) {
		return post("resuceDynamicInfo", "rescueType", rescueType, "vehicleId", vehicleId);
	}

	public static String resuceOrgList(String provinceId, String cityId, String vehicleId, String deptId, int pageNo) {
		return post("resuceOrgList", "provinceId", provinceId, "cityId", cityId, "vehicleId", vehicleId, "deptId", deptId, "pageNo", pageNo);
	}

	public static String roadlenExchangeTachograph(String vehicleId, String deviceCode) {
		return post("roadlenExchangeTachograph", "vehicleId", vehicleId, "deviceCode", deviceCode);
	}

	public static String saveFile(String file) {
		// file is a String, so it is URL-encoded as given and not passed through Gson.
		return post("saveFile", "file", file);
	}

	public static String saveInvoice(String orderId, String recId, String invoiceType, String invoiceHead, String mobilePhone, String recipient, String address, String email) {
		return post("saveInvoice", "orderId", orderId, "recId", recId, "invoiceType", invoiceType, "invoiceHead", invoiceHead, "mobilePhone", mobilePhone, "recipient", recipient, "address", address, "email", email);
	}

	public static String saveOrUpdateUserBackgroundImg(String fileUrl) {
		return post("saveOrUpdateUserBackgroundImg", "fileUrl", fileUrl);
	}

	public static String savePeccOperRecord(String userId, String deviceId, String brandId, String vin, String engineNumber, String cityId) {
		return post("savePeccOperRecord", "userId", userId, "deviceId", deviceId, "brandId", brandId, "vin", vin, "engineNumber", engineNumber, "cityId", cityId);
	}

	public static String saveUserBannerImg(String fileUrl) {
		return post("saveOrUpdateUserBannerImgs", "fileUrl", fileUrl);
	}

	public static String saveUserPicURL(String userId, String fileUrl) {
		return post("saveUserPicURL", "userId", userId, "fileUrl", fileUrl);
	}

	public static String saveVehiclePhoto(String vehicleId, String fileUrl) {
		return post("saveVehiclePhoto", "vehicleId", vehicleId, "fileUrl", fileUrl);
	}

	public static String segTrackData(String vehicleId, String startTime, String endTime) {
		return post("segTrackData", "vehicleId", vehicleId, "startTime", startTime, "endTime", endTime);
	}

	public static String segTrackPressData(String groupId, String vehicleId, String startTime, String endTime) {
		return post("segTrackPressData", "groupId", groupId, "vehicleId", vehicleId, "startTime", startTime, "endTime", endTime);
	}

	public static String sendForgetPasswordMail(String userName) {
		return post("sendForgetPasswordMail", "userName", userName);
	}

	public static String serviceDeptDetail(String deptId, String source) {
		return post("serviceDeptDetail", "deptId", deptId, "source", source);
	}

	public static String serviceObjsRealTrack(String vehicleId) {
		return post("serviceObjsRealTrack", "vehicleId", vehicleId);
	}

	public static String setAllMsgUnread(String userId, String msgTypes) {
		return post("setMsgUnRead", "userId", userId, "msgTypes", msgTypes);
	}

	public static String setDefaultAddress(String recId) {
		return post("setDefaultAddress", "recId", recId);
	}

	public static String setDefaultServiceObj(String vehicleId) {
		return post("setDefaultServiceObj", "vehicleId", vehicleId);
	}

	public static String signout(String userId) {
		return post("signout", "userId", userId);
	}

	public static String sosDeptList(String type, String cityId, String deptId, double latitude, double longitude) {
		// latitude and longitude are primitive doubles and always present, so 0.0 is sent as "0.0"
		// and not left out.
		return post("sosDeptList", "type", type, "cityId", cityId, "deptId", deptId, "latitude", latitude, "longitude", longitude);
	}

	public static String sosDeptList(String type, String cityId, String deptId, double latitude, double longitude, String pageNo) {
		// This overload differs only by a trailing String pageNo. Unlike the int pageNo used
		// elsewhere, it may be null and is then omitted.
		return post("sosDeptList", "type", type, "cityId", cityId, "deptId", deptId, "latitude", latitude, "longitude", longitude, "pageNo", pageNo);
	}

	public static String startOrderPayment(String vehicleId, String packageId, String count) {
		return post("startOrderPayment", "vehicleId", vehicleId, "packageId", packageId, "count", count);
	}

	public static String switchMsgRemind(String vehicleId, JSONArray serviceAttrList) {
		// serviceAttrList is a JSONArray, so it is sent as its toString text and not serialized by
		// Gson.
		return post("switchMsgRemind", "vehicleId", vehicleId, "serviceAttrList", serviceAttrList);
	}

	public static String syncPushId(String userId, String pushId, int platform) {
		// platform is an int and always included; userId and pushId drop out when null.
		return post("syncPushId", "userId", userId, "pushId", pushId, "platform", platform);
	}

	public static String taskList(String userId) {
		return post("taskList", "userId", userId);
	}

	public static String thirdAccountList(String userId) {
		return post("thirdAccountList", "userId", userId);
	}

	public static String trackSegmentListWithTime(String vehicleId, String startTime, String endTime) {
		// The action starts with a capital T, matching the server name exactly as written.
		return post("TrackSegmentListWithTime", "vehicleId", vehicleId, "startTime", startTime, "endTime", endTime);
	}

	public static String transformVehicleInvisibleState(String vehicleId, String invisibleStatus) {
		return post("transformVehicleInvisibleState", "vehicleId", vehicleId, "invisibleStatus", invisibleStatus);
	}

	public static String transformVehiclePublicState(String vehicleId, boolean isPublic, String lpno, String remark, String serviceType) {
		// isPublic becomes the literal text "true" or "false". lpno, remark and serviceType are
		// dropped when null.
		return post("transformVehiclePublicState", "vehicleId", vehicleId, "isPublic", isPublic, "lpno", lpno, "remark", remark, "serviceType", serviceType);
	}

	public static String unBindDeviceVehicle(String vehicleId, String deviceCode) {
		return post("carRemoveBind", "vehicleId", vehicleId, "deviceCode", deviceCode);
	}

	public static String unbindingThirdAccount(String thirdPlatform) {
		return post("unbindingThirdAccount", "thirdPlatform", thirdPlatform);
	}

	public static String updateDeliveryAddress(String recId, String recipientsName, String recipientsPhone, String locationArea, String detailAddress) {
		return post("updateDeliveryAddress", "recId", recId, "recipientsName", recipientsName, "recipientsPhone", recipientsPhone, "locationArea", locationArea, "detailAddress", detailAddress);
	}

	public static String updateSingleVehicleServiceDef(String vspId, String authId, String vehicleId, String speedLimit) {
		return post("updateSingleVehicleServiceDef", "vspId", vspId, "authId", authId, "vehicleId", vehicleId, "speedLimit", speedLimit);
	}

	public static String updateUserInfo4YTL(String userId, String nickName, String sex, String birthday, String location, String signature, String licenseExpiryDate) {
		return post("updateUserInfo4YTL", "userId", userId, "nickName", nickName, "sex", sex, "birthday", birthday, "location", location, "signature", signature, "licenseExpiryDate", licenseExpiryDate);
	}

	public static String updateUserInfoBrithDay(String userName, String birthday, String sex) {
		// This builder, cityChange and phoneChange below identify the user by userName, not
		// userId, and send only the fields for that one change.
		return post("birthdayChange", "userName", userName, "birthday", birthday, "sex", sex);
	}

	public static String updateUserInfoCity(String cityId, String provinceId, String userName) {
		return post("cityChange", "cityId", cityId, "provinceId", provinceId, "userName", userName);
	}

	public static String updateUserInfoMobile(String userName, String mobile, String callingCode) {
		return post("phoneChange", "userName", userName, "mobile", mobile, "callingCode", callingCode);
	}

	public static String userPasswordReset(String userName, int isMail, String mobile, String email) {
		// isMail is an int and always sent. mobile and email are Strings, and either one
		// disappears from the body when passed as null.
		return post("passReset", "userName", userName, "isMail", isMail, "mobile", mobile, "email", email);
	}

	public static String userPasswordResetV2(String mobile, String password) {
		return post("userPasswordResetV2", "mobile", mobile, "password", password);
	}

	public static String vaildOrder(String orderId) {
		return post("vaildOrder", "orderId", orderId);
	}

	public static String validateDevice(String imei, String deviceCode, String vehicleId, String simNo) {
		return post("validateDevice", "imei", imei, "deviceCode", deviceCode, "vehicleId", vehicleId, "simNo", simNo);
	}

	public static String validatePayAddServiceContract(String vehicleId) {
		return post("validatePayAddServiceContract", "vehicleId", vehicleId);
	}

	public static String vehicleBehaviorDetail(String vehicleId, String startTime, String endTime) {
		return post("vehicleBehaviorDetail", "vehicleId", vehicleId, "startTime", startTime, "endTime", endTime);
	}

	public static String vehicleBehaviorPK(String pkId, String type) {
		return post("vehicleBehaviorPK", "pkId", pkId, "type", type);
	}

	public static String vehicleBusinessItemList(String type) {
		return post("vehicleBusinessItemList", "type", type);
	}

	public static String vehicleDynamicInfo(String vehicleId) {
		return post("vehicleDynamicInfo", "vehicleId", vehicleId);
	}

	public static String vehicleFuelAna4day(String startTime, String endTime, String vehicleId) {
		// Fields follow argument order, so startTime and endTime precede vehicleId in the body.
		return post("vehicleFuelAna4day", "startTime", startTime, "endTime", endTime, "vehicleId", vehicleId);
	}

	public static String vehicleInfo4Day(String userId) {
		return post("vehicleInfo4Day", "userId", userId);
	}

	public static String vehicleInfo4Week(String userId) {
		return post("vehicleInfo4Week", "userId", userId);
	}

	public static String vehiclePeccQueryFor4S(String cityId, String brandId, String vin, String engineNumber) {
		return post("peccquery", "cityId", cityId, "brandId", brandId, "vin", vin, "engineNumber", engineNumber);
	}

	public static String vehiclePK(String userId) {
		return post("vehiclePK", "userId", userId);
	}

	public static String vehicleProductInfoV3(String brandId, String keyword) {
		return post("vehicleProductInfoV3", "brandId", brandId, "keyword", keyword);
	}

	public static String vehicleProperty(String vehicleId) {
		return post("vehicleProperty", "vehicleId", vehicleId);
	}

	public static String vehicleRescueDetail(String vehicleId) {
		return post("vehicleRescueDetail", "vehicleId", vehicleId);
	}

	public static String vehicleServiceTypeList() {
		return post("vehicleServiceTypeList");
	}

	public static String vehicleStyleNewList(String productId) {
		return post("vehicleStyleNewList", "productId", productId);
	}

	public static String verificationCode(String code) {
		// A null code leaves a body holding only the action and any stored token.
		return post("verificationCode", "code", code);
	}

	public static String webPointsRecord(String userId, int pageNo, int pageSize) {
		// pageNo and pageSize are ints and always sent. With userId "u", pageNo 1 and pageSize 20
		// and no stored token, the body is "action=webPointsRecord&userId=u&pageNo=1&pageSize=20".
		return post("webPointsRecord", "userId", userId, "pageNo", pageNo, "pageSize", pageSize);
	}
}
