/*
 * Declares a flat table of string identifiers and nothing else: the class has no methods, no
 * instance fields and no logic, and every member is a public static final String set from a
 * literal. Field names and values match character for character except in two groups. In the
 * electronic fence constants, upper-case names hold camel-case values, two of them ending in V1.
 * The three chat constants hold values that keep an underscore their names drop. Since nothing
 * here changes at run time, all behaviour tied to these strings lives in the code that reads them.
 */
package com.tordalia.app.net;

/**
 * Each field is a compile-time constant, so Java copies its literal into every class that reads
 * it. If a value here changes, a class compiled against the old value keeps using the old string
 * until it is recompiled too. Identical literals are interned, so == holds between a constant and
 * an equal literal elsewhere, but equals is the comparison that does not rely on that.
 */
public class NetNameID {
	
	public static final String cxzPoiDetail = "cxzPoiDetail";
	public static final String cxzPoiDetailDistance = "cxzPoiDetailDistance";
	public static final String POISearchDistance = "POISearchDistance";
	public static final String TrackSegmentListWithTime = "TrackSegmentListWithTime";
	public static final String segTrackData = "segTrackData";
	public static final String init = "init";
	/**
	 * The V2 suffix is part of the stored value, so this string never equals a bare
	 * "userPasswordReset"; a version marker here is just more characters in the identifier, with
	 * no meaning to Java.
	 */
	public static final String userPasswordResetV2 = "userPasswordResetV2";
	public static final String validateDevice = "validateDevice";
	public static final String findVehicleList = "findVehicleList";
	public static final String serviceObjsRealTrack = "serviceObjsRealTrack";//服务对象实时轨迹
	public static final String availableObjList = "availableObjList";//可服务资源
	public static final String updateSingleVehicleServiceDef = "updateSingleVehicleServiceDef";//保存车辆的服务
	public static final String queryVehicleServiceDef = "queryVehicleServiceDef";//查询车辆的服务
	/**
	 * initVehicleServiceDef, queryVehicleServiceDef and updateSingleVehicleServiceDef share one
	 * stem but are three unrelated strings; nothing in this class ties them together, so any order
	 * of use among them is kept by the code that reads them, not here.
	 */
	public static final String initVehicleServiceDef = "initVehicleServiceDef";
	
	
	
	public static final String UBIChart = "UBIChart";
	public static final String segTrackPressData = "segTrackPressData";
	/**
	 * Three point-based vehicle lookups sit under different values: findVehicleListByPoint,
	 * findRoadLensVehicleListByPoint and this one. Each is matched on its full text, so swapping
	 * one constant for another changes the string used, not just a label.
	 */
	public static final String hxcRoadLensFindServiceVehicleListByPoint = "hxcRoadLensFindServiceVehicleListByPoint";
	public static final String getPointAndTaskNumber = "getPointAndTaskNumber";
	
	//活动
	public static final String participateActivities = "participateActivities";
	public static final String shareTrack = "shareTrack";
	public static final String cityList = "cityList";
	public static final String countryList = "countryList";
	public static final String closeNavigateTask = "closeNavigateTask";
	public static final String clickStatistics = "clickStatistics";//点击统计
	
	//转速灯
	public static final String getRssiLevel = "getRssiLevel";
	
	/**
	 * The value starts with lower-case "roadlen", as do the two roadlenTrackSegment values, while
	 * hxcRoadLens and both findRoadLens values spell it "RoadLens". String comparison is exact and
	 * case sensitive, so a literal written to match one of these must copy its spelling and
	 * capitals as they stand.
	 */
	public static final String roadlenExchangeTachograph = "roadlenExchangeTachograph";
	
	//wifi
	public static final String getWifiInfo = "getWifiInfo";
	public static final String modifyWifiInfo = "modifyWifiInfo";
	public static final String resetWifiInfo = "resetWifiInfo";
	public static final String openWifiFreePassword = "openWifiFreePassword";

    //设备验证码获取
	public static final String genMobileVerifyCode = "genMobileVerifyCode";
	
	public static final String foursFeed = "foursFeed";
	public static final String carFeed = "carFeed";
	public static final String carBind = "carBind";
	public static final String carAddBind = "carAddBind";
	public static final String carRemoveBind = "carRemoveBind";
	public static final String carDelete = "carDelete";
	
