package ec.gob.sri.dimm.api.modelo.validacion;

import java.util.HashMap;
import java.util.Map;

/**
 * Sustituto del anfitrión: datos (por clave) que una vista entrega al modelo para validarlo.
 */
public class ContextoValidacion {

	private final Map<String, Object> valores = new HashMap<String, Object>();

	/**
	 * Guarda un valor; reemplaza el que hubiera con la misma clave.
	 */
	public void agregar(String clave, Object valor) {
		valores.put(clave, valor);
	}

	/**
	 * @return el valor guardado con la clave, o null
	 */
	public Object obtener(String clave) {
		return valores.get(clave);
	}
}
