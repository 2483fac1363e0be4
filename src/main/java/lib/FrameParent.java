package lib;

import java.awt.Frame;

/**
 * The owner of a frame, told when the frame asks for a redisplay or is signed off (closed).
 */
public interface FrameParent {

	/**
	 * ListFrame sets redisplay for its action button and signed_off on close, never both.
	 */
	public void frameAction(Frame frame, boolean redisplay, boolean signed_off);
}
