package ec.gob.sri.dimm.api.modelo.validacion;

/**
 * Sustituto del anfitrión: recibe el resultado de cada validación de una información.
 */
public interface ListenerValidacionInformacion {

	void validacionRealizada(ResultadoValidacion resultado);
}
