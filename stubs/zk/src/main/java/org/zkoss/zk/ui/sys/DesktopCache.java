/* Stand-in for the UI framework's DesktopCache: the desktops of one session, by id. */
package org.zkoss.zk.ui.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.zkoss.zk.ui.Desktop;

public class DesktopCache {
	private final Map<String, Desktop> _desktops = new ConcurrentHashMap<>();

	/** Returns the desktop with this id, or null when there is none. */
	public Desktop getDesktopIfAny(String id) {
		return id == null ? null : _desktops.get(id);
	}

	public void addDesktop(String id, Desktop desktop) {
		_desktops.put(id, desktop);
	}
}
