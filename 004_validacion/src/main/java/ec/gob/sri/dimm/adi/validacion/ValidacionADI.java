/*
 * Validates an annex XML file in three separate passes that a caller runs one at a time: a schema
 * check against an XSD read from the classpath, a content check handed to ValidacionAnexoAdiImpl
 * together with a database connection, and a duplicate scan done here. The duplicate scan streams
 * the file with StAX and collects the text of chosen leaf elements into one value list per record
 * type. When the record's element closes, it hashes those values and compares the hash with the
 * hashes already seen for that type. Repeats are counted in one map shared by all types, and the
 * counts become error entries in the returned ContextoErrores. Every method reads the file from
 * the archivoXML field, so a constructor or setter must fill it first.
 */
package ec.gob.sri.dimm.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.ValidacionAnexoAdiImpl;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.dimm.api.logger.PluginLogger;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.validacion.esquema.ValidacionEsquema;
import ec.gob.sri.dimm.data.impl.ConexionBD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Clase encargada de generar la validación del anexo de dividendos
 * a nivel de esquema, contenido y duplicados.
 *
 */
public class ValidacionADI {

    /**
     * Limit passed to every ContextoErrores this class creates, for both the content pass and the
     * duplicate pass.
     */
    private static final int MAX_ERROR = 100;
    /**
     * Size of the duplicate map at which validarDuplicados stops recording new first-seen hashes.
     * Records already recorded can still be counted as repeats after that point, but a record seen
     * for the first time later cannot be matched by any later copy.
     */
    private static final int TAMANIO_MAXIMO_MAPA = 1000;

    /**
     * Local names of the elements whose text forms one participe record. Elements are matched by
     * local name only, at any depth. Values are added in the order they appear in the document,
     * not in the order of this list.
     */
    private static final List<String> detAccionistas 
    		= Arrays.asList("tipoIdentificacionP", "numeroIdentificacionP", "tipoPersonaIdTributariaExterior");
    /**
     * Text elements hashed as one dividendosDistribuidos record. The second value gathered is the
     * one reported as the identification of a duplicate.
     */
    private static final List<String> detDiviCab 
    		= Arrays.asList("tipoIdPerceptor", "numeroIdPerceptor", "tipoBeneficiarioDD", 
    				"paisResidenciaDD", "tipoIdBeneficiarioEfectivo", "numeroIdBeneficiarioEfectivo");
    /**
     * Elements whose values are gathered for datosDivDist. Those values are only cleared and never
     * hashed.
     */
    private static final List<String> detDiviDet 
    		= Arrays.asList("fechaRegistroContable", "codigoBic");
    /**
     * Text elements hashed as one prestAccionistas record. The second value gathered is reported
     * when that record repeats.
     */
    private static final List<String> detPrestCab 
    		= Arrays.asList("tipoIdentificacionDP", "numeroIdentificacionDP", "tipoBeneficiarioDP", 
    				"paisResidenciaDP", "tipoIdentificacionBeneficiarioEfectivoDP", 
    				"numeroIdentificacionBeneficiarioEfectivoDP");
    /**
     * Text elements hashed as one datosPrestAccionista record. The first value gathered is
     * reported when that record repeats.
     */
    private static final List<String> detPrestDet 
    		= Arrays.asList("fechaPrestamo", "montoPrestamo", "tasasInteres", "plazoMeses", "porcentajeRetencionAccionista");

    /**
     * Text elements hashed as one dividendosAnticipados record. The second value gathered is
     * reported when that record repeats.
     */
    private static final List<String> detDivAntCab 
    		= Arrays.asList("tipoIdentificacionDA", "numeroIdentificacionDA", "tipoBeneficiarioDA", "paisResidenciaDA", 
    				"tipoIdentificacionBeneficiarioEfectivoDA", "numeroIdentificacionBeneficiarioEfectivoDA");
    /**
     * Text elements hashed as one datosDivAnti record. The first value gathered is reported when
     * that record repeats.
     */
    private static final List<String> detDivAntDet 
    		= Arrays.asList("fechaReparticionDividendoAnticipado", "montoDividendoAnticipado", "tarifaRetencionDividendosAnticipadosDA", 
    				"porcentajeRetencionAccionistaDA");

    /**
     * Text elements hashed as one beneficiariosDivExterior record. The second value gathered is
     * reported when that record repeats.
     */
    private static final List<String> detDivExtCab 
    		= Arrays.asList("tipoIdentificacionPE", "numeroIdentificacionPE", "paisResidenciaPE");
    /**
     * Text elements hashed as one datosDivExterior record. The second value is reported when it
     * exists; otherwise the reported value stays empty.
     */
    private static final List<String> detDivExtDet 
    		= Arrays.asList("valorDividendoDistribuido", "tarifaRetencionAplicadaDividendo", "montoImpuestoRetenidoExterior");

