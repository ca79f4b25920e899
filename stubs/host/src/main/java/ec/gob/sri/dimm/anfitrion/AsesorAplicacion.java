package ec.gob.sri.dimm.anfitrion;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Sustituto de la aplicación anfitriona: asesor del workbench, abre la
 * perspectiva del anfitrión.
 *
 */
public class AsesorAplicacion extends WorkbenchAdvisor {

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new AsesorVentana(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return Perspectiva.ID;
	}
}