	//新版朗镜网址接口
	public static final String getVehServiceUrlConfig = "getVehServiceUrlConfig";
	
	public static final String firstPageData = "firstPageData";
	public static final String getfacebookPic = "getfacebookPic";
	public static final String getVehicleInfo = "getVehicleInfo";
	public static final String vehiclePK = "vehiclePK";
	public static final String findVehicleListByPoint = "findVehicleListByPoint";
	public static final String marqueeInfo = "marqueeInfo";
	
	//公务车WE
	public static final String gjqueryMultiSet = "gjqueryMultiSet";
	public static final String gjauthAdvisers = "gjauthAdvisers";
	
	public static final String appInsuranceCompanyList = "appInsuranceCompanyList";
	public static final String appUserRegister = "appUserRegister";
	
    //消息提醒
	public static final String getMsgRemind = "getMsgRemind";
	public static final String switchMsgRemind = "switchMsgRemind";
    ///////////////////////////////////
	public static final String peccquery = "peccquery";
	/**
	 * peccquery and peccquery_up are kept apart only by the _up suffix; besides the chat values,
	 * they are the only ones in the table that contain an underscore.
	 */
	public static final String peccquery_up = "peccquery_up";
	public static final String vehicleFourEmerSummary="vehicleFourEmerSummary";
	public static final String vehicleTroubleCodeHis="vehicleTroubleCodeHis";
	
	//F12摄像头配置
	public static final String checkLoadingConfigNeedUpdate = "checkLoadingConfigNeedUpdate";
	public static final String getLoadingConfigListForApp = "getLoadingConfigListForApp";
    
	//信息查询
	public static final String getVehicleProductList = "getVehicleProductList";
	public static final String getUserBannerImgs = "getUserBannerImgs";
	public static final String getUserInfo4YTL = "getUserInfo4YTL";
	public static final String searchVehResources = "searchVehResources";

	//交管查询
	public static final String queryVoilationFee = "queryVoilationFee";
	public static final String getAllGoodsListByMerchant = "getAllGoodsListByMerchant";
	public static final String getGoodsDetail = "getGoodsDetail";
	public static final String getGoodsOrders = "getGoodsOrders";
	public static final String getGoodsTypeList = "getGoodsTypeList";
	public static final String exchangeGoods = "exchangeGoods";//兑换
	public static final String queryPeccOperRecord = "queryPeccOperRecord";
	public static final String savePeccOperRecord = "savePeccOperRecord";
	public static final String myGoodsOrders = "myGoodsOrders";
	public static final String queryGoodsExchangeStatus = "queryGoodsExchangeStatus";
	public static final String getHotBrandInfo = "getHotBrandInfo";
	
	//新版上牌导航
    public static final String getStatisticChart = "getStatisticChart";//综合信息，出事点，油耗，三急
    public static final String revokeViewPrivacy = "revokeViewPrivacy";
    public static final String realTimeDetect = "realTimeDetect";
    /**
     * Differs from genMobileVerifyCode, declared earlier, only by Ver against Verify;
     * verificationCode is a third, separate value. The three are distinct constants and none
     * matches another.
     */
    public static final String genMobileVerCode = "genMobileVerCode";
    public static final String userRescueOrder = "userRescueOrder";
	
	//pick me up
	public static final String cleanPickMeUp = "cleanPickMeUp";
	public static final String echoPickMeUp = "echoPickMeUp";
	public static final String pickMeUp = "pickMeUp";
	public static final String pickMeUpDetail = "pickMeUpDetail";
	public static final String pickMeUpList = "pickMeUpList";
	
	 //取消口令，消息已读
	public static final String cleanAllMsg = "cleanAllMsg";
	/**
	 * The message values use the Msg stem in different positions, and msgListPage starts with it
	 * in lower case. A case-sensitive search for "Msg" finds cleanAllMsg, setMsgAllRead and the
	 * rest, including getMsgRemind and switchMsgRemind above, but misses msgListPage.
	 */
	public static final String msgListPage = "msgListPage";
	public static final String setMsgAllRead = "setMsgAllRead";
	public static final String setMsgUnRead = "setMsgUnRead";
	public static final String deleteMsgList = "deleteMsgList";
	public static final String getNewMsgCount = "getNewMsgCount";
	public static final String queryAllCity = "queryAllCity";
	public static final String addFunctionClick = "addFunctionClick";
	//aws图片服务
	public static final String saveFile = "saveFile";
	public static final String netSerialimage = "netSerialimage";
	public static final String scanTwoBarCode = "scanTwoBarCode";
	/**
	 * netSerialimage and netgroupId continue in lower case after the net prefix, as getfacebookPic
	 * does after get. Since matching is exact, writing them with camel-case capitals, as
	 * netSerialImage or netGroupId, gives different strings.
	 */
	public static final String netgroupId = "netgroupId";
	public static final String scanQRCode = "scanQRCode";
	public static final String bindDeviceVehicle = "bindDeviceVehicle";
	public static final String unBindDeviceVehicle = "unBindDeviceVehicle";
	
