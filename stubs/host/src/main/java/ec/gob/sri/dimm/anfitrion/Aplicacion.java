package ec.gob.sri.dimm.anfitrion;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Sustituto de la aplicación anfitriona: arranca el workbench en el que se
 * cargan los bundles del plug-in.
 *
 */
public class Aplicacion implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int retorno = PlatformUI.createAndRunWorkbench(display,
					new AsesorAplicacion());
			return retorno == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART
					: IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}
