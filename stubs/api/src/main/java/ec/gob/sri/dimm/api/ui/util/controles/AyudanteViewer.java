package ec.gob.sri.dimm.api.ui.util.controles;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;

/**
 * Sustituto del anfitrión: ayuda para seleccionar elementos en los viewers.
 */
public final class AyudanteViewer {

	private AyudanteViewer() {
	}

	/**
	 * Selecciona el elemento (y lo hace visible) o, con null, vacía la selección. En ambos casos
	 * el viewer avisa a sus listeners de selección.
	 */
	public static void seleccionarElemento(StructuredViewer viewer, Object elemento) {
		if (elemento == null) {
			viewer.setSelection(StructuredSelection.EMPTY);
		} else {
			viewer.setSelection(new StructuredSelection(elemento), true);
		}
	}
}
