/*
 * Supplies the option lists for the shareholder screens: representative identification types and
 * person types. Each is kept in an insertion-ordered map keyed by code and exposed both as that
 * map and as a fresh list of its values. The lists are filled by cargarTiposIdRepresentante and
 * cargaTipoPersona, and the obtener methods look up one entry by code. inicializar creates the
 * catalog connection once, while catalog names are resolved through a static lookup that does not
 * use that connection.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.accionista.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.DataCatalogos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValoresAccionista implements ModeloValores {

    private boolean inicializado;

    /**
     * Runs its body only on the first call; later calls keep the existing DataCatalogos until
     * setInicializado(false) is used.
     */
    @Override
    public void inicializar() {
        if (!inicializado) {
            inicializado = true;
            dataConec = new DataCatalogos();
        }
    }

    private Map<String, ElementoNombreValor<String>> tiposIdLegal = new LinkedHashMap<String, ElementoNombreValor<String>>();
    private Map<String, ElementoNombreValor<String>> tiposPersona = new LinkedHashMap<String, ElementoNombreValor<String>>();
    private DataCatalogos dataConec;

    /**
     * Carga el catalogo con los tipos de Id del representante legal
     */
    public void cargarTiposIdRepresentante() {
        // Clearing first lets the load be repeated without stale entries, and because the map
        // keeps insertion order the list comes out as R, C, E, P.
        tiposIdLegal.clear();
        tiposIdLegal.put("R", new ElementoNombreValor<String>("RUC", "R"));
        tiposIdLegal.put("C", new ElementoNombreValor<String>("CÉDULA", "C"));
        tiposIdLegal.put("E", new ElementoNombreValor<String>("IDENTIFICACIÓN TRIBUTARIA DEL EXTERIOR", "E"));
        tiposIdLegal.put("P", new ElementoNombreValor<String>("PASAPORTE", "P"));
    }

    /**
     * Returns a new list on each call, so changes to it do not reach the map.
     */
    public List<ElementoNombreValor<String>> getTiposRelacion() {
        return new ArrayList<ElementoNombreValor<String>>(tiposIdLegal.values());
    }

    public Map<String, ElementoNombreValor<String>> getTiposIdLegal() {
        return tiposIdLegal;
    }

    public void setTiposIdLegal(Map<String, ElementoNombreValor<String>> tiposIdLegal) {
        this.tiposIdLegal = tiposIdLegal;
    }

    /**
     * recupera el registro del tipo de representante legal
     */
    public ElementoNombreValor<String> obtenerTipoRepresentante(String tipoRepresentante) {
        // Null or empty codes, and codes that were never loaded, give null.
        return StringUtil.isNullOrEmpty(tipoRepresentante) ? null : tiposIdLegal.get(tipoRepresentante);
    }

    /**
     * Carga el valor del catalogo de tipo de persona segun el tipo de informante
     */
    public void cargaTipoPersona(String tipoInformante) {

        // Only the informant type "E" fills the map; any other value, or null, leaves it empty
        // after the clear.
        tiposPersona.clear();
        if (tipoInformante != null && tipoInformante.equals("E")) {
            tiposPersona.put("01", new ElementoNombreValor("SOCIEDAD", "01"));
            tiposPersona.put("02", new ElementoNombreValor("PERSONA NATURAL", "02"));
        }
    }

    public List<ElementoNombreValor<String>> getTiposIdPersona() {
        return new ArrayList<ElementoNombreValor<String>>(tiposPersona.values());
    }

    public Map<String, ElementoNombreValor<String>> getTiposIdPersonas() {
        return tiposPersona;
    }

    public void setTiposIdInformante(Map<String, ElementoNombreValor<String>> tiposPersona) {
        this.tiposPersona = tiposPersona;
    }

    /**
     * Recupera el registro del tipo de persona
     */
    public ElementoNombreValor<String> obtenerTipoPersona(String tipoPersona) {
        return StringUtil.isNullOrEmpty(tipoPersona) ? null : tiposPersona.get(tipoPersona);
    }

    /**
     * Goes straight to the static catalog lookup, so it works whether or not inicializar has run.
     */
    public String obtenerValoresCartalogo(String nemonicoCatalogo, String valorElemento) {
        return DataCatalogos.obtenerNombreDetalleCatalogo(nemonicoCatalogo, valorElemento);
    }

    public boolean isInicializado() {
        return inicializado;
    }

    public void setInicializado(boolean inicializado) {
        this.inicializado = inicializado;
    }

    public DataCatalogos getDataConec() {
        return dataConec;
    }

    public void setDataConec(DataCatalogos dataConec) {
        this.dataConec = dataConec;
    }

}
