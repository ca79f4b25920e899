/*
 * Holds only compile-time String constants, grouped into seven public inner classes, and has no
 * behaviour or shared state. Callers read them by qualified name, such as
 * Etiquetas.Cabecera.I_ANIO. Each is a static final String set from a literal, so the compiler
 * copies the value into every class that reads it, and a changed value takes effect there only
 * after that class is recompiled. Several constant names repeat across the groups while their
 * values carry different DD, DP, DA or PE endings, so the enclosing class decides which string a
 * caller gets. The inner classes are not static, so creating one would also need an enclosing
 * Etiquetas instance.
 */
package ec.gob.sri.dimm.adi.modelo.util;

public class Etiquetas {

	/**
	 * The constructor is protected and empty. All members are static, so no instance is needed to
	 * read any constant.
	 */
	protected Etiquetas() {
	}

	/**
	 * The Class Cabecera.
	 */
	public class Cabecera {

	    /**
	     * I_DUB and G_DUB differ only in letter case ('adi' versus 'ADI'), so String.equals treats
	     * them as two different values.
	     */
	    public static final String I_DUB = "adi";

	    public static final String G_DUB = "ADI";
	    
	    /**
	     * Casing is part of each value: 'TipoIdInformante', 'IdInformante', 'Anio' and 'Mes' start
	     * with a capital, while 'razonSocial' and the rest of this group do not. Any change of
	     * case makes a different string for a case-sensitive comparison.
	     */
	    public static final String I_TIPO_ID_INFORMANTE = "TipoIdInformante";	    
	    
	    public static final String I_ID_INFORMANTE = "IdInformante";
	    
	    public static final String I_RAZON_SOCIAL = "razonSocial";
	    
	    public static final String I_ANIO = "Anio";
	    
	    public static final String I_MES = "Mes";
	    
	    public static final String I_CODIGO_OPERATIVO = "codigoOperativo";
	    
	    public static final String I_TIPO_INFORMANTE = "tipoInformante";
	    
	    public static final String I_TIPO_SOCIEDAD = "tipoSociedad";

	    public static final String I_PORCENTAJE_ACCION_NO_COTIZA_BOLSA = "porcentajeAccionNoCotizaBolsa";


		protected Cabecera() {
		}
	}
	
	/**
	 * The Class DatosParticipe.
	 */
	public class DatosParticipe {

		/**
		 * G_DETALLE_PARTICIPES yields 'detParticipes', while I_PARTICIPES below yields the
		 * singular 'participe', so a plural in a constant name does not carry into its value.
		 */
		public static final String G_DETALLE_PARTICIPES = "detParticipes";
		
		/** The Constant PARTICIPES. */
		public static final String I_PARTICIPES = "participe";		

		/** The Constant TIPO_IDENTIFICACION. */
		public static final String I_TIPO_ID_PARTICIPE = "tipoIdentificacionP";

		/** The Constant NUMERO_IDENTIFICACION. */
		public static final String I_NUMERO_IDENTIFICACION_PARTICIPE = "numeroIdentificacionP";

		/** The Constant TIPO_PERS_ID_TRIBUTARIA_EXTERIOR. */
		public static final String I_TIPO_PERS_ID_TRIBUTARIA_EXTERIOR = "tipoPersonaIdTributariaExterior";

		/** The Constant PORCENTAJE_PARTICIPACION. */
		public static final String I_PORCENTAJE_PARTICIPACION = "porcentajeParticipacion";


		protected DatosParticipe() {
		}
	}
	
	/**
	 * The Class InformacionUtilidad.
	 */
	public class InformacionUtilidad {
			    
	    /**
	     * This group has a single G_ value and no ending on its items, and none of its item values
	     * recur in another group.
	     */
	    public static final String G_INFORMACION_UTILIDAD = "informacionUtilidad";

	    public static final String I_UTILIDAD_EJER_PERIODO_INFOR = "utilidadEjercicioInformado";
	    
	    public static final String I_UTILIDAD_DISTRIB_DISTINTA_REINV = "utilidadDistribuidaDistintaReinv";
	    
	    public static final String I_UTILIDAD_REINVERTIDA_CON_REDUCCION = "utilidadReinvertidaConDerechoReduccion";
	    
