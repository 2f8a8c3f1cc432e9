/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is not served by Maven Central): posts a SOAP 1.1
 * request over HTTP and reads the reply into the envelope. Written for this project; see README.md.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private static final int TIMEOUT = 20000;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** An HTTP error or a SOAP fault throws. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.createRequestData();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				// a SOAP fault comes with status 500
				InputStream err = conn.getErrorStream();
				if (err != null)
					envelope.parseBody(err);
			}
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + code);
			InputStream in = conn.getInputStream();
			try {
				envelope.parseBody(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
