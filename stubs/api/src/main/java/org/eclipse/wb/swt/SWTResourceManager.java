package org.eclipse.wb.swt;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Sustituto de la clase auxiliar de WindowBuilder (org.eclipse.wb.swt.SWTResourceManager), que no
 * se publica en un repositorio accesible. Solo los miembros que usa el plug-in.
 */
public class SWTResourceManager {

	/**
	 * @param systemColorID constante SWT.COLOR_*
	 * @return el color de sistema; pertenece al Display y no debe liberarse
	 */
	public static Color getColor(int systemColorID) {
		return Display.getDefault().getSystemColor(systemColorID);
	}
}
