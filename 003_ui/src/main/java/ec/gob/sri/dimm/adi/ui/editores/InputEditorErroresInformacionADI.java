/*
 * Carries the report file and the validated annex file to the errors viewer. Only the report file
 * defines identity, so reopening the same report matches the open editor instead of creating a
 * second one.
 */
package ec.gob.sri.dimm.adi.ui.editores;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Entrada del visor de errores de validación: el archivo con el informe de errores y el anexo
 * validado.
 */
public class InputEditorErroresInformacionADI implements IEditorInput {

	private final File archivoErrores;
	private final File archivoAnexo;

	public InputEditorErroresInformacionADI(File archivoErrores, File archivoAnexo) {
		this.archivoErrores = archivoErrores;
		this.archivoAnexo = archivoAnexo;
	}

	public File getArchivoErrores() {
		return archivoErrores;
	}

	public File getArchivoAnexo() {
		return archivoAnexo;
	}

	@Override
	public boolean exists() {
		// Exists only while the report file is on disk; the annex file is not checked.
		return archivoErrores.exists();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return "Errores de validación - " + archivoAnexo.getName();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return archivoErrores.getAbsolutePath();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality and hashCode both use archivoErrores only, so two inputs for the same report
		// with different annex files count as equal.
		return obj instanceof InputEditorErroresInformacionADI
				&& archivoErrores.equals(((InputEditorErroresInformacionADI) obj).archivoErrores);
	}

	@Override
	public int hashCode() {
		return archivoErrores.hashCode();
	}
}
