package lib;

/**
 * Told when a MyButton is clicked.
 */
public interface MyButtonListener {

	/**
	 * Called after a sticky button's state has toggled.
	 */
	public void myAction(MyButton btn);
}
