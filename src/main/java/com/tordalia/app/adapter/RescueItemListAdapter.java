/*
 * Binds rescue service items to list rows that show a name, a price with a currency unit, an
 * optional remark and two remote images. The constructor builds two image option sets once, one
 * per image slot. getView reuses recycled rows through a ViewHolder and then fills them from the
 * item at that position.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.bean.RescueItemBean;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class RescueItemListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<RescueItemBean.DetailBean.ListBean> datas;
    private DisplayImageOptions options;
    private DisplayImageOptions BgOptions;

    public RescueItemListAdapter(Context context, List<RescueItemBean.DetailBean.ListBean> data) {
        mContext = context;
        datas = data;
        inflater = LayoutInflater.from(mContext);
        // Both option sets cache in memory and on disk and show the same placeholder while
        // loading, on failure and for an empty URI; a corner radius of 0 leaves the bitmap square.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().showImageOnLoading(R.drawable.sos_rescue_zhanwei_icon).showImageOnFail(R.drawable.sos_rescue_zhanwei_icon)
                .showImageForEmptyUri(R.drawable.sos_rescue_zhanwei_icon).displayer(new RoundedBitmapDisplayer(0)).build();
        // The background slot has its own placeholder, so a missing backUrl shows a
        // background-shaped image instead of the icon one.
        BgOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().showImageOnLoading(R.drawable.sos_rescue_zhanwei_bg).showImageOnFail(R.drawable.sos_rescue_zhanwei_bg)
                .showImageForEmptyUri(R.drawable.sos_rescue_zhanwei_bg)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RescueItemBean.DetailBean.ListBean getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertview;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertview = inflater.inflate(R.layout.item_rescue_item, parent, false);
            viewHolder.tvName = (TextView) convertview.findViewById(R.id.tv_name);
            viewHolder.tvPrice = (TextView) convertview.findViewById(R.id.tv_price);
            viewHolder.tvMark = (TextView) convertview.findViewById(R.id.tv_remark);
            viewHolder.rlItem = (RelativeLayout) convertview.findViewById(R.id.rl_item);
            viewHolder.llRemark = (LinearLayout) convertview.findViewById(R.id.ll_remark);
            viewHolder.imgIcon = (ImageView) convertview.findViewById(R.id.img_icon);
            viewHolder.imgBg = (ImageView) convertview.findViewById(R.id.img_bg);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            convertview = convertView;
        }

        // A direct get is enough here because getCount returns 0 for a null list, so no row is
        // requested then.
        RescueItemBean.DetailBean.ListBean data = datas.get(position);
        if (data != null) {
            viewHolder.tvName.setText(data.itemName == null ? "" : data.itemName);
            // A null price shows only the unit string; otherwise the unit is appended, so a price
            // of 88 reads as 88 followed by that unit.
            viewHolder.tvPrice.setText(data.itemPrice == null ? mContext.getString(R.string.buycar_yuan) : data.itemPrice + mContext.getString(R.string.buycar_yuan));
            // The remark container is hidden when itemDesc is null or empty, so a recycled row
            // does not keep the previous item's remark visible.
            if (!TextUtils.isEmpty(data.itemDesc)) {
                viewHolder.llRemark.setVisibility(View.VISIBLE);
                viewHolder.tvMark.setText(data.itemDesc == null ? "" : "" + data.itemDesc);
            } else {
                viewHolder.llRemark.setVisibility(View.GONE);
            }
            // Each call replaces the image a recycled row was showing; a null URL falls back to
            // the empty-URI placeholder of the matching option set.
            ImageLoader.getInstance().displayImage(data.picUrl, viewHolder.imgIcon, options);
            ImageLoader.getInstance().displayImage(data.backUrl, viewHolder.imgBg, BgOptions);
        }
        return convertview;
    }

    class ViewHolder {
        TextView tvName, tvPrice, tvMark;
        RelativeLayout rlItem;
        LinearLayout llRemark;
        ImageView imgIcon, imgBg;
    }
}
