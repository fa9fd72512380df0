/*
 * Drives the in-app update flow end to end against the test server: newVersion seeds the server's
 * update config, each test launches the app and checks which prompt shows, and the helpers pull
 * out the intents the app starts. installer() accepts the install-permission detour when it comes
 * up and returns the install intent. nextDownload() returns the started download-service intent,
 * which the test then runs by hand through Robolectric. onWifi() makes the app see a connected
 * Wi-Fi network, which the quiet-download tests set before launch.
 */
package com.tordalia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.service.UpdateAPKService;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.ShowUpdateApkActivity;
import com.tordalia.oxygen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** A newer version on the server: the app offers it, downloads it and hands it to the installer. */
@RunWith(ServerTestRunner.class)
public class UpdateTest {

	private final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/**
	 * Publishes version 1.2.0 in the server config; isForce 1 gives the "required" prompt in these
	 * tests, 0 the optional "available" one.
	 */
	static void newVersion(int isForce) {
		ServerTestRunner.server.set("config", "", "", "update.version", "1.2.0");
		ServerTestRunner.server.set("config", "", "", "update.isForce", String.valueOf(isForce));
	}

	/** The installer's intent (after allowing installs from this app when asked). */
	Intent installer() {
		// Reads the next activity the app asked to start; if the app first asks for the
		// unknown-sources setting, the grant and a RESULT_OK are fed back to the current screen so
		// it goes on to start the installer.
		Intent next = shadowOf(app.app).getNextStartedActivity();
		if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction())) {
			shadowOf(app.app.getPackageManager()).setCanRequestPackageInstalls(true);
			shadowOf(app.current).receiveResult(next, Activity.RESULT_OK, null);
			next = shadowOf(app.app).getNextStartedActivity();
		}
		// Whatever path was taken, the final intent must carry the APK MIME type.
		assertEquals("application/vnd.android.package-archive", next.getType());
		return next;
	}

	@Test
	public void anOptionalUpdateCanWait() {
		newVersion(0);
		app.launch();
		assertTrue(app.screen(), app.screen().contains("A new version is available"));
		// button2 on the optional prompt declines, and startup must still reach the login screen.
		app.click(R.id.button2);
		assertEquals(NewLoginActivity.class, app.followUntil(NewLoginActivity.class).getClass());
	}

	@Test
	public void aForcedUpdateDownloadsAndInstalls() throws Exception {
		newVersion(1);
		app.launch();
		assertTrue(app.screen(), app.screen().contains("A new version is required"));
		app.click(R.id.button1);
		installer();
		// The downloaded file lands under the external cache in download/updata.apk; its bytes are
		// compared with the package body the test server serves.
		File apk = new File(app.app.getExternalCacheDir(), "download/updata.apk");
		assertEquals("vdrive update package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void aFailedDownloadIsRetriedThreeTimesThenOffered() {
		newVersion(0);
		// Points the update file at a path the server does not serve, so every download attempt
		// fails.
		ServerTestRunner.server.set("config", "", "", "update.filePath", "{base}/files/gone.apk");
		onWifi();
		app.launch();
		// Four passes: the first download plus three retries. Each pass needs a newly started
		// download intent, so nextDownload() throws if the app stops retrying early.
		for (int i = 0; i < 4; i++) {
			Intent download = nextDownload();
			Robolectric.buildIntentService(UpdateAPKService.class, download).create().handleIntent();
			app.settle();
		}
		assertEquals(ShowUpdateApkActivity.class, app.followUntil(ShowUpdateApkActivity.class).getClass());
		// Focus is handed to the screen by hand before its text is read.
		app.current.onWindowFocusChanged(true);
		assertTrue(app.screen(), app.screen().contains("A new version is available"));
	}

	/** The download the app started (other services, such as the address lookup, are passed over). */
	Intent nextDownload() {
		// Drains started services in order; non-download intents are consumed and dropped on the
		// way.
		for (Intent i; (i = shadowOf(app.app).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(UpdateAPKService.class.getName())) {
				return i;
			}
		}
		throw new AssertionError("no download started");
	}

	void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
	}

	@Test
	public void aForcedUpdateWhoseDownloadsFailedStaysRequired() {
		newVersion(1);
		// Seeds the app's download-count preference at 3 before launch, so this forced launch
		// starts from an already exhausted count.
		app.app.getSharedPreferences("download_new_apk", Context.MODE_PRIVATE).edit().putInt("download_time", 3).commit();
		onWifi();
		app.launch();
		assertTrue(app.screen(), app.screen().contains("A new version is required"));
	}

	@Test
	public void onWifiTheUpdateDownloadsQuietlyAndInstallsAfterTheNextStart() {
		newVersion(0);
		onWifi();
		app.launch();
		// The download intent is captured at launch, before the app reaches the login screen; the
		// service runs only afterwards.
		Intent download = nextDownload();
		assertEquals(NewLoginActivity.class, app.followUntil(NewLoginActivity.class).getClass());
		Robolectric.buildIntentService(UpdateAPKService.class, download).create().handleIntent();
		app.follow();
		assertTrue(app.current instanceof ShowUpdateApkActivity);
		app.current.onWindowFocusChanged(true);
		assertTrue(app.screen(), app.screen().contains("Update now"));
		// button2 puts off the install; the relaunch below must then offer the already downloaded
		// file.
		app.click(R.id.button2);

		app.launch();
		assertTrue(app.screen(), app.screen().contains("A new version is available"));
		app.click(R.id.button1);
		assertEquals(NewLoginActivity.class, app.followUntil(NewLoginActivity.class).getClass());
		// The intent handed to the installer must point at the downloaded updata.apk.
		assertTrue(installer().getData().toString().endsWith("updata.apk"));
	}
}
