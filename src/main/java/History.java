/*
 * Fetches the observation history of one station over HTTP on its own thread and shows it as
 * fixed-width text in an InfoFrame. The constructor starts the thread, and run calls getHistory.
 * getHistory reads a format code and then reads records through MesoLoader.readOb until the stream
 * ends, building a header plus one line per ob. It then opens the frame and waits on this object
 * until the window-closing listener interrupts the thread.
 */
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import lib.Debug;
import lib.InfoFrame;

/**
 * handles getting station ob history
 */
public class History extends Thread
{
    Ob ob;
    Thread thread;

    /**
     * constructor starts new thread that grabs the station history
     */
    public History( Ob ob)
    {
	this.ob = ob;
	setName( ob.station + "");
	start();
    }

    public void run()
    {
        getHistory();
    }

    public synchronized void getHistory()
    {
	String infoText;
	StringBuffer obs = new StringBuffer( "");

	// endSecs is the clicked ob's date in seconds since 1970.
	String suffix = "get_history.cgi?id=" + ob.station.id +
	    "&endSecs=" + ob.date.get1970Secs();
	int n_obs = 0;
	int data_format;
	InputStream is = null;

	try {
	    URL url = new URL( MainMeso.code_base, suffix);
	    Debug.println( "History URL = " + url);
	    is = url.openStream();
	    BufferedInputStream bis = new BufferedInputStream( is , 4096);
	    DataInputStream in = new DataInputStream( bis);

	    data_format = in.readShort();
	    obs.append( ob.station + "\n");
	    obs.append( "time    slp         t / td          dir / spd / gst/pcp   presWx & skyCover & Visibility\n");
	    obs.append( "(UTC)  (mb)          (F)                    (mph)  (in.)                          (mi)\n");
	    // Each record starts directly with the ob fields, with no station id ahead of it, and the
	    // station passed in is reused for all of them; the loop only exits through an exception.
	    for(;;) {
		Ob ob = MesoLoader.readOb( in, this.ob.station, data_format);
		n_obs++;
		obs.append( ob + "\n");
	    }
	} catch( EOFException e) {
	    // End of stream is the normal end of the history.
	    Debug.println( "good  read.  obs = " + n_obs);
	    infoText = obs.toString();
	} catch( IOException e) {
	    Debug.println( "Problem getting history: " + e);
	    infoText = "Problem getting history";
	} finally {
	    try { if (is != null) is.close(); } catch( IOException e) {}
	}

	// show the results in an Info frame
	InfoFrame iframe = new InfoFrame( infoText,
					  780, 650, new Font( "Courier", Font.PLAIN, 12), 100);
	iframe.setTitle( ob.station.name);
	iframe.setVisible( true);

	// wait for the InfoFrame to finish before we finish
	Debug.println( "this thread is " + Thread.currentThread().getName());
	// Saved so the listener, which runs on another thread, can interrupt this one.
	thread = Thread.currentThread();	// KLUDGE - want to be able to kill thread after
	iframe.addWindowListener(new WindowAdapter() { 	// user closes window
		    public void windowClosing( WindowEvent e) {
			thread.interrupt();
		    }
		});

	try {
	    // wait needs this object's monitor, which the synchronized method holds; the interrupt
	    // sent when the window closes ends the wait.
	    wait(); // wait until the window is closed
	} catch( InterruptedException e) {
	    Debug.println( "getHistory caught interrupt " + e);
	}
	Debug.println( "wait in getHistory is over");
    }

}
