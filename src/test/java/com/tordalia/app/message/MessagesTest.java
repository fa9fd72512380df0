package com.tordalia.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.fragment.MainHomeFragment;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.StubServer;

/** Messages by type, their lists, the push switches and push notifications, from the app's start. */
@RunWith(ServerTestRunner.class)
public class MessagesTest {

	private AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	@Test
	public void messageTypesShowUnreadCountsAndAllCanBeMarkedReadOrUnread() {
		signIn(app, "driver01", "123456");
		assertEquals("5", ((TextView) in(app, MainHomeFragment.class).findViewById(R.id.tv_message_count)).getText().toString());
		openTypes(app);
		String s = app.screen();
		assertTrue(s, s.contains("Ignition alert\ntext: 1\n") && s.contains("Fault alert\ntext: 1\ntext: Collision alert\ntext: Maintenance reminder\ntext: Speeding alert\ntext: 1\n"));

		app.click(R.id.actionbar_refresh_btn);
		assertTrue(app.screen(), app.screen().contains("Mark all as unread?"));
		app.click(R.id.button1);
		assertTrue(app.screen(), app.screen().contains("Maintenance reminder\ntext: 1\n"));
		assertEquals(0, count(server().data("messages"), "\"userId\":\"u1\"", "\"read\":1"));

		app.click(R.id.actionbar_right_ibtn);
		app.click(R.id.button1);
		assertTrue(app.screen(), app.screen().contains("Ignition alert\ntext: Vehicle alerts\ntext: Fault alert\ntext: Collision alert\ntext: Maintenance reminder\ntext: Speeding alert\ntext: Tow alert"));
		assertEquals(0, count(server().data("messages"), "\"userId\":\"u1\"", "\"read\":0"));
	}

	@Test
	public void aTypeListsItsMessagesWhichCanBeDeletedOneByOneOrCleared() {
		signIn(app, "driver01", "123456");
		Activity types = openTypes(app);
		openType(app, "Speeding alert");
		String s = app.screen();
		assertTrue(s, s.startsWith("== MessageListActivity\ntext: Speeding alert\nbutton: Clear all\ntext: BJ-A1234 drove 61 km/h over the 60 km/h zone limit\ntext: "));
		assertEquals(1, count(server().data("messages"), "\"recUid\":\"g3\"", "\"read\":1"));

		ListView list = app.view(R.id.listView1);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertTrue(app.screen(), app.screen().contains("Delete this message?"));
		app.click(R.id.button1);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen(), !app.screen().contains("61 km/h"));
		assertEquals(0, count(server().data("messages"), "\"recUid\":\"g3\""));

		app.current = types;
		openType(app, "Fault alert");
		app.click(R.id.actionbar_rigth_btn);
		assertTrue(app.screen(), app.screen().contains("Clear all messages?"));
		app.click(R.id.button1);
		assertEquals("All cleared", ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen(), !app.screen().contains("P0562"));
		assertEquals(0, count(server().data("messages"), "\"userId\":\"u1\"", "\"msgType\":\"1\""));
	}

	@Test
	public void theGuestMayNotClearMessages() {
		signIn(app, "demo", "000000");
		openTypes(app);
		openType(app, "Ignition alert");
		app.click(R.id.actionbar_rigth_btn);
		assertEquals(app.app.getString(R.string.Sign_in_now), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(server().data("messages"), "\"userId\":\"u3\""));
	}

	/** Opens the message types from the home bell. */
	static Activity openTypes(AppDriver app) {
		in(app, MainHomeFragment.class).findViewById(R.id.actionbar_right_ibtn).performClick();
		app.settle();
		assertEquals(MessageTypeActivity.class, app.followUntil(MessageTypeActivity.class).getClass());
		return app.current;
	}

	/** Opens the list of the named type from the message types. */
	static void openType(AppDriver app, String name) {
		ListView types = ((StickyListHeadersListView) app.view(R.id.stickylistview)).getWrappedList();
		for (int i = 0; i < types.getCount(); i++) {
			if (name.equals(app.app.getString(((DNAMessageType) types.getItemAtPosition(i)).getStringId()))) {
				types.performItemClick(types.getChildAt(i), i, i);
			}
		}
		app.settle();
		assertEquals(MessageListActivity.class, app.followUntil(MessageListActivity.class).getClass());
	}

	static void signIn(AppDriver app, String user, String password) {
		app.launch();
		app.followUntil(null);
		app.type(R.id.et_account, user);
		app.type(R.id.et_account_pass, password);
		app.click(R.id.cb_agree);
		app.click(R.id.tv_login);
		app.followUntil(MainTabActivity.class);
	}

	/** The view of the shown fragment of the given class. */
	static View in(AppDriver app, Class<?> type) {
		for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("No " + type.getSimpleName());
	}

	static StubServer server() {
		return ServerTestRunner.server;
	}

	/** How many records of the JSON array text hold all the given parts. */
	static int count(String records, String... parts) {
		int n = 0;
		for (String r : records.split("\\},\\{")) {
			boolean all = true;
			for (String p : parts) {
				all &= r.contains(p);
			}
			n += all ? 1 : 0;
		}
		return n;
	}
}
