package ec.gob.sri.dimm.adi.modelo.obj.asistente.percibido.valores;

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
public class ModeloValoresPercibido implements ModeloValores {
	/**
	 * Set by inicializar and also writable through setInicializado. Setting it back to false makes
	 * the next inicializar create a new DataCatalogos.
	 */
	private boolean inicializado;
	/**
	 * This map and tiposBeneficiario are created here, the others in the constructor. All are
	 * LinkedHashMap, so lists keep load order.
	 */
	private Map<String, ElementoNombreValor<String>> tipoIdentificacion = new LinkedHashMap<String, ElementoNombreValor<String>>();
	private Map<String, ElementoNombreValor<String>> anticipoSN;
	private Map<String, ElementoNombreValor<String>> tiposBeneficiario = new LinkedHashMap<String, ElementoNombreValor<String>>();
	private Map<String, ElementoNombreValor<String>> regimenFiscal;
	private Map<String, ElementoNombreValor<String>> paisResidencia;
	private Map<String, ElementoNombreValor<String>> relSocEcua;
	private Map<String, ElementoNombreValor<String>> tipoIdentSocEcua;
	private DataCatalogos dataConec;
	
	/**
	 * Must run before the cargar methods that use dataConec, or they throw NullPointerException.
	 * cargarAnticipoSN, and cargarTipoIdentSocEcua with a null argument, need no connection.
	 */
	public void inicializar(){
		if(!inicializado){
			inicializado = true;			
			dataConec = new DataCatalogos();			
		}
	}

	/**
	 * Constructor
	 */
	public ModeloValoresPercibido() {
		anticipoSN = new LinkedHashMap<String, ElementoNombreValor<String>>();
		regimenFiscal = new LinkedHashMap<String, ElementoNombreValor<String>>();
		paisResidencia = new LinkedHashMap<String, ElementoNombreValor<String>>();
		relSocEcua = new LinkedHashMap<String, ElementoNombreValor<String>>();
		tipoIdentSocEcua = new LinkedHashMap<String, ElementoNombreValor<String>>();
	}

	/**
	 * Obtener tipo de identificación
	 *
	 * @return tipos identificación
	 */
	public List<ElementoNombreValor<String>> getTiposIdentificacion() {
		// Returns a fresh copy of the values, so edits to the list do not reach the map.
		return new ArrayList<ElementoNombreValor<String>>(tipoIdentificacion.values());
	}

	/**
	 * Carga lista de tipo identificación
	 *
	 */
	public void cargarTipoIdentificacion() {
		// Clearing first makes each call replace the previous load.
		tipoIdentificacion.clear();		
		dataConec.obtenerValoresCatalogos("TIPOIDENTIFICASA");
		// Only type E is offered, with a fixed label.
		tipoIdentificacion.put("E", new ElementoNombreValor<String>("IDENTIFICACI\u00d3N TRIBUTARIA DEL EXTERIOR", "E"));	
	}

	/**
	 * Obtener tipo de identificación
	 *
	 * @param tipoIdent
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerTipoIdentificacion(String tipoIdent) {
		return StringUtil.isNullOrEmpty(tipoIdent) ? null : tipoIdentificacion.get(tipoIdent);
	}

	/**
	 * Obtener tipos de beneficiarios
	 *
	 * @return tipos benef
	 */
	public List<ElementoNombreValor<String>> getTiposBeneficiario() {
		return new ArrayList<ElementoNombreValor<String>>(tiposBeneficiario.values());
	}

	/**
	 * Carga lista de tipos beneficiarios
	 *
	 */
	public void cargarTiposBeneficiario() {
		// Replaces any previous load and keeps every catalog entry in catalog order.
		tiposBeneficiario.clear();
		Map<String,String> cTiposInformante = dataConec.obtenerValoresCatalogos("TIPOINFORMAN");
		for(Map.Entry<String, String> tipoInformante: cTiposInformante.entrySet()){
			tiposBeneficiario.put(tipoInformante.getKey(), new ElementoNombreValor<String>(tipoInformante.getValue(),tipoInformante.getKey()));			
		}
		
	}

