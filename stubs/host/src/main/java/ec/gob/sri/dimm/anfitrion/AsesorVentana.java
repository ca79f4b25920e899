package ec.gob.sri.dimm.anfitrion;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Sustituto de la aplicación anfitriona: asesor de la ventana principal. Los
 * menús se declaran en plugin.xml; al abrirse la ventana se escribe una línea
 * en la salida estándar.
 *
 */
public class AsesorVentana extends WorkbenchWindowAdvisor {

	/** Línea que se escribe cuando la ventana principal está abierta. */
	public static final String VENTANA_ABIERTA = "ANFITRION: ventana principal abierta";

	public AsesorVentana(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(
			IActionBarConfigurer configurer) {
		return new ActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1024, 768));
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(true);
		configurer.setTitle("Anexo de Dividendos");
	}

	public void postWindowOpen() {
		System.out.println(VENTANA_ABIERTA);
	}
}
