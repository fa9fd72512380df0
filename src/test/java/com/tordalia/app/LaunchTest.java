package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The app starts from its launcher with its Application class and shows its first screens. */
@RunWith(ServerTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsTheSplashThenTheLoginScreenWithoutASavedAccount() {
		AppDriver app = new AppDriver();
		assertTrue(app.app instanceof MyApplication);
		app.launch();
		assertTrue(app.current instanceof SplashActivity);
		assertTrue(app.screen(), app.screen().contains("V 1.1.5"));
		assertEquals(NewLoginActivity.class, app.followUntil(NewLoginActivity.class).getClass());
	}
}
