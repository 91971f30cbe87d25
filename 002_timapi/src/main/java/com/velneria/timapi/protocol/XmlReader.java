package com.velneria.timapi.protocol;

import java.io.IOException;
import java.io.StringReader;
import java.util.zip.DataFormatException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads XML text into an XmlNode tree. The parser is not namespace aware, so element and
 * attribute names keep their prefix ("sixml:Amount").
 */
public class XmlReader {
	/**
	 * @throws DataFormatException if the text is no well-formed XML
	 */
	public XmlNode readXml(String xml) throws DataFormatException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Element root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			return convert(root);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			DataFormatException exception = new DataFormatException(e.getMessage());
			exception.initCause(e);
			throw exception;
		}
	}

	private XmlNode convert(Element element) {
		XmlNode node = new XmlNode(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			node.getAttributes().put(attribute.getNodeName(), attribute.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				node.getChildren().add(convert((Element) child));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		// Text of elements with children is only the whitespace between them.
		node.setTextContent(node.getChildren().isEmpty() ? text.toString() : text.toString().trim());
		return node;
	}
}
