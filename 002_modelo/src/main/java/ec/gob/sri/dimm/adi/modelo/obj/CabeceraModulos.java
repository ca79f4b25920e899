/*
 * Editable model record, owned by a DividendoMaster, that holds a beneficiary's identification,
 * beneficiary type, residence country, fiscal regime and effective-beneficiary identification,
 * each coded field paired with a display description. Validation runs in two chained stages, and
 * each check returns at the first failure. crearCopiaEdicion and actualizarInformacion form an
 * edit cycle: the user edits a detached copy, and its values are then written back. exportar and
 * importar map six fields to and from a prestAccionistas element whose children end in DP. Import
 * also resolves the descriptions from catalogs.
 */
package ec.gob.sri.dimm.adi.modelo.obj;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.prestamo.valores.ModeloValoresPrestamos;
import ec.gob.sri.dimm.adi.modelo.util.Constantes;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ValidacionIdentificacion;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CabeceraModulos  extends ObjetoModeloSucesorValidableAnotado<DividendoMaster>
                   implements InformacionEditable<CabeceraModulos>, Exportable, Importable {
	private static final long serialVersionUID = -8426933311037749760L;
	
	/**
	 * These are the property names that setters of coded fields pass to firePropertyChange;
	 * description setters fire no event.
	 */
	public static final String C_TIPO_IDENTIFICACION = "tipoIdentificacion";
	public static final String C_NUM_IDENTIFICACION = "numIdentificacion";
	public static final String C_TIPO_BENEFICIARIO = "tipoBeneficiario";  //Tipo Beneficiario               
	public static final String C_PAIS_RESIDENCIA = "paisResidencia";
	public static final String C_REGIMEN_FISCAL = "regimenFiscal";   
	public static final String CC_DETALLES_PRESTAMOS = "detallePrestamos";
	public static final String C_CLASE_INTEG = "claseIntegrante";
	public static final String C_N_SECUENCIA = "numeroSecuencia"; 
	public static final String CC_APORTE = "aportes";
	public static final String C_ID_BENEFICIARIO_EFECTIVO = "tipoIdBeneficiarioEfectivo";
	public static final String C_ID_NUM_ID_BENEFICIARIO = "numIdBeneficiario";

    private String tipoIdentificacion;
    private String descTipoIdentificacion;
    private String numIdentificacion;
    private String tipoBeneficiario;
    private String desTipoBeneficiario;
    private String paisResidencia;
    private String desPaisResi;
    private String regimenFiscal;
    private String descripcionRegFiscal;
    private String claseIntegrante;
    private String desClaseInteg;
    private String tipoIdBeneficiarioEfectivo;
    private String desTipoIdBeneficiarioEfectivo;
	private String numIdBeneficiario;
	private String secuencial;

	private static final String[] tiposIdentificacion = {"R","C","E","P"};

	/**
	 * First validation stage: required type, number and beneficiary type, then the remaining
	 * checks in validarObjeto2 on the same result object, which is returned.
	 */
	protected ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado=new ResultadoValidacion();

		// Order matters: an empty type or number fails before the identification itself is
		// checked.
		if(StringUtil.isNullOrEmpty(getTipoIdentificacion())){
			return resultado.fallarValidacion("Debe seleccionar el tipo de identificación.");
		}
		if(StringUtil.isNullOrEmpty(getNumIdentificacion())){
			return resultado.fallarValidacion("Debe ingresar el número de identificación");
		}
		// A failed identification check returns the result object that validarTodaIdentificacion
		// has already filled, so its own message is kept.
		if(!ValidacionIdentificacion.validarTodaIdentificacion(getTipoIdentificacion(),
												 			  getNumIdentificacion(),
													 		  resultado,3,13).esEstadoExitoso()){
			return resultado;
		}
		if(StringUtil.isNullOrEmpty(getTipoBeneficiario())){
			return resultado.fallarValidacion("Debe seleccionar el tipo de beneficiario.");
		}

		validarObjeto2(resultado);
        return resultado;
	}


	/**
	 * Second stage. It can be called directly, which is why it checks the identification again.
	 */
	protected ResultadoValidacion validarObjeto2(ResultadoValidacion resultado) {
		if(StringUtil.isNullOrEmpty(getPaisResidencia())){
			return resultado.fallarValidacion("Debe seleccionar el país de residencia.");
		}
		if(getTipoBeneficiario() != null){
			// Beneficiary types 02, 07, 08, 09, 11 and 12 require a fiscal regime; for example,
			// type 07 with an empty regime fails, while type 01 with an empty regime passes this
			// check.
			if((getTipoBeneficiario().equals("02")
					|| getTipoBeneficiario().equals("07")
					|| getTipoBeneficiario().equals("08")
					|| getTipoBeneficiario().equals("09")
					|| getTipoBeneficiario().equals("11")
					|| getTipoBeneficiario().equals("12"))
				&& StringUtil.isNullOrEmpty(getRegimenFiscal())){
					return resultado.fallarValidacion("Debe ingresar regimen fiscal.");
			}
		}
		
		if(!ValidacionIdentificacion.validarTodaIdentificacion(getTipoIdentificacion(),
															   getNumIdentificacion(),
															   resultado,3,13).esEstadoExitoso()){
			return resultado;
		}
		
		if(!StringUtil.isNullOrEmpty(getTipoIdentificacion())
		   && !StringUtil.isNullOrEmpty(getTipoBeneficiario()) ) {
			// Constantes.tipoIdentificacion maps an identification type to the beneficiary types
			// allowed with it. An identification type with no entry fails, and so does an entry
			// that does not contain the chosen beneficiary type.
			if(Constantes.tipoIdentificacion.get(getTipoIdentificacion()) != null ) {
				if(!Constantes.tipoIdentificacion.get(getTipoIdentificacion()).contains(getTipoBeneficiario())){
					return resultado.fallarValidacion("El Tipo de Beneficiario no corresponde al Tipo de identificación seleccionada.");
				}
			}else {
				return resultado.fallarValidacion("El Tipo de Beneficiario no corresponde al Tipo de identificación seleccionada.");
			}
		}
		
		// The effective beneficiary's identification is checked only when both its type and number
		// are non-null.
		if(getTipoIdBeneficiarioEfectivo() != null && getNumIdBeneficiario() != null){
			if(!ValidacionIdentificacion.validarTodaIdentificacion(getTipoIdBeneficiarioEfectivo(),
					getNumIdBeneficiario(), resultado,3,13).esEstadoExitoso()){
				return resultado;
			}
		}
		
		// Type 09 returns a passing result with a warning at this point, so the type 11 rule and
		// the effective-beneficiary checks below never run for it.
		if("09".equals(getTipoBeneficiario())){
			return resultado.pasarValidacionAdvertencia("En el caso de que el beneficiario final del dividendo sea una persona natural " +
					"residente en el Ecuador, favor llenar los campos de " +
					"identificación del beneficiario efectivo.");			
		}
		
		// Only type 11 makes the effective beneficiary's identification type mandatory.
		if("11".equals(getTipoBeneficiario()) && StringUtil.isNullOrEmpty(getTipoIdBeneficiarioEfectivo())) {
			return resultado.fallarValidacion("Debe ingresar el tipo de identificación del "
					+ "beneficiario efectivo.");				
		}
		
		// Once an effective-beneficiary identification type is chosen, its number becomes
		// required.
		if(!StringUtil.isNullOrEmpty(getTipoIdBeneficiarioEfectivo())) {
			if(StringUtil.isNullOrEmpty(getNumIdBeneficiario())) {
				return resultado.fallarValidacion("Debe ingresar el número de identificación"
						+ " del beneficiario efectivo.");				
			}
		}
		
		// A non-empty number is validated against whatever type is present.
		if(!StringUtil.isNullOrEmpty(getNumIdBeneficiario())) {
			if(!ValidacionIdentificacion.validarTodaIdentificacion(getTipoIdBeneficiarioEfectivo(), getNumIdBeneficiario(),
					resultado,3,13).esEstadoExitoso()) {
				return resultado;
			}
		}
		
		// This point is reached only when every check above has passed.
		return resultado.pasarValidacion();
	}

	
	/**
	 * Adds no checks and returns the given result unchanged.
	 */
	protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
		return resultado;
	}
	
	

	@Override
	public CabeceraModulos crearCopiaEdicion(){

		// The copy is detached and carries the sequence number and owner, so edits leave this
		// object untouched until actualizarInformacion runs.
		CabeceraModulos copia = new CabeceraModulos();
		copia.setSecuencial(getSecuencial());
		copia.setTipoIdentificacion(tipoIdentificacion);
		copia.setDescTipoIdentificacion(descTipoIdentificacion);
		copia.setNumIdentificacion(numIdentificacion);
		copia.setTipoBeneficiario(tipoBeneficiario);
		copia.setDesTipoBeneficiario(desTipoBeneficiario);
 		copia.setPaisResidencia(paisResidencia);
 		copia.setDescripcionPaisResidencia(desPaisResi);
 		copia.setRegimenFiscal(regimenFiscal);
 		copia.setDescripcionRegFiscal(descripcionRegFiscal);
 		copia.setTipoIdBeneficiarioEfectivo(tipoIdBeneficiarioEfectivo);
 		copia.setDesTipoIdBeneficiarioEfectivo(desTipoIdBeneficiarioEfectivo);
 		copia.setNumIdBeneficiario(numIdBeneficiario);
		copia.setPropietario(propietario);
		return copia;
	}

	@Override
	public void actualizarInformacion(CabeceraModulos copiaEdicion) {
		// Only the identification, beneficiary, country, regime and effective-beneficiary values
		// are written back; the sequence number and owner stay as they are. The setters fire
		// change events for the coded fields.
		setTipoIdentificacion(copiaEdicion.getTipoIdentificacion());
		setDescTipoIdentificacion(copiaEdicion.getDescTipoIdentificacion());
		setNumIdentificacion(copiaEdicion.getNumIdentificacion());
		setTipoBeneficiario(copiaEdicion.getTipoBeneficiario());
		setDesTipoBeneficiario(copiaEdicion.getDesTipoBeneficiario());
		setPaisResidencia(copiaEdicion.getPaisResidencia());
		setDescripcionPaisResidencia(copiaEdicion.getDescripcionPaisResidencia());
		setRegimenFiscal(copiaEdicion.getRegimenFiscal());
		setDescripcionRegFiscal(copiaEdicion.getDescripcionRegFiscal());
		setTipoIdBeneficiarioEfectivo(copiaEdicion.getTipoIdBeneficiarioEfectivo());
		setDesTipoIdBeneficiarioEfectivo(copiaEdicion.getDesTipoIdBeneficiarioEfectivo());
		setNumIdBeneficiario(copiaEdicion.getNumIdBeneficiario());
	}



    /*******************************************************************
     * Getters y Setters
     *******************************************************************/
    
	public String getTipoIdentificacion() {
		return tipoIdentificacion;
	}
	/**
	 * The old value is captured before assignment so listeners receive both the old and the new
	 * value.
	 */
	public void setTipoIdentificacion(String tipoIdentificacion) {
		String oldValue=this.tipoIdentificacion;
		this.tipoIdentificacion = tipoIdentificacion;
		firePropertyChange(C_TIPO_IDENTIFICACION, oldValue, this.tipoIdentificacion);
	}

	public String getDescTipoIdentificacion() {
		return descTipoIdentificacion;
	}

	public void setDescTipoIdentificacion(String descTipoIdentificacion) {
		this.descTipoIdentificacion = descTipoIdentificacion;
	}

	public String getNumIdentificacion() {
		return numIdentificacion;
	}
	public void setNumIdentificacion(String numIdentificacion) {
		String oldValue=this.numIdentificacion;
		this.numIdentificacion = numIdentificacion;
		firePropertyChange(C_NUM_IDENTIFICACION, oldValue, numIdentificacion);
	}
	public String getTipoBeneficiario() {
		return tipoBeneficiario;
	}
	public void setTipoBeneficiario(String tipoBeneficiario) {
		String oldValue=this.tipoBeneficiario;
		this.tipoBeneficiario = tipoBeneficiario;
		firePropertyChange(C_TIPO_BENEFICIARIO, oldValue, this.tipoBeneficiario);
	}

	public String getDesTipoBeneficiario() {
		return desTipoBeneficiario;
	}

	public void setDesTipoBeneficiario(String desTipoBeneficiario) {
		this.desTipoBeneficiario = desTipoBeneficiario;
	}

	public String getPaisResidencia() {
		return paisResidencia;
	}

	public void setPaisResidencia(String paisResid) {
		String oldValue = this.paisResidencia;
		// Null or empty values are stored as they are; otherwise the value is uppercased, so "ec"
		// is stored as "EC".
		this.paisResidencia = StringUtil.isNullOrEmpty(paisResid)?paisResid:paisResid.toUpperCase();
		firePropertyChange(C_PAIS_RESIDENCIA, oldValue, this.paisResidencia);
	}

	public String getDescripcionPaisResidencia() {
		return desPaisResi;
	}

	public void setDescripcionPaisResidencia(String desPaisResid) {
		this.desPaisResi = desPaisResid;
	}

	public String getRegimenFiscal() {
		return regimenFiscal;
	}

	public void setRegimenFiscal(String regimenFiscal) {
		String oldValue = this.regimenFiscal;
		this.regimenFiscal = regimenFiscal;
		firePropertyChange(C_REGIMEN_FISCAL, oldValue, this.regimenFiscal);
	}

	public String getDescripcionRegFiscal() {
		return descripcionRegFiscal;
	}

	public void setDescripcionRegFiscal(String descripcionRegFiscal) {
		this.descripcionRegFiscal = descripcionRegFiscal;
	}

	public String getDesClaseInteg() {
		return desClaseInteg;
	}

	public void setDesClaseInteg(String desClaseInteg) {
		this.desClaseInteg = desClaseInteg;
	}


	public String getClaseIntegrante() {
		return claseIntegrante;
	}

	public void setClaseIntegrante(String claseInteg) {
		String oldValue = this.claseIntegrante;
		// Null or empty values are stored as they are; otherwise the value is uppercased.
		this.claseIntegrante = StringUtil.isNullOrEmpty(claseInteg)?claseInteg:claseInteg.toUpperCase();
		firePropertyChange(C_CLASE_INTEG, oldValue, this.claseIntegrante);

	}

	/**
	 * Reads the same field as getDesClaseInteg; the two accessor pairs are interchangeable.
	 */
	public String getDescripcionClaseIntegrante() {
		return desClaseInteg;
	}


	public void setDescripcionClaseIntegrante(String desClaseInteg) {
		this.desClaseInteg = desClaseInteg;
	}

	public String getTipoIdBeneficiarioEfectivo() {
		return tipoIdBeneficiarioEfectivo;
	}

	public void setTipoIdBeneficiarioEfectivo(String tipoIdBeneficiarioEfect) {
		String oldValue = this.tipoIdBeneficiarioEfectivo;
		this.tipoIdBeneficiarioEfectivo = tipoIdBeneficiarioEfect;
		firePropertyChange(C_ID_BENEFICIARIO_EFECTIVO, oldValue, this.tipoIdBeneficiarioEfectivo);
	}

	public String getDesTipoIdBeneficiarioEfectivo() {
		return desTipoIdBeneficiarioEfectivo;
	}

	public void setDesTipoIdBeneficiarioEfectivo(
			String desTipoIdBeneficiarioEfectivo) {
		this.desTipoIdBeneficiarioEfectivo = desTipoIdBeneficiarioEfectivo;
	}

	public String getNumIdBeneficiario() {
		return numIdBeneficiario;
	}

	public void setNumIdBeneficiario(String numIdBenef) {
		String oldValue = this.numIdBeneficiario;
		this.numIdBeneficiario = numIdBenef;
		firePropertyChange(C_ID_NUM_ID_BENEFICIARIO, oldValue, this.numIdBeneficiario);
	}
	
	/**
	 * The elemento argument is not used; the caller must append the returned element wherever it
	 * belongs.
	 */
	public Element exportar(Document documento, Element elemento){
		Element detPrestamo = documento.createElement("prestAccionistas");

		Element emPrestamos = documento.createElement("secuencialDP");
		// Child order fixes the XML layout: sequence number, identification type, number,
		// beneficiary type, country, then regime.
		emPrestamos.setTextContent(getSecuencial());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("tipoIdentificacionDP");
		emPrestamos.setTextContent(getTipoIdentificacion());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("numeroIdentificacionDP");
		emPrestamos.setTextContent(getNumIdentificacion());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("tipoBeneficiarioDP");
		emPrestamos.setTextContent(getTipoBeneficiario());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("paisResidenciaDP");
		emPrestamos.setTextContent(getPaisResidencia());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("regimenFiscalPreferenteDP");
		emPrestamos.setTextContent(getRegimenFiscal());
		detPrestamo.appendChild(emPrestamos);

		return detPrestamo;		
	}

	/**
	 * Each of the six DP tags must be present under elemento, because item(0) of an empty list is
	 * null and getTextContent would then throw.
	 */
	public Object importar(Element elemento, Map<String, Element> mapaData){
		ModeloValoresPrestamos modeloValores = new ModeloValoresPrestamos();
		// The catalogs must be initialised before any description lookup below.
		modeloValores.inicializar();
		
		NodeList valorList = elemento.getElementsByTagName("prestAccionistas");

		Element eValor = (Element) valorList.item(0);

		valorList = elemento.getElementsByTagName("secuencialDP");
		eValor = (Element) valorList.item(0);
		// Values are trimmed. The sequence number and the identification number go through
		// setters, while the other coded fields are assigned directly and fire no change event.
		setSecuencial(eValor.getTextContent().trim());

		valorList = elemento.getElementsByTagName("tipoIdentificacionDP");
		eValor = (Element) valorList.item(0);
		tipoIdentificacion = eValor.getTextContent().trim();
		// The description is taken from a catalog keyed by the imported code.
		descTipoIdentificacion = modeloValores.obtenerValoresCatalogo("TIPOREPREICE", tipoIdentificacion);
		
		valorList = elemento.getElementsByTagName("numeroIdentificacionDP");
		eValor = (Element) valorList.item(0);
		setNumIdentificacion(eValor.getTextContent().trim());

		valorList = elemento.getElementsByTagName("tipoBeneficiarioDP");
		eValor = (Element) valorList.item(0);
		tipoBeneficiario = eValor.getTextContent().trim();
		desTipoBeneficiario = modeloValores.obtenerValoresCatalogo("TIPOVENTA", tipoBeneficiario);
				
		valorList = elemento.getElementsByTagName("paisResidenciaDP");
		eValor = (Element) valorList.item(0);
		paisResidencia = eValor.getTextContent().trim();
		// The country list is loaded just before it is queried, and the result goes through
		// Util.etiqueta to become the description.
		modeloValores.cargarPaisResidencia();
		desPaisResi = Util.etiqueta(modeloValores.obtenerPaisResidencia(paisResidencia));

		valorList = elemento.getElementsByTagName("regimenFiscalPreferenteDP");
		eValor = (Element) valorList.item(0);
		regimenFiscal = eValor.getTextContent().trim();
		descripcionRegFiscal = modeloValores.obtenerValoresCatalogo("ACTIVIMPORTA", regimenFiscal);

		// Returns this same object, now filled with the imported values.
		return this;
	}
	
	public String getSecuencial() {
		return secuencial;
	}

	public void setSecuencial(String secuencial) {
		this.secuencial = secuencial;
	}

}
