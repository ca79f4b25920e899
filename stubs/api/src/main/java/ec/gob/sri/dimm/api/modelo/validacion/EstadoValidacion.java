package ec.gob.sri.dimm.api.modelo.validacion;

/**
 * Sustituto del anfitrión: estado de una validación, de mejor a peor.
 */
public enum EstadoValidacion {
	EXITOSO, ADVERTENCIA, FALLIDO
}
