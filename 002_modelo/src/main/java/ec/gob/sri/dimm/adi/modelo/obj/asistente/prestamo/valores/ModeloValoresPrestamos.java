/*
 * Builds the choice lists for the loans form: whether loans are made, identification type,
 * beneficiary type, country of residence, fiscal regime and effective-beneficiary ID type. Each
 * list is an insertion-ordered map from code to element. inicializar creates the DataCatalogos
 * connection and loads three of the lists. The other lists are loaded on demand, mostly filtered
 * by an earlier choice: identification type narrows the beneficiary types, and beneficiary type
 * narrows the countries. Every list getter returns a copy of the current values, and each obtener
 * method looks up one code in its map.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.prestamo.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.DataCatalogos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class ModeloValoresPrestamos implements ModeloValores {
    
    private boolean inicializado;

    private final Map<String, ElementoNombreValor<String>> realizaPrestamos;
    private final Map<String, ElementoNombreValor<String>> tipoIdentificacion;
    private final Map<String, ElementoNombreValor<String>> tipoBeneficiario;
    private final Map<String, ElementoNombreValor<String>> paisResidencia;
    private final Map<String, ElementoNombreValor<String>> regimenFiscal;
    private final Map<String, ElementoNombreValor<String>> tiposIdBeneficiarioEfectivo;
    //variable para la retencion dividendos
    private Map<String, BigDecimal> retencionDividendos = null;
    //codigos para el tipo de beneficiario
    public static final String[] codigosR = {"01", "03", "04", "05", "06", "10", "13"};
    /**
     * These arrays hold the TIPOBENEFICIARIO codes allowed for each identification type and are
     * used by cargaTipoBeneficiario(String, Integer). Code 13 is in all four arrays, including
     * codigosR above, and is removed afterwards for fiscal years up to 2015.
     */
    public static final String[] codigosC = {"01", "02", "13"};
    public static final String[] codigosE = {"02", "07", "08", "09", "11", "12", "13"};
    public static final String[] codigosP = {"01", "02", "13"};

    /**
     * Null until inicializar or setDc sets it, and the catalog loaders read it.
     */
    private DataCatalogos dc;

    public void inicializar() {
        if (!inicializado) {
            // The connection is created before the loads that use it, and the flag is set last, so
            // if a load throws, the next call repeats the whole setup.
            dc = new DataCatalogos();
            cargaRealizaPrestamos();
            cargaTipoIdentificacion();
            // Any non-null argument makes cargaRegimenFiscal fill the regimen list.
            cargaRegimenFiscal("DATOS"); //esto es en caso de que tuve informacion sera cargado, para el combo de regimen fiscal que aparecera en "Datos".
            inicializado = true;
        }
    }

    /**
     * The maps start empty and are final, so the loaders clear and refill these same instances in
     * place.
     */
    public ModeloValoresPrestamos() {
        realizaPrestamos = new LinkedHashMap<>();
        tipoIdentificacion = new LinkedHashMap<>();
        tipoBeneficiario = new LinkedHashMap<>();
        paisResidencia = new LinkedHashMap<>();
        regimenFiscal = new LinkedHashMap<>();
        tiposIdBeneficiarioEfectivo= new LinkedHashMap<>();
    } 

    public void cargarTiposIdBeneficiarioEfectivo() {
        tiposIdBeneficiarioEfectivo.clear();
        // The blank first entry gives the list an empty choice, but
        // obtenerTipoBeneficiarioEfectivo cannot return it, because an empty code returns null
        // before any lookup.
        tiposIdBeneficiarioEfectivo.put("", new ElementoNombreValor<>("", ""));
        tiposIdBeneficiarioEfectivo.put("R", new ElementoNombreValor<>("RUC", "R"));
        tiposIdBeneficiarioEfectivo.put("C", new ElementoNombreValor<>("CÉDULA", "C"));
        tiposIdBeneficiarioEfectivo.put("P", new ElementoNombreValor<>("PASAPORTE", "P"));
    }

    /**
     * *
     * para mostrar en el combo de retenciones dividendos
     */
    public Map<String, BigDecimal> cargarRetencionesDividendo(BigDecimal baseImponibleRetencion, Date fechaRegistroTransaccion) {
        // Stores the map returned for this base and date in retencionDividendos and returns that
        // same reference.
        retencionDividendos = dc.obtenerRetencionDividendosPorBaseImponible(baseImponibleRetencion, fechaRegistroTransaccion);
        return retencionDividendos;
    }

    public void cargaRealizaPrestamos() {
        realizaPrestamos.clear();
        // Reads the REGIMENFISCAL catalog, the same one that cargaRegimenFiscal uses.
        Map<String, String> cRealizaPresta = dc.obtenerValoresCatalogos("REGIMENFISCAL");
        for (Map.Entry<String, String> realizaPresta : cRealizaPresta.entrySet()) {
            realizaPrestamos.put(realizaPresta.getKey(), new ElementoNombreValor<>(realizaPresta.getValue(), realizaPresta.getKey()));
        }
    }

    public List<ElementoNombreValor<String>> getRealizaPrestamos() {
        return new ArrayList<>(realizaPrestamos.values());
    }

    public ElementoNombreValor<String> obtenerPrestamos(String realizaPresta) {
        return StringUtil.isNullOrEmpty(realizaPresta) ? null : realizaPrestamos.get(realizaPresta);
    }

    public void cargaTipoIdentificacion() {
        tipoIdentificacion.clear();
        dc.obtenerValoresCatalogos("TIPOIDENTIFICADI");
        // Four fixed entries in R, C, E, P order, which getTipoIdentificacion returns in that
        // order. These are the identification codes that cargaTipoBeneficiario(String, Integer)
        // recognizes.
        tipoIdentificacion.put("R", new ElementoNombreValor<>("RUC", "R"));
        tipoIdentificacion.put("C", new ElementoNombreValor<>("CÉDULA", "C"));
        tipoIdentificacion.put("E", new ElementoNombreValor<>("IDENTIFICACIÓN TRIBUTARIA DEL EXTERIOR ", "E"));
        tipoIdentificacion.put("P", new ElementoNombreValor<>("PASAPORTE", "P"));
    }

    public List<ElementoNombreValor<String>> getTipoIdentificacion() {
        return new ArrayList<>(tipoIdentificacion.values());
    }

    public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdentifica) {
        return StringUtil.isNullOrEmpty(tipoIdentifica) ? null : tipoIdentificacion.get(tipoIdentifica);
    }
    
        /**
         * Loads every beneficiary type from the catalog, with no identification filter and no
         * fiscal-year rule.
         */
        public void cargaTipoBeneficiario(  ) {
        tipoBeneficiario.clear();
        Map<String, String> cTiposBeneficiario = dc.obtenerValoresCatalogos("TIPOBENEFICIARIO");
        for (Map.Entry<String, String> tipoBenef : cTiposBeneficiario.entrySet()) {
       tipoBeneficiario.put(tipoBenef.getKey(), new ElementoNombreValor<>(tipoBenef.getValue(), tipoBenef.getKey()));
        }
    }
        
    /**
     * Keeps only the catalog codes allowed for the identification type, and any other type, null
     * included, leaves the map empty. Example: type C with catalog codes 01, 02, 07 and 13 keeps
     * 01, 02 and 13. With anioFiscal 2015, code 13 is then removed, leaving 01 and 02.
     */
    public void cargaTipoBeneficiario(String tipoIdentificacion, Integer anioFiscal) {
        tipoBeneficiario.clear();
        Map<String, String> cTiposBeneficiario = dc.obtenerValoresCatalogos("TIPOBENEFICIARIO");
        for (Map.Entry<String, String> tipoBenef : cTiposBeneficiario.entrySet()) {
            if ("R".equals(tipoIdentificacion)) {
                agregarTipoBeneficiario(Arrays.asList(codigosR), tipoBenef);
            } else if ("C".equals(tipoIdentificacion)) {
                agregarTipoBeneficiario(Arrays.asList(codigosC), tipoBenef);
            } else if ("E".equals(tipoIdentificacion)) {
                agregarTipoBeneficiario(Arrays.asList(codigosE), tipoBenef);
            } else if ("P".equals(tipoIdentificacion)) {
                agregarTipoBeneficiario(Arrays.asList(codigosP), tipoBenef);
            }
        }
        // containsKey is checked first, so anioFiscal is unboxed only when code 13 is present, and
        // a null year then throws NullPointerException.
        if (tipoBeneficiario.containsKey("13") && anioFiscal <= 2015){
            tipoBeneficiario.remove("13");
        }
    }

    private void agregarTipoBeneficiario(List<String> codigos, Map.Entry<String, String> tipoBenef) {
        // The entry is added only when its catalog code appears in the allowed list.
        if (codigos.contains(tipoBenef.getKey())) {
            agregarItemTipoBenefeciario(tipoBenef);
        }
    }

    private void agregarItemTipoBenefeciario(Map.Entry<String, String> tipoBenef) {
        tipoBeneficiario.put(tipoBenef.getKey(), new ElementoNombreValor<>(tipoBenef.getValue(), tipoBenef.getKey()));
    }

    public List<ElementoNombreValor<String>> getTipoBeneficiario() {
        return new ArrayList<>(tipoBeneficiario.values());
    }

    public ElementoNombreValor<String> obtenerTipoBeneficiario(String tipoBenef) {
        return StringUtil.isNullOrEmpty(tipoBenef) ? null : tipoBeneficiario.get(tipoBenef);
    }
    
 
    /**
     * **
     * metodo para el pais de residencia constantes en el catalogo, se utilizo
     * un treeset para ordenara el combo y poder ser visualidado con mejor
     * presentacion y facilidad de seleccion.
     */
    public void cargarPaisResidencia(  ) {
        paisResidencia.clear();
        // The TreeSet orders by label, and two countries with equal labels compare as equal, so
        // only the first one added is kept.
        SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<>(getComparadorElementoNombreValor());
        Map<String, String> cPaises = dc.obtenerPaises();
        for (Map.Entry<String, String> pais : cPaises.entrySet()) {
            oPaises.add(new ElementoNombreValor<>(pais.getValue(), pais.getKey()));
        }
        for (ElementoNombreValor<String> ePais : oPaises) {
            // Putting the sorted elements into the LinkedHashMap keeps label order for
            // getPaisResidencia, with each element keyed by its getValor.
            paisResidencia.put(ePais.getValor(), ePais);
        }
    }
        /**
     * **
     * metodo para el pais de residencia constantes en el catalogo, se utilizo
     * un treeset para ordenara el combo y poder ser visualidado con mejor
     * presentacion y facilidad de seleccion.
     */
    public void cargarPaisResidencia(String tipoBenefi) {
        paisResidencia.clear();
        SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<>(getComparadorElementoNombreValor());
        Map<String, String> cPaises = dc.obtenerPaises();
        paisResidencia.clear();
        // A null type or types 01, 03, 04, 05 and 06 keep only country code 593, and the loop
        // stops at the first match.
        if (tipoBenefi == null || tipoBenefi.equals("01") || tipoBenefi.equals("03") || tipoBenefi.equals("04")
                || tipoBenefi.equals("05") || tipoBenefi.equals("06")) {
            for (Map.Entry<String, String> pais : cPaises.entrySet()) {
                if (pais.getKey().equals("593")){
                    oPaises.add(new ElementoNombreValor<>(pais.getValue(), pais.getKey()));
                    break;
                }
            }
        } else if(tipoBenefi.equals("02")) {
            // Type 02 keeps every country except 593.
            for (Map.Entry<String, String> pais : cPaises.entrySet()) {
                if (pais.getKey().equals("593")) {

                } else {
                    oPaises.add(new ElementoNombreValor<>(pais.getValue(), pais.getKey()));
                }
            }
        } else if(tipoBenefi.equals("10")) {
            // Types 10 and 13 both keep every country except 999.
            for (Map.Entry<String, String> pais : cPaises.entrySet()) {
                if (pais.getKey().equals("999")) {

                } else {
                    oPaises.add(new ElementoNombreValor<>(pais.getValue(), pais.getKey()));
                }
            }
        }  else if(tipoBenefi.equals("13")) {
            for (Map.Entry<String, String> pais : cPaises.entrySet()) {
                if (pais.getKey().equals("999")) {
                } else {
                    oPaises.add(new ElementoNombreValor<>(pais.getValue(), pais.getKey()));
                }
            }
        } else {
            // Any other type code, such as 07, drops both 593 and 999.
            for (Map.Entry<String, String> pais : cPaises.entrySet()) {
                if (pais.getKey().equals("593") || pais.getKey().equals("999")) {

                } else {
                    oPaises.add(new ElementoNombreValor<>(pais.getValue(), pais.getKey()));
                }
            }
        }
        // Same copy step as in the unfiltered overload: sorted label order is kept by insertion
        // order.
        for (ElementoNombreValor<String> ePais : oPaises) {
            paisResidencia.put(ePais.getValor(), ePais);
        }
    }

    public List<ElementoNombreValor<String>> getPaisResidencia() {
        return new ArrayList<>(paisResidencia.values());
    }

    public ElementoNombreValor<String> obtenerPaisResidencia(String pais) {
        return StringUtil.isNullOrEmpty(pais) ? null : paisResidencia.get(pais);
    }

    // pais residencia 
    private Comparator<ElementoNombreValor<String>> getComparadorElementoNombreValor() {
        return new Comparator<ElementoNombreValor<String>>() {
            @Override
            public int compare(ElementoNombreValor<String> elem1, ElementoNombreValor<String> elem2) {
                // Compares labels only, so the country code plays no part in the ordering or in
                // the set's duplicate check.
                return elem1.getEtiqueta().compareTo(elem2.getEtiqueta());
            }
        };
    }

    /**
     * *
     * metodo para el regimen fiscal, con condicion si se desea mostrar solo las
     * retenciones de renta genera todos los regimenes fiscales
     */
    public void cargaRegimenFiscal(String datos) {
        regimenFiscal.clear();
        // A null argument leaves the map empty, while any non-null string, such as "DATOS" from
        // inicializar, loads the whole catalog.
        if (datos != null) {
            Map<String, String> cRegimenFiscal = dc.obtenerValoresCatalogos("REGIMENFISCAL");
            for (Map.Entry<String, String> regiFiscal : cRegimenFiscal.entrySet()) {
                regimenFiscal.put(regiFiscal.getKey(), new ElementoNombreValor<>(regiFiscal.getValue(), regiFiscal.getKey()));
            }
        }
    }

    public List<ElementoNombreValor<String>> getRegimenFiscal() {
        return new ArrayList<>(regimenFiscal.values());
    }

    public ElementoNombreValor<String> obtenerRegimenFiscal(String regFiscal) {
        return StringUtil.isNullOrEmpty(regFiscal) ? null : regimenFiscal.get(regFiscal);
    }

    public String obtenerValoresCatalogo(String nemonicoCatalogo, String valorElemento) {
        // A static call on DataCatalogos, so it does not depend on dc being set.
        return DataCatalogos.obtenerNombreDetalleCatalogo(nemonicoCatalogo, valorElemento);
    }

    public boolean isInicializado() {
        return inicializado;
    }

    public void setInicializado(boolean inicializado) {
        this.inicializado = inicializado;
    }

    public DataCatalogos getDc() {
        return dc;
    }

    /**
     * Replaces the connection used by later loads, and maps that are already loaded stay as they
     * were.
     */
    public void setDc(DataCatalogos dc) {
        this.dc = dc;
    }

    public ElementoNombreValor<String> obtenerTipoBeneficiarioEfectivo(String tipoIdBeneficiarioEfectivo) {
       // A code that StringUtil.isNullOrEmpty rejects returns null, and any other code is looked
       // up in the list built by cargarTiposIdBeneficiarioEfectivo.
       return StringUtil.isNullOrEmpty(tipoIdBeneficiarioEfectivo) ? null : tiposIdBeneficiarioEfectivo.get(tipoIdBeneficiarioEfectivo);
    }

    public List<ElementoNombreValor<String>> getTiposIdBeneficiarioEfectivo() {
        return new ArrayList<>(tiposIdBeneficiarioEfectivo.values());
    }

}
