package ec.gob.sri.anexo.texto.util;

/**
 * Sustituto de la librería de anexos: utilidades de texto.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * @return true si el texto es null o vacío ("")
	 */
	public static boolean isNullOrEmpty(String texto) {
		return texto == null || texto.length() == 0;
	}
}
