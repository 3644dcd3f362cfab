/*
 * Checks two things. DaishoPropertyFile must write a property to its file without copying JVM
 * properties there or setting a system property. XMLHelperFactory must parse text into a DOM
 * document, return a tag's content or null, and throw SAXException on malformed XML.
 */
package com.miberex.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class UtilTest
{
	@Test
	public void propertyIsKeptInItsFile() throws IOException
	{
		DaishoPropertyFile.setProperty("com.miberex.test", "kept");
		assertEquals("kept", DaishoPropertyFile.getProperty("com.miberex.test"));
		Properties file = new Properties();
		try (FileInputStream in = new FileInputStream(DaishoPropertyFile.configFile))
		{
			file.load(in);
		}
		finally
		{
			// The file is deleted in finally, so a failed read leaves no file behind for later
			// runs.
			DaishoPropertyFile.configFile.delete();
		}
		assertEquals("kept", file.getProperty("com.miberex.test"));
		// The file holds only what setProperty put in, not JVM properties such as java.version.
		assertNull(file.getProperty("java.version"));
		assertNull(System.getProperty("com.miberex.test"));
		// The file is named propertiesFile and lies in the working directory.
		assertEquals(new File("propertiesFile").getAbsoluteFile(), DaishoPropertyFile.configFile.getAbsoluteFile());
	}

	@Test
	public void tagContentIsRead() throws SAXException
	{
		Document doc = XMLHelperFactory.getDocument("<mail><subject>Hello</subject></mail>");
		assertEquals("Hello", XMLHelperFactory.getTagContent(doc, "subject"));
		// A tag missing from the document gives null rather than an exception.
		assertNull(XMLHelperFactory.getTagContent(doc, "body"));
	}

	@Test(expected = SAXException.class)
	public void malformedXmlThrows() throws SAXException
	{
		XMLHelperFactory.getDocument("<mail><subject></mail>");
	}
}
