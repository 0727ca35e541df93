package org.zkoss.zhtml;

/** The version of ZHTML.
 */
public final class Version {
	/** The version of this release.
	 */
	public static final String UID = "10.2.0.FL.20250609";

	/**
	 * Private so the class is never instantiated; it only holds the constant.
	 */
	private Version() {
	}
}
