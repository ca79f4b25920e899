/*
 * Supplies the option lists for the advance-dividend screens: identification types, beneficiary
 * types, two SI/NO choices, countries of residence and dividend withholding values. Each list
 * lives in an insertion-ordered map keyed by code. A list is filled by its cargar method and read
 * either as a fresh list of values or as one entry by code through its obtener method. inicializar
 * must run before any load that reads from DataCatalogos (identification types, beneficiary types,
 * countries and withholdings), because that connection is created only there; the SI/NO lists are
 * fixed and need no connection.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.anticipado.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.DataCatalogos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class ModeloValoresAnticipado implements ModeloValores {

    private boolean inicializado;
    private Map<String, ElementoNombreValor<String>> tipoIdentificacion;
    private Map<String, ElementoNombreValor<String>> anticipoSN;
    private Map<String, ElementoNombreValor<String>> tiposBeneficiario;
    private Map<String, ElementoNombreValor<String>> regimenFiscal;
    private Map<String, ElementoNombreValor<String>> paisResidencia;
    /**
     * Stays null until cargarRetencionesDividendo stores the map it fetched.
     */
    private Map<String, BigDecimal> retencionDividendos = null;
    private DataCatalogos dataConec;

    /**
     * Creates the connection only on the first call; without it the catalog-backed loads fail with
     * a NullPointerException.
     */
    @Override
    public void inicializar() {
        if (!inicializado) {
            inicializado = true;
            dataConec = new DataCatalogos();
        }
    }

    /**
     * Because the maps are created here, the list getters return empty lists, and lookups return
     * null, before any load runs.
     */
    public ModeloValoresAnticipado() {
        tipoIdentificacion = new LinkedHashMap<String, ElementoNombreValor<String>>();
        tiposBeneficiario = new LinkedHashMap<String, ElementoNombreValor<String>>();
        anticipoSN = new LinkedHashMap<String, ElementoNombreValor<String>>();
        regimenFiscal = new LinkedHashMap<String, ElementoNombreValor<String>>();
        paisResidencia = new LinkedHashMap<String, ElementoNombreValor<String>>();

    }

    public List<ElementoNombreValor<String>> getTiposIdentificacion() {
        return new ArrayList<ElementoNombreValor<String>>(tipoIdentificacion.values());
    }

    public void cargarTipoIdentificacion() {
        tipoIdentificacion.clear();

        // Each catalog key becomes both the map key and the element's value, with the catalog text
        // as its label; the order follows the map that DataCatalogos returns.
        Map<String, String> cTipoIdent = dataConec.obtenerValoresCatalogos("TIPOIDENTIFICADI");
        for (Map.Entry<String, String> tipoIdenti : cTipoIdent.entrySet()) {
            tipoIdentificacion.put(tipoIdenti.getKey(),
                    new ElementoNombreValor<>(tipoIdenti.getValue(), tipoIdenti.getKey()));
        }
    }

    public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdent) {
        return StringUtil.isNullOrEmpty(tipoIdent) ? null : tipoIdentificacion.get(tipoIdent);
    }

    public List<ElementoNombreValor<String>> getTiposBeneficiario() {
        return new ArrayList<ElementoNombreValor<String>>(tiposBeneficiario.values());
    }

    public void cargarTiposBeneficiario() {
        tiposBeneficiario.clear();

        Map<String, String> cTiposBeneficiario = dataConec.obtenerValoresCatalogos("TIPOBENEFICIARIO");
        for (Map.Entry<String, String> tipoBeneficiario : cTiposBeneficiario.entrySet()) {
            tiposBeneficiario.put(tipoBeneficiario.getKey(),
                    new ElementoNombreValor<>(tipoBeneficiario.getValue(), tipoBeneficiario.getKey()));
        }

    }

    public ElementoNombreValor<String> obtenerTipoBeneficiario(String tipoBeneficiario) {
        return StringUtil.isNullOrEmpty(tipoBeneficiario) ? null : tiposBeneficiario.get(tipoBeneficiario);
    }

    public List<ElementoNombreValor<String>> getAnticipoSN() {
        return new ArrayList<ElementoNombreValor<String>>(anticipoSN.values());
    }

    public void cargarAnticipoSN() {
        anticipoSN.clear();

        // This list and the regimen list both use 01 for SI and 02 for NO, so a stored code reads
        // the same in either.
        anticipoSN.put("01", new ElementoNombreValor<String>("SI", "01"));
        anticipoSN.put("02", new ElementoNombreValor<String>("NO", "02"));
    }

    public ElementoNombreValor<String> obtenerAnticipoSN(String anticipo) {
        return StringUtil.isNullOrEmpty(anticipo) ? null : anticipoSN.get(anticipo);
    }

    public List<ElementoNombreValor<String>> getRegimenFiscal() {
        return new ArrayList<ElementoNombreValor<String>>(regimenFiscal.values());
    }

    public void cargarRegimenFiscal() {
        regimenFiscal.clear();

        regimenFiscal.put("01", new ElementoNombreValor<String>("SI", "01"));
        regimenFiscal.put("02", new ElementoNombreValor<String>("NO", "02"));
    }

    public ElementoNombreValor<String> obtenerRegimenFiscal(String regFiscal) {
        return StringUtil.isNullOrEmpty(regFiscal) ? null : regimenFiscal.get(regFiscal);
    }

    /**
     * Uses the static catalog lookup, so it does not depend on inicializar.
     */
    public String obtenerValoresCartalogo(String nemonicoCatalogo, String valorElemento) {
        return DataCatalogos.obtenerNombreDetalleCatalogo(nemonicoCatalogo, valorElemento);
    }

    @Override
    public boolean isInicializado() {
        return inicializado;
    }

    @Override
    public void setInicializado(boolean inicializado) {
        this.inicializado = inicializado;
    }

    public List<ElementoNombreValor<String>> getPaisResidencia() {
        return new ArrayList<ElementoNombreValor<String>>(paisResidencia.values());
    }

    public void cargarPaisResidencia() {
        paisResidencia.clear();
        // Sorting by label through the set, then copying into the ordered map keyed by code, makes
        // the country list alphabetical by name while code lookups still work. For example, codes
        // X to ZETA and Y to ALFA come out as ALFA, ZETA. Entries whose labels compare equal are
        // kept once, the first one added.
        SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<ElementoNombreValor<String>>(
                getComparadorElementoNombreValor());
        Map<String, String> cPaises = dataConec.obtenerPaises();
        for (Map.Entry<String, String> pais : cPaises.entrySet()) {
            oPaises.add(new ElementoNombreValor<String>(pais.getValue(), pais.getKey()));
        }
        for (ElementoNombreValor<String> ePais : oPaises) {
            paisResidencia.put(ePais.getValor(), ePais);
        }
    }

    public ElementoNombreValor<String> obtenerPaisResidencia(String paisResid) {
        return StringUtil.isNullOrEmpty(paisResid) ? null : paisResidencia.get(paisResid);
    }

    /*
     * M&eacute;todo para obtener un comparador de elementos por su etiqueta
     */
    private Comparator<ElementoNombreValor<String>> getComparadorElementoNombreValor() {
        return new Comparator<ElementoNombreValor<String>>() {

            @Override
            public int compare(ElementoNombreValor<String> elem1, ElementoNombreValor<String> elem2) {
                return elem1.getEtiqueta().compareTo(elem2.getEtiqueta());
            }
        };
    }

    /**
     * Carga las retenciones de dividendos segun la base imponible y la fecha de registro de la transaccion
     */
    public Map<String, BigDecimal> cargarRetencionesDividendo(BigDecimal baseImponibleRetencion,
            Date fechaRegistroTransaccion) {
        retencionDividendos = dataConec.obtenerRetencionDividendosPorBaseImponible(baseImponibleRetencion,
                fechaRegistroTransaccion);
        return retencionDividendos;
    }

}
