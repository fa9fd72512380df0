/*
 * Lists trip segments, one row per segment, with start and end clock times, shortened start and
 * end addresses, mileage, and the stay time until the next segment begins. The caller supplies the
 * list with setData. getView trims the addresses through handleAddress, formats times through
 * getTime and reads the following item to compute each stay. Rows are recycled through a
 * ViewHolder tag.
 */
package com.tordalia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.utils.Utils;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RoadHistoryAdapter extends BaseAdapter {
    public ArrayList<RoadSegItem> data = new ArrayList<RoadSegItem>();
    LayoutInflater inflater;
    Context context;

    public RoadHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards; passing null makes getCount throw.
     */
    public void setData(ArrayList<RoadSegItem> data) {
        this.data = data;
    }

    public ArrayList<RoadSegItem> getData() {
        return this.data;
    }

    /**
     * Clears in place, which also empties the caller's list if it was passed in through setData.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.data.size();
    }

    public RoadSegItem getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_location_icon_locus)// 加载图片时会显示该张图片
            .showImageForEmptyUri(R.drawable.cxz_location_icon_locus)// URI为空的时候显示的图片
            .cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewhHolder holder = null;
        String[] str = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.roadhistoryitem, null);
            holder = new ViewhHolder();
            holder.txt_starttime = (TextView) convertView.findViewById(R.id.starttime);
            holder.txt_startaddress = (TextView) convertView.findViewById(R.id.startaddress);
            holder.txt_endtime = (TextView) convertView.findViewById(R.id.endtime);
            holder.txtendaddress = (TextView) convertView.findViewById(R.id.endaddress);
            holder.txt_mile = (TextView) convertView.findViewById(R.id.mile);
            holder.txt_staytime = (TextView) convertView.findViewById(R.id.staytime);
            convertView.setTag(holder);
        } else {
            holder = (ViewhHolder) convertView.getTag();
        }
        RoadSegItem roadSegItem = getItem(position);
        // Both addresses are trimmed together because the end address is shortened by what it
        // shares with the start address.
        str = handleAddress(roadSegItem.startLocation, roadSegItem.endLocation);
        holder.txt_starttime.setText(getTime(roadSegItem.startTime));
        holder.txt_startaddress.setText(str[0]);
        holder.txt_endtime.setText(getTime(roadSegItem.endTime));
        holder.txtendaddress.setText(str[1]);
        holder.txt_mile.setText(roadSegItem.mileAge + "Km");
        // The stay time is the gap between this segment's end and the next segment's start, so the
        // last row hides the stay line; the text is also cleared so a recycled row cannot show an
        // old gap.
        if (position < getCount() - 1) {
            String time = Utils.timeGap(getItem(position + 1).startTime, roadSegItem.endTime);
            holder.txt_staytime.setText(time);
            holder.txt_staytime.setVisibility(View.VISIBLE);
        } else {
            holder.txt_staytime.setText("");
            holder.txt_staytime.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewhHolder {
        public TextView txt_starttime;
        public TextView txt_startaddress;
        public TextView txt_endtime;
        public TextView txtendaddress;
        public TextView txt_mile;
        public TextView txt_staytime;

    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(time);
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            return sf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String[] handleAddress(String startLocation, String endLocation) {
        int x = 0;
        String string = "";
        // If either address is null or empty, both are returned unchanged and no prefix trimming
        // happens.
        if (TextUtils.isEmpty(startLocation) || TextUtils.isEmpty(endLocation)) {
            return new String[] { startLocation, endLocation };
        }
        String[] str = new String[2];
        // The shown start address drops its first two characters when it begins with the china
        // string; this does not depend on the end address.
        if (startLocation.startsWith(context.getString(R.string.china))) {
            str[0] = startLocation.substring(2);
        } else {
            str[0] = startLocation;
        }
        int len = Math.min(startLocation.length(), endLocation.length());
        // With ABx and ABy, len is 3 and the loop checks only indices 0 and 1, finds no difference
        // and leaves x at 2, so the prefix is AB.
        if (!startLocation.equals(endLocation)) {
            // length of the common prefix, or len - 1 when no differing character is found
            x = len - 1;
            for (int i = 0; i < len - 1; i++) {
                String start = startLocation.substring(i, i + 1);
                String end = endLocation.substring(i, i + 1);
                if (!start.equals(end)) {
                    x = i;
                    break;
                }
            }
        } else {
            x = len - 1;
        }

        string = startLocation.substring(0, x);

        // Within the shared prefix the most specific marker found is used: area1, or county if
        // area1 is absent, then city, then province; the end address keeps what follows the
        // position after that marker's start.
        int length = string.indexOf(context.getString(R.string.province));
        int length2 = string.indexOf(context.getString(R.string.city));
        int length3 = string.indexOf(context.getString(R.string.area1));
        if (length3 == -1) {
            length3 = string.indexOf(context.getString(R.string.county));
        }

        if (length3 != -1 && length3 <= string.length() - 1) {
            str[1] = endLocation.substring(length3 + 1);
        } else if (length2 != -1 && length2 <= string.length() - 1) {
            str[1] = endLocation.substring(length2 + 1);
        } else if (length != -1 && length <= string.length() - 1) {
            str[1] = endLocation.substring(length + 1);
        } else {
            // a shared two-character prefix is dropped from the end address
            if (string.length() == 2) {
                // Finishing the ABx and ABy example with no marker in AB, this gives y as the end
                // address.
                str[1] = endLocation.substring(2);
            } else {
                str[1] = endLocation;
            }

        }
        return str;
    }

}
