/*
 * Binds a ranked friends list. Each row shows a rank number, the name, the driving behaviour score
 * and a circular avatar. The rank comes from the item's index in the adapter data. The top three
 * rows get a different score badge, and the signed-in user's row is highlighted.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.FriendsBean;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendsListAdapter extends BaseQuickAdapter<FriendsBean.FriendInfo,BaseViewHolder> {
	Context ctx;
	private Context mContext;
	private LayoutInflater inflater;
	private List<FriendsBean.FriendInfo> datas;
	/**
	 * Uses one default avatar for the empty, loading and failed states, and crops the image to a
	 * circle. Memory caching is turned off.
	 */
	public DisplayImageOptions mBrandImgOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).showImageForEmptyUri(R.drawable.cxz_chat_userimg_d)
			.showImageOnLoading(R.drawable.cxz_chat_userimg_d).showImageOnFail(R.drawable.cxz_chat_userimg_d)
			.displayer(new CircleBitmapDisplayer()).build();
	public FriendsListAdapter(Context ctx) {
		super(R.layout.item_friends_list);
		this.ctx=ctx;
	}

	@Override
	protected void convert(BaseViewHolder holder, FriendsBean.FriendInfo item) {
			// indexOf searches the list on each bind and returns the first equal item. With
			// duplicate items, every copy shows the first copy's rank.
			int position = getData().indexOf(item);
			// Index 0 shows "1". An item not found (-1) shows the unknow2 string.
			String number = position == -1 ?ctx.getString(R.string.unknow2) : (position+1) +"";
			holder.setText(R.id.tv_friends_number,number);
			holder.setText(R.id.tv_friends_name, item.userName);
			TextView score = holder.getView(R.id.tv_friends_score);
			score.setText(item.drivingBehaviorScore);
			ImageView img_head = holder.getView(R.id.img_friends_head);
			// Positions 0 to 2 get the highlighted badge. The not-found case (-1) is also below 3,
			// so it gets the highlighted badge too.
			if (position<3)
				score.setBackgroundResource(R.drawable.icon_friend_50_more);
			else
				score.setBackgroundResource(R.drawable.icon_friend_50);
			
			// item.userId must be non-null. It is matched to the stored user id ignoring case.
			if(item.userId.equalsIgnoreCase(MyApplication.getPref().userId)){
				holder.setBackgroundColor(R.id.root_layout,ctx.getResources().getColor(R.color.friends_bg));
			}else{
				holder.setBackgroundColor(R.id.root_layout,ctx.getResources().getColor(R.color.white));
			}
			ImageLoader.getInstance().displayImage(item.userImg,img_head,mBrandImgOptions);
	}

}
