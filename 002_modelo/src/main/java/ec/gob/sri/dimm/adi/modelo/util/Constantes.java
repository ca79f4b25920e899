package ec.gob.sri.dimm.adi.modelo.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constantes del modelo del anexo ADI.
 */
public final class Constantes {

	/** Cien, base de los porcentajes. */
	public static final BigDecimal CIEN = new BigDecimal("100");

	/** Cero con diez decimales, porcentaje de participación nulo. */
	public static final BigDecimal CERO_DIEZ = new BigDecimal("0.0000000000");

	/** Cero por ciento. */
	public static final BigDecimal CERO__POR = new BigDecimal("0.00");

	/** Año en curso. */
	public static final int ANIO_ACTUAL = Calendar.getInstance().get(Calendar.YEAR);

	/** Primer año (Enero a Junio de 2010) de generación de utilidades que se informa. */
	public static final Integer ANIO_GEN_UTIL_MIN = Integer.valueOf(2010);

	/** Fecha mínima admitida, 01/01/2000. */
	public static final Calendar FECHA_2000_01_01 = new GregorianCalendar(2000, Calendar.JANUARY, 1);

	/** Formato de las fechas del anexo. */
	public static final DateFormat FORMATO_FECHA = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Tipos de beneficiario que admite cada tipo de identificación. La identificación del exterior
	 * admite también el 10, que ofrecen los dividendos distribuidos.
	 */
	public static final Map<String, List<String>> tipoIdentificacion = new HashMap<String, List<String>>();

	static {
		tipoIdentificacion.put("R", Arrays.asList("01", "03", "04", "05", "06", "10", "13"));
		tipoIdentificacion.put("C", Arrays.asList("01", "02", "13"));
		tipoIdentificacion.put("P", Arrays.asList("01", "02", "13"));
		tipoIdentificacion.put("E", Arrays.asList("02", "07", "08", "09", "10", "11", "12", "13"));
	}

	private Constantes() {
	}
}
