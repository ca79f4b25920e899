package ec.gob.sri.dimm.api.ui.dialogos;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Sustituto del anfitrión: diálogo modal que lista mensajes (errores y advertencias de una
 * validación), uno por línea, con un solo botón "Aceptar".
 */
public class DialogoMensajes extends Dialog {

	private final String titulo;
	private final List<String> mensajes;

	public DialogoMensajes(Shell parent, String titulo, List<String> mensajes) {
		super(parent);
		this.titulo = titulo;
		this.mensajes = mensajes;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(titulo);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Text txtMensajes = new Text(area, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.WRAP);
		txtMensajes.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		txtMensajes.setText(String.join(System.lineSeparator(), mensajes));
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(600, 400);
	}
}
