package ec.gob.sri.dimm.api.ui.asistentes;

import org.eclipse.jface.wizard.WizardPage;

/**
 * Sustituto del anfitrión: base de las páginas de los asistentes. Una página empieza incompleta;
 * la propia página (o su listener de validación) la marca completa.
 */
public abstract class PaginaAsistente extends WizardPage {

	/**
	 * @param nombrePagina nombre interno de la página
	 * @param titulo título mostrado en la cabecera
	 * @param descripcion descripción mostrada bajo el título
	 */
	protected PaginaAsistente(String nombrePagina, String titulo, String descripcion) {
		super(nombrePagina);
		setTitle(titulo);
		setDescription(descripcion);
		setPageComplete(false);
	}
}