    /**
     * File read by every validation method. Each method opens its own stream on it.
     */
    private File archivoXML;
    /**
     * Classpath resource path used only by validarEsquemaAnexoAntiguo. Only the two-argument
     * constructor or the setter fills it.
     */
    private String rutaXSD;

    /**
     * @return the archivoXML
     */
    public File getArchivoXML() {
        return archivoXML;
    }

    /**
     *
     * @param archivoXML the archivoXML to set
     */
    public void setArchivoXML(File archivoXML) {
        this.archivoXML = archivoXML;
    }

    /**
     * @return the rutaXSD
     */
    public String getRutaXSD() {
        return rutaXSD;
    }
    
    /**
     * @param rutaXSD the rutaXSD to set
     */
    public void setRutaXSD(String rutaXSD) {
        this.rutaXSD = rutaXSD;
    }
    

    /**
     * Constructor. Genera una instancia del objeto con la ruta del archivo a validar.
     * @param archivoXML archivo XML del anexo de dividendos.
     */
    public ValidacionADI(File archivoXML) {
        this.archivoXML = archivoXML;
    }
    
    /**
     * Constructor. Genera una instancia del objeto con la ruta del archivo a validar y la ruta del XSD del anexo
     * @param archivoXML archivo XML del anexo de dividendos.
     * @param rutaXSD ruta del XSD del anexo.
     */
    public ValidacionADI(File archivoXML, String rutaXSD) {
        this.archivoXML = archivoXML;
        this.rutaXSD = rutaXSD;
    }

    /**
     * Método que inicia la validación del esquema.
     * @return resultado de la validación
     * @throws FileNotFoundException cuando no se encuentra el XML a validar.
     */
    public ResultadoValidacion validarEsquema() throws FileNotFoundException {
        // The stream on the XML and the XSD stream are handed to ValidacionEsquema, which is
        // responsible for reading them.
        InputStream xmlFile = new FileInputStream(archivoXML);
        InputStream xsd = this.getEsquema();
        return ValidacionEsquema.validarEsquema(xmlFile, xsd);
    }

    /**
     * Metodo que pemite obtener el esquema para realizar la validación contra el esquema,
     * buscandolo en el JAR del plugin.
     * @return InputStream con el esquema.
     */
    private InputStream getEsquema() {
        // The leading slash makes this an absolute classpath path, so the XSD is looked up in the
        // plugin's own resources and not relative to the package.
        InputStream is = ValidacionADI.class
                .getResourceAsStream("/ec/gob/sri/dimm/adi/validacion/adi.xsd");
        // A missing resource is only logged, and null is still returned to validarEsquema and
        // passed on to ValidacionEsquema.
        if (is == null) {
            PluginLogger.logError("No se pudo obtener el esquema. "
            		+"ADI 1", "ec.gob.sri.dimm.adi.validacion");
        }
        return is;
    }
      
    /**
     * Método invocado para validar el contenido de los datos del XML del anexo.
     * @return Resultado de la validación sobre el contenido.
     * @throws InterruptedException
     */
    public ContextoErrores validarInformacion() throws InterruptedException {

        // A fresh error context is made for each call, so errors from earlier runs never carry
        // over.
        ContextoErrores ctxErrores = new ContextoErrores(MAX_ERROR);
        try {
            ValidacionAnexoAdiImpl validacionAdi = new ValidacionAnexoAdiImpl();
            // The connection result is only logged here. validar later receives the result of its
            // own obtenerConexion call.
            ConexionBD cx = new ConexionBD();
            if (cx.obtenerConexion() != null) {
                PluginLogger.logInfo(" Coneccion ok", "ec.gob.sri.dimm.adi.validacion");
            } else {
                PluginLogger.logInfo(" Coneccion nok", "ec.gob.sri.dimm.adi.validacion");
            }            

            if (archivoXML != null) {
                PluginLogger.logInfo(" Archivo ok", "ec.gob.sri.dimm.adi.validacion");
            } else {
                PluginLogger.logInfo(" Archivo nok", "ec.gob.sri.dimm.adi.validacion");
            }
            // A null archivoXML fails at this constructor, and the generic handler below turns
            // that failure into an InterruptedException.
            InputStream xmlFile = new FileInputStream(archivoXML);
            InputStreamReader isReader = new InputStreamReader(xmlFile);
            BufferedReader reader = new BufferedReader(isReader);
            // Lines are appended without separators and the whole file is printed to standard
            // output. Nothing else uses this buffer.
            StringBuffer sb = new StringBuffer();
            String linea;
            try {
                    while ((linea = reader.readLine()) != null) {
                            sb.append(linea);
                    }
            System.out.println(sb.toString());
            } catch (IOException e) {
                    e.printStackTrace();
            } finally {
                    // An IOException from close leaves this block and reaches the generic handler,
                    // which turns it into an InterruptedException.
                    reader.close();
            }
            // The error context, the XML file and a connection go to the content validator inside
            // this positional array, together with constant values. Errors the validator finds are
            // gathered into ctxErrores.
            validacionAdi.validar(new Object[] { 0L, "adi", 0L, ctxErrores, 0L, archivoXML, cx.obtenerConexion() });

        } catch (ExcepcionErroresExcedidos e) {  //Aqui se captura la excepcion de limite de errores
        	// Reaching the error limit is not treated as a failure. The context is returned with
        	// the errors collected up to that point.
        	PluginLogger.logError("Se han producido demasiados errores de validacion.", "ec.gob.sri.dimm.adi.validacion", e);
        } catch (Exception e) {
        	// Any other failure is logged and rethrown as an InterruptedException that carries the
        	// text of the original exception.
        	PluginLogger.logError("No se pudo validar la informacion del anexo.", "ec.gob.sri.dimm.adi.validacion", e);
        	throw new InterruptedException("No se pudo validar la información del anexo." + e);
        } 
        return ctxErrores;
    }

