/*
 * Holds Spanish validation and label texts as compile-time constants in three shapes: complete
 * sentences, fragments meant to be joined with + around a field label, and String.format templates
 * with %s slots. Nothing in the class checks a value, and limits quoted in the texts, such as 5 to
 * 500 characters, are wording only. Being static final literals, the texts are copied into each
 * reading class at compile time, so edits need those callers recompiled. The class is final and
 * declares no constructor, so Java supplies a public no-argument one.
 */
package ec.gob.sri.dimm.adi.modelo.util;

public final class Mensajes {
	
	public static final String NOT_NULL_PERIODO ="Debe ingresar el Período de Declaración.";
	public static final String NOT_NULL_MES ="Debe ingresar el mes";
	public static final String NOT_NULL_COD_PRODUCTO ="Debe seleccionar el Codigo del Producto";
	public static final String NOT_NULL_TIPO_IDENTIFICACION ="Debe seleccionar el tipo de identificación";
	public static final String NOT_NULL_IDENTIFICACION ="Debe ingresar el número de identificación";
	public static final String NOT_NULL_RAZON_SOCIAL ="Debe ingresar la Razón Social";
	public static final String NOT_NULL_ATIVIDADES_IMPORT ="Debe ingresar las Actividades de Importacion";
	public static final String MSG_RAZON_SOCIAL = "La razón social no debe contener caracteres especiales con una longitud de entre 5 y 500 caracteres";
	
	/**
	 * INGRESAR and SELECCIONAR end with a space for concatenation; for example, INGRESAR +
	 * MSG_PLAZO_MESES gives 'Debe ingresar el valor Plazo en meses'. GEN_SELECCIONAR reads 'el
	 * valor %s', not 'el tipo de'.
	 */
	public static final String INGRESAR ="Debe ingresar el valor ";
	public static final String SELECCIONAR ="Debe seleccionar el tipo de ";
	public static final String GEN_INGRESAR ="Debe ingresar el valor %s";
	public static final String GEN_SELECCIONAR ="Debe seleccionar el valor %s";
	/**
	 * VALOR and EL open a sentence, and the fragments below start with a space to finish it. For
	 * example, VALOR + MSG_MONTO_PRESTAMOS + DIGITOS_10 yields 'El valor Monto del Préstamo debe
	 * comprender de 1 a 10 enteros, junto con 2 decimales'.
	 */
	public static final String VALOR ="El valor ";
	public static final String EL ="El ";
	public static final String NUMEROS =" debe ser solo números enteros máximo cinco dígitos.";
	public static final String NUMEROS_INT =" debe ser solo números enteros.";
	public static final String DIGITOS_10 =" debe comprender de 1 a 10 enteros, junto con 2 decimales";
	public static final String DIGITOS_9 =" debe comprender de 1 a 9 enteros, junto con 2 decimales";
	public static final String DIGITOS_3_4 =" debe comprender de 1 a 3 enteros, junto con 4 decimales";
	public static final String DIGITOS_2_4 =" debe comprender de 1 a 2 enteros, junto con 4 decimales";
	public static final String DIGITOS_3_2 =" debe comprender de 1 a 3 enteros, junto con 2 decimales";
	public static final String DIGITOS_2_2 =" debe comprender de 2 enteros, junto con 2 decimales";
	public static final String PORCENTAJE_2_4 =" debe ser máximo 100.0000, junto con 4 decimales.";
	public static final String MSG_PERIODO_REPORTAR = "El período a reportar es mayor al año actual";	
	public static final String MSG_MES_REPORTAR = "El més ingresado no puede ser mayor o igual a la fecha actual";
	
	public static final String TITULO_DATOS_VENTAS = "Ventas";
	public static final String MSG_COD_PROD_ICE = "Codigo de Producto";
	public static final String MSG_TIPO_VENTA = "Tipo de Venta";
	public static final String MSG_VENTA = "Venta";
	public static final String MSG_DEVOLUCION = "Devolucion";
	
	public static final String MSG_MONTO_PRESTAMOS ="Monto del Préstamo";
	public static final String MSG_TASAS_INTERES ="Tasas de interés";
	public static final String MSG_PLAZO ="Cantidad total en kg de botellas vendida al reciclador";
	public static final String MSG_PLAZO_MESES ="Plazo en meses";
	
	public static final String MSG_BASE_R_SOCIEDAD ="Tarifa de retención dividendos anticipados";
	public static final String MSG_VALOR_R_SOCIEDAD ="Valor de la retención Crédito Tributario de la Sociedad";
	public static final String MSG_BASE_R_ACCIONISTA ="Base imponible de la retención al accionista";
	public static final String MSG_PORCENTAJE_RETENCION_ACCIONISTA ="Porcentaje de Retención al Accionista";
	public static final String MSG_VALOR_R_ACCIONISTA ="Tarifa de retención aplicada al dividendo distribuido";
	
	/**
	 * This template has two %s slots, filled in order: String.format(FECHA_PERIODO_2000, "pago",
	 * "mayor") gives 'La fecha de pago debe ser mayor al año 2000'. Passing only one argument
	 * makes String.format throw MissingFormatArgumentException.
	 */
	public static final String FECHA_PERIODO_2000 ="La fecha de %s debe ser %s al año 2000";
	
	/**
	 * These three labels end in a space, so appending a fragment such as DIGITOS_3_2, which starts
	 * with its own space, leaves two spaces between them.
	 */
	public static final String MSG_UTIL_PAIS_RESIDENCIA = "Valor de la utilidad gravada en el país de residencia ";
	public static final String MSG_IMPUES_PAIS_RESIDENCIA = "Valor del impuesto pagado en el país de residencia ";
	public static final String MSG_TARIFA_IMPUES = "Valor de la tarifa de impuesto a la renta en el país de residencia ";
	public static final String MSG_PORCENT_PARTICI = "Porcentaje de participación de la persona natural";
	public static final String MSG_PORCENT_PARTICI_SOCIEDAD = "Porcentaje de participación de la sociedad";
		
	public static final String DIGITOS_3_6 =" debe comprender de 1 a 3 enteros, junto con 6 decimales";
	public static final String NUMEROS_NO_CERO =" debe ser solo números enteros. Diferente de cero. ";
	
	public static final String TITULO_DATOS_IMPORTACION = "Detalle Importaciones";
	public static final String MSG_IMP_COD_PROD_ICE = "Codigo de Producto";
	public static final String MSG_REFRENDO = "Refrendo";
	public static final String MSG_FECHA_DESADUANIZACION = "Fecha de Desaduanizacion";
	public static final String MSG_PAIS_PROCEDENCIA = "Pais de Procedencia";
	public static final String MSG_CANTIDAD_IMPORTADA = "Cantidad Importada";
	
	/**
	 * FECHA_PERIODO takes the same two arguments as FECHA_PERIODO_2000. ANIO_PERIODO below takes
	 * one, e.g. "no puede ser mayor", which gives 'El año del préstamo no puede ser mayor al año
	 * del período informado'.
	 */
	public static final String FECHA_PERIODO ="La fecha de %s debe ser %s a la fecha del período informado";
	
	public static final String ANIO_PERIODO ="El año del préstamo %s al año del período informado";
	
	public static final String MSG_ANIO ="Debe ingresar un año válido";
	
	/**
	 * This template starts and ends with a space and takes one %s for the profit value being
	 * reported.
	 */
	public static final String MSG_PATTERN =" La utilidad %s no corresponde a un número de máximo 10 enteros y 2 decimales. ";
	
}
