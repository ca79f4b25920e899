/*
 * Builds the option lists for a dividend-distribution form. Each list is an insertion-ordered map
 * from a code to a label/value element, which a load method refills and which can be read back as
 * a list copy or looked up by code. Some lists are fixed in code (yes/no and identification
 * types), while the others come from a DataCatalogos instance created in inicializar, so
 * inicializar must run before any load method that queries that instance. Dividend types are
 * filtered for each record: every catalog entry must pass validaTipoDivid, which checks
 * beneficiary type, fiscal regime and declaration year, and then an exclusion list for 2020
 * onward, before agregaTipoDividendo stores it with a "code-name" label. Withholding values are
 * fetched on demand for a taxable base and a date and kept in a field.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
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

/**
 * Esta clase especifica los valores necesarios para los catalogos de:
 * Formas de Pago,identificacion extranjeros, sociedades domiciliadas
 */
public class ModeloValoresDistribucion implements ModeloValores {

    /**
     * Guard for inicializar, so the catalog source is created once per instance no matter how
     * often inicializar is called.
     */
    private boolean inicializado;
    /**
     * Filled only by cargarTiposIdentif and stays empty unless that method received the code "02".
     */
    private Map<String, ElementoNombreValor<String>> tiposIdIdentif;

    /* Catalogos Base Cargada formularios */
    private Map<String, ElementoNombreValor<String>> tiposFormasPago;
    /**
     * Holds the fixed S/N pair written by cargTiMasSOc, which needs no catalog source.
     */
    private Map<String, ElementoNombreValor<String>> tiposMasSociedad;
    // Tipos de dividiendo en efectivo o especie
    private Map<String, ElementoNombreValor<String>> tiposDividendo;
    /**
     * Filled from the TIPOSDIVGENERAADI catalog by cargaGeneraDividen.
     */
    private Map<String, ElementoNombreValor<String>> tiposGeneraDividendo;
    //tipo de dividendo pagado
    private Map<String, ElementoNombreValor<String>> tiposDivPagado;
    /**
     * Stays null until cargarRetencionesDividendo runs, then holds only the map from the latest
     * call, replaced on every call.
     */
    private Map<String, BigDecimal> retencionDividendos = null;
    /**
     * Null until inicializar runs. cargarFormasPago, cargaGeneraDividen, cargarTiposDividendos,
     * cargarRetencionesDividendo and cargarTipoDivPagado with a non-null argument all call methods
     * on it, so calling any of them first throws NullPointerException.
     */
    private DataCatalogos dataConec;

    /**
     * The first call sets the flag and creates the catalog source, and any later call does
     * nothing.
     */
    @Override
    public void inicializar() {
        if (!inicializado) {
            inicializado = true;
            dataConec = new DataCatalogos();
        }
    }

    /**
     * Every map starts empty, so each getter returns an empty list and each lookup returns null
     * until its load method runs. LinkedHashMap keeps entries in the order they were put, which is
     * the order the catalog maps hand them out.
     */
    public ModeloValoresDistribucion() {
        super();
        this.tiposIdIdentif = new LinkedHashMap<String, ElementoNombreValor<String>>();
        this.tiposFormasPago = new LinkedHashMap<String, ElementoNombreValor<String>>();
        this.tiposMasSociedad = new LinkedHashMap<String, ElementoNombreValor<String>>();
        this.tiposDividendo = new LinkedHashMap<String, ElementoNombreValor<String>>();
        this.tiposGeneraDividendo = new LinkedHashMap<String, ElementoNombreValor<String>>();
        this.tiposDivPagado = new LinkedHashMap<String, ElementoNombreValor<String>>();
    }

    /**
     * Returns a new ArrayList on every call, so adding to or removing from it leaves the stored
     * map untouched, although the elements inside are shared.
     */
    public List<ElementoNombreValor<String>> getTipoDivPagado() {
        return new ArrayList<ElementoNombreValor<String>>(this.tiposDivPagado.values());
    }

