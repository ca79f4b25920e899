package ec.gob.sri.dimm.anfitrion;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Sustituto de la aplicación anfitriona: "Archivo > Abrir anexo…" pide un
 * archivo XML y lo abre en el editor del anexo de dividendos.
 *
 */
public class AbrirAnexoHandler extends AbstractHandler {

	/** Editor del plug-in que muestra el anexo de dividendos. */
	public static final String ID_EDITOR_ADI = "ec.gob.sri.dimm.adi.ui.editores.EditorADI";

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		FileDialog dialogo = new FileDialog(window.getShell(), SWT.OPEN);
		dialogo.setText("Abrir anexo");
		dialogo.setFilterExtensions(new String[] { "*.xml" });
		dialogo.setFilterNames(new String[] { "Anexos (*.xml)" });
		String archivo = dialogo.open();
		if (archivo != null) {
			try {
				window.getActivePage().openEditor(
						new EntradaAnexo(new Path(archivo)), ID_EDITOR_ADI);
			} catch (PartInitException e) {
				MessageDialog.openError(window.getShell(), "Abrir anexo",
						"No se pudo abrir el anexo: " + e.getMessage());
			}
		}
		return null;
	}
}
