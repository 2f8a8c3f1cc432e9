/*
 * Stand-in for ksoap2's SoapObject (ksoap2 is not served by Maven Central): a named element in a
 * namespace with its child properties in order. Written for this project; see README.md.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** The value of the index-th child: the element's text for a simple one. */
	public Object getProperty(int index) {
		return values.get(index);
	}
}
