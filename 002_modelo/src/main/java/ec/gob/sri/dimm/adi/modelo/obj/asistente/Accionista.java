package ec.gob.sri.dimm.adi.modelo.obj.asistente;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.accionista.valores.ModeloValoresAccionista;
import ec.gob.sri.dimm.adi.modelo.util.Constantes;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ValidacionIdentificacion;

import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <b> Implementacion del Objeto Modulo de Dividendos Anticipados. </b>
 * <p>[ SRI_DIMM ].</p>
 * <p>Nombre: Accionista.java.</p>
 * <p>Clase para realizar las transacciones de Dividendos Anticipados según el
 * Accionista.</p>
 */
public class Accionista extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo> implements InformacionEditable<Accionista>,Exportable,Importable{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8426933311037749760L;

	/** Nombre de la propiedad tipo de identificacion del participe. */
	public static final String C_TIPO_ID_PARTICIPE ="tipoIdentificacion";

   /** Nombre de la propiedad numero de identificacion del participe. */
   public static final String C_NUMERO_IDENTIFICACION_PARTICIPE = "numeroIdentificacion";

   /** Nombre de la propiedad tipo de persona con id. tributaria en el exterior. */
   public static final String C_TIPO_PERS_ID_TRIBUTARIA_EXTERIOR ="tipoPersonaIdTributariaExterior";

   /** Nombre de la propiedad porcentaje de participacion. */
   public static final String C_PORCENTAJE_PARTICIPACION = "porcentajeParticipacion";


   /**
    *  <b> retornaEl atributo para obtener el tipo de representante.</b>.
    *
    * @return El atributo tipo representante {@link Accionista #tipoDeRepresen}.
    */
   public String getTipoDeRepresen() {
       return tipoDeRepresen;
   }

   /**
    * <b> Setter para el Atributo tipo representante.</b>.
    *
    * @param tipoDeRepresen dato para asignar tipo {@link Accionista tipoDeRepresen}.
    */
   public void setTipoDeRepresen(String tipoDeRepresen) {
       String oldValue = this.tipoDeRepresen;
       this.tipoDeRepresen = tipoDeRepresen;
       firePropertyChange(C_TIPO_ID_PARTICIPE,oldValue,tipoDeRepresen);
   }

   /**
    * <b> Getter para el atributo describe el tipo de representante.</b>.
    *
    * @return El atributo describe el tipo de representante {@link Accionista #desTipoDeRepresen}.
    */
   public String getDesTipoDeRepresen() {
       return desTipoDeRepresen;
   }

   /**
    * <b> Setter para el Atributo describe el tipo de representante.</b>.
    *
    * @param desTipoDeRepresen dato para asignar tipo {@link Accionista #desTipoDeRepresen}.
    */
   public void setDesTipoDeRepresen(String desTipoDeRepresen) {
       this.desTipoDeRepresen = desTipoDeRepresen;
   }

   /**
    * <b> Getter para el atributo numero de id. del representante.</b>.
    *
    * @return El atributo numero de id. del representante {@link Accionista #nIdRepresentante}.
    */
   public String getNumeroIdRepresentante() {
       return nIdRepresentante;
   }

   /**
    * <b> Setter para el Atributo numero de id. del representante.</b>.
    *
    * @param numeroIdRep dato para asignar tipo {@link Accionista #nIdRepresentante}.
    */
   public void setNumeroIdRepresentante(String numeroIdRep) {
       String oldValue = nIdRepresentante;
       nIdRepresentante = numeroIdRep;
       firePropertyChange(C_NUMERO_IDENTIFICACION_PARTICIPE,oldValue,nIdRepresentante);
   }

   /**
    * <b> Getter para el atributo tipo de persona.</b>.
    *
    * @return El atributo tipo de persona de los {@link Accionista #tipoPersona}.
    */
   public String getTipoPersona() {
       return tipoPersona;
   }

   /**
    * <b> Setter para el Atributo tipo de persona.</b>.
    *
    * @param tipoPers dato para asignar tipo persona {@link Accionista #tipoPersona}.
    */
   public void setTipoPersona(String tipoPers) {
       String oldValue = tipoPersona;
       tipoPersona = tipoPers;
       firePropertyChange(C_TIPO_PERS_ID_TRIBUTARIA_EXTERIOR,oldValue,tipoPers);
   }

