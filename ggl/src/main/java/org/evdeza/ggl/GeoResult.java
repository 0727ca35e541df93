package org.evdeza.ggl;

import java.util.List;

public class GeoResult
{
	private final List<GeoObj> results;

	public GeoResult(List<GeoObj> results)
	{
		this.results = results;
	}

	/**
	 * The results in the server's order.
	 */
	public List<GeoObj> getResults()
	{
		return results;
	}
}
