package jc.io.net.http.webserver.template;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpResponse;

/**
 * Keeps one user per session id. The id travels in a cookie, which login sets.
 */
public class JcWebServerSessionManager<T> {

	public static final String COOKIE_NAME = "JcSessionId";

	private final ConcurrentHashMap<Long, T> mSessions = new ConcurrentHashMap<>();
	private final SecureRandom               mRandom   = new SecureRandom();

	public void addUser(Long pSessionId, T pUser) {
		mSessions.put(pSessionId, pUser);
	}

	public Map<Long, T> getSessions() {
		return mSessions;
	}

	/** @return the user of the request's session cookie, or null without a known one */
	public T getUser(JcHttpExchange pExchange) {
		final String cookies = pExchange.Request.getHeader("Cookie");
		if (cookies == null)
			return null;
		for (final String cookie : cookies.split(";")) {
			final String[] nameValue = cookie.trim().split("=", 2);
			if (nameValue.length == 2 && COOKIE_NAME.equals(nameValue[0])) {
				try {
					final T user = mSessions.get(Long.valueOf(nameValue[1].trim()));
					if (user != null)
						return user;
				} catch (final NumberFormatException e) {
					// not one of ours
				}
			}
		}
		return null;
	}

	/** Starts a new session for the user under a new random id, and sets its cookie. */
	public void login(JcHttpRequest pRequest, JcHttpResponse pResponse, T pUser) {
		Long sessionId;
		do {
			sessionId = Long.valueOf(mRandom.nextLong() & Long.MAX_VALUE);
		} while (mSessions.putIfAbsent(sessionId, pUser) != null);
		pResponse.setHeader("Set-Cookie", COOKIE_NAME + "=" + sessionId + "; Path=/; Max-Age=31536000; HttpOnly");
	}

}
