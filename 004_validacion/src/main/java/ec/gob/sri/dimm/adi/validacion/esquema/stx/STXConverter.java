/*
 * Runs an STX stylesheet over an XML file and writes the output to another file, using the Joost
 * TrAX implementation. The constructor only stores the input file, the output file and the
 * stylesheet resource path. convert does all the work in one call: it selects Joost through a
 * JVM-wide system property, compiles the stylesheet from the classpath, and then feeds the input
 * through a namespace-aware SAX reader into the transformer.
 */
package ec.gob.sri.dimm.adi.validacion.esquema.stx;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.PropertyConfigurator;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class STXConverter {

	private File archivoXML;
	private File resultFile;
	private String rutaSTX;
	private static String log4jprop = "conf/log4j.properties";
	static {
		// This runs once, when the class loads, and the relative path is resolved against the
		// process working directory, not the classpath.
		PropertyConfigurator.configure(log4jprop);
	}

	public STXConverter(File archivoXML, File resultFile, String rutaSTX) {

		this.archivoXML = archivoXML;
		this.resultFile = resultFile;
		this.rutaSTX = rutaSTX;
	}

	public void convert() throws Exception {

		FileInputStream fileSource = null;

		try {
			// The property is global to the JVM, so TransformerFactory.newInstance below returns
			// Joost's factory, and any other thread that creates a factory meanwhile sees it too.
			System.setProperty("javax.xml.transform.TransformerFactory",
					"net.sf.joost.trax.TransformerFactoryImpl");

			// The path is resolved relative to this class's package unless it starts with a slash.
			InputStream templateFile = STXConverter.class
					.getResourceAsStream(this.rutaSTX);

			TransformerFactory factory = TransformerFactory.newInstance();

			Transformer transformer = factory.newTransformer(new StreamSource(
					templateFile));

			transformer.setOutputProperty(
					"{http://joost.sf.net/extension}support-disable-output-escaping",
					"yes");

			Result result = new StreamResult(resultFile);

			fileSource = new FileInputStream(archivoXML);

			BufferedInputStream bis = new BufferedInputStream(fileSource);

			InputSource input = new InputSource(bis);

			SAXParserFactory spf = SAXParserFactory.newInstance();

			spf.setNamespaceAware(true);

			// do not resolve external entities of the input document
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			XMLReader reader = spf.newSAXParser().getXMLReader();

			transformer.transform(new SAXSource(reader, input), result);

		} catch (Exception e) {
			throw e;
		} finally {
			// Cleared after the transform, successful or not, so later factory lookups elsewhere
			// in the JVM use the default implementation again.
			System.clearProperty("javax.xml.transform.TransformerFactory");
			if (fileSource != null) {
				fileSource.close();
			}
		}

	}

}
