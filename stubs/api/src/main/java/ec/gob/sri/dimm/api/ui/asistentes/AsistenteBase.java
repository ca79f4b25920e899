package ec.gob.sri.dimm.api.ui.asistentes;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Sustituto del anfitrión: base de los asistentes de los anexos. Es un asistente JFace que además
 * puede registrarse como asistente de creación del workbench.
 */
public abstract class AsistenteBase extends Wizard implements INewWizard {

	private IWorkbench workbench;
	private IStructuredSelection seleccion;

	/**
	 * Guarda el workbench y la selección con que se abre el asistente.
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.seleccion = selection;
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}

	public IStructuredSelection getSeleccion() {
		return seleccion;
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
