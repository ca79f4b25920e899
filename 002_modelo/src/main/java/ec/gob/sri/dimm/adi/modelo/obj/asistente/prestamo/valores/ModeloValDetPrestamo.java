/*
 * Keeps lookups for two catalogs, TIPOIDREPRE and TIPOAPORTE, each copied into an
 * insertion-ordered map keyed by catalog code. Both cargar methods read the static dataConec, so
 * inicializar or setDataConec must run first. After loading, callers read the entries as list
 * copies through the get methods, or one entry by code through the obtener methods. Because
 * dataConec is static, every instance shares one connection, and inicializar on a fresh instance
 * replaces it for all of them.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.prestamo.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.DataCatalogos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValDetPrestamo implements ModeloValores {

    private boolean inicializado;
    /**
     * Returns the live map, whereas getTiposAporte returns a copy of its values.
     */
    public Map<String, ElementoNombreValor<String>> getTiposAportes() {
        return tiposAportes;
    }
    private Map<String, ElementoNombreValor<String>> tiposIdIdAporte = new LinkedHashMap<>();
    private Map<String, ElementoNombreValor<String>> tiposAportes = new LinkedHashMap<>();
    private static DataCatalogos dataConec;

    /**
     * Creates only the connection and loads neither catalog, so both cargar methods still have to
     * be called afterwards.
     */
    public void inicializar() {
        if (!inicializado) {
            inicializado = true;
            dataConec = new DataCatalogos();
        }
    }
    
    public boolean isInicializado() {
        return inicializado;
    }

    public void setInicializado(boolean inicializado) {
        this.inicializado = inicializado;
    }

    public List<ElementoNombreValor<String>> getTiposIdIdentificacionAporte() {
        // Builds a new list in map insertion order, so changing the list leaves the map untouched,
        // although the elements are shared.
        return new ArrayList<>(tiposIdIdAporte.values());
    }

    /**
     * Needs dataConec set first through inicializar or setDataConec, or it is null. Clearing
     * first makes a reload replace the list instead of merging into it.
     */
    public void cargarTiposIdIdentificacionAporte() {
        tiposIdIdAporte.clear();
        Map<String, String> cTiposIdAporte = dataConec.obtenerValoresCatalogos("TIPOIDREPRE");
        for (Map.Entry<String, String> tipoIdAporte : cTiposIdAporte.entrySet()) {
            // The catalog text goes in as the first constructor argument and the code as the
            // second, and the code is also the map key.
            tiposIdIdAporte.put(tipoIdAporte.getKey(), new ElementoNombreValor<>(tipoIdAporte.getValue(), tipoIdAporte.getKey()));
        }
    }

    public ElementoNombreValor<String> obtenerTipoIdIdentificacionAporte(String tipoIdIdAporte) {
        // A code that StringUtil.isNullOrEmpty rejects returns null without a lookup, and an
        // unknown code also yields null.
        return StringUtil.isNullOrEmpty(tipoIdIdAporte) ? null : tiposIdIdAporte.get(tipoIdIdAporte);
    }

    public List<ElementoNombreValor<String>> getTiposAporte() {
        return new ArrayList<>(tiposAportes.values());
    }

    public void cargarTiposAporte() {
        tiposAportes.clear();
        Map<String, String> cTiposAporte = dataConec.obtenerValoresCatalogos("TIPOAPORTE");
        for (Map.Entry<String, String> tipoAporte : cTiposAporte.entrySet()) {
            tiposAportes.put(tipoAporte.getKey(), new ElementoNombreValor<>(tipoAporte.getValue(), tipoAporte.getKey()));
        }
    }

    public ElementoNombreValor<String> obtenerTipoAporte(String tipoAporte) {
        return StringUtil.isNullOrEmpty(tipoAporte) ? null : tiposAportes.get(tipoAporte);
    }

    public String obtenerValoresCartalogo(String nemonicoCatalogo, String valorElemento) {
        // A static call on DataCatalogos, so it works even before dataConec is set.
        return DataCatalogos.obtenerNombreDetalleCatalogo(nemonicoCatalogo, valorElemento);
    }

    public DataCatalogos getDataConec() {
        return dataConec;
    }

    public void setDataConec(DataCatalogos dataConec) {
        ModeloValDetPrestamo.dataConec = dataConec;
    }

    public Map<String, ElementoNombreValor<String>> getTiposIdIdAporte() {
        return tiposIdIdAporte;
    }

    /**
     * Replaces the map object, and a later cargarTiposIdIdentificacionAporte clears and refills
     * the map passed in here.
     */
    public void setTiposIdIdAporte(Map<String, ElementoNombreValor<String>> tiposIdIdAporte) {
        this.tiposIdIdAporte = tiposIdIdAporte;
    }

    public void setTiposAportes(Map<String, ElementoNombreValor<String>> tiposAportes) {
        this.tiposAportes = tiposAportes;
    }

}
