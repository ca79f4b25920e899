/*
 * Validates an annex XML in stages under a progress monitor. The schema check runs first. If it
 * reports errors or warnings, its result is kept and the content stages are skipped. Otherwise the
 * duplicate and integrity checks run, and their errors and warnings are gathered into a
 * timestamped text file in the system temp directory. Callers read the outcome after run through
 * the getters and flags, which keep their initial null or false values until run sets them.
 */
package ec.gob.sri.dimm.adi.ui.operaciones;

import com.ibm.icu.text.SimpleDateFormat;

import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.dimm.adi.validacion.ValidacionADI;
import ec.gob.sri.dimm.api.logger.PluginLogger;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Operacion que realiza la validacion de un archivo, contiene un barra de
 * progreso
 * 
 */
public class OperacionValidacionAnexoADI implements IRunnableWithProgress {

	private final File archivoXML;
	/**
	 * Set only when writeAllMessages actually writes a file. It stays null when there was nothing
	 * to write or the schema stage stopped the run.
	 */
	private File archivoErroresInformacion = null;
	/**
	 * Non-null only when the schema stage found errors or warnings, which also means the content
	 * stages did not run.
	 */
	private ResultadoValidacion resultadoValidacionEsquema = null;

	/**
	 * Constructor que recibe el archivo que se desea validar
	 * 
	 * @param archivoXML
	 */
	public OperacionValidacionAnexoADI(File archivoXML) {
		this.archivoXML = archivoXML;
	}

	/**
	 * @return the archivoErroresInformacion
	 */
	public File getArchivoErroresInformacion() {
		return archivoErroresInformacion;
	}

	/**
	 * @return the resultadoValidacionEsquema
	 */
	public ResultadoValidacion getResultadoValidacionEsquema() {
		return resultadoValidacionEsquema;
	}

	/**
	 * tieneErrores is a primitive, initialised by unboxing. tieneWarnings stays boxed, so
	 * isTieneWarnings returns a Boolean, which here is only ever TRUE or FALSE.
	 */
	private boolean tieneErrores = Boolean.FALSE;
	private Boolean tieneWarnings = Boolean.FALSE;

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		monitor.beginTask("Preparando la validación", IProgressMonitor.UNKNOWN);
		Thread.sleep(1000);
		monitor.setTaskName("Aplicando validación de esquema");
		Thread.sleep(500);
		ResultadoValidacion resultado = null;
		// One validator instance serves all three stages.
		ValidacionADI validacionADI = new ValidacionADI(archivoXML);
		try {
			// Validacion de esquema
			resultado = validacionADI.validarEsquema();
		} catch (FileNotFoundException e) {
			// A missing file ends the run. The cause is appended to the message as text.
			monitor.done();
			throw new InterruptedException("El archivo '"
					+ archivoXML.getAbsolutePath() + "' no existe." + e);
		}
		// A null schema result is treated like a clean one, and the content checks proceed.
		if (resultado != null
				&& (resultado.tieneVariosErrores() || resultado
						.tieneVariasAdvertencias())) {
			// Existen errores o advertencias
			resultadoValidacionEsquema = resultado;
			monitor.done();
			return;
		} else {
			// A separator is appended when missing so the file name joins the directory correctly,
			// for example "/tmp" becomes "/tmp/". The name is ADI_ followed by the current time as
			// yyyyMMdd_HHmmss, so two runs within the same second share a file.
			StringBuffer tempHome = new StringBuffer(
					System.getProperty("java.io.tmpdir"));
			String separadorArchivo = System.getProperty("file.separator");
			if (!tempHome.toString().endsWith(separadorArchivo)) {
				tempHome.append(separadorArchivo);
			}
			File outFile = new File(String.format("%sADI_%s.txt",
					tempHome.toString(),
					new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())));
			// Errores y advertencias por el contenido
			List<Map<Object, ErrorDetalleAnexoValidacion>> lstErrores = new LinkedList<Map<Object, ErrorDetalleAnexoValidacion>>();
			// Each list entry is one stage's error map. The LinkedHashSet drops warnings that are
			// equal and keeps them in the order they arrive.
			Set<WarningValidacion> lstWarn = new LinkedHashSet<WarningValidacion>();
			ContextoErrores ctxErrores;

