package ec.gob.sri.dimm.api.ui.util.eventos;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Sustituto del anfitrión: lectura del elemento seleccionado en un evento de selección.
 */
public final class AyudanteSelectionChangedEvent {

	private AyudanteSelectionChangedEvent() {
	}

	/**
	 * @return el primer elemento seleccionado, o null si la selección está vacía
	 */
	public static Object obtenerValorSeleccionado(SelectionChangedEvent evento) {
		IStructuredSelection seleccion = evento.getStructuredSelection();
		return seleccion.isEmpty() ? null : seleccion.getFirstElement();
	}
}
