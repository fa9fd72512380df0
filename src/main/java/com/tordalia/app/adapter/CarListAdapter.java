/*
 * Binds a list of VehicleBean.Vehicle entries to rows of the carmanager_item layout. Each row
 * shows the vehicle's getLpnoName, its lpno in parentheses, the service end date and the bind
 * state. The list is null until setDataSource or an add method supplies one, and getCount treats
 * null as empty. setDataSource keeps the caller's list itself, so later add and remove calls
 * change that same list. None of the mutators notify observers, so the caller triggers the redraw.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.VehicleBean;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter {
    LayoutInflater inflater ;
    private ArrayList <VehicleBean.Vehicle>carList;
    private Activity context;
    public static String CAR_ADAPTER="carAdapter";
    public static String CAR_INFO="carInfo";
    public CarListAdapter(Activity context){
        this.context=context;
        inflater = LayoutInflater.from(this.context);
    }
    /**
     * Stores the reference, not a copy. Passing null makes getCount return 0.
     */
    public void setDataSource(ArrayList <VehicleBean.Vehicle>carList) {
        this.carList=carList;
    }
    /**
     * Appends to the end, creating the list on first use if none was set.
     */
    public void addItem(VehicleBean.Vehicle vehicle) {
        if(carList==null){
            carList=new ArrayList<VehicleBean.Vehicle>();
        }
        this.carList.add(vehicle);
    }
    
    /**
     * Inserts at index 0 so the new vehicle shows as the first row; every later row shifts down by
     * one.
     */
    public void addNewItem(VehicleBean.Vehicle vehicle) {
        if(carList==null){
            carList=new ArrayList<VehicleBean.Vehicle>();
        }
        this.carList.add(0, vehicle);
    }
    
    /**
     * Removes the first element equal to vehicle by its equals. Does nothing on a null list or an
     * absent item.
     */
    public void removeItem(VehicleBean.Vehicle vehicle) {
        if(carList==null){
            return ;
        }
        this.carList.remove(vehicle);
    }

    @Override
    public int getCount() {
        return carList == null ? 0 : carList.size();
    }

    @Override
    public VehicleBean.Vehicle getItem(int i) {
        // Unlike getCount there is no null check here, so call this only while getCount is above
        // zero.
        return carList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        com.tordalia.app.adapter.CarListAdapter.ViewHolder viewholder;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // once per inflated row.
        if(view==null){
            viewholder=new ViewHolder();
            view=inflater.inflate(R.layout.carmanager_item, null);
            viewholder.title = (TextView)view.findViewById(com.facebook.R.id.title);
            viewholder.name = (TextView)view.findViewById(R.id.name);
            viewholder.time = (TextView)view.findViewById(com.facebook.R.id.time);
            viewholder.state = (TextView)view.findViewById(R.id.state);
            view.setTag(viewholder);
        }else{
            viewholder = (com.tordalia.app.adapter.CarListAdapter.ViewHolder) view.getTag();
        }
        viewholder.title.setText(carList.get(i).getLpnoName());
        viewholder.name.setText("(" + carList.get(i).lpno + ")");
        // With no end date only the plain expiration label is shown. Otherwise the second label is
        // followed directly by the date text.
        if (TextUtils.isEmpty(carList.get(i).serviceContractEndDate)) {
            viewholder.time.setText(R.string.server_expiration_time);
        } else {
            viewholder.time.setText(context.getString(R.string.server_expiration_time_two)+carList.get(i).serviceContractEndDate);
        }
        // An isbind of exactly "0" shows noBind; any other value shows hasBind.
        viewholder.state.setText(carList.get(i).isbind.equals("0")?context.getResources().getString(R.string.noBind):context.getResources().getString(R.string.hasBind));
        return view;
    }

    
    class ViewHolder{
        TextView title;
        TextView name;
        TextView time;
        TextView state;
    }
}