	    public static final String I_UTILIDAD_REINVERTIDA_SIN_REDUCCION = "utilidadReinvertidaSinDerechoReduccion";
	    
	    public static final String I_UTILIDADES_PAGADAS_ANTICIPADO = "utilidadPagadaAnticipado";
	    
	    public static final String I_UTILIDAD_NO_DISTRIB_EJER_INFOR = "utilidadNoDistribuidaEjerInfor";	    
	    
	    public static final String I_UTILIDAD_NO_DISTRIB_EJER_ANT_PERIODO = "utilidadNoDistribEjerAntPeriodoInfor";

	    public static final String I_UTILIDAD_DISTRIB_EJER_ANTERIORES = "utilidadDistribEjerciciosAnteriores";


		protected InformacionUtilidad() {
		}
	}
	
	/**
	 * The Class DividentosDistribuidos.
	 */
	public class DividentosDistribuidos {
		
		/**
		 * Two G_ values open this group, 'detDividendosDistribuidos' and 'dividendosDistribuidos'.
		 * The shorter I_DET_ and I_DATOS_ values further down ('detDivDist', 'datosDivDist') are
		 * separate strings, so G_DET_DIVIDENDOS_DISTRIBUIDOS and I_DET_DIVIDENDOS_DISTRIBUIDOS are
		 * not interchangeable.
		 */
		public static final String G_DET_DIVIDENDOS_DISTRIBUIDOS = "detDividendosDistribuidos";
		
		public static final String G_DIVIDENDOS_DISTRIBUIDOS = "dividendosDistribuidos";			    
		
		/**
		 * The DD ending here and on the beneficiary, residence and regime values matches the DP
		 * and DA endings in the loan and advance groups. As a result, I_TIPO_BENEFICIARIO and
		 * I_PAIS_RESIDENCIA give three different strings, and I_REGIMEN_FISCAL_PREFERENTE gives
		 * four with the PE group, depending on the class named.
		 */
		public static final String I_SECUENCIALDD = "secuencialDD";

	    public static final String I_TIPO_ID_PERCEPTOR = "tipoIdPerceptor";
	    
	    public static final String I_NUMERO_ID_PERCEPTOR = "numeroIdPerceptor";
	    
	    public static final String I_TIPO_BENEFICIARIO = "tipoBeneficiarioDD";
	    
	    public static final String I_PAIS_RESIDENCIA = "paisResidenciaDD";
	    
	    public static final String I_REGIMEN_FISCAL_PREFERENTE = "regimenFiscalPreferenteDD";
	    
	    /**
	     * Here the constant is spelled I_TIP_ID_BENEFICIARIO_EFECTIVO, while
	     * DividendosPrestamosAccionistas and DividendosAnticipados use
	     * I_TIPO_ID_BENEFICIARIO_EFECTIVO. Code written against one group therefore does not
	     * compile against another just by swapping the class name. These two values also carry no
	     * DD ending.
	     */
	    public static final String I_TIP_ID_BENEFICIARIO_EFECTIVO = "tipoIdBeneficiarioEfectivo";
	    
	    public static final String I_NUM_ID_BENEFICIARIO_EFECTIVO = "numeroIdBeneficiarioEfectivo";

		public static final String I_DET_DIVIDENDOS_DISTRIBUIDOS = "detDivDist";	    	    

		public static final String I_DATOS_DIVIDENDOS_DISTRIBUIDOS = "datosDivDist";

		/**
		 * The det/datos pairing repeats for the payment method: 'detFormaPago' and
		 * 'datosFormaPago' are distinct from the item value I_FORMA_PAGO, 'formaPago'.
		 */
		public static final String I_DET_FORMA_PAGO = "detFormaPago";
		
		public static final String I_DATOS_FORMA_PAGO = "datosFormaPago";

	    public static final String I_ANIO_GENERA_UTILIDAD_ATRIBUIBLE = "anioGeneraUtilidadAtribuibles";	    

	    public static final String I_TIPO_DIVIDENDO_DISTRIBUIDO = "tipoDividendoDistribuido";	    

	    public static final String I_FECHA_REGISTRO_CONTABLE = "fechaRegistroContable";
	    
