package ec.gob.sri.dimm.api.ui.paginas;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Sustituto del anfitrión: base de las páginas de formulario del editor de un anexo, con los
 * avisos modales que usan las páginas.
 *
 * @param <E> editor al que pertenece la página
 */
public abstract class PaginaBase<E extends FormEditor> extends FormPage {

	public PaginaBase(E editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Muestra una advertencia modal.
	 */
	protected void mostrarAdvertencia(String mensaje) {
		MessageDialog.openWarning(getSite().getShell(), getTitle(), mensaje);
	}

	/**
	 * Pide confirmación; devuelve true solo si el usuario acepta.
	 */
	protected boolean mostrarConfirmacion(String mensaje) {
		return MessageDialog.openConfirm(getSite().getShell(), getTitle(), mensaje);
	}
}
