package ec.gob.sri.dimm.api.modelo.persistencia;

import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Sustituto del anfitrión: guarda y lee el archivo XML de un anexo a través del
 * {@link AdministradorModelo} del plug-in, y maneja los archivos temporales del anfitrión, que
 * viven bajo {@code ${user.home}/.dimmData/temporales} (los de trabajo de cada anexo, en una
 * subcarpeta con su código).
 *
 * @param <T> tipo de la raíz del modelo
 */
public class AdministradorPersistencia<T> {

	private static final String PLUGIN_ID = "ec.gob.sri.dimm.api";

	private final AdministradorModelo<T> administradorModelo;
	private final File archivoAnexo;

	/**
	 * @param administradorModelo administrador del modelo del plug-in
	 * @param archivoAnexo archivo XML del anexo que se edita
	 */
	public AdministradorPersistencia(AdministradorModelo<T> administradorModelo, File archivoAnexo) {
		this.administradorModelo = administradorModelo;
		this.archivoAnexo = archivoAnexo;
	}

	/**
	 * Escribe todo el modelo en el archivo del anexo. Un error se registra en la bitácora.
	 *
	 * @return true si se escribió
	 */
	public boolean serializarObjeto(T modelo) {
		try {
			Document documento = administradorModelo.exportar(modelo);
			File carpeta = archivoAnexo.getAbsoluteFile().getParentFile();
			if (carpeta != null) {
				carpeta.mkdirs();
			}
			Transformer transformador = TransformerFactory.newDefaultInstance().newTransformer();
			transformador.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformador.setOutputProperty(OutputKeys.INDENT, "yes");
			transformador.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformador.transform(new DOMSource(documento), new StreamResult(archivoAnexo));
			return true;
		} catch (Exception e) {
			PluginLogger.logError("No se pudo guardar el anexo " + archivoAnexo, PLUGIN_ID, e);
			return false;
		}
	}

	/**
	 * Lee el modelo del archivo del anexo.
	 *
	 * @return el modelo, o null si el archivo no se pudo leer
	 */
	public T deserializarObjeto() {
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newDefaultInstance();
			Document documento = fabrica.newDocumentBuilder().parse(archivoAnexo);
			return administradorModelo.importar(documento);
		} catch (Exception e) {
			PluginLogger.logError("No se pudo leer el anexo " + archivoAnexo, PLUGIN_ID, e);
			return null;
		}
	}

	/**
	 * @return carpeta de los archivos temporales del anfitrión
	 */
	private static File obtenerCarpetaTemporales() {
		File carpeta = new File(new File(System.getProperty("user.home"), ".dimmData"), "temporales");
		carpeta.mkdirs();
		return carpeta;
	}

	/**
	 * @param codigoAnexo código operativo del anexo (por ejemplo "ADI")
	 * @return carpeta de los archivos de trabajo de ese anexo
	 */
	public static File obtenerCarpetaTemporales(String codigoAnexo) {
		File carpeta = new File(obtenerCarpetaTemporales(), codigoAnexo);
		carpeta.mkdirs();
		return carpeta;
	}

	/**
	 * Lista los archivos de trabajo guardados para un anexo, del más reciente al más antiguo.
	 *
	 * @param codigoAnexo código operativo del anexo
	 * @return lista, vacía si no hay ninguno
	 */
	public static List<ArchivoTemporalAnexo> enumerarArchivosTemporales(String codigoAnexo) {
		List<ArchivoTemporalAnexo> archivos = new ArrayList<ArchivoTemporalAnexo>();
		File[] encontrados = obtenerCarpetaTemporales(codigoAnexo).listFiles(
				(carpeta, nombre) -> nombre.toLowerCase().endsWith(".xml"));
		if (encontrados != null) {
			Arrays.sort(encontrados, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
			for (File archivo : encontrados) {
				archivos.add(new ArchivoTemporalAnexo(archivo));
			}
		}
		return archivos;
	}

	/**
	 * Crea un archivo XML temporal nuevo y vacío.
	 *
	 * @return ruta absoluta del archivo
	 */
	public static String generarRutaArchivoXMLTemporal() {
		try {
			return File.createTempFile("anexo", ".xml", obtenerCarpetaTemporales()).getAbsolutePath();
		} catch (IOException e) {
			PluginLogger.logError("No se pudo crear un archivo temporal", PLUGIN_ID, e);
			return new File(obtenerCarpetaTemporales(), "anexo" + System.nanoTime() + ".xml").getAbsolutePath();
		}
	}
}
