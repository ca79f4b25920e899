package ec.gob.sri.dimm.api.ui;

/**
 * Sustituto del anfitrión: vista (página, diálogo) que presenta un modelo de tipo T.
 *
 * @param <T> tipo del modelo presentado
 */
public interface VistaModelo<T> {

	/**
	 * Entrega a la vista el modelo que debe presentar; se llama antes de construir sus controles.
	 *
	 * @param modeloDatos modelo a presentar
	 */
	void setModeloDatos(T modeloDatos);
}
