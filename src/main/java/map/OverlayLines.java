package map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A named set of lines (roads, rivers, borders) drawn over the map. The file is plain text, one
 * polyline a line as whitespace-separated "lat lon" pairs.
 */
public class OverlayLines {

	ZoomPanel zp;
	Color color;
	/** Each polyline as lat, lon, lat, lon... */
	Vector<float[]> lines = new Vector<float[]>();

	public OverlayLines(ZoomPanel zp, String name, String filename, String dir, boolean selected, Color color) {
		this.zp = zp;
		this.color = color;
		// Each overlay appends its name, so list positions follow construction order.
		zp.overlays_li.add(name);
		if (selected)
			zp.overlays_li.select(zp.overlays_li.getItemCount() - 1);
		read(dir + filename);
	}

	/** Reads the file from the classpath root, else from the code base. */
	void read(String path) {
		try {
			// The leading slash resolves the path from the classpath root, not this class's
			// package.
			InputStream is = getClass().getResourceAsStream("/" + path);
			if (is == null)
				is = new URL(zp.driver.get_code_base(), path).openStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = in.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				// "& ~1" rounds down to whole pairs, so 7 tokens give 6 numbers and the last is
				// dropped.
				float[] pts = new float[st.countTokens() & ~1];
				for (int i=0; i<pts.length; i++)
					pts[i] = Float.parseFloat(st.nextToken());
				// Blank lines add nothing.
				if (pts.length > 0)
					lines.addElement(pts);
			}
			in.close();
		}
		catch (Exception e) {
			// Any failure goes to the status. The overlay keeps whatever was read before it.
			zp.driver.updateStatus("\nProblem reading " + path + ": " + e);
		}
	}

	/** Draws the lines in this overlay's colour on the image being drawn. */
	public void plot(ZoomCanvas c) {
		Graphics g = c.image_g;
		if (g == null)
			return;
		g.setColor(color);
		Point p = new Point();
		for (float[] pts : lines) {
			int n = pts.length / 2;
			int[] xs = new int[n], ys = new int[n];
			for (int i=0; i<n; i++) {
				// The file holds lat then lon, but geoToPixel takes lon first.
				c.geoToPixel(pts[2*i+1], pts[2*i], p);
				xs[i] = p.x;
				ys[i] = p.y;
			}
			g.drawPolyline(xs, ys, n);
		}
	}
}
