/*
 * A Universal Image Loader displayer. Each loaded bitmap is redrawn into a square of its shorter
 * side through a bitmap shader, filled as a circle, and set on the target.
 */
package com.tordalia.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Shows loaded images cut to a circle (avatars, logos). */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(getRoundedCornerBitmap(bitmap));
	}

	/** The largest centred circle of the bitmap, transparent outside. */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// The shorter side: a 200x120 bitmap gives a 120x120 output.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		// Shifts the source so that its centre lands in the square; for 200x120 the offset is -40
		// on x and 0 on y.
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// A radius of half the size touches all four edges; the corners stay transparent in the
		// ARGB_8888 output.
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
