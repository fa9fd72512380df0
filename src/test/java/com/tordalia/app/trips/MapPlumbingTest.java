/*
 * Opens two map screens as driver01 and checks what they draw. For a day's track it checks the
 * shape strings returned by TripsTest.shapes and the camera target of the activity's aMap; for a
 * rescue point it checks the text of its info window. app.pass lets time go by so that delayed map
 * drawing is done before the assertions.
 */
package com.tordalia.app.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.tordalia.app.AppDriver;
import com.tordalia.app.ServerTestRunner;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.PoiSearchResultMapActivity;
import com.tordalia.app.ui.activity.RoadRecodeMapActivity;
import com.tordalia.app.ui.activity.SosPositionListActivity;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

/** The shared map screens: a speed-coloured track framed by the camera, and a POI's info window. */
@RunWith(ServerTestRunner.class)
public class MapPlumbingTest {

	AppDriver app = new AppDriver();

	@After
	public void close() {
		app.close();
	}

	/**
	 * Resolves a colour resource to the int the shape strings contain.
	 */
	int color(int id) {
		return app.app.getResources().getColor(id);
	}

	@Test
	public void theWholeDaysTrackIsColouredBySpeedAndFramed() throws Exception {
		app.signIn("driver01", "123456");
		app.click(R.id.ll_trips);
		app.followUntil(CarHistoryListActivity.class);
		app.click(R.id.ll_headview);
		app.followUntil(RoadRecodeMapActivity.class);
		app.pass(500);
		assertTrue(app.screen(), app.screen().contains("text: 8.6\ntext: KM\n"));
		// The first four shapes are the track's lines in drawing order, each in its own legend
		// colour.
		List<String> map = TripsTest.shapes(app);
		assertEquals(Arrays.asList("line " + color(R.color.loc_legend_65), "line " + color(R.color.loc_legend_70), "line " + color(R.color.loc_legend_90),
				"line " + color(R.color.loc_legend_80)), map.subList(0, 4));
		assertTrue(map.toString(), map.contains("start lat/lng: (39.9042,116.4074)") && map.contains("end lat/lng: (39.931,116.47)"));
		LatLng centre = ((BaseAMapActivity) app.current).aMap.getCameraPosition().target;
		// The camera centres on the midpoint of start and end: (39.9042 + 39.931) / 2 = 39.9176
		// and (116.4074 + 116.47) / 2 = 116.4387.
		assertEquals(39.9176, centre.latitude, 0.0001);
		assertEquals(116.4387, centre.longitude, 0.0001);
	}

	@Test
	public void aPoiOnTheMapShowsItsInfoWindow() {
		app.signIn("driver01", "123456");
		app.click(R.id.actionbar_left_btn);
		app.followUntil(SosPositionListActivity.class);
		ListView list = ((PullListVeiwContainer) app.view(R.id.pullContainer)).getListView();
		// the 2nd rescue point: row 0 is the list's refresh header
		shadowOf(list).performItemClick(2);
		app.settle();
		app.followUntil(PoiSearchResultMapActivity.class);
		// A longer wait than for the track, before the info window's text is read.
		app.pass(1500);
		assertTrue(app.screen(), app.screen().contains("text: City Tow 24\ntext: 010-5550888\ntext: Address: 50 Xizhimen St\n"));
	}
}
