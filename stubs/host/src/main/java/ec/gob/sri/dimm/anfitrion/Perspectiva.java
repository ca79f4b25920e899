package ec.gob.sri.dimm.anfitrion;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Sustituto de la aplicación anfitriona: perspectiva única, con el área de
 * editores visible.
 *
 */
public class Perspectiva implements IPerspectiveFactory {

	public static final String ID = "ec.gob.sri.dimm.anfitrion.perspectiva";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}