   /**
    * <b> Getter para el atributo describe tipo de persona.</b>.
    *
    * @return El atributo describe tipo de persona de esta {@link Accionista #desTipoPersona}.
    */
   public String getDesTipoPersona() {
       return desTipoPersona;
   }

   /**
    * <b> Setter para el Atributo describe tipo persona.</b>.
    *
    * @param desTipoPersona dato para asignar tipo persona {@link Accionista #desTipoPersona}.
    */
   public void setDesTipoPersona(String desTipoPersona) {
       this.desTipoPersona = desTipoPersona;
   }

   /**
    * <b> Getter para el atributo porcentaje de participacion.</b>.
    *
    * @return porcentaje de participacion {@link Accionista #porcentajePar}.
    */
   public String getPorcentajePar() {
       return porcentajePar;
   }

   /**
    * <b> Setter para el atributo porcentaje de participacion.</b>.
    *
    * @param porcentajeP atributo porcentaje de participacion {@link Accionista #porcentajePar}.
    */
   public void setPorcentajePar(String porcentajeP) {
       String oldValue = porcentajePar;
       // Non-empty values are normalised by Util.formatBigDecimal10. Null and "" are stored as
       // given, and validarTipoPersonaYPorcentaje later rejects them.
       porcentajePar = StringUtil.isNullOrEmpty(porcentajeP)? porcentajeP : Util.formatBigDecimal10(porcentajeP);
       firePropertyChange(C_PORCENTAJE_PARTICIPACION,oldValue,porcentajePar);
   }

   /**
    * <b> Obtiene si el propietario de la propiedad es una instancia {@link #modelMater}.</b>,
    *        {@link Accionista}.
    *
    * @return El atributo si el propietario de la propiedad es una instancia {@link #modelMater}.
    */
   public DividendoMaster getModelMater() {
        return modelMater;
   }

  /**
    * <b> Establece el atributo si el propietario de la propiedad es una instancia {@link #modelMater}.</b>,
    *        {@link Accionista}.
    *
    * @param modelMaster atributo que establece si el modulo modelMater .
    */
   public void setModelMater(DividendoMaster modelMaster) {
        this.modelMater = modelMaster;
   }

    /**
    * <b> Obtiene si el propietario de la propiedad es una instancia {@link #modeloAcionActual}.</b>,
    *        {@link Accionista}.
    *
    * @return El atributo si el propietario de la propiedad es una instancia {@link #modeloAcionActual}.
    */
   public Accionista getModeloAcionActual() {
        return modeloAcionActual;
   }

   /**
    * <b> Establece el atributo si el propietario de la propiedad es una instancia {@link #modeloAcionActual}.</b>,
    *        {@link Accionista}.
    *
    * @param acionActual atributo que establece si el modulo accionActual .
    */
   public void setModeloAcionActual(Accionista acionActual) {
        this.modeloAcionActual = acionActual;
   }

	/** atributo Detalle de sujetosRepetidos. */
	private boolean detSujetoRep = false;

	/** Modelo Master de participes {@link Accionista #modeloMaster}. */
	private Accionista modeloMaster;

    /** Modelo Master acionistas actual {@link Accionista #modeloAcionActual}. */
    private Accionista modeloAcionActual;

    /** Objeto Modelo de Dividendos Master {@link Accionista #modelMater}. */
    private DividendoMaster modelMater;

   /** tipo de representante del Accionartista {@link Accionista #tipoDeRepresen}. */
    private String tipoDeRepresen;

   /** describe el tipo de representante de los Accionartistas {@link Accionista #desTipoDeRepresen}. */
   private String desTipoDeRepresen;

   /** numero de id. del representante de los participes {@link Accionista #nIdRepresentante}. */
   private String nIdRepresentante;

   /** tipo de persona {@link Accionista #tipoPersona}. */
   private String tipoPersona;

   /** describe el tipo de persona {@link Accionista #desTipoPersona}. */
   private String desTipoPersona;

   /**porcentaje de participación de los casos donde se exige el dividendo anticipado {@link Accionista #porcentajePar}. */
   private String porcentajePar;

