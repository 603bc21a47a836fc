// Stand-in for the ksoap2 SOAP client library (org.ksoap2): only what the program calls.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP transport of a SOAP 1.1 call: POSTs the envelope to url with the SOAPAction header, both
 * timeouts set to the given milliseconds, and parses the reply into the envelope. An HTTP error
 * status throws IOException, or SoapFault when the reply holds a Fault.
 */
public class KeepAliveHttpTransportSE {
	private final String url;
	private final int timeout;

	public KeepAliveHttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] body = env.createRequestData();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setFixedLengthStreamingMode(body.length);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			int status = c.getResponseCode();
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			String type = c.getContentType();
			if (in == null || type == null || !type.contains("xml")) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			try {
				XmlPullParserFactory f = XmlPullParserFactory.newInstance();
				f.setNamespaceAware(true);
				XmlPullParser p = f.newPullParser();
				p.setInput(in, "UTF-8");
				// a Fault throws SoapFault here
				env.parse(p);
			} finally {
				in.close();
			}
			if (status >= 400) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
		} finally {
			c.disconnect();
		}
	}
}