	/**
	 * Obtener tipos de beneficiarios
	 *
	 * @param tipoBeneficiario
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerTipoBeneficiario(String tipoBeneficiario) {
		return StringUtil.isNullOrEmpty(tipoBeneficiario) ? null : tiposBeneficiario.get(tipoBeneficiario);
	}

	/**
	 * Obtener anticipos
	 *
	 * @return anticipo
	 */
	public List<ElementoNombreValor<String>> getAnticipoSN() {
		return new ArrayList<ElementoNombreValor<String>>(anticipoSN.values());
	}

	/**
	 * Carga lista de anticipos si/no
	 *
	 */
	public void cargarAnticipoSN() {
		anticipoSN.clear();
		// Fixed yes/no options, with S listed before N.
		anticipoSN.put("S", new ElementoNombreValor<String>("SI", "S"));
		anticipoSN.put("N", new ElementoNombreValor<String>("NO", "N"));
	}

	/**
	 * Obtener anticipo
	 *
	 * @param anticipo
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerAnticipoSN(String anticipo) {
		return StringUtil.isNullOrEmpty(anticipo) ? null : anticipoSN.get(anticipo);
	}

	/**
	 * Obtener regimen fiscal
	 *
	 * @return regimen fiscal
	 */
	public List<ElementoNombreValor<String>> getRegimenFiscal() {
		return new ArrayList<ElementoNombreValor<String>>(regimenFiscal.values());
	}

	/**
	 * Carga lista de regimen fiscal
	 *
	 */
	public void cargarRegimenFiscal() {
		regimenFiscal.clear();		
		Map<String,String> cRegimenFiscal = dataConec.obtenerValoresCatalogos("REGIMENFISCAL");
		for(Map.Entry<String, String> regiFiscal: cRegimenFiscal.entrySet()){
			regimenFiscal.put(regiFiscal.getKey(), new ElementoNombreValor<String>(regiFiscal.getValue(),regiFiscal.getKey()));			
		}
	}

	/**
	 * Obtener regimen fiscal
	 *
	 * @param regFiscal
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerRegimenFiscal(String regFiscal) {
		return StringUtil.isNullOrEmpty(regFiscal) ? null : regimenFiscal.get(regFiscal);
	}

	/**
	 * Obtener relsocecua
	 *
	 * @return soc ecua
	 */
	public List<ElementoNombreValor<String>> getRelSocEcua() {
		return new ArrayList<ElementoNombreValor<String>>(relSocEcua.values());
	}

	/**
	 * Carga lista de regimen fiscal
	 *
	 */
	public void cargarRelSocEcua() {
		relSocEcua.clear();		
		Map<String,String> cRelSocEcua = dataConec.obtenerValoresCatalogos("REGIMENFISCAL");
		for(Map.Entry<String, String> regiFiscal: cRelSocEcua.entrySet()){
			relSocEcua.put(regiFiscal.getKey(), new ElementoNombreValor<String>(regiFiscal.getValue(),regiFiscal.getKey()));			
		}
	}

	/**
	 * Obtener relsocec
	 *
	 * @param regFiscal
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerRelSocEcua(String regFiscal) {
		return StringUtil.isNullOrEmpty(regFiscal) ? null : relSocEcua.get(regFiscal);
	}

	/**
	 * Obtener tipos de identificación SocEcua
	 *
	 * @return tipos identifesoc
	 */
	public List<ElementoNombreValor<String>> getTiposIdentSocEcua() {
		return new ArrayList<ElementoNombreValor<String>>(tipoIdentSocEcua.values());
	}
	/**
	 * Carga lista de tipo identificación SocEcua
	 * 
	 */
	public void cargarTipoIdentSocEcua(String datos) {
		tipoIdentSocEcua.clear();

		// A null datos leaves the list empty. Otherwise only the catalog entry with key R is kept,
		// with the catalog's label.
		if (datos != null) {			
			Map<String,String> cTipoIdent = dataConec.obtenerValoresCatalogos("TIPOIDENTIFICADI");
			for(Map.Entry<String, String> tipoIdenti: cTipoIdent.entrySet()){
				if(tipoIdenti.getKey().equals("R")){
					tipoIdentSocEcua.put(tipoIdenti.getKey(), new ElementoNombreValor<String>(tipoIdenti.getValue(),tipoIdenti.getKey()));			
				}			
			}			
		}		
	}

