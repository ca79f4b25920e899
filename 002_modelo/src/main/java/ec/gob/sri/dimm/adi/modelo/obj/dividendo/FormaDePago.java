/*
 * Holds how one dividend detail was paid as strings: payment code and its description, payment and
 * transfer dates, the amount paid locally, the amount sent abroad, the tax paid, and foreign bank
 * data. It moves these values to and from XML and checks them during validation. Setters fire
 * property change events, and the three amount setters normalize their input through
 * Util.formatBigDecimal; importar assigns fields directly and does neither. validarObjeto reads
 * the accounting date through the attached ContenedorDetalle and the declared year through the
 * DividendoMaster, so setDetalleActualCon and setModeloMaster must be called before validating.
 * exportar writes every field except the description, which importar looks up again from a
 * catalog.
 */
package ec.gob.sri.dimm.adi.modelo.obj.dividendo;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDistribucion;
import ec.gob.sri.dimm.adi.modelo.util.Constantes;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Datos de la forma de pago de un detalle de dividendo, validables e
 * intercambiables en XML.
 */
public class FormaDePago extends ObjetoModeloSucesorValidableAnotado<DetalleDividendoP1> implements InformacionEditable<FormaDePago>, Exportable, Importable{

	private static final long serialVersionUID = -3745730307722378182L;
	/**
	 * Property names for change events; of these, only C_FORMA_PAGO is also used as an XML tag,
	 * while the other tags in importar and exportar are written as literals.
	 */
	private static final String C_FORMA_PAGO="formaPago";
	private static final String C_DES_FORMA_PAGO="desForPag";
	private static final String C_FECHA_PAGO="fechaPago";
	private static final String C_VALOR_DIV_PAG="valorDivPag";
	private static final String C_VALOR_DIV_EXT="valorDivExt";
	private static final String C_ISD_PAGADO="iSDPagado";
	private static final String C_FECHA_TRA="fecTrans";
	private static final String C_NO_CUENTA_ACRED="noCuenAcred";
	private static final String C_BANC_EXTERIOR="banExterior";
	private static final String C_CODIGO_ABA="codigoABA";
	private static final String C_CODIGO_BIC="codigoBIC";
	private String formaPago;
	private String desForPag;
	/**
	 * Dates are kept as text and are turned into Date values through Util.ParseFecha only when
	 * they are compared or formatted.
	 */
	private String fechaPago;
	/**
	 * Amounts start as "0.00", which validarObjeto reads as nothing sent abroad or no tax paid.
	 */
	private String valorDivPag="0.00";
	private String valorDivExt="0.00";
	private String iSDPagado="0.00";
	private String fecTrans;
	private String noCuenAcred;
	private String banExterior;
	private String codigoABA;
	private String codigoBIC;
	/**
	 * Filled by validarObjeto from the second part of the attached detail and read later by
	 * toString; null until validation has run.
	 */
	private Date fechaContable;
	/**
	 * Must be set before validarObjeto, which dereferences it and its second part with no null
	 * check.
	 */
	private ContenedorDetalle detalleActualCon;
	/**
	 * Source of the declared year that validarFechaPago compares against.
	 */
	private DividendoMaster modeloMaster;

	public String getFechaPago() {
		return fechaPago;
	}

	/**
	 * Stored as given with no parsing; a malformed value only surfaces when validation converts
	 * it.
	 */
	public void setFechaPago(String fechaPag) {
		String oldValue = this.fechaPago;
		this.fechaPago = fechaPag ;
		firePropertyChange(C_FECHA_PAGO, oldValue, this.fechaPago);
	}

	public String getValorDivPag() {
		return valorDivPag;
	}

	public void setValorDivPag(String valorDivP) {
		
		// Null is stored unchanged; any other input is formatted before the event fires, so
		// listeners see the normalized text.
		valorDivP=(valorDivP==null)?valorDivP:Util.formatBigDecimal(valorDivP);
		String oldValue = this.valorDivPag;
		this.valorDivPag = valorDivP;
		firePropertyChange(C_VALOR_DIV_PAG, oldValue, this.valorDivPag);
	}

	public String getValorDivExt() {
		return valorDivExt;
	}

	public void setValorDivExt(String valorDivE) {
		// Same normalization as setValorDivPag.
		valorDivE=(valorDivE==null)?valorDivE:Util.formatBigDecimal(valorDivE);
		
		String oldValue = this.valorDivExt;
		this.valorDivExt = valorDivE;
		firePropertyChange(C_VALOR_DIV_EXT, oldValue, this.valorDivExt);
	}

