package lib;

import java.awt.List;

/**
 * A java.awt.List that can tell whether an item, named by its text, is selected.
 */
public class SelectableList extends List {

	public SelectableList(int rows, boolean multipleMode) {
		super(rows, multipleMode);
	}

	/** True when an item with this text is in the list and selected. */
	public boolean isSelected(String item) {
		for (int i=0; i<getItemCount(); i++) {
			// With duplicate texts, it is true when any one of them is selected.
			if (getItem(i).equals(item) && isIndexSelected(i))
				return true;
		}
		return false;
	}
}
