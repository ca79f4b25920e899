/*
 * Builds the option lists for a dividend form, each held in an insertion-ordered map keyed by
 * code. Every cargar method clears one map and refills it, either from DataCatalogos lookups or
 * from fixed entries. The get methods return a list copy of a map's entries, and the obtener
 * methods fetch one entry by code. The constructor leaves dataConec null, so inicializar must run
 * before any cargar method that queries the catalog. The beneficiary-type list is filtered by
 * identification type and fiscal year, and the residence-country list by beneficiary type.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.data.impl.DataCatalogos;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Clase que almacena los datos correspondientes a los catálogos.
 */
public class ModeloValoresDividendo implements ModeloValores {
	/**
	 * Guards inicializar so it runs once per instance; later calls keep the existing dataConec and
	 * benefSelec.
	 */
	private boolean inicializado;
	public void inicializar(){
		if(!inicializado){
			inicializado = true;
			
			// Every cargar method that queries the catalog goes through this object, so calling
			// one of them before inicializar throws a NullPointerException.
			dataConec = new DataCatalogos();
			// benefSelec is "00" only after initialization; before that getBenefSelec returns
			// null.
			benefSelec = "00";
		}
	}
	/**
	 * Each map is keyed by the code passed as the second argument of ElementoNombreValor, and its
	 * insertion order becomes the list order.
	 */
	private Map<String,ElementoNombreValor<String>> tiposIdIdentif;
	private Map<String,ElementoNombreValor<String>> tiposIdBenef;
	private Map<String,ElementoNombreValor<String>> tiposRegimen;
	private Map<String,ElementoNombreValor<String>> paisesResidencia;
	private Map<String,ElementoNombreValor<String>> tiposIdBeneficiarioEfectivo;
	/**
	 * Set and read only through its accessors; nothing else in this class uses it.
	 */
	private String benefSelec;		
	private DataCatalogos dataConec;
	

	/**
	 * Creates only the empty maps, so every getter returns an empty list until the matching cargar
	 * method runs.
	 */
	public ModeloValoresDividendo() {
		tiposIdIdentif = new LinkedHashMap<String, ElementoNombreValor<String>>();
		tiposIdBenef = new LinkedHashMap<String, ElementoNombreValor<String>>();
		tiposRegimen = new LinkedHashMap<String, ElementoNombreValor<String>>();
		paisesResidencia = new LinkedHashMap<String, ElementoNombreValor<String>>();
		tiposIdBeneficiarioEfectivo = new LinkedHashMap<String, ElementoNombreValor<String>>();


	}

	/**
	 * Obtener 'benefSelec'
	 *
	 * @return 'benefSelec'
	 */
	public String getBenefSelec() {
		return benefSelec;
	}

	/**
	 * Asigna el valor de 'benefSelec' en 'benefSelec'.
	 *
	 * @param benefSelec
	 *            'benefSelec' a setear
	 */
	public void setBenefSelec(String benefSelec) {
		this.benefSelec = benefSelec;
	}

