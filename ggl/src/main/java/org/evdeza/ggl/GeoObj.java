/*
 * Holds one formatted address from a geocoding answer, fixed at construction.
 */
package org.evdeza.ggl;

public class GeoObj
{
	private final String formattedAddress;

	public GeoObj(String formattedAddress)
	{
		this.formattedAddress = formattedAddress;
	}

	public String getFormattedAddress()
	{
		return formattedAddress;
	}
}