    /**
     * The argument only acts as a switch: any non-null value loads the full DIVPAGADO catalog,
     * with the catalog name as the label and the code as the value, while null leaves the list
     * empty. The map is cleared first so a reload never keeps entries from an earlier call.
     */
    public void cargarTipoDivPagado(final String dato) {
        this.tiposDivPagado.clear();
        if (dato != null) {
            final Map<String, String> cTiposIdDivPag = this.dataConec.obtenerValoresCatalogos("DIVPAGADO");
            for (final Map.Entry<String, String> tipoIdDivPagado : cTiposIdDivPag.entrySet()) {
                this.tiposDivPagado.put(tipoIdDivPagado.getKey(), new ElementoNombreValor<String>(tipoIdDivPagado.getValue(),
                        tipoIdDivPagado.getKey()));
            }
        } else {
            this.tiposDivPagado.clear();
        }
    }

    /**
     * Null or empty codes return null without touching the map, and an unknown code or a list that
     * was never loaded also gives null.
     */
    public ElementoNombreValor<String> obtenerTipoDivPagado(final String tiposDivP) {
        return StringUtil.isNullOrEmpty(tiposDivP) ? null : this.tiposDivPagado.get(tiposDivP);
    }

    /**
     * Delegates to the catalog source with the taxable base and the transaction date, stores the
     * returned map in the field and returns that same reference to the caller.
     */
    public Map<String, BigDecimal> cargarRetencionesDividendo(final BigDecimal baseImponibleRetencion, Date fechaRegistroTransaccion) {
        this.retencionDividendos = this.dataConec.obtenerRetencionDividendosPorBaseImponible(baseImponibleRetencion, fechaRegistroTransaccion);
        return this.retencionDividendos;
    }

    public List<ElementoNombreValor<String>> getTiposIdentf() {
        return new ArrayList<ElementoNombreValor<String>>(this.tiposIdIdentif.values());
    }

    /**
     * Only the code "02" produces options, and then exactly two, R and E, in that order. Any other
     * code, including null, leaves the map empty. The null check comes before equals so a null
     * argument cannot throw.
     */
    public void cargarTiposIdentif(final String dato) {
        this.tiposIdIdentif.clear();
        if ((dato != null) && dato.equals("02")) {
            this.tiposIdIdentif.put("R", new ElementoNombreValor<String>("RUC", "R"));
            this.tiposIdIdentif.put("E", new ElementoNombreValor<String>("IDENTIFICACIÓN TRIBUTARIA DEL EXTERIOR", "E"));
        } else {
            this.tiposIdIdentif.clear();
        }

    }

    /**
     * Searches the identification map; for example, after cargarTiposIdentif("02") the code "R"
     * returns the RUC element, while after any other code it returns null.
     */
    public ElementoNombreValor<String> obtenerTipoR(final String tipoIdentif) {
        return StringUtil.isNullOrEmpty(tipoIdentif) ? null : this.tiposIdIdentif.get(tipoIdentif);
    }

    public List<ElementoNombreValor<String>> getFormasPago() {
        return new ArrayList<ElementoNombreValor<String>>(this.tiposFormasPago.values());
    }

    /**
     * Labels combine code and name with a hyphen, so a catalog entry with code 01 and name N shows
     * as "01-N" while its value stays "01". Clearing first keeps a repeated call from mixing old
     * and new entries.
     */
    public void cargarFormasPago() {
        this.tiposFormasPago.clear();
        final Map<String, String> cFormasPago = this.dataConec.obtenerValoresCatalogos("FORMASPAGO");
        for (final Map.Entry<String, String> formaPago : cFormasPago.entrySet()) {
            this.tiposFormasPago.put(formaPago.getKey(), new ElementoNombreValor<String>(
                    new StringBuilder(String.valueOf(formaPago.getKey())).append("-").append(formaPago.getValue()).toString(), formaPago
                            .getKey()));
        }
    }

    /**
     * Null or empty codes, unknown codes and a list that was never loaded all give null.
     */
    public ElementoNombreValor<String> obtenerFormaPago(final String formaPago) {
        return StringUtil.isNullOrEmpty(formaPago) ? null : this.tiposFormasPago.get(formaPago);
    }

    public List<ElementoNombreValor<String>> getTipoMasSoc() {
        return new ArrayList<ElementoNombreValor<String>>(this.tiposMasSociedad.values());
    }

    /**
     * Fixed in code and independent of inicializar, so it can be called at any time; S comes
     * before N in the list.
     */
    public void cargTiMasSOc() {
        this.tiposMasSociedad.clear();
        this.tiposMasSociedad.put("S", new ElementoNombreValor<String>("SI", "S"));
        this.tiposMasSociedad.put("N", new ElementoNombreValor<String>("NO", "N"));
    }

