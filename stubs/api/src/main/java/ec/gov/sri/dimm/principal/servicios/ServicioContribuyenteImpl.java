package ec.gov.sri.dimm.principal.servicios;

import ec.gob.sri.dimm.api.logger.PluginLogger;
import ec.gob.sri.dimm.data.impl.ConexionBD;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sustituto del anfitrión: servicio de contribuyentes sobre la tabla CONTRIBUYENTE de la base
 * local. Un error de base se registra en la bitácora.
 */
public class ServicioContribuyenteImpl implements ServicioContribuyente {

	private static final String PLUGIN_ID = "ec.gob.sri.dimm.api";

	@Override
	public List<Contribuyente> list() {
		List<Contribuyente> contribuyentes = new ArrayList<Contribuyente>();
		ConexionBD conexionBD = new ConexionBD();
		try (PreparedStatement ps = conexionBD.obtenerConexion().prepareStatement(
				"SELECT ID FROM CONTRIBUYENTE ORDER BY ID");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				Contribuyente contribuyente = new Contribuyente();
				contribuyente.setId(rs.getLong(1));
				contribuyentes.add(contribuyente);
			}
		} catch (SQLException e) {
			PluginLogger.logError("No se pudo listar los contribuyentes", PLUGIN_ID, e);
		} finally {
			cerrar(conexionBD);
		}
		return contribuyentes;
	}

	@Override
	public void delete(Long id) {
		ConexionBD conexionBD = new ConexionBD();
		try (PreparedStatement ps = conexionBD.obtenerConexion().prepareStatement(
				"DELETE FROM CONTRIBUYENTE WHERE ID = ?")) {
			ps.setLong(1, id);
			ps.executeUpdate();
		} catch (SQLException e) {
			PluginLogger.logError("No se pudo eliminar el contribuyente " + id, PLUGIN_ID, e);
		} finally {
			cerrar(conexionBD);
		}
	}

	private void cerrar(ConexionBD conexionBD) {
		try {
			conexionBD.cerrarConexion();
		} catch (SQLException e) {
			PluginLogger.logError("No se pudo cerrar la conexión", PLUGIN_ID, e);
		}
	}
}
