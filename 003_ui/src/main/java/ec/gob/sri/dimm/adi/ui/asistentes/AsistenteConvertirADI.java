/*
 * Runs a two-page JFace wizard that turns a dividends annex file chosen by the user into a
 * temporary XML in the current format and then validates it. performFinish drives the flow:
 * getArchivoXML picks the STX conversion from the type on the selection page, first checking the
 * 2015 to March 2017 type against its schema through validarEsquema, and validarAnexo then
 * validates the converted file. Each long step runs through getContainer().run, and
 * verificarErrores turns each failure into a user message after it is logged. The converted file,
 * the error editor input and the error flag stay in fields that can be read after finish.
 */
package ec.gob.sri.dimm.adi.ui.asistentes;

import ec.gob.sri.dimm.adi.ui.ConstantesUI;
import ec.gob.sri.dimm.adi.ui.asistentes.paginas.ImportarAnexoPaginaBusquedaADI;
import ec.gob.sri.dimm.adi.ui.asistentes.paginas.ImportarAnexoSeleccionPeriodo;
import ec.gob.sri.dimm.adi.ui.editores.InputEditorErroresInformacionADI;
import ec.gob.sri.dimm.adi.ui.operaciones.OperacionConvertirXSLT;
import ec.gob.sri.dimm.adi.ui.operaciones.OperacionValidacionAnexoADI;
import ec.gob.sri.dimm.adi.ui.operaciones.OperacionValidacionAnexoAntiguo;
import ec.gob.sri.dimm.api.logger.PluginLogger;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorPersistencia;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.ui.asistentes.AsistenteBase;
import ec.gob.sri.dimm.api.ui.dialogos.DialogoMensajes;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.ui.INewWizard;

/**
 * <b> Asistente para convertir un anexo de dividendos al formato vigente y validarlo. </b>
 */

