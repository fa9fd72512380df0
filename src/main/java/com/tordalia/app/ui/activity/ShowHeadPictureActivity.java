/*
 * Displays one picture on its own screen: onCreate reads the "imageurl" extra and initView loads
 * it into the image view through the shared ImageLoader.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ShowHeadPictureActivity extends BaseActivtiy{
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView image;
	private DisplayImageOptions options;
	String imageurl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_picture);
		setTitles(R.string.head_picture);
		if(getIntent()!=null){
			imageurl= getIntent().getStringExtra("imageurl");
		}
		initView();
	}
	
	private void initView() {
		image =  (ImageView)findViewById(R.id.image);
		// The view is reset before each load and the image is cached on disk only. It is decoded
		// with integer subsampling into RGB_565, two bytes per pixel, and fades in over 300 ms. An
		// empty URI shows the default user image.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.cxz_chat_userimg_d).resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		
		
		imageLoader.displayImage(imageurl, image,options);
	}

}