	/**
	 * Obtener tipo de identificación SocEcua
	 *
	 * @param tipoIdent
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerTipoIdentSocEcua(String tipoIdent) {
		return StringUtil.isNullOrEmpty(tipoIdent) ? null : tipoIdentSocEcua.get(tipoIdent);
	}
	/**
	 * Obtener valores de catalogo
	 *
	 * @param nemonicoCatalogo
	 * @param valorElemento
	 * @return valores catalogo
	 */
	public String obtenerValoresCatalogo(String nemonicoCatalogo, String valorElemento) {
		return DataCatalogos.obtenerNombreDetalleCatalogo(nemonicoCatalogo, valorElemento);
	}

	/**
	 * Obtener 'inicializado'
	 *
	 * @return 'inicializado'
	 */
	public boolean isInicializado() {
		return inicializado;
	}

	/**
	 * Asigna el valor de 'inicializado' en 'inicializado'.
	 *
	 * @param inicializado
	 *            'inicializado' a setear
	 */
	public void setInicializado(boolean inicializado) {
		this.inicializado = inicializado;
	}

	/**
	 * Obtener paisResidencia
	 *
	 * @return paises residencia
	 */
	public List<ElementoNombreValor<String>> getPaisResidencia() {
		return new ArrayList<ElementoNombreValor<String>>(paisResidencia.values());
	}

	/**
	 * Carga lista de pais residencia
	 *
	 */
	public void cargarPaisResidencia() {
		paisResidencia.clear();
		// Countries are sorted by label through a TreeSet. Entries with equal labels keep only the
		// first one added, and a null label throws NullPointerException.
		SortedSet<ElementoNombreValor<String>> oPaises = new TreeSet<ElementoNombreValor<String>>(getComparadorElementoNombreValor());
		Map<String,String> cPaises = dataConec.obtenerPaises();
		for(Map.Entry<String, String> pais: cPaises.entrySet()){
			// Country 593 never appears in this list, so looking it up returns nothing.
			if(!pais.getKey().equals("593")){
				oPaises.add(new ElementoNombreValor<String>(pais.getValue(),pais.getKey()));		
			}				
		}
		// The LinkedHashMap keeps the sorted order and allows lookup by country code.
		for (ElementoNombreValor<String> ePais : oPaises) {
			paisResidencia.put(ePais.getValor(), ePais);
		}
	}

	/**
	 * Obtener pais de residencia
	 *
	 * @param paisResid
	 * @return elemento nombre valor
	 */
	public ElementoNombreValor<String> obtenerPaisResidencia(String paisResid) {
		return StringUtil.isNullOrEmpty(paisResid) ? null : paisResidencia.get(paisResid);
	}

	/**
	 * Obtener comparador elemento nombre valor
	 *
	 * @return comparador
	 */
	private Comparator<ElementoNombreValor<String>> getComparadorElementoNombreValor() {
		return new Comparator<ElementoNombreValor<String>>() {
			@Override
			public int compare(ElementoNombreValor<String> elem1, ElementoNombreValor<String> elem2) {
				// String.compareTo is case-sensitive and goes by character code, so labels
				// starting with an accented capital sort after "Z".
				return elem1.getEtiqueta().compareTo(elem2.getEtiqueta());
			}
		};
	}

}
