package ec.gob.sri.dimm.adi.modelo.util;

/**
 * Consultas sobre el sistema operativo en que corre la aplicación.
 */
public class Validador {

	private static final String SISTEMA = System.getProperty("os.name", "").toLowerCase();

	/**
	 * @return true en Linux, AIX y demás sistemas Unix
	 */
	public static boolean isUnix() {
		return SISTEMA.contains("nix") || SISTEMA.contains("nux") || SISTEMA.contains("aix");
	}

	/**
	 * @return true en macOS
	 */
	public static boolean isMac() {
		return SISTEMA.contains("mac");
	}
}
