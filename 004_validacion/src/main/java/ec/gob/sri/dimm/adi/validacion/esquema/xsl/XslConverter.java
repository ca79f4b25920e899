/*
 * Applies XSLT stylesheets, loaded as classpath resources, to an XML file and writes the result to
 * a file. convert runs the one stylesheet held in the instance. convertWithChainFilter does not
 * use that stylesheet; instead it builds a SAX pipeline in which each listed stylesheet is an
 * XMLFilter that reads the output of the one before it. Both methods parse the input with a
 * namespace-aware SAX reader that has external entities turned off, and both use the platform's
 * default TransformerFactory.
 */
package ec.gob.sri.dimm.adi.validacion.esquema.xsl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

public class XslConverter {

	private File archivoXML;
	private File resultFile;
	private String rutaXSLT;

	public XslConverter(File archivoXML, String rutaXSLT, File resultFile) {

		this.archivoXML = archivoXML;
		this.rutaXSLT = rutaXSLT;
		this.resultFile = resultFile;

	}

	public void convert() throws Exception {

		FileInputStream fileSource = null;

		try {

			fileSource = new FileInputStream(archivoXML);

			// The path is resolved relative to this class's package unless it starts with a slash,
			// and a path with no matching resource gives a null stream.
			InputStream templateFile = XslConverter.class
					.getResourceAsStream(this.rutaXSLT);

			TransformerFactory transformerFactory = SAXTransformerFactory
					.newInstance();

			Transformer transformer = transformerFactory
					.newTransformer(new StreamSource(templateFile));

			SAXParserFactory spf = SAXParserFactory.newInstance();

			spf.setNamespaceAware(true);

			// do not resolve external entities of the input document
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			XMLReader reader = spf.newSAXParser().getXMLReader();

			Source s = new SAXSource(reader, new InputSource(fileSource));
			Result r = new StreamResult(resultFile);

			transformer.transform(s, r);

		} catch (Exception e) {
			throw e;
		} finally {
			if (fileSource != null) {
				fileSource.close();
			}
		}
	}

	/**
	 * Applies the given XSL stylesheets in sequence, each one filtering the
	 * output of the previous one.
	 */
	public void convertWithChainFilter(List<String> xslFilters)
			throws FileNotFoundException, ParserConfigurationException,
			SAXException, TransformerException {

		// Filters are stored by position, so the loop can look up the previous one to use as
		// parent.
		List<XMLFilter> filtros = new ArrayList<XMLFilter>();

		FileInputStream fileSource = new FileInputStream(archivoXML);

		BufferedInputStream bis = new BufferedInputStream(fileSource);

		InputSource input = new InputSource(bis);

		SAXParserFactory spf = SAXParserFactory.newInstance();

		spf.setNamespaceAware(true);

		// do not resolve external entities of the input document
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		SAXParser parser = spf.newSAXParser();

		XMLReader reader = parser.getXMLReader();

		TransformerFactory transformerFactory = SAXTransformerFactory
				.newInstance();

		int numeroDeFiltros = xslFilters.size();

		if (numeroDeFiltros >= 1) {

			InputStream templateFile = XslConverter.class
					.getResourceAsStream(xslFilters.get(0));

			// The cast holds only when the default factory is a SAXTransformerFactory, and the
			// first filter reads straight from the parser.
			XMLFilter filter1 = ((SAXTransformerFactory) transformerFactory)
					.newXMLFilter(new StreamSource(templateFile));

			filter1.setParent(reader);

			filtros.add(0, filter1);

			for (int i = 1; i < numeroDeFiltros; i++) {

				templateFile = XslConverter.class
						.getResourceAsStream(xslFilters.get(i));

				XMLFilter filter = ((SAXTransformerFactory) transformerFactory)
						.newXMLFilter(new StreamSource(templateFile));

				// Each filter takes the previous one as its parent, so for paths [a, b, c] the
				// events flow from the parser to a, then b, then c.
				filter.setParent(filtros.get(i - 1));

				filtros.add(i, filter);

			}

		}

		// A transformer with no stylesheet just copies the events coming out of the last filter
		// into the result file.
		Transformer transformer = transformerFactory.newTransformer();

		// Parsing starts at the last filter, which pulls events through its parents, so the list
		// needs at least one path; with an empty list, get(-1) throws IndexOutOfBoundsException.
		SAXSource transformSource = new SAXSource(
				filtros.get(numeroDeFiltros - 1), input);

		Result result = new StreamResult(resultFile);

		transformer.transform(transformSource, result);

	}

}
