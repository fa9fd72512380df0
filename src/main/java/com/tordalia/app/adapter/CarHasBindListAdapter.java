/*
 * Lists plain strings, one per row, in the hasbind_item layout. setDataSource replaces the list
 * without refreshing, so callers must call notifyDataSetChanged afterwards. Until a list is set,
 * the adapter reports no rows.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class CarHasBindListAdapter extends BaseAdapter {

    private ArrayList<String> listItem;
    private Context context;
    LayoutInflater inflater;

    public CarHasBindListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setDataSource(ArrayList<String> listItem) {
        this.listItem = listItem;
    }

    /**
     * Compares ignoring case and returns true on the first match. listItem must already be set to
     * a non-null list, since the loop reads it directly.
     */
    public boolean containsItem(String item) {
        boolean re = false;
        for (String str : listItem) {
            if (str.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return re;
    }

    @Override
    public int getCount() {
        int size = null == listItem ? 0 : listItem.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string; getView reads the text from listItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        // A new row view stores its holder as a tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.hasbind_item, null);

            holder.itemText = (TextView) rowView.findViewById(R.id.itemText);

            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemText.setText(listItem.get(position));

        return rowView;
    }

    class ViewHolder {

        public TextView itemText;

    }
}