public class AsistenteConvertirADI
        extends AsistenteBase
        implements INewWizard {

    public static final String ID = "ec.gob.sri.dimm.adi.ui.asistentes.AsistenteConvertirADI";

    private ImportarAnexoSeleccionPeriodo paginaSeleccion;
    private ImportarAnexoPaginaBusquedaADI paginaBusqueda;

    private InputEditorErroresInformacionADI erroresAdi;
    
    /**
     * Passed to both pages so they are built for this conversion flow and not for an import.
     */
    private final static boolean NO_ES_IMPORTACION = false;

    /**
     * Changed only by validarAnexo or the setter; true when schema or content validation found
     * problems in the converted file.
     */
    private boolean tieneErrores;
    
    /**
     * Set by performFinish to the converted temporary XML, or to null when no conversion took
     * place.
     */
    private File archivoConvertido;

    
	  public File getArchivoConvertido() {
		return archivoConvertido;
	}

	public void setArchivoConvertido(File archivoConvertido) {
		this.archivoConvertido = archivoConvertido;
	}

	public AsistenteConvertirADI() {
        super();
        
        // Lets the wizard dialog show a progress monitor for the operations passed to
        // getContainer().run.
        setNeedsProgressMonitor(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    @Override
    public void addPages() {

        // Both pages must exist before getArchivoXML runs, since it reads the type from
        // paginaSeleccion and the source file from paginaBusqueda; the selection page is added
        // first, so it is shown first.
        paginaSeleccion = new ImportarAnexoSeleccionPeriodo(NO_ES_IMPORTACION);

        paginaBusqueda = new ImportarAnexoPaginaBusquedaADI(NO_ES_IMPORTACION);

        addPage(paginaSeleccion);

        addPage(paginaBusqueda);

    }
    
    /**
     * Convierte el archivo seleccionado a un XML temporal según el tipo elegido.
     * Devuelve null si la conversión no se realiza.
     */
    protected File getArchivoXML() {

        // The temporary path is generated before the type is checked, so this File object is
        // created even on the paths that return null.
        String rutaTemporalXML = AdministradorPersistencia.generarRutaArchivoXMLTemporal();
        File resultFile = new File(rutaTemporalXML);
       
        OperacionConvertirXSLT conversion = null;
        boolean validacionEsquemaExitosa = true;
        
        // Only EXCEL and ARCHIVO_VIGENTE_DESDE_2015_A_MARZO_2017 lead to a conversion; any other
        // type falls to default and yields null, so performFinish returns false and the wizard
        // stays open.
        switch (paginaSeleccion.getTipo()) {
        
            case EXCEL:
                // Excel input is transformed directly with the Excel STX sheet, with no schema
                // check first.
                conversion = new OperacionConvertirXSLT(paginaBusqueda.getArchivoXML(), resultFile,
                        ConstantesSTXConversion.EXCEL_STX,
                        "stx");
                try {
                    // The arguments fork the operation onto another thread and make it
                    // non-cancelable; a failure inside it arrives wrapped in
                    // InvocationTargetException, whose cause picks the message.
                    getContainer().run(true, false, conversion);
                    return resultFile;
                } catch (InvocationTargetException e) {
                    PluginLogger.logError("Error validando anexo externo.", "ec.gob.sri.dimm.adi.ui", e);
                    verificarErrores(e.getCause());
                    return null;
                } catch (InterruptedException e) {
                    PluginLogger.logError("Se ha interrumpido el proceso de conversión",
                            "ec.gob.sri.dimm.adi.ui", e);
                    mostrarError("Se ha interrumpido el proceso de conversión. Consulte el archivo de errores");
                    return null;
                }

            case ARCHIVO_VIGENTE_DESDE_2015_A_MARZO_2017:

                // The input must first pass the 2015 schema; if the run fails or the result has
                // errors or warnings, the messages are already shown, this becomes false and the
                // case breaks to return null.
                validacionEsquemaExitosa = validarEsquema(validacionEsquemaExitosa, ConstantesSTXConversion.XSD_2015);
                if (validacionEsquemaExitosa) {

                    conversion = new OperacionConvertirXSLT(paginaBusqueda.getArchivoXML(), resultFile,
                            ConstantesSTXConversion.STX_TRANSFORMADOR_A_FORMATO_2017,
                            "stx");
                    try {
                        getContainer().run(true, false, conversion);
                        return resultFile;
                    } catch (InvocationTargetException e) {
                        PluginLogger.logError("Error validando anexo externo.",
                                "ec.gob.sri.dimm.adi.ui", e);
                        verificarErrores(e.getCause());
                        return null;
                    } catch (InterruptedException e) {
                        PluginLogger.logError(
                                "Se ha interrumpido el proceso de conversión",
                                "ec.gob.sri.dimm.adi.ui", e);
                        mostrarError("Se ha interrumpido el proceso de conversión. Consulte el archivo de errores");
                        return null;
                    }
                }
                break;
                
            default:
                break;
        }
        return null;
    }

    /**
     * Validates the selected source file against the given schema path; the flag passed in comes
     * back unchanged when the run succeeds and the schema result is null or has no problems, so
     * callers pass true.
     */
    private boolean validarEsquema(boolean validacionEsquemaExitosa,
            String esquema) {
        OperacionValidacionAnexoAntiguo validacionAnexoAntiguo = new OperacionValidacionAnexoAntiguo(
                paginaBusqueda.getArchivoXML(), esquema);

        try {
            getContainer().run(true, false, validacionAnexoAntiguo);
        } catch (InvocationTargetException e) {
            PluginLogger.logError("Error validando anexo externo.", "ec.gob.sri.dimm.adi.ui", e);
            verificarErrores(e.getCause());
            return false;
        } catch (InterruptedException e) {
            PluginLogger.logError("Se ha interrumpido el proceso de validación", "ec.gob.sri.dimm.adi.ui", e);
            mostrarError("Se ha interrumpido el proceso de conversión. Consulte el archivo de errores");
            return false;
        }

        ResultadoValidacion resultadoEsquema = validacionAnexoAntiguo.getResultadoValidacionEsquema();
        // Either check being true shows the messages in a dialog and rejects the file, so warnings
        // alone also stop the conversion.
        if (resultadoEsquema != null && (resultadoEsquema.tieneVariosErrores() || resultadoEsquema.tieneVariasAdvertencias())) {
            DialogoMensajes mensajesEsquema = new DialogoMensajes(getShell(), ConstantesUI.ADI_TITULO,
                    resultadoEsquema.getMensajes());
            mensajesEsquema.open();
            validacionEsquemaExitosa = false;
        }
        return validacionEsquemaExitosa;
    }

    /**
     * Maps the cause of a failed operation to one user message, checked in this order: null,
     * OutOfMemoryError, NullPointerException, IOException, then any other cause; the
     * NullPointerException branch and the last branch show the same text.
     */
    private void verificarErrores(Throwable cause) {
        if (cause == null) {
            mostrarError("Se ha producido un error inesperado al convertir el anexo.");
        } else if (cause instanceof OutOfMemoryError) {
            mostrarError("Estimado Contribuyente, para convertir archivos superiores a 15MB seguir la guía del manual de usuario.");
        } else if (cause instanceof NullPointerException) {
            mostrarError("Estimado Contribuyente, el archivo no cumple con las especificaciones técnicas establecidas para el anexo ");
        } else if (cause instanceof IOException) {
            mostrarError("Estimado Contribuyente, no hay espacio en disco suficiente o no existen permisos para crear el archivo XML");
        } else {
            mostrarError("Estimado Contribuyente, el archivo no cumple con las especificaciones técnicas establecidas para el anexo ");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @Override
    public boolean performFinish() {

	// Stored even when null, so getArchivoConvertido reflects the latest finish attempt.
	archivoConvertido = getArchivoXML();

	if (archivoConvertido != null) {
	    // validarAnexo returns false only when its operation run fails; when validation finds
	    // errors it still returns true, so the wizard closes and the caller has to check
	    // isTieneErrores and getErroresAdi.
	    return validarAnexo(archivoConvertido);
	}
	return false;
    }
    
    /**
     * Runs the ADI validation on the converted file and records the outcome in tieneErrores and
     * erroresAdi.
     */
    protected boolean validarAnexo(File archivoAnexo) {

        OperacionValidacionAnexoADI operacionValidacion = new OperacionValidacionAnexoADI(archivoAnexo);

        try {
            getContainer().run(true, false, operacionValidacion);
        } catch (InvocationTargetException e) {
            PluginLogger.logError("Error validando anexo externo.", "ec.gob.sri.dimm.adi.ui", e);
            verificarErrores(e.getCause());
            return false;
        } catch (InterruptedException e) {
            PluginLogger.logError("Se ha interrumpido el proceso de validación", "ec.gob.sri.dimm.adi.ui", e);
            mostrarError("Se ha interrumpido el proceso de conversión. Consulte el archivo de errores");
            return false;
        }

        boolean validacionExitosa = true;
        // Reset only after the run has succeeded, so a failed run leaves the value from a previous
        // attempt.
        tieneErrores = false;

        ResultadoValidacion resultadoEsquema = operacionValidacion.getResultadoValidacionEsquema();
        if (resultadoEsquema != null && (resultadoEsquema.tieneVariosErrores() || resultadoEsquema.tieneVariasAdvertencias())) {
            DialogoMensajes mensajesEsquema = new DialogoMensajes(getShell(), ConstantesUI.ADI_TITULO,
                    resultadoEsquema.getMensajes());
            mensajesEsquema.open();

            validacionExitosa = false;
            tieneErrores = true;
        }

        // Content errors are read only when the schema check passed; erroresAdi is built whenever
        // an errors file exists, even when isTieneErrores is false.
        if (validacionExitosa) {
            File archivoErroresValidacion = operacionValidacion.getArchivoErroresInformacion();
            if (archivoErroresValidacion != null) {
               erroresAdi = new InputEditorErroresInformacionADI(archivoErroresValidacion, archivoAnexo);
                if (operacionValidacion.isTieneErrores()) {
                    validacionExitosa = false;
                    tieneErrores = true;
                }
            }
        }

        if (!validacionExitosa) {
            // The %n in the pattern becomes the platform line separator, giving a blank line
            // between the two sentences; no format arguments are passed.
            mostrarError(String.format(
                    "Se han producido errores al validar el anexo que está siendo importado.%n%nRevise los detalles de errores para obtener más información."));            
            return true;
        }

        return validacionExitosa;
    }

	public InputEditorErroresInformacionADI getErroresAdi() {
		return erroresAdi;
	}

	public void setErroresAdi(InputEditorErroresInformacionADI erroresAdi) {
		this.erroresAdi = erroresAdi;
	}

	public boolean isTieneErrores() {
		return tieneErrores;
	}

	public void setTieneErrores(boolean tieneErrores) {
		this.tieneErrores = tieneErrores;
	}
}
