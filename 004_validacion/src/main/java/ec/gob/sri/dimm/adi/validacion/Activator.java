package ec.gob.sri.dimm.adi.validacion;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * An OSGi service platform bundle activator. This is used by the OSGi framework
 * to start and stop this bundle. Note, this class must be referenced in the
 * <code>Bundle-Activator</code> header directive of the
 * <code>META-INF/MANIFEST.MF</code> file.
 */
public class Activator implements BundleActivator {

	/** The plug-in ID */
	public static final String PLUGIN_ID = "ec.gob.sri.dimm.adi.validacion"; //$NON-NLS-1$

	/** The plug-in context. */
	private static BundleContext context;

	/**
	 * Returns the plug-in context.
	 * @return Returns {@link #context}.
	 */
	static BundleContext getContext() {

		// Returns null before start has run and after stop has cleared it, so callers must not
		// rely on a context outside the bundle's active period.
		return context;
	}

	/**
	 * Starting the bundle and initialize the plugin context..
	 * @param bundleContext the bundle context.
	 */
	public void start(final BundleContext bundleContext)
			throws RuntimeException {

		context = bundleContext;
	}

	/**
	 * Stopping the bundle and clearing the plugin context variable.
	 * @param bundleContext the bundle context.
	 */
	public void stop(final BundleContext bundleContext)
			throws RuntimeException {

		// Dropping the static reference lets the stopped bundle's context be released.
		context = null;
	}

}
