package org.evdeza.ggl;

public record GeoLatLng(double lat, double lng)
{
	public static final GeoLatLng NOT_DEFINE_LAT_LNG = new GeoLatLng(Double.NaN, Double.NaN);

	/**
	 * The "lat,lng" form that the latlng parameter takes.
	 */
	@Override
	public String toString()
	{
		return lat + "," + lng;
	}
}