	/**
	 * Each call builds a new ArrayList, so changing the returned list leaves the map untouched,
	 * though both share the same element objects.
	 */
	public List<ElementoNombreValor<String>> getTiposIdentf() {
		return new ArrayList<ElementoNombreValor<String>>(tiposIdIdentif.values());
	}
	/**
	 * Carga lista de Tipos de Identificacion
	 *
	 */
	public void cargarTiposIdentif() {
		tiposIdIdentif.clear();		
		dataConec.obtenerValoresCatalogos("TIPOIDENTIFICADI");
		// The four codes are fixed here in the order R, C, E, P, which is the order getTiposIdentf
		// returns; cargarTiposBenef filters on these same codes.
		tiposIdIdentif.put("R", new ElementoNombreValor<String>("RUC", "R"));		
		tiposIdIdentif.put("C", new ElementoNombreValor<String>("C\u00c9DULA", "C"));		
		tiposIdIdentif.put("E", new ElementoNombreValor<String>("IDENTIFICACI\u00d3N TRIBUTARIA DEL EXTERIOR ", "E"));	
		tiposIdIdentif.put("P", new ElementoNombreValor<String>("PASAPORTE", "P"));	
	}
	/**
	 * Obtener tipo identificacion
	 *
	 * @param tipoIdentif
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerTipoR(String tipoIdentif) {
		// A null or empty code returns null without a lookup; an unknown code also yields null
		// from the map. The other obtener methods follow the same rule.
		return StringUtil.isNullOrEmpty(tipoIdentif) ? null : tiposIdIdentif.get(tipoIdentif);
	}
	// Método para cargar los tipos de identificación del beneficiario efectivo
	public void cargarTiposIdBeneficiarioEfectivo() {
		tiposIdBeneficiarioEfectivo.clear();
		// The empty-key entry gives a blank first option, yet obtenerTipoBeneficiarioEfectivo can
		// never return it, because empty input returns null first.
		tiposIdBeneficiarioEfectivo.put("", new ElementoNombreValor<String>("", ""));
		tiposIdBeneficiarioEfectivo.put("R", new ElementoNombreValor<String>("RUC", "R"));
		tiposIdBeneficiarioEfectivo.put("C", new ElementoNombreValor<String>("C\u00c9DULA", "C"));
		tiposIdBeneficiarioEfectivo.put("P", new ElementoNombreValor<String>("PASAPORTE", "P"));
	}

	// Método para obtener el tipo de identificación del beneficiario efectivo
	public ElementoNombreValor<String> obtenerTipoBeneficiarioEfectivo(String tipoIdBeneficiarioEfectivo) {
		return StringUtil.isNullOrEmpty(tipoIdBeneficiarioEfectivo) ? null
				: tiposIdBeneficiarioEfectivo.get(tipoIdBeneficiarioEfectivo);
	}

	/**
	 * Obtener tipos de beneficiarios
	 *
	 * @return tipos beneficiarios
	 */
	public List<ElementoNombreValor<String>> getTiposBenef() {
		return new ArrayList<ElementoNombreValor<String>>(tiposIdBenef.values());
	}

	/**
	 * Carga lista de tipos de beneficiarios
	 * @param identificacion 
	 * @param anioFiscal
	 *
	 */
	public void cargarTiposBenef(String identificacion, Integer anioFiscal) {
		// Clearing first makes each call replace the previous filter result instead of adding to
		// it.
		tiposIdBenef.clear();		
		Map<String,String> cTiposBeneficiario = dataConec.obtenerValoresCatalogos("TIPOBENEFICIARIO");
		for(Map.Entry<String, String> tipoBeneficiario: cTiposBeneficiario.entrySet()){

			// A null identification keeps every catalog entry, in the catalog map's iteration
			// order.
			if (identificacion==null){
				tiposIdBenef.put(tipoBeneficiario.getKey(), new ElementoNombreValor<String>(tipoBeneficiario.getValue(),tipoBeneficiario.getKey()));			
			} else {
				// R keeps codes 01, 03, 04, 05, 06, 10 and 13; for example, 02 is dropped for R
				// but kept for C or P.
				if (identificacion.equals("R") && (tipoBeneficiario.getKey().equals("01") || tipoBeneficiario.getKey().equals("03") || tipoBeneficiario.getKey().equals("04") || tipoBeneficiario.getKey().equals("05")|| tipoBeneficiario.getKey().equals("06")|| tipoBeneficiario.getKey().equals("10")|| tipoBeneficiario.getKey().equals("13"))){
					tiposIdBenef.put(tipoBeneficiario.getKey(), new ElementoNombreValor<String>(tipoBeneficiario.getValue(),tipoBeneficiario.getKey()));			
				}
				if ((identificacion.equals("C") || identificacion.equals("P")) && (tipoBeneficiario.getKey().equals("01") || tipoBeneficiario.getKey().equals("02") || tipoBeneficiario.getKey().equals("13"))){
					tiposIdBenef.put(tipoBeneficiario.getKey(), new ElementoNombreValor<String>(tipoBeneficiario.getValue(),tipoBeneficiario.getKey()));			
				}
				// E keeps 02 and 07 through 13; any identification other than R, C, P or E keeps
				// nothing, leaving the list empty.
				if (identificacion.equals("E") && (tipoBeneficiario.getKey().equals("02") || tipoBeneficiario.getKey().equals("07") || tipoBeneficiario.getKey().equals("08") || tipoBeneficiario.getKey().equals("09")
						|| tipoBeneficiario.getKey().equals("10") || tipoBeneficiario.getKey().equals("11") || tipoBeneficiario.getKey().equals("12") 
						|| tipoBeneficiario.getKey().equals("13") )){
					tiposIdBenef.put(tipoBeneficiario.getKey(), new ElementoNombreValor<String>(tipoBeneficiario.getValue(),tipoBeneficiario.getKey()));			
				}
			}
		}
		// Code 13 is then removed when anioFiscal is 2015 or earlier, so 2015 drops it and 2016
		// keeps it. anioFiscal is unboxed only when 13 is present, so a null year throws only in
		// that case.
		if (tiposIdBenef.containsKey("13") && (anioFiscal<=2015)){
			tiposIdBenef.remove("13");
		}
		
	}

