/*
 * Edits the personal-info screen field by field, then checks the server's users record and the
 * rendered screen together. Nickname and signature share the ModiftyNickNameActivity editor, which
 * is saved through save(). Gender and place are set through dialogs on the info screen itself. The
 * photo test plays the camera app's part and checks that the user record then holds a picture URL.
 */
package com.tordalia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.NumberPicker;

import com.tordalia.app.ui.activity.EditPersonInfoActivity;
import com.tordalia.app.ui.activity.ModiftyNickNameActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;
import com.tordalia.app.ServerTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Settings > Edit personal info: the nickname, signature, gender, place and photo. */
@RunWith(ServerTestRunner.class)
public class ProfileTest {

	final Steps app = new Steps();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void editsTheNicknameSignatureGenderAndPlace() throws Exception {
		app.openSettings("driver01", "123456");
		app.tap("Edit personal info");
		Activity edit = app.open(EditPersonInfoActivity.class);
		assertTrue(app.screen(), app.screen().contains("Nickname\ntext: Lee\n"));

		app.click(R.id.ll_nick_name);
		app.open(ModiftyNickNameActivity.class);
		// A nickname of only whitespace counts as empty and is refused.
		app.type(R.id.new_user_info_edit, " ");
		save();
		assertEquals("The nickname cannot be empty", ShadowToast.getTextOfLatestToast());
		app.type(R.id.new_user_info_edit, "Leo W");
		save();
		app.back(edit);
		app.click(R.id.ll_signature);
		app.open(ModiftyNickNameActivity.class);
		app.type(R.id.new_user_info_edit, "Slow and steady");
		save();
		app.back(edit);
		app.click(R.id.ll_sex);
		app.tap("Female");
		app.click(R.id.ll_place);
		NumberPicker province = Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
		// Index 2 of the first picker in the place dialog must store the location checked below.
		province.setValue(2);
		app.tap("OK");

		JSONObject u = Steps.record("users", "userName", "driver01");
		assertEquals("Leo W", u.getString("nickName"));
		assertEquals("Slow and steady", u.getString("signature"));
		assertEquals("2", u.getString("sex"));
		assertEquals("Guiyang", u.getString("location"));
		// The birthday is not edited here and must keep its seeded value.
		assertEquals("1988-04-12", u.getString("birthday"));
		String s = app.screen();
		assertTrue(s, s.contains("Leo W\ntext: Gender\ntext: Female\ntext: Birthday\ntext: 12 Apr 1988\ntext: Location\ntext: Guiyang\ntext: Signature\ntext: Slow and steady"));
	}

	@Test
	public void takesANewProfilePhoto() throws Exception {
		app.openSettings("driver01", "123456");
		app.tap("Edit personal info");
		app.open(EditPersonInfoActivity.class);
		app.click(R.id.ll_head_icon);
		app.tap("Take a photo");
		Intent camera = shadowOf(app.current).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app saves the photo where the screen asked
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file name is the last segment of the output Uri, so the screen finds the image under
		// its PHOTO_DIR. The image is a 640×480 JPEG at quality 90.
		try (OutputStream out = new FileOutputStream(new File(EditPersonInfoActivity.PHOTO_DIR, photo.getLastPathSegment()))) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Delivers RESULT_OK for the camera intent as if the camera had returned. settle() then
		// lets the pending work run before the record is read.
		shadowOf(app.current).receiveResult(camera, Activity.RESULT_OK, null);
		app.settle();
		String url = Steps.record("users", "userName", "driver01").getString("picURL");
		// The stored URL must point at the local test server's /files path.
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/files/f\\d+\\.png"));
	}

	/**
	 * Works on whichever BaseActivtiy is current: it presses that screen's action bar right button
	 * and lets the resulting work settle.
	 */
	private void save() {
		((BaseActivtiy) app.current).mActionBar.getRightButton().performClick();
		app.settle();
	}
}
