/*
 * Checks that geolet's doGet writes one formatted address per line. It routes the JVM's http
 * traffic to a local geocode server through the proxy system properties.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import stubs.geocode.GeocodeServer;

class geoletTest {

	@Test
	void getListsThePlacesNearTheFixedPointOneALine() throws Exception {
		System.setProperty("http.proxyHost", "localhost");
		// Port 0 lets the server pick a free port. The proxy properties stay set for the rest of
		// the JVM.
		System.setProperty("http.proxyPort", "" + GeocodeServer.start(0).getAddress().getPort());
		StringWriter body = new StringWriter();
		PrintWriter writer = new PrintWriter(body);
		// only getWriter is called on the response
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> writer);
		// The request is passed as null.
		new geolet().doGet(null, response);
		writer.flush();
		// The lines follow the server's answer order, which for a latlng query is nearest first.
		assertEquals("1600 Amphitheatre Parkway, Mountain View, CA 94043, USA\n"
				+ "Shoreline Amphitheatre, 1 Amphitheatre Parkway, Mountain View, CA 94043, USA\n"
				+ "Computer History Museum, 1401 N Shoreline Blvd, Mountain View, CA 94043, USA\n"
				+ "Moffett Field, CA 94035, USA\n"
				+ "Mountain View, CA, USA\n", body.toString());
	}
}