	/**
	 * OBtener tipos de beneficiarios
	 *
	 * @param tipoBenef
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerTipoBenf(String tipoBenef) {
		return StringUtil.isNullOrEmpty(tipoBenef) ? null : tiposIdBenef.get(tipoBenef);
	}

	/**
	 * Obtener tipos de regimenes
	 *
	 * @return tipo reg
	 */
	public List<ElementoNombreValor<String>> getTipoReg() {
		return new ArrayList<ElementoNombreValor<String>>(tiposRegimen.values());
	}

	/**
	 * Carga lista de tipos de regimenes
	 *
	 * @param dato
	 */
	public void cargarTipoReg(String dato) {
		tiposRegimen.clear();		
		// Any non-null dato loads the whole REGIMENFISCAL catalog, since its content is never
		// read; null leaves the list empty.
		if (dato != null) {
			Map<String,String> cTiposIdRe = dataConec.obtenerValoresCatalogos("REGIMENFISCAL");
			for(Map.Entry<String, String> tipoIdReg: cTiposIdRe.entrySet()){			
				tiposRegimen.put(tipoIdReg.getKey(), new ElementoNombreValor<String>(tipoIdReg.getValue(),tipoIdReg.getKey()));			
			}
		} else {
			tiposRegimen.clear();
		}
	}

