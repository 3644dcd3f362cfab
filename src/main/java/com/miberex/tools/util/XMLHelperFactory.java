/*
 * Parses an XML string into a DOM Document and pulls out the text of the first element with a
 * given tag name. getDocument sets the parser not to fetch external entities or XIncludes, then
 * parses from a StringReader. Parser configuration or I/O errors are printed and give a null
 * Document, while malformed XML surfaces to the caller as SAXException.
 */
package com.miberex.tools.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLHelperFactory {
    
    public static Document getDocument(String xmldoc)
            throws SAXException
    {
        Document rc = null;
        
        InputSource is = new InputSource(new StringReader(xmldoc));
        
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        
        try
        {
            //Do not resolve external entities.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            db = dbf.newDocumentBuilder();
            rc = db.parse(is);
        }
        catch (ParserConfigurationException pce)
        {
            pce.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        
        return rc;
    }
    
    public static String getTagContent(Document doc, String Tag)
    {
        String rc = null;
        
        // getElementsByTagName searches the whole document in document order, so only the first
        // match is read; with no match the result is null.
        NodeList nodelist = doc.getElementsByTagName(Tag);
        
        if (nodelist.getLength() <= 0)
            return rc;
        
        Node currentIDNode = nodelist.item(0);
        rc = currentIDNode.getTextContent();
        
        return rc;
    }
}
