/*
 * Shows a paged list of messages, with deletion of one item or of all of them. initTitle asks for
 * page 0. uiSuccess takes pageNo and pages from each response and appends the items. The scroll
 * listener asks for the next page at the bottom, but only after uiFinish has set getNext again, so
 * one page request is in flight at a time. A delete request carries its item as the message
 * object, and the success callback removes that same item. The footer shows loading progress, the
 * no-data text, or the error text.
 */
package com.tordalia.merchant.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.MsgListPageBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantMessageFragment extends BaseFragment {
	String msgType;
	MessageAdapter mAdapter;
	ListView mListview;
	/**
	 * True only between a finished page response and the next page request, so fast scrolling does
	 * not fire repeat loads.
	 */
	private boolean getNext;
	/**
	 * Zero-based page last asked for, then replaced by the page number the server returns.
	 */
	private int pageNo;
	/**
	 * Total page count from the last response; it stays 0 until the first response, so no next
	 * page can load before then.
	 */
	private int pages;
	MyFootView mFootView;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.merchant_fragment_for_message, container, false);
		mListview = (ListView) view.findViewById(R.id.listView1);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitles("Messages");
		mActionBar.getLeftView().setVisibility(View.GONE);
		msgType = "19";
		setRightBtn(R.string.deleteall, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cleanAllMsg();
			}
		});
		mAdapter = new MessageAdapter(getActivity());
		mFootView = new MyFootView(getActivity());
		// Added before setAdapter, which older Android versions require for footers; passing false
		// makes the footer unselectable.
		mListview.addFooterView(mFootView, null, false);
		mListview.setAdapter(mAdapter);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page once the list is scrolled to the bottom
				if (totalItemCount == firstVisibleItem + visibleItemCount) {
					// pageNo is zero-based, so with pages = 3 the pages 0, 1 and 2 load: at pageNo
					// 1 the check 1 < 2 passes and page 2 is asked for, and at pageNo 2 it stops.
					if (pageNo < pages - 1 && getNext) {
						getNext = false;
						pageNo++;
						getMsgList("19");
					}
				}
			}

		});
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The message is captured here so the dialog's positive button deletes exactly
				// this one.
				final MsgListPageBean.MsgItem item = (MsgListPageBean.MsgItem) parent.getAdapter().getItem(position);
				OFAlertDialog dialog = new OFAlertDialog(getActivity());
				dialog.setTitles(R.string.notice);
				dialog.setMessage(R.string.deletemessage);
				dialog.setPositiveButton(getString(R.string.define));
				dialog.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel));
				dialog.setPositiveButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The item travels with its own request, so each response removes its own item.
						deleteMsgList(item.recUid, item);
					}
				});
				dialog.show();
				return true;
			}
		});
		initTitle();
	}

	public void initTitle() {
		// Back to the first page, so that its response clears the list before the pages append.
		// No next page is asked for until that response is in.
		pageNo = 0;
		getNext = false;
		getMsgList("19");
	}

	private void getMsgList(String msgType) {
		// A non-empty page removes the footer, so it is put back before each load to show
		// progress.
		if (mListview.getFooterViewsCount() == 0) {
			mListview.addFooterView(mFootView, null, false);
		}
		mFootView.showGetingProgress();
		netPost("msgListPage", PackagePostData.msgListPage(msgType, pageNo), MsgListPageBean.class);
	}

	private void deleteMsgList(String recUid, MsgListPageBean.MsgItem item) {
		List<String> list = new ArrayList<String>();
		list.add(recUid);
		netPost("deleteMsgList", PackagePostData.deleteMsgList(list), OFBaseBean.class, item);
	}

	private void cleanAllMsg() {
		// Deletes all messages of the field's type; the adapter is emptied only when the server
		// reports success.
		netPost("cleanAllMsg", PackagePostData.cleanAllMsg(msgType), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("msgListPage".equals(msg.threadName)) {
			MsgListPageBean responsebean = (MsgListPageBean) msg.responsebean;
			// The server's page number replaces the local one, so the scroll check compares
			// against what actually loaded.
			pageNo = responsebean.pageNo;
			pages = responsebean.pages;
			// The adapter is cleared only for the first page. Later pages are appended to the
			// messages already shown.
			if (pageNo == 0) {
				mAdapter.getData().clear();
			}
			for (MsgListPageBean.MsgItem item : responsebean.detail.msgList) {
				mAdapter.getData().add(item);
			}
			// With items, the footer is removed; an empty page keeps it and shows the no-data text
			// instead.
			if (responsebean.detail.msgList.size() > 0) {
				mListview.removeFooterView(mFootView);
			} else {
				mFootView.showGetOverText(getString(R.string.no_data));
			}
			mAdapter.notifyDataSetChanged();
		} else if ("deleteMsgList".equals(msg.threadName)) {
			Toast.makeText(getActivity(), getString(R.string.delSuss), Toast.LENGTH_SHORT).show();
			// Removes the item that travelled with this request, so overlapping deletes each
			// remove their own row.
			mAdapter.removeItem((MsgListPageBean.MsgItem) msg.object);
		} else if ("cleanAllMsg".equals(msg.threadName)) {
			Toast.makeText(getActivity(), getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
			mAdapter.clear();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("msgListPage".equals(msg.threadName)) {
			// Only list loads are reported in the footer; errors from the delete calls are not
			// handled here.
			mFootView.showGetOverText(msg.responsebean.resultNote);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if ("msgListPage".equals(msg.threadName)) {
			mFootView.showGetOverText(msg.errors);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if ("msgListPage".equals(msg.threadName)) {
			// Set whether the request succeeded or failed, which re-arms the scroll trigger.
			getNext = true;
		}
	}

	/**
	 * The fragment edits the list from getData directly and must then call notifyDataSetChanged;
	 * clear and removeItem notify by themselves.
	 */
	class MessageAdapter extends BaseAdapter {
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
			// Position is used as the id, so ids move when items are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder holder;
			// Each row is inflated once and then reused, with its ViewHolder kept in the tag so
			// findViewById runs only on inflation.
			if (null == convertview) {
				convertview = inflater.inflate(R.layout.messagelistitem, null);
				holder = new ViewHolder();
				holder.detail = (TextView) convertview.findViewById(R.id.txt_detail);
				holder.localtime = (TextView) convertview.findViewById(R.id.localtime);
				convertview.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
			}
			MsgListPageBean.MsgItem item = data.get(position);
			holder.detail.setText(item.msg);
			holder.localtime.setText(item.time);
			return convertview;
		}

	}

	class ViewHolder {
		TextView detail;
		TextView localtime;
	}

}
