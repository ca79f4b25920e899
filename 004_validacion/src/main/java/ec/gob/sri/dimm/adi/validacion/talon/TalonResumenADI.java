/*
 * Builds an HTML summary receipt for an ADI declaration held in a DividendoMaster and writes it to
 * disk. generarTalonResumen first calls actualizacionRecursos to copy bundled resources (the
 * properties template, a stylesheet and images) out of the classpath, then loads the template and
 * reads its texts from the static DimmFilesUtil.propertiesTalonResumen. Each section is made by
 * filling #...# placeholders with StringUtils.replaceEach and appending to one StringBuilder.
 * Amounts from the model's lists are summed into BigDecimal totals per module, and valorBlanco
 * turns null or empty fields into zero contributions. The finished text goes to
 * DimmFilesUtil.guardarArchivo, whose File is the method's result.
 */
package ec.gob.sri.dimm.adi.validacion.talon;

import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DetalleAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DividendoAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.ContenedorDetalle;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.FormaDePago;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DetalleExterior;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DividendoExterior;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.DetallePrestamos;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.Prestamos;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.adi.validacion.util.DimmFilesUtil;
import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Holds only static constants, so every value used while building a receipt lives in local
 * variables of generarTalonResumen and separate calls share nothing through this class.
 */
public class TalonResumenADI {
	
	/**
	 * Folder name used in two places: actualizacionRecursos copies resources into it, and
	 * generarTalonResumen loads the properties template from it, so both must agree.
	 */
	private static final String DIMM_RECURSOS_ADI = "ADI";
	/**
	 * This file name also appears in the literal resource list inside actualizacionRecursos;
	 * renaming one without the other means the load reads a file that was never copied.
	 */
	private static final String DIMM_ADI_TEMPLATE = "ADI_talonResumen.properties";
	/**
	 * Output file name handed to guardarArchivo together with an empty first argument.
	 */
	private static final String DIMM_ADI_NAME = "ADI_talonResumen.html";
	
	/**
	 * Has no state to set up; an instance exists only so that generarTalonResumen can be called.
	 */
	public TalonResumenADI(){
	}
	       
    
    /**
     * Genera el talon resumen en HTML del formulario ADI
     * */
    public File generarTalonResumen(DividendoMaster modelo) {
    	// Copy failures are only logged inside actualizacionRecursos and never reach this method,
    	// so a failed copy shows up later as a load error in the block below.
    	actualizacionRecursos();
		try {
			// actualizacionRecursos has already copied ADI_talonResumen.properties into the ADI
			// folder before this load reads ADI/ADI_talonResumen.properties. A load failure is
			// logged and no receipt is generated.
			DimmFilesUtil.getInstance().cargarPropiedades(DIMM_RECURSOS_ADI + File.separator + DIMM_ADI_TEMPLATE);
		} catch (Exception e) {
			PluginLogger.logError("CARGA PROPIEDADES", "ec.gob.sri.dimm.adi.validacion", e);
			// Callers get null instead of a File whenever the template could not be loaded, so
			// they must check the result.
			return null;
		}
    	// Read only after cargarPropiedades returned without an exception; every later template
    	// text comes from this Properties object.
    	Properties props = DimmFilesUtil.propertiesTalonResumen;
    	StringBuilder talonStr = new StringBuilder();
    	// A missing key makes StringBuilder append the literal text "null", and a null template
    	// passed to replaceEach comes back null, so template keys missing from the file show up as
    	// "null" in the HTML rather than failing.
    	talonStr.append(props.get("adi.inicioHtml"));
    	
    	String cabecera = props.getProperty("rtf.cabeceraTalonResumenDimm");		
    	// Placeholders and replacements are matched by index, so both arrays must keep the same
    	// order and length; #DESC_MES# receives the declared year, not a month.
    	final String[] cabeceraPatt={"#RAZON_SOCIAL#","#NUM_INDENTIFICACION#","#DESC_MES#","#LOGOTALON#","#FECHA#"};
		// getRazonSocial() must not be null because toUpperCase is called on it. The logo path is
		// relative and mirrors the resources/ADI folders under talon_resumen, and the timestamp is
		// the time of generation, e.g. 05/03/2021 14:07:09.
		final String[] listaReempCabecera={modelo.getDatosDeclaAdi().getRazonSocial().toUpperCase(),modelo.getDatosDeclaAdi().getIdRazonSocial(),modelo.getDatosDeclaAdi().getAnio(),
				"resources/ADI/sriTalonLogo.jpg",new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())};
    	talonStr.append(StringUtils.replaceEach(cabecera, cabeceraPatt, listaReempCabecera));    	
    	
    	
    	// Certification text reuses #DESC_MES#, again filled with the declared year.
    	String certifica = props.getProperty("adi.certifica");
    	final String[] certificaPatt={"#DESC_MES#"};
		final String[] listaReempCertifica={modelo.getDatosDeclaAdi().getAnio()};
		talonStr.append(StringUtils.replaceEach(certifica, certificaPatt, listaReempCertifica));
    	
