/*
 * Tests the Select Data window and the load paths of MainMeso. Each test starts MainMeso against
 * the local observation server through MesoFixture, and waits for the loader threads before
 * checking data_text, the loaded list and the two readouts. The load helper works the window's
 * Choices the way a user does, then presses Load/Replace data. The server-down test points the
 * code base at a port where nothing listens. The history test clicks a station's pixel and polls
 * for the frame that opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;

import map.ZoomCanvas;

/** Select Data, dated loads, the no-data and server-down paths, and a station's history. */
public class LoadTest {

	MainMeso mm;

	/** Picks item in a Choice as the user does. */
	void choose(Choice ch, String item) {
		// Choice.select does not fire item listeners by itself, so the matching item event is
		// dispatched next to reach the window's handler.
		ch.select(item);
		MesoFixture.select(ch, item, true);
	}

	/** Sets the date and hours in Select Data, and presses Load/Replace data. */
	void load(String hour, String hours) throws Exception {
		LoadFrame lf = mm.loadFrame;
		choose(lf.start_year_ch, "2010");
		choose(lf.start_month_name_ch, "Jul");
		choose(lf.start_mday_ch, "15");
		choose(lf.start_hour_ch, hour);
		// The chosen date and hours are only what gets loaded while the latest box is clear, so a
		// test that checks it must not call load again afterwards.
		assertFalse(lf.latest_cb.getState());
		lf.n_hrs_tf.setText(hours);
		// The click is a press and release at (2, 2); waitLoads then joins each MesoLoader thread
		// for at most 10 s.
		MesoFixture.click(lf.replace_data_btn, 2, 2);
		MesoFixture.waitLoads();
	}

	@Test
	public void selectDataLoadsAChosenTimeThenTheLatest() throws Exception {
		mm = MesoFixture.start("networks=METAR,RAWS,CWOP");
		MesoFixture.click(mm.load_btn, 2, 2);
		assertTrue(mm.loadFrame.isShowing());
		// the preset year, two hours ago, is selected, whatever year it is
		assertEquals("" + mm.loadFrame.start_year, mm.loadFrame.start_year_ch.getSelectedItem());

		load("15", "3");
		// Compared as seconds since 1970, so only the instant counts.
		assertEquals(new lib.UTCDate(2010, "Jul", 15, 15, 0, 0).get1970Secs(), mm.endDate.get1970Secs());
		assertEquals(3, mm.n_hours);
		// The window is the 3 hours ending at 1500, yet the text gives 1500 to 1500. The text
		// spans the obs actually loaded, which here all fall at 1500.
		assertEquals("15 Jul 2010 1500 to 15 Jul 2010 1500 UTC, 12 obs ", mm.data_text);

		// With the latest box checked, the load ends at the newest data, which is 1700.
		mm.loadFrame.latest_cb.setState(true);
		MesoFixture.click(mm.loadFrame.replace_data_btn, 2, 2);
		MesoFixture.waitLoads();
		assertTrue(mm.get_latest);
		assertTrue(mm.data_text.startsWith("15 Jul 2010 1700 to 15 Jul 2010 1700 UTC, 12 obs"));

		MesoFixture.click(mm.loadFrame.cancel_btn, 2, 2);
		assertFalse(mm.loadFrame.isShowing());
	}

	@Test
	public void aTimeWithNoDataOrNoHoursLoadsNothing() throws Exception {
		mm = MesoFixture.start("networks=METAR,RAWS,CWOP");
		// No observation falls in the two hours up to 0300 on 15 Jul, so nothing is loaded and the
		// list stays empty.
		load("3", "2");
		assertEquals("No data available for this time.", mm.data_text);
		assertEquals(0, mm.loadedList.getItemCount());
		assertTrue(mm.source_readout.getText().startsWith("No data available for this time. (0 in range"));

		// The non-numeric hours field is read as 0 hours, and a zero-hour window loads nothing.
		load("15", "two");
		assertEquals(0, mm.n_hours);
		assertEquals("No data available for this time.", mm.data_text);
	}

	@Test
	public void aStoppedServerEndsTheLoadWithNoObs() throws Exception {
		mm = MesoFixture.start("networks=METAR,RAWS,CWOP");
		int port;
		// Binding port 0 gets a free port. Closing the socket before use leaves nothing listening
		// there, so every network's request fails to connect.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		MainMeso.code_base = new URL("http://localhost:" + port + "/");
		// The button is pressed without the window being shown, and this still starts a load.
		MesoFixture.click(mm.loadFrame.replace_data_btn, 2, 2);
		MesoFixture.waitLoads();
		assertEquals("No data available for this time.", mm.data_text);
		assertEquals(0, mm.loadedList.getItemCount());
		// With every connection refused, the status ends with zero obs and all three requested
		// networks listed as missing.
		assertTrue(mm.status_readout.getText().endsWith("0 obs loaded in 0.0 seconds\nMissing networks: METAR RAWS CWOP "));
	}

	@Test
	public void clickingAStationShowsItsHistoryUntilClosed() throws Exception {
		mm = MesoFixture.start("networks=METAR,RAWS,CWOP");
		// The canvas is component 0 because ZoomPanel adds it first, in the centre.
		ZoomCanvas c = (ZoomCanvas) mm.zp.getComponent(0);
		Ob ob = Station.get(4).latest_ob;
		Point p = new Point();
		// geoToPixel maps KATL's lon/lat to its canvas pixel, so the click lands on the station.
		c.geoToPixel(ob.lon, ob.lat, p);
		MesoFixture.click(c, p.x, p.y);

		Frame history = null;
		// The history frame opens asynchronously. The loop polls up to 100 times at 50 ms, about 5
		// s, for a showing frame titled KATL. If none appears, history stays null and the test
		// fails on the next line.
		for (int i=0; i<100 && history == null; i++) {
			Thread.sleep(50);
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f.getTitle().equals("KATL"))
					history = f;
		}
		String text = ((TextArea) history.getComponent(0)).getText();
		String[] lines = text.split("\n");
		assertEquals(Station.get(4).toString(), lines[0]);
		assertTrue(lines[1].startsWith("time    slp"));
		assertEquals(3 + 6, lines.length);
		assertTrue(lines[3].startsWith("1200 "));
		assertTrue(lines[8].startsWith("1700 ") && lines[8].contains("0.120\" RA BKN/40"));

		MesoFixture.click(mm.close_history_btn, 2, 2);
		// The close button disposes the frame, so it is no longer displayable, not just hidden.
		assertFalse(history.isDisplayable());
	}
}
