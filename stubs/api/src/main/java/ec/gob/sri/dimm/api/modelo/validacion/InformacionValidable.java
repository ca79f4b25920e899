package ec.gob.sri.dimm.api.modelo.validacion;

/**
 * Sustituto del anfitrión: información que se valida a través de su
 * {@link SoporteValidacionInformacion}.
 */
public interface InformacionValidable {

	ResultadoValidacion validar();

	void setListenerValidacion(ListenerValidacionInformacion listenerValidacion);

	SoporteValidacionInformacion getSoporteValidacion();
}
