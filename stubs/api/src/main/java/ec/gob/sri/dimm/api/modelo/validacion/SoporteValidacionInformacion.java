package ec.gob.sri.dimm.api.modelo.validacion;

import java.io.Serializable;

/**
 * Sustituto del anfitrión: ejecuta la validación de una información y avisa el resultado a su
 * listener.
 */
public abstract class SoporteValidacionInformacion implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient ListenerValidacionInformacion listenerValidacion;

	protected SoporteValidacionInformacion() {
	}

	/**
	 * Reglas de la información.
	 */
	protected abstract ResultadoValidacion validarInformacion();

	/**
	 * Valida la información y avisa el resultado al listener, si hay.
	 *
	 * @return resultado de la validación, nunca null
	 */
	public ResultadoValidacion validar() {
		ResultadoValidacion resultado = validarInformacion();
		if (resultado == null) {
			resultado = new ResultadoValidacion();
		}
		if (listenerValidacion != null) {
			listenerValidacion.validacionRealizada(resultado);
		}
		return resultado;
	}

	public void setListenerValidacion(ListenerValidacionInformacion listenerValidacion) {
		this.listenerValidacion = listenerValidacion;
	}
}
