// Stand-in for the ksoap2 SOAP client library (org.ksoap2): only what the program calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes bodyOut (a SoapObject: the method element, one child element per property) into a SOAP
 * 1.1 envelope, and reads the reply: the first child of the response element in Body (the
 * method's Result) becomes the response, a SoapObject with one SoapPrimitive per child element, or
 * a SoapPrimitive holding the text. A Result marked array="true" is a SoapObject even with no
 * children, so an empty array and an empty string come back apart. A Fault throws SoapFault.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the properties are written in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The method's result, or null when the response element is empty. */
	public Object getResponse() {
		SoapObject in = (SoapObject) bodyIn;
		return in == null || in.getPropertyCount() == 0 ? null : in.getProperty(0);
	}

	public byte[] createRequestData() {
		SoapObject o = (SoapObject) bodyOut;
		String tag = dotNet ? o.getName() : "n0:" + o.getName();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(o.getNamespace())).append("\">");
		for (int i = 0; i < o.getPropertyCount(); i++) {
			Object v = o.getProperty(i);
			String n = o.getPropertyName(i);
			sb.append('<').append(n).append('>').append(v == null ? "" : escape(v.toString())).append("</").append(n).append('>');
		}
		sb.append("</").append(tag).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() == XmlPullParser.START_TAG && "Body".equals(p.getName()) && ENV.equals(p.getNamespace())) {
				if (p.nextTag() != XmlPullParser.START_TAG) {
					throw new IOException("empty SOAP Body");
				}
				if ("Fault".equals(p.getName())) {
					String code = "", text = "";
					while (p.nextTag() == XmlPullParser.START_TAG) {
						String n = p.getName();
						String t = readText(p);
						if (n.equals("faultcode")) code = t;
						if (n.equals("faultstring")) text = t;
					}
					throw new SoapFault(code, text);
				}
				SoapObject response = new SoapObject(p.getNamespace(), p.getName());
				if (p.nextTag() == XmlPullParser.START_TAG) {
					response.addProperty(p.getName(), readValue(p));
				}
				bodyIn = response;
				return;
			}
		}
		throw new IOException("no SOAP Body in the reply");
	}

	/** The element at the parser: a structure when it has child elements or the array marker. */
	private static Object readValue(XmlPullParser p) throws IOException, XmlPullParserException {
		String ns = p.getNamespace(), name = p.getName();
		SoapObject so = "true".equals(p.getAttributeValue(null, "array")) ? new SoapObject(ns, name) : null;
		StringBuilder text = new StringBuilder();
		while (p.next() != XmlPullParser.END_TAG) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				if (so == null) so = new SoapObject(ns, name);
				String n = p.getName();
				so.addProperty(n, new SoapPrimitive(readText(p)));
			} else if (p.getEventType() == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		return so != null ? so : new SoapPrimitive(text.toString());
	}

	/** All text inside the element at the parser; leaves the parser on its end tag. */
	private static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
		StringBuilder sb = new StringBuilder();
		int depth = 1;
		while (depth > 0) {
			int e = p.next();
			if (e == XmlPullParser.START_TAG) depth++;
			else if (e == XmlPullParser.END_TAG) depth--;
			else if (e == XmlPullParser.TEXT) sb.append(p.getText());
		}
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
