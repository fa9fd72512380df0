/*
 * Lists the messages of one type, given by the "msgType" extra, in pages fetched from the server,
 * and lets the user delete one message by long press or all of them from the title-bar button. A
 * user with no stored id is sent to login instead. Paging runs on three fields: onScroll requests
 * pageNo + 1 only when the last row is visible, more pages remain and getNext is true; uiSuccess
 * takes pageNo and pages from the reply and appends its items; uiFinish sets getNext again. For
 * type 19 the screen also answers PK challenges, from tapped messages or from a "pkData" extra.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MsgListPageBean;
import com.tordalia.app.bean.VehiclePkBean;
import com.tordalia.app.firebase.MyFirebaseMessagingService;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivtiy {

    ListView mListview;
    MessageAdapter mAdapter;

    /**
     * Kept as the raw extra string; it is sent with every list and clear-all request and is the
     * key for the unread count.
     */
    String msgType;
    private int pageNo;
    private int pages;
    /**
     * Starts false and is set true only in uiFinish of a list request, so a scroll-triggered
     * request blocks further ones until its reply has finished.
     */
    private boolean getNext;

    MyFootView mFootView;

    public static final int YAOYAONAVIGATION = 50;

    MyFirebaseMessagingService.PkData pkdata;

    
	private static final String PK_ACCEPT = "1"; // 接受pk 跳转到pk驾驶行为页面
	private static final String PK_REFUESD = "2"; // 拒绝pk

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.messagetypelist);

        // Without a stored user id the screen logs out and returns before any view or listener is
        // set up.
        if (TextUtils.isEmpty(MyApplication.getPref().userId)) {
            logoutLogic();
            return;
        }

        msgType = getIntent().getStringExtra("msgType");

        setRightBtn(R.string.deleteall, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The demo account is told to sign in and cannot clear messages.
                if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                    Toast.makeText(MessageListActivity.this, getString(R.string.Sign_in_now), Toast.LENGTH_LONG).show();
                    return;
                }

                OFAlertDialog ofAlertDialog = new OFAlertDialog(MessageListActivity.this);
                ofAlertDialog.setTitles(R.string.notice);
                ofAlertDialog.setMessage(R.string.isclearmessage);
                ofAlertDialog.setPositiveButton(getString(R.string.define));
                ofAlertDialog.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel));
                ofAlertDialog.setPositiveButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanAllMsg();
                    }
                });
                ofAlertDialog.show();
            }
        });

        mListview = (ListView) findViewById(R.id.listView1);
        mAdapter = new MessageAdapter(this);
        mFootView = new MyFootView(this);
        // The footer is added before setAdapter, as older Android releases require, and is not
        // selectable; it shows loading progress or an end-of-list note.
        mListview.addFooterView(mFootView, null, false);
        mListview.setAdapter(mAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // Only PK messages (type 19) react to a tap: a challenge with a pkId opens the
                // accept or refuse dialog, and a result with PKrecUid opens the PK screen for that
                // id.
                if ("19".equalsIgnoreCase(msgType)) {
                    MsgListPageBean.MsgItem messageBean = mAdapter.getItem(position);
                    if ("1".equalsIgnoreCase(messageBean.isPK) && !TextUtils.isEmpty(messageBean.pkId)) {
                        showPkDialog(messageBean.pkId);
                    } else if ("1".equalsIgnoreCase(messageBean.isPKResult) && !TextUtils.isEmpty(messageBean.PKrecUid)) {//已经pk了。。。让他返回到跟朋友车对比下 。
                    	VehiclePKActivity.gotoVehiclePk(MessageListActivity.this, null, messageBean.PKrecUid);
                    }
                }

            }
        });

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with pages 3 and pageNo 1, reaching the bottom sets pageNo to 2 and
                // requests it; at pageNo 2 the test 2 < 2 fails and paging stops.
                if ((totalItemCount == (firstVisibleItem + visibleItemCount)) && ((pageNo < pages - 1)) && getNext) {
                    getNext = false;
                    pageNo++;
                    getMsgList();
                }

            }
        });

        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Read through the parent's adapter, which is the ListView's wrapper around
                // mAdapter once a footer has been added.
                final MsgListPageBean.MsgItem item = (MsgListPageBean.MsgItem) parent.getAdapter().getItem(position);
                OFAlertDialog ofAlertDialog = new OFAlertDialog(MessageListActivity.this);
                ofAlertDialog.setTitles(R.string.notice);
                ofAlertDialog.setMessage(R.string.deletemessage);
                ofAlertDialog.setPositiveButton(getString(R.string.define));
                ofAlertDialog.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel));
                ofAlertDialog.setPositiveButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item travels with its own request, so each response removes its own item.
                        deleteMsgList(item.recUid, item);
                    }
                });
                ofAlertDialog.show();

                return true;
            }
        });

        initTitle();
    }

    /**
     * Opens the login screen with isBack false, then closes the activities held by ActivityStack.
     */
    private void logoutLogic() {
        Intent activity = new Intent(this, NewLoginActivity.class);

        activity.putExtra("isBack", false);
        startActivity(activity);
        MyApplication application = (MyApplication) getApplication();
        ActivityStack.getActivityManager().finishAllActivity();
    }

    private void initTitle() {

        // Stays 0 when msgType is null or not a number, since parseInt throws
        // NumberFormatException for both.
        int msgTypeInt = 0;
        try {
            msgTypeInt = Integer.parseInt(msgType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setTitles(DNAMessageType.getTypeString(msgTypeInt));

        // Opening a type marks it read: its unread count is zeroed before the overall count is
        // asked for again.
        MyApplication.messageCounts.put(msgType, 0);
        MyApplication.getMessageAllCount();

        // pageNo is 0 here on first open and after onNewIntent, so the reply replaces the list
        // instead of appending.
        getMsgList(); // 获得消息列表数据

        PkLogic(msgTypeInt);   //pk特殊处理
    }

    private void PkLogic(int msgTypeInt) {
        // Acts only when the intent carries pkData: isPK "1" shows the challenge dialog,
        // isPKResult "1" opens the PK screen for recUid, and "2" is left alone.
        if (msgTypeInt == 19) {
            pkdata = (MyFirebaseMessagingService.PkData) getIntent().getSerializableExtra("pkData");
            if (pkdata != null) {
                if ("1".equals(pkdata.isPK)) {
                    showPkDialog(pkdata.pkId);
                } else if ("1".equalsIgnoreCase(pkdata.isPKResult)) {
                	VehiclePKActivity.gotoVehiclePk(this, null, pkdata.recUid);
                } else if ("2".equalsIgnoreCase(pkdata.isPKResult)) {//拒绝或取消pk不处理
                	
                }
            }
        }
    }

    /** pk挑战弹出框 */
    private void showPkDialog(final String pkId) {
        OFAlertDialog dialog = new OFAlertDialog(MessageListActivity.this);
        dialog.setTitles(getString(R.string.notice));
        dialog.setMessage(getString(R.string.challenge_friend));
        // Refusing posts the answer with type PK_REFUESD; accepting sends no request here and
        // hands pkId to VehiclePKActivity instead.
        dialog.setNegativeButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                netPk(pkId, PK_REFUESD);
            }
        });

        dialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	VehiclePKActivity.gotoVehiclePk(MessageListActivity.this,pkId, null);
            }
        });
        dialog.show();
    }

    private void netPk(String id, String type) {
        // Bundles pkId and the answer type as the request's attached object, and shows a progress
        // HUD keyed by the same threadName.
        MyFirebaseMessagingService.PkData data = new MyFirebaseMessagingService.PkData();
        data.pkId = id;
        data.pkType = type;
        showProgressHUD("vehiclePK");
        netPost("vehiclePK", PackagePostData.vehicleBehaviorPK(id, type), VehiclePkBean.class, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls, including the pkData lookup in
        // PkLogic, see the new extras; resetting pageNo makes the next list reply clear the old
        // rows.
        setIntent(intent);
        msgType = getIntent().getStringExtra("msgType");
        pageNo = 0;

        initTitle();
    }

    // 获得消息列表数据
    private void getMsgList() {
        // The footer is removed once a page with items arrives, so it is added back before each
        // fetch to show progress.
        if (mListview.getFooterViewsCount() == 0) {
            mListview.addFooterView(mFootView, null, false);
        }
        mFootView.showGetingProgress();
        netPost("msgListPage", PackagePostData.msgListPage(msgType, pageNo), MsgListPageBean.class);
    }

    private void deleteMsgList(String recUid, MsgListPageBean.MsgItem item) {
        // The request takes a list of ids, so the single id is wrapped in one.
        List<String> recUidList = new ArrayList<String>();
        recUidList.add(recUid);
        netPost("deleteMsgList", PackagePostData.deleteMsgList(recUidList), OFBaseBean.class, item);
    }

    private void cleanAllMsg() {
        netPost("cleanAllMsg", PackagePostData.cleanAllMsg(msgType), OFBaseBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("msgListPage".equals(netMessage.threadName)) {
            MsgListPageBean responsebean = (MsgListPageBean) netMessage.responsebean;
            // pageNo 0 means a first load or a reset from onNewIntent, so the old rows are dropped
            // before appending.
            if (pageNo == 0) {
                mAdapter.getData().clear();
            }
            // Local paging is overwritten by the server's values, which onScroll compares on the
            // next scroll.
            pageNo = responsebean.pageNo;
            pages = responsebean.pages;
            for (MsgListPageBean.MsgItem item : responsebean.detail.msgList) {
                mAdapter.getData().add(item);
            }
            // A page with items hides the footer; an empty one leaves it showing the no-data note.
            if (responsebean.detail.msgList.size() > 0) {
                mListview.removeFooterView(mFootView);
            }else{
            	mFootView.showGetOverText(getString(R.string.no_message_data));
            }
            mAdapter.notifyDataSetChanged();
        } else if ("deleteMsgList".equals(netMessage.threadName)) {
            Toast.makeText(MessageListActivity.this, getString(R.string.delSuss), Toast.LENGTH_SHORT).show();
            mAdapter.removeItem((MsgListPageBean.MsgItem) netMessage.object);
        } else if ("cleanAllMsg".equals(netMessage.threadName)) {
            Toast.makeText(MessageListActivity.this, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
            // The local list is emptied only after the server confirms the clear.
            mAdapter.clear();

        } else if ("vehiclePK".equals(netMessage.threadName)) {
        }
    }


    @Override
    public void uiError(OFNetMessage netMessage) {
        // Result 799 sends the user to login and skips all other error handling.
        if (netMessage.responsebean != null && netMessage.responsebean.result == 799) {
            gotoLogin();
            return;
        }
        if ("msgListPage".equals(netMessage.threadName)) {
            // List errors go to the footer text rather than the base handler; vehiclePK errors are
            // dropped, and every other request falls through to super.
            mFootView.showGetOverText(netMessage.responsebean.resultNote);
        } else if ("vehiclePK".equals(netMessage.threadName)) {
            // do nothing
        } else {
            super.uiError(netMessage);
        }
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        if ("msgListPage".equals(netMessage.threadName)) {
            // Network failures of the list request also end in the footer, while uiFinish still
            // re-arms getNext.
            mFootView.showGetOverText(netMessage.errors);
        }else{
            super.uiFailure(netMessage);
        }

    }

    @Override
    public void uiFinish(OFNetMessage netMessage) {
        super.uiFinish(netMessage);
        if ("msgListPage".equals(netMessage.threadName)) {
            // Re-arms scroll paging after any outcome of a list request.
            getNext = true;
        }
    }

    /**
     * Caches a row's two text views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView detail;
        TextView localtime;
    }

    class MessageAdapter extends BaseAdapter {
        /**
         * Exposed through getData so the activity appends and clears pages directly, then calls
         * notifyDataSetChanged itself.
         */
        ArrayList<MsgListPageBean.MsgItem> data = new ArrayList<MsgListPageBean.MsgItem>();
        LayoutInflater inflater;

        public MessageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public ArrayList<MsgListPageBean.MsgItem> getData() {
            return data;
        }

        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }

        public void removeItem(MsgListPageBean.MsgItem item) {
            // List.remove(Object) drops the first equal element and leaves the list unchanged if
            // the item is already gone.
            data.remove(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public MsgListPageBean.MsgItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids shift when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A null convertView means there is no row to recycle, so one is inflated and its
            // holder stored as the tag; reused rows read the holder back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.messagelistitem, null);
                viewHolder = new ViewHolder();
                viewHolder.detail = (TextView) convertView.findViewById(R.id.txt_detail);
                viewHolder.localtime = (TextView) convertView.findViewById(R.id.localtime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MsgListPageBean.MsgItem msgItem = data.get(position);
            viewHolder.detail.setText(msgItem.msg);
            // Times arrive as "yyyy-MM-dd HH:mm" and are shown as day, short month name, year and
            // time.
            viewHolder.localtime.setText(TimeUtil.parseTime(msgItem.time, "yyyy-MM-dd HH:mm", "dd MMM yyyy, HH:mm"));
            return convertView;
        }
    }
}