	public String getiSDPagado() {
		return iSDPagado;
	}


	public void setiSDPagado(String iSDPag) {
		// Same normalization as setValorDivPag.
		iSDPag=(iSDPag==null)?iSDPag:Util.formatBigDecimal(iSDPag);
		String oldValue = this.iSDPagado;
		this.iSDPagado = iSDPag;
		firePropertyChange(C_ISD_PAGADO, oldValue, this.iSDPagado);
	}

	public String getNoCuenAcred() {
		return noCuenAcred;
	}

	public void setNoCuenAcred(String noCuenAc) {
		String oldValue = this.noCuenAcred;
		this.noCuenAcred = noCuenAc;
		firePropertyChange(C_NO_CUENTA_ACRED, oldValue, this.noCuenAcred);
	}

	public String getBanExterior() {
		return banExterior;
	}

	public void setBanExterior(String banExt) {
		String oldValue = this.banExterior;
		this.banExterior = banExt;
		firePropertyChange(C_BANC_EXTERIOR, oldValue, this.banExterior);
	}

	public String getCodigoABA() {
		return codigoABA;
	}

	public void setCodigoABA(String codABA) {
		String oldValue = this.codigoABA;
		this.codigoABA = codABA;
		firePropertyChange(C_CODIGO_ABA, oldValue, this.codigoABA);
	}

	public String getCodigoBIC() {
		return codigoBIC;
	}

	public void setCodigoBIC(String codBIC) {
		String oldValue = this.codigoBIC;
		this.codigoBIC = codBIC;
		firePropertyChange(C_CODIGO_BIC, oldValue, this.codigoBIC);
	}


	public String getFecTrans() {
		return fecTrans;
	}

	public void setFecTrans(String fecT) {
		String oldValue = this.fecTrans;
		this.fecTrans = fecT;
		firePropertyChange(C_FECHA_TRA, oldValue, this.fecTrans);
	}

	public DividendoMaster getModeloMaster() {
		return modeloMaster;
	}

	/**
	 * Plain assignment with no change event, unlike the data setters.
	 */
	public void setModeloMaster(DividendoMaster modeloMaster) {
		this.modeloMaster = modeloMaster;
	}

	public String getDesForPag() {
		return desForPag;
	}

	public void setDesForPag(String desF) {
		String oldValue = this.desForPag;
		this.desForPag = desF;
		firePropertyChange(C_DES_FORMA_PAGO, oldValue, this.desForPag);
	}

	public String getFormaPago() {
		return formaPago;
	}
	
	
	public void setFormaPago(String formaP) {
		String oldValue = this.formaPago;
		this.formaPago = formaP;
		firePropertyChange(C_FORMA_PAGO, oldValue, this.formaPago);
	}

	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		// Used only to translate the payment code into its description.
		ModeloValoresDistribucion modeloValores= new ModeloValoresDistribucion();
        modeloValores.inicializar();
        String dateInString ="";
        // Dates in the XML are expected as dd/MM/yyyy.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy"); 
		// This element is read outside any try block, so a missing formaPago element throws out of
		// importar instead of falling back to a default.
		NodeList valorList  = elemento.getElementsByTagName(C_FORMA_PAGO);
		Element eValor = (Element) valorList.item(0);
		formaPago = eValor.getTextContent().trim();
		
        try {
			// Any lookup failure leaves the description empty and the import carries on.
			desForPag= modeloValores.obtenerValoresCatalogo("FORMASPAGO", formaPago);
		} catch (Exception e) {
			e.getMessage();
			this.desForPag= "";
		}
		
		try {
			valorList = elemento.getElementsByTagName("fechaPago");
			eValor = (Element) valorList.item(0);

			// A missing fechaPago element leaves the current field value untouched.
			if(eValor != null) {

				dateInString = eValor.getTextContent().trim();
				Date fechaPago=null;
				try {
					// On a parse failure the Date stays null and is still passed to
					// Util.ParseFecha; anything that then throws is swallowed by the outer catch.
					fechaPago=formato.parse(dateInString);
				} catch (ParseException e) {
					e.getMessage();
				}
				this.fechaPago=Util.ParseFecha(fechaPago);
			}
		
		} catch (Exception e) {
			e.getMessage();
		
		}
		

