package swing2swt.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Sustituto de swing2swt.layout.BorderLayout (de WindowBuilder), que no se publica en un
 * repositorio accesible: reparte los hijos en cinco zonas como el BorderLayout de AWT. El dato de
 * layout de cada hijo es NORTH, SOUTH, EAST o WEST; cualquier otro (o ninguno) lo pone en el
 * centro, que ocupa el espacio restante.
 */
public class BorderLayout extends Layout {

	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String EAST = "East";
	public static final String WEST = "West";
	public static final String CENTER = "Center";

	private final int hgap;
	private final int vgap;

	public BorderLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	private Control[] zonas(Composite composite) {
		// 0 norte, 1 sur, 2 este, 3 oeste, 4 centro
		Control[] zonas = new Control[5];
		for (Control hijo : composite.getChildren()) {
			Object dato = hijo.getLayoutData();
			int indice = NORTH.equals(dato) ? 0 : SOUTH.equals(dato) ? 1 : EAST.equals(dato) ? 2 : WEST.equals(dato) ? 3 : 4;
			zonas[indice] = hijo;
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
		Point este = tamano(z[2], SWT.DEFAULT, SWT.DEFAULT, flushCache);
		Point oeste = tamano(z[3], SWT.DEFAULT, SWT.DEFAULT, flushCache);
		Point centro = tamano(z[4], SWT.DEFAULT, SWT.DEFAULT, flushCache);
		int anchoMedio = oeste.x + centro.x + este.x + (z[3] != null ? hgap : 0) + (z[2] != null ? hgap : 0);
		int altoMedio = Math.max(centro.y, Math.max(este.y, oeste.y));
		int ancho = Math.max(anchoMedio, Math.max(norte.x, sur.x));
		int alto = norte.y + sur.y + altoMedio + (z[0] != null ? vgap : 0) + (z[1] != null ? vgap : 0);
		return new Point(wHint != SWT.DEFAULT ? wHint : ancho, hHint != SWT.DEFAULT ? hHint : alto);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Control[] z = zonas(composite);
		Rectangle area = composite.getClientArea();
		int arriba = area.y;
		int abajo = area.y + area.height;
		int izquierda = area.x;
		int derecha = area.x + area.width;
		if (z[0] != null) {
			Point p = z[0].computeSize(area.width, SWT.DEFAULT, flushCache);
			z[0].setBounds(izquierda, arriba, area.width, p.y);
			arriba += p.y + vgap;
		}
		if (z[1] != null) {
			Point p = z[1].computeSize(area.width, SWT.DEFAULT, flushCache);
			z[1].setBounds(izquierda, abajo - p.y, area.width, p.y);
			abajo -= p.y + vgap;
		}
		int altoMedio = Math.max(0, abajo - arriba);
		if (z[2] != null) {
			Point p = z[2].computeSize(SWT.DEFAULT, altoMedio, flushCache);
			z[2].setBounds(derecha - p.x, arriba, p.x, altoMedio);
			derecha -= p.x + hgap;
		}
		if (z[3] != null) {
			Point p = z[3].computeSize(SWT.DEFAULT, altoMedio, flushCache);
			z[3].setBounds(izquierda, arriba, p.x, altoMedio);
			izquierda += p.x + hgap;
		}
		if (z[4] != null) {
			z[4].setBounds(izquierda, arriba, Math.max(0, derecha - izquierda), altoMedio);
		}
	}
}
