/*
 * Shows one goods item that can be bought with points, and lets the user exchange points for it.
 * onCreate reads the goods id, the title and an already-redeemed flag from the launching intent.
 * It then posts requests for the goods detail and the user's point balance, and binds the views
 * and click handlers. Each reply reaches uiSuccess under the thread name it was posted with. The
 * goods detail fills the pictures, texts and HTML description and then requests the merchant
 * detail, whose coordinates the address click needs. A confirmed exchange marks the item redeemed,
 * can lock the buy button through updateBuyStatus, and refreshes the point balance.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MerchantPicturePageAdapter;
import com.tordalia.app.bean.GetGoodsDetailBean;
import com.tordalia.app.bean.GetMerchantDetail;
import com.tordalia.app.bean.GetUserPointsBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.viewpage.LinePageIndicator;
import com.tordalia.vdrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivtiy {
    private ViewPager mPager;
    private LinePageIndicator mIndicator;
    private MerchantPicturePageAdapter pageAdater;
    TextView goods_name, goods_price, merchant_name, merchant_address, merchant_tell, use_time, book_info, tip;
    TextView vDateTextView, vPointTextview;
    WebView detail_explain;
    Button goods_buy;
    /**
     * Merchant coordinates stay null until the merchant detail reply arrives; the address click
     * opens the map only once latitude is set.
     */
    String latitude, longitude;
    private String id;
    private String goodsType;
    private String freight;
    private String isPickUp;
    private String merchantId;
    private String isSupportAutoRefund;
    private String name;
    private String useBeginTime;
    private String useEndTime;
    private String listImg;
    private String merchantName;
    private LinearLayout instructions_for_use;
    /**
     * Starts from the intent's redeem flag and is set true after a successful exchange; together
     * with isOnceOnly it decides whether the buy button is locked.
     */
    private boolean isredeem;
    String titleName;
    private int isOnceOnly = 0;//是否是一次性购买的 1:是一次性购买的

    /**
     * The extra keys id, name and redeem must match the keys onCreate reads back.
     */
    public static void gotoDeatilAty(Context ctx, String titleName, String goodsId, boolean isredeem) {
        Intent goodsDetailIntent = new Intent(ctx, GoodsDetailActivity.class);
        goodsDetailIntent.putExtra("id", goodsId);
        goodsDetailIntent.putExtra("name", titleName);
        goodsDetailIntent.putExtra("redeem", isredeem);
        ctx.startActivity(goodsDetailIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_goods_detail);
        this.setTitles(getString(R.string.detail_title));
        // The goods detail request needs the id from the intent; both replies are handled in
        // uiSuccess, which writes to the views that initView binds.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            titleName = getIntent().getStringExtra("name");
            isredeem = getIntent().getBooleanExtra("redeem", false);
            getGoodsDetail(id);
            getUserPoints();
        }
        initView();
        setListener();
    }

    public void getUserPoints() {
        String userId = MyApplication.getPref().userId;
        String postData = PackagePostData.getUserPoints(userId);
        showProgressHUD("", "getUserPoints");
        this.netPost("getUserPoints", postData, GetUserPointsBean.class);
    }

    private void getGoodsDetail(String goodsId) {
        String postData = PackagePostData.getGoodsDetail(goodsId);
        showProgressHUD("", "getGoodsDetail");
        this.netPost("getGoodsDetail", postData, GetGoodsDetailBean.class);
    }

    private void getMerchantDetail(String merchantId) {
        String postData = PackagePostData.getMerchantDetail(merchantId);
        showProgressHUD("", "getMerchantDetail");
        this.netPost("getMerchantDetail", postData, GetMerchantDetail.class);
    }

    private void initData() {
    }

    private void initView() {
        setTitles(R.string.rewards);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        // Pictures arrive later through setData in uiSuccess; the pager keeps up to three pages on
        // each side of the current one alive.
        pageAdater = new MerchantPicturePageAdapter(this);
        mPager.setAdapter(pageAdater);
        mPager.setOffscreenPageLimit(3);
        mIndicator.setViewPager(mPager);

        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_price = (TextView) findViewById(R.id.goods_price);
        goods_buy = (Button) findViewById(R.id.goods_buy);
        merchant_name = (TextView) findViewById(R.id.merchant_name);
        merchant_address = (TextView) findViewById(R.id.merchant_address); 
        merchant_tell = (TextView) findViewById(R.id.merchant_tell);
        use_time = (TextView) findViewById(R.id.use_time);
        vDateTextView = (TextView) findViewById(R.id.date);
        book_info = (TextView) findViewById(R.id.book_info);
        vPointTextview = (TextView) findViewById(R.id.score_point);
        
        tip = (TextView) findViewById(R.id.tip);
        detail_explain = (WebView) findViewById(R.id.detail_explain);
        instructions_for_use = (LinearLayout) findViewById(R.id.instructions_for_use);
    }

    private void setListener() {
        goods_buy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A demo account, matched without regard to case, gets only the demo dialog; any
                // other user must confirm in a dialog before the exchange request is posted.
                if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                    OFAlertDialog dialog = new OFAlertDialog(GoodsDetailActivity.this);
                    dialog.setTitles(R.string.remind);
                    dialog.setMessage(R.string.point_buy_tips);
                    dialog.setPositiveButtonListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Uses the goods id read from the intent in onCreate.
                            exchangeGood(id);
                        }
                    });
                    dialog.show();
                } else {
                    Utils.showDemoDialog(GoodsDetailActivity.this);
                }

            }
        });
        merchant_address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, SpecialMerchantMapActivity.class);
                // Latitude is still null before the merchant detail reply, so a click before then
                // does nothing.
                if (latitude != null) {
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);
                    intent.putExtra("providerName", merchant_name.getText().toString());
                    intent.putExtra("providerAddress", merchant_address.getText().toString());
                    GoodsDetailActivity.this.startActivity(intent);
                }
            }

        });
        merchant_tell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dials only when the shown number text is non-empty.
                if(!AndroidUtils.isStringEmpty(merchant_tell.getText().toString()))
                    AndroidUtils.startDial(GoodsDetailActivity.this, merchant_tell.getText().toString());
            }

        });
    }

    /**
     * The reply is parsed only as a base bean and is handled by the exchangeGoods branch of
     * uiSuccess.
     */
    private void exchangeGood(String goodsId) {
        String postData = PackagePostData.exchangeGoods(goodsId);
        showProgressHUD("exchangeGoods");
        this.netPost("exchangeGoods", postData, OFBaseBean.class);
    }

    /**
     * Dispatches each reply by its thread name, which matches the first argument of the netPost
     * call that sent the request.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("getGoodsDetail".equals(msg.threadName)) {
            GetGoodsDetailBean bean = (GetGoodsDetailBean) msg.responsebean;
            if (bean.detail != null) {
                ArrayList<String> list = new ArrayList<String>();
                // detailImgs holds picture addresses separated by commas; two entries joined by
                // one comma become two pager pages.
                String[] tempArray = bean.detail.detailImgs.split(",");
                for (int i = 0; i < tempArray.length; i++) {
                    list.add(tempArray[i]);
                }
                name = bean.detail.name;
                useBeginTime = bean.detail.useBeginTime;
                useEndTime = bean.detail.useEndTime;
                listImg = bean.detail.listImg;
                goodsType = bean.detail.goodsType;
                freight = bean.detail.freight;
                isPickUp = bean.detail.isPickUp;
                isSupportAutoRefund = bean.detail.isSupportAutoRefund;
                pageAdater.setData(list);
                goods_name.setText(bean.detail.name);
                // A points value of 500 is shown as 500 Points.
                String pointStr = bean.detail.points + " Points";
                goods_price.setText(pointStr);
                use_time.setText(bean.detail.useBeginTime + getString(R.string.to) + bean.detail.useEndTime);
                setDateText(bean.detail.useBeginTime, bean.detail.useEndTime);
                book_info.setText(getBookInfo(bean.detail.bookingInfo));
                tip.setText(bean.detail.guide);
                String detail = bean.detail.detail;
                // Wraps the raw description in a page sized to the screen before loading it.
                detail_explain.loadData(getHtmlData(detail), "text/html; charset=utf-8", "utf-8");
                // The merchant request is chained here because the merchant id only becomes known
                // from this reply.
                getMerchantDetail(bean.detail.merchantId);
                isOnceOnly = bean.detail.isOnceOnly;
                // Must run after isOnceOnly is taken from the reply, since locking the button
                // needs both flags.
                updateBuyStatus();
                if (bean.detail.freight != null) {
                    if (bean.detail.freight.equals("0")) {

                    }
                }
                if (bean.detail.goodsType != null) {
                    if (bean.detail.goodsType.equals("1")) {
                        if (bean.detail.isPickUp != null) {
                            if (bean.detail.isPickUp.equals("0")) {

                            }
                        }
                        // Goods types 1 and 0 both hide the instructions-for-use block; any other
                        // type leaves it visible.
                        instructions_for_use.setVisibility(View.GONE);
                    }
                }
                if (bean.detail.goodsType != null) {
                    if (bean.detail.goodsType.equals("0")) {
                        if (bean.detail.isSupportAutoRefund != null) {
                            if (bean.detail.isSupportAutoRefund.equals("0")) {

                            }
                        }
                        instructions_for_use.setVisibility(View.GONE);
                    }
                }
            }
        } else if ("getMerchantDetail".equals(msg.threadName)) {
            GetMerchantDetail bean = (GetMerchantDetail) msg.responsebean;
            if (bean.detail != null) {
                // Id and name are kept in fields; the coordinates feed the map screen that the
                // address click opens.
                latitude = bean.detail.latitude;
                longitude = bean.detail.longitude;
                merchantName = bean.detail.name;
                merchantId = bean.detail.id;
                merchant_name.setText(bean.detail.name);
                merchant_address.setText(bean.detail.address);
                merchant_tell.setText(bean.detail.telephone);
            }
        } else if ("exchangeGoods".equalsIgnoreCase(msg.threadName)) {
            // Marks the goods redeemed so that updateBuyStatus can lock the button for once-only
            // goods, then asks for the balance again so the shown points reflect the exchange.
            isredeem = true;
            updateBuyStatus();
            getUserPoints();
            Toast.makeText(GoodsDetailActivity.this, R.string.Exchange_success, Toast.LENGTH_SHORT).show();
        } else if ("getUserPoints".equalsIgnoreCase(msg.threadName)) {
            GetUserPointsBean bean = (GetUserPointsBean) msg.responsebean;
            // Formats the balance with the owners_points string resource.
            String string = String.format(getString(R.string.owners_points), bean.detail.points);
            vPointTextview.setText(string);
            
        }
    }

    /**
     * Changes the button only when both conditions hold and otherwise leaves it as is, so nothing
     * here ever unlocks it.
     */
    public void updateBuyStatus() {
        if (isredeem && (isOnceOnly == 1)) {
            goods_buy.setBackgroundColor(getResources().getColor(R.color.wifi_bg));
            goods_buy.setClickable(false);
            goods_buy.setText(getString(R.string.redeemed));
            goods_buy.setTextColor(getResources().getColor(R.color.ytl_text_black));
        }
    }

    /**
     * Shows the validity range as a prefix followed by both dates, each rewritten from
     * year-month-day to day and short month name, or shows -- when either date is missing.
     */
    private void setDateText(String beginDate, String endDate) {
        if (TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(endDate)) {
            vDateTextView.setText("--");
            return;
        }

        StringBuilder builder = new StringBuilder();
        SimpleDateFormat sdf = TimeUtil.getEnFormat("yyyy-MM-dd");
        SimpleDateFormat sdfRecord = TimeUtil.getEnFormat("dd MMM");
        try {
        	builder.append(getString(R.string.valid_from));
            builder.append(sdfRecord.format(sdf.parse(beginDate)));
            builder.append(" - ");
            builder.append(sdfRecord.format(sdf.parse(endDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        vDateTextView.setText(builder.toString());
    }

    /**
     * Adds a viewport without user zoom and limits images to the page width; the body string is
     * inserted unchanged.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }

    /**
     * A failed goods detail request shows the goods_down toast and closes the screen, since there
     * is nothing to show; every other failure goes to the base handler.
     */
    @Override
    public void uiError(OFNetMessage netMessage) {
        if ("getGoodsDetail".equals(netMessage.threadName)) {
            Toast.makeText(GoodsDetailActivity.this,
                    getResources().getString(R.string.goods_down), Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            super.uiError(netMessage);
        }

    }

    /**
     * Looks up the booking description for a type code in the goods_prebook_type JSON array from
     * the init preferences. For [{"value":"1","desc":"Call ahead"}] and type 1 it returns Call
     * ahead. When several entries match, the last one wins; no match or a parse error gives an
     * empty string.
     */
    private String getBookInfo(String type) {
        String bookInfo = "";
        String str = MyApplication.getInitPref().goods_prebook_type;
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length();i++) {
                JSONObject obj = (JSONObject) array.get(i);
                if(obj.getString("value").equals(type)){
                    bookInfo = obj.getString("desc");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookInfo;
    }
}