	    public static final String I_FECHA_PAGO = "fechaPago";

	    public static final String I_MONTO_DIVIDENDO_DISTRIBUIDO = "montoDividendoDistribuido";
	    
	    public static final String I_TARIFA_UTILIDADES_DIVIDENDO = "tarifaUtilidadesDividendo";

	    public static final String I_DIVIDENDOS_DISTRIBUIDOS_SOCIEDAD = "dividendoDistribuidoSociedad";
	    
	    public static final String I_TIPO_ID_PRIMERA_SOCIEDAD = "tipoIdPrimeraSociedad";
	    
	    public static final String I_NUMERO_IDE_PRIMERA_SOCIEDAD = "numeroIdPrimeraSociedad";
	    
	    public static final String I_IMPUESTO_PAGADO_PRIM_SOCIEDAD = "impuestoPagadoPrimeraSociedad";
	    
	    public static final String I_IMPUESTO_PAGODO_SOCIEDAD_ATRIBUIBLE = "impuestoPagadoSociedadAtribuible";
	    
	    public static final String I_INGRESO_GABADO_DIVIDENDOS = "ingresoGravadoDividendos";
	    
	    /**
	     * 'PorcentajeRetencion' and 'MontoRetencion' below begin with a capital, unlike the other
	     * values in this class.
	     */
	    public static final String I_PORCENTAJE_RETENCION = "PorcentajeRetencion";

	    public static final String I_VALOR_INFORMADO_ACCIONISTA = "valorInformadoAccionista";
	    
	    public static final String I_MONTO_RETENCION = "MontoRetencion";
	    
	    public static final String I_PAGADO = "pagado";
	    
	    public static final String I_FORMA_PAGO = "formaPago";

	    public static final String I_MID_PAGA_DIVIDENDO = "midPagaDividendo";

	    public static final String I_VALOR_DIVIDENDO_PAGADO = "valorDividendoPagado";

	    public static final String I_VALOR_DIVIDENDO_TRANSF_EXTERIOR = "valorDividendoTransferExterior";

	    public static final String I_ISD_PAGADO = "isdPagado";

	    public static final String I_FECHA_TRANSFERENCIA = "fechaTransferencia";

	    public static final String I_NUM_CUENTA_ACERDITADA = "numeroCuentaAcreditada";

	    public static final String I_BANCO_EXTERIOR = "bancoExterior";

	    public static final String I_CODIGO_ABA = "codigoAba";

	    public static final String I_CODIGO_BIC = "codigoBic";
	    

		protected DividentosDistribuidos() {
		}
		
	}
	
	/**
	 * The Class DividendosPrestamosAccionistas.
	 */
	public class DividendosPrestamosAccionistas {
		
		/**
		 * G_DET_PRESTAMOS_ACCIONISTAS is 'detDivPrestAccionistas', while
		 * G_DET_DIVIDENDOS_PRESTAMOS_ACCIONISTAS further down is 'detPrestAccionistas'. The longer
		 * constant name gives the shorter string, so choose between them by value.
		 */
		public static final String G_DET_PRESTAMOS_ACCIONISTAS = "detDivPrestAccionistas";
		
		public static final String G_DIVIDENDOS_PRESTAMOS_ACCIONISTAS = "prestAccionistas";

		public static final String I_REALIZO_PRESTAMOS_ACCIONISTAS = "realizoPrestamosAccionistas";
		
		public static final String I_SECUENCIALDP = "secuencialDP";

		public static final String I_TIPO_ID_ACCIONISTA_RECIBE_PRESTAMO = "tipoIdentificacionDP";
		
		public static final String I_NUM_ID_ACCIONISTA_RECIBE_PRESTAMO = "numeroIdentificacionDP";
		
		public static final String I_TIPO_BENEFICIARIO = "tipoBeneficiarioDP";
		
		public static final String I_PAIS_RESIDENCIA = "paisResidenciaDP";
		
		public static final String I_REGIMEN_FISCAL_PREFERENTE = "regimenFiscalPreferenteDP";
		
		public static final String I_TIPO_ID_BENEFICIARIO_EFECTIVO = "tipoIdentificacionBeneficiarioEfectivoDP";
		