		try {
			// Amounts are stored exactly as read, without the formatting the setters apply; a
			// missing element causes a null dereference, which the catch turns into an empty
			// string.
			valorList = elemento.getElementsByTagName("valorDividendoPagado");
			eValor = (Element) valorList.item(0);
			valorDivPag = eValor.getTextContent().trim();		
		} catch (Exception e) {
			e.getMessage();
			valorDivPag="";
		}	

		try {
			valorList = elemento.getElementsByTagName("valorDividendoTransferExterior");
			eValor = (Element) valorList.item(0);
			valorDivExt = eValor.getTextContent().trim();		
		} catch (Exception e) {
			e.getMessage();
			valorDivExt="";
		}	
		try {
			valorList  = elemento.getElementsByTagName("isdPagado");
			eValor = (Element) valorList.item(0);
			iSDPagado = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			iSDPagado="";
		}
		

		try {
			// Unlike the amounts, a missing fechaTransferencia element leaves fecTrans unchanged
			// instead of clearing it.
			valorList = elemento.getElementsByTagName("fechaTransferencia");
			eValor = (Element) valorList.item(0);
			dateInString = eValor.getTextContent().trim();
			Date fechaTransf=null;
			try {
				fechaTransf=formato.parse(dateInString);
			} catch (ParseException e) {
				e.getMessage();
			}
			this.fecTrans=Util.ParseFecha(fechaTransf);

		} catch (Exception e) {
			e.getMessage();

		}
		
		// Text fields follow the amount rule: an absent element yields an empty string.
		try {
			valorList = elemento.getElementsByTagName("numeroCuentaAcreditada");
			eValor = (Element) valorList.item(0);
			noCuenAcred = eValor.getTextContent().trim();		
		} catch (Exception e) {
			e.getMessage();
			noCuenAcred="";
		}
		try {
			valorList = elemento.getElementsByTagName("bancoExterior");
			eValor = (Element) valorList.item(0);
			banExterior = eValor.getTextContent().trim();		
		} catch (Exception e) {
			e.getMessage();
			banExterior="";
		}
		try {
			valorList = elemento.getElementsByTagName("codigoAba");
			eValor = (Element) valorList.item(0);
			codigoABA  = eValor.getTextContent().trim();		
		} catch (Exception e) {
			e.getMessage();
			codigoABA="";
		}
		try {
			valorList = elemento.getElementsByTagName("codigoBic");
			eValor = (Element) valorList.item(0);
			codigoBIC   = eValor.getTextContent().trim();		
		} catch (Exception e) {
			e.getMessage();
			codigoBIC="";
		}
		
