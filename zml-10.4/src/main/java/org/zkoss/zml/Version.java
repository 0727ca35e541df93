package org.zkoss.zml;

/**
 * Holds the version of the ZML Engine.
 */
public final class Version {
	/**
	 * Private so the class is never instantiated; it only holds constants.
	 */
	private Version() {
	}

	/** The version in the form of a string.
	 */
	public static final String UID = "10.4.0.FL.20260611";
}