    	String headers = props.getProperty("adi.inicio");
    	talonStr.append(headers);
    	
    	boolean existModulos = false;
    	// The default message appears only when all five module lists are empty. If even one holds
    	// data, all five modules are rendered, and the empty ones show rows of 0.00.
    	if(modelo.getDatosDeclUtil().isEmpty() && modelo.getDividendo().isEmpty()&&
    			modelo.getPrestamos().isEmpty() && modelo.getDiviAnticipado().isEmpty()
    			&& modelo.getDiviExterior().isEmpty()){
    		talonStr.append(props.getProperty("adi.defaultMsj"));
    		
    	} else {
    		existModulos=true;
    	}
    	if(existModulos){
    	// Grouping and exactly two decimals, e.g. 1234567.5 gives "1,234,567.50". DecimalFormat
    	// uses the default locale's symbols, so under a locale with comma decimals the same value
    	// reads "1.234.567,50".
    	final DecimalFormat formatoDecimal= new DecimalFormat("###,###,##0.00");
    	
    	// Three reusable templates: module heading (#MODULO#), label and amount row (#COLUM_1#,
    	// #COLUM_2#), and module total row (#TOTAL#).
    	final String modulo = props.getProperty("adi.modulo");
    	final String[] moduloPatt={"#MODULO#"}; 
    	
    	final String detalle = props.getProperty("adi.rowGen");
    	final String[] detallePatt={"#COLUM_1#","#COLUM_2#"};
    	
    	final String sumModulo = props.getProperty("adi.row");
    	final String[] detalleSumPatt={"#TOTAL#"};
    	
    	// Starting at 0.00 lets the utilities module print zero rows when getDatosDeclUtil() is
    	// empty.
    	BigDecimal utilidadEjercicioInformado=new BigDecimal("0.00");
    	BigDecimal utilidadDistribuidaDistintaReinv = new BigDecimal("0.00");
    	BigDecimal utilidadReinvertidaConDerecho = new BigDecimal("0.00");
    	BigDecimal utilidadReinvertidaSinDerecho = new BigDecimal("0.00");
    	BigDecimal utilidadPagadaAnticipado = new BigDecimal("0.00");
    	BigDecimal utilidadNoDistEjercicioInformado = new BigDecimal("0.00");
    	BigDecimal utilidadNoDistribuidaAnterior = new BigDecimal("0.00");
    	BigDecimal utilidadDistribuidaEjerAnteriores = new BigDecimal("0.00");
    	
    	
    	// Labels are inserted into the HTML as they are, so accented letters are written as HTML
    	// entities such as &Oacute;.
    	final String[] listaReempUt={"INFORMACI&Oacute;N DE UTILIDADES"};
		talonStr.append(StringUtils.replaceEach(modulo, moduloPatt, listaReempUt));
		// Only the first element of getDatosDeclUtil() is read; any later elements are ignored.
		if(!modelo.getDatosDeclUtil().isEmpty()){
			// These strings go straight to new BigDecimal, with no valorBlanco check and no comma
			// replacement, so each must already be a plain number with a dot decimal such as
			// "1500.25", or the constructor throws NumberFormatException.
			utilidadEjercicioInformado = new BigDecimal(modelo.getDatosDeclUtil().get(0).getUtilidadEjer());
			utilidadDistribuidaDistintaReinv = new BigDecimal(modelo.getDatosDeclUtil().get(0).getUtiDistrDistinta());
			utilidadReinvertidaConDerecho = new BigDecimal(modelo.getDatosDeclUtil().get(0).getUtiReinvertidaConDer());
			utilidadReinvertidaSinDerecho = new BigDecimal(modelo.getDatosDeclUtil().get(0).getUtiReinvertidaSinDer());
			utilidadPagadaAnticipado = new BigDecimal(modelo.getDatosDeclUtil().get(0).getUtiPagadaAnticipada());
			utilidadNoDistEjercicioInformado = new BigDecimal(modelo.getDatosDeclUtil().get(0).getUtiNoDistriEjerAnt());
			utilidadNoDistribuidaAnterior = new BigDecimal(modelo.getDatosDeclUtil().get(0).getUtiNoDistrAnteInformado());
			utilidadDistribuidaEjerAnteriores = new BigDecimal(modelo.getDatosDeclUtil().get(0).getUtiDistrAnterior());
		}
		// BigDecimal.ROUND_CEILING rounds toward positive infinity: 10.001 shows as 10.01 and
		// -10.009 as -10.00. Every amount row and module total in this method uses this same mode.
		final String[] listaReempDetalleUt1={"Utilidad del ejercicio informado",formatoDecimal.format(utilidadEjercicioInformado.setScale(2, BigDecimal.ROUND_CEILING))};
		// Same two-column row template each time; only the label and the formatted amount change,
		// and rows appear in append order.
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleUt1));
		final String[] listaReempDetalleUt2={"Utilidad distribuida del ejercicio informado  distinta de utilidad a ser reinvertida ",
				formatoDecimal.format(utilidadDistribuidaDistintaReinv.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleUt2));
		final String[] listaReempDetalleUt3={
				"Utilidad del ejercicio informado a ser reinvertida con derecho a reducci&oacute;n de la tarifa de Impuesto a la Renta (en los t&#233;rminos del art. 37 LRTI)",
				formatoDecimal.format(utilidadReinvertidaConDerecho.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleUt3));
		final String[] listaReempDetalleUt4={
				"Utilidad del ejercicio informado a ser reinvertida sin derecho a reducci&oacute;n de la tarifa de Impuesto a la Renta (fuera de los t&#233;rminos del art. 37 LRTI)",
				formatoDecimal.format(utilidadReinvertidaSinDerecho.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleUt4));
		final String[] listaReempDetalleUt5={"Utilidad del ejercicio informado distribuida por anticipado",
				formatoDecimal.format(utilidadPagadaAnticipado.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleUt5));
		final String[] listaReempDetalleUt6={"Utilidad no distribuida del ejercicio informado",
				formatoDecimal.format(utilidadNoDistEjercicioInformado.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleUt6));
		final String[] listaReempDetalleUt7={
				"Utilidad generada en ejercicios anteriores que al inicio del per&#237;odo informado se hubiere encontrado pendiente de distribuci&oacute;n",
				formatoDecimal.format(utilidadNoDistribuidaAnterior.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleUt7));
		final String[] listaReempDetalleUt8={
				"Utilidad distribuida en el per&#237;odo informado correspondiente a ejercicios anteriores",
				formatoDecimal.format(utilidadDistribuidaEjerAnteriores.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleUt8));
		
    	
    	// Receives the sum of all nine dividend totals after the loop, including those whose rows
    	// are hidden for years from 2020 onward.
    	BigDecimal totalDividendo = BigDecimal.ZERO;
    	
    	    	
    	BigDecimal totalMontoDivDist = BigDecimal.ZERO;
    	BigDecimal totalImpPatribDist = BigDecimal.ZERO;
    	BigDecimal totalImpPagGrav = BigDecimal.ZERO;
    	BigDecimal totalIngGravDiv = BigDecimal.ZERO;
    	BigDecimal totalMontoRet = BigDecimal.ZERO;
    	BigDecimal totalCreTri = BigDecimal.ZERO;
    	BigDecimal totalValorDivPag = BigDecimal.ZERO;
    	BigDecimal totalValorDivExt = BigDecimal.ZERO;
    	BigDecimal totalIsdPagado = BigDecimal.ZERO;    	
    	

		// Walks every Dividendo and each of its ContenedorDetalle. Part P2 supplies six amounts
		// per detail, and part P1 supplies the list of payment forms.
		for (Dividendo det : modelo.getDividendo()) {					
			for (ContenedorDetalle detDivi: det.getDetalleDividendo()) {
				
				
				// Each field follows the same rule: null or "" adds 0, otherwise a comma becomes a
				// dot before parsing, so "1234,56" adds 1234.56 and "1234.56" is read unchanged.
				totalMontoDivDist= totalMontoDivDist.add(new BigDecimal(valorBlanco(detDivi.getDetalleDividendoP2().getDivDistGrav())==null?"0":detDivi.getDetalleDividendoP2().getDivDistGrav().replace(",", ".")));
				totalImpPatribDist= totalImpPatribDist.add(new BigDecimal(valorBlanco(detDivi.getDetalleDividendoP2().getImpPatribDist())==null?"0":detDivi.getDetalleDividendoP2().getImpPatribDist().replace(",", ".")));
				totalImpPagGrav= totalImpPagGrav.add(new BigDecimal(valorBlanco(detDivi.getDetalleDividendoP2().getImpPagGrav())==null?"0":detDivi.getDetalleDividendoP2().getImpPagGrav().replace(",", ".")));
				totalIngGravDiv= totalIngGravDiv.add(new BigDecimal(valorBlanco(detDivi.getDetalleDividendoP2().getIngGravDiv())==null?"0":detDivi.getDetalleDividendoP2().getIngGravDiv().replace(",", ".")));
				totalMontoRet= totalMontoRet.add(new BigDecimal(valorBlanco(detDivi.getDetalleDividendoP2().getMontoRetencion())==null?"0":detDivi.getDetalleDividendoP2().getMontoRetencion().replace(",", ".")));
				totalCreTri= totalCreTri.add(new BigDecimal(valorBlanco(detDivi.getDetalleDividendoP2().getValorCT())==null?"0":detDivi.getDetalleDividendoP2().getValorCT().replace(",", ".")));
				// A detail with no payment forms adds zero in the else branch, which leaves the
				// three payment totals unchanged.
				if(!detDivi.getDetalleDividendoP1().getFormasDePago().isEmpty()){
					for(FormaDePago formaPago: detDivi.getDetalleDividendoP1().getFormasDePago()){
			    		totalValorDivPag= totalValorDivPag.add(new BigDecimal(valorBlanco(formaPago.getValorDivPag())==null?"0":formaPago.getValorDivPag().replace(",", ".")));
			    		totalValorDivExt= totalValorDivExt.add(new BigDecimal(valorBlanco(formaPago.getValorDivExt())==null?"0":formaPago.getValorDivExt().replace(",", ".")));
			    		totalIsdPagado= totalIsdPagado.add(new BigDecimal(valorBlanco(formaPago.getiSDPagado())==null?"0":formaPago.getiSDPagado().replace(",", ".")));
			    		
			    	}
		    	} else{
		    		totalValorDivPag= totalValorDivPag.add(new BigDecimal("0"));
		    		totalValorDivExt= totalValorDivExt.add(new BigDecimal("0"));
		    		totalIsdPagado= totalIsdPagado.add(new BigDecimal("0"));
		    	}
				
				
			}
		}
		
		// Nine additions in a row, e.g. only monto 100.00, ingreso gravado 40.00 and ISD 2.00 give
		// 142.00.
		totalDividendo = totalDividendo.add(totalMontoDivDist);
		totalDividendo = totalDividendo.add(totalImpPatribDist);
		totalDividendo = totalDividendo.add(totalImpPagGrav);
		totalDividendo = totalDividendo.add(totalIngGravDiv);
		totalDividendo = totalDividendo.add(totalMontoRet);
		totalDividendo = totalDividendo.add(totalCreTri);
		totalDividendo = totalDividendo.add(totalValorDivPag);
		totalDividendo = totalDividendo.add(totalValorDivExt);
		totalDividendo = totalDividendo.add(totalIsdPagado);
		
		final String[] listaReempModulo={"INFORMACI&Oacute;N DEL DIVIDENDO"};
		talonStr.append(StringUtils.replaceEach(modulo, moduloPatt, listaReempModulo));
		
		final String[] listaReempDetalleDivi1={"Monto del dividendo distribuido",formatoDecimal.format(totalMontoDivDist.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi1));
		
		// Util.getInteger converts the year text. For years before 2020 the two income-tax rows
		// are shown, and from 2020 they are left out of the receipt but still counted in
		// totalDividendo.
		if(Util.getInteger(modelo.getDatosDeclaAdi().getAnio())<2020){
			final String[] listaReempDetalleDivi2={"Impuesto a Renta pagado por la primera sociedad atribuible al dividendo distribuido",formatoDecimal.format(totalImpPatribDist.setScale(2, BigDecimal.ROUND_CEILING))};
			talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi2));
			
			final String[] listaReempDetalleDivi3={"Impuesto a la Renta pagado por la sociedad informante atribuible al dividendo distribuido gravado",formatoDecimal.format(totalImpPagGrav.setScale(2, BigDecimal.ROUND_CEILING))};
			talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi3));
			
		}
		
		final String[] listaReempDetalleDivi4={"Ingreso gravado por dividendos",formatoDecimal.format(totalIngGravDiv.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi4));
		
		// Tax-credit row appears only for years before 2020, placed between the taxable-income and
		// withholding rows.
		if(Util.getInteger(modelo.getDatosDeclaAdi().getAnio())<2020){
			final String[] listaReempDetalleDivi6={"Valor Cr&eacute;dito Tributario informado al accionista, beneficiario o part&iacute;cipe Art. 136 y 137 RLRTI",formatoDecimal.format(totalCreTri.setScale(2, BigDecimal.ROUND_CEILING))};
			talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi6));
		}
		
		// Printed after the tax-credit row although it was summed earlier; row order depends only
		// on the order of appends.
		final String[] listaReempDetalleDivi5={"Monto de Retenci&oacute;n",formatoDecimal.format(totalMontoRet.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi5));
		
		// Local-payment, foreign-transfer and ISD rows are limited to years before 2020 as well.
		// For 2021 with monto 100.00, ingreso gravado 40.00 and ISD 2.00, the visible rows add up
		// to 140.00 while the total row shows 142.00.
		if(Util.getInteger(modelo.getDatosDeclaAdi().getAnio())<2020){
			final String[] listaReempDetalleDivi7={"Valor del dividendo pagado localmente",formatoDecimal.format(totalValorDivPag.setScale(2, BigDecimal.ROUND_CEILING))};
			talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi7));
			
			final String[] listaReempDetalleDivi8={"Valor del dividendo transferido al exterior",formatoDecimal.format(totalValorDivExt.setScale(2, BigDecimal.ROUND_CEILING))};
			talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi8));
			
			
			final String[] listaReempDetalleDivi9={"Impuesto a Salida de Divisas ISD Pagado",formatoDecimal.format(totalIsdPagado.setScale(2, BigDecimal.ROUND_CEILING))};
			talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleDivi9));
			
		}
		
		// Module total uses the same template and rounding as the rows, applied to the unrounded
		// sum.
		final String[] listaReempDetSum={formatoDecimal.format(totalDividendo.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(sumModulo, detalleSumPatt, listaReempDetSum));
		
		

		
		// Loan module. Four sums are built over every DetallePrestamos of every Prestamos, using
		// the same blank and comma rules.
		BigDecimal totalMontoPres = BigDecimal.ZERO; 
		BigDecimal totalValorRetCTPres = BigDecimal.ZERO; 
		BigDecimal totalBaseImpRetAccPres = BigDecimal.ZERO; 
		BigDecimal totalValorRetAccPres = BigDecimal.ZERO; 
		
		
		
		for (Prestamos det : modelo.getPrestamos()) {					
			for (DetallePrestamos detPres : det.getDetallePrestamos()) {
				
				totalMontoPres=totalMontoPres.add(new BigDecimal(valorBlanco(detPres.getMontoPrestamo())==null?"0":detPres.getMontoPrestamo().replace(",", ".")));
				totalValorRetCTPres=totalValorRetCTPres.add(new BigDecimal(valorBlanco(detPres.getValorRetenSociedad())==null?"0":detPres.getValorRetenSociedad().replace(",", ".")));
				totalBaseImpRetAccPres=totalBaseImpRetAccPres.add(new BigDecimal(valorBlanco(detPres.getBaseRetenAccionista())==null?"0":detPres.getBaseRetenAccionista().replace(",", ".")));
				totalValorRetAccPres=totalValorRetAccPres.add(new BigDecimal(valorBlanco(detPres.getValorRetenAccionista())==null?"0":detPres.getValorRetenAccionista().replace(",", ".")));
			}
		}
		
		
		// Loan total is the plain sum of the four loan amounts, base amounts included.
		BigDecimal totalPrestamos = BigDecimal.ZERO; 
		totalPrestamos = totalPrestamos.add(totalMontoPres); 
		totalPrestamos = totalPrestamos.add(totalValorRetCTPres); 
		totalPrestamos = totalPrestamos.add(totalBaseImpRetAccPres); 
		totalPrestamos = totalPrestamos.add(totalValorRetAccPres);
		
		// Heading is rendered even when getPrestamos() is empty, which leaves four 0.00 rows and a
		// 0.00 total.
		final String[] listaReempModPres={"PR&Eacute;STAMO A LOS ACCIONISTAS"};
		talonStr.append(StringUtils.replaceEach(modulo, moduloPatt, listaReempModPres));
		
		final String[] listaReempDetallePres1={"Monto del pr&eacute;stamo (Base imponible de la retenci&oacute;n Cr&#233;dito Tributario de la Sociedad) ",formatoDecimal.format(totalMontoPres.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetallePres1));
		
		final String[] listaReempDetallePres3={"Valor de la retenci&oacute;n Cr&eacute;dito Tributario de la Sociedad",formatoDecimal.format(totalValorRetCTPres.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetallePres3));
		
		final String[] listaReempDetallePres4={"Base imponible de la retenci&oacute;n al accionista",formatoDecimal.format(totalBaseImpRetAccPres.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetallePres4));
		
		final String[] listaReempDetallePres5={"Valor de la retenci&oacute;n al accionista",formatoDecimal.format(totalValorRetAccPres.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetallePres5));
		
		final String[] listaReempPresDetSum={formatoDecimal.format(totalPrestamos.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(sumModulo, detalleSumPatt, listaReempPresDetSum));
		

		
		// Advance-dividend module. The same four-amount pattern runs over each DetalleAnticipado
		// returned by getInformacion().
		BigDecimal totalMonto = BigDecimal.ZERO; 
		BigDecimal totalValorRetCT = BigDecimal.ZERO; 
		BigDecimal totalBaseImpRetAcc = BigDecimal.ZERO; 
		BigDecimal totalValorRetAcc = BigDecimal.ZERO; 
		
		
		for (DividendoAnticipado det : modelo.getDiviAnticipado()) {					
			for (DetalleAnticipado detAnt : det.getInformacion()) {
				
				totalMonto=totalMonto.add(new BigDecimal(valorBlanco(detAnt.getMontoDividendo())==null?"0":detAnt.getMontoDividendo().replace(",", ".")));
				totalValorRetCT=totalValorRetCT.add(new BigDecimal(valorBlanco(detAnt.getValorRetCT())==null?"0":detAnt.getValorRetCT().replace(",", ".")));
				totalBaseImpRetAcc=totalBaseImpRetAcc.add(new BigDecimal(valorBlanco(detAnt.getBaseImpRetAccion())==null?"0":detAnt.getBaseImpRetAccion().replace(",", ".")));
				totalValorRetAcc=totalValorRetAcc.add(new BigDecimal(valorBlanco(detAnt.getValorRetAccion())==null?"0":detAnt.getValorRetAccion().replace(",", ".")));
				
			}
		}
		
		// Sum of amount, company withholding, shareholder base and shareholder withholding, e.g.
		// 1000 + 100 + 1000 + 50 = 2150.00.
		BigDecimal totalAnticipado = BigDecimal.ZERO; 
		totalAnticipado = totalAnticipado.add(totalMonto);
		totalAnticipado = totalAnticipado.add(totalValorRetCT);
		totalAnticipado = totalAnticipado.add(totalBaseImpRetAcc);
		totalAnticipado = totalAnticipado.add(totalValorRetAcc);
		
		final String[] listaReempModAnt={"DIVIDENDOS ANTICIPADOS"};
		talonStr.append(StringUtils.replaceEach(modulo, moduloPatt, listaReempModAnt));
		
		
		final String[] listaReempDetalleAnt1={"Monto del dividendo anticipado (Base imponible de la retenci&oacute;n Cr&eacute;dito Tributario de la Sociedad)",formatoDecimal.format(totalMonto.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleAnt1));
		
		final String[] listaReempDetalleAnt3={"Valor de la retenci&oacute;n Cr&eacute;dito Tributario de la Sociedad",formatoDecimal.format(totalValorRetCT.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleAnt3));
		
		final String[] listaReempDetalleAnt4={"Base imponible de la retenci&oacute;n al accionista",formatoDecimal.format(totalBaseImpRetAcc.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleAnt4));
		
		final String[] listaReempDetalleAnt5={"Valor de la retenci&oacute;n al accionista",formatoDecimal.format(totalValorRetAcc.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePatt, listaReempDetalleAnt5));
		
		final String[] listaReempAntDetSum={formatoDecimal.format(totalAnticipado.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(sumModulo, detalleSumPatt, listaReempAntDetSum));
		

		
		// Foreign-dividend module. The tax paid in the country of residence sits on
		// DividendoExterior itself, while received and withheld amounts sit on each
		// DetalleExterior.
		BigDecimal totalImpPagadoPais = BigDecimal.ZERO; 
		BigDecimal totalValorPercibido = BigDecimal.ZERO;
		BigDecimal totalMontoRetenido = BigDecimal.ZERO;
		

		for (DividendoExterior det : modelo.getDiviExterior()) {					
			
			// Added once per DividendoExterior, outside the inner loop, so it is never multiplied
			// by the number of details.
			totalImpPagadoPais=totalImpPagadoPais.add(new BigDecimal(valorBlanco(det.getImpuestoPaisResid())==null?"0":det.getImpuestoPaisResid().replace(",", ".")));	
			
			for (DetalleExterior detExt : det.getDetalle()) {
				totalValorPercibido=totalValorPercibido.add(new BigDecimal(valorBlanco(detExt.getValorPercibido())==null?"0":detExt.getValorPercibido().replace(",", ".")));
				totalMontoRetenido=totalMontoRetenido.add(new BigDecimal(valorBlanco(detExt.getMontoRetenido())==null?"0":detExt.getMontoRetenido().replace(",", ".")));
				
			}
		}
		
		// Total over the three foreign amounts, e.g. tax abroad 30, received 200 and withheld 20
		// give 250.00.
		BigDecimal totalPercibido = BigDecimal.ZERO; 
		totalPercibido = totalPercibido.add(totalImpPagadoPais); 
		totalPercibido = totalPercibido.add(totalValorPercibido);
		totalPercibido = totalPercibido.add(totalMontoRetenido);
		
		final String[] listaReempModPer={"DETALLE DE DIVIDENDOS PROVENIENTES DEL EXTERIOR OBTENIDOS POR PERSONAS NATURALES O SOCIEDADES, RESIDENTES O DOMICILIADAS EN EL ECUADOR"};
		talonStr.append(StringUtils.replaceEach(modulo, moduloPatt, listaReempModPer));
		
		// Same placeholders as detallePatt, kept as a separate array for this module only.
		final String[] detallePerPatt={"#COLUM_1#","#COLUM_2#"};
		// Rows print in the order of tax abroad, value received, then amount withheld, which does
		// not follow the numeric suffixes of the array names.
		final String[] listaReempDetallePer2={"Impuesto pagado por la sociedad en el pa&#237;s de residencia atribuible al dividendo distribuido",
				formatoDecimal.format(totalImpPagadoPais.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePerPatt, listaReempDetallePer2));
		
		final String[] listaReempDetallePer3={"Valor del dividendo que se le ha distribuido",formatoDecimal.format(totalValorPercibido.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePerPatt, listaReempDetallePer3));
		
		final String[] listaReempDetallePer1={"Monto del impuesto retenido en el exterior por el dividendo distribuido",
				formatoDecimal.format(totalMontoRetenido.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(detalle, detallePerPatt, listaReempDetallePer1));
		
		final String[] listaReempPerDetSum={formatoDecimal.format(totalPercibido.setScale(2, BigDecimal.ROUND_CEILING))};
		talonStr.append(StringUtils.replaceEach(sumModulo, detalleSumPatt, listaReempPerDetSum));
				
		
    }

    // Final de formulario
    talonStr.append(props.getProperty("adi.firmas"));    
    // Signatures, note and closing markup are appended on both paths, whether modules were
    // rendered or the default message was shown.
    talonStr.append(props.getProperty("adi.dimm.nota01"));
    
    // Closes the HTML document, so anything added to the receipt must be appended before this
    // line.
    talonStr.append(props.getProperty("adi.fin"));    	
    	
    	
		// The File returned by guardarArchivo becomes this method's result.
		return DimmFilesUtil.getInstance().guardarArchivo("", DIMM_ADI_NAME, talonStr.toString());
    }
    
    /**
	 * Devuelve null si el valor es nulo o vacio; en otro caso el mismo valor
	 * @param valor
	 * @return valor o null
	 */
	public static String valorBlanco(String valor){
		// Only null and the empty string become null. A string of spaces is returned as it is, so
		// callers that parse the result with BigDecimal still receive it.
		String ls_valor=null;
        if( valor!=null){
         if(valor.equals("")){
            ls_valor=null; 
         }else{
        	 ls_valor=valor;   
         }
        }
        return ls_valor;
    }
	
	
	/**
	 * Calls obtenerRutaBajoDimmHome for each folder level from the outermost to ADI and ignores
	 * the returned values, so the parent levels come before the child.
	 */
	private void actualizacionRecursos(){ 
		DimmFilesUtil.getInstance().obtenerRutaBajoDimmHome("talon_resumen");
		DimmFilesUtil.getInstance().obtenerRutaBajoDimmHome("talon_resumen"+ File.separator+"resources");
		DimmFilesUtil.getInstance().obtenerRutaBajoDimmHome("talon_resumen"+ File.separator+"resources"+ File.separator+DIMM_RECURSOS_ADI);
		try { 
			
			// Every name is read from the classpath under /resources/ and copied into the ADI
			// folder. ADI_talonResumen.properties must stay in this list for the later load to
			// find it.
			String[] recursos = new String[]{"ADI_talonResumen.properties", "anexos.css", "blue_banner.jpg", "sriTalonLogo.jpg" };
			for (String recurso: recursos) { 
				// Progress messages that trace each resource through the copy loop.
				PluginLogger.logInfo("recursos 3 ", "ec.gob.sri.dimm.adi.validacion");
				PluginLogger.logInfo("RECURSO: "+recurso, "ec.gob.sri.dimm.adi.validacion");
				PluginLogger.logInfo("recursos 4 ", "ec.gob.sri.dimm.adi.validacion");
				 // getResourceAsStream returns null when the resource is missing from the
				 // classpath, and that null goes to inputStreamToFile as it is.
				 InputStream entrada = TalonResumenADI.class.getResourceAsStream("/resources/"+recurso);
				 PluginLogger.logInfo("recursos 5 ", "ec.gob.sri.dimm.adi.validacion");
				 DimmFilesUtil.getInstance().inputStreamToFile(entrada, recurso,DIMM_RECURSOS_ADI);
			}
		
		} catch (Exception e) {
			// Any exception ends the loop at once, so later resources are not copied; it is only
			// logged and the method returns normally to generarTalonResumen.
			PluginLogger.logError("CREACION ARCHIVOS", "ec.gob.sri.dimm.adi.validacion", e);
		}
	}
}
