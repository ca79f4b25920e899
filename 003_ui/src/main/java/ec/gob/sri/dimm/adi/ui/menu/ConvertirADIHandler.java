/*
 * Runs the annex-conversion wizard in a modal dialog and acts on it only after the user presses
 * OK. It then reads the wizard's results through its getters. If there is a validation-errors
 * input, it opens the errors editor. If the wizard reports no errors, it asks for a target XML
 * path and copies the converted file there byte for byte. The handler keeps no state of its own
 * between runs.
 */
package ec.gob.sri.dimm.adi.ui.menu;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.ui.ConstantesUI;
import ec.gob.sri.dimm.adi.ui.asistentes.AsistenteConvertirADI;
import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler que proporciona la funcionalidad para el apartado de
 * convertir anexos de años anteriores.
 *
 */
@SuppressWarnings("restriction")
public class ConvertirADIHandler extends AbstractHandler {

	/**
	 * Returns null in every case. Cancelling the wizard skips both the errors viewer and the save
	 * step.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		// Asistente que contiene las paginas para la conversion del anexo
		AsistenteConvertirADI asistente = new AsistenteConvertirADI();
		WizardDialog dialogoAsistenteValidar = new WizardDialog(shell,
				asistente);
		dialogoAsistenteValidar.setTitle("Convertir Anexo Dividendos");
		if (dialogoAsistenteValidar.open() == Window.OK) {
			// The two checks below are independent, so a single run may show the errors editor and
			// also go on to the save dialog.
			if (asistente.getErroresAdi() != null) {
				IWorkbenchPage page = window.getActivePage();
				try {
					page.openEditor(asistente.getErroresAdi(),
							"ec.gob.sri.dimm.adi.ui.editores.EditorErroresInformacionADI");
				} catch (PartInitException e) {
					// A failure to open the editor is reported and logged, but does not stop the
					// save step that follows.
					MessageDialog.openError(shell, ConstantesUI.ADI_TITULO,
							"Se ha producido un error al abrir el visor de errores de validación.");
					PluginLogger
							.logError(
									"Error al mostrar errores de validacion de informacion",
									"ec.gob.sri.dimm.adi.ui", e);
				}
			}
			if (!asistente.isTieneErrores()) {
				guardarAnexoDefinitivo(window.getShell(),
						asistente.getArchivoConvertido());
			}
		}
		return null;
	}

	/**
	 * A null or empty path from the dialog, for example on cancel, ends the method without any
	 * message or file change.
	 */
	protected void guardarAnexoDefinitivo(Shell shell, File archivoOrigen) {
		FileDialog saveDialog = new FileDialog(shell, SWT.MODELESS | SWT.SAVE);
		// Filtros para los tipos de archivos deseados
		saveDialog.setFilterNames(new String[] { "Archivos XML" });
		saveDialog.setFilterExtensions(new String[] { "*.xml" });
		saveDialog.setText("Guardar");
		saveDialog.setFileName("ADI-.xml");
		String rutaFinal = saveDialog.open();
		if (!StringUtil.isNullOrEmpty(rutaFinal)) {
			String extension = "";
			// The check ignores case: "datos.XML" keeps its name, while "datos" becomes
			// "datos.xml".
			if (!rutaFinal.toUpperCase().endsWith(".XML")) {
				// Se pone la extension xml al archivo nombre
				extension = ".xml";
			}
			File archivoFinal = new File(rutaFinal + extension);
			// Existence is checked on the final name, after any ".xml" has been appended.
			if (archivoFinal.exists()) {
				// Declining shows a cancellation notice and returns, leaving the existing file as
				// it is. Accepting deletes it before the copy.
				if (!MessageDialog.openConfirm(shell,
						"Conversión de anexos",
						"El archivo ya existe. ¿Desea sobreescribirlo?")) {
					MessageDialog.openInformation(shell,
							"Conversión de anexos", "Exportación cancelada.");
					return;
				} else {
					// Se elimina el documento anterior
					archivoFinal.delete();
				}
			}
			try {
				// Any IOException from the copy is shown as a disk-space or permissions message
				// and logged. The success message is then skipped.
				copiarAnexoFinal(archivoOrigen, archivoFinal);
			} catch (IOException e) {
				MessageDialog.openError(shell, "Conversión de anexos",
						"Estimado Contribuyente, no hay espacio en disco suficiente o no existen permisos para crear el archivo XML");
				PluginLogger.logError("Error al guardar el anexo convertido", "ec.gob.sri.dimm.adi.ui", e);
				return;
			}
			MessageDialog.openInformation(shell, "Conversión de anexos",
					"Archivo generado exitosamente.");
		}
	}

	/**
	 * Copies bytes unchanged in 1024-byte chunks. Both streams are closed on every path, and an
	 * IOException reaches the caller.
	 */
	private final void copiarAnexoFinal(File archivoOrigen, File archivoDestino) throws IOException {
		try (InputStream inStream = new FileInputStream(archivoOrigen);
				OutputStream outStream = new FileOutputStream(archivoDestino)) {
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file, which ends the loop.
			while ((length = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}
		}
	}
}
