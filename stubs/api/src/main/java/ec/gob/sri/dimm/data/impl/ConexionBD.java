package ec.gob.sri.dimm.data.impl;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;

/**
 * Sustituto del anfitrión: conexión a la base local de catálogos. Es una base H2 en memoria que se
 * crea una sola vez por JVM con los scripts {@code esquema.sql} y {@code datos.sql} de este
 * paquete. La fuente de datos se usa directamente (sin DriverManager) para que funcione dentro de
 * OSGi.
 */
public class ConexionBD {

	private static final String URL = "jdbc:h2:mem:catalogosdimm;DB_CLOSE_DELAY=-1";

	private static DataSource fuenteDatos;

	private Connection conexion;

	/**
	 * Devuelve la fuente de datos de la base de catálogos; la primera vez crea la base y carga los
	 * scripts.
	 *
	 * @return fuente de datos
	 * @throws SQLException si la base no se pudo crear
	 */
	static synchronized DataSource obtenerFuenteDatos() throws SQLException {
		if (fuenteDatos == null) {
			JdbcDataSource nueva = new JdbcDataSource();
			nueva.setURL(URL);
			try (Connection cx = nueva.getConnection()) {
				ejecutarScript(cx, "esquema.sql");
				ejecutarScript(cx, "datos.sql");
			}
			fuenteDatos = nueva;
		}
		return fuenteDatos;
	}

	private static void ejecutarScript(Connection cx, String nombre) throws SQLException {
		InputStream script = ConexionBD.class.getResourceAsStream(nombre);
		if (script == null) {
			throw new SQLException("No se encontró el script " + nombre);
		}
		try (Reader lector = new InputStreamReader(script, StandardCharsets.UTF_8)) {
			RunScript.execute(cx, lector);
		} catch (java.io.IOException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Devuelve la conexión de esta instancia, abierta la primera vez que se pide. Quien crea la
	 * instancia la cierra con {@link #cerrarConexion()}.
	 *
	 * @return conexión a la base de catálogos
	 * @throws SQLException si no se pudo conectar
	 */
	public Connection obtenerConexion() throws SQLException {
		if (conexion == null || conexion.isClosed()) {
			conexion = obtenerFuenteDatos().getConnection();
		}
		return conexion;
	}

	/**
	 * Cierra la conexión de esta instancia, si está abierta.
	 */
	public void cerrarConexion() throws SQLException {
		if (conexion != null) {
			conexion.close();
			conexion = null;
		}
	}
}
