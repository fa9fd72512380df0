/*
 * Displays service providers as numbered rows with name, optional service description, address,
 * price, phone and a remotely loaded picture. Rows come from cardriverList, which callers fill
 * through the live list returned by getData. The adapter itself has no add method and no notify
 * call, so whoever changes that list also triggers the redraw. The nested CardriverInfo holds one
 * provider's fields as strings. The image loader and display options are static and shared by all
 * instances.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.ui.dialog.SelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CardriverAdapter extends BaseAdapter {
    /**
     * Package-visible and returned as-is by getData, so outside code edits this exact list.
     */
    ArrayList<CardriverInfo> cardriverList = new ArrayList<CardriverInfo>();
    private LayoutInflater inflater;
    private Activity context;
    private List<SelectorInfo> phoneList = new ArrayList<SelectorInfo>();
    private SelectorDialog selectorDialog;
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once for the class. The default image stands in while loading and for empty URLs, and
     * results are cached in memory and on disk.
     */
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.imagedefault).showImageForEmptyUri(R.drawable.imagedefault)
            .cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
    
    public CardriverAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    public ArrayList<CardriverInfo> getData() {
        return cardriverList;
    }
    
    @Override
    public int getCount() {
        return cardriverList.size();
    }
    
    @Override
    public Object getItem(int paramInt) {
        return cardriverList.get(paramInt);
    }
    
    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }
    
    @Override
    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
        // Fetched before the holder setup so every field below reads from the same entity. An
        // index out of range throws here.
        final CardriverInfo entity = cardriverList.get(paramInt);
        ViewHolder holder;
        if (paramView == null) {
            paramView = inflater.inflate(R.layout.cardriver_list_item, null);
            holder = new ViewHolder();
            holder.cardriver_num = (TextView) paramView.findViewById(R.id.cardriver_num);
            holder.cardriver_name = (TextView) paramView.findViewById(R.id.cardriver_name);
            holder.cardriver_price = (TextView) paramView.findViewById(R.id.cardriver_price);
            holder.cardriver_desc = (TextView) paramView.findViewById(R.id.cardriver_desc);
            holder.cardriver_address = (TextView) paramView.findViewById(R.id.cardriver_address);
            holder.cardriver_tele = (TextView) paramView.findViewById(R.id.cardriver_tele);
            holder.cardriver_pic = (ImageView) paramView.findViewById(R.id.cardriver_pic);
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }
        // Numbers rows from one: position 0 shows "1" and position 4 shows "5". Concatenating the
        // empty string turns the int into text.
        holder.cardriver_num.setText(paramInt + 1 + "");
        holder.cardriver_name.setText(entity.name);
        // Hides the description view when it has no text, so the row collapses. The VISIBLE branch
        // is needed because a recycled row may have been hidden before.
        if (AndroidUtils.isStringEmpty(entity.serviceTypeDesc)) {
            holder.cardriver_desc.setVisibility(View.GONE);
        } else {
            holder.cardriver_desc.setVisibility(View.VISIBLE);
            holder.cardriver_desc.setText(entity.serviceTypeDesc);
        }
        holder.cardriver_address.setText(entity.address);
        holder.cardriver_price.setText(entity.price);
        holder.cardriver_tele.setText(entity.phone);
        imageLoader.displayImage(entity.icon, holder.cardriver_pic, options);
        return paramView;
    }
    
    class ViewHolder {
        TextView cardriver_distance;
        TextView cardriver_num, cardriver_name, cardriver_desc, cardriver_price, cardriver_address, cardriver_tele;
        ImageView cardriver_pic;
    }
    
    /**
     * Plain holder of one provider's data; every field defaults to an empty string.
     */
    public static class CardriverInfo {
        public String id = "";
        public String name = "";
        public String serviceType = "";
        public String phone = "";
        public String address = "";
        public String serviceTypeDesc = "";
        public String price = "";
        public String icon = "";
        public String distance = "";
        
        /**
         * serviceType is not a parameter, so it stays "" unless set afterwards. id and distance
         * are stored but getView does not show them.
         */
        public CardriverInfo(String id, String name,
        String phone, String address, String serviceTypeDesc, String price, String icon, String distance) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.address = address;
            this.serviceTypeDesc = serviceTypeDesc;
            this.price = price;
            this.icon = icon;
            this.distance = distance;
        }
    }
}
