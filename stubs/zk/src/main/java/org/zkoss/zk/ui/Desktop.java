/* Stand-in for the UI framework's Desktop: keeps named attributes. */
package org.zkoss.zk.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Desktop {
	private final Map<String, Object> _attributes = new ConcurrentHashMap<>();

	public Object getAttribute(String name) {
		return _attributes.get(name);
	}

	public Object setAttribute(String name, Object value) {
		return _attributes.put(name, value);
	}
}
