package com.belletra.f3d.resource;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A whole XML document read into a DOM.
 */
public class XmlParser {

	private final Document mDocument;

	/**
	 * Reads the stream to its end and closes it. A stream that is not well-formed XML throws.
	 */
	public XmlParser(InputStream in) {
		try {
			mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Every element with this tag name, anywhere in the document, in document order. */
	public NodeList getNodes(String tagName) {
		return mDocument.getElementsByTagName(tagName);
	}

	/**
	 * @return the attribute's text. An absent attribute gives null when it is not required, and
	 *         throws when it is.
	 */
	public String getAttributeValue(NamedNodeMap attrs, String name, boolean required) {
		Node attr = attrs.getNamedItem(name);
		if (attr == null) {
			if (required) {
				throw new RuntimeException("missing required attribute: " + name);
			}
			return null;
		}
		return attr.getNodeValue();
	}
}
