/*
 * Shows a ranking list in a RecyclerView. The layout manager is set when the view is created, the
 * adapter is attached in onViewCreated, and the rank-list request goes out right away. The reply
 * arrives under the thread name "getVehServiceUrlConfig" and replaces the adapter's whole data set
 * with responsebean.detail.list.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.adapter.FriendsListAdapter;
import com.tordalia.app.bean.FriendsBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class DriverScoreListFragment extends BaseFragment{
RecyclerView vListView;
FriendsListAdapter adapter;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_friends_list, container, false);
        vListView=(RecyclerView)view.findViewById(R.id.listview);
        vListView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the request goes out, because uiSuccess writes straight
        // into it.
        adapter = new FriendsListAdapter(getActivity());
        vListView.setAdapter(adapter);
        netPostFriends();
    }
    
    /**
     * Each call shows the progress HUD and requests the full list again; the reply replaces the
     * old rows rather than appending to them.
     */
    public void netPostFriends() {
        showProgressHUD("", "getVehServiceUrlConfig");
        netPost("getVehServiceUrlConfig", PackagePostData.rankList(), FriendsBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        // The thread name is compared ignoring case and must match the name used in
        // netPostFriends.
        if ("getVehServiceUrlConfig".equalsIgnoreCase(netMessage.threadName)) {
            FriendsBean responsebean=(FriendsBean)netMessage.responsebean;
            // Clearing before adding makes a reload replace rows instead of duplicating them;
            // notifyDataSetChanged then redraws every row.
            adapter.getData().clear();
            adapter.getData().addAll(responsebean.detail.list);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
    }
    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
    }
    

}
