// Stand-in for the ksoap2 SOAP client library (org.ksoap2): only what the program calls.
package org.ksoap2.serialization;

/** A single value of a reply; toString is its text. */
public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
