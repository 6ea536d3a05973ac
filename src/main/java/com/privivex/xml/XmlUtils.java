/*
 * Parses a flat XML list of item elements into a name-to-value map with the DOM parser.
 */
package com.privivex.xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlUtils {

	/**
	 * Reads {@code <map><item name="jd" value="true"/>...</map>}: each item's name and value.
	 */
	public static Map<String, Object> readMapXml(InputStream in) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			// Items are found anywhere in the document, in document order. Values stay strings,
			// "true" included. A repeated name keeps its last value, and a missing attribute
			// becomes "".
			map.put(item.getAttribute("name"), item.getAttribute("value"));
		}
		return map;
	}
}
