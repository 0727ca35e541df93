/* Stand-in for the UI framework's FacadeHttpServletRequest: wraps the request that it is given. */
package org.zkoss.zkmax.ui.http;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

public class FacadeHttpServletRequest extends HttpServletRequestWrapper {
	public FacadeHttpServletRequest(HttpServletRequest request, boolean flag) {
		super(request);
	}
}
