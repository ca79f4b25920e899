package org.eclipse.wb.swt;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Sustituto de la clase auxiliar de WindowBuilder (org.eclipse.wb.swt.ResourceManager), que no se
 * publica en un repositorio accesible: imágenes guardadas en un bundle, cargadas una sola vez.
 * Solo los miembros que usa el plug-in.
 */
public class ResourceManager extends SWTResourceManager {

	private static final Map<String, Image> IMAGENES = new HashMap<>();

	/**
	 * @param symbolicName bundle que guarda la imagen
	 * @param path ruta de la imagen dentro del bundle
	 * @return la imagen, o null si el bundle o la imagen no existen
	 */
	public static Image getPluginImage(String symbolicName, String path) {
		String clave = symbolicName + "/" + path;
		Image imagen = IMAGENES.get(clave);
		if (imagen == null || imagen.isDisposed()) {
			Bundle bundle = Platform.getBundle(symbolicName);
			URL url = bundle == null ? null : FileLocator.find(bundle, new org.eclipse.core.runtime.Path(path), null);
			if (url == null) {
				return null;
			}
			imagen = ImageDescriptor.createFromURL(url).createImage(false);
			if (imagen != null) {
				IMAGENES.put(clave, imagen);
			}
		}
		return imagen;
	}
}