    /**
     * Looks up S or N and returns null for any other, empty or null code.
     */
    public ElementoNombreValor<String> obtenerTiMasSo(final String tiposMasSo) {
        return StringUtil.isNullOrEmpty(tiposMasSo) ? null : this.tiposMasSociedad.get(tiposMasSo);
    }

    /**
     * Calls the static catalog lookup directly, so it works even before inicializar has created
     * the instance field.
     */
    public String obtenerValoresCartalogo(final String nemonicoCatalogo, final String valorElemento) {
        return DataCatalogos.obtenerNombreDetalleCatalogo(nemonicoCatalogo, valorElemento);
    }

    /**
     * Compares two elements by their labels with compareTo, so the sort follows the natural order
     * of the label type rather than the code.
     */
    private Comparator<ElementoNombreValor<String>> getComparadorElementoNombreValor() {
        return new Comparator<ElementoNombreValor<String>>() {
            @Override
            public int compare(final ElementoNombreValor<String> e1, final ElementoNombreValor<String> e2) {
                return e1.getEtiqueta().compareTo(e2.getEtiqueta());
            }
        };
    }

    /**
     * Reflects only the most recent cargarTiposDividendos call, since that call clears and refills
     * the map for one record.
     */
    public List<ElementoNombreValor<String>> getTiposDividend() {
        return new ArrayList<ElementoNombreValor<String>>(this.tiposDividendo.values());
    }

    /**
     * Null or empty codes return null, as does a type that was filtered out for the current
     * record.
     */
    public ElementoNombreValor<String> obtenerTipoDividen(final String tipoDividendo) {
        return StringUtil.isNullOrEmpty(tipoDividendo) ? null : this.tiposDividendo.get(tipoDividendo);
    }

    /**
     * Returns a copy of the generation types in catalog order.
     */
    public List<ElementoNombreValor<String>> getGenracionDividendo() {
        return new ArrayList<ElementoNombreValor<String>>(this.tiposGeneraDividendo.values());
    }

    /**
     * Unlike the payment forms and dividend types, the label here is the catalog name alone,
     * without the code prefix.
     */
    public void cargaGeneraDividen() {
        this.tiposGeneraDividendo.clear();
        final Map<String, String> cTiposIdRe = this.dataConec.obtenerValoresCatalogos("TIPOSDIVGENERAADI");
        for (final Map.Entry<String, String> tipoIdGe : cTiposIdRe.entrySet()) {
            this.tiposGeneraDividendo.put(tipoIdGe.getKey(), new ElementoNombreValor<String>(tipoIdGe.getValue(), tipoIdGe.getKey()));
        }
    }

    /**
     * Null or empty codes, unknown codes and a list that was never loaded all give null.
     */
    public ElementoNombreValor<String> obtenerTipoGenerDiv(final String tipoGeneraDiv) {
        return StringUtil.isNullOrEmpty(tipoGeneraDiv) ? null : this.tiposGeneraDividendo.get(tipoGeneraDiv);
    }

    /**
     * Same static lookup as obtenerValoresCartalogo, so it also needs no prior inicializar.
     */
    public String obtenerValoresCatalogo(final String nemonicoCatalogo, final String valorElemento) {
        return DataCatalogos.obtenerNombreDetalleCatalogo(nemonicoCatalogo, valorElemento);
    }

