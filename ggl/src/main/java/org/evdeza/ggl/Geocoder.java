/*
 * Geocodes a GeoInfo. It fetches the XML answer through GoogleGeoAPI.SendRequest and turns each
 * formatted_address element, in document order, into a GeoObj.
 */
package org.evdeza.ggl;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Geocoder
{
	/**
	 * Asks the server for the xml answer and reads its results; null for a null GeoInfo.
	 */
	public GeoResult get(GeoInfo geoinfo) throws IOException
	{
		String xml = GoogleGeoAPI.SendRequest(geoinfo, "xml");
		if ( xml == null )
			return null;
		List<GeoObj> results = new ArrayList<>();
		try
		{
			// The status element is not read. A ZERO_RESULTS answer simply has no
			// formatted_address elements and yields an empty list, not null.
			NodeList addresses = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getElementsByTagName("formatted_address");
			for ( int i = 0; i < addresses.getLength(); i++ )
				results.add(new GeoObj(addresses.item(i).getTextContent()));
		}
		catch ( ParserConfigurationException | SAXException e )
		{
			// Parser failures are wrapped, so callers handle a single IOException type.
			throw new IOException(e);
		}
		return new GeoResult(results);
	}
}
