/*
 * Stand-in for the applet host (a browser's applet viewer): it does the host's part and nothing
 * more. It puts MainMeso in a Frame, hands it an AppletStub with the code base URL and the
 * name=value parameters, and an AppletContext whose showStatus prints; then calls init() and
 * start(), and stop() when the window is closed. The tests open the applet through it too.
 *
 *   java -cp target/classes stubs/AppletHost.java <code base URL> [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost implements AppletStub, AppletContext {

	URL code_base;
	Hashtable<String, String> params = new Hashtable<>();
	Applet applet;

	AppletHost(Applet applet, String[] args) throws Exception {
		this.applet = applet;
		code_base = new URL(args[0]);
		for (int i=1; i<args.length; i++) {
			int eq = args[i].indexOf('=');
			params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
	}

	public static void main(String[] args) throws Exception {
		open(args);
	}

	/** Shows the applet in a Frame with its stub and context, then calls init() and start(). */
	static Applet open(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName("MainMeso").getDeclaredConstructor().newInstance();
		AppletHost host = new AppletHost(applet, args);
		applet.setStub(host);
		Frame frame = new Frame("MainMeso");
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				frame.dispose();
				System.exit(0);
			}
		});
		applet.init();
		frame.pack();
		frame.setVisible(true);
		applet.start();
		return applet;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return code_base; }
	public URL getCodeBase() { return code_base; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public void showStatus(String status) { System.out.println("status: " + status); }
	public AudioClip getAudioClip(URL url) { return null; }
	/**
	 * Gives null, where a browser's applet context returns an Image.
	 */
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return applet; }
	public Enumeration<Applet> getApplets() { return new Vector<Applet>(java.util.List.of(applet)).elements(); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
