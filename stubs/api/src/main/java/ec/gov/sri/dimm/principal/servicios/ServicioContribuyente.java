package ec.gov.sri.dimm.principal.servicios;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;

import java.util.List;

/**
 * Sustituto del anfitrión: servicio de los contribuyentes registrados.
 */
public interface ServicioContribuyente {

	/**
	 * @return todos los contribuyentes, por identificador
	 */
	List<Contribuyente> list();

	/**
	 * Elimina el contribuyente con el identificador dado.
	 */
	void delete(Long id);
}
