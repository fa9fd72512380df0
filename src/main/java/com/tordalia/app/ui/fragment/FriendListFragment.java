/*
 * Shows the user's friend list, fetched from the server with a stored Facebook token, and lets the
 * user send a PK request to a friend's car. initData picks the screen: with both a stored token
 * and a saved facebookId it shows the list and posts a friend-list request; otherwise it shows the
 * Facebook login layout and registers a login callback. A login result either refreshes the stored
 * token, asks the server to bind the account, or logs out when a different account was used; the
 * refresh path and a successful bind both run initData again. Replies are routed by thread name in
 * uiSuccess and uiError.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.FriendsListAdapter;
import com.tordalia.app.bean.FriendsBean;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.FacebookUtil;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

public class FriendListFragment extends BaseFragment {

    RecyclerView vListView;
    FriendsListAdapter adapter;
    View vLoginFbLayout;
    LoginButton vFbBtn;
    /**
     * Created only in initFb, so it stays null while the friend list is shown.
     */
    CallbackManager callbackManager;
    /**
     * Starts as STATUS_UNBIND, becomes STATUS_BIND if an account is already bound when the view is
     * created, and STATUS_REMOVE after result 190; the login callback reads it.
     */
    int bindStatus=FbBindFragment.STATUS_UNBIND;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends_list, container, false);
        vListView = (RecyclerView) view.findViewById(R.id.listview);
        vListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        vLoginFbLayout = view.findViewById(R.id.connect_fb_layout);
        vFbBtn = (LoginButton) view.findViewById(R.id.facebook_login_button);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Facebook SDK so the login callback registered in initFb
        // fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FriendsListAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                FriendsBean.FriendInfo friend = FriendListFragment.this.adapter.getData().get(position);
                CarInfo defaultCar = MyApplication.getDefaultCar();
                // Checks run in order: a missing or unbound default car, then picking oneself,
                // each show a toast and stop before the confirmation dialog.
                if(defaultCar == null || !defaultCar.isBinded()){
                    showToast(getString(R.string.pk_bind_car));
                    return;
                }

                // Case-insensitive compare, so IDs that differ only by case count as the same
                // user.
                if(MyApplication.getPref().userId.equalsIgnoreCase(friend.userId)){
                    showToast(getString(R.string.cannot_pk));
                    return;
                }

                choisePk(friend);
            }
        });
        vListView.setAdapter(adapter);

        if(FacebookUtil.isBindFb()){
            bindStatus=FbBindFragment.STATUS_BIND;
        }
        initData();
    }

    private void choisePk(final FriendsBean.FriendInfo friend) {
        OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setTitles(getString(R.string.remind));
        dialog.setMessage(getString(R.string.pk_friends));

        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = MyApplication.getPref().userId;
                CarInfo defaultCar = MyApplication.getDefaultCar();
                // The default car is read again on confirm, and the request goes out only when it
                // exists and the friend has both a user ID and a car ID; otherwise confirming does
                // nothing.
                if(defaultCar != null && !TextUtils.isEmpty(friend.userId) && !TextUtils.isEmpty(friend.objId)){
                    netPk(userId,defaultCar.objId,friend.userId,friend.objId);
                }
            }
        });
        dialog.show();
    }

    public void netPk(String userId,String carId,String friendId,String friendCarId) {
        // applyRefund is the thread name uiSuccess matches to show the request-sent toast, so both
        // must stay in step.
        showProgressHUD("", "applyRefund");
        netPost("applyRefund", PackagePostData.createPKLog(userId,carId,friendId,friendCarId), OFBaseBean.class);
    }

    public void netPostFriends(String faceBookToken) {
        // getVehServiceUrlConfig is the key uiSuccess and uiError use to recognise the friend-list
        // reply.
        showProgressHUD("", "getVehServiceUrlConfig");
        netPost("getVehServiceUrlConfig", PackagePostData.friendList(faceBookToken), FriendsBean.class);
    }


    private void initData(){
        // The token comes from the local user database for the current username; friends are
        // fetched only when both it and a saved facebookId exist.
        String faceBookToken = LoginUserDBHelper.queryFbToken(getActivity(), MyApplication.getPref().username);
        if(!TextUtils.isEmpty(faceBookToken) && !TextUtils.isEmpty(MyApplication.getPref().facebookId)){
            vListView.setVisibility(View.VISIBLE);
            vLoginFbLayout.setVisibility(View.GONE);
            netPostFriends(faceBookToken);
        }else {
            vListView.setVisibility(View.GONE);
            vLoginFbLayout.setVisibility(View.VISIBLE);
            initFb();
        }
    }

    private void initFb() {
        // fb button

        callbackManager = CallbackManager.Factory.create();
        vFbBtn.setReadPermissions(FacebookUtil.FB_PERMISSIONS);
        // If using in a fragment
        vFbBtn.setFragment(this);

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        String accessToken = loginResult.getAccessToken().getToken();
                        String facebookUserId = loginResult.getAccessToken().getUserId();
                        // Case one: an account was already bound and the same Facebook user logged
                        // in again, so only the local token is refreshed before reloading.
                        if (bindStatus == FbBindFragment.STATUS_BIND && facebookUserId.equalsIgnoreCase(MyApplication.getPref().facebookId)) {
                            LoginUserDBHelper.setFbIntoDataBase(getActivity(), facebookUserId, accessToken, MyApplication.getPref().username);
                            initData();
                        } else if (!FacebookUtil.isBindFb()) {
                            bindFbBook(facebookUserId, accessToken);
                        } else if (!facebookUserId.equalsIgnoreCase(MyApplication.getPref().facebookId)) {
                            showToast(getString(R.string.change_fb_account));
                            Profile profile = Profile.getCurrentProfile();
                            if (profile != null && !TextUtils.isEmpty(profile.getLinkUri().toString())) {
                                String fbUrl = profile.getLinkUri().toString();
                                Intent faceBookIntent = FacebookUtil.newFacebookIntent(getActivity(), fbUrl);
                                startActivity(faceBookIntent);
                            }
                            FacebookUtil.logout();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void bindFbBook(String facebookUserId, String accessToken) {
        netPost("bindingThirdAccount", PackagePostData.bindFacebook(MyApplication.getPref().userId, facebookUserId, accessToken),
                OFBaseBean.class, facebookUserId);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("getVehServiceUrlConfig".equalsIgnoreCase(msg.threadName)) {
            vListView.setVisibility(View.VISIBLE);
            vLoginFbLayout.setVisibility(View.GONE);

            FriendsBean bean = (FriendsBean) msg.responsebean;
            // An empty reply keeps the old rows, so the list is replaced only when new data
            // arrives.
            if (!bean.detail.list.isEmpty()) {
                adapter.getData().clear();
                adapter.getData().addAll(bean.detail.list);
            }
            adapter.notifyDataSetChanged();
        }else if("applyRefund".equals(msg.threadName)){
            showToast(getString(R.string.sendpk_request));
        }else if ("bindingThirdAccount".equals(msg.threadName)) {
            // Saves the bound ID to the user preferences and the token to the local database
            // before initData decides again which layout to show.
            SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(getContext()).edit();
            editor.putString("facebookId", (String) (msg.object));
            editor.commit();

            LoginUserDBHelper.setFbIntoDataBase(getActivity(), FacebookUtil.getFbUserId(), FacebookUtil.getAccessToken(), MyApplication.getPref().username);
            initData();
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        if("getVehServiceUrlConfig".equalsIgnoreCase(msg.threadName)) {
            // Result 190 on the friend-list call clears the stored Facebook data, marks the status
            // removed and reloads; the early return skips the base error handling.
            if (msg.responsebean != null && msg.responsebean.result == 190) {
                FacebookUtil.clearFbdata(getActivity());
                bindStatus=FbBindFragment.STATUS_REMOVE;
                initData();
                return;
            }
        }else if ("bindingThirdAccount".equals(msg.threadName)) {
            // A failed bind logs out of Facebook, so the unbound session is not kept.
            FacebookUtil.logout();
        }

        // Every other error, and a failed bind after its logout, reaches the base handler.
        super.uiError(msg);
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
    }
}
