/*
 * Shows pages of vehicles found by plate number, alias or mobile number, and returns the one the
 * user picks. The search mode and term come from the launching intent. netSearchVehicle checks the
 * term and sends it in the argument slot for that mode, and the pull container asks for further
 * pages through the same method. Each non-empty reply replaces the list and preselects its first
 * entry. Each entry's status field ("1" selected, "0" not) drives the list, while selectSearchRes
 * holds the choice. Send returns the chosen entry with RESULT_OK, and cancel just closes.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.adapter.ShakeSearchListAdapter;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.bean.NavigateTaskMapVehicle.DetailEntity.VehicleListEntity;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.app.ui.widget.PullListVeiwContainer.RefreshDataListener;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCarListActivity extends BaseActivtiy {
    private PullListVeiwContainer    mPullContainer;
    private ListView                 lvSearch;
    private TextView                 tvSend;
    private TextView                 tvCancel;
    /**
     * One of SEARCH_LPNO, SEARCH_LPNO_ALIAS or SEARCH_MOBILE, read from the "flag" extra. Any
     * other value makes netSearchVehicle send nothing.
     */
    private int                      mSearchFlag;
    private List<VehicleListEntity>  searchReses;
    private ShakeSearchListAdapter   shakeSearchListAdapter;
    /**
     * Null until a reply arrives with results. An empty reply leaves it as it was.
     */
    private VehicleListEntity        selectSearchRes;
    /**
     * Used only for the first request in onCreate; later pages come from the pull container's
     * callback.
     */
    private int                      mPageNo = 0;

    private final static int         SEARCH_LPNO   = 0;
    private final static int         SEARCH_LPNO_ALIAS = 1;
    private final static int         SEARCH_MOBILE = 2;
    private String                   lpnoOrMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car_list);
        setTitles(getString(R.string.search_result));
        mPullContainer = (PullListVeiwContainer)findViewById(R.id.pullContainer);
        mPullContainer.setRefreshDataListener(new RefreshDataListener() {

            @Override
            public void getCurrentPageData(int pageNo) {
                // Page requests go through the same mode checks and pass false as the refresh
                // flag.
                netSearchVehicle(false, pageNo);
            }
        });
        lvSearch = mPullContainer.getListView();
        tvSend = (TextView)findViewById(R.id.tv_send_object);
        tvCancel = (TextView)findViewById(R.id.tv_no);

        searchReses = new ArrayList<VehicleListEntity>();
        shakeSearchListAdapter = new ShakeSearchListAdapter(this, searchReses);
        lvSearch.setAdapter(shakeSearchListAdapter);
        lvSearch.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // Positions are shifted down by one, so position 0 maps to no entry and is
                // ignored.
                int pos = position -1;
                // Tapping the row that is already selected does nothing. Otherwise every "1" is
                // cleared and the tapped entry becomes the only selected one. For example, with A
                // selected, a tap at position 3 gives pos 2, so A turns "0", C turns "1" and C is
                // stored as the choice.
                if(pos >=0 && !searchReses.get(pos).status.equals("1")){
                    for (int i = 0; i < searchReses.size(); i++) {
                        if(searchReses.get(i).status.equals("1")){
                            searchReses.get(i).status = "0";
                        }
                        if(i==pos){
                            searchReses.get(i).status = "1";
                            selectSearchRes = searchReses.get(i);
                        }
                    }
                    shakeSearchListAdapter.notifyDataSetChanged();
                }
            }
        });
        tvSend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v){
                if(selectSearchRes==null){
                    Toast.makeText(SearchCarListActivity.this, R.string.no_send_object, Toast.LENGTH_LONG).show();
                }else {
                    // The launching intent is reused, so the result also carries its original
                    // "flag" and "mobile" extras next to "searchList".
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchList", selectSearchRes);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    SearchCarListActivity.this.finish();
                }
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v){
                SearchCarListActivity.this.finish();
            }
        });
        // A missing flag defaults to 0, which is a plate number search. The term is read from
        // "mobile" in every mode.
        mSearchFlag = getIntent().getIntExtra("flag", 0);
        lpnoOrMobile = getIntent().getStringExtra("mobile");
        netSearchVehicle(false, mPageNo);

    }

    private void netSearchVehicle(boolean isRefresh,int pageNo){
        // The term goes in the first, second or third search argument for plate, mobile or alias
        // respectively. A mobile term must also pass CheckUtil.checkPhone.
        if(mSearchFlag == SEARCH_LPNO){
            if(TextUtils.isEmpty(lpnoOrMobile)){
                Toast.makeText(this, R.string.vehicleIdnotnull, Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressHUD(null, "searchVehicle4xfinder4personal");
            netPost("searchVehicle4xfinder4personal", PackagePostData.navigateTaskMapVehicleListSearch(lpnoOrMobile, null, null,pageNo), NavigateTaskMapVehicle.class,isRefresh);
        }else if(mSearchFlag == SEARCH_MOBILE){
            if(TextUtils.isEmpty(lpnoOrMobile)||!CheckUtil.checkPhone(lpnoOrMobile)){
                Toast.makeText(this, R.string.mobile_error, Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressHUD(null, "searchVehicle4xfinder4personal");
            netPost("searchVehicle4xfinder4personal", PackagePostData.navigateTaskMapVehicleListSearch(null, lpnoOrMobile, null,pageNo), NavigateTaskMapVehicle.class,isRefresh);
        }else if(mSearchFlag == SEARCH_LPNO_ALIAS){
            if(TextUtils.isEmpty(lpnoOrMobile)){
                Toast.makeText(this, R.string.hint_input_navi_vehicle_alias, Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressHUD(null, "searchVehicle4xfinder4personal");
            netPost("searchVehicle4xfinder4personal", PackagePostData.navigateTaskMapVehicleListSearch(null, null, lpnoOrMobile,pageNo), NavigateTaskMapVehicle.class,isRefresh);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage){
        super.uiSuccess(netMessage);
        if("searchVehicle4xfinder4personal".equals(netMessage.threadName)){
            NavigateTaskMapVehicle responseBean = (NavigateTaskMapVehicle)netMessage.responsebean;
            List<VehicleListEntity> searchlist = responseBean.detail.vehicleList;
            // A null or empty list shows a toast and leaves the current list, page count and
            // selection unchanged.
            if(null!=searchlist&&searchlist.size()>0){
                mPullContainer.setPages(responseBean.pages);
                // Each reply replaces the list rather than appending to it, so only the latest
                // page is shown.
                searchReses.clear();
                for (int i = 0; i < searchlist.size(); i++) {
                    VehicleListEntity temp = searchlist.get(i);
                    temp.status = "0";
                    // The first entry is preselected, so Send works without a tap.
                    if(i==0){
                        temp.status = "1";
                        selectSearchRes = temp;
                    }
                    searchReses.add(temp);
                }
                shakeSearchListAdapter.notifyDataSetChanged();
            }else {
                Toast.makeText(this, getString(R.string.no_search_car), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void uiFinish(OFNetMessage  netMessage) {
        // Stops the pull container's refresh indicator before passing on to the base class.
        mPullContainer.onRefreshComplete();
        super.uiFinish(netMessage);
    }
}
