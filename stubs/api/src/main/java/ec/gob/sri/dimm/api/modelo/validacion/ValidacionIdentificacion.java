package ec.gob.sri.dimm.api.modelo.validacion;

/**
 * Sustituto del anfitrión: validación de los números de identificación ecuatorianos según su
 * tipo:
 * <ul>
 * <li>"C" cédula: 10 dígitos, provincia 01 a 24 o 30, tercer dígito menor a 6 y dígito
 * verificador por módulo 10;</li>
 * <li>"R" RUC: 13 dígitos; de persona natural (tercer dígito menor a 6: cédula válida más
 * establecimiento distinto de 000), de sociedad privada o extranjera (tercer dígito 9: módulo 11
 * sobre los 9 primeros dígitos, verificador en la posición 10) o de entidad pública (tercer dígito
 * 6: módulo 11 sobre los 8 primeros dígitos, verificador en la posición 9, establecimiento
 * distinto de 0000);</li>
 * <li>"F" consumidor final: 9999999999999;</li>
 * <li>"P" pasaporte y "E" identificación tributaria del exterior: solo la longitud, entre el
 * mínimo y el máximo dados.</li>
 * </ul>
 */
public final class ValidacionIdentificacion {

	private static final String CONSUMIDOR_FINAL = "9999999999999";

	private ValidacionIdentificacion() {
	}

	/**
	 * Valida un número de identificación. Si no es válido registra el fallo en el resultado dado;
	 * si lo es, deja el resultado como está.
	 *
	 * @param tipoIdentificacion R, C, P, E o F
	 * @param numero número de identificación
	 * @param resultado resultado donde se registra el fallo
	 * @param minimo longitud mínima de pasaportes e identificaciones del exterior
	 * @param maximo longitud máxima de pasaportes e identificaciones del exterior
	 * @return el mismo resultado
	 */
	public static ResultadoValidacion validarTodaIdentificacion(String tipoIdentificacion, String numero,
			ResultadoValidacion resultado, int minimo, int maximo) {
		if (numero == null || numero.trim().isEmpty()) {
			return resultado.fallarValidacion("Debe ingresar el número de identificación.");
		}
		if ("C".equals(tipoIdentificacion)) {
			if (!esCedulaValida(numero)) {
				return resultado.fallarValidacion("El número de cédula [" + numero + "] no es válido.");
			}
		} else if ("R".equals(tipoIdentificacion)) {
			if (!esRucValido(numero)) {
				return resultado.fallarValidacion("El número de RUC [" + numero + "] no es válido.");
			}
		} else if ("F".equals(tipoIdentificacion)) {
			if (!CONSUMIDOR_FINAL.equals(numero)) {
				return resultado.fallarValidacion("La identificación de consumidor final debe ser " + CONSUMIDOR_FINAL + ".");
			}
		} else if ("P".equals(tipoIdentificacion) || "E".equals(tipoIdentificacion)) {
			if (numero.length() < minimo || numero.length() > maximo) {
				return resultado.fallarValidacion("El número de identificación [" + numero + "] debe tener entre "
						+ minimo + " y " + maximo + " caracteres.");
			}
		} else {
			return resultado.fallarValidacion("El tipo de identificación [" + tipoIdentificacion + "] no es válido.");
		}
		return resultado;
	}

	/**
	 * Cédula: 10 dígitos, provincia válida, tercer dígito menor a 6 y verificador módulo 10
	 * (coeficientes 2,1,2,1,...; los productos mayores a 9 restan 9).
	 */
	static boolean esCedulaValida(String cedula) {
		if (!cedula.matches("[0-9]{10}") || !esProvinciaValida(cedula) || digito(cedula, 2) >= 6) {
			return false;
		}
		int suma = 0;
		for (int i = 0; i < 9; i++) {
			int producto = digito(cedula, i) * (i % 2 == 0 ? 2 : 1);
			suma += producto > 9 ? producto - 9 : producto;
		}
		int verificador = (10 - suma % 10) % 10;
		return verificador == digito(cedula, 9);
	}

	static boolean esRucValido(String ruc) {
		if (!ruc.matches("[0-9]{13}") || !esProvinciaValida(ruc)) {
			return false;
		}
		int tercero = digito(ruc, 2);
		if (tercero < 6) {
			return esCedulaValida(ruc.substring(0, 10)) && !ruc.endsWith("000");
		} else if (tercero == 9) {
			return verificadorModulo11(ruc, new int[] { 4, 3, 2, 7, 6, 5, 4, 3, 2 }) && !ruc.endsWith("000");
		} else if (tercero == 6) {
			return verificadorModulo11(ruc, new int[] { 3, 2, 7, 6, 5, 4, 3, 2 }) && !ruc.endsWith("0000");
		}
		return false;
	}

	/**
	 * El verificador sigue a los dígitos ponderados: 11 menos el residuo de la suma entre 11; un
	 * residuo 0 da verificador 0 y un verificador 10 no es posible.
	 */
	private static boolean verificadorModulo11(String ruc, int[] coeficientes) {
		int suma = 0;
		for (int i = 0; i < coeficientes.length; i++) {
			suma += digito(ruc, i) * coeficientes[i];
		}
		int residuo = suma % 11;
		int verificador = residuo == 0 ? 0 : 11 - residuo;
		return verificador != 10 && verificador == digito(ruc, coeficientes.length);
	}

	private static boolean esProvinciaValida(String numero) {
		int provincia = Integer.parseInt(numero.substring(0, 2));
		return (provincia >= 1 && provincia <= 24) || provincia == 30;
	}

	private static int digito(String numero, int posicion) {
		return numero.charAt(posicion) - '0';
	}
}
