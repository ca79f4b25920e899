/*
 * Converts one XML file into a result file as a progress-monitored operation. The converter is
 * chosen by a mode string, and the source, output and stylesheet path are all fixed at
 * construction. A failed conversion is logged and surfaces to the caller as an
 * InterruptedException.
 */
package ec.gob.sri.dimm.adi.ui.operaciones;

import ec.gob.sri.dimm.adi.validacion.esquema.stx.STXConverter;
import ec.gob.sri.dimm.adi.validacion.esquema.xsl.XslConverter;
import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Operacion que realiza la conversion de un documento, contiene un barra de
 * progreso
 *
 */
public class OperacionConvertirXSLT implements IRunnableWithProgress {
    private File archivoXML;
    private File resultFile;
    private String rutaXSLT;
    /**
     * Expected to be "xsl" or "stx"; a null value fails at the equals call in run.
     */
    private String modo;

    /**
     * Constructor para el objeto OperacionConvertirXSLT
     *
     * @param archivoXML archivo XML a convertir
     * @param resultFile archivo generado
     * @param rutaXSLT ruta del XSLT que sera aplicado
     */
    public OperacionConvertirXSLT(File archivoXML, File resultFile,
            String rutaXSLT, String modo) {
        this.archivoXML = archivoXML;
        this.resultFile = resultFile;
        this.rutaXSLT = rutaXSLT;
        this.modo = modo;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException,
    InterruptedException {
        // The two sleeps delay the conversion by 1.5 seconds in total and do no work.
        monitor.beginTask("Preparando la conversión del anexo",
                IProgressMonitor.UNKNOWN);
        Thread.sleep(1000);
        monitor.setTaskName("Aplicando conversión de archivo");
        Thread.sleep(500);
        try {
            // The two converters take their arguments in different orders: XslConverter gets
            // (source, stylesheet, result) and STXConverter gets (source, result, stylesheet). Any
            // other mode converts nothing and returns normally.
            if(modo.equals("xsl")){
                XslConverter converterXsl = new XslConverter(archivoXML, rutaXSLT,
                        resultFile);
                converterXsl.convert();
            }else  if(modo.equals("stx")){
                STXConverter converterStx = new STXConverter(archivoXML, resultFile, rutaXSLT);
                converterStx.convert();
            }
        } catch (Exception e) {
            PluginLogger
                    .logError("Error en la conversion del archivo",
                            "ec.gob.sri.dimm.adi.ui", e);
            // Only the message is carried over, not the cause, and monitor.done is not called on
            // this path.
            throw new InterruptedException(e.getMessage());
        }
        monitor.done();

    }

}
