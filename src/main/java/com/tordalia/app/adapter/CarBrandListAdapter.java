/*
 * Lists car brands with logos under sticky letter headers and lets the user jump to a letter
 * through SectionIndexer. setDataSource copies the given brands into the display list and calls
 * notifyDataSetChanged. That call rebuilds the table of first positions for each letter A to Z
 * before refreshing the list. Header ids and section lookup both depend on each brand's sortTag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tordalia.app.bean.BrandBean;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarBrandListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    
    /**
     * Fixed section labels; their indexes 0 to 25 are also the indexes into mPositions.
     */
    private static String[] mSections = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K","L", "M", "N",
            "O", "P", "Q", "R", "S", "T","U", "V", "W", "X", "Y", "Z" };
    private List<BrandBean.BrandInfo> mData = new ArrayList<BrandBean.BrandInfo>();
    private Context mContext;
    private List<BrandBean.BrandInfo> mDisplayData = new ArrayList<BrandBean.BrandInfo>();
    /**
     * First display position for each section, rebuilt in notifyDataSetChanged. It stays null
     * until that method has run once.
     */
    private int[] mPositions;
    private LayoutInflater mInflater;
    protected DisplayImageOptions options;
    private ArrayList<String> carIconList = new ArrayList<String>();

    public CarBrandListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default).showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
    }

    @Override
    public int getCount() {
        return mDisplayData.size();
    }

    @Override
    public BrandBean.BrandInfo getItem(int position) {
        return mDisplayData.get(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_brand_item_header, null);
            textView = (TextView) convertView.findViewById(R.id.headtext);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        String headerChar = getItem(position).sortTag;
        textView.setText(headerChar);
        textView.setTextColor(mContext.getResources().getColor(R.color.common_color));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose sortTag starts with the same character share one header. sortTag must be
        // non-empty for charAt(0) to succeed.
        return getItem(position).sortTag.charAt(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.car_brand_item, null);
            holder.logo = (ImageView) rowView.findViewById(R.id.logo);
            holder.name = (TextView) rowView.findViewById(R.id.name);
            holder.line = rowView.findViewById(R.id.line);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(getItem(position).name);
        // The logo loads asynchronously. The stub image shows until the logo arrives, and it also
        // shows when logopath is empty.
        ImageLoader.getInstance().displayImage(mDisplayData.get(position).logopath, holder.logo, options);
        
        // The visible flag sets the divider for each row. Both branches are needed because row
        // views are recycled.
        if(getItem(position).visible){
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.GONE);
        }
        
        return rowView;
    }

    static class ViewHolder {

        ImageView logo;

        TextView name;
        
        View line;
    }

    /**
     * A null list becomes an empty one. mData keeps the caller's list, while mDisplayData is a
     * separate copy that backs the rows. Later changes to the caller's list therefore do not
     * appear until this method is called again.
     */
    public void setDataSource(List<BrandBean.BrandInfo> data) {
        mData = null == data ? new ArrayList<BrandBean.BrandInfo>() : data;
        mDisplayData.clear();
        for(BrandBean.BrandInfo bi:mData){
            mDisplayData.add(bi);
        }
    
        notifyDataSetChanged();
    }

    public List<BrandBean.BrandInfo> getData() {
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Empty data, or an index outside 0..25, gives -1. This check also returns before
        // mPositions is read when no data has been set.
        if (mDisplayData.size() == 0 || sectionIndex < 0 || sectionIndex >= mSections.length) {
            return -1;
        }
        return mPositions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    /**
     * Matching ignores case. A tag that is not a letter A to Z falls back to section 0, the A
     * section.
     */
    public int getSectionIndex(String sortTag) {
        int size = mSections.length;
        for (int i = 0; i < size; i++) {
            if (mSections[i].equalsIgnoreCase(sortTag)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: tags A, A, C give A=0 and C=2 in the first pass. In the second pass, B takes
        // A's 0, and D to Z take C's 2.
        int count = mSections.length;
        mPositions = new int[count];
        Arrays.fill(mPositions, -1);
        int pos = 0;
        for (BrandBean.BrandInfo o : mDisplayData) {
            final int section = getSectionIndex(o.sortTag);
            if (mPositions[section] == -1) {
                mPositions[section] = pos;
            }
            pos++;
        }
        // Sections without entries take the position of the previous section
        int lastPos = -1;
        // Sections before the first filled one stay -1, because lastPos starts at -1.
        for (int i = 0; i < count; i++) {
            if (mPositions[i] == -1) {
                mPositions[i] = lastPos;
            }
            lastPos = mPositions[i];
        }
        // Runs after mPositions is rebuilt, so the list redraws with an up-to-date index.
        super.notifyDataSetChanged();
    }
}
