/*
 * Runs the app under Quarkus and checks two things. A WebSocket handshake must see the client's
 * HTTP session and Basic-auth user. A desktop that /desktop created earlier in that session must
 * then show the handshake's request and response. One cookie-aware client links the HTTP calls and
 * the handshakes.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.test.common.http.TestHTTPResource;
import io.quarkus.test.junit.QuarkusTest;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.net.http.WebSocket;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

@QuarkusTest
class HandshakeTest {
	@TestHTTPResource("/")
	URI base;

	private String desktop(HttpClient client, String dtid) throws Exception {
		return client.send(HttpRequest.newBuilder(base.resolve("desktop?dtid=" + dtid)).build(), BodyHandlers.ofString())
				.body();
	}

	private String handshake(HttpClient client, String dtid, String login) throws Exception {
		CompletableFuture<String> report = new CompletableFuture<>();
		WebSocket.Builder builder = client.newWebSocketBuilder();
		if (login != null) {
			// Basic credentials are user:password in Base64, and login comes already joined, as in
			// alice:secret.
			builder.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes()));
		}
		builder.buildAsync(URI.create("ws://" + base.getAuthority() + "/handshake?dtid=" + dtid), new WebSocket.Listener() {
			@Override
			public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
				// Completes on the first text frame, since the endpoint sends exactly one.
				report.complete(data.toString());
				// Returning null tells the WebSocket that data may be reclaimed at once.
				return null;
			}
		}).join();
		// Waits at most ten seconds, then throws TimeoutException.
		return report.get(10, TimeUnit.SECONDS);
	}

	@Test
	void handshakeSeesTheSessionTheUserAndTheDesktop() throws Exception {
		CookieManager cookies = new CookieManager();
		HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();
		// The first call creates the session and desktop d1 and leaves the session cookie in
		// cookies.
		assertEquals("no handshake yet", desktop(client, "d1"));
		// Takes the first stored cookie as the session id, relying on it being the only one.
		String sessionId = cookies.getCookieStore().getCookies().get(0).getValue();
		assertEquals("session " + sessionId + ", user alice", handshake(client, "d1", "alice:secret"));
		assertEquals("handshake request /handshake?dtid=d1, response true", desktop(client, "d1"));

		// a desktop that the session does not hold yet is left alone
		handshake(client, "d2", "alice:secret");
		assertEquals("no handshake yet", desktop(client, "d2"));

		// A fresh client has no cookie and no login, so the report starts with "session null,".
		assertTrue(handshake(HttpClient.newHttpClient(), "d1", null).startsWith("session null,"));
	}
}
