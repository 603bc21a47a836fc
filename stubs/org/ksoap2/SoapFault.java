// Stand-in for the ksoap2 SOAP client library (org.ksoap2): only what the program calls.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault sent back by the service; its message is the fault string. */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
