package map;

/**
 * A place on the earth, in degrees (north and east positive).
 */
public class GeoPoint {

	/**
	 * Nothing here keeps lat or lon within range.
	 */
	public double lat;
	public double lon;

	public GeoPoint(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}
}