		public static final String I_NUM_ID_BENEFICIARIO_EFECTIVO = "numeroIdentificacionBeneficiarioEfectivoDP";
                
                /**
                 * Together with G_DATOS_PRESTAMOS_ACCIONISTAS ('datosPrestAccionista'), this forms
                 * the det/datos pair of this group. These two use the G_ prefix, where
                 * DividentosDistribuidos, DividendosAnticipados and
                 * BeneficiariosPercibidosExterior name their pairs I_DET_ and I_DATOS_.
                 */
                public static final String G_DET_DIVIDENDOS_PRESTAMOS_ACCIONISTAS = "detPrestAccionistas";
                
                public static final String G_DATOS_PRESTAMOS_ACCIONISTAS = "datosPrestAccionista";
		
		public static final String I_FECHA_PRESTAMO = "fechaPrestamo";
		
		public static final String I_MONTO_PRESTAMO = "montoPrestamo";
		
		public static final String I_TASA_INTERES = "tasasInteres";

		public static final String I_PLAZO_MESES = "plazoMeses";
		
		/**
		 * In DividendosAnticipados the matching constant is named
		 * I_TARIFA_RETENCION_DIVIDENDOS_ANTICIPADOS. Both values share the stem
		 * 'tarifaRetencionDividendosAnticipados' and differ only in the DP or DA ending.
		 */
		public static final String I_TARIFA_RETENCION = "tarifaRetencionDividendosAnticipadosDP";
		
		public static final String I_VALOR_RETENCION_CT = "valorRetencionCtDP";
		
		public static final String I_BASE_IMPONIBLE_RETENCION_ACCIONISTA = "baseImponibleRetencionAccionistaDP";

		/**
		 * Of this class's retention values, only this one has no DP ending. Its counterpart in
		 * DividendosAnticipados is 'porcentajeRetencionAccionistaDA'.
		 */
		public static final String I_PORCENTAJE_RETENCION_ACCIONISTA = "porcentajeRetencionAccionista";
		
		public static final String I_VALOR_RETENCION_ACCIONISTA = "valorRetencionAccionistaDP";		

		protected DividendosPrestamosAccionistas() {
		}
		
	}
	/**
	 * The Class DividendosAnticipados.
	 */
	public class DividendosAnticipados {
		
		/**
		 * This group has the same shape as DividentosDistribuidos: two G_ values, a sequence value
		 * ('secuencialDA'), identification, beneficiary, residence and regime values ending in DA,
		 * then an I_DET_/I_DATOS_ pair ('detDivAnti', 'datosDivAnti').
		 */
		public static final String G_DET_DIVIDENDOS_ANTICIPADOS = "detDividendosAnticipados";
		
		public static final String G_DIVIDENDOS_ANTICIPADOS = "dividendosAnticipados";
		
		public static final String I_SECUENCIALDA = "secuencialDA";

	    public static final String I_TIPO_ID_ACCIONISTA_RECIBE_DIVID = "tipoIdentificacionDA";

		public static final String I_NUMERO_ID_ACCIONISTA_RECIBE_DIVID = "numeroIdentificacionDA";

	    public static final String I_TIPO_BENEFICIARIO = "tipoBeneficiarioDA";

	    public static final String I_PAIS_RESIDENCIA = "paisResidenciaDA";

	    public static final String I_REGIMEN_FISCAL_PREFERENTE = "regimenFiscalPreferenteDA";

	    public static final String I_TIPO_ID_BENEFICIARIO_EFECTIVO = "tipoIdentificacionBeneficiarioEfectivoDA";

		public static final String I_NUM_ID_BENEFICIARIO_EFECTIVO = "numeroIdentificacionBeneficiarioEfectivoDA";

		public static final String I_DET_DIVIDENDOS_ANTICIPADOS = "detDivAnti";
		
		public static final String I_DATOS_DIVIDENDOS_ANTICIPADOS = "datosDivAnti";		

	    public static final String I_FECHA_REPARTICION_DIVIDENDO = "fechaReparticionDividendoAnticipado";

	    public static final String I_MONTO_DIVIDENDO_ANTICIPADO = "montoDividendoAnticipado";

	    public static final String I_TARIFA_RETENCION_DIVIDENDOS_ANTICIPADOS = "tarifaRetencionDividendosAnticipadosDA";

