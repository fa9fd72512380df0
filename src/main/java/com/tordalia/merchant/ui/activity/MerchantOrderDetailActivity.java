/*
 * Detail view of one order, received as the Serializable "item" extra. ButterKnife binds the
 * views, then initData fills them from the order: product image and name, creation time, validity
 * range, customer name and phone, points and a status label. Dates are reformatted into English
 * day-month-year text. A date that fails to parse only logs the error and leaves that view
 * unchanged. Tapping the phone icon opens the dialer with the customer's number when a number is
 * present and a dialer app exists.
 */
package com.tordalia.merchant.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.merchant.bean.OrderBean;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MerchantOrderDetailActivity extends BaseActivtiy {

    @BindView(R.id.img_order_detail_icon)
    ImageView imgOrderDetailIcon;
    @BindView(R.id.tv_order_detail_title)
    TextView tvOrderDetailTitle;
    @BindView(R.id.tv_order_detail_price)
    TextView tvOrderDetailPrice;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.deduted_time)
    TextView dedutedTime;
    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.time)
    TextView time;
    /**
     * Display options for the product image, built once per activity from the shared factory with
     * the same drawable for both of its arguments.
     */
    private DisplayImageOptions displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.cxz_sos_help_image_bg_others, R.drawable.cxz_sos_help_image_bg_others);
    OrderBean.DetailEntity.ListEntity item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_merchant_order_detail);
        // Must follow setContentView, since the bound views have to exist in the inflated layout.
        ButterKnife.bind(this);
        setTitles("ORDER DETAILS");
        // If the extra is missing, item stays null and initData leaves the layout as inflated.
        if (getIntent() != null) {
            item = (OrderBean.DetailEntity.ListEntity) getIntent().getSerializableExtra("item");
        }
        initData();

    }

    private void initData() {
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.goodsImg, imgOrderDetailIcon, displayImageOptions);
            // createdAt is read as "yyyy-MM-dd HH:mm:ss". It is shown with HH, a 24-hour clock,
            // so 14:30:00 appears as 14:30:00.
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Locale.ENGLISH keeps the month abbreviation, such as "Mar", in English whatever the
            // device language.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            // A createdAt that does not match the pattern only logs; the time view keeps its
            // layout text and filling continues.
            try {
                Date date = simpleDateFormat2.parse(item.createdAt);
                time.setText(simpleDateFormat1.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvOrderDetailTitle.setText(item.goodsName == null ? "" : item.goodsName);

            // Validity dates hold only a day and carry no time part.
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            // Both dates must parse; if either fails, the whole expiry line is left unset.
            try {
                Date date = simpleDateFormat3.parse(item.useBeginTime);
                Date date1 = simpleDateFormat3.parse(item.useEndTime);
                tvOrderDetailPrice.setText("Expiry Date：" + simpleDateFormat4.format(date) + " - " + simpleDateFormat4.format(date1));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            userId.setText("NAME: " + item.userName);
            userPhone.setText("PHONE NUMBER: " + item.userTel);
            points.setText(item.orderPoints + " Points");
            // Maps status codes to labels: 200 DONE, 101 UNDONE, 205 EXPIRED, 201 CANCELED. Any
            // other code leaves the status text and the deducted-time visibility as laid out.
            if (item.status.equals("200")) {
                status.setText("DONE");
                dedutedTime.setVisibility(View.VISIBLE);
                try {
                    // The deducted time is the same createdAt value shown above, reformatted with
                    // the same two formatters.
                    Date date = simpleDateFormat2.parse(item.createdAt);
                    dedutedTime.setText("DEDUCTED TIME:" + simpleDateFormat1.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (item.status.equals("101")) {
                status.setText("UNDONE");
                dedutedTime.setVisibility(View.GONE);
            } else if (item.status.equals("205")) {
                status.setText("EXPIRED");
                dedutedTime.setVisibility(View.GONE);
            } else if (item.status.equals("201")) {
                status.setText("CANCELED");
                dedutedTime.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.phone)
    public void onViewClicked() {
        // An empty or null number does nothing on tap.
        if (!TextUtils.isEmpty(item.userTel)) {
            // ACTION_DIAL only fills in the number in the dialer and places no call, so no call
            // permission is needed.
            Intent ii = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+item.userTel));
            // resolveActivity returns null when no app handles dialing; skipping startActivity
            // then avoids ActivityNotFoundException.
            if (ii.resolveActivity(getPackageManager()) != null) {
                startActivity(ii);
            }
        }
    }
}
