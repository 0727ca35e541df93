/*
 * Builds a Vert.x route handler for WebSocket upgrades that first runs each upgrade request
 * through the Undertow servlet deployment's session handling, so the socket can reach the caller's
 * existing HTTP session. The recorded method wraps a VertxWebSocketHandler whose exchange factory
 * asks SessionHandler for a session. SessionHandler builds a servlet request context, attaches the
 * session manager and config, and stores the servlet request and response on the routing context.
 * The extended exchange then exposes that session and the Quarkus security identity, and hands the
 * handshake request and response to the matching ZK desktop.
 */
package org.zkoss.zk.quarkus;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.annotations.Recorder;
import io.quarkus.vertx.http.runtime.security.QuarkusHttpUser;
import io.quarkus.websockets.client.runtime.WebSocketPrincipal;
import io.undertow.httpcore.HttpExchange;
import io.undertow.server.HttpServerExchange;
import io.undertow.server.session.SessionAttachmentHandler;
import io.undertow.server.session.SessionConfig;
import io.undertow.server.session.SessionManager;
import io.undertow.servlet.api.Deployment;
import io.undertow.servlet.api.DeploymentManager;
import io.undertow.servlet.handlers.ServletPathMatches;
import io.undertow.servlet.handlers.ServletRequestContext;
import io.undertow.servlet.spec.HttpServletRequestImpl;
import io.undertow.servlet.spec.HttpServletResponseImpl;
import io.undertow.servlet.spec.HttpSessionImpl;
import io.undertow.servlet.spec.ServletContextImpl;
import io.undertow.vertx.VertxHttpExchange;
import io.undertow.websockets.ServerWebSocketContainer;
import io.undertow.websockets.WebSocketDeploymentInfo;
import io.undertow.websockets.vertx.VertxWebSocketHandler;
import io.undertow.websockets.vertx.VertxWebSocketHttpExchange;
import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.security.Principal;
import java.util.Optional;
import java.util.concurrent.Executor;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.http.SimpleSession;
import org.zkoss.zk.ui.sys.DesktopCache;
import org.zkoss.zkmax.ui.http.FacadeHttpServletRequest;

@Recorder
public class QuarkusWebsocketHttpSession {
	/**
	 * Keys under which getSession stores the servlet request and response on the RoutingContext;
	 * the VertxWebSocketHttpExchangeExt constructor reads them back under the same keys.
	 */
	private static final String HTTP_REQUEST = "httpRequest";
	private static final String HTTP_RESPONSE = "httpResponse";

	public Handler<RoutingContext> initializeWebSocketHandler(RuntimeValue<WebSocketDeploymentInfo> webSocketInfo,
			RuntimeValue<ServerWebSocketContainer> webSocketContainer, DeploymentManager deploymentManager) {
		// One SessionHandler is built for the deployment and shared by every upgrade request this
		// handler serves.
		final SessionHandler sessionHandler = new SessionHandler(deploymentManager.getDeployment());
		return new VertxWebSocketHandler(webSocketContainer.getValue(), webSocketInfo.getValue()) {
			@Override
			protected VertxWebSocketHttpExchange createHttpExchange(RoutingContext context) {
				// This exchange only serves as the base of the Undertow exchange built in
				// getSession.
				VertxHttpExchange httpExchange = new VertxHttpExchange(context.request(), null, executor, null, null);
				// falls back to the default exchange when no HTTP session can be resolved
				return sessionHandler.getSession(context, httpExchange)
						.map(session -> (VertxWebSocketHttpExchange) new VertxWebSocketHttpExchangeExt(executor, context,
								session))
						.orElseGet(() -> super.createHttpExchange(context));
			}
		};
	}

	/**
	 * Resolves an existing servlet HttpSession for an upgrade request from the deployment's
	 * session manager and session config.
	 */
	private static class SessionHandler {
		private final Deployment _deployment;
		private final SessionAttachmentHandler _attachmentHandler;

		private SessionHandler(Deployment deployment) {
			this._deployment = deployment;
			// only the session attachment is needed, so the next handler does nothing
			this._attachmentHandler = new SessionAttachmentHandler(exchange -> {
			}, deployment.getSessionManager(), deployment.getServletContext().getSessionConfig());
		}

