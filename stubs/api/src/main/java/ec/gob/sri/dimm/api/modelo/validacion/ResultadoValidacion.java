package ec.gob.sri.dimm.api.modelo.validacion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sustituto del anfitrión: resultado de una validación. Un resultado nuevo es exitoso. Guarda el
 * mensaje actual (el último) y acumula todos los errores y advertencias; una advertencia no
 * rebaja un resultado ya fallido.
 */
public class ResultadoValidacion implements Serializable {

	private static final long serialVersionUID = 1L;

	private EstadoValidacion estado = EstadoValidacion.EXITOSO;
	private String mensaje;
	private final List<String> errores = new ArrayList<String>();
	private final List<String> advertencias = new ArrayList<String>();

	/**
	 * Marca el resultado como fallido con el mensaje dado.
	 *
	 * @return este resultado
	 */
	public ResultadoValidacion fallarValidacion(String mensaje) {
		estado = EstadoValidacion.FALLIDO;
		this.mensaje = mensaje;
		errores.add(mensaje);
		return this;
	}

	/**
	 * Marca el resultado con una advertencia, salvo que ya haya fallado.
	 *
	 * @return este resultado
	 */
	public ResultadoValidacion pasarValidacionAdvertencia(String mensaje) {
		advertencias.add(mensaje);
		if (estado != EstadoValidacion.FALLIDO) {
			estado = EstadoValidacion.ADVERTENCIA;
			this.mensaje = mensaje;
		}
		return this;
	}

	/**
	 * Marca el resultado como exitoso y quita el mensaje actual.
	 *
	 * @return este resultado
	 */
	public ResultadoValidacion pasarValidacion() {
		estado = EstadoValidacion.EXITOSO;
		mensaje = null;
		return this;
	}

	/**
	 * Agrega un error a un resultado de varios mensajes (validación del esquema).
	 *
	 * @return este resultado
	 */
	public ResultadoValidacion agregarError(String mensaje) {
		return fallarValidacion(mensaje);
	}

	/**
	 * Agrega una advertencia a un resultado de varios mensajes (validación del esquema).
	 *
	 * @return este resultado
	 */
	public ResultadoValidacion agregarAdvertencia(String mensaje) {
		return pasarValidacionAdvertencia(mensaje);
	}

	/**
	 * Cierra un resultado de varios mensajes: fallido si hay errores, con advertencia si solo hay
	 * advertencias, exitoso si no hay ninguno.
	 *
	 * @return este resultado
	 */
	public ResultadoValidacion completarValidacionVariosMensajes() {
		if (!errores.isEmpty()) {
			estado = EstadoValidacion.FALLIDO;
			mensaje = errores.get(errores.size() - 1);
		} else if (!advertencias.isEmpty()) {
			estado = EstadoValidacion.ADVERTENCIA;
			mensaje = advertencias.get(advertencias.size() - 1);
		} else {
			estado = EstadoValidacion.EXITOSO;
			mensaje = null;
		}
		return this;
	}

	public boolean esEstadoExitoso() {
		return estado == EstadoValidacion.EXITOSO;
	}

	public boolean esEstadoFallido() {
		return estado == EstadoValidacion.FALLIDO;
	}

	public EstadoValidacion getEstado() {
		return estado;
	}

	/**
	 * @return mensaje actual (el último registrado), o null
	 */
	public String getMensaje() {
		return mensaje;
	}

	/**
	 * @return true si se registró al menos un error
	 */
	public boolean tieneVariosErrores() {
		return !errores.isEmpty();
	}

	/**
	 * @return true si se registró al menos una advertencia
	 */
	public boolean tieneVariasAdvertencias() {
		return !advertencias.isEmpty();
	}

	/**
	 * @return todos los mensajes: primero los errores y luego las advertencias
	 */
	public List<String> getMensajes() {
		List<String> mensajes = new ArrayList<String>(errores);
		mensajes.addAll(advertencias);
		return mensajes;
	}
}
