package ec.gob.sri.dimm.adi.modelo.util;

import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Clase de utilidades generales, incluye metodos que facilitan las operaciones comunes.
 * 
 */
public final class Util {
    /**
     * calendario del cual se obtendra la primera fecha para las operaciones generales
     */
    private static final Calendar FECHA_UNO = new GregorianCalendar();
    /**
     * calendario del cual se obtendra la segunda fecha para las operaciones generales
     */
    private static final Calendar FECHA_DOS = new GregorianCalendar();
    /**
     * Representa el valor que indica que una Fecha es mayor que otra.
     */
    public static final int MAYOR_QUE = 1;
    /**
     * Representa el valor que indica que una Fecha es menor que otra.
     */
    public static final int MENOR_QUE = -1;
    /**
     * Representa el valor que indica que una Fecha es igual que otra.
     */
    public static final int IGUAL_QUE = 0;
    
    /**
     * codigos de teclas de control, navegacion, edicion y del teclado numerico.
     */
 public static final int [] FUNCTION_KEYS = {262144, 27, 131072, 9, 16777218,
             16777217, 16777219, 16777220, 16777224, 16777223, 127, 65536,
             16777225, 8, 16777264, 16777265, 16777266, 16777267, 16777268, 16777269, 16777270,
             16777271, 16777272, 16777273};
/**
 *  alfábetica para vefificar si el cadena esta variable esta dentro
 * */
 public static final String ALPHABETICALS = "1234567890ABCDEFGHIJKLMNÑOPQRSTUVWXYZabcdefghijklmnñopqrstuvwxyz., ";
/**
 * numerica para vefificar si el cadena especificada esta variable
 * */
 public static final String NUMERICS = "01234567890.";

 /**
  * Same as NUMERICS with a comma in place of the period.
  */
 public static final String NUMERICS_FLOAT = "01234567890,";

   
    /**
     * constructor privado de la clase.
     */
    private Util() {
        super();
    }

    /**
     * Convierte un cadena en un entero.
     * @param valor cadena que se quiere convertir en un numero entero.
     * @return un objeto de tipo entero.
     */
    public static Integer getInteger(String valor) {
        return Integer.valueOf(valor);
    }

    /**
     * Convierte un cadena en un numero decimal.
     * @param valor cadena que se quiere convertir en un numero con decimales.
     * @return un objeto de tipo decimal.
     */
    public static BigDecimal getBigDecimal(String valor) {
        return new BigDecimal(valor);
    }
    
    /**
     * Convierte un cadena en un numero decimal.
     * @param valor cadena que se quiere convertir en un numero con decimales.
     * @return un objeto de tipo double.
     */
    public static Double getDouble(String valor) {
        return Double.parseDouble(valor);
    }

    /**
     * a traves de este metodo se puede obtener el porcentaje de un numero en base a otro.
     * @param base cantidad base para el calculo.
     * @param pct porcentaje para calcular.
     * @return un numero de tipo decimal que es dependiente de los parametros.
     */
    public static BigDecimal getPorcentaje(BigDecimal base, BigDecimal pct) {
        // Result has two decimals with banker's rounding: a quotient of 2.345 becomes 2.34 and
        // 2.355 becomes 2.36.
        return base.multiply(pct).divide(Constantes.CIEN, 2, RoundingMode.HALF_EVEN);
    }

    /**
     * Determina si las fechas indicadas coinciden en meses y años.
     * @param fecha dato de fecha a ser comparado.
     * @param periodoFiscal fecha del cual se tomara el mes y año para comparar.
     * @return indicativo para saber si coinciden o no.
     * Verdadero=Coinciden Falso=no coinciden.
     */
    public static boolean isFechasIgualesMesAnio(Date fecha, Calendar periodoFiscal) {
        // FECHA_UNO and FECHA_DOS are shared by every call and overwritten each time. A result is
        // only right if no other date method runs at the same time.
        FECHA_UNO.setTime(fecha);
        if ((FECHA_UNO.get(Calendar.MONTH) == periodoFiscal.get(Calendar.MONTH))
                && (FECHA_UNO.get(Calendar.YEAR) == periodoFiscal.get(Calendar.YEAR))) {
            return true;
        }
        return false;
    }