	public static final String getVehiclePhoto = "getVehiclePhoto";
	public static final String saveVehiclePhoto = "saveVehiclePhoto";
	
	//sync push id
	public static final String syncPushId = "syncPushId";

	//事故录像
	public static final String getAlarmVideoUrl = "getAlarmVideoUrl";
	
	//修改生日
	public static final String birthdayChange = "birthdayChange";

	//uuid
	public static final String getDeviceId = "getDeviceId";

	//ubi增强
	public static final String getCurrentServicePeriod="getCurrentServicePeriod";

	//用户地址相关
	public static final String getDeliveryAddressList="getDeliveryAddressList";
	/**
	 * Four of the five address values carry the word Delivery (get, delete, update, create), while
	 * setDefaultAddress does not, so a search for "Delivery" finds only four of them.
	 */
	public static final String deleteDeliveryAddress="deleteDeliveryAddress";
	public static final String updateDeliveryAddress="updateDeliveryAddress";
	public static final String setDefaultAddress="setDefaultAddress";
	public static final String createDeliveryAddress="createDeliveryAddress";
	
	//微信第三方订单生成t
	public static final String appSubmitOrderPayment="appSubmitOrderPayment";
	public static final String appUpdateOrderPayment="appUpdateOrderPayment";
	
	
	//解绑微信功能
	
	public static final String thirdAccountList="thirdAccountList";
	public static final String bindingThirdAccount="bindingThirdAccount";
	public static final String unbindingThirdAccount="unbindingThirdAccount";
	
	//gps-bdGPS转换
	public static final String coordinateChange = "coordinateChange";
	/**
	 * Several values here are a prefix of another value: coordinateChange of
	 * coordinateChangeEnhance, cxzPoiDetail of cxzPoiDetailDistance, closeNavigateTask of
	 * closeNavigateTaskGroup, and searchVehicle of searchVehicle4xfinder4personal. equals keeps
	 * each pair apart, but a startsWith test on the shorter value of any pair would also accept
	 * the longer one.
	 */
	public static final String coordinateChangeEnhance = "coordinateChangeEnhance";
	//获取驾驶行为检查条件
	public static final String checkDrivingBehaviorCond = "checkDrivingBehaviorCond";
	//实时检测
	public static final String vehicleDynamicInfo = "vehicleDynamicInfo";
	/**
	 * Several families exist in more than one version at once: vehicleBrandInfoV3 alongside the
	 * unsuffixed vehicleBrandInfo further down, vehicleStyleInfoV1 alongside vehicleStyleInfoV3,
	 * and vehicleProductInfoV2 alongside vehicleProductInfoV3. Each version is its own constant,
	 * and choosing one never selects another.
	 */
	public static final String vehicleBrandInfoV3 = "vehicleBrandInfoV3";
	public static final String getWeatherAndWashIndex = "getWeatherAndWashIndex";
	public static final String getLastVehicleExamV1 = "getLastVehicleExamV1";
	public static final String getLastVehiclePriceAssess = "getLastVehiclePriceAssess";
	
	//旅游团发布行车路线的车
	public static final String accessoryCorpList = "accessoryCorpList";
	
	public static final String dynamicDisplayColumn = "dynamicDisplayColumn";
	
