// Stand-in for the ksoap2 SOAP client library (org.ksoap2): only what the program calls.
package org.ksoap2.serialization;

/** A single value of a reply; toString is its text. */
public class SoapPrimitive {
	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
