package swing2swt.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Sustituto de swing2swt.layout.BorderLayout (de WindowBuilder), que no se publica en un
 * repositorio accesible: reparte los hijos como el BorderLayout de AWT, en las zonas que las
 * partes usan. El dato de layout de cada hijo es NORTH o SOUTH; cualquier otro (o ninguno) lo pone
 * en el centro, que ocupa el espacio restante.
 */
public class BorderLayout extends Layout {

	public static final String NORTH = "North";
	public static final String SOUTH = "South";

	private final int vgap;

	/**
	 * @param hgap separación horizontal, sin efecto sin zonas laterales
	 * @param vgap separación vertical entre las zonas
	 */
	public BorderLayout(int hgap, int vgap) {
		this.vgap = vgap;
	}

	private Control[] zonas(Composite composite) {
		// 0 norte, 1 sur, 2 centro
		Control[] zonas = new Control[3];
		for (Control hijo : composite.getChildren()) {
			Object dato = hijo.getLayoutData();
			zonas[NORTH.equals(dato) ? 0 : SOUTH.equals(dato) ? 1 : 2] = hijo;
		}
		return zonas;
	}

	private static Point tamano(Control control, int wHint, int hHint, boolean flushCache) {
		return control == null ? new Point(0, 0) : control.computeSize(wHint, hHint, flushCache);
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		Control[] z = zonas(composite);
		Point norte = tamano(z[0], wHint, SWT.DEFAULT, flushCache);
		Point sur = tamano(z[1], wHint, SWT.DEFAULT, flushCache);
		Point centro = tamano(z[2], SWT.DEFAULT, SWT.DEFAULT, flushCache);
		int ancho = Math.max(centro.x, Math.max(norte.x, sur.x));
		int alto = norte.y + sur.y + centro.y + (z[0] != null ? vgap : 0) + (z[1] != null ? vgap : 0);
		return new Point(wHint != SWT.DEFAULT ? wHint : ancho, hHint != SWT.DEFAULT ? hHint : alto);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Control[] z = zonas(composite);
		Rectangle area = composite.getClientArea();
		int arriba = area.y;
		int abajo = area.y + area.height;
		if (z[0] != null) {
			Point p = z[0].computeSize(area.width, SWT.DEFAULT, flushCache);
			z[0].setBounds(area.x, arriba, area.width, p.y);
			arriba += p.y + vgap;
		}
		if (z[1] != null) {
			Point p = z[1].computeSize(area.width, SWT.DEFAULT, flushCache);
			z[1].setBounds(area.x, abajo - p.y, area.width, p.y);
			abajo -= p.y + vgap;
		}
		if (z[2] != null) {
			z[2].setBounds(area.x, arriba, area.width, Math.max(0, abajo - arriba));
		}
	}
}
