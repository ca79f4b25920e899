/*
 * Regular-expression strings for validating names, numeric codes, decimal amounts, percentages and
 * e-mail addresses. Several have no ^ or $ anchors, so they test a whole value only through
 * String.matches or Matcher.matches.
 */
package ec.gob.sri.dimm.adi.modelo.util;

public final class Regex {
	public static final String REGEX_RAZON_SOCIAL = "[A-Z0-9\\s]{5,500}";
	
	public static final String REGEX_LETRAS_NUMEROS_ESPACIOS="[a-zA-Z0-9\\s]*";
	public static final String REGEX_LETRAS_ESPACIOS="[a-zA-Z\\s]*";
	public static final String REGEX_LETRAS_NUMEROS="[a-zA-Z0-9]+";
	public static final String REGEX_LETRAS_NUMEROS_SIZE_15 = "[a-zA-Z0-9]{15}";
	/**
	 * The %s placeholder must be filled with String.format before compiling; a width of 13 gives
	 * "^[a-zA-Z0-9]{13}".
	 */
	public static final String REGEX_LETRAS_NUMEROS_SIZE = "^[a-zA-Z0-9]{%s}";
	
	public static final String REGEX_NUM = "[0-9]*";
	public static final String REGEX_NUM_SIZE = "\\d{%s}";
	public static final String REGEX_NUM_SIZE_CUATRO="\\d{4}";
	public static final String REGEX_NUM_SIZE_ONCE="\\d{11}";
	public static final String REGEX_NUM_SIZE_VEINTE_UNO="\\d{21}";
	/**
	 * The lookbehind rejects exactly "000"; "007" matches.
	 */
	public static final String REGEX_NUM_SIN_000="\\d{3}(?<!000)";
	public static final String REGEX_NUM_000="\\d{3}";
	public static final String REGEX_NUM_UNO_NUEVE="\\d{1,9}";
	public static final String REGEX_NUM_TRES_TRESIETE="\\d{3,37}";
	public static final String REGEX_NUM_DOS_OCHO = "\\d{2,8}";
	/**
	 * Leading zeros are allowed but group 1 must start with 1-9; "0042" captures "42", "000"
	 * fails.
	 */
	public static final String REGEX_NUM_NO_CERO = "^0*([1-9]\\d{0,})$";
	/**
	 * The possessive {1,10}+ gives back no digits, and decimals must be exactly two; "12.50"
	 * matches, "12.5" fails.
	 */
	public static final String REGEX_FORMATO_VALORES ="^[0-9]{1,10}+(\\.[0-9]{2})?$";
	public static final String REGEX_FORMATO_VALORESDOBLE ="^[0-9]{1,10}+(\\.[0-9]{2})?$";
	public static final String REGEX_FORMATO_VALORES_VENTAS = "[0-9]{1,12}\\.[0-9]{2}|" +
			"[0-9]{1,12}|" +
			"[\\-][0-9]{1,12}\\.[0-9]{2}|" +
			"[\\-][0-9]{1,12}";
	public static final String REGEX_FORMATO_PORCENTAJE ="^[0-9]{1,3}+(\\.[0-9]{2})?$";
	/**
	 * Accepts 100 or 100.0000, or 0 to 99 with optional exactly four decimals; "99.5" fails.
	 */
	public static final String REGEX_FORMATO_PORCENTAJE_MAX_CIEN_4 ="^(10{2}(?:\\.0{4})?|[1-9]?\\d(?:\\.\\d{4})?)$";
	public static final String REGEX_FORMAT_PORCENT_ACCIONARIO ="^[0-9]{1,3}+(\\.[0-9]{1,6})?$";
	public static final String REGEX_FORMAT_PORCENT_PARTICIP ="^[0-9]{1,3}+(\\.[0-9]{1,10})?$";
	public static final String REGEX_MAIL = "(\\w+([!#$%-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)";

	public static final String REGEX_VALORES = "^[0-9]{1,10}+(\\.[0-9]{2})?$";
	/**
	 * With {0,10}, ".50" and the empty string both match.
	 */
	public static final String REGEX_VALORES_2 = "^[0-9]{0,10}+(\\.[0-9]{2})?$";
	public static final String REGEX_VALOR_9_2="^[0-9]{1,9}+(\\.[0-9]{2})?$";
	public static final String REGEX_VALOR_3_4="^[0-9]{1,3}+(\\.[0-9]{4})?$";
	public static final String REGEX_VALOR_3_6="^[0-9]{1,3}+(\\.[0-9]{6})?$";
	public static final String REGEX_VALOR_3_2="^[0-9]{1,3}+(\\.[0-9]{2})?$";
	/**
	 * Exactly two integer digits; "5" fails, "05.10" matches.
	 */
	public static final String REGEX_VALOR_2_2="^[0-9]{2,2}+(\\.[0-9]{2})?$";
	public static final String REGEX_VALOR_2_4="^[0-9]{1,2}+(\\.[0-9]{4})?$";
	public static final String REGEX_VALOR_0_2="^[0-9]{0,2}+(\\.[0-9]{2})?$";
	public static final String REGEX_NUM_MINISTERIAL="^[a-zA-Z-]*$";
	
	public static final String REGEX_FORMATO_CUENTA = "[A-Za-z0-9]{3,20}?$";
	/**
	 * [\s\S] matches any character, line breaks included.
	 */
	public static final String REGEX_CODIGO_ABA = "^[\\s\\S]{11,60}?$";
	public static final String REGEX_CODIGO_BIC = "^[\\s\\S]{21,60}?$";
	public static final String REGEX_RAZONSOCIAL_BANCO = "[A-Z a-z 0-9]{5,500}";
	public static final String REGEX_NUM_INT="[0-9]*";

}
