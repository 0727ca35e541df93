package org.zkoss.zml;

/**
 * Version for ZML.
 */
public final class Version {
	/**
	 * The version identifier.
	 */
	public static final String UID = "10.3.1.FL.202607131100";

	/**
	 * Private constructor, so this constant holder is never instantiated.
	 */
	private Version() {
	}
}
