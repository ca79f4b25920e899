package ec.gob.sri.dimm.api.ui.dialogos;

import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionModeloDialogo;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Sustituto del anfitrión: base de los diálogos de edición de un registro del anexo. Muestra en
 * el área de título el resultado de la validación del modelo y habilita "Aceptar" solo cuando la
 * validación no falla.
 */
public abstract class DialogoBase extends TitleAreaDialog {

	private ListenerValidacionModeloDialogo listenerValidacion;
	/** Mensaje propio del diálogo, que vuelve a mostrarse cuando la validación pasa. */
	private String mensajeDialogo;
	private boolean mensajeGuardado;

	/**
	 * @param site sitio de la parte (página del editor) que abre el diálogo
	 */
	public DialogoBase(IWorkbenchPartSite site) {
		super(site.getShell());
	}

	/**
	 * Lo llama el listener de validación al crearse, para que el diálogo lo consulte al crear sus
	 * botones.
	 */
	public void setListenerValidacion(ListenerValidacionModeloDialogo listenerValidacion) {
		this.listenerValidacion = listenerValidacion;
	}

	/**
	 * Tras crear los botones, "Aceptar" queda habilitado según la validación del modelo tal como
	 * llega al diálogo; el mensaje se muestra solo cuando el usuario cambia algo.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		if (listenerValidacion != null) {
			habilitarAceptar(!listenerValidacion.validar().esEstadoFallido());
		}
	}

	/**
	 * Muestra el resultado de una validación: error si falló, advertencia si pasó con advertencia,
	 * y el mensaje propio del diálogo si pasó.
	 *
	 * @param resultado resultado de la validación del modelo
	 */
	public void mostrarResultadoValidacion(ResultadoValidacion resultado) {
		if (getShell() == null || getShell().isDisposed()) {
			return;
		}
		if (!mensajeGuardado) {
			mensajeDialogo = getMessage();
			mensajeGuardado = true;
		}
		if (resultado.esEstadoFallido()) {
			setErrorMessage(resultado.getMensaje());
		} else if (!resultado.esEstadoExitoso()) {
			setErrorMessage(null);
			setMessage(resultado.getMensaje(), IMessageProvider.WARNING);
		} else {
			setErrorMessage(null);
			setMessage(mensajeDialogo);
		}
		habilitarAceptar(!resultado.esEstadoFallido());
	}

	private void habilitarAceptar(boolean habilitar) {
		Button aceptar = getButton(IDialogConstants.OK_ID);
		if (aceptar != null && !aceptar.isDisposed()) {
			aceptar.setEnabled(habilitar);
		}
	}
}
