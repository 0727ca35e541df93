/*
 * Checks Geocoder against the local geocode server. @BeforeAll sends the JVM's http traffic there
 * by setting the proxy properties once for all tests.
 */
package org.evdeza.ggl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.geocode.GeocodeServer;

class GeocoderTest
{
	@BeforeAll
	static void startServer() throws IOException
	{
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + GeocodeServer.start(0).getAddress().getPort());
	}

	private static GeoInfo info(String address, GeoLatLng latlng)
	{
		GeoInfo info = new GeoInfo();
		info.setAddress(address);
		// A null latlng keeps the NaN default instead of storing null.
		if ( latlng != null )
			info.setLatlng(latlng);
		return info;
	}

	private static List<String> addresses(String address, GeoLatLng latlng) throws IOException
	{
		return new Geocoder().get(info(address, latlng)).getResults().stream().map(GeoObj::getFormattedAddress).toList();
	}

	@Test
	void geocodesByAddressAndByLatlng() throws IOException
	{
		// Both places contain "amphitheatre parkway" regardless of case, and they come back in
		// gazetteer order.
		assertEquals(List.of("1600 Amphitheatre Parkway, Mountain View, CA 94043, USA",
				"Shoreline Amphitheatre, 1 Amphitheatre Parkway, Mountain View, CA 94043, USA"),
				addresses("amphitheatre parkway", null));
		// The & must survive URL encoding and the &amp; escaping in the XML answer to come back
		// intact.
		assertEquals(List.of("AT&T Park, 24 Willie Mays Plaza, San Francisco, CA 94107, USA"), addresses("AT&T Park", null));
		// With only a point, the answer lists the places within 5 km, nearest first.
		assertEquals(List.of("Palo Alto, CA, USA", "Stanford University, Stanford, CA 94305, USA"),
				addresses(null, new GeoLatLng(37.4419, -122.1430)));
	}

	@Test
	void rules() throws IOException
	{
		// No match gives ZERO_RESULTS and so an empty list.
		assertEquals(List.of(), addresses("Atlantis", null));
		assertNull(new Geocoder().get(null));
		// When both are set, the point wins: the result is the place near 48.8584,2.2945, not
		// Berlin.
		assertEquals(List.of("Eiffel Tower, Champ de Mars, 75007 Paris, France"),
				addresses("Berlin", new GeoLatLng(48.8584, 2.2945)));
		// SendRequest with xml returns the raw body, XML declaration included.
		assertTrue(GoogleGeoAPI.SendRequest(info("Berlin", null), "xml").startsWith("<?xml"));
	}
}
