/*
 * Shows one validation report in an editor tab. init accepts only an
 * InputEditorErroresInformacionADI and takes its name and tooltip from it. createPartControl later
 * casts the editor input back to that type to lay out the two path fields and the report area. The
 * report is read from disk once, when the controls are built, so later changes to the file are not
 * shown until the viewer is reopened. setFocus needs txtInforme, which exists only after
 * createPartControl has run.
 */
package ec.gob.sri.dimm.adi.ui.editores;

import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Visor de solo lectura del informe de validación de un anexo convertido: muestra el anexo
 * validado, la ruta del informe y su contenido (ADVERTENCIAS y ERRORES). No guarda nada.
 */
public class EditorErroresInformacionADI extends EditorPart {

	/**
	 * Kept as a field because setFocus must reach it after createPartControl; the two path fields
	 * stay local to that method.
	 */
	private Text txtInforme;

	/**
	 * Solo acepta la entrada {@link InputEditorErroresInformacionADI}.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Rejecting other input types before setSite and setInput means the editor never opens on
		// an input that the cast in createPartControl could not handle.
		if (!(input instanceof InputEditorErroresInformacionADI)) {
			throw new PartInitException("El visor de errores necesita el informe de validación del anexo.");
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		setTitleToolTip(input.getToolTipText());
	}

	@Override
	public void createPartControl(Composite parent) {
		InputEditorErroresInformacionADI entrada = (InputEditorErroresInformacionADI) getEditorInput();

		Composite container = new Composite(parent, SWT.NONE);
		// Two columns hold label and value; the report area below spans both columns with a
		// horizontal span of 2.
		container.setLayout(new GridLayout(2, false));

		Label lblAnexo = new Label(container, SWT.NONE);
		lblAnexo.setText("Anexo validado:");
		Text txtAnexo = new Text(container, SWT.READ_ONLY);
		txtAnexo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtAnexo.setText(entrada.getArchivoAnexo().getAbsolutePath());

		Label lblArchivoInforme = new Label(container, SWT.NONE);
		lblArchivoInforme.setText("Informe de errores:");
		Text txtArchivoInforme = new Text(container, SWT.READ_ONLY);
		txtArchivoInforme.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtArchivoInforme.setText(entrada.getArchivoErrores().getAbsolutePath());

		txtInforme = new Text(container, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		txtInforme.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		txtInforme.setFont(JFaceResources.getTextFont());
		txtInforme.setText(leerInforme(entrada.getArchivoErrores()));
	}

	/**
	 * Lee el informe con la codificación de la plataforma, la misma con que se escribió.
	 */
	private String leerInforme(File archivoErrores) {
		try {
			// Reads the whole file at once; a missing or unreadable file raises IOException and
			// goes to the handler below.
			return new String(Files.readAllBytes(archivoErrores.toPath()), Charset.defaultCharset());
		} catch (IOException e) {
			PluginLogger.logError("No se pudo leer el informe de errores de validacion", "ec.gob.sri.dimm.adi.ui", e);
			// On failure the error is logged and the area shows this message with the path instead
			// of the report, so the viewer still opens.
			return "No se pudo leer el informe de errores: " + archivoErrores.getAbsolutePath();
		}
	}

	@Override
	public void setFocus() {
		// Valid only after createPartControl, which is the only place txtInforme is assigned.
		txtInforme.setFocus();
	}

	/**
	 * Nada que guardar: el visor es de solo lectura.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
