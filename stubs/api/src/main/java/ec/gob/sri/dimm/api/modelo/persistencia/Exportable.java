package ec.gob.sri.dimm.api.modelo.persistencia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sustituto del anfitrión: objeto del modelo que se escribe en el XML del anexo. Todo objeto
 * exportable también se importa.
 */
public interface Exportable extends Importable {

	/**
	 * Crea el elemento XML de este objeto en el documento.
	 *
	 * @param documento documento del anexo
	 * @param elemento elemento padre (puede ser null)
	 * @return el elemento creado
	 */
	Element exportar(Document documento, Element elemento);
}