		/**
		 * Attaches a request context built from fresh servlet request and response wrappers and
		 * the servlet matched by the relative path, then runs the attachment handler so the
		 * session manager and config are attached to the exchange.
		 */
		private void processRequest(HttpServerExchange exchange) throws Exception {
			ServletContextImpl servletContext = this._deployment.getServletContext();
			ServletRequestContext requestContext = new ServletRequestContext(servletContext.getDeployment(),
					new HttpServletRequestImpl(exchange, servletContext), new HttpServletResponseImpl(exchange,
							servletContext),
                    new ServletPathMatches(this._deployment).getServletHandlerByPath(exchange.getRelativePath()));
			exchange.putAttachment(ServletRequestContext.ATTACHMENT_KEY, requestContext);
			this._attachmentHandler.handleRequest(exchange);
		}

		private Optional<HttpSession> getSession(RoutingContext context, HttpExchange httpExchange) {
			HttpServerExchange serverExchange = new HttpServerExchange(httpExchange, -1L);
			// The relative path must be set before processRequest, which matches the servlet by
			// this path.
			serverExchange.setRelativePath(context.request().path());
			// Any dispatched task runs at once on the calling thread.
			serverExchange.setDispatchExecutor(Runnable::run);
			try {
				this.processRequest(serverExchange);
			} catch (Exception e) {
				// A failure here gives an empty result, so the caller falls back to the default
				// exchange.
				return Optional.empty();
			}
			ServletRequestContext attachment = serverExchange
					.getAttachment(ServletRequestContext.ATTACHMENT_KEY);
			// Kept so the exchange constructor can store them on the desktop.
			context.put(HTTP_REQUEST, attachment.getOriginalRequest());
			context.put(HTTP_RESPONSE, attachment.getOriginalResponse());
			SessionManager sessionManager = this._deployment.getSessionManager();
			SessionConfig sessionConfig = this._deployment.getServletContext().getSessionConfig();
			ServletContextImpl servletContext = this._deployment.getServletContext();
			// A null from the session manager, meaning no existing session was found, gives an
			// empty result; nothing is created, and the wrapper is marked as not new.
			return Optional.ofNullable(sessionManager.getSession(serverExchange, sessionConfig))
					.map(session -> HttpSessionImpl.forSession(session,
					servletContext,false));
		}
	}

	/**
	 * Exchange that returns the resolved servlet session and maps the Vert.x user to a principal.
	 */
	private static class VertxWebSocketHttpExchangeExt extends VertxWebSocketHttpExchange {
		private final RoutingContext _exchange;
		private final HttpSession _session;

		public VertxWebSocketHttpExchangeExt(Executor executor, RoutingContext exchange, HttpSession session) {
			super(executor, exchange);
			this._session = session;
			this._exchange = exchange;
			Desktop desktop = null;
			if (this._session != null) {
				// The desktop id comes from the upgrade request's dtid parameter.
				String dtid = exchange.request().getParam("dtid");
				// The desktop lookup runs only when the servlet session, its ZK session and the
				// desktop cache all exist; otherwise desktop stays null.
				SimpleSession simpleSession = (SimpleSession) this._session
						.getAttribute("javax.zkoss.zk.ui.Session");
				if (simpleSession != null) {
					DesktopCache desktopCache = simpleSession.getDesktopCache();
					if (desktopCache != null) {
						desktop = desktopCache.getDesktopIfAny(dtid);
					}
				}
			}
			if (desktop != null) {
				// keep the handshake request and response on the desktop
				desktop.setAttribute("org.zkoss.zkmax.ui.websocket.handshakeHttpServletRequest",
						createWSHandshakeRequest(exchange.get(HTTP_REQUEST)));
				desktop.setAttribute("org.zkoss.zkmax.ui.websocket.handshakeHttpServletResponse",
						exchange.get(HTTP_RESPONSE));
			}
		}

		/**
		 * Wraps the handshake request in a facade; subclasses can override to supply another
		 * wrapper.
		 */
		protected FacadeHttpServletRequest createWSHandshakeRequest(HttpServletRequest request) {
			return new FacadeHttpServletRequest(request, false);
		}

		public Object getSession() {
			return this._session;
		}

		public Principal getUserPrincipal() {
			// With no user on the routing context, no principal is returned.
			QuarkusHttpUser user = (QuarkusHttpUser) this._exchange.user();
			if (user != null) {
				return new WebSocketPrincipal(user.getSecurityIdentity());
			}
			return null;
		}
	}
}
