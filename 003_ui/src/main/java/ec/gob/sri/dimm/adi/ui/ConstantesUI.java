/*
 * Holds the shared texts, codes, years, colours and format strings of the dividends annex user
 * interface as public static constants, read directly through the class name.
 */
package ec.gob.sri.dimm.adi.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Clase que contiene las constantes generales de la configuración de los anexos.
 */
public final class ConstantesUI {
    public static final String ADI_TITULO = "Anexo Dividendos";
    public static final String MENSAJE_UTILIDADES = "No tiene ingresadas correctamente las utilidades en el ejercicio.";
    
    public static final int ANIO_CAMBIO_VALIDACIONES=2013;
 
    // Textos página de selección de RUC
    public static final String RUC_PAGINA = "NuevoAnexoSeleccionRuc";
    public static final String RUC_TITULO = "RUC del Contribuyente";
    public static final String RUC_DESCRIPCION = "Seleccione el RUC del contribuyente. Si no aparece en la lista, puede ingresar nuevos RUC";

    // Textos página de selección del período fiscal
    public static final String PERIODO_PAGINA = "NuevoAnexoSeleccionPeriodo";
    public static final String PERIODO_TITULO = "Periodo de declaración";
    public static final String PERIODO_DESCRIPCION = "Seleccione el año y el mes para continuar.";

    /** TIPO DE USUARIO * */
    // Textos página de selección del tipo de usuario
    public static final String TIPO_PAGINA = "NuevoAnexoSeleccionTipo";
    public static final String TIPO_TITULO = "Validación de anexos";
    public static final String TIPO_DESCRIPCION = "Seleccione el tipo de usuario.";
    
    /**
     * These codes are kept as strings, so leading zeros such as the one in "02" stay part of the
     * value, which an int would drop.
     */
    public static final String SIN_REFRENDO ="02";
    public static final String CREDITO = "04";
    public static final String DEBITO = "05";
    public static final String PAGO_LOCAL = "01";
    public static final String COMPROBANTE_41 = "41";
    public static final String CREDITO_RECAP = "23";
    public static final String DEBITO_RECAP = "24";
    public static final String DIVIDENDO_NATURALES = "345";
    public static final String DIVIDENDO_SOCIEDADES = "346";
    public static final String DIVIDENDOS = "504";
    
    public static final String MSJ_CONFIMACION_RDICION_CLIRNTR ="¿Está seguro de que desea eliminar el registro seleccionado?";
    public static final String MSJ_CONFIRMACION_ELIMINAR_COMPROBANTE ="¿Está seguro de que desea eliminar el comprobante seleccionado?";
    public static final String MSJ_CONFIRMACION_ELIMINAR_RECAP ="¿Está seguro de que desea eliminar el registro seleccionado?";
    public static final String MSJ_CONF_ELIMINAR_DIV ="¿Está seguro de que desea eliminar el registro seleccionado?";

	/**
	 * One-letter identification type codes; CONSUMIDOR_FINAL_ID is a fixed 13-digit identifier
	 * kept as text.
	 */
	public static final String CONSUMIDOR_FINAL="F";
	public static final String RUC="R";
	public static final String PASAPORTE="P";
	public static final String CONSUMIDOR_FINAL_ID="9999999999999";
	
	public static final int ANIO_CORRELATIVO=2012;
	public static final int MES_CORRELATIVO=10;
	
	/**
	 * Colours are obtained once, when the class is initialized, through SWTResourceManager rather
	 * than created here, so this class does not own them and holders should not dispose them.
	 */
	public static final Color COLOR_FOREGROUND = SWTResourceManager.getColor(SWT.COLOR_WIDGET_FOREGROUND);
	
	public static final Color COLOR_FILTRO = SWTResourceManager.getColor(SWT.COLOR_RED);
	
	/**
	 * Formatted with a count and then a trailing text: String.format(MSG_REGISTROS, 5, "x") gives
	 * "Total Registros: 5 x".
	 */
	public static final String MSG_REGISTROS = "Total Registros: %d %s";
	
	/**
	 * Takes the filtered count, then the total, then a trailing text: String.format(MSG_FILTRO, 3,
	 * 10, "x") gives "Número de registros filtrados: 3, de un total de 10 x", and passing the
	 * counts in the other order would swap them in the message.
	 */
	public static final String MSG_FILTRO = "Número de registros filtrados: %d, de un total de %d %s";

}
