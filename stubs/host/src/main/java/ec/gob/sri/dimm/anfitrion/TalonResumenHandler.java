package ec.gob.sri.dimm.anfitrion;

import java.io.File;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

import ec.gob.sri.dimm.adi.modelo.impl.AdministradorModeloADI;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.validacion.talon.TalonResumenADI;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorPersistencia;

/**
 * Sustituto de la aplicación anfitriona: "Archivo > Talón resumen" genera el
 * talón resumen del anexo abierto en el editor activo y dice dónde quedó.
 *
 */
public class TalonResumenHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		IEditorPart editor = window.getActivePage().getActiveEditor();
		if (editor == null || !(editor.getEditorInput() instanceof IPathEditorInput)) {
			MessageDialog.openInformation(window.getShell(), "Talón resumen",
					"Abra primero un anexo.");
			return null;
		}
		File archivo = ((IPathEditorInput) editor.getEditorInput()).getPath().toFile();
		DividendoMaster modelo = new AdministradorPersistencia<DividendoMaster>(
				new AdministradorModeloADI(), archivo).deserializarObjeto();
		File talon = modelo == null ? null : new TalonResumenADI().generarTalonResumen(modelo);
		if (talon == null) {
			MessageDialog.openError(window.getShell(), "Talón resumen",
					"No se pudo generar el talón resumen de " + archivo.getName());
		} else {
			MessageDialog.openInformation(window.getShell(), "Talón resumen",
					"Talón resumen generado en:\n" + talon.getAbsolutePath());
		}
		return null;
	}
}