    /**
     * Método invocado para encapsular el objeto {@link XMLStreamReader} en un objeto que
     * permite ir leyendo el flujo de datos con referencia a un archivo XML.
     * @param archivoXMLStream lectura del archivo XML.
     * @return Estructura de datos para ir recorriendo el archivo.
     * @throws XMLStreamException
     */
	private XMLStreamReader parsearArchivoAnexoXML(InputStream archivoXMLStream)
			throws XMLStreamException
	{
		  // A null stream gives a null parser. The only caller always passes a stream it has just
		  // opened.
		  if (archivoXMLStream != null)
		  {
		    XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
		    // Turns off resolution of external entities, so the parser does not load entity
		    // content named outside the annex file.
		    xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		    return xmlInputFactory.createXMLStreamReader(archivoXMLStream);
		  }
		  return null;
	}

	/**
	 * Método principal que invoca la validación de los duplicados del archivo.
	 * @return Resultado de la validación de duplicados.
	 * @throws InterruptedException
	 */
	public ContextoErrores validarDuplicados() throws InterruptedException
	{
	    // The result context. It gets one error detail listing every duplicate found.
	    ContextoErrores ctxErrores = new ContextoErrores(MAX_ERROR);
	    // Shared by all record types. Maps a record hash to three strings: the repeat count, the
	    // parser line number, and the identification value shown in the message.
	    Map<String, String[]> mapaConDuplicados = new HashMap<String, String[]>();
	    // Hashes seen so far for each record type. A hash that is already in its type's list
	    // counts as a repeat.
	    List<String> listaTodosLosHashAcc = new ArrayList<String>();
	    List<String> listaTodosLosHashDiv = new ArrayList<String>();
	    List<String> listaTodosLosHashPre = new ArrayList<String>();
	    List<String> listaTodosLosHashDetP = new ArrayList<String>();
	    List<String> listaTodosLosHashAnt = new ArrayList<String>();
	    List<String> listaTodosLosHashDAnt = new ArrayList<String>();
	    List<String> listaTodosLosHashExt = new ArrayList<String>();
	    List<String> listaTodosLosHashDExt = new ArrayList<String>();

	    // Values gathered for the record that is currently open, one list per type. The end
	    // handler of each record hashes the list and then clears it.
	    List<String> listaValoresForHashAcc = new ArrayList<String>();
	    List<String> listaValoresForHashDiv = new ArrayList<String>();
	    List<String> listaValoresForHashDetD = new ArrayList<String>();
	    List<String> listaValoresForHashPre = new ArrayList<String>();
	    List<String> listaValoresForHashDetP = new ArrayList<String>();
	    List<String> listaValoresForHashAnt = new ArrayList<String>();
	    List<String> listaValoresForHashDAnt = new ArrayList<String>();	    
	    List<String> listaValoresForHashExt = new ArrayList<String>();
	    List<String> listaValoresForHashDExt = new ArrayList<String>();	    

	    // Kept outside the try block so the finally block can close the stream on every exit path.
	    InputStream is = null;
	    try
	    {
	    	is = new FileInputStream(archivoXML);
	        XMLStreamReader parser = parsearArchivoAnexoXML(is);

	        int eventCode = 0;
	        String tag = null;
	        // Start-tag line numbers of the currently open records, kept as strings because they
	        // are stored directly in the map arrays. Each one is reset to "0" after its record
	        // closes.
	        String posicionDetaleTxAcc = "0";
	        String posicionDetaleTxDiv = "0";
	        String posicionDetaleTxPre = "0";
	        String posicionDetaleTxDetP = "0";
	        String posicionDetaleTxAnt = "0";
	        String posicionDetaleTxDAnt = "0";
	        String posicionDetaleTxExt = "0";
	        String posicionDetaleTxDExt = "0";

	        // Only START_ELEMENT, END_ELEMENT and END_DOCUMENT events are handled. Every other
	        // event type is skipped.
	        while (parser.hasNext())
	        {
	          eventCode = parser.next();
	          String valor = null;

	          if (eventCode == XMLStreamConstants.START_ELEMENT)
	          {
	            tag = parser.getLocalName();

	            if (detAccionistas.contains(tag))
	            {
	              // getElementText reads up to this element's own END_ELEMENT, so that end event
	              // is never seen by the END_ELEMENT branch below. It fails if the element holds
	              // child elements.
	              valor = parser.getElementText();
	              listaValoresForHashAcc.add(valor);
	            }
	            else if ("participe".equals(tag))
	            {
	              // Saves the parser's line number at the record's start tag. This line is
	              // reported if the record turns out to be the first repeat.
	              posicionDetaleTxAcc = String.valueOf(parser.getLocation().getLineNumber());
	            }

	            if (detDiviCab.contains(tag))
	            {
	              valor = parser.getElementText();
	              listaValoresForHashDiv.add(valor);
	            }
	            else if ("dividendosDistribuidos".equals(tag))
	            {
	              posicionDetaleTxDiv = String.valueOf(parser.getLocation().getLineNumber());
	              PluginLogger.logInfo("Despues detDiviCab posision : "
	            		  + posicionDetaleTxDiv
	            		  , "ec.gob.sri.dimm.adi.validacion");
	            }

	            if (detDiviDet.contains(tag))
	            {
	              PluginLogger.logInfo("Antes detDiviCab : "
	            		  , "ec.gob.sri.dimm.adi.validacion");
	              // Collected for datosDivDist. The comment at that element's end explains why
	              // these values are never compared.
	              valor = parser.getElementText();
	              PluginLogger.logInfo("Despues detDiviCab : "
	            		  , "ec.gob.sri.dimm.adi.validacion");
	              listaValoresForHashDetD.add(valor);
	            }
	            else if ("datosDivDist".equals(tag))
	            {
	              PluginLogger.logInfo("Despues detDiviCab posision : "
	            		  , "ec.gob.sri.dimm.adi.validacion");
	            }

	            if (detPrestCab.contains(tag))
	            {
	              valor = parser.getElementText();
	              listaValoresForHashPre.add(valor);
	            }
	            else if ("prestAccionistas".equals(tag))
	            {
	              posicionDetaleTxPre = String.valueOf(parser.getLocation().getLineNumber());
	            }

	            if (detPrestDet.contains(tag))
	            {
	              valor = parser.getElementText();
	              listaValoresForHashDetP.add(valor);
	            }
	            else if ("datosPrestAccionista".equals(tag))
	            {
	              posicionDetaleTxDetP = String.valueOf(parser.getLocation().getLineNumber());
	              PluginLogger.logInfo("Despues detPrestDet posision : "
	            		  + posicionDetaleTxDetP
	            		  , "ec.gob.sri.dimm.adi.validacion");
	            }

	            if (detDivAntCab.contains(tag))
	            {
	              valor = parser.getElementText();
	              listaValoresForHashAnt.add(valor);
	            }
	            else if ("dividendosAnticipados".equals(tag))
	            {
	              posicionDetaleTxAnt = String.valueOf(parser.getLocation().getLineNumber());
	            }

	            if (detDivAntDet.contains(tag))
	            {
	              valor = parser.getElementText();
	              listaValoresForHashDAnt.add(valor);
	            }
	            else if ("datosDivAnti".equals(tag))
	            {
	              posicionDetaleTxDAnt = String.valueOf(parser.getLocation().getLineNumber());
	              PluginLogger.logInfo("Despues detDivAntDet posision : "
	            		  + posicionDetaleTxDAnt
	            		  , "ec.gob.sri.dimm.adi.validacion");
	            }

	            if (detDivExtCab.contains(tag))
	            {
	              valor = parser.getElementText();
	              listaValoresForHashExt.add(valor);
	            }
	            else if ("beneficiariosDivExterior".equals(tag))
	            {
	              posicionDetaleTxExt = String.valueOf(parser.getLocation().getLineNumber());
	              PluginLogger.logInfo("Despues detDivExtCab  : "
	            		  + posicionDetaleTxExt
	            		  , "ec.gob.sri.dimm.adi.validacion");
	            }

	            if (detDivExtDet.contains(tag))
	            {
	              PluginLogger.logInfo("Antes detDivExtDet : "
	            		  , "ec.gob.sri.dimm.adi.validacion");
	              valor = parser.getElementText();
	              PluginLogger.logInfo("Despues detDivExtDet : "
	            		  , "ec.gob.sri.dimm.adi.validacion");
	              listaValoresForHashDExt.add(valor);
	            }
	            else if ("datosDivExterior".equals(tag))
	            {
	              posicionDetaleTxDExt = String.valueOf(parser.getLocation().getLineNumber());
	              PluginLogger.logInfo("Despues detDivExtDet posision : "
	            		  + posicionDetaleTxDExt
	            		  , "ec.gob.sri.dimm.adi.validacion");
	            }

	          }
	          else if (eventCode == XMLStreamConstants.END_ELEMENT)
	          {
	            // Each record end matches by local name. The hash of its gathered values is
	            // compared only against hashes from the same record type.
	            tag = parser.getLocalName();
	            
	            
	            if ("participe".equals(tag))
	            {
	              // Example with three identical participe records: the first adds its hash to the
	              // seen list; the second finds it and stores ["1", its own start line, its second
	              // value]; the third raises the count to 2 and keeps that line and value. The
	              // count is therefore one less than the number of occurrences.
	              String hash = obtenerHashRegistro(listaValoresForHashAcc);
	              if (listaTodosLosHashAcc.contains(hash))
	              {
	                String[] arr = new String[3];
	                int numVecesDuplicado = 1;
	                // Takes the second gathered value. If the record gathered fewer than two
	                // values this throws, and the exception leaves through the Throwable handler.
	                String numIdent = listaValoresForHashAcc.get(1);

	                // For a hash already in the map, the stored line and identification are kept,
	                // so the message points at the first repeat and only the count changes.
	                if (mapaConDuplicados.containsKey(hash))
	                {
	                  arr = mapaConDuplicados.get(hash);

	                  numVecesDuplicado = Integer.parseInt(arr[0]) + 1;
	                  posicionDetaleTxAcc = arr[1];
	                  numIdent = arr[2];
	                }
	                arr[0] = String.valueOf(numVecesDuplicado);
	                arr[1] = posicionDetaleTxAcc;
	                arr[2] = numIdent;

	                mapaConDuplicados.put(hash, arr);
	              }
	              else if (mapaConDuplicados.size() < TAMANIO_MAXIMO_MAPA)
	              {
	                // Once the map holds TAMANIO_MAXIMO_MAPA hashes, new unique hashes are no
	                // longer remembered, which bounds the memory used by the seen lists.
	                listaTodosLosHashAcc.add(hash);
	              }
	              // Clearing the values and resetting the position is needed so the next record of
	              // this type starts with an empty list. Without it, the values of two records
	              // would be hashed together.
	              listaValoresForHashAcc.clear();
	              posicionDetaleTxAcc = "0";
	            }

	            if ("dividendosDistribuidos".equals(tag))
	            {
	              String hash = obtenerHashRegistro(listaValoresForHashDiv);
	              if (listaTodosLosHashDiv.contains(hash))
	              {
	                String[] arr = new String[3];
	                int numVecesDuplicado = 1;
	                String numIdent = listaValoresForHashDiv.get(1);

	                if (mapaConDuplicados.containsKey(hash))
	                {
	                  arr = mapaConDuplicados.get(hash);

	                  numVecesDuplicado = Integer.parseInt(arr[0]) + 1;
	                  posicionDetaleTxDiv = arr[1];
	                  numIdent = arr[2];
	                }
	                arr[0] = String.valueOf(numVecesDuplicado);
	                arr[1] = posicionDetaleTxDiv;
	                arr[2] = numIdent;

	                mapaConDuplicados.put(hash, arr);
	              }
	              else if (mapaConDuplicados.size() < TAMANIO_MAXIMO_MAPA)
	              {
	                listaTodosLosHashDiv.add(hash);
	              }
	              listaValoresForHashDiv.clear();
	              posicionDetaleTxDiv = "0";
	            }

	            if ("datosDivDist".equals(tag))
	            {
	              // fechaRegistroContable and codigoBic alone do not tell two distributions of the
	              // same perceptor apart, so these details are not compared; their values are only
	              // cleared for the next record.
	              listaValoresForHashDetD.clear();
	            }

	            if ("prestAccionistas".equals(tag))
	            {
	              // Detail hashes are cleared whenever a prestAccionistas element closes. Detail
	              // records are therefore compared only with details closed since the previous
	              // prestAccionistas end.
	              listaTodosLosHashDetP.clear();

	              String hash = obtenerHashRegistro(listaValoresForHashPre);
	              if (listaTodosLosHashPre.contains(hash))
	              {
	                String[] arr = new String[3];
	                int numVecesDuplicado = 1;
	                String numIdent = listaValoresForHashPre.get(1);

	                if (mapaConDuplicados.containsKey(hash))
	                {
	                  arr = mapaConDuplicados.get(hash);

	                  numVecesDuplicado = Integer.parseInt(arr[0]) + 1;
	                  posicionDetaleTxPre = arr[1];
	                  numIdent = arr[2];
	                }
	                arr[0] = String.valueOf(numVecesDuplicado);
	                arr[1] = posicionDetaleTxPre;
	                arr[2] = numIdent;

	                mapaConDuplicados.put(hash, arr);
	              }
	              else if (mapaConDuplicados.size() < TAMANIO_MAXIMO_MAPA)
	              {
	                listaTodosLosHashPre.add(hash);
	              }
	              listaValoresForHashPre.clear();
	              posicionDetaleTxPre = "0";
	            }

	            if ("datosPrestAccionista".equals(tag))
	            {
	              String hash = obtenerHashRegistro(listaValoresForHashDetP);
	              if (listaTodosLosHashDetP.contains(hash))
	              {
	                String[] arr = new String[3];
	                int numVecesDuplicado = 1;
	                // Detail records report their first gathered value rather than the second.
	                String numIdent = listaValoresForHashDetP.get(0);

	                if (mapaConDuplicados.containsKey(hash))
	                {
	                  arr = mapaConDuplicados.get(hash);

	                  numVecesDuplicado = Integer.parseInt(arr[0]) + 1;
	                  posicionDetaleTxDetP = arr[1];
	                  numIdent = arr[2];
	                }
	                arr[0] = String.valueOf(numVecesDuplicado);
	                arr[1] = posicionDetaleTxDetP;
	                arr[2] = numIdent;

	                mapaConDuplicados.put(hash, arr);
	              }
	              else if (mapaConDuplicados.size() < TAMANIO_MAXIMO_MAPA)
	              {
	                listaTodosLosHashDetP.add(hash);
	              }
	              listaValoresForHashDetP.clear();
	              posicionDetaleTxDetP = "0";
	            }

	            if ("dividendosAnticipados".equals(tag))
	            {
	              // Same scoping as for loans: datosDivAnti hashes are compared only with those
	              // closed since the last dividendosAnticipados end.
	              listaTodosLosHashDAnt.clear();

	              String hash = obtenerHashRegistro(listaValoresForHashAnt);
	              if (listaTodosLosHashAnt.contains(hash))
	              {
	                String[] arr = new String[3];
	                int numVecesDuplicado = 1;
	                String numIdent = listaValoresForHashAnt.get(1);

	                if (mapaConDuplicados.containsKey(hash))
	                {
	                  arr = mapaConDuplicados.get(hash);

	                  numVecesDuplicado = Integer.parseInt(arr[0]) + 1;
	                  posicionDetaleTxAnt = arr[1];
	                  numIdent = arr[2];
	                }
	                arr[0] = String.valueOf(numVecesDuplicado);
	                arr[1] = posicionDetaleTxAnt;
	                arr[2] = numIdent;

	                mapaConDuplicados.put(hash, arr);
	              }
	              else if (mapaConDuplicados.size() < TAMANIO_MAXIMO_MAPA)
	              {
	                listaTodosLosHashAnt.add(hash);
	              }
	              listaValoresForHashAnt.clear();
	              posicionDetaleTxAnt = "0";
	            }

	            if ("datosDivAnti".equals(tag))
	            {
	              String hash = obtenerHashRegistro(listaValoresForHashDAnt);
	              if (listaTodosLosHashDAnt.contains(hash))
	              {
	                String[] arr = new String[3];
	                int numVecesDuplicado = 1;
	                String numIdent = listaValoresForHashDAnt.get(0);

	                if (mapaConDuplicados.containsKey(hash))
	                {
	                  arr = mapaConDuplicados.get(hash);

	                  numVecesDuplicado = Integer.parseInt(arr[0]) + 1;
	                  posicionDetaleTxDAnt = arr[1];
	                  numIdent = arr[2];
	                }
	                arr[0] = String.valueOf(numVecesDuplicado);
	                arr[1] = posicionDetaleTxDAnt;
	                arr[2] = numIdent;

	                mapaConDuplicados.put(hash, arr);
	              }
	              else if (mapaConDuplicados.size() < TAMANIO_MAXIMO_MAPA)
	              {
	                listaTodosLosHashDAnt.add(hash);
	              }
	              listaValoresForHashDAnt.clear();
	              posicionDetaleTxDAnt = "0";
	            }

	            if ("beneficiariosDivExterior".equals(tag))
	            {
	              // Same scoping: datosDivExterior hashes are compared only with those closed
	              // since the last beneficiariosDivExterior end.
	              listaTodosLosHashDExt.clear();
	              String hash = obtenerHashRegistro(listaValoresForHashExt);
	              if (listaTodosLosHashExt.contains(hash))
	              {
	                String[] arr = new String[3];
	                int numVecesDuplicado = 1;
	                String numIdent = listaValoresForHashExt.get(1);
	                if (mapaConDuplicados.containsKey(hash))
	                {
	                  arr = mapaConDuplicados.get(hash);
	                  numVecesDuplicado = Integer.parseInt(arr[0]) + 1;
	                  posicionDetaleTxExt = arr[1];
	                  numIdent = arr[2];
	                }
	                arr[0] = String.valueOf(numVecesDuplicado);
	                arr[1] = posicionDetaleTxExt;
	                arr[2] = numIdent;
	                mapaConDuplicados.put(hash, arr);
	              }
	              else if (mapaConDuplicados.size() < TAMANIO_MAXIMO_MAPA)
	              {
	                listaTodosLosHashExt.add(hash);
	              }
	              listaValoresForHashExt.clear();
	              posicionDetaleTxExt = "0";
	            }

	            if ("datosDivExterior".equals(tag))
	            {
	              String hash = obtenerHashRegistro(listaValoresForHashDExt);
	              if (listaTodosLosHashDExt.contains(hash))
	              {
	                String[] arr = new String[3];
	                int numVecesDuplicado = 1;
	                // Starts empty so that a record with a single value can still be reported. The
	                // catch below leaves the value empty when there is no second element.
	                String numIdent = "";
	                try
	                {
	                  numIdent = listaValoresForHashDExt.get(1);
	                }
	                catch (Exception e)
	                {
	                  // Sin segundo valor se deja la identificacion vacia
	                }

	                if (mapaConDuplicados.containsKey(hash))
	                {
	                  arr = mapaConDuplicados.get(hash);

	                  numVecesDuplicado = Integer.parseInt(arr[0]) + 1;
	                  posicionDetaleTxDExt = arr[1];
	                  numIdent = arr[2];
	                }
	                arr[0] = String.valueOf(numVecesDuplicado);
	                arr[1] = posicionDetaleTxDExt;
	                arr[2] = numIdent;

	                mapaConDuplicados.put(hash, arr);
	              }
	              else if (mapaConDuplicados.size() < TAMANIO_MAXIMO_MAPA)
	              {
	                listaTodosLosHashDExt.add(hash);
	              }
	              listaValoresForHashDExt.clear();
	              posicionDetaleTxDExt = "0";
	            }
	          }
	          else if (eventCode == XMLStreamConstants.END_DOCUMENT)
	          {
	            PluginLogger.logInfo("Fin de Documento ADI: "
	            		, "ec.gob.sri.dimm.adi.validacion");

	          }
	        }

	        PluginLogger.logInfo("Numero de duplicados ADI: " + mapaConDuplicados.size()
	        		, "ec.gob.sri.dimm.adi.validacion");

	        // The map holds only hashes that repeated, so an empty map means the file has no
	        // duplicates and the context is returned without errors.
	        if (!mapaConDuplicados.isEmpty())
	        {
	          ErrorDetalleAnexoValidacion error = new ErrorDetalleAnexoValidacion();
	          // HashMap iteration order is unspecified, so the messages are not listed in file
	          // order.
	          Iterator<Entry<String, String[]>> it = mapaConDuplicados.entrySet().iterator();
	          while (it.hasNext())
	          {
	            Entry<String, String[]> e = it.next();
	            // Each message shows the stored identification, the line number and the count,
	            // taken from array slots 2, 1 and 0.
	            error.getListaErrores().add(new ErrorValidacion("El siguiente detalle con:  La información en el dato:" + e.getValue()[2] + ", en el número de línea del archivo del anexo:" + e.getValue()[1] + ", se está duplicando [" + e.getValue()[0] + "] veces.\n", ErrorValidacion.Severidad.ERROR));
	          }
	          if (!error.getListaErrores().isEmpty())
	          {
	            ctxErrores.addErrorDetalleAnexoValidacion(error, "EL ANEXO DIVIDENDO TIENE ERRORES DE DUPLICADOS:\n");
	            // This exception is caught below and only logged. The method still returns
	            // ctxErrores, which now holds the duplicate errors.
	            throw new ExcepcionErroresExcedidos("[Errores de duplicados]");
	          }
	        }
	        // Drops references to the largest collections before the method returns.
	        mapaConDuplicados = null;
	        listaTodosLosHashAcc = null;
	        listaValoresForHashAcc = null;
	    }
	    catch (XMLStreamException e)
	    {
	    	PluginLogger.logError("Error en el XMLStream parser al validar duplicados"
	          , "ec.gob.sri.dimm.adi.validacion",e);
	      listaTodosLosHashAcc = null;
	      listaValoresForHashAcc = null;
	      // Parser errors are rethrown as InterruptedException with the message of the original
	      // exception.
	      throw new InterruptedException("Error en el XMLStream parser al validar duplicados." + e);
	    }
	    catch (FileNotFoundException e)
	    {
	    	PluginLogger.logError("No se ha encontrado el archivo XML para validar"
	    		  , "ec.gob.sri.dimm.adi.validacion",e);
	      listaTodosLosHashAcc = null;
	      listaValoresForHashAcc = null;
	      throw new InterruptedException("No se ha encontrado el archivo XML para validar." + e);
	    }
	    catch (ExcepcionErroresExcedidos e)
	    {
	    	// Reached on purpose when duplicates are reported, as well as when the error limit is
	    	// hit. Execution then continues to the summary log and the return.
	    	PluginLogger.logError("Se ha alcanzo el limete de errores duplcados"
	    		  , "ec.gob.sri.dimm.adi.validacion",e);
	    	//Aqui se puede capturar la cantidad de errores si es
	    	//mayor al limite anteriormente configurado 
	      listaTodosLosHashAcc = null;
	      listaValoresForHashAcc = null;
	    }
	    catch (Throwable e)
	    {
	      listaTodosLosHashAcc = null;
	      listaValoresForHashAcc = null;
	      // Any other error, including an index error on a short record, is rethrown unchanged
	      // after the references are dropped.
	      throw e;
	    }
	    finally
	    {
	      try
	      {
	        // The file stream is closed here on every path. A failure to close is only logged.
	        if (is != null) is.close();
	      }
	      catch (IOException e)
	      {
	    	PluginLogger.logError("Error al cerrar el archivo XML", "ec.gob.sri.dimm.adi.validacion", e);
	      }
	    }
	    // The totals logged here come from the context and reflect only the duplicate errors added
	    // by this method.
	    PluginLogger.logInfo("VALIDACION DUPLICADOS: ERRORES=" + ctxErrores.getTotalErros() + "WARN=" + ctxErrores.getTotalWarnings()
	    		, "ec.gob.sri.dimm.adi.validacion");
	    return ctxErrores;
	}
        
