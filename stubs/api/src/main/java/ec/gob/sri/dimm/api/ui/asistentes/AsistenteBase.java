package ec.gob.sri.dimm.api.ui.asistentes;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

/**
 * Sustituto del anfitrión: base de los asistentes de los anexos, un asistente JFace.
 */
public abstract class AsistenteBase extends Wizard {

	/**
	 * Los asistentes de las partes se declaran INewWizard sin definir este método; aquí no hace
	 * nada, porque ningún asistente se registra en el workbench.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/**
	 * Muestra un mensaje de error modal sobre la ventana del asistente.
	 *
	 * @param mensaje texto a mostrar
	 */
	protected void mostrarError(String mensaje) {
		MessageDialog.openError(getShell(), getWindowTitle(), mensaje);
	}
}
