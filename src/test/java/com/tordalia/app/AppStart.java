package com.tordalia.app;

import com.tordalia.vdrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app from its launcher against the replacement server, follows
 * the screens it opens, prints each one and saves a picture of the last. README gives the command;
 * -Dstart.user / -Dstart.password sign in on the login screen, -Dstart.until names the screen to
 * stop at, -Dstart.picture the picture's file (default target/last-screen.png).
 */
@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String until = System.getProperty("start.until", "");
		String user = System.getProperty("start.user", "");
		System.out.println("Replacement server on http://127.0.0.1:" + ServerTestRunner.server.port());
		AppDriver app = new AppDriver();
		app.launch();
		System.out.print(app.screen());
		while (!app.current.getClass().getSimpleName().equals(until)) {
			if (!app.follow()) {
				if (user.isEmpty() || app.current.findViewById(R.id.et_account) == null) {
					break;
				}
				app.type(R.id.et_account, user);
				app.type(R.id.et_account_pass, System.getProperty("start.password", ""));
				user = "";
				if (!((android.widget.CheckBox) app.view(R.id.cb_agree)).isChecked()) {
					app.click(R.id.cb_agree);
				}
				app.click(R.id.tv_login);
				continue;
			}
			System.out.print(app.screen());
		}
		String file = System.getProperty("start.picture", "target/last-screen.png");
		app.picture(file);
		System.out.println("Picture of the last screen: " + file);
	}
}
