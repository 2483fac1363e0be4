package lib;

import java.awt.Font;
import java.awt.Label;

/**
 * A label whose text, font and colours can be set.
 */
public class MyLabel extends Label {

	/** A label showing text in font f (null inherits the container's font). */
	public MyLabel(Font f, String text) {
		// Alignment stays at Label's default, left.
		super(text);
		setFont(f);
	}
}
