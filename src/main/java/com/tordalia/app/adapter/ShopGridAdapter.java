/*
 * Shows one page of a goods-type grid. The full type list is shared across pages, and each adapter
 * instance covers a fixed window of eight entries chosen by its 1-based page index. Every page
 * except the last reports eight cells, and the last reports whatever remains. getItem maps a cell
 * position to its offset in the list, and getView loads the type image and name into a recycled
 * cell.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.GetGoodsTypeListBean.Type;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = ImageLoaderFactory.getImageOptions(R.drawable.imagedefault, R.drawable.imagedefault);
	List<Type> typeList;
	/**
	 * 1-based page number; total is the number of the last page.
	 */
	int index;//位置
	int total;
	
	public ShopGridAdapter(Context context,int index,List<Type> typeList,int total) {
		super();
		this.context = context;
		inflater =LayoutInflater.from(context);
		this.index=index;
		this.typeList=typeList;
		this.total=total;
	}

	@Override
	public int getCount() {
		if(index !=total){
			return 8;
		}else{
			// Example: with 20 types and total 3, page 3 gives 20 - 2*8 = 4 cells.
			return typeList.size()-(index-1)*8;
		}
	}

	@Override
	public Type getItem(int arg0) {
		// The page offset is (index-1)*8, so cell 1 on page 2 reads typeList entry 9.
		return typeList.get(arg0+(index-1)*8);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	class ViewHolder {
		ImageView img;
        TextView name;
    }
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_for_shop, null);
			holder.img=(ImageView) convertView.findViewById(R.id.type_img);
			holder.name=(TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Type type=getItem(position);
		DisplayMetrics outMetrics = new DisplayMetrics();
		
		imageLoader.getInstance().displayImage(type.imgUrl, holder.img,options);
		holder.name.setText(type.name);
		return convertView;
	}
	
	
}
