package ec.gob.sri.dimm.adi.modelo;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator implements BundleActivator {

// Context of the running bundle
private static BundleContext context;

// The plug-in ID
public static final String PLUGIN_ID = "ec.gob.sri.dimm.adi.modelo"; //$NON-NLS-1$

/**
 * Set on start and cleared on stop, so getContext returns null whenever the bundle is not active.
 */
static BundleContext getContext() {
return context;
}

public void start(BundleContext bundleContext) {
 context = bundleContext;
}

public void stop(BundleContext bundleContext) {
 context = null;
}

}