	/**
    * <b> Metodo para validar los datos del accionista.</b>
    */
   @Override
   protected ResultadoValidacion validarObjeto() {
       ResultadoValidacion resultado = new ResultadoValidacion();

       // Checks run in order, and the first failure returns. Later problems are reported only
       // after earlier ones are corrected.
       if(StringUtil.isNullOrEmpty(getTipoDeRepresen())){
            return resultado.fallarValidacion("Debe ingresar el tipo de id. del accionista.");
       }

   	   if (StringUtil.isNullOrEmpty(getNumeroIdRepresentante())) {
           return resultado.fallarValidacion("Debe ingresar el número de id. del accionista.");
       }

   	   // Runs only once both type and number are present.
   	   if (!ValidacionIdentificacion.validarTodaIdentificacion(getTipoDeRepresen(),getNumeroIdRepresentante(),resultado,3,13).esEstadoExitoso()) {
           return resultado;
       }

       // validarTipoPersonaYPorcentaje records its outcome on the same resultado, which is
       // checked here.
       if (!validarTipoPersonaYPorcentaje(resultado).esEstadoExitoso()) {
           return resultado;
       }

	   // Runs only after every field check has passed. modelMater must be set by then, or this
	   // throws NullPointerException. A total over 100 only adds a warning, and the object still
	   // passes.
	   if (modelMater.obtenerSumaPor(getPorcentajePar(),"0")>100D) {
		   return resultado.pasarValidacionAdvertencia("Los porcentajes deben de sumar el valor del porcentaje accionario, caso contrario " +
			"los porcentajes de participación deben sumar el 100.00%.");
	   }
       return resultado.pasarValidacion();
   }

   /**
    * <b> Metodo VALIDAR TIPO PERSONA Y PORCENTAJE</b>
    *
    * @param resultado
    * @return
    */
   private ResultadoValidacion validarTipoPersonaYPorcentaje (ResultadoValidacion resultado){

           // Only type "E" also requires the person type. For other types it may stay empty.
           if (getTipoDeRepresen() != null && "E".equals(getTipoDeRepresen())&&
                   StringUtil.isNullOrEmpty(getTipoPersona())) {
                   return resultado.fallarValidacion("Debe ingresar el tipo de persona con el Id. tributaria en el exterior.");
           }

           if (StringUtil.isNullOrEmpty(getPorcentajePar())) {
                   return resultado.fallarValidacion("Debe ingresar el porcentaje de participación.");
           }

           // Accepts 1 to 3 integer digits and optionally a dot followed by 1 to 10 decimals. For
           // example, "100.5" and "7" pass, while "1000", ".5", "5." and "5,5" fail. Signs are
           // rejected, so negatives never reach validarPorcentaje.
           if (!Pattern.matches("^[0-9]{1,3}+(\\.[0-9]{1,10})?$", getPorcentajePar())) {
                   return resultado.fallarValidacion("Debe ingresar el porcentaje con formato de hasta 3 enteros" +
                           " y hasta 10 decimales.");
           }

           // The range check runs after the pattern check, so Util.getBigDecimal always receives a
           // well-formed number.
           if (!validarPorcentaje(resultado).esEstadoExitoso()) {
                   return resultado;
           }
       return resultado ;

   }

   /**
    * <b> Metodo CREAR COPIA EDICION.</b>.
    *
    * @return dato que devuelve el modulo {@link Accionista}
    */
   @Override
   public Accionista crearCopiaEdicion() {
        // Copies only the six editable fields. Master references and the repeated-subject flag
        // stay unset on the copy. The setters normalise the percentage again and fire events on
        // the copy.
        Accionista copia = new Accionista();
        copia.setTipoDeRepresen(tipoDeRepresen);
        copia.setDesTipoDeRepresen(desTipoDeRepresen);
        copia.setNumeroIdRepresentante(nIdRepresentante);
        copia.setTipoPersona(tipoPersona);
        copia.setDesTipoPersona(desTipoPersona);
        copia.setPorcentajePar(porcentajePar);
      return copia;
   }


