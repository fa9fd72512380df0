/*
 * Binds a list of order entries to recycled list rows that show the creation time, goods image,
 * goods name, points price, status label and validity range. The adapter holds a single list that
 * setDatas replaces and clear empties, and both call notifyDataSetChanged so the list widget calls
 * getCount, getItem and getView again. getView caches child views in a holder kept in the row's
 * tag, and sets all six views on every bind so a reused row keeps nothing from its earlier
 * position. getStatus turns status codes into labels.
 */
package com.tordalia.merchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.merchant.bean.OrderBean;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MerchantOrderListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setDatas is called; after setDatas this field is
     * the caller's own list object, so clear() empties that list too.
     */
    private List<OrderBean.DetailEntity.ListEntity> datas = new ArrayList<>();
    /**
     * These codes are compared as strings against an entry's status in getStatus.
     */
    public static final String PAY_NOT_CONSUMPTION = "101";//未使用
    public static final String PAY_SUCCESS = "200";//交易成功
    public static final String PAY_ORDER_CANCEL = "201";//订单已取消
    public static final String PAY_EXPIRED = "205"; //交易过期
    /**
     * Built once in the constructor and passed to every displayImage call.
     */
    private DisplayImageOptions displayImageOptions;

    LayoutInflater inflater;
    private Context mContext;

    public MerchantOrderListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.cxz_sos_help_image_bg_others, R.drawable.cxz_sos_help_image_bg_others);
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setDatas(List<OrderBean.DetailEntity.ListEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<OrderBean.DetailEntity.ListEntity> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OrderBean.DetailEntity.ListEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an order when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view1 = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.merchant_item_order_list, null);
            viewHolder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            viewHolder.img_order_detail_icon = (ImageView) convertView.findViewById(R.id.img_order_detail_icon);
            viewHolder.tv_order_detail_title = (TextView) convertView.findViewById(R.id.tv_order_detail_title);
            viewHolder.tv_order_detail_price = (TextView) convertView.findViewById(R.id.tv_order_detail_price);
            viewHolder.tv_order_detail_status = (TextView) convertView.findViewById(R.id.tv_order_detail_status);
            viewHolder.term_of_validity = (TextView) convertView.findViewById(R.id.term_of_validity);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
            view1 = convertView;
        } else {
            view1 = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderBean.DetailEntity.ListEntity item = getItem(position);
        // createdAt is read as "yyyy-MM-dd HH:mm:ss" and shown as "dd MMM yyyy HH:mm:ss" in
        // English. If it is empty or fails to parse, the text view is left empty.
        viewHolder.tv_order_time.setText("");
        if (!TextUtils.isEmpty(item.createdAt)) {
            // The parsing format uses the device's default locale, while the display format is
            // fixed to English month names.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatSD = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            try {
                Date date = format.parse(item.createdAt);
                viewHolder.tv_order_time.setText(formatSD.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // goodsImg goes to the loader as it is; the shared options decide what is shown while it
        // loads.
        ImageLoader.getInstance().displayImage(item.goodsImg, viewHolder.img_order_detail_icon, displayImageOptions);
        viewHolder.tv_order_detail_title.setText(item.goodsName == null ? "" : item.goodsName);
        // orderPoints is text, so "150" shows as "150 Points" and null shows as "0 Points".
        viewHolder.tv_order_detail_price.setText(item.orderPoints == null ? "0 Points" : item.orderPoints + " Points");
        // A null status shows an empty label; any code getStatus does not recognise also ends up
        // empty.
        viewHolder.tv_order_detail_status.setText(item.status == null ? "" : getStatus(item.status));
        // A new formatter pair is built on every bind and used only for the validity range below.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat date1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // The range is set only when both ends are present and both parse as "yyyy-MM-dd".
        // Otherwise the text view is left empty.
        viewHolder.term_of_validity.setText("");
        if (item.useBeginTime != null && item.useEndTime != null) {
            try {
                Date startData = date.parse(item.useBeginTime);
                Date endData = date.parse(item.useEndTime);
                viewHolder.term_of_validity.setText("Expiry Date：" + date1.format(startData) + " - " + date1.format(endData));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // view1 is convertView in both branches, either freshly inflated or recycled.
        return view1;
    }

    /**
     * Maps a code to its label, for example "205" to "EXPIRED"; any other code, such as "999",
     * returns "". A null argument throws NullPointerException, which is why getView checks for
     * null first.
     */
    public static String getStatus(String status) {
        if (status.equals(PAY_SUCCESS))
            return "DONE";
        if (status.equals(PAY_NOT_CONSUMPTION))
            return "UNDONE";
        if (status.equals(PAY_EXPIRED))
            return "EXPIRED";
        if (status.equals(PAY_ORDER_CANCEL))
            return "CANCELED";
        return "";
    }

    /**
     * One holder exists per inflated row and keeps that row's six child views.
     */
    class ViewHolder {
        TextView tv_order_time;
        ImageView img_order_detail_icon;
        TextView tv_order_detail_title;
        TextView tv_order_detail_price;
        TextView tv_order_detail_status;
        TextView term_of_validity;
    }
}
