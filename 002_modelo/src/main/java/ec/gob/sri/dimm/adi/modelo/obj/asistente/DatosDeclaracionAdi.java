/*
 * Holds the header data a user enters for a declaration (year, month, identification type,
 * informant id, business name and informant type, with display descriptions) and checks it before
 * use. Setters for year, identification type, informant id, business name and informant type
 * record the old value and fire a property change under a fixed name, while the month and
 * description setters only assign. Validation goes through one shared support object: validar
 * delegates to it, and its validarInformacion override runs the field checks in a fixed order. The
 * listener set through setListenerValidacion is kept on that same support object.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionValidable;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionInformacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.SoporteValidacionInformacion;
import ec.gob.sri.dimm.api.modelo.validacion.ValidacionIdentificacion;

import java.util.regex.Pattern;

public class DatosDeclaracionAdi extends ObjetoModelo implements InformacionValidable {

	private static final long serialVersionUID = -1202937495453440136L;
	/**
	 * Property names sent with change events; a listener must match these exact strings, including
	 * case, which need not equal the field names.
	 */
	private static final String C_TIPO_ID_INFORMANTE="tipoIdInformante";
	private static final String C_ID_INFORMANTE="IdInformante";
	private static final String C_RAZON_SOCIAL="razonSocial";
	private static final String C_ANIO="anio";
	private static final String C_TIPO_INFORMANTE="tipoInformante";
	/**
	 * Variables privadas para los datos de las declraciones 
	 * */

	/**
	 * año seleccionado
	 */
	private String anio, mes,descripcionAnio,descripcionMes,tipoIdentificacion,descripcionTipoIdentificacion;

	/**
	 * datos del informante
	 */
	private String idRazonSocial,razonSocial;
	
	 /***
     * Tipo del informante
     */
    private String tipoDeInformante;
   
    /***
     * descripcion del Informante
     */
    private String descripcionInfor;
	
	/**
	 * Does nothing, so every field starts null; the checks treat null like an empty string.
	 */
	@Override
	public void inicializar() {

	}

	//+++Getters y seters
	
	
	public String getTipoIdentificacion() {
		return tipoIdentificacion;
	}

	public void setTipoIdentificacion(String tipoIdentificacion) {
		// The old value is read before assignment so the event carries both the previous and the
		// new value.
		String oldValue = this.tipoIdentificacion;
		this.tipoIdentificacion=tipoIdentificacion;
		firePropertyChange(C_TIPO_ID_INFORMANTE, oldValue, this.tipoIdentificacion);
	}
	
    /***
     * GETTER
     * @return tipo de informante declarante seleccionado
     */
    public String getTipoDeInformante() {
    	return tipoDeInformante;
    }
    /**
     * SETTER
     * @param tipoDeInfor para asignar un tipo de informante
     */
    public void setTipoDeInformante(String tipoDeInfor) {
    	String oldValue=tipoDeInformante;
    	this.tipoDeInformante = tipoDeInfor;
    	firePropertyChange(C_TIPO_INFORMANTE, oldValue, tipoDeInformante);
    }
    /***
     * GETTER
     * @return descripcion del tipo de informante
     */
    public String getDescripcionInfor() {
        return descripcionInfor;
    }
    /**
     * SETTER
     * @param descripcionInfor para asignar una descripcion del tipo del informante
     */
    public void setDescripcionInfor(String descripcionInfor) {
        // Assigns without firing an event, so property listeners see no change to this
        // description.
        this.descripcionInfor = descripcionInfor;
    }
    
	@SuppressWarnings("serial")
	private final SoporteValidacionInformacion soporteValidacion=new SoporteValidacionInformacion() {
        @Override
        protected ResultadoValidacion validarInformacion() {
            ResultadoValidacion resultado = new ResultadoValidacion();
            if (StringUtil.isNullOrEmpty(getAnio())) return resultado.fallarValidacion("Debe especificar el año de declaración.");
            if (StringUtil.isNullOrEmpty(getTipoDeInformante())) return resultado.fallarValidacion("Debe especificar el tipo de Informante");
            //+++++++++++++++++validar TIPO DE IDENTIFCACION E IDENTIFICACION  
			    if(!validarIdentificacion(resultado).esEstadoExitoso()) {
				    	return resultado;
				    }
			    // Must stay after validarIdentificacion, which guarantees razonSocial is non-empty
			    // before the pattern is applied.
			    if(!validarRazonSocial(resultado).esEstadoExitoso()) {
				    	return resultado;
				    }
		    
            return resultado;
        }
    };
	//+++++validar tipo identificaciones y su numero
	private ResultadoValidacion validarIdentificacion(ResultadoValidacion resultado) {
	    // Order is type, then id, then the library check of the id against its type, then business
	    // name; the first failure ends the method.
	    if (StringUtil.isNullOrEmpty(getTipoIdentificacion())) return resultado.fallarValidacion("Debe especificar el tipo de Id. del informante.");
	    if (StringUtil.isNullOrEmpty(getIdRazonSocial())) return resultado.fallarValidacion("Debe ingresar el Id. del informante.");
	    // Passes the fixed arguments 3 and 13; if the call fails, resultado already holds its
	    // outcome and the business name is not checked.
	    if (!ValidacionIdentificacion.validarTodaIdentificacion(getTipoIdentificacion(), getIdRazonSocial(), resultado, 3, 13).esEstadoExitoso()) return resultado;
	    if (StringUtil.isNullOrEmpty(getRazonSocial())) return resultado.fallarValidacion("Debe ingresar la razón social del informante");
	    return resultado;	    
	}
	
	/**
	 * Example: "EMPRESA UNO SA" passes at 14 characters, while "Acme" fails both for lowercase
	 * letters and for having only 4 characters.
	 */
	private ResultadoValidacion validarRazonSocial(ResultadoValidacion resultado) {
	    
	    // The whole string must match, so only uppercase letters, digits and whitespace pass,
	    // between 5 and 500 characters. Lowercase or accented letters make it fail. This relies on
	    // validarIdentificacion having already rejected a null or empty razón social.
	    if (!Pattern.matches("[A-Z0-9\\s]{5,500}",getRazonSocial())) return resultado.fallarValidacion("La razón social no debe contener caracteres especiales y su longitud debe estar entre 5 y 500 caracteres");	    
	    // Reaching here means the pattern matched, so resultado is returned without a new failure.
	    return resultado;
	}
	
	/**
	 * @see  InformacionValidable#validar()
	 *
	 */
	@Override
	public ResultadoValidacion validar() {
        // The checks themselves live in the validarInformacion override of soporteValidacion.
        return soporteValidacion.validar();
    }	

	/**
	 * @see  InformacionValidable#setListenerValidacion(ListenerValidacionInformacion)
	 */
	@Override
	public void setListenerValidacion(
			ListenerValidacionInformacion listenerValidacion) {

		// The listener is stored on the shared support object, not on this class.
		soporteValidacion.setListenerValidacion(listenerValidacion);

	}

	public String getAnio() {
		return anio;
	}

	public void setAnio(String anio) {
		String oldValue = this.anio;
		this.anio = anio;
		// Year is required by validation, so listeners can react to this event to update its
		// state.
		firePropertyChange(C_ANIO, oldValue, this.anio);
	}

	public String getDescripcionAnio() {
		return descripcionAnio;
	}

	public void setDescripcionAnio(String descripcionAnio) {
		this.descripcionAnio = descripcionAnio;
	}

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		// Month has no event and no validation check; an empty month still passes.
		this.mes = mes;
	}

	public String getDescripcionMes() {
		return descripcionMes;
	}

	public void setDescripcionMes(String descripcionMes) {
		this.descripcionMes = descripcionMes;
	}

	public String getDescripcionTipoIdentificacion() {
		return descripcionTipoIdentificacion;
	}

	public void setDescripcionTipoIdentificacion(
			String descripcionTipoIdentificacion) {
		this.descripcionTipoIdentificacion = descripcionTipoIdentificacion;
	}

	public String getIdRazonSocial() {
		return idRazonSocial;
	}

	public void setIdRazonSocial(String idRazonSocial) {
		String oldValue=this.idRazonSocial;
		this.idRazonSocial = idRazonSocial;
		// Fired under the name "IdInformante" although the field is idRazonSocial.
		firePropertyChange(C_ID_INFORMANTE, oldValue, this.idRazonSocial);
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		String oldValue=this.razonSocial;
		this.razonSocial = razonSocial;
		firePropertyChange(C_RAZON_SOCIAL, oldValue, this.razonSocial);
	}

	/**
	 * @see  InformacionValidable#getSoporteValidacion()
	 *
	 */
	@Override
	public SoporteValidacionInformacion getSoporteValidacion() {
		// Returns the same instance validar uses, so callers share its listener and validation
		// state.
		return this.soporteValidacion;
	}
	



}
