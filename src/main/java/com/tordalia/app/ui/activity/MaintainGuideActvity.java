/*
 * Requests the maintenance guide for the default car and lists the reply as a sectioned list. It
 * sends the car's authId and productId, or empty strings when there is no default car. uiSuccess
 * wraps each guide's item strings in MaintainGuideInfo records and adds one section per guide to
 * the SectionedAdapter, with the guide name as header. Only after that does it attach the adapter
 * to the ListView.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MaintainGuideListItemAdapter;
import com.tordalia.app.bean.MaintainGuideBean;
import com.tordalia.app.bean.MaintainGuideBean.MaintainGuide;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.SectionedAdapter;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class MaintainGuideActvity extends BaseActivtiy {

    private ListView maintainGuideListView;
    
    /**
     * Header rows inflate a fresh layout on each call, ignoring convertView, and show the section
     * caption.
     */
    SectionedAdapter adapter = new SectionedAdapter() {
        protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            View view = getLayoutInflater(). inflate(R.layout.maintainguide_listitem, null); 
            holder.headerText = (TextView) view.findViewById(R.id.maintainguide_name);
            holder.headerText.setText(caption);
            return view;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintainguide_list);
        setTitles(R.string.guide_title);
        maintainGuideListView = (ListView) findViewById(R.id.listview);
        getMaintainGuide();
    }
    
    public void getMaintainGuide(){
        showProgressHUD("", "getMaintainGuide");
        netPost("getMaintainGuide", PackagePostData.getMaintainGuide(MyApplication.getDefaultCar()==null? "": MyApplication.getDefaultCar().authId ,MyApplication.getDefaultCar()!=null?MyApplication.getDefaultCar().productId : ""), MaintainGuideBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        MaintainGuideBean maintainGuideBean = (MaintainGuideBean) netMessage.responsebean;
        ArrayList<MaintainGuide> guideList = maintainGuideBean.detail.guideList;
        // A reply without a guide list returns early, so no adapter is set.
        if(guideList == null)return ;
        // headerCount is the zero-based section index and itemCount the one-based position inside
        // it, reset after each section: guides with 2 and 3 items give
        // (0,1),(0,2),(1,1),(1,2),(1,3).
        int headerCount = 0;
        int itemCount = 1;
        for (MaintainGuide maintainGuide : guideList) {
            ArrayList<MaintainGuideInfo> maintainGuideInfos = new ArrayList<MaintainGuideActvity.MaintainGuideInfo>();
            for (String item : maintainGuide.item) {
                MaintainGuideInfo maintainGuideInfo = new MaintainGuideInfo();
                maintainGuideInfo.name = maintainGuide.name;
                maintainGuideInfo.item = item;
                maintainGuideInfo.headerCount = headerCount;
                maintainGuideInfo.itemCount = itemCount;
                itemCount ++;
                maintainGuideInfos.add(maintainGuideInfo);
                
            }
            adapter.addSection(maintainGuide.name, new MaintainGuideListItemAdapter(this, maintainGuideInfos));
            headerCount ++ ;
            itemCount = 1;
        }
        // Set after all sections are added, so the list's first layout sees every section.
        maintainGuideListView.setAdapter(adapter);
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        
    }
    
    class ViewHolder {  
        TextView headerText;
   } 
    
    /**
     * One guide row: its section name, the item text, and the section and in-section positions
     * computed in uiSuccess.
     */
    public class MaintainGuideInfo{
        public String name;
        public String item;
        public int headerCount;
        public int itemCount;
    }
}
