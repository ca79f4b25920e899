package ec.gob.sri.dimm.api.modelo.persistencia;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Sustituto del anfitrión: objeto del modelo que se llena desde el XML del anexo.
 */
public interface Importable {

	/**
	 * Llena este objeto desde un elemento del XML, o desde un mapa etiqueta → elemento.
	 *
	 * @param elemento elemento que describe el objeto (puede ser null si se usa el mapa)
	 * @param mapaData elementos por etiqueta (puede ser null si se usa el elemento)
	 * @return el objeto llenado
	 */
	Object importar(Element elemento, Map<String, Element> mapaData);
}
