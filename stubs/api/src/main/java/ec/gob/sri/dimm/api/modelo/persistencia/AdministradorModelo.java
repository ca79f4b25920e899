package ec.gob.sri.dimm.api.modelo.persistencia;

import ec.gob.sri.anexo.prepersistencia.modelo.RigTmpArchivoDetalle;

import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Sustituto del anfitrión: puente entre la raíz del modelo de un anexo y su documento XML. Cada
 * plug-in de anexo lo implementa; {@link AdministradorPersistencia} lo usa para leer y escribir
 * el archivo del anexo.
 *
 * @param <T> tipo de la raíz del modelo
 */
public abstract class AdministradorModelo<T> {

	/**
	 * @return documento XML con el modelo
	 */
	public abstract Document exportar(T modelo);

	/**
	 * @return modelo leído del documento
	 */
	public abstract T importar(Document documento);

	/**
	 * @return datos que el anfitrión valida antes de persistir, o null si no hay
	 */
	public abstract Hashtable<String, Hashtable<String, List<RigTmpArchivoDetalle>>> obtenerDatosValidacion(T modelo);
}