   /**
    * <b> Metodo ACTUALIZAR INFORMACION.</b>.
    *
    * @param copiaEdicion los valores ingresados.
    */
   @Override
   public void actualizarInformacion(Accionista copiaEdicion) {

       // Written back through the setters, so each change fires its property event. The two
       // description setters fire none.
       this.setTipoDeRepresen(copiaEdicion.getTipoDeRepresen());
       this.setDesTipoDeRepresen(copiaEdicion.getDesTipoDeRepresen());
       this.setNumeroIdRepresentante(copiaEdicion.getNumeroIdRepresentante());
       this.setTipoPersona(copiaEdicion.getTipoPersona());
       this.setDesTipoPersona(copiaEdicion.getDesTipoPersona());
       this.setPorcentajePar(copiaEdicion.getPorcentajePar());

   }

   /**
    * <b> Getter atributo detalle sujetos repetidos.</b>.
    *
    * @return el detalle de sujetos repetidos.
    */
   public boolean isDetalleSujetoRepetido() {
       return detSujetoRep;
   }

    /**
    * <b> Setter para el atributo detalle sujeto repetido.</b>.
    *
    * @param detalleSujR El detalleSujR a establecer.
    */
   public void setDetalleSujetoRepetido(boolean detalleSujR) {
       this.detSujetoRep = detalleSujR;
   }

   /**
    * <b> Generador DE ARBOL PARTICIPES .</b>.
    *
    * @param documento
    * @param elemento
    * @return the node
    */
   @Override
	public Element exportar(Document documento, Element elemento) {
	     // The tipoPersona and porcentaje tags use the property constants, but importar looks them
	     // up by literal. Renaming either constant changes the exported tag and breaks re-import.
	     Element detAccionistas = documento.createElement("participe");

	    /** tipoIdentificacionP. */
        Element emDetCom = documento.createElement("tipoIdentificacionP");
        emDetCom.setTextContent(getTipoDeRepresen());
        detAccionistas.appendChild(emDetCom);

        /** numeroIdentificacionP. */
        emDetCom = documento.createElement("numeroIdentificacionP");
        emDetCom.setTextContent(getNumeroIdRepresentante());
        detAccionistas.appendChild(emDetCom);

        /** tipoPersonaIdTributariaExterior. */
        emDetCom = documento.createElement(C_TIPO_PERS_ID_TRIBUTARIA_EXTERIOR);
        emDetCom.setTextContent(getTipoPersona());
        detAccionistas.appendChild(emDetCom);

        /** porcentajeParticipacion. */
        emDetCom = documento.createElement(C_PORCENTAJE_PARTICIPACION);
        emDetCom.setTextContent(getPorcentajePar());
        detAccionistas.appendChild(emDetCom);
        return detAccionistas;
    }

    /**
     * <b>importa las datos del docuemento xml.</b>.
     *
     * @param elemento
     * @param mapaData
     * @return Objeto con los datos importados.
     */
    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
    	 NodeList valorList = elemento.getElementsByTagName("tipoIdentificacionP");
         Element eValor = (Element) valorList.item(0);
         // The tipoIdentificacionP, numeroIdentificacionP and porcentajeParticipacion tags are
         // required. A missing tag throws NullPointerException and stops the import.
         setTipoDeRepresen(eValor.getTextContent().trim());
         ModeloValoresAccionista modeloValores = new ModeloValoresAccionista();
         modeloValores.cargarTiposIdRepresentante();
         // A failed description lookup is caught so that import continues.
         try {
        setDesTipoDeRepresen(modeloValores.obtenerTipoRepresentante(getTipoDeRepresen()).toString());
         } catch (Exception e) { e.getMessage();
         setTipoPersona("");
         }
         valorList = elemento.getElementsByTagName("numeroIdentificacionP");
         eValor = (Element) valorList.item(0);
         setNumeroIdRepresentante(eValor.getTextContent().trim());

