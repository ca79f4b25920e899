package ec.gob.sri.dimm.api.modelo.validacion;

/**
 * Sustituto del anfitrión: información que se edita sobre una copia, que luego se aplica al
 * original.
 *
 * @param <T> tipo de la información
 */
public interface InformacionEditable<T> {

	/**
	 * @return copia separada para editar
	 */
	T crearCopiaEdicion();

	/**
	 * Copia en este objeto los valores de la copia editada.
	 */
	void actualizarInformacion(T copiaEdicion);
}
