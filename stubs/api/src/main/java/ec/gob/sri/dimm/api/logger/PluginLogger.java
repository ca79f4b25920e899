package ec.gob.sri.dimm.api.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sustituto del anfitrión: bitácora de los plug-ins. Escribe con java.util.logging en el logger
 * que lleva el identificador del plug-in; nunca lanza excepciones.
 */
public final class PluginLogger {

	private PluginLogger() {
	}

	public static void logError(String mensaje, String pluginId, Throwable t) {
		Logger.getLogger(String.valueOf(pluginId)).log(Level.SEVERE, mensaje, t);
	}

	public static void logError(String mensaje, String pluginId) {
		Logger.getLogger(String.valueOf(pluginId)).log(Level.SEVERE, mensaje);
	}

	public static void logInfo(String mensaje, String pluginId) {
		Logger.getLogger(String.valueOf(pluginId)).log(Level.INFO, mensaje);
	}
}
