package ec.gob.sri.dimm.data.impl;

import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sustituto del anfitrión: consulta de los catálogos, los países y la tabla de retención de
 * dividendos en la base local ({@link ConexionBD}). Ningún método lanza excepciones comprobadas:
 * un error de base se registra en la bitácora y da un resultado vacío.
 */
public class DataCatalogos {

	private static final String PLUGIN_ID = "ec.gob.sri.dimm.api";

	/**
	 * @param nemonicoCatalogo nemónico del catálogo (por ejemplo "TIPOBENEFICIARIO")
	 * @param codigo código del elemento
	 * @return nombre del elemento, o null si el catálogo o el código no existen
	 */
	public static String obtenerNombreDetalleCatalogo(String nemonicoCatalogo, String codigo) {
		String sql = "SELECT NOMBRE FROM DETALLE_CATALOGO WHERE NEMONICO = ? AND CODIGO = ?";
		try (Connection cx = ConexionBD.obtenerFuenteDatos().getConnection();
				PreparedStatement ps = cx.prepareStatement(sql)) {
			ps.setString(1, nemonicoCatalogo);
			ps.setString(2, codigo);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} catch (SQLException e) {
			PluginLogger.logError("No se pudo consultar el catálogo " + nemonicoCatalogo, PLUGIN_ID, e);
			return null;
		}
	}

	/**
	 * @param nemonicoCatalogo nemónico del catálogo
	 * @return código → nombre, en el orden del catálogo; vacío si el catálogo no existe
	 */
	public Map<String, String> obtenerValoresCatalogos(String nemonicoCatalogo) {
		return consultarMapa("SELECT CODIGO, NOMBRE FROM DETALLE_CATALOGO WHERE NEMONICO = ? ORDER BY ORDEN, CODIGO",
				nemonicoCatalogo);
	}

	/**
	 * @return código del país → nombre
	 */
	public Map<String, String> obtenerPaises() {
		return consultarMapa("SELECT CODIGO, NOMBRE FROM PAIS ORDER BY CODIGO", null);
	}

	/**
	 * Busca el tramo de la tabla de retención de dividendos a personas naturales vigente en la
	 * fecha dada que contiene la base imponible.
	 *
	 * @return mapa con "fraccionBasica", "retencionSobreFraccionBase" y "porcentajeRetencion" (en
	 *         por ciento), o null si no hay tramo para esa base y fecha
	 */
	public Map<String, BigDecimal> obtenerRetencionDividendosPorBaseImponible(BigDecimal baseImponible, Date fecha) {
		if (baseImponible == null || fecha == null) {
			return null;
		}
		String sql = "SELECT FRACCION_BASICA, IMPUESTO_FRACCION_BASICA, PORCENTAJE FROM RETENCION_DIVIDENDOS"
				+ " WHERE ? BETWEEN FECHA_DESDE AND FECHA_HASTA AND ? >= FRACCION_BASICA"
				+ " AND (EXCESO_HASTA IS NULL OR ? < EXCESO_HASTA) ORDER BY FRACCION_BASICA DESC";
		try (Connection cx = ConexionBD.obtenerFuenteDatos().getConnection();
				PreparedStatement ps = cx.prepareStatement(sql)) {
			ps.setDate(1, new java.sql.Date(fecha.getTime()));
			ps.setBigDecimal(2, baseImponible);
			ps.setBigDecimal(3, baseImponible);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				Map<String, BigDecimal> tramo = new HashMap<String, BigDecimal>();
				tramo.put("fraccionBasica", rs.getBigDecimal(1));
				tramo.put("retencionSobreFraccionBase", rs.getBigDecimal(2));
				tramo.put("porcentajeRetencion", rs.getBigDecimal(3));
				return tramo;
			}
		} catch (SQLException e) {
			PluginLogger.logError("No se pudo consultar la tabla de retención de dividendos", PLUGIN_ID, e);
			return null;
		}
	}

	private Map<String, String> consultarMapa(String sql, String parametro) {
		Map<String, String> valores = new LinkedHashMap<String, String>();
		try (Connection cx = ConexionBD.obtenerFuenteDatos().getConnection();
				PreparedStatement ps = cx.prepareStatement(sql)) {
			if (parametro != null) {
				ps.setString(1, parametro);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					valores.put(rs.getString(1), rs.getString(2));
				}
			}
		} catch (SQLException e) {
			PluginLogger.logError("No se pudo consultar la base de catálogos", PLUGIN_ID, e);
		}
		return valores;
	}
}