		// No property change events have fired, because every field was assigned directly.
		return this;
	}

	@Override
	public Element exportar(Document documento, Element elemento) {
		// Builds a new datosFormaPago element with ten children in a fixed order, using the tag
		// names importar reads; the element is created detached, so the caller has to append it
		// somewhere.
		Element detFormaPago = documento.createElement("datosFormaPago");
		
		Element emDetCom  = documento.createElement("formaPago");
		emDetCom.setTextContent(getFormaPago());
		detFormaPago.appendChild(emDetCom);
		
		emDetCom  = documento.createElement("fechaPago");
		emDetCom.setTextContent(getFechaPago());
		detFormaPago.appendChild(emDetCom);
				
		emDetCom  = documento.createElement("valorDividendoPagado");
		emDetCom.setTextContent(getValorDivPag());
		detFormaPago.appendChild(emDetCom);
		
		emDetCom  = documento.createElement("valorDividendoTransferExterior");
		emDetCom.setTextContent(getValorDivExt());
		detFormaPago.appendChild(emDetCom);
		
		emDetCom  = documento.createElement("isdPagado");
		emDetCom.setTextContent(getiSDPagado());
		detFormaPago.appendChild(emDetCom);
		
		emDetCom  = documento.createElement("fechaTransferencia");
		emDetCom.setTextContent(getFecTrans());
		detFormaPago.appendChild(emDetCom);
		
		emDetCom  = documento.createElement("numeroCuentaAcreditada");
		emDetCom.setTextContent(getNoCuenAcred());
		detFormaPago.appendChild(emDetCom);
		
		emDetCom  = documento.createElement("bancoExterior");
		emDetCom.setTextContent(getBanExterior());
		detFormaPago.appendChild(emDetCom);
		
		emDetCom  = documento.createElement("codigoAba");
		emDetCom.setTextContent(getCodigoABA());
		detFormaPago.appendChild(emDetCom);
		
		emDetCom  = documento.createElement("codigoBic");
		emDetCom.setTextContent(getCodigoBIC());
		detFormaPago.appendChild(emDetCom);
		
		return detFormaPago;
	}

	public ContenedorDetalle getDetalleActualCon() {
		return detalleActualCon;
	}

	public void setDetalleActualCon(ContenedorDetalle detalleActualCon) {
		this.detalleActualCon = detalleActualCon;
	}
	@Override
	protected ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado = new  ResultadoValidacion();	
		// Caches the accounting date here, both for the date checks below and for toString.
		this.fechaContable = getDetalleActualCon().getDetalleDividendoP2().getFechaContable();
		if(StringUtil.isNullOrEmpty(getFormaPago())) {
			return resultado.fallarValidacion("Debe especificar la forma de pago. ");
		}else if(!getFormaPago().equals("05") && !getFormaPago().equals("09")){
			if(StringUtil.isNullOrEmpty(getValorDivPag())) {
				return resultado.fallarValidacion("Debe especificar el valor del dividendo pagado localmente. ");
			}else if(!StringUtil.isNullOrEmpty(getValorDivPag()) && !Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getValorDivPag())){
				return resultado.fallarValidacion("El valor del dividendo pagado localmente corresponde a un número de máximo 10 enteros y 2 decimales.");	       
			}
		}else{
			if(StringUtil.isNullOrEmpty(getValorDivExt())) {
				return resultado.fallarValidacion("Debe especificar el valor del dividendo pagado localmente. ");
			}else if(!StringUtil.isNullOrEmpty(getValorDivExt()) && !Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getValorDivExt())){
				return resultado.fallarValidacion("El valor del dividendo transferido al exterior corresponde a un número de máximo 10 enteros y 2 decimales.");
			}else if(!StringUtil.isNullOrEmpty(getValorDivExt()) && !"0.00".equals(getValorDivExt())) {
				if(StringUtil.isNullOrEmpty(getiSDPagado()) || "0.00".equals(getiSDPagado()) ) {
					// A missing or zero tax returns a warning at once, so none of the checks after
					// it run in that case.
					return resultado.pasarValidacionAdvertencia("No se ha registrado el valor pagado por concepto de Impuesto a la Salida de Divisas, Verifique.");
				}else if(getFecTrans() == null) {
					return resultado.fallarValidacion("Debe ingresar la fecha de la transferecia.");
				}else if(fechaPago == null && fechaContable == null) {
					return resultado.fallarValidacion("Debe ingresar por lo menos una: Fecha de pago del dividendo o la Fecha de distribución del dividendo ");		
				}else if(fechaPago != null && getFecTrans() !=null && Util.isFechaMayor(Util.ParseFecha(getFecTrans()),Util.ParseFecha(fechaPago))  ) {
					return resultado.fallarValidacion("La Fecha de la Transferencia debe ser menor o  igual a la fecha reportada en la Fecha de pago del dividendo ");		
				}else if(getFecTrans() !=null &&  Util.isFechaMayor(Constantes.FECHA_2000_01_01.getTime(), Util.ParseFecha(getFecTrans())  )  ) {
					return resultado.fallarValidacion("La Fecha de la Transferencia no debe  ser menor a la fecha 01/01/2000.");		
				}else if(!StringUtil.isNullOrEmpty(getNoCuenAcred()) && !Pattern.matches("[A-Za-z0-9]{3,20}?$", getNoCuenAcred())) {
					return resultado.fallarValidacion("El No. cuenta acreditada corresponde a un número de máximo 20 caracteres y a un minimo de 3 caracteres, no se admiten caracteres especiales.");
				}else if(!StringUtil.isNullOrEmpty(getBanExterior()) && !Pattern.matches("[A-Z a-z 0-9]{5,500}", getBanExterior())) {
					return resultado.fallarValidacion("El nombre del banco corresponde a un minimo de 5 caracteres, no se admiten caracteres especiales. ");
				}else if(StringUtil.isNullOrEmpty(getNoCuenAcred())) {
					return resultado.fallarValidacion("El Número de Cuenta Acreditada es obligatorio cuando existe valor en el Dividendo Transferido al exterior");   
				}else if(StringUtil.isNullOrEmpty(getBanExterior())) {
					return resultado.fallarValidacion("El Banco del exterior es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior");   
				}else if(StringUtil.isNullOrEmpty(getCodigoABA())) {
					return resultado.fallarValidacion("El Codigo ABA es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior");   
				}else if(!StringUtil.isNullOrEmpty(getCodigoABA()) && !Pattern.matches("^[\\s\\S]{11,60}?$", getCodigoABA())) {
					return resultado.fallarValidacion("El Codigo ABA  debe tener una longitud mínima de 11 caracteres.");
				}else if(StringUtil.isNullOrEmpty(getCodigoBIC())) {
					return resultado.fallarValidacion("El Codigo BIC es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior");   
				}else if(!StringUtil.isNullOrEmpty(getCodigoBIC()) && !Pattern.matches("^[\\s\\S]{21,60}?$", getCodigoBIC())) {
					return resultado.fallarValidacion("El Codigo BIC  debe tener una longitud mínima de 21 caracteres.");
				}

			}
		}

		// With an accounting date, a payment date becomes required and must not precede it;
		// without one, a payment date that is present is checked against the declared year
		// instead.
		if(fechaContable != null){
			if(getFechaPago()== null){
				return resultado.fallarValidacion("Debe especificar la fecha pago del dividendo.");
			}
				if(getFechaPago() != null && 
					!Util.isFechaMayorIgual(Util.ParseFecha(getFechaPago()),fechaContable)){
					return resultado.fallarValidacion("La fecha de pago del dividendo debe ser igual o mayor a la fecha registro contable distribución del dividendo");
				}
		}else {
			if (getFechaPago() != null) {
				// validarFechaPago marks resultado itself when it fails, so the same object is
				// returned unchanged.
				if (!validarFechaPago(resultado).esEstadoExitoso()) {
					return resultado;
				}
			}
		}

		// This second pass checks the format of all three amounts for every payment code,
		// including the tax amount, which the first pass never format-checked.
		if(!StringUtil.isNullOrEmpty(getValorDivPag()) && !Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getValorDivPag())){
			return resultado.fallarValidacion("El valor del dividendo pagado localmente corresponde a un número de máximo 10 enteros y 2 decimales.");	       
		}else if(!StringUtil.isNullOrEmpty(getValorDivExt()) && !Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getValorDivExt())){
			return resultado.fallarValidacion("El valor del dividendo transferido al exterior corresponde a un número de máximo 10 enteros y 2 decimales.");		
		}else if(!StringUtil.isNullOrEmpty(getiSDPagado()) && !Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getiSDPagado())){
			return resultado.fallarValidacion("El impuesto a la salida de divisas ISD pagado corresponde a un número de máximo 10 enteros y 2 decimales.");		
		}else if(!StringUtil.isNullOrEmpty(getValorDivExt()) && !"0.00".equals(getValorDivExt())) {

			// This block mainly affects codes other than 05 and 09, whose abroad amount was not
			// examined above. Here a missing account, bank, ABA or BIC only gives a warning, while
			// for 05 and 09 the first block already failed on them.
			if(StringUtil.isNullOrEmpty(getiSDPagado()) || "0.00".equals(getiSDPagado()) ) {
				return resultado.pasarValidacionAdvertencia("Debe ingresar el valor pagado por concepto de Impuesto a la Salida de Divisas.");
			}else if(getFecTrans() == null) {
				return resultado.fallarValidacion("Debe ingresar la fecha de la transferecia.");
			}else if(fechaPago == null && fechaContable == null) {
				return resultado.fallarValidacion("Debe ingresar por lo menos una: Fecha de pago del dividendo o la Fecha de distribución del dividendo ");		
			}else if(fechaPago != null && getFecTrans() !=null && Util.isFechaMayor(Util.ParseFecha(getFecTrans()),Util.ParseFecha(fechaPago))  ) {
				return resultado.fallarValidacion("La Fecha de la Transferencia debe ser menor o  igual a la fecha reportada en la Fecha de pago del dividendo ");		
			}else if(getFecTrans() !=null &&  Util.isFechaMayor(Constantes.FECHA_2000_01_01.getTime(), Util.ParseFecha(getFecTrans())  )  ) {
				return resultado.fallarValidacion("La Fecha de la Transferencia no debe  ser menor a la fecha 01/01/2000.");		
			}else if(!StringUtil.isNullOrEmpty(getNoCuenAcred()) && !Pattern.matches("[A-Za-z0-9]{3,20}?$", getNoCuenAcred())) {
				return resultado.fallarValidacion("El No. cuenta acreditada corresponde a un número de máximo 20 caracteres y a un minimo de 3 caracteres, no se admiten caracteres especiales.");
			}else if(!StringUtil.isNullOrEmpty(getBanExterior()) && !Pattern.matches("[A-Z a-z 0-9]{5,500}", getBanExterior())) {
				return resultado.fallarValidacion("El nombre del banco corresponde a un minimo de 5 caracteres, no se admiten caracteres especiales. ");	
			}else if(StringUtil.isNullOrEmpty(getNoCuenAcred())) {
				return resultado.pasarValidacionAdvertencia("El Número de Cuenta Acreditada es obligatorio cuando existe valor en el Dividendo Transferido al exterior");   
			}else if(StringUtil.isNullOrEmpty(getBanExterior())) {
				return resultado.pasarValidacionAdvertencia("El Banco del exterior es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior");   
			}else if(StringUtil.isNullOrEmpty(getCodigoABA())) {
				return resultado.pasarValidacionAdvertencia("El Codigo ABA es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior");   
			}else if(!StringUtil.isNullOrEmpty(getCodigoABA()) && !Pattern.matches("^[\\s\\S]{11,60}?$", getCodigoABA())) {
				return resultado.fallarValidacion("El Codigo ABA  debe tener una longitud mínima de 11 caracteres.");
			}else if(StringUtil.isNullOrEmpty(getCodigoBIC())) {
				return resultado.pasarValidacionAdvertencia("El Codigo BIC es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior");   
			}else if(!StringUtil.isNullOrEmpty(getCodigoBIC()) && !Pattern.matches("^[\\s\\S]{21,60}?$", getCodigoBIC())) {
				return resultado.fallarValidacion("El Codigo BIC  debe tener una longitud mínima de 21 caracteres.");
			}

		}

		// Reached only when no check above returned earlier.
		return resultado.pasarValidacion();
	}
	
	private  ResultadoValidacion validarFechaPago(ResultadoValidacion resultado) {
		// Accepts a payment year equal to the declared year N or to N+1, so N-1 and N+2 fail; the
		// pair ">= 0 && <= 0" amounts to equality with N+1.
		SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy");
		Integer anioPago=0;
		Integer anioPerio=0;
		Integer anioPerioMas=0;
		// Errors are swallowed. If the declared year fails to parse, both years stay 0 and the
		// first check passes. If only the payment year fails, it stays 0, and anioPerioMas has not
		// been assigned yet, so the second check passes.
		try {
			anioPerio=Integer.parseInt(this.modeloMaster.getDatosDeclaAdi().getAnio());
			anioPago=Integer.parseInt(formatoAnio.format(Util.ParseFecha(getFechaPago())));

			anioPerioMas=anioPerio+1;
		} catch (Exception e) {
			e.getMessage();
		}
		if(anioPerio.compareTo(anioPago) ==0 ) {
			return resultado;
		}else if(anioPerioMas.compareTo(anioPago) >=0 && anioPerioMas.compareTo(anioPago) <= 0) {
			return resultado;
		}else {
			return resultado.fallarValidacion("La fecha de pago debe ser igual o mayor a 1 año a la fecha de periodo.");
		}
	}
	
	@Override
	public String toString() {
		// Concatenates, with no separators, the transfer date and the accounting date as ddMMyyyy,
		// then the bank name, ABA and BIC, skipping nulls. The accounting date appears only after
		// validarObjeto has cached it.
		String resultado = "";
		DateFormat df = new SimpleDateFormat("ddMMyyyy");
		String fechaTran = null;
		String fechaConta = null;
		if(fecTrans != null) {
			fechaTran = df.format(Util.ParseFecha(fecTrans));
		}
		if(this.fechaContable != null) {
			fechaConta = df.format(this.fechaContable);

		}
		resultado += (fecTrans != null) ? fechaTran : "";
		resultado += (fechaConta != null) ? fechaConta : "";
		resultado += (banExterior != null) ? banExterior : "";
		resultado += (codigoABA != null) ? codigoABA : "";
		resultado += (codigoBIC != null) ? codigoBIC : "";
		return resultado;
	}

	@Override
	public void actualizarInformacion(FormaDePago copiaEdicion) {
	}

	@Override
	public FormaDePago crearCopiaEdicion() {
		return null;
	}
	
}