	    /**
	     * I_VALOR_RETENCION_CT, I_BASE_IMPONIBLE_RETENCION_ACCIONISTA and
	     * I_VALOR_RETENCION_ACCIONISTA share their names with constants in
	     * DividendosPrestamosAccionistas. Only the DA or DP ending of the value tells them apart.
	     */
	    public static final String I_VALOR_RETENCION_CT = "valorRetencionCtDA";

	    public static final String I_BASE_IMPONIBLE_RETENCION_ACCIONISTA = "baseImponibleRetencionAccionistaDA";

	    public static final String I_PORCENTAJE_RETENCION_ACCIONISTA = "porcentajeRetencionAccionistaDA";

	    public static final String I_VALOR_RETENCION_ACCIONISTA = "valorRetencionAccionistaDA";		

		protected DividendosAnticipados() {
		}
		
	}
	
	/**
	 * The Class BeneficiariosPercibidosExterior.
	 */
	public class BeneficiariosPercibidosExterior {
		
		/**
		 * The G_ values ('detDividendosExterior', 'beneficiariosDivExterior') and the later
		 * I_DET_/I_DATOS_ pair ('detDivExterior', 'datosDivExterior') are distinct strings. Only
		 * the identification, company name, residence and regime values in this group end in PE.
		 */
		public static final String G_DET_BENEFICIARIOS_PERCIBIDOS_EXTERIOR = "detDividendosExterior";
		
		public static final String G_BENEFICIARIOS_PERCIBIDOS_EXTERIOR = "beneficiariosDivExterior";		
		
	    public static final String I_TIPO_ID_SOCIEDAD = "tipoIdentificacionPE";

	    public static final String I_NUMERO_ID_SOCIEDAD = "numeroIdentificacionPE";
	    
	    public static final String I_RAZON_SOCIAL_PE = "razonSocialPE";
	    
	    public static final String I_PAIS_RESIDENCIA_SOCIEDAD = "paisResidenciaPE";
	    
	    public static final String I_REGIMEN_FISCAL_PREFERENTE = "regimenFiscalPreferentePE";

	    public static final String I_UTILIDAD_GRAVADA_PAIS_RESIDENCIA = "utilidadGravadaPaisResidencia";

	    public static final String I_IMPUESTO_PAGADO_PAIS_RESIDENCIA = "impuestoPagadoPaisResidencia";

	    public static final String I_TARIFA_IMP_RENTA_PAIS_RESIDENCIA = "tarifaImpuestoRentaPaisResidencia";
	    
            public static final String I_DET_BENEFICIARIOS_PERCIBIDOS_EXTERIOR = "detDivExterior";
            
            public static final String I_DATOS_BENEFICIARIOS_PERCIBIDOS_EXTERIOR = "datosDivExterior";

	    public static final String I_NUM_ID_SOCIEDAD_EC_RELACIONADA = "numeroIdSociedadEcuatorianaRelacionada";

	    public static final String I_TIENE_RELACION_SOCIEDAD_ECUATORIANA = "tieneRelacionSociedadEcuatoriana";

	    /**
	     * These two participation values are distinct from DatosParticipe's
	     * 'porcentajeParticipacion', so a lookup by one never matches the others.
	     */
	    public static final String I_PORCENTAJE_PARTICIPACION_SOCIEDAD_EXTERIOR = "porcentajeParticipacionSociedadExterior";

	    public static final String I_PORCENTAJE_PARTICIPACION_PN_EXTERIOR = "porcentajeParticipacionPersonaNaturalExterior";

	    public static final String I_VALOR_DIVIDENDO_DISTRIBUIDO = "valorDividendoDistribuido";

	    public static final String I_TARIFA_RETENCION_APLICADA = "tarifaRetencionAplicadaDividendo";

	    public static final String I_MONTO_IMP_RETENIDO_EXTERIOR = "montoImpuestoRetenidoExterior";	
	    
	    public static final String I_DECLARADO_INGRESO_EXENTO_IMP_RENTA = "declaradoIngresoExentoImpuestoRenta";


		protected BeneficiariosPercibidosExterior() {
		}
		
	}
		
}