	//发现功能
	public static final String resuceOrgList = "resuceOrgList";
	public static final String addVehicleBusinessHis = "addVehicleBusinessHis";
	public static final String vehicleBusinessHisList = "vehicleBusinessHisList";
	public static final String editHisVehicles = "editHisVehicles";
	public static final String delVehicleBusinessHis = "delVehicleBusinessHis";
	public static final String addRepairMaintain = "addRepairMaintain";
	public static final String repairMaintainList = "repairMaintainList";
	public static final String vehicleBusinessItemList = "vehicleBusinessItemList";//获取查询或购买选项
	public static final String queryHisVehicles = "queryHisVehicles";
	public static final String addVehicle = "addVehicle";
	public static final String onlineBooking = "onlineBooking";//在线预约接口
	public static final String onlineBookingHist = "onlineBookingHist";//在线预约历史接口
	public static final String getVehicleBrandList = "getVehicleBrandList";
	public static final String getVehicleStyleList = "getVehicleStyleList";
	public static final String cityChange = "cityChange";
	public static final String getVehicleUBIScore = "getVehicleUBIScore";//获取ubi评分
	public static final String startPayment="startPayment";
	public static final String startOrderPayment="startOrderPayment";
	public static final String queryOrderRemainSec="queryOrderRemainSec";
	public static final String validatePayAddServiceContract="validatePayAddServiceContract";
	public static final String getOrderPaymentInfo="getOrderPaymentInfo";
	public static final String getOrderPaymentPackageList="getOrderPaymentPackageList";
	public static final String getOrderPaymentList="getOrderPaymentList";
	public static final String pay4callingRescue="pay4callingRescue";
	public static final String vehicleStyleInfoV1="vehicleStyleInfoV1";
	public static final String getMerchantList="getMerchantList";
	public static final String getMerchantDetail="getMerchantDetail";
	public static final String getSecondhandVehicleList="getSecondhandVehicleList";
	public static final String vehicleProductInfoV3="vehicleProductInfoV3";
	public static final String vehicleProductInfoV2="vehicleProductInfoV2";
	public static final String getBrandInfoV2="getBrandInfoV2";
	public static final String getSecondhandVehicleDetail="getSecondhandVehicleDetail";
	public static final String confirmReceipt="confirmReceipt";
	public static final String dailyPrice="dailyPrice";
	public static final String queryRescueOrderDetail="queryRescueOrderDetail";
	public static final String vehicleStyleInfoV3="vehicleStyleInfoV3";
	public static final String getCityStore="getCityStore";
	public static final String newOrder="newOrder";
	public static final String getOrderDetailByCostCode="getOrderDetailByCostCode";
	public static final String dailyAttendenceAvaiable="dailyAttendenceAvaiable";
	public static final String dailyAttendence="dailyAttendence";
	public static final String signin="signin";
	public static final String getMaintainInfo="getMaintainInfo";
	public static final String vaildOrder="vaildOrder";
	public static final String getRescueItemList="getRescueItemList";
	public static final String getUserPoints="getUserPoints";
	public static final String pointsTaskForUserInfo = "pointsTaskForUserInfo";
	public static final String reportRescue = "reportRescue";
	public static final String resuceDynamicInfo = "resuceDynamicInfo";
	public static final String getMaintainGuide = "getMaintainGuide";
	public static final String vehicleReportDanger = "vehicleReportDanger";
	public static final String vehicleDangerDetail = "vehicleDangerDetail";
	public static final String getUserBackgroundImg = "getUserBackgroundImg";
	public static final String saveOrUpdateUserBackgroundImg = "saveOrUpdateUserBackgroundImg";
	public static final String saveOrUpdateUserBannerImgs = "saveOrUpdateUserBannerImgs";
	public static final String vehicleDisplacementList = "vehicleDisplacementList";
	
	public static final String vehicleRentDetail = "vehicleRentDetail";
	public static final String vehicleRentList = "vehicleRentList";
	public static final String saleSecondhandVehicle = "saleSecondhandVehicle";
	public static final String queryHisDestination = "queryHisDestination";
	public static final String addRescueMobilePhone = "addRescueMobilePhone";
	public static final String delRescueMobilePhone = "delRescueMobilePhone";
	public static final String setRescueMobilePhone = "setRescueMobilePhone";
	public static final String modRescueMobilePhone = "modRescueMobilePhone";
	public static final String getRescueMobilePhoneList = "getRescueMobilePhoneList";
	public static final String getCarInfoFromVin = "getCarInfoFromVin";
	public static final String getUserPicURL = "getUserPicURL";
	public static final String saveUserPicURL = "saveUserPicURL";
	public static final String getDrivingRecordSwitch = "getDrivingRecordSwitch";
	
