package ec.gob.sri.dimm.api.validacion.esquema;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Sustituto del anfitrión: valida un XML contra un esquema W3C (XSD) y devuelve un resultado con
 * cada mensaje del validador (errores y advertencias, con su línea).
 */
public final class ValidacionEsquema {

	private ValidacionEsquema() {
	}

	/**
	 * Valida el XML contra el esquema; cierra ambos flujos.
	 *
	 * @param xml flujo del XML a validar
	 * @param xsd flujo del esquema; si es null el resultado falla
	 * @return resultado con un mensaje por cada problema encontrado
	 */
	public static ResultadoValidacion validarEsquema(InputStream xml, InputStream xsd) {
		final ResultadoValidacion resultado = new ResultadoValidacion();
		try {
			if (xsd == null) {
				return resultado.agregarError("No se encontró el esquema para validar el archivo.");
			}
			ErrorHandler manejador = new ErrorHandler() {
				public void warning(SAXParseException e) {
					resultado.agregarAdvertencia(mensaje(e));
				}

				public void error(SAXParseException e) {
					resultado.agregarError(mensaje(e));
				}

				public void fatalError(SAXParseException e) {
					resultado.agregarError(mensaje(e));
				}
			};
			SchemaFactory fabrica = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			fabrica.setErrorHandler(manejador);
			Validator validador = fabrica.newSchema(new StreamSource(xsd)).newValidator();
			// no se resuelven DTD ni esquemas externos del XML validado
			validador.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validador.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			validador.setErrorHandler(manejador);
			validador.validate(new StreamSource(xml));
		} catch (SAXParseException e) {
			// ya registrado por el manejador de errores
		} catch (SAXException e) {
			resultado.agregarError(e.getMessage());
		} catch (IOException e) {
			resultado.agregarError("No se pudo leer el archivo: " + e.getMessage());
		} finally {
			cerrar(xml);
			cerrar(xsd);
		}
		return resultado.completarValidacionVariosMensajes();
	}

	private static String mensaje(SAXParseException e) {
		return "Línea " + e.getLineNumber() + ", columna " + e.getColumnNumber() + ": " + e.getMessage();
	}

	private static void cerrar(InputStream flujo) {
		if (flujo != null) {
			try {
				flujo.close();
			} catch (IOException e) {
				// nada que hacer
			}
		}
	}
}
