package ec.gob.sri.dimm.api.ui.util.controles;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Sustituto del anfitrión: activa o desactiva una sección expandible junto con su contenido.
 */
public final class AyudanteExpandableComposite {

	private AyudanteExpandableComposite() {
	}

	public static void activar(ExpandableComposite seccion, boolean activo) {
		seccion.setEnabled(activo);
		Control cliente = seccion.getClient();
		if (cliente != null) {
			cliente.setEnabled(activo);
		}
	}
}