	/***车辆定位接口*/
	public static final String navigateVehicle = "navigateVehicle";
	/***车辆异动接口*/
	public static final String modVehicleProperty = "modVehicleProperty";/*车辆基本属性*/
	public static final String modSalesProperty = "modSalesProperty";/*车辆销售属性*/
	public static final String modInsurProperty = "modInsurProperty";/*车辆保险属性*/
	public static final String vehicleProperty = "vehicleProperty";
	
	/***共享车辆*/
	public static final String grantToMeVehicleList = "grantToMeVehicleList";
	public static final String getGrantedVehicleList = "getGrantedVehicleList";
	
	public static final String findRoadLensVehicleListByPoint = "findRoadLensVehicleListByPoint";
	public static final String findRoadLensVehicleLocationByPoint = "findRoadLensVehicleLocationByPoint";
	/**
	 * insureCorpList, insuranceCorpList and appInsuranceCompanyList are three separate values. The
	 * first two differ only in insure against insurance, so a one-word slip in a hand-typed
	 * literal yields a different string with no compile-time warning; referring to the constant
	 * avoids that.
	 */
	public static final String insureCorpList = "insureCorpList";
	/**
	 * getSOSDeptList and sosDeptList, declared near the end, hold different strings. One has the
	 * get prefix and upper-case SOS, the other has neither, and equals is case sensitive.
	 */
	public static final String getSOSDeptList = "getSOSDeptList";
	public static final String navigateTaskGroupDetail = "navigateTaskGroupDetail";
	public static final String closeNavigateTaskGroup = "closeNavigateTaskGroup";
	public static final String isSerContactOutOfDate = "isSerContactOutOfDate";
	public static final String checkeMobileValidatePass = "checkeMobileValidatePass";
	/**
	 * mobileValidate is a prefix of mobileValidateV2, declared a few lines below.
	 * checkeMobileValidatePass contains MobileValidate with a capital M, so it matches neither
	 * under a case-sensitive test.
	 */
	public static final String mobileValidate = "mobileValidate";
	public static final String passChange = "passChange";
	public static final String phoneChange = "phoneChange";
	public static final String mobileValidateV2="mobileValidateV2";

	//上牌导航
	public static final String cmsInfo4zt = "cmsInfo4zt";
	public static final String cmsDeptScope = "cmsDeptScope";
	public static final String cmsHomePage4zt = "cmsHomePage4zt";
	public static final String getSelectMobilePhone="getSelectMobilePhone";
	public static final String saveInvoice = "saveInvoice";

	//爱车详情
	public static final String searchUserOrVeh = "searchUserOrVeh"; //我的车辆搜索（模糊搜索）


	public static final String fuelType = "fuelType";//车辆的燃油类型
	public static final String vehicleStyleDetail = "vehicleStyleDetail";//车辆详情

	//电子围栏
	public static final String CREATE_EFENCE = "createEfenceV1";
	public static final String MODIFTY_EFENCE = "modifyEfenceV1";
	public static final String LIST_EFENCE = "listEfence";
	public static final String ACTIVE_EFENCE = "activeEfence";
	public static final String DEACTIVE_EFENCE = "deactiveEfence";
	public static final String DELETE_EFENCE = "deleteEfence";
	public static final String VIEW_EFENCE = "viewEfence";

	//事故车辆管理
	public static final String startVehicleNavigateTask = "startVehicleNavigateTask";


	//取消路况
	public static final String respondNavigateTaskStart = "respondNavigateTaskStart";
	public static final String cancelRescueOrderByUser = "cancelRescueOrderByUser";
	public static final String roadlenTrackSegmentUserResourceList = "roadlenTrackSegmentUserResourceList";
	public static final String roadlenTrackSegmentParkEventPhotos = "roadlenTrackSegmentParkEventPhotos";
	public static final String getPosition = "getPosition";
	/**
	 * The three chat values keep an underscore after "chat" that their field names drop.
	 * chatUserSearch holds "chat_userSearch", not "chatUserSearch", so in this group the field
	 * name cannot be taken as the value.
	 */
	public static final String chatUserSearch = "chat_userSearch";
	public static final String chatUserNearby = "chat_userNearby";
	public static final String chatUserMapNearby = "chat_userMapNearby";

	public static final String sendForgetPasswordMail = "sendForgetPasswordMail";
	public static final String resetForgetPassword = "resetForgetPassword";
	public static final String updateUserOwnStore = "updateUserOwnStore";
	
