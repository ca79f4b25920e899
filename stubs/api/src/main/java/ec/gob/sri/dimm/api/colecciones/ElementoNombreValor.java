package ec.gob.sri.dimm.api.colecciones;

import java.io.Serializable;
import java.util.Objects;

/**
 * Sustituto del anfitrión: par etiqueta/valor que respalda los combos y las consultas de
 * catálogo. La etiqueta es el texto que se muestra y el valor es el código.
 *
 * @param <T> tipo del valor
 */
public class ElementoNombreValor<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String etiqueta;
	private final T valor;

	/**
	 * @param etiqueta texto que se muestra
	 * @param valor código del elemento
	 */
	public ElementoNombreValor(String etiqueta, T valor) {
		this.etiqueta = etiqueta;
		this.valor = valor;
	}

	public String getEtiqueta() {
		return etiqueta;
	}

	/**
	 * Mismo texto que {@link #getEtiqueta()}.
	 */
	public String getNombre() {
		return etiqueta;
	}

	public T getValor() {
		return valor;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ElementoNombreValor)) {
			return false;
		}
		ElementoNombreValor<?> otro = (ElementoNombreValor<?>) obj;
		return Objects.equals(valor, otro.valor) && Objects.equals(etiqueta, otro.etiqueta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(valor, etiqueta);
	}

	@Override
	public String toString() {
		return etiqueta;
	}
}
