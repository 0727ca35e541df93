/*
 * Answers GET /desktop by finding or creating a SimpleSession in the HTTP session, then finding or
 * creating in its DesktopCache the desktop named by the dtid parameter. It then writes whether
 * that desktop holds a handshake request attribute, and whether it holds a response attribute. A
 * desktop exists only once this servlet has been called with its id.
 */
package example;

import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.http.SimpleSession;
import org.zkoss.zk.ui.sys.DesktopCache;

/**
 * Plays the UI framework's part: keeps desktop dtid in the session and shows what a handshake left on it.
 */
@WebServlet("/desktop")
public class DesktopServlet extends HttpServlet {
	/**
	 * Prefix of the two desktop attribute names; the code appends Request or Response to it.
	 */
	private static final String HANDSHAKE = "org.zkoss.zkmax.ui.websocket.handshakeHttpServlet";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// getSession() creates the HTTP session on the first call, which gives the client the
		// session cookie that its later WebSocket handshakes send back.
		HttpSession session = request.getSession();
		SimpleSession zkSession = (SimpleSession) session.getAttribute("javax.zkoss.zk.ui.Session");
		if (zkSession == null) {
			// The assignment inside the call keeps exactly one SimpleSession per HTTP session,
			// created lazily.
			session.setAttribute("javax.zkoss.zk.ui.Session", zkSession = new SimpleSession());
		}
		DesktopCache cache = zkSession.getDesktopCache();
		String dtid = request.getParameter("dtid");
		Desktop desktop = cache.getDesktopIfAny(dtid);
		if (desktop == null) {
			cache.addDesktop(dtid, desktop = new Desktop());
		}
		HttpServletRequest handshake = (HttpServletRequest) desktop.getAttribute(HANDSHAKE + "Request");
		// Only the presence of the response attribute is reported, as true or false, never its
		// value.
		response.getWriter().append(handshake == null ? "no handshake yet" : "handshake request "
				+ handshake.getRequestURI() + ", response " + (desktop.getAttribute(HANDSHAKE + "Response") != null));
	}
}
