/*
 * Supplies option lists for years, months, identification types, company types and informant
 * types. Each list is a LinkedHashMap keyed by its code, so the list getters return entries in
 * insertion order. inicializar fills years and months once. The three type maps stay empty until
 * cargaTipo, cargaTipoSociedad or cargaTipoInformante is called, and each of these clears its map
 * before refilling. The obtener methods return null for a null or empty code, or for a code absent
 * from the current map.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModeloValoresPeriodo implements ModeloValores {

    /**
     * Defaults to false. setInicializado(false) makes the next inicializar rebuild years and
     * months.
     */
    private boolean inicializado;

    private Map<String, ElementoNombreValor<String>> anios = new LinkedHashMap<String, ElementoNombreValor<String>>();

    private Map<String, ElementoNombreValor<String>> meses = new LinkedHashMap<String, ElementoNombreValor<String>>();

    private Map<String, ElementoNombreValor<String>> tiposIdId = new LinkedHashMap<String, ElementoNombreValor<String>>();

    private Map<String, ElementoNombreValor<String>> tiposIdSociedad = new LinkedHashMap<String, ElementoNombreValor<String>>();

    private Map<String, ElementoNombreValor<String>> tiposIdInformante = new LinkedHashMap<String, ElementoNombreValor<String>>();

    public void inicializar() {
        if (!inicializado) {
            this.cargarAnios();
            this.cargarMeses();
            this.inicializado = true;
        }
    }

    public void cargarAnios() {
        this.anios.clear();
        // If the calendar year is Y, the loop adds Y, Y-1, … down to 2010, giving Y - 2009
        // entries, newest first. A year before 2010 leaves the map empty.
        final int anioActual = GregorianCalendar.getInstance().get(GregorianCalendar.YEAR);
        for (int i = anioActual; i >= 2010; i--) {
            final String anio = String.valueOf(i);
            // Display name and value are the same year string.
            anios.put(anio, new ElementoNombreValor<String>(anio, anio));
        }
    }

    public void cargarMeses() {
        this.meses.clear();
        // Keys and values are two-digit zero-padded month codes, so lookups need "01", not "1".
        this.meses.put("01", new ElementoNombreValor<String>("Enero", "01"));
        this.meses.put("02", new ElementoNombreValor<String>("Febrero", "02"));
        this.meses.put("03", new ElementoNombreValor<String>("Marzo", "03"));
        this.meses.put("04", new ElementoNombreValor<String>("Abril", "04"));
        this.meses.put("05", new ElementoNombreValor<String>("Mayo", "05"));
        this.meses.put("06", new ElementoNombreValor<String>("Junio", "06"));
        this.meses.put("07", new ElementoNombreValor<String>("Julio", "07"));
        this.meses.put("08", new ElementoNombreValor<String>("Agosto", "08"));
        this.meses.put("09", new ElementoNombreValor<String>("Septiembre", "09"));
        this.meses.put("10", new ElementoNombreValor<String>("Octubre", "10"));
        this.meses.put("11", new ElementoNombreValor<String>("Noviembre", "11"));
        this.meses.put("12", new ElementoNombreValor<String>("Diciembre", "12"));
    }

    public List<ElementoNombreValor<String>> getMeses() {
        return new ArrayList<ElementoNombreValor<String>>(meses.values());
    }

    public void cargaTipo(String tipoInformante) {
        this.tiposIdId.clear();
        // Only "02" yields three identification types. Any other value, including null, yields
        // only RUC. For example, cargaTipo("01") leaves just "R".
        if (tipoInformante != null && "02".equals(tipoInformante)) {
            this.tiposIdId.put("R", new ElementoNombreValor<String>("RUC", "R"));

            this.tiposIdId.put("C", new ElementoNombreValor<String>("CÉDULA", "C"));

            this.tiposIdId.put("P", new ElementoNombreValor<String>("PASAPORTE", "P"));
        } else {
            this.tiposIdId.put("R", new ElementoNombreValor<String>("RUC", "R"));
        }
    }

    public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdentificacion) {

        // Reflects the last cargaTipo call. For example, "C" returns null after cargaTipo("01")
        // but returns the CÉDULA entry after cargaTipo("02").
        return StringUtil.isNullOrEmpty(tipoIdentificacion) ? null : this.tiposIdId.get(tipoIdentificacion);

    }

    public void cargaTipoSociedad(String tipoInformante) {
        this.tiposIdSociedad.clear();
        // Only the exact string "DATO" fills the seven company types. Any other argument leaves
        // the map empty, so getTipoSociedad returns an empty list and obtenerTipoSociedad returns
        // null.
        if (tipoInformante != null && tipoInformante.equals("DATO")) {
            this.tiposIdSociedad.put("01", new ElementoNombreValor<String>("SOCIEDAD EN GENERAL", "01"));

            this.tiposIdSociedad.put("02", new ElementoNombreValor<String>(
                    "SOCIEDAD QUE COTIZA SUS ACCIONES EN BOLSA DE VALORES", "02"));

            this.tiposIdSociedad.put("03", new ElementoNombreValor<String>("FIDEICOMISOS", "03"));

            this.tiposIdSociedad.put("04", new ElementoNombreValor<String>("INSTITUCIONES SIN FINES DE LUCRO", "04"));

            this.tiposIdSociedad.put("05", new ElementoNombreValor<String>("SECTOR ECONÓMICO POPULAR Y SOLIDARIO",
                    "05"));

            this.tiposIdSociedad.put("06", new ElementoNombreValor<String>("SECTOR FINANCIERO POPULAR Y SOLIDARIO",
                    "06"));

            this.tiposIdSociedad.put("07", new ElementoNombreValor<String>("FONDOS DE INVERSIÓN", "07"));
        } else {
            this.tiposIdSociedad.clear();
        }

    }

    public ElementoNombreValor<String> obtenerTipoSociedad(String tipoSociedad) {

        // Returns null until cargaTipoSociedad("DATO") has run, whatever code is passed.
        return StringUtil.isNullOrEmpty(tipoSociedad) ? null : this.tiposIdSociedad.get(tipoSociedad);

    }

    /**
     * Takes no argument and always loads the same six entries. inicializar does not call it, so
     * obtenerTipoInformante returns null until this runs.
     */
    public void cargaTipoInformante() {
        this.tiposIdInformante.clear();

        this.tiposIdInformante.put("01", new ElementoNombreValor<String>("SOCIEDAD", "01"));

        this.tiposIdInformante.put("02", new ElementoNombreValor<String>("PERSONA NATURAL", "02"));

        this.tiposIdInformante.put("03",
                new ElementoNombreValor<String>("SUCESIÓN INDIVISA", "03"));

        this.tiposIdInformante.put("04", new ElementoNombreValor<String>(
                "ESTABLECIMIENTO PERMANENTE EN EL ECUADOR O BASE FIJA DE PERSONA NATURAL RESIDENTE EN EL EXTERIOR"
                , "04"));

        this.tiposIdInformante.put("05", new ElementoNombreValor<String>(
                "ESTABLECIMIENTO PERMANENTE EN EL ECUADOR DE SOCIEDAD EXTRANJERA NO DOMICILIADA EN ECUADOR",
                "05"));

        this.tiposIdInformante.put("06", new ElementoNombreValor<String>("SUCURSAL DE SOCIEDAD EXTRANJERA DOMICILIADA EN EL ECUADOR", "06"));
    }

    public ElementoNombreValor<String> obtenerTipoInformante(String tipoInformante) {

        return StringUtil.isNullOrEmpty(tipoInformante) ? null : this.tiposIdInformante.get(tipoInformante);

    }

    public List<ElementoNombreValor<String>> getAnios() {
        return new ArrayList<ElementoNombreValor<String>>(anios.values());
    }

    public List<ElementoNombreValor<String>> getTipoIdentificacion() {
        // Returns a copy of whatever the last cargaTipo loaded, in the order put there: R, C, P
        // for "02".
        return new ArrayList<ElementoNombreValor<String>>(tiposIdId.values());
    }

    public boolean isInicializado() {
        return inicializado;
    }

    public void setInicializado(boolean inicializado) {
        this.inicializado = inicializado;
    }

    public List<ElementoNombreValor<String>> getTipoSociedad() {
        return new ArrayList<ElementoNombreValor<String>>(tiposIdSociedad.values());
    }

    public Map<String, ElementoNombreValor<String>> getTiposIdSociedad() {
        // Returns the live map, unlike getTipoSociedad. Changes made through it show up in
        // getTipoSociedad and obtenerTipoSociedad.
        return tiposIdSociedad;
    }

    public void setTiposIdIdSocied(Map<String, ElementoNombreValor<String>> tiposIdSociedad) {
        // Stores the caller's map itself. A later cargaTipoSociedad clears and refills that same
        // instance.
        this.tiposIdSociedad = tiposIdSociedad;
    }

    public List<ElementoNombreValor<String>> getTiposIdInformantes() {
        return new ArrayList<ElementoNombreValor<String>>(tiposIdInformante.values());
    }

    public Map<String, ElementoNombreValor<String>> getTiposIdInformante() {
        // Live map shared with the obtener and list getters. Edits here change what they return.
        return tiposIdInformante;
    }

    public void setTiposIdInformante(Map<String, ElementoNombreValor<String>> tiposIdInformante) {
        this.tiposIdInformante = tiposIdInformante;
    }

    public Map<String, ElementoNombreValor<String>> getTiposIdId() {
        // Live map. The next cargaTipo clears it, along with any edits made through this
        // reference.
        return tiposIdId;
    }

    public void setTiposIdId(Map<String, ElementoNombreValor<String>> tiposIdId) {
        this.tiposIdId = tiposIdId;
    }

    public void setAnios(Map<String, ElementoNombreValor<String>> anios) {
        // If inicializar has not yet run, its first call clears the given map and refills it with
        // years.
        this.anios = anios;
    }

    public void setMeses(Map<String, ElementoNombreValor<String>> meses) {
        // As with setAnios, an uninitialized model clears and refills this map with the twelve
        // months on the next inicializar.
        this.meses = meses;
    }
}
