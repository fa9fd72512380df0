/*
 * Shows the saved login accounts read from the local user database and lets the user switch to,
 * add or delete an account. Tapping a row stores it in selectedUserInfo and posts a "signin"
 * request built from its stored credentials. uiSuccess, uiError and uiFailure pick up the reply by
 * matching that same thread name. A long press also sets selectedUserInfo and opens a confirmation
 * dialog. The dialog removes the account from the in-memory list, which the adapter shares, and
 * from the database. The account whose name matches the current preference username is marked in
 * the list, and deleting it forces a new login.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.db.LoginUserInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.Utils;
import com.tordalia.merchant.ui.activity.MerchantMainTabActivity;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import java.util.ArrayList;

public class LogoutActivity extends BaseActivtiy{
	private ListView userList;
	private LoginUserDBHelper dbHelper;
	/**
	 * Loaded once in onCreate and the same list object the adapter holds, so removing from it and
	 * calling notifyDataSetChanged updates the rows.
	 */
	private ArrayList<LoginUserInfo> users;
	private UserListAdapter listAdapter;
	/**
	 * Set by both tap and long press before the request or dialog starts; uiSuccess and the delete
	 * confirmation read it later, so it must still point at the row that started them.
	 */
	private LoginUserInfo selectedUserInfo;
	/**
	 * Created on the first long press and reused afterwards; its positive listener reads
	 * selectedUserInfo at click time, so it acts on the latest long-pressed row.
	 */
	private OFAlertDialog deleteDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout);
		setTitles(getString(R.string.accountmag));
		setRightBtn(R.string.add_count, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding an account clears the shared message counts, opens the login screen with
				// isBack true, then closes this screen.
				MyApplication.messageCounts.clear();
				startLogin(true);
				onBackPressed();
			}
		});
		mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));
		userList = (ListView) findViewById(R.id.userlist);
        dbHelper = new LoginUserDBHelper();
        // The helper is opened only around each database call and closed right after; the delete
        // path reopens it the same way.
        dbHelper.open(this);
        users = dbHelper.getAllUsers();
        dbHelper.close();
        listAdapter = new UserListAdapter(users);
        userList.setAdapter(listAdapter);

        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	selectedUserInfo = (LoginUserInfo) listAdapter.getItem(position);
                String usernames = selectedUserInfo.getUsername();
                String password = selectedUserInfo.getPassword();
                String logintoken=selectedUserInfo.getLogintoken();
                String thirdPlatform=selectedUserInfo.getThirdPlatform();
                String openId=selectedUserInfo.getOpenId();
                String accessToken=selectedUserInfo.getAccessToken();
                String facebookId=selectedUserInfo.getFaceBookId();
                
                showProgressHUD("", "signin");
                String url ="";
                // The "demo" account signs in with only username and password, leaving platform,
                // openId, access token, login token and Facebook id blank; any other account sends
                // all stored fields.
                if(usernames.equals("demo")){
                	url = PackagePostData.appUserSignin(usernames, password, "", "", "","","","");
                }else{
                	url = PackagePostData.appUserSignin(usernames, password, "", thirdPlatform, openId, accessToken,logintoken,facebookId);
                }
                // The "signin" thread name ties this request to the progress HUD and to the
                // matching branches in uiSuccess, uiError and uiFailure.
                netPost("signin", url, SigninBean.class);
            }
        });
        
        userList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	selectedUserInfo = (LoginUserInfo) listAdapter.getItem(position);
				showDeleteDialog();
				// Returning true consumes the long press, so the item click listener does not also
				// start a sign-in.
				return true;
			}
        	
		});
        

	}
	
	public void showDeleteDialog(){
		if (deleteDialog==null) {
			deleteDialog = new OFAlertDialog(this);
			deleteDialog.setMessage(R.string.isdelaccount);
			deleteDialog.setPositiveButtonListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
					users.remove(selectedUserInfo);
					dbHelper.open(LogoutActivity.this);
					dbHelper.deleteUser(selectedUserInfo.getUsername());
					dbHelper.close();
					// Deleting the signed-in account (compared case-insensitively) leaves no
					// current session, so the login screen opens with isBack false and this screen
					// closes; otherwise the list just refreshes.
					if (selectedUserInfo.getUsername().equalsIgnoreCase(MyApplication.getPref().username)) {
						startLogin(false); 
						onBackPressed();
					}else{
						listAdapter.notifyDataSetChanged();
					}
				}
			});
		
		}
		deleteDialog.show();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if(netMessage.threadName.equals("signin")){
			SigninBean signinBean = (SigninBean) netMessage.responsebean;
	    	// Saves the session with the stored username, password and third-party fields of the
	    	// tapped account, but with the login token, Facebook id and units returned by the
	    	// server.
	    	handlerLoginInfo(signinBean, selectedUserInfo.getUsername(), selectedUserInfo.getPassword(), signinBean.detail.loginToken, selectedUserInfo.getThirdPlatform(),selectedUserInfo.getOpenId(),selectedUserInfo.getAccessToken(), signinBean.detail.facebookId, signinBean.detail.speedUnit, signinBean.detail.fuelUnit);
    		listAdapter.notifyDataSetChanged();
    		// Every activity on the stack is finished before the main tab screen starts, with
    		// merchant admins getting the merchant variant, so the app restarts under the new
    		// account.
    		ActivityStack.getActivityManager().finishAllActivity();
    		Intent intent;
			if (Utils.isMerchantAdmin()) {
				intent = new Intent(this,MerchantMainTabActivity.class);
			} else {
				intent = new Intent(this,MainTabActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if(netMessage.threadName.equals("syncPushId")){
			
		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
		if(netMessage.threadName.equals("signin")){
			// A rejected or failed sign-in sends the user to the login screen to enter credentials
			// by hand.
			startActivity(new Intent(this,NewLoginActivity.class));				
		}
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		if(netMessage.threadName.equals("signin")){
			startActivity(new Intent(this,NewLoginActivity.class));
		}
	}
	
	/**
	 * Adapter over the shared account list; setData swaps the list reference without notifying the
	 * view.
	 */
	class UserListAdapter extends BaseAdapter{
		LayoutInflater mInflater;
		ArrayList<LoginUserInfo> list = null;

		public UserListAdapter(ArrayList<LoginUserInfo> list){
			this.list = list;
		    mInflater = LayoutInflater.from(LogoutActivity.this);
		}
		
		public void setData(ArrayList<LoginUserInfo> list){
			this.list = list;
		}
		public int getCount() {
			return list.size();
		}

		public Object getItem(int pos) {
			return list.get(pos);
		}

		public long getItemId( int pos) {
			return pos;
		}

		class ItemViews{
			TextView tv;
			ImageView currentuser_img;
			CheckBox currentuser;
	    }
		
		/**
		 * Reuses recycled rows through the ItemViews tag, and sets both checked state and icon
		 * visibility on every call so a recycled row never keeps the marker of its previous
		 * account.
		 */
		public View getView( int pos, View v, ViewGroup p) {
			ItemViews itemViews;
			if (v == null) {
				v = mInflater.inflate(R.layout.logoutitem, null);
				itemViews = new ItemViews();
				itemViews.tv = (TextView) v.findViewById(R.id.username);
				itemViews.currentuser_img = (ImageView) v.findViewById(R.id.currentuser_img);
				itemViews.currentuser = (CheckBox) v.findViewById(R.id.currentuser);
				v.setTag(itemViews);
			} else {
				itemViews = (ItemViews) v.getTag();
			}
			
			String username = list.get(pos).getUsername();
			itemViews.tv.setText(username);
			
			if (username.equalsIgnoreCase(MyApplication.getPref().username)) {
				itemViews.currentuser.setChecked(true);
				itemViews.currentuser_img.setVisibility(View.VISIBLE);
			}else{
				itemViews.currentuser.setChecked(false);
				itemViews.currentuser_img.setVisibility(View.INVISIBLE);
			}
			return v;
		}
	}
	/**
	 * isBack is passed to the login screen as an extra: true when adding an account, false after
	 * the current account is deleted.
	 */
	private void startLogin(boolean isBack){
		Intent intent =new Intent(this, NewLoginActivity.class);
		intent.putExtra("isBack", isBack);
		startActivity(intent);
	}
}
