/*
 * Builds a frame around a caller-supplied List, with an action MyButton and a Close MyButton
 * beneath it, and reports each user action to its FrameParent through frameAction. The action
 * button, and every selection change when notify_on_change is set, pass redisplay true; the Close
 * button and the window's close box pass signed_off true. The frame does not hide or dispose
 * itself on close, so that is left to the parent.
 */
package lib;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A frame showing a list, an action button that asks the parent to redisplay, and a Close
 * button. Optionally every change of the list's selection asks for a redisplay too.
 */
public class ListFrame extends Frame implements MyButtonListener {

	FrameParent parent;
	MyButton action_btn, close_btn;

	public ListFrame(FrameParent parent, Font f, String title, List list, String button_label, int x, int y) {
		// Defaults notify_on_change to false, so only the buttons and the close box reach the
		// parent.
		this(parent, f, title, list, button_label, x, y, false);
	}

	public ListFrame(FrameParent parent, Font f, String title, List list, String button_label, int x, int y,
			boolean notify_on_change) {
		super(title);
		this.parent = parent;
		setFont(f);
		add(list, BorderLayout.CENTER);

		Panel buttons = new Panel();
		buttons.setLayout(new FlowLayout());
		action_btn = new MyButton(f, button_label, false);
		action_btn.addListener(this);
		buttons.add(action_btn);
		close_btn = new MyButton(f, "Close", false);
		close_btn.addListener(this);
		buttons.add(close_btn);
		add(buttons, BorderLayout.SOUTH);

		if (notify_on_change) {
			list.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					ListFrame.this.parent.frameAction(ListFrame.this, true, false);
				}
			});
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				ListFrame.this.parent.frameAction(ListFrame.this, false, true);
			}
		});

		// Sizes the frame to the list and buttons before moving it to screen position (x, y).
		pack();
		setLocation(x, y);
	}

	public void myAction(MyButton btn) {
		// Buttons are matched by identity, so a click from any other MyButton is ignored.
		if (btn == action_btn)
			parent.frameAction(this, true, false);
		else if (btn == close_btn)
			parent.frameAction(this, false, true);
	}
}
