package ec.gob.sri.dimm.api.ui;

/**
 * Sustituto del anfitrión: vista que carga por sí misma los catálogos (modelo de valores) de sus
 * listas.
 */
public interface VistaValoresPropios {

	/**
	 * Crea e inicializa el modelo de valores de la vista.
	 */
	void inicializarModeloValores();
}
