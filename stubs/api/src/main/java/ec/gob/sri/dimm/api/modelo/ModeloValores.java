package ec.gob.sri.dimm.api.modelo;

/**
 * Sustituto del anfitrión: valores de catálogo que usa una pantalla (listas de los combos).
 */
public interface ModeloValores {

	/**
	 * Carga los valores o abre la fuente de catálogos.
	 */
	void inicializar();

	default boolean isInicializado() {
		return false;
	}

	default void setInicializado(boolean inicializado) {
	}
}
