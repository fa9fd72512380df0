/*
 * Decodes camera preview frames into barcode results on the thread whose looper runs this handler.
 * A decode message carries a frame in obj, with its width and height in arg1 and arg2; the handler
 * rotates the luminance plane by 90 degrees, runs a MultiFormatReader with fixed hints, and posts
 * decode_succeeded with the Result, or decode_failed, to the activity's capture handler. The
 * reader, hints and rotation buffer are shared across frames, and messages on one looper are
 * handled one at a time. A quit message stops that looper.
 */
package com.tordalia.merchant.camera.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordalia.merchant.ui.activity.MerchantQrCodeActivity;
import com.tordalia.vdrive.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

final class DecodeHandler extends Handler {
	private final MerchantQrCodeActivity mActivity;
	private final MultiFormatReader mMultiFormatReader;
	private final Map<DecodeHintType, Object> mHints;
	/**
	 * Kept between frames; it grows when a larger frame arrives and never shrinks.
	 */
	private byte[] mRotatedData;

	DecodeHandler(MerchantQrCodeActivity activity) {
		this.mActivity = activity;
		mMultiFormatReader = new MultiFormatReader();
		mHints = new Hashtable<DecodeHintType, Object>();
		// UTF-8 is the text encoding the reader uses for decoded content, and TRY_HARDER makes it
		// spend more time looking for a code.
		mHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
		decodeFormats.add(BarcodeFormat.QR_CODE);
		decodeFormats.add(BarcodeFormat.CODE_39);
		decodeFormats.add(BarcodeFormat.CODE_93);
		decodeFormats.add(BarcodeFormat.CODE_128);
		decodeFormats.add(BarcodeFormat.AZTEC);
		decodeFormats.add(BarcodeFormat.CODABAR);

		decodeFormats.add(BarcodeFormat.DATA_MATRIX);
		decodeFormats.add(BarcodeFormat.MAXICODE);

		decodeFormats.add(BarcodeFormat.EAN_8);
		decodeFormats.add(BarcodeFormat.EAN_13);
		decodeFormats.add(BarcodeFormat.ITF);
		decodeFormats.add(BarcodeFormat.PDF_417);

		decodeFormats.add(BarcodeFormat.RSS_14);
		decodeFormats.add(BarcodeFormat.RSS_EXPANDED);
		decodeFormats.add(BarcodeFormat.UPC_A);
		decodeFormats.add(BarcodeFormat.UPC_E);
		decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);

		// The reader tries only the formats in this list.
		mHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			// Quitting the current thread's looper ends its message loop, so no later decode
			// messages are handled on it.
			Looper looper = Looper.myLooper();
			if (looper != null) {
				looper.quit();
			}
			break;
		}
	}

	/**
	 * Decode the data within the viewfinder rectangle. For efficiency, reuse
	 * the same reader objects from one decode to the next.
	 * 
	 * @param data
	 *            The YUV preview frame.
	 * @param width
	 *            The width of the preview frame.
	 * @param height
	 *            The height of the preview frame.
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;

		// Rotate the preview frame
		if (mRotatedData == null) {
			// Only width*height bytes are needed because only the luminance plane at the start of
			// the frame is used.
			mRotatedData = new byte[width * height];
		} else if (mRotatedData.length < width * height)
		{
			mRotatedData = new byte[width * height];
		}
		// Zeroing matters when data is shorter than width*height: the loop then stops early, and
		// the cells it never writes stay black instead of holding the previous frame.
		Arrays.fill(mRotatedData, (byte) 0x00);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (y * width + x >= data.length) {
					break;
				}
				// Rotates clockwise: pixel (x, y) moves to row x, column height-1-y of an image
				// height pixels wide. With width 4 and height 3, (0,0) goes to index 0*3+3-0-1 =
				// 2, the top-right corner.
				mRotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}

		try {
			// Width and height are swapped to match the rotated buffer, and the crop covers the
			// whole frame with no mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(mRotatedData, height, width, 0,
					0, height, width, false);
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
			rawResult = mMultiFormatReader.decode(binaryBitmap, mHints);
		} catch (ReaderException re) {
			// continue
		} finally {
			// Resetting in finally clears the reader's state after every attempt, whether or not
			// it found a code.
			mMultiFormatReader.reset();
		}

		if (rawResult != null) {
			Message message = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_succeeded, rawResult);
			message.sendToTarget();

		} else {
			// When no code is found, the reply still goes out as decode_failed, with no payload.
			Message message = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_failed);
			message.sendToTarget();
		}

	}

}
