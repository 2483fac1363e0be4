/*
 * Loads the radiosonde station list from a text resource named raob.txt, first from the class's
 * own resources and, failing that, from the driver's code base URL. Each accepted line becomes a
 * RAOB, which registers itself in RAOB's static table. The static RAOBs_loaded flag makes later
 * loaders skip the work. The elapsed time and the station count go to the driver's status line.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import lib.Debug;
import lib.MyUtil;

import map.ZoomDriver;

public class RAOBLoader{

 ZoomDriver driver;
 /**
  * Set at the end of load_RAOBs whether or not reading succeeded, so the constructor does not
  * retry a failed load.
  */
 static boolean RAOBs_loaded = false;

 public RAOBLoader (ZoomDriver driver){
  this.driver = driver;
  if(RAOBs_loaded==false) load_RAOBs();
 }

 public void load_RAOBs(){

     String s;

     StringTokenizer st;

     long startUpTime = System.currentTimeMillis();
     Exception err_e = null; Error err_err = null;
     InputStream in_stream = null;
     String filename = "raob.txt";
     boolean no_luck = false;
     try {
         in_stream = this.getClass().getResourceAsStream(filename);
         // A null stream counts as a failure, the same as a thrown exception.
         if (in_stream == null) {
       no_luck = true;
         }
     }
     catch (Error thrown_error) {
         err_err = thrown_error;
         no_luck = true;
     }
     catch (Exception thrown_exception) {
         err_e = thrown_exception;
         no_luck = true;
     }

     // Fallback: open the same file name relative to the driver's code base.
     if (no_luck) {
   Debug.println("Problem reading " + filename +
       " from jar file. err: "+err_err+", exception: "+err_e+"\nnow trying the server...");
   try{
       in_stream = (new URL(driver.get_code_base(), filename)).openStream();
       if (in_stream != null) {
     no_luck = false;
         }
   }
   catch ( Exception e){
       Debug.println("Exception reading server for "+filename+": "+e);
   }
     }

     if(no_luck == false){
         try{
             BufferedInputStream in_buff = new BufferedInputStream(in_stream,
     4096);

             DataInputStream in = new DataInputStream(in_buff);
             boolean fine = true;
             while (fine) {
                 s = in.readLine();
                 // End of input ends the loop; an empty line also stops reading, so any lines
                 // after it are ignored.
                 if (s == null) {
                     fine = true; break;
                 }
                 if (s.equals("")) { break; }
                 st = new StringTokenizer(s, " ");
                 if (st.countTokens() < 6) continue;
                 // Line format: id, name, latitude, longitude, elevation in metres, then a
                 // description that may contain spaces. A line with fewer than six fields is
                 // skipped.
                 int wmo_id = MyUtil.atoi(st.nextToken());
                 String name = st.nextToken();
                 float lat = MyUtil.atof(st.nextToken());
                 float lon = MyUtil.atof(st.nextToken());
                 float elevation_meters = MyUtil.atof(st.nextToken());
                 // Converts metres to feet: 1000 m gives 3280.8 ft.
                 float elevation_ft = elevation_meters*3.2808f;
                 String  desp = st.nextToken();
                 while(st.hasMoreElements()) {
                     desp += " "+st.nextToken();
                 }

                 new RAOB(wmo_id,
                          name,
                          lat,
                          lon,
                          elevation_ft,
                          desp);
             }
         }
         catch(IOException e){
             Debug.println("Problem reading " + filename + ": " + e);
         }
         // Closes the stream after parsing, including after an IOException.
         try { in_stream.close(); } catch (IOException e) {}
     }
     else {
   Debug.println("Problem reading " + filename);
     }

     long deltaTime = (System.currentTimeMillis() - startUpTime);
     Debug.println("Time to load RAOBs = "+deltaTime+" milliseconds");
     // Integer division truncates the time to tenths of a second: 1234 ms gives 12, then 1.2 s.
     float elapsed = (float)(deltaTime/100) / 10.0f;
     String elapsedString = "\n"+RAOB.getNumOfRAOBs()+" RAOBs loaded in "+elapsed+" seconds";
     driver.updateStatus(elapsedString);

     Debug.println(RAOB.getNumOfRAOBs()+" RAOBs loaded");

     RAOBs_loaded = true;


 }
}