         // A missing tag or an unmatched code makes this block throw, and tipoPersona ends up ""
         // instead of the import failing.
         try {
         valorList = elemento.getElementsByTagName("tipoPersonaIdTributariaExterior");
         eValor = (Element) valorList.item(0);
         setTipoPersona(eValor.getTextContent().trim());
         // The person-type catalog is loaded with "E", the same type code that
         // validarTipoPersonaYPorcentaje uses to require this field.
         modeloValores.cargaTipoPersona("E");
         setDesTipoPersona(modeloValores.obtenerTipoPersona(getTipoPersona()).toString());
         } catch (Exception e) { e.getMessage();
                 setTipoPersona("");
         }
         valorList = elemento.getElementsByTagName("porcentajeParticipacion");
         eValor = (Element) valorList.item(0);
         // Goes through the setter, so an imported percentage is normalised the same way as one
         // typed in.
         setPorcentajePar(eValor.getTextContent().trim());
         return this;
    }

	/** @param modeloMaster the modeloMaster to set */
	public void setModeloMaster(Accionista modeloMaster) {
		this.modeloMaster = modeloMaster;
	}

	/** @return the detSujetoRep */
	public boolean isDetSujetoRep() {
		return detSujetoRep;
	}

	/** @param detSujetoRep the detSujetoRep to set */
	public void setDetSujetoRep(boolean detSujetoRep) {
		this.detSujetoRep = detSujetoRep;
	}

	/** @return the modeloMaster */
	public Accionista getModeloMaster() {
		return modeloMaster;
	}

	/**
	 * <b> Metodo VALIDAR PORCENTAJE.</b>.
	 *
	 * @param resultado
	 * @return
	 */
	private ResultadoValidacion validarPorcentaje(ResultadoValidacion resultado) {
			// BigDecimal.compareTo returns -1, 0 or 1, so only values above Constantes.CIEN fail.
			// compareTo ignores scale, so trailing zeros do not change the result.
			if (Util.getBigDecimal(getPorcentajePar()).compareTo(Constantes.CIEN) == 1) {
					return resultado.fallarValidacion("El porcentaje no puede ser mayor a 100");
			}
			// Equality through compareTo ignores scale, so "0" and "0.00" are treated the same
			// against CERO_DIEZ.
			if (Util.getBigDecimal(getPorcentajePar()).compareTo(Constantes.CERO_DIEZ) == 0) {
					return resultado.fallarValidacion("El porcentaje debe ser mayor a 0.0000000000");
			}
			return resultado;
	}

   /**
    * {@inheritDoc}
    */
   @Override
   public int hashCode(){
        // Hashes the same three fields that equals compares. Percentage and descriptions are
        // excluded, so rows with the same identifiers are treated as equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + (tipoDeRepresen == null ? 0 : tipoDeRepresen.hashCode());
        result = prime * result + (nIdRepresentante == null ? 0 : nIdRepresentante.hashCode());
        result = prime * result + (tipoPersona == null ? 0 : tipoPersona.hashCode());
        return result;
   }
   /**
    * {@inheritDoc}
    * @return
    */
   @Override
   public boolean equals(Object obj) {
       if (this == obj)
          return true;
       if (obj == null)
           return false;
       // Requires the exact same class, so a subclass instance is never equal.
       if (getClass() != obj.getClass())
           return false;
       Accionista other = (Accionista) obj;
       if (tipoDeRepresen == null) {
           if (other.tipoDeRepresen != null)
              return false;
       } else if (!tipoDeRepresen.equals(other.tipoDeRepresen))
          return false;
       // The remaining two fields, nIdRepresentante and tipoPersona, are compared in
       // equalsNumeroIdYTipoPersona.
       return equalsNumeroIdYTipoPersona(obj, other);
   }

   /**
    * <b> EQUALS NUMERO ID Y TIPO PERSONA.</b>.
    *
    * @param obj
    * @param other
    * @return
    */
   public boolean equalsNumeroIdYTipoPersona(Object obj,Accionista other) {
       // Does not return early. Every check runs, and any mismatch yields false. other must be
       // non-null.
       boolean valida = true;
       if (nIdRepresentante == null) {
           if (other.nIdRepresentante != null)
              valida = false;
       } else if (!nIdRepresentante.equals(other.nIdRepresentante))
           valida = false;
       if (tipoPersona == null) {
           if (other.tipoPersona != null)
              valida = false;
       } else if (!tipoPersona.equals(other.tipoPersona))
              valida = false;
       return valida;
   }

}
