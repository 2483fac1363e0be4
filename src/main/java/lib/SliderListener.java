package lib;

/**
 * Told when the user lets go of a Slider bead, with the slider's new range.
 */
public interface SliderListener {

	/**
	 * Also called by set_bead2, not only when a drag ends.
	 */
	public void sliderAction(Slider slider, double low, double high);
}
