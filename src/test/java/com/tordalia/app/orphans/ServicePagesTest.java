/*
 * Checks three service screens against the test server's data: the province-filtered service
 * links, a designated-driver list paged one entry at a time, a dealer's promotions, and a brand's
 * news. Screens are opened through Orphans helpers and rows are tapped by their text. Each web
 * page is then checked through loaded(), which compares the WebView's last URL with the stored URL
 * and returns the page content. That content must hold the body of the matching "news" or
 * "activities" record. The dealer and brand lists must change when another dealer or brand is
 * picked from the list opened by the right-hand search button.
 */
package com.tordalia.app.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.ui.activity.BrandsNewsAcitvity;
import com.tordalia.app.ui.activity.CardriverActivity;
import com.tordalia.app.ui.activity.MarketDetailWebActivity;
import com.tordalia.app.ui.activity.MarketingActivity;
import com.tordalia.app.ui.activity.NewServiceListActivity;
import com.tordalia.app.ui.activity.ServiceDetailWebActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Service links of the user's province, a dealer's promotions and a brand's news, each opening its web page. */
@RunWith(ServerTestRunner.class)
public class ServicePagesTest {

	final AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/**
	 * The stored URLs contain a "{base}" placeholder, and this gives the loopback address at the
	 * port the runner's server listens on.
	 */
	private String base() {
		return "http://127.0.0.1:" + ServerTestRunner.server.port();
	}

	/** The web page the current screen loaded: its address must be the server's url with the language added. */
	private String loaded(String url) throws Exception {
		// The Robolectric shadow records the URL the WebView was asked to load, so the check needs
		// no rendering.
		String loaded = shadowOf((WebView) app.view(R.id.weblayout)).getLastLoadedUrl();
		// The app appends a language query, so only the prefix up to "?lang=" is fixed; for
		// example "{base}/h5/news/a4" must load as the server address plus "/h5/news/a4?lang=".
		assertTrue(loaded, loaded.startsWith(url.replace("{base}", base()) + "?lang="));
		return Orphans.page(loaded);
	}

	@Test
	public void theServiceLinksOfTheUsersProvinceOpenTheirPages() throws Exception {
		Orphans.signIn(app);
		Orphans.open(app, NewServiceListActivity.class, new Intent().putExtra("category", 1).putExtra("titleName", "Services"));
		String screen = app.screen(), province = Orphans.find("users", "userName", "driver01").get("provinceId").getAsString();
		for (JsonElement e : Orphans.data("links")) {
			JsonObject link = e.getAsJsonObject();
			// A link is expected only when its category is "1", the category passed in the intent,
			// and its provinceId is either empty or equal to the signed-in user's province.
			boolean shown = link.get("category").getAsString().equals("1") && (link.get("provinceId").getAsString().isEmpty() || link.get("provinceId").getAsString().equals(province));
			// assertEquals on the boolean checks both directions: every expected link is listed
			// and no other link's name appears.
			assertEquals(screen, shown, screen.contains("text: " + link.get("name").getAsString() + "\n"));
		}
		JsonObject guide = Orphans.find("links", "name", "Beijing parking guide");
		Orphans.tapRow(app, ((PullListVeiwContainer) app.view(R.id.pullContainer)).getListView(), "Beijing parking guide");
		assertTrue(app.follow());
		assertTrue(app.current instanceof ServiceDetailWebActivity);
		assertTrue(app.screen().contains("text: Beijing parking guide\n"));
		String news = Orphans.find("news", "infoId", guide.get("url").getAsString().replaceAll(".*/", "")).get("body").getAsString();
		assertTrue(loaded(guide.get("url").getAsString()).contains(news));
	}

	@Test
	public void theNextPageOfDesignatedDriversShowsTheSecond() {
		// Both server records are changed before sign-in so the screen's first request already
		// sees them; with pageSize 1, "Page 1 of 2" means two entries match.
		ServerTestRunner.server.set("config", "", "", "pageSize", "1");
		ServerTestRunner.server.set("depts", "deptName", "Central Service", "type", "2");
		Orphans.signIn(app);
		Orphans.open(app, CardriverActivity.class, new Intent());
		// The list screen is given a position through the event bus, and settle() then runs the
		// work this triggers before the page counter is read.
		EventBus.getDefault().post(MyLocUpdateEvent.createBy(39.9, 116.4));
		app.settle();
		assertTrue(app.screen(), app.screen().contains("text: Page 1 of 2\n"));
		app.click(R.id.afterbtn);
		assertTrue(app.screen(), app.screen().contains("text: Page 2 of 2\n"));
	}

	@Test
	public void anotherDealersPromotionOpensItsPage() throws Exception {
		Orphans.signIn(app);
		Orphans.open(app, MarketingActivity.class, new Intent());
		JsonObject ours = Orphans.find("activities", "deptId", "d1"), theirs = Orphans.find("activities", "deptId", "d3");
		// Before any change, the dealer header shows Central Service followed by the promotion
		// stored for deptId d1.
		assertTrue(app.screen(), app.screen().contains("text: Central Service\nbutton: Change dealer\ntext: " + ours.get("title").getAsString() + "\n"));
		app.click(R.id.search_rigth_btn);
		Orphans.tapRow(app, (ListView) app.view(R.id.listview), "Pudong Motors");
		String screen = app.screen();
		assertTrue(screen, screen.contains("text: Pudong Motors\nbutton: Change dealer\ntext: " + theirs.get("title").getAsString() + "\n"));
		// After switching to Pudong Motors, the d1 promotion must be gone, not just joined by the
		// d3 one.
		assertFalse(screen, screen.contains(ours.get("title").getAsString()));
		Orphans.tapRow(app, (ListView) app.view(R.id.listview), theirs.get("title").getAsString());
		assertTrue(app.follow());
		assertTrue(app.current instanceof MarketDetailWebActivity);
		assertTrue(loaded("{base}/h5/news/a4").contains(theirs.get("body").getAsString()));
	}

	@Test
	public void theNewsOfOneBrandShow() {
		Orphans.signIn(app);
		Orphans.open(app, BrandsNewsAcitvity.class, new Intent());
		String aurora = Orphans.find("activities", "brandId", "b1").get("title").getAsString(), brava = Orphans.find("activities", "brandId", "b2").get("title").getAsString();
		// Before a brand is chosen, the titles for brands b1 and b2 both show.
		assertTrue(app.screen(), app.screen().contains(aurora) && app.screen().contains(brava));
		app.click(R.id.search_rigth_btn);
		Orphans.tapRow(app, (ListView) app.view(R.id.listview), "Brava");
		assertTrue(app.screen(), app.screen().contains("text: Brava\nbutton: Change brand\ntext: " + brava + "\n"));
		assertFalse(app.screen().contains(aurora));
	}
}
