package ec.gob.sri.dimm.api.modelo;

import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

/**
 * Sustituto del anfitrión: objeto sucesor que sabe validarse. Las vistas le entregan un
 * {@link ContextoValidacion} con los datos de pantalla que la validación necesita.
 *
 * @param <P> tipo del propietario
 */
public abstract class ObjetoModeloSucesorValidable<P extends ObjetoModelo> extends ObjetoModeloSucesor<P> {

	private static final long serialVersionUID = 1L;

	private transient ContextoValidacion contextoValidacion;

	/**
	 * Reglas propias del objeto.
	 *
	 * @return resultado de la validación; null cuenta como exitoso
	 */
	protected abstract ResultadoValidacion validarObjeto();

	/**
	 * Valida el objeto con sus reglas propias.
	 *
	 * @return resultado de la validación, nunca null
	 */
	public ResultadoValidacion validar() {
		ResultadoValidacion resultado = validarObjeto();
		return resultado == null ? new ResultadoValidacion() : resultado;
	}

	/**
	 * @return el contexto entregado por la vista, o uno vacío si no hay
	 */
	public ContextoValidacion getContextoValidacion() {
		if (contextoValidacion == null) {
			contextoValidacion = new ContextoValidacion();
		}
		return contextoValidacion;
	}

	public void setContextoValidacion(ContextoValidacion contextoValidacion) {
		this.contextoValidacion = contextoValidacion;
	}
}
