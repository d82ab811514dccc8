// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.http.server3.exchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.io.textencoded.mime.JcEMimeType;

/** Buffers code, headers and body; the server sends them after the handler returns. */
public class JcHttpResponse {

	private int							mCode		= 200;
	private final Headers				mHeaders	= new Headers();
	private final ByteArrayOutputStream	mBody		= new ByteArrayOutputStream();

	public void setReplyCodeOK() {
		mCode = 200;
	}

	/** The code, with the message as the plain-text body. */
	public void setReplyCode(final int pCode, final String pMessage) {
		setBody(pCode, "text/plain; charset=UTF-8", String.valueOf(pMessage));
	}

	public void setReplyCodeNotFound(final String pHtml) {
		setBody(JcEHttpStatusCode._404_NOT_FOUND.mCode, "text/html; charset=UTF-8", pHtml);
	}

	public void setReplyCodeUnknownError(final String pMessage) {
		setReplyCode(500, pMessage);
	}

	public void setReplyCodeRedirectTo(final String pAddress) {
		mCode = 302;
		mHeaders.set("Location", pAddress);
	}

	public void write(final byte[] pBytes) {
		mBody.writeBytes(pBytes);
	}

	public void write_setOk_setHtml(final String pHtml) {
		mCode = 200;
		mHeaders.set("Content-Type", "text/html; charset=UTF-8");
		write(pHtml.getBytes(StandardCharsets.UTF_8));
	}

	/** A small page with the code and the escaped message. */
	public void writeHtmlError(final int pCode, final String pMessage) {
		final String message = pMessage.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		setBody(pCode, "text/html; charset=UTF-8", "<!DOCTYPE html><html><body><h1>" + pCode + "</h1><p>" + message + "</p></body></html>");
	}

	public void setContentType(final JcEMimeType pType) {
		mHeaders.set("Content-Type", pType.mMimeType);
	}

	public void setNoCaching() {
		mHeaders.set("Cache-Control", "no-cache, no-store, must-revalidate");
	}

	public void setCacheControl_MaxAge(final int pSeconds) {
		mHeaders.set("Cache-Control", "max-age=" + pSeconds);
	}

	public void setHeader(final String pName, final String pValue) {
		mHeaders.set(pName, pValue);
	}

	private void setBody(final int pCode, final String pContentType, final String pText) {
		mCode = pCode;
		mHeaders.set("Content-Type", pContentType);
		mBody.reset();
		write(pText.getBytes(StandardCharsets.UTF_8));
	}

	public void send(final HttpExchange pNative) throws IOException {
		pNative.getResponseHeaders().putAll(mHeaders);
		pNative.sendResponseHeaders(mCode, mBody.size() == 0 ? -1 : mBody.size());
		try (OutputStream os = pNative.getResponseBody()) {
			mBody.writeTo(os);
		}
	}

}
