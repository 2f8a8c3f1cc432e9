/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by Maven Central): only the members that
 * com.example.Class.Common.CallWebService uses. Written for this project; see README.md.
 */
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.1, the only version written */
	public static final int VER11 = 110;
	protected static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** The body of the reply, set by the transport. */
	public Object bodyIn;
	/** The body of the request. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
