package ec.gov.sri.dimm.principal.factory;

import ec.gov.sri.dimm.principal.servicios.ServicioContribuyenteImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Sustituto del anfitrión: localizador de los servicios del anfitrión por nombre.
 */
public final class BeanFactory {

	private static final Map<String, Object> BEANS = new HashMap<String, Object>();

	static {
		BEANS.put("servicioContribuyente", new ServicioContribuyenteImpl());
	}

	private BeanFactory() {
	}

	/**
	 * @param nombre nombre del servicio (por ejemplo "servicioContribuyente")
	 * @return el servicio, o null si no hay uno con ese nombre
	 */
	public static Object getBean(String nombre) {
		return BEANS.get(nombre);
	}
}
