/*
 * Tests the map canvas as MainMeso drives it, opened at scale 4 so that the spacing slider's range
 * matters. Hover labels and overlays are detected by colour: MesoFixture.count paints the canvas
 * into an off-screen image and counts the pixels that exactly match one RGB value. The helpers
 * feed the canvas and the overlay list the same events a user's mouse and clicks give. Geographic
 * points are turned into pixels through the canvas's own geoToPixel, so the tests follow any zoom.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

import map.ZoomCanvas;

/** The map: hover, spacing, zoom and overlays, through MainMeso as the host starts it. */
public class MapTest {

	MainMeso mm;
	ZoomCanvas c;

	@Before
	public void open() throws Exception {
		// zoomed out, so that stations lie within the spacing slider's reach
		mm = MesoFixture.start("networks=METAR,RAWS,CWOP", "default_scale=4");
		// The canvas is ZoomPanel's first component.
		c = (ZoomCanvas) mm.zp.getComponent(0);
	}

	int count(Color color) {
		return MesoFixture.count(c, color);
	}

	Point pixel(float lon, float lat) {
		Point p = new Point();
		c.geoToPixel(lon, lat, p);
		return p;
	}

	void move(Point p) {
		// A move with no button held and a click count of 0, as the pointer gives when hovering.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false));
	}

	void selectOverlays(boolean selected) {
		// Each item is set programmatically and then its item event is dispatched. Every event
		// makes ZoomPanel pass the list to the driver and redraw, so the overlays are re-read once
		// per item.
		for (int i=0; i<mm.zp.overlays_li.getItemCount(); i++) {
			if (selected)
				mm.zp.overlays_li.select(i);
			else
				mm.zp.overlays_li.deselect(i);
			MesoFixture.select(mm.zp.overlays_li, mm.zp.overlays_li.getItem(i), selected);
		}
	}

	/** The "N shown" of the source readout. */
	int shown() {
		String text = mm.source_readout.getText();
		// The offset 7 is the length of "range, ", so the parse takes the digits between it and "
		// shown".
		return Integer.parseInt(text.substring(text.indexOf("range, ") + 7, text.indexOf(" shown")));
	}

	@Test
	public void hoverShowsTheLabelOfAStationAirportOrRaob() {
		Ob kden = Station.get(1).latest_ob;
		move(pixel(kden.lon, kden.lat));
		// More than 200 pixels of a label's background colour means a label is drawn, not just a
		// stray pixel.
		assertTrue(count(Color.lightGray) > 200);
		selectOverlays(true);
		move(pixel(-118.41f, 33.94f));   // KLAX airport
		assertTrue(count(Color.yellow) > 200);
		move(pixel(-97.42f, 25.92f));    // Brownsville RAOB
		assertTrue(count(Color.pink) > 200);
		// Pixel (1, 1) is near no object, so every label colour must disappear.
		move(new Point(1, 1));
		assertEquals(0, count(Color.lightGray) + count(Color.yellow) + count(Color.pink));
	}

	@Test
	public void registerDecidesBySpacingAndForce() {
		RAOB a = new RAOB(1, "A", 0, 0, 0, "a"), b = new RAOB(2, "B", 0, 0, 0, "b");
		assertEquals(10, mm.min_spacing);
		// register returns -1 off the canvas: x = -1 lies left of it.
		assertEquals(-1, c.register(a, new Point(-1, 5)));
		// The row buffer_size_y lies one past the last one, so even a forced register refuses it.
		assertEquals(-1, c.register(a, new Point(5, c.buffer_size_y), true));
		// A point on the canvas with nothing near it is plotted, and register returns 1.
		assertEquals(1, c.register(a, new Point(20, 330)));
		// b lies 5 px from a, inside the spacing of 10, so it is not plotted and register returns
		// 0.
		assertEquals(0, c.register(b, new Point(25, 330)));
		// Forcing plots b regardless of spacing.
		assertEquals(1, c.register(b, new Point(25, 330), true));
		mm.zp.set_min_spacing(0);
		// With spacing 0, C is plotted even on a's exact point.
		assertEquals(1, c.register(new RAOB(3, "C", 0, 0, 0, "c"), new Point(20, 330)));
	}

	@Test
	public void aLargerSpacingShowsFewerStations() {
		int at10 = shown();
		// Moving the slider's upper bead to 40 sets min_spacing, so stations nearer than 40 px to
		// a plotted one are dropped.
		mm.min_spacing_slider.set_bead2(40);
		assertEquals(40, mm.min_spacing);
		assertTrue(shown() < at10);
		// Spacing changes only what is plotted, so the in-range count stays at 12.
		assertTrue(mm.source_readout.getText().contains("(12 in range"));
	}

	@Test
	public void dragZoomsToTheBoxAndResetGoesBack() {
		Ob kord = Station.get(2).latest_ob;
		Point start = pixel(kord.lon, kord.lat);
		// At default_scale 4, one degree east is about 4 pixels.
		int degree = pixel(kord.lon + 1, kord.lat).x - start.x;
		// The drag spans a 40 by 20 pixel box centred on KORD.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, start.x - 20, start.y - 10, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, start.x + 20, start.y + 10, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, start.x + 20, start.y + 10, 1, false));
		Point zoomed = pixel(kord.lon, kord.lat);
		// the box centre is a whole pixel, so KORD may be off the middle by the zoom factor
		assertEquals(c.buffer_size_x/2, zoomed.x, 8);
		assertEquals(c.buffer_size_y/2, zoomed.y, 8);
		// Zoomed to the box, one degree now spans more than ten times the pixels it did before.
		assertTrue(pixel(kord.lon + 1, kord.lat).x - zoomed.x > 10 * degree);

		// The side panel is zp's second component, added east after the canvas. The reset button
		// is the side panel's second component, after the overlay list.
		Button reset = (Button) ((Container) mm.zp.getComponent(1)).getComponent(1);
		reset.dispatchEvent(new ActionEvent(reset, ActionEvent.ACTION_PERFORMED, ""));
		// Reset restores the starting centre and scale, so KORD returns to its exact original
		// pixel.
		assertEquals(start, pixel(kord.lon, kord.lat));
	}

	@Test
	public void overlaysSelectedInTheListAreDrawn() {
		// This relies on nothing other than the overlays being drawn in these three exact colours.
		assertEquals(0, count(mm.counties_color) + count(mm.rivers_color) + count(mm.highways_color));
		selectOverlays(true);
		assertTrue(mm.showing_airports && mm.showing_RAOBs && mm.showing_counties && mm.showing_rivers && mm.showing_highways);
		assertTrue(count(mm.counties_color) > 50);
		assertTrue(count(mm.rivers_color) > 50);
		assertTrue(count(mm.highways_color) > 50);
		selectOverlays(false);
		assertFalse(mm.showing_airports || mm.showing_RAOBs || mm.showing_counties);
		assertEquals(0, count(mm.counties_color) + count(mm.rivers_color) + count(mm.highways_color));
	}
}
