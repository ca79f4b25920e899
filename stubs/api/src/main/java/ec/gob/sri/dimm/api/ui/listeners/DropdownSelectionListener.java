package ec.gob.sri.dimm.api.ui.listeners;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Sustituto del anfitrión: despliega un menú bajo un ToolItem de tipo DROP_DOWN, tanto al pulsar
 * la flecha como el propio ítem.
 */
public class DropdownSelectionListener extends SelectionAdapter {

	private final Menu menu;

	public DropdownSelectionListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void widgetSelected(SelectionEvent evento) {
		ToolItem item = (ToolItem) evento.widget;
		Rectangle limites = item.getBounds();
		Point punto = item.getParent().toDisplay(limites.x, limites.y + limites.height);
		menu.setLocation(punto);
		menu.setVisible(true);
	}
}
