package ec.gob.sri.dimm.api.modelo;

/**
 * Sustituto del anfitrión: marca la raíz del modelo de un anexo.
 */
public interface RaizModelo {

	/**
	 * @return código operativo del anexo (por ejemplo "ADI")
	 */
	String getCodigoOperativo();
}
