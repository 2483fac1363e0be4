/*
 * Starts MainMeso with every map and display parameter set, and checks what start-up loaded and
 * read. SNOTEL is requested but gives no obs, so it appears under missing networks, not in the
 * three-item loaded list. debug and color_coding=wind set the debug flag and check the wind
 * button.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

import lib.Debug;
import map.ZoomCanvas;

/** Starting the applet in its host against the server stand-in. */
public class StartTest {

	@Test
	public void startLoadsLatestDataAndReadsTheParameters() throws Exception {
		MainMeso mm = MesoFixture.start("networks=METAR,RAWS,CWOP,SNOTEL", "debug=true",
			"default_center_lat=35", "default_center_lon=-90", "default_scale=20", "color_coding=wind");

		assertEquals(12, Station.n());
		assertEquals("15 Jul 2010 1700 to 15 Jul 2010 1700 UTC, 12 obs ", mm.data_text);
		assertEquals(3, mm.loadedList.getItemCount());
		assertEquals("METAR (6 obs)", mm.loadedList.getItem(0));
		assertEquals("CWOP (3 obs)", mm.loadedList.getItem(2));
		String progress = mm.status_readout.getText();
		for (String s : new String[] {"8 RAOBs loaded", "14 airports loaded", "12 stations loaded",
				"12 obs loaded", "Missing networks: SNOTEL"})
			assertTrue(s, progress.contains(s));

		assertTrue(Debug.DEBUG);
		assertTrue(mm.w_color_btn.getState());
		// the centre lies mid-map, and a degree east is default_scale pixels on
		ZoomCanvas c = (ZoomCanvas) mm.zp.getComponent(0);
		Point p = new Point();
		c.geoToPixel(-89, 35, p);
		// Moving one degree east, from -90 to -89, shifts the pixel 20 to the right at
		// default_scale 20. The unchanged latitude keeps y on the middle row.
		assertEquals(new Point(c.buffer_size_x/2 + 20, c.buffer_size_y/2), p);
	}
}
