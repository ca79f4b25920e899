package ec.gob.sri.dimm.api.modelo.persistencia;

import java.io.File;
import java.io.Serializable;

/**
 * Sustituto del anfitrión: archivo de trabajo (temporal) de un anexo, guardado para retomar su
 * edición.
 */
public class ArchivoTemporalAnexo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final File archivo;

	public ArchivoTemporalAnexo(File archivo) {
		this.archivo = archivo;
	}

	@Override
	public String toString() {
		return archivo.getName();
	}
}
