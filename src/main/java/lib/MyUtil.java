package lib;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Layout, number parsing, number formatting and text drawing helpers.
 */
public class MyUtil {

	/**
	 * The match is anchored at the start after optional whitespace, and the rest is ignored, so "
	 * 12abc" gives 12.
	 */
	static Pattern int_pattern = Pattern.compile("^\\s*[+-]?\\d+");
	/**
	 * Accepts "3.", ".5" and exponents. "1e" matches only "1", since an exponent needs digits.
	 */
	static Pattern float_pattern = Pattern.compile("^\\s*[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	/** Adds comp to a GridBagLayout container at the given cell, filling it. */
	public static void addComponent(Container cont, Component comp, int gridx, int gridy,
			int gridwidth, int gridheight, double weightx, double weighty) {
		addComponent(cont, comp, gridx, gridy, gridwidth, gridheight, weightx, weighty, 0, 0, 0, 0);
	}

	/** The same with the insets top, left, bottom and right. */
	public static void addComponent(Container cont, Component comp, int gridx, int gridy,
			int gridwidth, int gridheight, double weightx, double weighty,
			int top, int left, int bottom, int right) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(top, left, bottom, right);
		cont.add(comp, gbc);
	}

	/** Like C's atoi: the leading integer of str, 0 when there is none. */
	public static int atoi(String str) {
		// str must not be null.
		Matcher m = int_pattern.matcher(str);
		if (!m.find())
			return 0;
		// Digits beyond the int range throw NumberFormatException rather than giving 0.
		return Integer.parseInt(m.group().trim().replace("+", ""));
	}

	/** Like C's atof: the leading number of str, 0 when there is none. */
	public static float atof(String str) {
		Matcher m = float_pattern.matcher(str);
		if (!m.find())
			return 0;
		// A value beyond the float range, such as "1e50", gives infinity.
		return Float.parseFloat(m.group().trim());
	}

	/** v rounded to decimals places, or missing when v lies outside [min, max]. */
	public static String goodRoundString(double v, double min, double max, String missing, int decimals) {
		// NaN fails both comparisons, so it is formatted as "NaN" rather than given as missing.
		if (v < min || v > max)
			return missing;
		// Rounds half up, in the default locale. With decimals 1, 2.25 gives "2.3".
		return String.format("%." + decimals + "f", v);
	}

	/** The same padded to width characters: positive right-aligns, negative left-aligns. */
	public static String goodRoundString(double v, double min, double max, String missing, int decimals, int width) {
		String s = goodRoundString(v, min, max, missing, decimals);
		// A width of 0 would build "%0s", which Formatter rejects. Width 6 turns "2.3" into "
		// 2.3", and -6 into "2.3   ".
		if (width == 0)
			return s;
		return String.format("%" + width + "s", s);
	}

	/**
	 * Draws str on a box of bg with its baseline at y, placed left of x by align times its width
	 * (0 left, 0.5 centre, 1 right).
	 */
	public static void draw_clean_string(String str, Graphics g, Font f, int x, int y, double align, Color fg, Color bg) {
		FontMetrics fm = g.getFontMetrics(f);
		int width = fm.stringWidth(str);
		// With align 0.5 and width 40, the text starts 20 pixels left of x.
		int left = x - (int) (align * width);
		g.setColor(bg);
		// The box is one pixel wider on each side and runs from the ascent above the baseline to
		// the descent below it.
		g.fillRect(left - 1, y - fm.getAscent(), width + 2, fm.getAscent() + fm.getDescent());
		g.setColor(fg);
		g.setFont(f);
		g.drawString(str, left, y);
	}

	/** Draws the lines of str (split at "\n") in a box of bg whose top left is at p. */
	public static void showTextOnScreen(String str, Graphics g, Font f, Point p, Color bg) {
		FontMetrics fm = g.getFontMetrics(f);
		// StringTokenizer skips empty lines, so "a\n\nb" draws two lines. An empty str draws a
		// bare 6 by 4 box.
		StringTokenizer st = new StringTokenizer(str, "\n");
		String[] lines = new String[st.countTokens()];
		int width = 0;
		for (int i=0; i<lines.length; i++) {
			lines[i] = st.nextToken();
			width = Math.max(width, fm.stringWidth(lines[i]));
		}
		int line_height = fm.getHeight();
		g.setColor(bg);
		// This leaves 3 pixels of padding at the sides and 2 at the top and bottom.
		g.fillRect(p.x, p.y, width + 6, line_height * lines.length + 4);
		g.setColor(Color.black);
		g.drawRect(p.x, p.y, width + 6, line_height * lines.length + 4);
		g.setFont(f);
		for (int i=0; i<lines.length; i++)
			g.drawString(lines[i], p.x + 3, p.y + 2 + fm.getAscent() + i * line_height);
	}
}
