package org.evdeza.ggl;

public class GeoInfo
{
	private GeoLatLng latlng = GeoLatLng.NOT_DEFINE_LAT_LNG;
	private String address;
	private boolean censor;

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

	public boolean getCensor()
	{
		return censor;
	}

	public void setCensor(boolean censor)
	{
		this.censor = censor;
	}
}
