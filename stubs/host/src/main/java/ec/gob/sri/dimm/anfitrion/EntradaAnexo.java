package ec.gob.sri.dimm.anfitrion;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Sustituto de la aplicación anfitriona: entrada de editor para un archivo de
 * anexo del disco. Dos entradas son iguales si apuntan a la misma ruta.
 *
 */
public class EntradaAnexo implements IPathEditorInput {

	private final IPath ruta;

	public EntradaAnexo(IPath ruta) {
		this.ruta = ruta;
	}

	public IPath getPath() {
		return ruta;
	}

	public boolean exists() {
		return ruta.toFile().exists();
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	public String getName() {
		return ruta.lastSegment();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return ruta.toOSString();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	public boolean equals(Object obj) {
		return obj instanceof EntradaAnexo
				&& ruta.equals(((EntradaAnexo) obj).ruta);
	}

	public int hashCode() {
		return ruta.hashCode();
	}
}
