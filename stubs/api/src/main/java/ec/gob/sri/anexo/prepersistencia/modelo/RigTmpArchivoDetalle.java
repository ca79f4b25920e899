package ec.gob.sri.anexo.prepersistencia.modelo;

import java.io.Serializable;

/**
 * Sustituto de la librería de anexos: registro de un detalle del archivo del anexo antes de
 * persistirlo; solo aparece como tipo en {@code AdministradorModelo.obtenerDatosValidacion}.
 */
public class RigTmpArchivoDetalle implements Serializable {

	private static final long serialVersionUID = 1L;
}
