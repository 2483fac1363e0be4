import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

import lib.UTCDate;
import map.ZoomCanvas;

/** The buttons, lists, choices and sliders of the main window, on the 1500 UTC data. */
public class ControlsTest {

	MainMeso mm;

	@Before
	public void loadFifteenHundred() throws Exception {
		// The fixture has already done the start-up load of the latest data before returning.
		mm = MesoFixture.start("networks=METAR,RAWS,CWOP", "color_coding=temperature");
		// With get_latest off, the load uses endDate; the true, false arguments are what the
		// frame's action button sends (see ListFrameTest).
		mm.get_latest = false;
		mm.endDate = new UTCDate(2010, "Jul", 15, 15, 0, 0);
		mm.frameAction(mm.loadFrame, true, false);
		// Loads run on MesoLoader threads, so wait for them before reading the readout.
		MesoFixture.waitLoads();
	}

	/** The "N in range" of the source readout. */
	int inRange() {
		String text = mm.source_readout.getText();
		// Takes the number between the last "(" and " in range", e.g. "(11 in range, 9 shown)"
		// gives 11.
		return Integer.parseInt(text.substring(text.lastIndexOf("(") + 1, text.indexOf(" in range")));
	}

	@Test
	public void showHideDataHidesANetwork() {
		assertEquals(11, inRange());   // the temperature that fails QC is hidden
		MesoFixture.click(mm.redisplay_btn, 2, 2);
		assertTrue(mm.redisplayFrame.isShowing());
		// deselect sends no event; the DESELECTED item event on the next line is what the program
		// acts on. 11 less the 3 RAWS obs leaves 8.
		mm.loadedList.deselect(1);
		MesoFixture.select(mm.loadedList, "RAWS (3 obs)", false);
		assertEquals(8, inRange());
		// false, true is what the frame's close button sends, so the frame is hidden.
		mm.frameAction(mm.redisplayFrame, false, true);
		assertFalse(mm.redisplayFrame.isShowing());
	}

	@Test
	public void showSpecialSetsTheFiltersItSelects() {
		lib.ListFrame sf = mm.specialFrame;
		mm.specialList.select(1);   // Show Bad T
		mm.frameAction(sf, true, false);
		assertTrue(mm.showing_badt);
		assertEquals(12, inRange());
		mm.specialList.select(4);   // Show only precip
		mm.frameAction(sf, true, false);
		assertEquals(1, inRange());

		mm.specialList.deselect(1);
		mm.specialList.deselect(4);
		for (int i : new int[] {0, 2, 3})
			mm.specialList.select(i);
		mm.frameAction(sf, true, false);
		assertTrue(MainMeso.showing_values && mm.showing_missingt && mm.showing_missingw);
		assertFalse(mm.showing_badt || mm.showing_precip_only);
		// Back to 11 once bad temperatures are hidden again.
		assertEquals(11, inRange());
	}

	@Test
	public void colorByPicksTheValueAndTheBand() throws Exception {
		Ob kden = Station.get(1).latest_ob;   // 72 F, wind 8 mph, no gust
		assertEquals(MainMeso.color[7], mm.getColor(kden));
		// A checkbox item event; the item text does not matter here.
		MesoFixture.select(mm.w_color_btn, "", true);
		assertEquals("wind", MainMeso.color_coding);
		assertEquals(MainMeso.color[0], mm.getColor(kden));
		MesoFixture.select(mm.g_color_btn, "", true);
		// KDEN reports no gust, so colouring by gust gives the missing colour.
		assertEquals(MainMeso.missingcolor, mm.getColor(kden));
		assertTrue(mm.w_lbl.getText().startsWith("Gust range: "));
		assertEquals(4, inRange());   // four stations report a gust

		// an older ob beside a station's latest is shown or hidden by its own gust
		Ob older = Station.get(4).latest_ob;   // KATL at 1500, no gust
		mm.endDate = new UTCDate(2010, "Jul", 15, 16, 0, 0);
		mm.frameAction(mm.loadFrame, true, false);
		MesoFixture.waitLoads();
		assertEquals(5, inRange());   // KATL's 1600 ob has a gust
		Station.get(4).addOb(older);
		mm.display();
		// Still 5 after KATL gets back its gustless 1500 ob.
		assertEquals(5, inRange());
	}

	@Test
	public void temperatureSliderHidesAndRespreadsTheColours() {
		Component s = mm.t_slider;
		// The track leaves 6 pixels at each end, so -40..120 (160 degrees) spans w pixels: x = 6 +
		// w * (v + 40) / 160.
		int w = s.getWidth() - 12;
		// drag the upper bead from 120 to 70
		s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_PRESSED, 0, 0, 6 + w, 8, 1, false));
		// 110 / 160 of the track is -40 + 110 = 70.
		s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_DRAGGED, 0, 0, 6 + w * 110 / 160, 8, 1, false));
		s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_RELEASED, 0, 0, 6 + w * 110 / 160, 8, 1, false));
		assertEquals("Temp. range: -40.0 to 70.0°F", mm.t_lbl.getText());
		assertEquals(4, inRange());
		assertEquals(MainMeso.color[9], mm.getColor(Station.get(5).latest_ob));   // 57.9 F
	}

	/** Pixels of the map that are not white. */
	int inked(ZoomCanvas c) {
		// Counts everything that is not pure white as ink.
		return c.getWidth() * c.getHeight() - MesoFixture.count(c, Color.white);
	}

	@Test
	public void barbScaleRedrawsTheBarbs() {
		ZoomCanvas c = (ZoomCanvas) mm.zp.getComponent(0);
		int at5 = inked(c);
		MainMeso.barb_scale_tf.setText("10");
		// setText alone sends no event; the ActionEvent stands for pressing Enter in the field.
		MainMeso.barb_scale_tf.dispatchEvent(new ActionEvent(MainMeso.barb_scale_tf, ActionEvent.ACTION_PERFORMED, "10"));
		int at10 = inked(c);
		MainMeso.barb_scale_tf.setText("none");
		MainMeso.barb_scale_tf.dispatchEvent(new ActionEvent(MainMeso.barb_scale_tf, ActionEvent.ACTION_PERFORMED, "none"));
		int none = inked(c);
		// A larger barb scale inks more pixels, and "none" inks fewer than scale 5.
		assertTrue(at10 > at5 && at5 > none);
	}
}
