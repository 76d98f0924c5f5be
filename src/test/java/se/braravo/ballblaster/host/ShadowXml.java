/*
 * Sends every android.util.Xml.parse overload shown through one private method, which builds a
 * fresh JDK SAX reader on each call and passes the caller's ContentHandler straight to it. String
 * and Reader input is wrapped as an InputSource, and stream input also carries the chosen
 * encoding.
 */
package se.braravo.ballblaster.host;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * The host's part: Robolectric's Android lacks the native parser behind android.util.Xml.parse,
 * so the project's parsers get the JDK's namespace-aware SAX parser instead.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    public static void parse(String xml, ContentHandler handler) throws SAXException {
        parse(new InputSource(new StringReader(xml)), handler);
    }

    @Implementation
    public static void parse(Reader in, ContentHandler handler) throws IOException, SAXException {
        parse(new InputSource(in), handler);
    }

    @Implementation
    public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler)
            throws IOException, SAXException {
        InputSource source = new InputSource(in);
        // An Xml.Encoding constant such as UTF_8 becomes "UTF-8", the charset name SAX expects.
        source.setEncoding(encoding.name().replace('_', '-'));
        parse(source, handler);
    }

    private static void parse(InputSource source, ContentHandler handler) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // This lets handlers that read element local names and namespace URIs get them filled
            // in.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(source);
        } catch (IOException | javax.xml.parsers.ParserConfigurationException e) {
            // Read and setup failures come out as SAXException, even from the overloads that
            // declare IOException.
            throw new SAXException(e);
        }
    }
}