    /**
     * Este metodo compara las fechas para la condicion.
     * Fecha <= al Periodo Fiscal.
     * @param fecha dato tipo fecha a ser comparado.
     * @param periodoFiscal fecha del periodo fiscal a ser comparado.
     * @return Verdadero=La fecha es menor igual al periodo fiscal,Falso=La fecha es mayor al periodo fiscal.
     */
    public static boolean isFechaMenorIgualPeriodoMesAnio(Date fecha, Calendar periodoFiscal) {
        FECHA_UNO.setTime(fecha);
        // Setting day 1 and zero time on both sides leaves only month and year to compare.
        FECHA_UNO.set(Calendar.DAY_OF_MONTH, 1);
        // This also changes the caller's periodoFiscal: its day becomes 1 and its time is cleared.
        // The change stays after the call.
        periodoFiscal.set(Calendar.DAY_OF_MONTH, 1);
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(periodoFiscal);
        if (FECHA_UNO.compareTo(periodoFiscal) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Este metodo compara las fechas para la condicion.
     * Fecha < al Periodo Fiscal.
     * @param fecha dato tipo fecha a ser comparado.
     * @param periodoFiscal fecha del periodo fiscal a ser comparado.
     * @return Verdadero=La fecha es menor al periodo fiscal,Falso=La fecha es mayor igual al periodo fiscal.
     */
    public static boolean isFechaMenorPeriodoMesAnio(Date fecha, Calendar periodoFiscal) {
        FECHA_UNO.setTime(fecha);
        FECHA_UNO.set(Calendar.DAY_OF_MONTH, 1);
        periodoFiscal.set(Calendar.DAY_OF_MONTH, 1);
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(periodoFiscal);
        if (FECHA_UNO.compareTo(periodoFiscal) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Este metodo compara las fechas para la condicion.
     * Fecha >= al Periodo Fiscal.
     * @param fecha dato tipo fecha a ser comparado.
     * @param periodoFiscal fecha del periodo fiscal a ser comparado.
     * @return Verdadero=La fecha es mayor igual al periodo fiscal,Falso=La fecha es menor al periodo fiscal.
     */
    public static boolean isFechaMayorIgualPeriodoMesAnio(Date fecha, Calendar periodoFiscal) {
        FECHA_UNO.setTime(fecha);
        FECHA_UNO.set(Calendar.DAY_OF_MONTH, 1);
        periodoFiscal.set(Calendar.DAY_OF_MONTH, 1);
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(periodoFiscal);
        if (FECHA_UNO.compareTo(periodoFiscal) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Este metodo compara las fechas para la condicion.
     * Fecha uno >= Fecha dos.
     * @param fechaUno la primera fecha a ser comparada.
     * @param fechaDos la segunda fecha a ser comparada.
     * @return Verdadero=La fecha uno es mayor igual a la fecha dos,Falso=La fecha uno es menor a la fecha dos.
     */
    public static boolean isFechaMayorIgual(Date fechaUno, Date fechaDos) {
        FECHA_UNO.setTime(fechaUno);
        FECHA_DOS.setTime(fechaDos);
        // Time is cleared so that two instants on the same day compare as equal.
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(FECHA_DOS);
        if (FECHA_UNO.compareTo(FECHA_DOS) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Este metodo compara las fechas para la condicion.
     * Fecha uno > Fecha dos.
     * @param fechaUno la primera fecha a ser comparada.
     * @param fechaDos la segunda fecha a ser comparada.
     * @return Verdadero=La fecha uno es mayor a la fecha dos,Falso=La fecha uno es menor igual a la fecha dos.
     */
    public static boolean isFechaMayor(Date fechaUno, Date fechaDos) {
        FECHA_UNO.setTime(fechaUno);
        FECHA_DOS.setTime(fechaDos);
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(FECHA_DOS);
        
        if (FECHA_UNO.compareTo(FECHA_DOS) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Este metodo compara las fechas para la condicion.
     * Fecha uno <= Fecha dos.
     * @param fechaUno la primera fecha a ser comparada.
     * @param fechaDos la segunda fecha a ser comparada.
     * @return Verdadero=La fecha uno es menor igual a la fecha dos,Falso=La fecha uno es mayor a la fecha dos.
     */
    public static boolean isFechaMenorIgual(Date fechaUno, Date fechaDos) {
        FECHA_UNO.setTime(fechaUno);
        FECHA_DOS.setTime(fechaDos);
        
        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(FECHA_DOS);
        
        if (FECHA_UNO.compareTo(FECHA_DOS) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Este método determina si la fecha uno es posterior a la fecha dos menos un año.
     * @param fechaUno la primera fecha a ser comparada.
     * @param fechaDos la segunda fecha a ser comparada.
     * @return Verdadero=La fecha uno es mayor a la fecha dos menos un año,Falso=en caso contrario.
     */
    public static boolean isFechaMenorUnAnio(Date fechaUno, Date fechaDos) {
        FECHA_UNO.setTime(fechaUno);
        FECHA_DOS.setTime(fechaDos);
        // One year is taken off fechaDos before the times are cleared. If fechaUno falls exactly
        // one year before fechaDos the result is false, and one day later it is true.
        FECHA_DOS.add(Calendar.YEAR, -1);

        limpiarInformacionTiempo(FECHA_UNO);
        limpiarInformacionTiempo(FECHA_DOS);

        if (FECHA_DOS.before(FECHA_UNO)) {
            return true;
        }
        return false;
    }

    /**
     * Este metodo se encarga de dejar la informacion de tiempo en cero horas.
     * @param fecha tiempo que se utilizara para colocar la informacion en cero.
     */
    private static void limpiarInformacionTiempo(Calendar fecha) {
        fecha.set(Calendar.HOUR_OF_DAY, 0);
        fecha.set(Calendar.MINUTE, 0);
        fecha.set(Calendar.SECOND, 0);
        fecha.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Metodo que permite sumar dos valores.
     * @param valorUno primer valor de la suma.
     * @param valorDos segundo valor de la suma.
     * @return la suma de los dos valores.
     */
    public static BigDecimal sumar(String valorUno, String valorDos) {
        // A null or non-numeric string makes the BigDecimal constructor throw.
        return getBigDecimal(valorUno).add(getBigDecimal(valorDos));
    }

    /**
     * Metodo que permite sumar varios valores.
     * @param valores un arreglo de valores a ser sumados.
     * @return un objeto del tipo decimal con el resultado del suma.
     */
    public static BigDecimal sumarValores(String... valores) {
        // With no arguments the sum is zero.
        BigDecimal totalSuma = BigDecimal.ZERO;
        for (String valor : valores) {
            totalSuma = totalSuma.add(getBigDecimal(valor));
        }
        return totalSuma;
    }

    /**
     * Metodo para validar si el nuevo valor esta dentro de un margen de error calculado, que le resta y suma al valor base.
     * @param valorBase el valor base de donde se va a sumar y restar el margen de error.
     * @param valorNuevo el valor que se va a comparar para determinar si esta dentro del margen de error.
     * @param valorMargen el valor del margen de error.
     * @return verdadero=El valorNuevo esta dentro del margen de error,Falso=El valorNuevo no esta en el margen de error.
     */
    public static boolean margenErrorMasMenos(BigDecimal valorBase, String valorNuevo, BigDecimal valorMargen) {
        // Both limits are inclusive: base 10, margin 0.5 accepts "9.5" and "10.5".
        if (getBigDecimal(valorNuevo).compareTo(valorBase.subtract(valorMargen)) >= 0
                && getBigDecimal(valorNuevo).compareTo(valorBase.add(valorMargen)) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Metodo que determina si la cadena proporcionada como parametro esta compuesta solo de ceros.
     * @param valor cadena de caracteres a ser validado
     * @return indicativo verdadero=Es una cadena de puros ceros, falso=No es una cadena de puros ceros.
     */
    public static boolean isSoloCeros(String valor) {
        // An empty string or one made only of zeros and spaces also returns true: "", "00" and "0
        // 0" all give true.
        return valor.replaceAll("0", " ").trim().isEmpty();
    }

    /**
     * Se obtiene una cadena (texto) de acuerdo a partir del ingresado.
     * @param valor cadena de texto que se va aplicar el formato.
     * @param longitud cadena que indica la longitud que va tener la cadena que se genere
     * @param exp el carater que se colocara en los espacios vacios de la cadena de caracteres.
     * @return una cadena (texto) de acuerdo a partir del ingresado.
     */
    public static String getCadenaFormateada(String valor, String longitud, Character exp) {
        // All whitespace is removed, the value is right-justified to the given width, and the
        // padding spaces become exp. " 12 3", "6", '0' gives "000123". A longer value is not cut.
        return String.format("%" + longitud + "s", valor.trim().replaceAll("\\s+", "")).replace(' ', exp.charValue());
    }

    /**
     * Este metodo genera una cadena de caracteres de acuerdo a la fecha y al patron proporcionado.
     * @param fecha dato tipo fecha que se utilizara para crear una cadena de caracteres.
     * @param pattern formato que va a definir la informacion que compondra la cadena a generar.
     * @return una cadena (texto) formateada con la informacion correspondiente.
     */
    public static String dateToStringWithFormat(Date fecha, String pattern) {
    	// The pattern is parsed before the null check, so a bad pattern throws even when fecha is
    	// null.
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        if (fecha == null) {
            return "";
        }
        return sdf.format(fecha);
    }

    /**
     * Obtiene el valor real de un elemento.
     * @param elemento elemento xml que va a interpretarse como un boolean.
     * @return verdadero o falso para definir si el elemento es representado por un SI o NO.
     */
    public static boolean importarBooleano(Element elemento) {
        // Only the exact text "SI" after trimming is true. Case differs from it or any other text
        // gives false.
        return "SI".equals(elemento.getTextContent().trim());
    }

    /**
     * Este metodo analiza el valor de fecha de un elemento.
     * @param elementoFecha xml que trae el valor de la fecha.
     * @return la fecha obtenida o null en caso de presentarse algun problema al realizar la extraccion del valor.
     */
    public static Date importarFecha(Element elementoFecha) {
        try {
            // Returns null when parsing fails, so callers must handle a missing date.
            return Constantes.FORMATO_FECHA.parse(elementoFecha.getTextContent());
        } catch (DOMException e) {
            PluginLogger.logError("Error al extraer el valor del elemento de fecha.", "ec.gob.sri.dimm.adi.modelo", e);
        } catch (ParseException e) {
            PluginLogger.logError("Error al analizar el valor a convertir en fecha.", "ec.gob.sri.dimm.adi.modelo", e);
        }
        return null;
    }

    /**
     * Verifica si existe el elemento por el tag proporcionado.
     * @param elemento el elemento xml en el cual se va a buscar el tag.
     * @param tag referencia a elemento xml a ser buscado.
     * @return verdadero=Si existe el elemento,Falso=no existe el elemento.
     */
    public static boolean existeElementoImportar(Element elemento, String tag) {
        if (elemento.getElementsByTagName(tag).getLength() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Agrega al padre un elemento con la etiqueta y el texto dados.
     */
    public static void agregarElemento(Document documento, Element padre, String etiqueta, String valor) {
        Element emdato = documento.createElement(etiqueta);
        emdato.setTextContent(valor);
        padre.appendChild(emdato);
    }

    /**
     * @return el texto del primer elemento con la etiqueta, sin espacios; vacío si no existe.
     */
    public static String importarTexto(Element elemento, String etiqueta) {
        Element eValor = (Element) elemento.getElementsByTagName(etiqueta).item(0);
        return eValor != null ? eValor.getTextContent().trim() : "";
    }

    /**
     * @return la etiqueta del elemento de catálogo; vacío si no se encontró.
     */
    public static String etiqueta(ElementoNombreValor<String> elementoNombreValor) {
        return elementoNombreValor != null ? elementoNombreValor.getEtiqueta() : "";
    }

    /**
     * Crea un archivo y escribe el contenido dentro.
     * @param directorio Donde se almacenará el nuevo archivo
     * @param nombreArchivo Nombre del archivo con el cual se guardará
     * @param contenido Cadena con la información del archivo
     * @return el archivo creado, o null si no se pudo escribir
     */
    public static File guardarArchivo(String directorio, String nombreArchivo, String contenido) {
        OutputStreamWriter escritor = null;
        File archivo = null;
        try {
            archivo = new File(directorio, nombreArchivo);
            // Without a charset, the writer uses the platform default encoding.
            escritor = new OutputStreamWriter(new FileOutputStream(archivo));
            escritor.write(contenido);
        } catch (IOException e) {
            PluginLogger.logError("guardarArchivo()::directorio","ec.gob.sri.dimm.adi.modelo", e);
            // A failed write returns null, not a File that may be missing or partial.
            archivo = null;
        } finally {
            // Closing in finally also flushes the writer. Without the close, buffered text would
            // not reach the file.
            if (escritor != null) {
                try {
                    escritor.close();
                } catch (IOException e) {
                    PluginLogger.logError(e.getMessage(),"ec.gob.sri.dimm.adi.modelo");
                }
            }
            escritor = null;
        }
        return archivo;
    }
    
      /**
         * obtiene la ruta desde la carpeta .dimmData en el directorio del usuario, creando las carpetas si no existen
         * @param nombreCarpeta
         * @return String con la ruta del archivo
     */
    
    public static String obtenerRutaBajoDimmHome(String nombreCarpeta) {
        String carpetaDimm = File.separator + ".dimmData";
        String subcarpeta = File.separator + nombreCarpeta;
        String userHome = System.getProperty("user.home");
        StringBuffer rutaCompleta = new StringBuffer(userHome);
        rutaCompleta.append(carpetaDimm);
        // mkdir makes one level only, so .dimmData must be created before the subfolder. Its
        // return value is ignored, so the returned path may not exist.
        File folder = new File(rutaCompleta.toString());
        if (folder.exists()) {
            PluginLogger.logInfo("ya existe el directorio:" + rutaCompleta.toString(), "ec.gob.sri.dimm.afi.modelo");
        } else {
            folder.mkdir();
        }
        rutaCompleta.append(subcarpeta);
        folder = new File(rutaCompleta.toString());
        if (folder.exists()) {
            PluginLogger.logInfo("ya existe el directorio:" + rutaCompleta.toString(), "ec.gob.sri.dimm.afi.modelo");
        } else {
            folder.mkdir();
        }
        return rutaCompleta.toString();
    }
  
  /**
     * mueve un archivo a una nueva ruta con un nuevo nombre
    * @param rutaDestino
    * @param nuevoNombre
    * @param origen
    * @throws java.io.IOException 
     */
    public static void moveFile(String rutaDestino, String nuevoNombre, File origen) throws IOException {
        String rutaDestinoLocal = rutaDestino + File.separator + nuevoNombre;
        File destino = new File(rutaDestinoLocal);
        // The file is copied and only then deleted. An existing destination is overwritten.
        try (InputStream entrada = new FileInputStream(origen);
                OutputStream salida = new FileOutputStream(destino)) {
            int bufferSize = 1024;
            byte[] buf = new byte[bufferSize];
            int len;
            while ((len = entrada.read(buf)) > 0) {
                salida.write(buf, 0, len);
            }
        }
        // The copy is already complete when deletion fails, so the file then exists in both
        // places.
        if (!origen.delete()) {
            throw new IOException("No se puede eliminar el archivo de origen " );
        }
    }
    
    /**
     * Linear search for an exact match in FUNCTION_KEYS.
     */
    public static boolean isFunctionKey(int key) {
        boolean ok = false;
        for (int i = 0; i < FUNCTION_KEYS.length; i++) {
            if (key == FUNCTION_KEYS[i]) {
                ok = true;
                break;
            }
        }
        return ok;
    }

    

    /**
     * Character.isDigit also accepts Unicode digits other than 0-9.
     */
    public static boolean isNumeric(char chr) {
        return Character.isDigit(chr);
    }

    /**
     * The accepted set also includes digits, Ñ/ñ, period, comma and space.
     */
    public static boolean isAlphabetical(char chr) {

        if (ALPHABETICALS.indexOf(String.valueOf(chr)) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Digits or '.' are accepted, as in NUMERICS.
     */
    public static boolean isDecimal(char chr) {

        if (NUMERICS.indexOf(String.valueOf(chr)) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Digits or ',' are accepted, as in NUMERICS_FLOAT.
     */
    public static boolean isDecimalFloat(char chr) {

        if (NUMERICS_FLOAT.indexOf(String.valueOf(chr)) != -1) {
            return true;
        }
        return false;
    }


    public static String formatBigDecimal(String textoIn){
         // A comma is accepted as the decimal separator on input. Whitespace-only or non-numeric
         // text makes BigDecimal throw.
         String texto = textoIn.replace(",", ".");
         if(texto.equals("") || texto.isEmpty()) 
        {
            // An empty input formats as "0.00".
            texto="0";
        }
        BigDecimal d = new BigDecimal(texto);
        // DecimalFormat rounds half-even: "1,005" gives "1.00" and "2,5" gives "2.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        String temp = df.format(d);
        // The separator DecimalFormat writes depends on the default locale, so it is forced back
        // to '.'.
        temp=temp.replace(",", ".");
        return temp;
        }
    
     public static String formatBigDecimal4(String textoIn){
        // The input must use '.' as the separator. A comma makes BigDecimal throw.
        String texto = textoIn;
        if(texto.equals("") || texto.isEmpty()) 
        {
            texto="0";
        }
        BigDecimal d = new BigDecimal(texto);
       
        // Four to five decimals: "1" gives "1.0000" and "1.234567" gives "1.23457".
        DecimalFormat df = new DecimalFormat("#0.0000#");
        String temp = df.format(d);
        temp=temp.replace(",", ".");
        return temp;
        }
     
      public static String formatBigDecimal6(String textoIn){
        String texto = textoIn;
        if(texto.equals("") || texto.isEmpty()) 
        {
            texto="0";
        }
        BigDecimal d = new BigDecimal(texto);
        // Six to seven decimals: "1" gives "1.000000".
        DecimalFormat df = new DecimalFormat("#0.000000#");
        String temp = df.format(d);
        temp=temp.replace(",", ".");
        return temp;
        }
      
        /**
         * Holds the same 14 values as the first entries of FUNCTION_KEYS.
         */
        public static final int [] FUNCTION_KEYS_LETRAS = {
             262144, 27, 131072, 9,
             16777218, 16777217, 16777219, 16777220,
             16777224, 16777223, 127, 65536,
             16777225, 8};
        
        /**
         * Holds the same values as FUNCTION_KEYS_LETRAS.
         */
        public static final int [] FUNCTION_KEYS_LETRAS_CP = {
             262144, 27, 131072, 9,
             16777218, 16777217, 16777219, 16777220,
             16777224, 16777223, 127, 65536,
             16777225, 8};
         
          public static boolean isFunctionKeyLetrasCP(int key){
         boolean  ok = false;                            
             for(int i = 0; i < FUNCTION_KEYS_LETRAS_CP.length; i++){
                 if(key == FUNCTION_KEYS[i]){
                     ok = true;
                     break;
                 }
             }
             return ok;
         }
         /**
          * Linear search for an exact match in FUNCTION_KEYS_LETRAS.
          */
         public static boolean isFunctionKeyLetras(int key){
         boolean  ok = false;                            
             for(int i = 0; i < FUNCTION_KEYS_LETRAS.length; i++){
                 if(key == FUNCTION_KEYS_LETRAS[i]){
                     ok = true;
                     break;
                 }
             }
             return ok;
         }
        
        
          public static String formatBigDecimal10(String textoIn){
        String texto = textoIn;
        if(texto.equals("") || texto.isEmpty()) 
        {
            texto="0";
        }
        BigDecimal d = new BigDecimal(texto);
       
        // Ten to eleven decimals. The input must use '.' as the separator.
        DecimalFormat df = new DecimalFormat("#0.0000000000#");
        String temp = df.format(d);
        temp=temp.replace(",", ".");
        return temp;
        }
          
          public static String formatBigDecimal2(String textoIn){
         // A comma is accepted as the decimal separator on input.
         String texto = textoIn.replace(",", ".");
         if(texto.equals("") || texto.isEmpty()) 
        {
            texto="0";
        }
        BigDecimal d = new BigDecimal(texto);
        // Two to three decimals with half-even rounding: "3" gives "3.00" and "1.2345" gives
        // "1.234".
        DecimalFormat df = new DecimalFormat("#0.00#");
        String temp = df.format(d);
        temp=temp.replace(",", ".");
        return temp;
   }
          
  public static String ParseFecha(Date fecha)
  {
      // A null fecha makes format throw.
      SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
      return formato.format(fecha);
  }  
  
  public static Date ParseFecha(String fecha){
      // SimpleDateFormat is lenient by default, so a day of 32 rolls into the next month instead
      // of failing.
      SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
      Date fechaDate = null;
      try {
          fechaDate = formato.parse(fecha);
      } catch (ParseException ex) {
          System.out.println(ex);
      }
      // Returns null when the text cannot be parsed. The error is only printed to standard output.
      return fechaDate;
  }
   
    
    

    
}
