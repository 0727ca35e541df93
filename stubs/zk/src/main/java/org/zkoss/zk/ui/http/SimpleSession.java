/* Stand-in for the UI framework's SimpleSession: the session that holds a desktop cache. */
package org.zkoss.zk.ui.http;

import org.zkoss.zk.ui.sys.DesktopCache;

public class SimpleSession {
	private final DesktopCache _desktopCache = new DesktopCache();

	public DesktopCache getDesktopCache() {
		return _desktopCache;
	}
}
