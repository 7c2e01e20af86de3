/*
 * Parses a feed string into a DOM and walks it by the names of direct child elements: getRoot
 * gives the root element, getChildren filters one level of children, and getText reads the text of
 * the first match. Each step accepts a null from the step before, so a chain such as
 * getText(getRoot(...), name) gives null rather than throwing when the content is not XML.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * DOM helpers for the feeds. Parsing is not namespace aware, so names keep their prefixes, such
 * as "wfs:member".
 */
public class XMLUtils {

    /**
     * The document's root element, or null when the content is not XML.
     */
    public static Element getRoot(String xml, String charset) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(charset))).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            return null;
        }
    }

    /**
     * The node's child elements of that name, in order; none for a null node.
     */
    public static List<Node> getChildren(Node node, String name) {
        List<Node> children = new ArrayList<Node>();
        if (node == null) {
            return children;
        }
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node child = nodes.item(i);
            // Text, comment and whitespace nodes between elements are skipped, and the name must
            // match exactly, prefix included.
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * The text of the node's first child element of that name, or null when there is none.
     */
    public static String getText(Node node, String name) {
        List<Node> children = getChildren(node, name);
        // getTextContent joins the text of all descendants, so the text of nested elements is
        // included.
        return children.isEmpty() ? null : children.get(0).getTextContent();
    }
}
