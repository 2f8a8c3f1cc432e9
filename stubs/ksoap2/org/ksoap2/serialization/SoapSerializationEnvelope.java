/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by Maven Central): writes
 * bodyOut as a SOAP 1.1 request and reads a reply into bodyIn. Written for this project; see
 * README.md.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the parameters are qualified by the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request document for bodyOut. */
	public byte[] createRequestData() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV11).append("\"><soap:Body>");
		String tag = dotNet ? body.name : "n0:" + body.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(Escape(body.namespace)).append("\">");
		for (int i = 0; i < body.names.size(); i++) {
			Object value = body.values.get(i);
			sb.append('<').append(body.names.get(i)).append('>');
			sb.append(value == null ? "" : Escape(value.toString()));
			sb.append("</").append(body.names.get(i)).append('>');
		}
		sb.append("</").append(tag).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Reads a reply: bodyIn becomes the first element of the Body, each child element one property
	 * holding its text. A SOAP fault throws.
	 */
	public void parseBody(InputStream in) throws IOException {
		Element first;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(in);
			Element envelope = doc.getDocumentElement();
			Element body = FirstElement(envelope, "Body");
			first = body == null ? null : FirstElement(body, null);
		} catch (Exception e) {
			throw new IOException("not a SOAP reply", e);
		}
		if (first == null)
			throw new IOException("SOAP reply without a body");
		if ("Fault".equals(first.getLocalName())) {
			Element reason = FirstElement(first, "faultstring");
			throw new IOException("SOAP fault: " + (reason == null ? "" : reason.getTextContent()));
		}
		SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
		for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				result.addProperty(n.getLocalName(), n.getTextContent());
		}
		bodyIn = result;
	}

	private static Element FirstElement(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		}
		return null;
	}

	private static String Escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
