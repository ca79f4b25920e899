/*
 * Builds an import-wizard page where the user picks the kind of XML file to load with radio
 * buttons. Each button's listener stores its TipoSeleccionado in tipo and marks the page complete,
 * so getTipo returns null until a choice is made. The esImportacion flag decides which buttons
 * show: true shows only the plain *.XML choice, and false shows the other two choices.
 */
package ec.gob.sri.dimm.adi.ui.asistentes.paginas;

import ec.gob.sri.dimm.adi.ui.ConstantesUI;
import ec.gob.sri.dimm.api.ui.asistentes.PaginaAsistente;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class ImportarAnexoSeleccionPeriodo extends PaginaAsistente {

	private TipoSeleccionado tipo;
	private boolean esImportacion;

	/**
	 * ARCHIVO_ACTUAL_DESDE_ABRIL_2017 comes from the *.XML button,
	 * ARCHIVO_VIGENTE_DESDE_2015_A_MARZO_2017 from the button for files in use up to fiscal 2017,
	 * and EXCEL from the button for files generated from a spreadsheet.
	 */
	public enum TipoSeleccionado {
		EXCEL, ARCHIVO_VIGENTE_DESDE_2015_A_MARZO_2017, ARCHIVO_ACTUAL_DESDE_ABRIL_2017
	}

	public TipoSeleccionado getTipo() {
		return tipo;
	}

	public ImportarAnexoSeleccionPeriodo(boolean esImportacion) {
		// Sets the page name, the title and the prompt text shown above the choices.
		super("NuevoAnexoVersionBase", ConstantesUI.ADI_TITULO, "Seleccione una opci\u00f3n para continuar.");
		this.esImportacion = esImportacion;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		setControl(container);

		// Ties the page to a help topic by its context id, so the help shown for this page is that
		// topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.at.ayuda.importarAt");

		Button rbtActual = new Button(container, SWT.RADIO);
		GridData gd_rbtActual = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_rbtActual.widthHint = 550;
		rbtActual.setLayoutData(gd_rbtActual);
		rbtActual.setText("*.XML");
		// A hidden button still keeps its row in the GridLayout, because setVisible does not
		// remove a control from the layout.
		rbtActual.setVisible(this.esImportacion);
		rbtActual.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				tipo = TipoSeleccionado.ARCHIVO_ACTUAL_DESDE_ABRIL_2017;
				// The selection listeners are the only place in this page that marks it complete.
				setPageComplete(true);
			}
		});

		Button rbtVigente = new Button(container, SWT.RADIO);
		rbtVigente.setText("*.XML (Archivo tipo xml vigente hasta el per\u00edodo fiscal 2017)");
		rbtVigente.setVisible(!this.esImportacion);
		rbtVigente.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				tipo = TipoSeleccionado.ARCHIVO_VIGENTE_DESDE_2015_A_MARZO_2017;
				setPageComplete(true);
			}
		});

		Button rbtExcel = new Button(container, SWT.RADIO);
		rbtExcel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				tipo = TipoSeleccionado.EXCEL;
				setPageComplete(true);
			}
		});
		rbtExcel.setText("*.XML (Archivo generado desde excel)");
		rbtExcel.setVisible(!this.esImportacion);
	}

}
