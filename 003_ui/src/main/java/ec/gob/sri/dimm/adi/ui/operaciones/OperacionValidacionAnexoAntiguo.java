/*
 * Checks an annex from earlier versions against a schema path given at construction, as a
 * progress-monitored operation. Only the schema stage runs. Its result is kept only when it
 * contains errors or warnings, so a null from getResultadoValidacionEsquema after run means none
 * were reported or the validator returned null. A missing input file is logged and surfaces as an
 * InterruptedException.
 */
package ec.gob.sri.dimm.adi.ui.operaciones;

import ec.gob.sri.dimm.adi.validacion.ValidacionADI;
import ec.gob.sri.dimm.api.logger.PluginLogger;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Operacion que realiza la validacion de un archivo, contiene un barra de
 * progreso
 *
 */
public class OperacionValidacionAnexoAntiguo implements IRunnableWithProgress {
    private File archivoXML;
    private String rutaXSD;

    /**
     * Stays null unless run finds errors or warnings.
     */
    private ResultadoValidacion resultadoValidacionEsquema = null;

    /**
     * Constructor que recibe el archivo que se desea validar
     *
     * @param archivoXML archivo a validar
     * @param rutaXSD ruta donde se encuentra el esquema
     */
    public OperacionValidacionAnexoAntiguo(File archivoXML, String rutaXSD) {
        this.archivoXML = archivoXML;
        this.rutaXSD = rutaXSD;
    }

    /**
     * @return the resultadoValidacionEsquema
     */
    public ResultadoValidacion getResultadoValidacionEsquema() {
        return resultadoValidacionEsquema;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException,
    InterruptedException {
        // The sleeps delay validation by 1.5 seconds in total and do no work.
        monitor.beginTask("Preparando la validación de esquema",
                IProgressMonitor.UNKNOWN);
        Thread.sleep(1000);
        monitor.setTaskName("Aplicando validación de esquema anexos versiones anteriores");
        Thread.sleep(500);
        ResultadoValidacion resultado = null;
        // The schema path goes to the validator together with the file, unlike the single-argument
        // form used for the current annex.
        ValidacionADI validacionADI = new ValidacionADI(archivoXML, rutaXSD);
        try {
            //Validar esquema
            resultado = validacionADI.validarEsquemaAnexoAntiguo();
        } catch (FileNotFoundException e) {
            // The message names only the path, and the cause goes to the log.
            monitor.done();
            PluginLogger.logError("Archivo no existente.",
                    "ec.gob.sri.dimm.adi.ui", e);
            throw new InterruptedException("El archivo '"
                    + archivoXML.getAbsolutePath() + "' no existe.");
        }
        // Both branches end with monitor.done. The early return differs only in keeping the
        // result.
        if (resultado != null
                && (resultado.tieneVariosErrores() || resultado
                        .tieneVariasAdvertencias())) {
            // Existen errores o advertencias
            resultadoValidacionEsquema = resultado;
            monitor.done();
            return;
        }

        monitor.done();
    }
}
