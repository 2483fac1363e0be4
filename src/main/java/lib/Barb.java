package lib;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws a wind barb: a staff toward the direction the wind comes from, with a pennant for each 50,
 * a full feather for each 10 and a half feather for each 5 of speed.
 */
public class Barb {

	/** Speeds at or above this, and directions outside 0 to 360, are taken as missing. */
	static float MAX_SPEED = 400;

	public static void plot(Graphics g, int x, int y, float dir, float speed, int max_len, int point_size, Color color) {
		if (dir < 0 || dir > 360 || speed < 0 || speed >= MAX_SPEED || max_len <= 0)
			return;
		g.setColor(color);
		double rad = Math.toRadians(dir);
		// unit vector along the staff, and the one at right angles to it that the feathers follow
		double ux = Math.sin(rad), uy = -Math.cos(rad);
		// The staff points toward dir, measured clockwise from screen up. For dir 0, u is (0,-1)
		// and the feathers run right along (1,0).
		double fx = -uy, fy = ux;
		int start = point_size / 2;
		g.drawLine(x + (int) Math.round(ux * start), y + (int) Math.round(uy * start),
			x + (int) Math.round(ux * max_len), y + (int) Math.round(uy * max_len));

		// Speed is rounded to the nearest 5. For 47, (47 + 2.5) / 5 gives 9 fives.
		int fives = (int) ((speed + 2.5) / 5);
		double feather = max_len * 0.4;
		// Feathers are kept at least 2 pixels apart on short staffs.
		double step = Math.max(max_len / 8.0, 2.0);
		double at = max_len;
		for (int i=0; i<fives/10; i++) {
			// a filled triangle on the staff from at to at - step
			int[] xs = {x + (int) Math.round(ux * at), x + (int) Math.round(ux * at + fx * feather),
				x + (int) Math.round(ux * (at - step))};
			int[] ys = {y + (int) Math.round(uy * at), y + (int) Math.round(uy * at + fy * feather),
				y + (int) Math.round(uy * (at - step))};
			g.fillPolygon(xs, ys, 3);
			at -= step * 1.5;
		}
		// (fives%10)/2 full feathers come first, then one half feather when fives is odd. For 9
		// fives that is 4 full and 1 half.
		for (int i=0; i<(fives%10)/2 + (fives%2); i++) {
			double len = (i < (fives%10)/2) ? feather : feather / 2;
			g.drawLine(x + (int) Math.round(ux * at), y + (int) Math.round(uy * at),
				x + (int) Math.round(ux * at + fx * len), y + (int) Math.round(uy * at + fy * len));
			at -= step;
		}
	}
}