			// Validacion los datos duplicados
			monitor.setTaskName("Validando la duplicidad de la información");
			Thread.sleep(500);
			ContextoErrores ctxErroresDuplicados = validacionADI.validarDuplicados();
			// Duplicate-check results are added before integrity results, so they appear first in
			// the file.
			if (ctxErroresDuplicados.isHasErrors()) {
				tieneErrores = Boolean.TRUE;
				lstErrores.add(ctxErroresDuplicados.getErroresAcumulados());
			}
			if (ctxErroresDuplicados.getListaWarningsAcumulados().size() > 0) {
				tieneWarnings = Boolean.TRUE;
				lstWarn.addAll(ctxErroresDuplicados.getListaWarningsAcumulados());
			}

			// Validacion de existencia de datos
			monitor.setTaskName("Validando la integridad de la información");
			Thread.sleep(500);
			ctxErrores = validacionADI.validarInformacion();
			if (ctxErrores.isHasErrors()) {
				tieneErrores = Boolean.TRUE;
				lstErrores.add(ctxErrores.getErroresAcumulados());
			}
			if (ctxErrores.getListaWarningsAcumulados().size() > 0) {
				tieneWarnings = Boolean.TRUE;
				lstWarn.addAll(ctxErrores.getListaWarningsAcumulados());
			}

			// This writes the file only if either stage produced something.
			writeAllMessages(outFile, monitor, lstErrores, lstWarn);
		}

		monitor.done();
		PluginLogger.logInfo(
				"Paso todo monitor.done(); Paso todo monitor.done();:",
				"ec.gob.sri.dimm.adi.ui");
	}

	/**
	 * Escribe los errores en un archivo temporal
	 * 
	 * @param outFile
	 * @param monitor
	 * @param errors
	 * @param warnings
	 * @throws InterruptedException
	 */
	private void writeAllMessages(File outFile, IProgressMonitor monitor,
			List<Map<Object, ErrorDetalleAnexoValidacion>> errors,
			Set<WarningValidacion> warnings) throws InterruptedException {
		PluginLogger.logInfo("Se escribiran ERR1:" + errors.size()
				+ " WARNINGS1:" + warnings.size(), "ec.gob.sri.dimm.adi.ui");
		// With no errors and no warnings, no file is created and archivoErroresInformacion stays
		// null.
		if (!errors.isEmpty() || !warnings.isEmpty()) {
			try {
				PrintWriter writer = new PrintWriter(outFile);
				// The layout is a header with the validated path, then the warning descriptions, a
				// blank line, and the error groups, each printed as its map key followed by that
				// key's error descriptions.
				writer.format("ARCHIVO VALIDADO: %s", archivoXML.getAbsolutePath());
				writer.println();
				writer.println("ADVERTENCIAS:");
				for (WarningValidacion key : warnings) {
					writer.println(key.getDescripcion());
				}
				writer.println();
				writer.println("ERRORES:");
				for (Map<Object, ErrorDetalleAnexoValidacion> errGrp : errors) {
					for (Object key : errGrp.keySet()) {
						writer.println(key.toString());
						for (ErrorValidacion error : errGrp.get(key)
								.getListaErrores()) {
							writer.println(error.getDescripcion());
						}
					}
				}
				writer.flush();
				writer.close();
				// Assigned only after writing and closing complete without an exception.
				archivoErroresInformacion = outFile;
				PluginLogger
						.logInfo("Despues archivoErroresInformacion :"
								+ errors.size()
								+ " Despues archivoErroresInformacion :"
								+ warnings.size(), "ec.gob.sri.dimm.adi.ui");
			} catch (FileNotFoundException e) {
				// FileNotFoundException here comes from creating the writer, before anything is
				// written or assigned.
				monitor.done();
				PluginLogger.logError(
						"Error al escribir el archivo de errores",
						"ec.gob.sri.dimm.adi.ui", e);
				throw new InterruptedException(
						"No se puede escribir el archivo de errores." + e);
			}
		}
		PluginLogger.logInfo("Paso todo archivoErroresInformacion :"
				+ errors.size() + " Paso todo archivoErroresInformacion :"
				+ warnings.size(), "ec.gob.sri.dimm.adi.ui");
	}

	/**
	 * True only when the duplicate or integrity stage reported errors. Schema-stage errors leave
	 * it false and show up instead through getResultadoValidacionEsquema.
	 */
	public boolean isTieneErrores() {
		return tieneErrores;
	}

	/**
	 * Lets a caller reset the flag, because run only ever sets it to true.
	 */
	public void setTieneErrores(boolean tieneErrores) {
		this.tieneErrores = tieneErrores;
	}

	/**
	 * @return the tieneWarnings
	 */
	public Boolean isTieneWarnings() {
		// True when either content stage returned at least one warning.
		return tieneWarnings;
	}
}
