import java.awt.Color;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;

import map.ZoomCanvas;

/**
 * Starts the observation server stand-in, and MainMeso through the host stand-in, as the README does.
 */
class MesoFixture {

	static String code_base;

	/** The server's code base URL; the server starts on a free port the first time. */
	static synchronized String server() throws Exception {
		// One server for the whole JVM, shared by every test; synchronized so two callers cannot
		// both start it.
		if (code_base == null) {
			int port;
			// Port 0 asks for a free port; the socket is closed so the server can bind it.
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			MesoServer.main(new String[] {"stubs/data", "" + port});
			code_base = "http://localhost:" + port + "/";
		}
		return code_base;
	}

	/** MainMeso opened by the host with these name=value parameters, once its loads are done. */
	static MainMeso start(String... params) throws Exception {
		String[] args = new String[params.length + 1];
		// The host reads the code base from args[0] and name=value parameters from the rest.
		args[0] = server();
		System.arraycopy(params, 0, args, 1, params.length);
		MainMeso mm = (MainMeso) AppletHost.open(args);
		waitLoads();
		return mm;
	}

	/** Waits for the loader threads to finish. */
	static void waitLoads() throws InterruptedException {
		// Waits only for loader threads alive at this moment, up to 10 s each; a load started
		// later is not waited for.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof MesoLoader)
				t.join(10000);
		}
	}

	/** A press and release at (x, y), as a mouse click gives. */
	static void click(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
	}

	/** The item event a user's selection or deselection in a list, choice or checkbox gives. */
	static void select(ItemSelectable source, Object item, boolean selected) {
		((Component) source).dispatchEvent(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, item,
			selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/** How many pixels of the map on screen have this colour. */
	static int count(ZoomCanvas c, Color color) {
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints into an offscreen image, so the count does not depend on the window. Pixels the
		// paint leaves alone stay black.
		c.paint(img.getGraphics());
		int n = 0;
		for (int x=0; x<img.getWidth(); x++)
			for (int y=0; y<img.getHeight(); y++)
				if (img.getRGB(x, y) == color.getRGB())
					n++;
		return n;
	}
}
