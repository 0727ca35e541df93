/*
 * Reports the HTTP session id and user name seen during the opening handshake, as the first text
 * message on each WebSocket connection. The configurator's modifyHandshake runs before the
 * endpoint opens and stores the text under report in the config's user properties. open then reads
 * it from there.
 */
package example;

import jakarta.servlet.http.HttpSession;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.HandshakeResponse;
import jakarta.websocket.OnOpen;
import jakarta.websocket.Session;
import jakarta.websocket.server.HandshakeRequest;
import jakarta.websocket.server.ServerEndpoint;
import jakarta.websocket.server.ServerEndpointConfig;

import java.security.Principal;

/**
 * Sends, on open, the HttpSession id and the user name that its handshake saw.
 */
@ServerEndpoint(value = "/handshake", configurator = HandshakeEndpoint.Report.class)
public class HandshakeEndpoint {
	@OnOpen
	public void open(Session session, EndpointConfig config) {
		// Sent asynchronously, and nothing waits for delivery.
		session.getAsyncRemote().sendText((String) config.getUserProperties().get("report"));
	}

	public static class Report extends ServerEndpointConfig.Configurator {
		@Override
		public void modifyHandshake(ServerEndpointConfig config, HandshakeRequest request, HandshakeResponse response) {
			// getHttpSession is null when the handshake carried no session, which then reads as
			// "session null" in the report.
			HttpSession session = (HttpSession) request.getHttpSession();
			Principal user = request.getUserPrincipal();
			config.getUserProperties().put("report", "session " + (session == null ? null : session.getId())
					+ ", user " + (user == null ? null : user.getName()));
		}
	}
}