	//充电车
	public static final String getVehicleRest = "getVehicleRest";
	public static final String getVehicleExamEvent = "getVehicleExamEvent";

	//油耗趋势
	public static final String vehicleFuelAna4day = "vehicleFuelAna4day";

	public static final String vehicleServiceTypeList = "vehicleServiceTypeList";
	public static final String vehicleBrandInfo = "vehicleBrandInfo";
	public static final String renewalCalculation = "renewalCalculation";

	public static final String findBusinessList = "findBusinessList";
	public static final String getRecommendGoodsList = "getRecommendGoodsList";

	/**
	 * From here to the end, fields are ordered alphabetically by name, from addBookTestdrive
	 * through weiboSend, unlike the grouped sections above. That order makes a repeated value easy
	 * to spot within this block, but it does not cover the earlier groups.
	 */
	public static final String addBookTestdrive = "addBookTestdrive";
	public static final String applyRefund = "applyRefund";
	public static final String cancelOrder = "cancelOrder";
	public static final String carrierPoiTypeList = "carrierPoiTypeList";
	public static final String changeDefaultVehicle = "changeDefaultVehicle";
	public static final String corpCityList = "corpCityList";
	public static final String delHisVehicle = "delHisVehicle";
	public static final String delOrder = "delOrder";
	public static final String departmentDetail = "departmentDetail";
	public static final String displayColumnService = "displayColumnService";
	public static final String feedBack = "feedBack";
	public static final String fuelStatistics = "fuelStatistics";
	public static final String generalAddPoiInfo = "generalAddPoiInfo";
	public static final String getActivityInfoList = "getActivityInfoList";
	public static final String getOrderDetail = "getOrderDetail";
	public static final String hxcNavigateTaskPosition = "hxcNavigateTaskPosition";
	public static final String insuranceCorpList = "insuranceCorpList";
	public static final String isExistIncompleteOrder = "isExistIncompleteOrder";
	public static final String isSupportGuiZhouService = "isSupportGuiZhouService";
	public static final String myGoodsStatusCount = "myGoodsStatusCount";
	public static final String navigateDetail = "navigateDetail";
	public static final String navigateTaskCheckVehicleValidity = "navigateTaskCheckVehicleValidity";
	public static final String navigateTaskDetail = "navigateTaskDetail";
	public static final String navigateTaskUpdateStatus = "navigateTaskUpdateStatus";
	public static final String orderDetail = "orderDetail";
	public static final String paidInFull = "paidInFull";
	public static final String paidInLoan = "paidInLoan";
	public static final String passReset = "passReset";
	public static final String register = "register";
	public static final String searchVehicle = "searchVehicle";
	public static final String searchVehicle4xfinder4personal = "searchVehicle4xfinder4personal";
	public static final String serviceDeptDetail = "serviceDeptDetail";
	public static final String setDefaultServiceObj = "setDefaultServiceObj";
	public static final String sexChange = "sexChange";
	public static final String sosDeptList = "sosDeptList";
	public static final String taskList = "taskList";
	public static final String transformVehicleInvisibleState = "transformVehicleInvisibleState";
	public static final String transformVehiclePublicState = "transformVehiclePublicState";
	public static final String updateUserInfo4YTL = "updateUserInfo4YTL";
	public static final String vehicleBehaviorDetail = "vehicleBehaviorDetail";
	public static final String vehicleInfo4Day = "vehicleInfo4Day";
	public static final String vehicleInfo4Week = "vehicleInfo4Week";
	public static final String vehicleProductPic = "vehicleProductPic";
	public static final String vehicleRescueDetail = "vehicleRescueDetail";
	public static final String vehicleStyleNewList = "vehicleStyleNewList";
	public static final String verificationCode = "verificationCode";
	/**
	 * The four violation values share the violation prefix. queryVoilationFee, near the top,
	 * spells the word Voilation, so a text search for "violation" does not find it alongside these
	 * four.
	 */
	public static final String violationCloseOrder = "violationCloseOrder";
	public static final String violationCreateOrder = "violationCreateOrder";
	public static final String violationDeleteOrder = "violationDeleteOrder";
	public static final String violationQueryOrderList = "violationQueryOrderList";
	public static final String webPointsRecord = "webPointsRecord";
	public static final String weiboSend = "weiboSend";
}