	/**
	 * Obtener tipo de regimen fiscal
	 *
	 * @param tiposReg
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerTipoReg(String tiposReg) {
		return StringUtil.isNullOrEmpty(tiposReg) ? null : tiposRegimen.get(tiposReg);
	}

	/**
	 * Obtener paises de residencia
	 *
	 * @return paises residencia
	 */
	public List<ElementoNombreValor<String>> getPaisesResidencia() {
		return new ArrayList<ElementoNombreValor<String>>(paisesResidencia.values());
	}
	/**
	 * Loads every country with no filter. It shares paisesResidencia with cargarPaisesRes, so
	 * whichever of the two runs last decides the list.
	 */
	public void cargarPaisResidencia() {
		paisesResidencia.clear();
		// The TreeSet sorts by label, and two countries with equal labels count as one, so only
		// the first one added is kept.
		SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<ElementoNombreValor<String>>(getComparadorElementoNombreValor());
		Map<String,String> cPaises = dataConec.obtenerPaises();		
		for(Map.Entry<String, String> pais: cPaises.entrySet()){		
			oPaises.add(new ElementoNombreValor<String>(pais.getValue(),pais.getKey()));			
		}
		for (ElementoNombreValor<String> ePais : oPaises) {
			// Inserting in sorted order into the LinkedHashMap keeps the alphabetical order for
			// getPaisesResidencia while still allowing lookup by code.
			paisesResidencia.put(ePais.getValor(), ePais);
		}
	}

	
	/**
	 * Carga lista de residencias
	 *
	 * @param tipoBenefi
	 */
	public void cargarPaisesRes(String tipoBenefi) {
		paisesResidencia.clear();		
		SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<ElementoNombreValor<String>>(getComparadorElementoNombreValor());
		Map<String,String> cPaises = dataConec.obtenerPaises();
		paisesResidencia.clear();

		// A null type or types 01 and 03 to 06 keep only country 593. The loop stops at the first
		// match, and the list stays empty if the catalog lacks that code.
		if (tipoBenefi == null
				|| (tipoBenefi != null
						&& (tipoBenefi.equals("01") || tipoBenefi.equals("03") || tipoBenefi.equals("04") || tipoBenefi.equals("05") || tipoBenefi.equals("06")))) {			
			for(Map.Entry<String, String> pais: cPaises.entrySet()){				
				if (pais.getKey().equals("593")) {
					oPaises.add(new ElementoNombreValor<String>(pais.getValue(),pais.getKey()));	
					break;
				}				
			}
		} else if (tipoBenefi.equals("02")) {			
			// Type 02 keeps every country except 593.
			for(Map.Entry<String, String> pais: cPaises.entrySet()){	
				if (!pais.getKey().equals("593")) {
					oPaises.add(new ElementoNombreValor<String>(pais.getValue(),pais.getKey()));			
				}				
			}
			
		} else if (tipoBenefi.equals("10") || tipoBenefi.equals("13")) {		
			// Types 10 and 13 keep every country except 999, so 593 stays in the list.
			for(Map.Entry<String, String> pais: cPaises.entrySet()){		
				if (!pais.getKey().equals("999")) {
					oPaises.add(new ElementoNombreValor<String>(pais.getValue(),pais.getKey()));			
				}				
			}
		} else {		
			// Any other type, for example 07, drops both 593 and 999.
			for(Map.Entry<String, String> pais: cPaises.entrySet()){
				if (!pais.getKey().equals("593") && !pais.getKey().equals("999")) {
					oPaises.add(new ElementoNombreValor<String>(pais.getValue(),pais.getKey()));			
				}				
			}
		}		
		for (ElementoNombreValor<String> ePais : oPaises) {
			paisesResidencia.put(ePais.getValor(), ePais);
		}
	}

	/**
	 * Obtener paises de residencia
	 *
	 * @param tipoPaisResidencia
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerPaisResidencia(String tipoPaisResidencia) {
		return StringUtil.isNullOrEmpty(tipoPaisResidencia) ? null : paisesResidencia.get(tipoPaisResidencia);
	}

	/**
	 * Obtener paises de destino
	 *
	 * @param tipoPaisResidencia
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerPaisDes(String tipoPaisResidencia) {
		// Reads the same map as obtenerPaisResidencia, so it resolves codes against whichever
		// country list was loaded last.
		return StringUtil.isNullOrEmpty(tipoPaisResidencia) ? null : paisesResidencia.get(tipoPaisResidencia);
	}

	/**
	 * Obtener valores de catalogo
	 *
	 * @param nemonicoCatalogo
	 * @param valorElemento
	 * @return string
	 */
	public String obtenerValoresCartalogo(String nemonicoCatalogo, String valorElemento) {
		// Goes through the static DataCatalogos method rather than dataConec, so it does not
		// depend on inicializar.
		return DataCatalogos.obtenerNombreDetalleCatalogo(nemonicoCatalogo, valorElemento);
	}

	/**
	 * Obtener comparador elemento nombre valor
	 *
	 * @return comparador
	 */
	private Comparator<ElementoNombreValor<String>> getComparadorElementoNombreValor() {
		return new Comparator<ElementoNombreValor<String>>() {
			@Override
			public int compare(ElementoNombreValor<String> e1, ElementoNombreValor<String> e2) {
				// String.compareTo orders by character code and is case-sensitive, so an accented
				// first letter such as Á sorts after Z. A null label throws a
				// NullPointerException.
				return e1.getEtiqueta().compareTo(e2.getEtiqueta());
			}
		};
	}

	/**
	 * Obtener tipos de identificacion del beneficiario efectivo
	 *
	 * @return tipos identificacion
	 */
	public List<ElementoNombreValor<String>> getTiposIdBeneficiarioEfectivo() {
		// After cargarTiposIdBeneficiarioEfectivo, the list begins with the blank entry, followed
		// by R, C and P.
		return new ArrayList<ElementoNombreValor<String>>(tiposIdBeneficiarioEfectivo.values());
	}
	}
