/*
 * Stand-in for the Google geocoding server, which cannot be reached here. It serves
 * /maps/api/geocode/json and /xml as an HTTP proxy (-Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT), answering from the gazetteer.tsv that it ships.
 */
package stubs.geocode;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GeocodeServer
{
	/** latlng finds the places within this many kilometres. */
	private static final double RADIUS_KM = 5;

	record Place(double lat, double lng, String address)
	{
		double km(double lat2, double lng2)
		{
			return 111.2 * Math.hypot(lat2 - lat, (lng2 - lng) * Math.cos(Math.toRadians(lat)));
		}
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
	}

	/** Starts the server on the port, 0 for any free one. */
	public static HttpServer start(int port) throws IOException
	{
		List<Place> places;
		try ( BufferedReader in = new BufferedReader(new InputStreamReader(
				GeocodeServer.class.getResourceAsStream("/gazetteer.tsv"), StandardCharsets.UTF_8)) )
		{
			places = in.lines().map(line -> line.split("\t"))
					.map(f -> new Place(Double.parseDouble(f[0]), Double.parseDouble(f[1]), f[2])).toList();
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/maps/api/geocode/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for ( String pair : raw == null ? new String[0] : raw.split("&") )
			{
				String[] kv = pair.split("=", 2);
				query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
			}
			List<Place> found = null;
			if ( query.containsKey("latlng") )
			{
				String[] ll = query.get("latlng").split(",");
				double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
				// Reverse lookup here lists every gazetteer place within 5 km, nearest first,
				// whereas the real service describes the point itself at several levels.
				found = places.stream().filter(p -> p.km(lat, lng) <= RADIUS_KM)
						.sorted(Comparator.comparingDouble(p -> p.km(lat, lng))).toList();
			}
			else if ( query.containsKey("address") )
			{
				String address = query.get("address").toLowerCase();
				// Address lookup here is a case-insensitive substring match over the gazetteer,
				// unlike the real service, which interprets free text.
				found = places.stream().filter(p -> p.address().toLowerCase().contains(address)).toList();
			}
			String status = found == null ? "INVALID_REQUEST" : found.isEmpty() ? "ZERO_RESULTS" : "OK";
			boolean xml = exchange.getRequestURI().getPath().endsWith("/xml");
			// Each result carries only formatted_address and a location. Real results also have
			// address_components, place_id and types.
			String results = found == null ? "" : found.stream().map(p -> String.format(xml
					? "<result><formatted_address>%s</formatted_address><geometry><location><lat>%s</lat><lng>%s</lng></location></geometry></result>"
					: "{\"formatted_address\":\"%s\",\"geometry\":{\"location\":{\"lat\":%s,\"lng\":%s}}}",
					xml ? p.address().replace("&", "&amp;") : p.address(), p.lat(), p.lng())).collect(Collectors.joining(xml ? "" : ","));
			byte[] body = (xml
					? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><GeocodeResponse><status>" + status + "</status>" + results + "</GeocodeResponse>"
					: "{\"results\":[" + results + "],\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
