/*
 * The text field is the single source of the chosen file: both typing and the browse dialog go
 * through its modify listener, which updates archivoXML and the page's completion. esImportacion
 * only changes the dialog title. The wizard reads the choice through getArchivoXML.
 */
package ec.gob.sri.dimm.adi.ui.asistentes.paginas;

import ec.gob.sri.dimm.adi.ui.ConstantesUI;
import ec.gob.sri.dimm.api.ui.asistentes.PaginaAsistente;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Página de búsqueda del archivo XML del anexo a importar o convertir: la ruta se escribe o se
 * elige con "Examinar...". Queda completa solo cuando la ruta es un archivo existente.
 */
public class ImportarAnexoPaginaBusquedaADI extends PaginaAsistente {

	/**
	 * Null while the field is empty. It can also point to a path that does not exist, in which
	 * case the page stays incomplete.
	 */
	private File archivoXML;
	private boolean esImportacion;

	public ImportarAnexoPaginaBusquedaADI(boolean esImportacion) {
		super("BusquedaAnexoADI", ConstantesUI.ADI_TITULO, "Seleccione el archivo XML del anexo.");
		this.esImportacion = esImportacion;
	}

	public File getArchivoXML() {
		return archivoXML;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// Three columns: label, text field that takes the extra width, and button.
		container.setLayout(new GridLayout(3, false));
		setControl(container);

		Label lblArchivo = new Label(container, SWT.NONE);
		lblArchivo.setText("Archivo XML:");

		final Text txtArchivo = new Text(container, SWT.BORDER);
		txtArchivo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtArchivo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String ruta = txtArchivo.getText().trim();
				// The path is trimmed, and empty text clears the file.
				archivoXML = ruta.isEmpty() ? null : new File(ruta);
				// isFile is false both for directories and for missing paths.
				setPageComplete(archivoXML != null && archivoXML.isFile());
			}
		});

		Button btnExaminar = new Button(container, SWT.NONE);
		btnExaminar.setText("Examinar...");
		btnExaminar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog is modal, filtered to *.xml, and returns null when cancelled, so the
				// field then keeps its text.
				FileDialog dialogo = new FileDialog(getShell(), SWT.OPEN);
				dialogo.setText(esImportacion ? "Importar anexo" : "Convertir anexo");
				dialogo.setFilterNames(new String[]{"Archivos XML (*.xml)"});
				dialogo.setFilterExtensions(new String[]{"*.xml"});
				String ruta = dialogo.open();
				if (ruta != null) {
					// el listener del texto guarda el archivo y marca la página
					txtArchivo.setText(ruta);
				}
			}
		});
	}
}