    /**
     * Rebuilds the dividend-type list for one record. Each catalog entry is kept only if
     * validaTipoDivid accepts it for the record's beneficiary type and fiscal regime, and from
     * 2020 on only if it is also outside the exclusion list. The year is parsed with
     * Integer.parseInt, so a non-numeric year throws NumberFormatException. Example: year 2021
     * with beneficiary "02" keeps "22" but drops "02", even though "02" passes validation.
     */
    public void cargarTiposDividendos(final Dividendo dividendo, DividendoMaster modeloMaster) {
        this.tiposDividendo.clear();

        final Map<String, String> cTiposIdRe = this.dataConec.obtenerValoresCatalogos("TIPOSDIVIDENDOADI");
        for (final Map.Entry<String, String> tipoIdDividendo : cTiposIdRe.entrySet()) { 
            
//        	SE VALIDA SI PARA EL TIPO DE BENEFICIARIO SE PUEDEN O NO MOSTRAR LOS TIPOS DE DIVIDENDOS
            if (validaTipoDivid(tipoIdDividendo, dividendo, modeloMaster)) {

                // Desde 2020 se excluyen algunos tipos de dividendo
                if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2020) {
                    // From 2020 the codes 02, 05, 06, 08, 11, 12, 18 and 19 are dropped even when
                    // validation accepted them for the beneficiary.
                    if (!"02".equals(tipoIdDividendo.getKey())
                            && !"05".equals(tipoIdDividendo.getKey())
                            && !"06".equals(tipoIdDividendo.getKey())
                            && !"08".equals(tipoIdDividendo.getKey())
                            && !"11".equals(tipoIdDividendo.getKey())
                            && !"12".equals(tipoIdDividendo.getKey())
                            && !"18".equals(tipoIdDividendo.getKey())
                            && !"19".equals(tipoIdDividendo.getKey())) {

                        // Reached only for year 2020 or later with a code outside the exclusion
                        // list.
                        agregaTipoDividendo(tipoIdDividendo);
                    }
                } else {
                    // Before 2020, every code that passed validation is added with no further
                    // filter.
                    agregaTipoDividendo(tipoIdDividendo);
                }
            }//If validacion dividendos
        }
    }

    /**
     * Maps each dividend-type code to the beneficiary codes, and for some codes the fiscal regime
     * codes, that may use it. Several codes also need a minimum or maximum declaration year. When
     * a year test fails, the chain keeps going, finds no other matching code and ends in the final
     * else. The year is parsed only when the code matches, because && short-circuits.
     */
    private boolean validaTipoDivid(final Map.Entry<String, String> tipoIdDividendo, final Dividendo dividendo, DividendoMaster modeloMaster) {

        if ("01".equals(tipoIdDividendo.getKey())) {//DINERO EN EFECTIVO
            // Cash applies only to beneficiary 01.
            return "01".equals(dividendo.getTipoIdBenef());

        } else if ("02".equals(tipoIdDividendo.getKey())) {// ACREDITADOS EN CUENTA POR CONCEPTOS DE UTILIDAD, DIVIDENDO O BENEFICIO
            // Accepts every beneficiary code from 01 to 13; a null or other code gives false.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));

        } else if ("03".equals(tipoIdDividendo.getKey())) {//REDUCCIÓN DE CAPITAL O LIBERACIÓN

            // Beneficiaries 09 and 10 qualify in any regime, while 07, 08 and 12 need fiscal
            // regime 01; for example, 07 with regime 02 is rejected.
            return ("09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || ("07".equals(dividendo.getTipoIdBenef()) && "01".equals(dividendo.getRegFiscal()))
                    || ("08".equals(dividendo.getTipoIdBenef()) && "01".equals(dividendo.getRegFiscal()))
                    || ("12".equals(dividendo.getTipoIdBenef()) && "01".equals(dividendo.getRegFiscal())));
        } else if ("04".equals(tipoIdDividendo.getKey())) {//DIVIDENDOS EN ACCIONES

            // Beneficiaries 01, 09, 10, 11 and 12 qualify in any regime, while 07 and 08 need
            // fiscal regime 01.
            return ("01".equals(dividendo.getTipoIdBenef()) || "09".equals(dividendo.getTipoIdBenef())
                    || "10".equals(dividendo.getTipoIdBenef()) || "11".equals(dividendo.getTipoIdBenef())
                    || "12".equals(dividendo.getTipoIdBenef())
                    || ("07".equals(dividendo.getTipoIdBenef()) && "01".equals(dividendo.getRegFiscal()))
                    || ("08".equals(dividendo.getTipoIdBenef()) && "01".equals(dividendo.getRegFiscal())));

        } else if ("05".equals(tipoIdDividendo.getKey())) {//CAPITALIZACIÓN DE RESERVAS O PARTICIPACIÓN POR REVALORIZACIÓN PATRIMONIAL

            // Only beneficiaries 02 and 03 qualify.
            return ("02".equals(dividendo.getTipoIdBenef()) || "03".equals(dividendo.getTipoIdBenef()));
        } else if ("06".equals(tipoIdDividendo.getKey())) {//COMPENSACIÓN DE DEUDAS POR DIVIDENDOS

            // Open to every beneficiary code from 01 to 13.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));
        } else if ("07".equals(tipoIdDividendo.getKey())) {//REINVERSIÓN DE UTILIDADES POR LAS QUE SE CREAN O AUMENTAN CAPITAL

            // Only beneficiaries 03 to 06 qualify.
            return ("03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef()));
        } else if ("08".equals(tipoIdDividendo.getKey())) { //TIPOSDIVIDENDOADI	08	Incremento de cuenta de patrimonio	

            // Needs both tests: beneficiary 07 or 08, and fiscal regime 01 or 02; for example, 07
            // with regime 03 is rejected.
            return (("07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef()))
                    && ("01".equals(dividendo.getRegFiscal()) || "02".equals(dividendo.getRegFiscal())));

        } else if ("09".equals(tipoIdDividendo.getKey())) {//TIPOSDIVIDENDOADI	09	Participación por revalorización patrimonial	

            // Beneficiaries 01 to 06 and 10 qualify, while 07, 08, 09 and 11 to 13 do not.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "10".equals(dividendo.getTipoIdBenef()));

        } else if ("10".equals(tipoIdDividendo.getKey())) {//TIPOSDIVIDENDOADI	10	Capitalización de cuentas por cobrar	

            // Only beneficiaries 11 and 12 qualify.
            return ("11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef()));
        } else if ("11".equals(tipoIdDividendo.getKey()) // EN EL 2019 SE REMUEVE ESTA OPCIÓN ADICIONAL
        		&& Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) <= 2018) { //TIPOSDIVIDENDOADI	11	Utilidades resultado sector agrícola	

            // Applies only when the year is 2018 or earlier. From 2019 code 11 falls through the
            // remaining branches and ends as false. Beneficiaries 02 to 06 qualify in any regime,
            // while 07 and 08 need fiscal regime 02.
            return ("02".equals(dividendo.getTipoIdBenef()) || "03".equals(dividendo.getTipoIdBenef())
                    || "04".equals(dividendo.getTipoIdBenef()) || "05".equals(dividendo.getTipoIdBenef())
                    || "06".equals(dividendo.getTipoIdBenef())
                    || ("07".equals(dividendo.getTipoIdBenef()) && "02".equals(dividendo.getRegFiscal()))
                    || ("08".equals(dividendo.getTipoIdBenef()) && "02".equals(dividendo.getRegFiscal())));
        } else if ("12".equals(tipoIdDividendo.getKey())) {//TIPOSDIVIDENDOADI	12	Capitalización cuentas de revalorización de activos	

            // Open to every beneficiary code from 01 to 13.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));
        } else if ("14".equals(tipoIdDividendo.getKey())) {//TIPOSDIVIDENDOADI	14	Cuotas por venta de bien inmueble en empresas unipersonales	

            // Only beneficiary 13 qualifies, with no year limit, unlike code 15 below, which has
            // the same rule but starts in 2018.
            return "13".equals(dividendo.getTipoIdBenef());

        } else if ("13".equals(tipoIdDividendo.getKey())) {//TIPOSDIVIDENDOADI	13	Distribución de utilidades por construcción de terrenos	

            // Beneficiaries 02 to 08, 10 and 12 qualify; 01, 09, 11 and 13 do not.
            return ("02".equals(dividendo.getTipoIdBenef()) || "03".equals(dividendo.getTipoIdBenef())
                    || "04".equals(dividendo.getTipoIdBenef()) || "05".equals(dividendo.getTipoIdBenef())
                    || "06".equals(dividendo.getTipoIdBenef()) || "07".equals(dividendo.getTipoIdBenef())
                    || "08".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "12".equals(dividendo.getTipoIdBenef()));

        } else if ("15".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2018) {//TIPOSDIVIDENDOADI	15	Cuotas recibidas producto de la venta de inmuebles de empresas unipersonales

            // Only beneficiary 13 qualifies, and only from 2018.
            return "13".equals(dividendo.getTipoIdBenef());

        } else if ("16".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2018) {//TIPOSDIVIDENDOADI	16	Participación patronal recibida de empresa arrendataria minera en actividad de explotación de áridos y pétreos

            // From 2018 on, open to every beneficiary code from 01 to 13.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));

        } else if ("17".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2018) {//TIPOSDIVIDENDOADI	17	Aportes por constitución de fideicomisos mercantiles de titularización de propiedad de los inversionistas

            // From 2018 on, open to every beneficiary code from 01 to 13.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));

        } else if ("18".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2018) {//TIPOSDIVIDENDOADI	18	Dividendos distribuidos por las personas naturales y sucesiones indivisas a sus miembros

            // Only beneficiary 09 qualifies, from 2018. Because the caller excludes code 18 from
            // 2020, it can appear only for 2018 and 2019.
            return "09".equals(dividendo.getTipoIdBenef());

        } else if ("19".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2018) {//TIPOSDIVIDENDOADI	19	Transferencia de activos inmuebles de empresas unipersonales - Establecimiento permanente

            // From 2018 on, open to every beneficiary code from 01 to 13, though the caller drops
            // code 19 from 2020.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));

        } else if ("20".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2019) {//TIPOSDIVIDENDOADI	20	Utilidades resultado sector agrícola

            // From 2019 on, open to every beneficiary code from 01 to 13.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));

        } else if ("21".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2019) {//TIPOSDIVIDENDOADI	21	Incremento de cuentas de patrimonio

            // From 2019 on, open to every beneficiary code from 01 to 13.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));
        } else if ("22".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2020) {//TIPOSDIVIDENDOADI	22	DISTRIBUCION DE UTILIDADES
            // From 2020 on, only beneficiaries 02 and 12 qualify.
            return ("02".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef()));
        } else if ("23".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2020) {//TIPOSDIVIDENDOADI	23	DISTRIBUCIÓN - PARTE BENEFICIOSA FIDEICOMISOS
            // From 2020 on, only beneficiaries 07, 08, 12 and 13 qualify.
            return ("07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "12".equals(dividendo.getTipoIdBenef()) || "13".equals(dividendo.getTipoIdBenef()));
        } else if ("24".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2020) {//TIPOSDIVIDENDOADI	24	DIVIDENDOS DISTRIBUIDOS POR PERSONAS NATURALES, NUCLEOS FAMILIARES Y SUCESIONES INDIVISAS A SUS MIEMBROS
            // From 2020 on, open to every beneficiary code from 01 to 13.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));
        } else if ("25".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2020) {//TIPOSDIVIDENDOADI	25	GANANCIAS DE CAPITAL POR LA ENAJENACIÓN DE ACCIONES
            // From 2020 on, open to every beneficiary code from 01 to 13.
            return ("01".equals(dividendo.getTipoIdBenef()) || "02".equals(dividendo.getTipoIdBenef())
                    || "03".equals(dividendo.getTipoIdBenef()) || "04".equals(dividendo.getTipoIdBenef())
                    || "05".equals(dividendo.getTipoIdBenef()) || "06".equals(dividendo.getTipoIdBenef())
                    || "07".equals(dividendo.getTipoIdBenef()) || "08".equals(dividendo.getTipoIdBenef())
                    || "09".equals(dividendo.getTipoIdBenef()) || "10".equals(dividendo.getTipoIdBenef())
                    || "11".equals(dividendo.getTipoIdBenef()) || "12".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));
        } else if ("26".equals(tipoIdDividendo.getKey()) && Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= 2020) {//TIPOSDIVIDENDOADI	26 DIVIDEN. X REDUC. DE CAPITAL CON REDUCC. DE DEREC. PARTICIP. O LIQUIDAC. DE LA SOCIEDAD	
            // From 2020 on, only beneficiaries 09, 11 and 13 qualify.
            return ("09".equals(dividendo.getTipoIdBenef()) || "11".equals(dividendo.getTipoIdBenef())
                    || "13".equals(dividendo.getTipoIdBenef()));
        } else {
            // Reached by codes that appear in no branch and by year-limited codes whose year test
            // failed, so those entries are never shown.
            return false;
        }
    }

    /**
     * Stores the entry under its code with the label "code-name", for example "22-N" for code 22
     * and name N, and the bare code as the value. A second put with the same code would replace
     * the first.
     */
    private void agregaTipoDividendo(final Map.Entry<String, String> tipoIdDividendo) {
        this.tiposDividendo.put(tipoIdDividendo.getKey(), new ElementoNombreValor<String>(
                new StringBuilder(String.valueOf(tipoIdDividendo.getKey())).append("-").append(tipoIdDividendo.getValue()).toString(), tipoIdDividendo.getKey()));
    }
}
