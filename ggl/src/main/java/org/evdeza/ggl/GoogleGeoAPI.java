/*
 * Builds a geocoding URL from a GeoInfo and output format, then returns what the inherited
 * getRequest gives for it.
 */
package org.evdeza.ggl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.evdeza.util.WebUtil;

public class GoogleGeoAPI extends WebUtil
{
	public static String SendRequest(GeoInfo geoinfo , String outputFormat) throws UnsupportedEncodingException
	{
		if ( geoinfo == null )
			return null;
		
		String strRequest = "http://maps.google.com/maps/api/geocode/" + outputFormat;
		// Undefined coordinates mean an address lookup, UTF-8 URL-encoded; otherwise coordinates
		// go in as their toString text.
		if ( GeoLatLng.NOT_DEFINE_LAT_LNG.equals(geoinfo.getLatlng()) )
			strRequest += "?address=" + URLEncoder.encode(geoinfo.getAddress(), "UTF-8");
		else
			strRequest += "?latlng=" + geoinfo.getLatlng().toString();
		
		strRequest += "&sensor=" + (geoinfo.getSensor() ? "true" : "false");
		
		return getRequest(strRequest);
	}
}
