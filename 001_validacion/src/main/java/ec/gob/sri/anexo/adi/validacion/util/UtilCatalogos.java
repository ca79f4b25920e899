package ec.gob.sri.anexo.adi.validacion.util;

import ec.gob.sri.dimm.data.impl.DataCatalogos;

import java.util.HashMap;
import java.util.Map;

/**
 * Consulta los catálogos de la base local del anfitrión ({@link DataCatalogos}). Cada catálogo se
 * lee una vez, al consultarlo por primera vez.
 */
public class UtilCatalogos {

    private final Map<String, Map<String, String>> catalogos = new HashMap<String, Map<String, String>>();

    /**
     * No accede a la base: se usa en un inicializador estático.
     */
    public static UtilCatalogos crearInstancia() {
        return new UtilCatalogos();
    }

    /**
     * @return true si el código existe en el catálogo del nemónico.
     */
    public synchronized boolean consultaCatalogos(String nemonicoCatalogo, String codigo) {
        Map<String, String> catalogo = catalogos.get(nemonicoCatalogo);
        if (catalogo == null) {
            catalogo = new DataCatalogos().obtenerValoresCatalogos(nemonicoCatalogo);
            catalogos.put(nemonicoCatalogo, catalogo);
        }
        return catalogo.containsKey(codigo);
    }
}
