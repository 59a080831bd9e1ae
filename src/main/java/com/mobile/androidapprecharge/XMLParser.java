/*
 * Parses an XML reply string into a DOM Document and reads the text of a named child tag. Callers
 * parse once with getDomElement, then pull field values from its elements with getValue.
 */
package com.mobile.androidapprecharge;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// DOM parsing of a server reply; getValue throws NullPointerException for a missing tag.
public class XMLParser {
    public Document getDomElement(String xml) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return db.parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            // Parse or setup failures return null after printing the trace, so callers must check
            // for null before using the document.
            return null;
        }
    }

    public String getValue(Element item, String str) {
        // Searches all descendants, at any depth, and takes the text of the first match in
        // document order.
        return item.getElementsByTagName(str).item(0).getTextContent();
    }
}
