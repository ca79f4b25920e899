package org.eclipse.nebula.widgets.cdatetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Sustituto de la biblioteca Nebula (org.eclipse.nebula.widgets.cdatetime.CDateTime), que no se
 * publica en un repositorio accesible: campo de fecha con patrón de presentación, texto para la
 * fecha vacía y una selección de tipo Date. La fecha se escribe en el campo con el patrón (se
 * acepta al pulsar Enter o al salir del campo) o se elige en un calendario desplegable. Solo
 * ofrece los miembros que usa el plug-in.
 */
public class CDateTime extends Composite {

	private final Text texto;
	private final Button boton;
	private final List<SelectionListener> listeners = new ArrayList<>();
	private SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
	private String textoNulo = "";
	private Date seleccion;
	private boolean editable = true;

	/**
	 * @param parent contenedor
	 * @param style estilo de Nebula; no se traslada al contenedor SWT
	 */
	public CDateTime(Composite parent, int style) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		setLayout(layout);
		texto = new Text(this, SWT.BORDER);
		texto.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		boton = new Button(this, SWT.ARROW | SWT.DOWN);
		boton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));

		texto.addListener(SWT.FocusIn, e -> {
			if (seleccion == null) {
				texto.setText("");
				texto.setForeground(null);
			}
		});
		texto.addListener(SWT.FocusOut, e -> aceptarTexto());
		texto.addListener(SWT.DefaultSelection, e -> aceptarTexto());
		boton.addListener(SWT.Selection, e -> abrirCalendario());
		mostrar();
	}

	public void setPattern(String patron) {
		formato = new SimpleDateFormat(patron);
		formato.setLenient(false);
		mostrar();
	}

	public void setNullText(String textoNulo) {
		this.textoNulo = textoNulo == null ? "" : textoNulo;
		mostrar();
	}

	/**
	 * Cambia la fecha sin avisar a los listeners; null deja el campo vacío.
	 */
	public void setSelection(Date fecha) {
		seleccion = fecha;
		mostrar();
	}

	public Date getSelection() {
		return seleccion;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		texto.setEditable(editable);
		boton.setEnabled(editable && getEnabled());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		texto.setEnabled(enabled);
		boton.setEnabled(enabled && editable);
	}

	/**
	 * El listener recibe widgetSelected cada vez que el usuario cambia la fecha.
	 */
	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		listeners.add(listener);
	}

	private void mostrar() {
		if (seleccion != null) {
			texto.setForeground(null);
			texto.setText(formato.format(seleccion));
		} else if (texto.isFocusControl()) {
			texto.setText("");
		} else {
			texto.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			texto.setText(textoNulo);
		}
	}

	/**
	 * Interpreta lo escrito: vacío borra la fecha, un texto que no cumple el patrón se descarta.
	 */
	private void aceptarTexto() {
		if (!editable || texto.isDisposed()) {
			return;
		}
		String valor = texto.getText().trim();
		if (seleccion == null && valor.equals(textoNulo)) {
			valor = "";
		}
		Date nueva;
		if (valor.isEmpty()) {
			nueva = null;
		} else {
			try {
				nueva = formato.parse(valor);
			} catch (ParseException e) {
				mostrar();
				return;
			}
		}
		cambiarSeleccion(nueva);
	}

	private void cambiarSeleccion(Date nueva) {
		boolean cambio = nueva == null ? seleccion != null : !nueva.equals(seleccion);
		seleccion = nueva;
		mostrar();
		if (cambio) {
			Event evento = new Event();
			evento.widget = this;
			evento.display = getDisplay();
			evento.time = (int) System.currentTimeMillis();
			SelectionEvent seleccionEvento = new SelectionEvent(evento);
			for (SelectionListener listener : new ArrayList<>(listeners)) {
				listener.widgetSelected(seleccionEvento);
			}
		}
	}

	private void abrirCalendario() {
		Shell emergente = new Shell(getShell(), SWT.ON_TOP | SWT.TOOL | SWT.NO_TRIM);
		emergente.setLayout(new GridLayout(1, false));
		DateTime calendario = new DateTime(emergente, SWT.CALENDAR);
		if (seleccion != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(seleccion);
			calendario.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
		Runnable elegir = () -> {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(calendario.getYear(), calendario.getMonth(), calendario.getDay());
			emergente.close();
			cambiarSeleccion(c.getTime());
		};
		calendario.addListener(SWT.DefaultSelection, e -> elegir.run());
		emergente.addListener(SWT.Deactivate, e -> {
			if (!emergente.isDisposed()) {
				emergente.close();
			}
		});
		emergente.pack();
		Point punto = toDisplay(0, getSize().y);
		emergente.setLocation(punto);
		emergente.open();
	}
}