	/**
	 * Calcula el hash MD5 (en hexadecimal) de la concatenación de los valores de un registro.
	 * @param valoresForHash valores del registro.
	 * @return hash del registro, o null si no se pudo calcular.
	 */
	private String obtenerHashRegistro(List<String> valoresForHash)
	{
	    String hashRegistroDetalle = null;
	    MessageDigest digest = null;
	    // Values are joined without separators, so ["ab","c"] and ["a","bc"] give the same string
	    // and the same hash. An empty list hashes the empty string.
	    StringBuffer registro = new StringBuffer();
	    for (String parte : valoresForHash) {
	      registro.append(parte);
	    }
	    try
	    {
	      digest = MessageDigest.getInstance("MD5");
	      // getBytes uses the platform's default charset, so identical text always gives identical
	      // bytes within one run.
	      digest.update(registro.toString().getBytes());
	      // The signum of 1 keeps the number positive. Leading zero digits are dropped, so a hash
	      // can be shorter than 32 hex characters, but identical input still gives identical
	      // strings.
	      hashRegistroDetalle = new BigInteger(1, digest.digest()).toString(16);
	    }
	    catch (NoSuchAlgorithmException e)
	    {
	    	// On failure the method returns null. Every record hashed in that run then maps to the
	    	// same null key.
	    	PluginLogger.logError("Error al obtener Hash"
	    			, "ec.gob.sri.dimm.adi.validacion");
	    }
	    return hashRegistroDetalle;
  }
	
	/**
	 * Valida el XML contra el esquema indicado en rutaXSD.
	 * @return resultado de la validación
	 * @throws FileNotFoundException cuando no se encuentra el XML a validar.
	 */
	public ResultadoValidacion validarEsquemaAnexoAntiguo() throws FileNotFoundException
	{
		// Same flow as validarEsquema, except that the XSD comes from rutaXSD instead of the fixed
		// path.
		InputStream xmlFile = new FileInputStream(archivoXML);
		InputStream xsd = this.getEsquemaAnexoAntiguo();
		
		return ValidacionEsquema.validarEsquema(xmlFile, xsd);
	}	
	
	private InputStream getEsquemaAnexoAntiguo()
	{
		// A path that starts with a slash is resolved from the classpath root. Otherwise it is
		// resolved relative to this class's package.
		InputStream is = ValidacionADI.class.getResourceAsStream(rutaXSD);
		
		if(is == null)
		{
			// As in getEsquema, a missing resource is logged and null is returned to the caller.
			PluginLogger.logError("No se pudo obtener el esquema."
					, "ec.gob.sri.dimm.adi.validacion");
		}
		
		return is;
	}	
	
}
