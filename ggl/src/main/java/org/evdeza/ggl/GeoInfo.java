/*
 * Holds the inputs of one geocoding request: an address, a point, and a sensor flag.
 */
package org.evdeza.ggl;

public class GeoInfo
{
	/**
	 * Starts as the NaN pair rather than null, so a GeoInfo holding only an address still has a
	 * latlng.
	 */
	private GeoLatLng latlng = GeoLatLng.NOT_DEFINE_LAT_LNG;
	private String address;
	private boolean sensor;

	public GeoLatLng getLatlng()
	{
		return latlng;
	}

	public void setLatlng(GeoLatLng latlng)
	{
		this.latlng = latlng;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public boolean getSensor()
	{
		return sensor;
	}

	public void setSensor(boolean sensor)
	{
		this.sensor = sensor;
	}
}
