package org.evdeza.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WebUtil
{
	/**
	 * Sends an HTTP GET, through the JVM's proxy settings, and returns the answer's body.
	 */
	public static String getRequest(String url)
	{
		try ( InputStream in = new URL(url).openStream() )
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException(e);
		}
	}
}
