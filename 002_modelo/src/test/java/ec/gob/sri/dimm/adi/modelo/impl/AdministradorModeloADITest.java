/*
 * Checks that an annex XML with every section is read by AdministradorModeloADI.importar into a
 * DividendoMaster whose objects carry their catalog descriptions and back-links, and that
 * exporting that master gives back the input text unchanged. Each test writes the XML into a JUnit
 * temporary folder and parses it with the JDK DOM parser. It then hands the resulting Document to
 * a new administrator. The second test imports a variant of the same annex and validates the
 * payment detail on its own.
 */
package ec.gob.sri.dimm.adi.modelo.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.ContenedorDetalle;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.DetalleDividendoP1;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DividendoExterior;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** Anexo con todas las secciones: importar, describir desde catálogos y exportar igual. */
class AdministradorModeloADITest {

	/**
	 * One unbroken string with no XML declaration and no whitespace between elements, because the
	 * round-trip test compares the exported file with this text character by character. Any
	 * indentation, line break or change in element order added here must also appear in the
	 * exporter's output. That includes the empty self-closing elements. Holds one entry in each
	 * section: profit data, a distributed dividend with one payment form, a shareholder loan, an
	 * advance dividend and a dividend received from abroad.
	 */
	static final String ANEXO = ("<adi><TipoIdInformante>R</TipoIdInformante><IdInformante>1791234561001</IdInformante>"
			+ "<Anio>2021</Anio><Mes>00</Mes><razonSocial>COMERCIAL ANDINA SA</razonSocial><tipoInformante>01</tipoInformante>"
			+ "<codigoOperativo>ADI</codigoOperativo><informacionUtilidad><utilidadEjercicioInformado>20000.00</utilidadEjercicioInformado>"
			+ "<utilidadDistribuidaDistintaReinv>10000.00</utilidadDistribuidaDistintaReinv><utilidadReinvertidaConDerechoReduccion>0.00</utilidadReinvertidaConDerechoReduccion>"
			+ "<utilidadReinvertidaSinDerechoReduccion>0.00</utilidadReinvertidaSinDerechoReduccion><utilidadPagadaAnticipado>2000.00</utilidadPagadaAnticipado>"
			+ "<utilidadNoDistribuidaEjerInfor>10000.00</utilidadNoDistribuidaEjerInfor><utilidadNoDistribEjerAntPeriodoInfor>0.00</utilidadNoDistribEjerAntPeriodoInfor>"
			+ "<utilidadDistribEjerciciosAnteriores>0.00</utilidadDistribEjerciciosAnteriores></informacionUtilidad>"
			+ "<detDividendosDistribuidos><dividendosDistribuidos><secuencialDD>1</secuencialDD><tipoIdPerceptor>C</tipoIdPerceptor>"
			+ "<numeroIdPerceptor>1710034065</numeroIdPerceptor><tipoBeneficiarioDD>01</tipoBeneficiarioDD><paisResidenciaDD>593</paisResidenciaDD>"
			+ "<regimenFiscalPreferenteDD>02</regimenFiscalPreferenteDD><tipoIdBeneficiarioEfectivo/><numeroIdBeneficiarioEfectivo/>"
			+ "<detDivDist><datosDivDist><anioGeneraUtilidadAtribuibles>2020</anioGeneraUtilidadAtribuibles><tipoDividendoDistribuido>01</tipoDividendoDistribuido>"
			+ "<fechaRegistroContable>15/03/2021</fechaRegistroContable><montoDividendoDistribuido>10000.00</montoDividendoDistribuido>"
			+ "<tarifaUtilidadesDividendo>25.00</tarifaUtilidadesDividendo><dividendoDistribuidoSociedad>02</dividendoDistribuidoSociedad>"
			+ "<tipoIdPrimeraSociedad>R</tipoIdPrimeraSociedad><numeroIdPrimeraSociedad>1791234561001</numeroIdPrimeraSociedad>"
			+ "<impuestoPagadoPrimeraSociedad>0.00</impuestoPagadoPrimeraSociedad><impuestoPagadoSociedadAtribuible>0.00</impuestoPagadoSociedadAtribuible>"
			+ "<ingresoGravadoDividendos>10000.00</ingresoGravadoDividendos><PorcentajeRetencion>10.00</PorcentajeRetencion>"
			+ "<valorInformadoAccionista>0.00</valorInformadoAccionista><MontoRetencion>1000.00</MontoRetencion><pagado>01</pagado>"
			+ "<detFormaPago><datosFormaPago><formaPago>05</formaPago><fechaPago>20/03/2021</fechaPago><valorDividendoPagado>0.00</valorDividendoPagado>"
			+ "<valorDividendoTransferExterior>9000.00</valorDividendoTransferExterior><isdPagado>450.00</isdPagado>"
			+ "<fechaTransferencia>20/03/2021</fechaTransferencia><numeroCuentaAcreditada>12345678</numeroCuentaAcreditada>"
			+ "<bancoExterior>BANCO DEL EXTERIOR</bancoExterior><codigoAba>12345678901</codigoAba><codigoBic>123456789012345678901</codigoBic>"
			+ "</datosFormaPago></detFormaPago><midPagaDividendo>450.00</midPagaDividendo></datosDivDist></detDivDist></dividendosDistribuidos></detDividendosDistribuidos>"
			+ "<detDivPrestAccionistas><prestAccionistas><secuencialDP>1</secuencialDP><tipoIdentificacionDP>C</tipoIdentificacionDP>"
			+ "<numeroIdentificacionDP>1710034065</numeroIdentificacionDP><tipoBeneficiarioDP>01</tipoBeneficiarioDP><paisResidenciaDP>593</paisResidenciaDP>"
			+ "<regimenFiscalPreferenteDP/><tipoIdentificacionBeneficiarioEfectivoDP/><numeroIdentificacionBeneficiarioEfectivoDP/>"
			+ "<detPrestAccionistas><datosPrestAccionista><fechaPrestamo>10/05/2021</fechaPrestamo><montoPrestamo>5000.00</montoPrestamo>"
			+ "<tasasInteres>5.0000</tasasInteres><plazoMeses>12</plazoMeses><tarifaRetencionDividendosAnticipadosDP>25.00</tarifaRetencionDividendosAnticipadosDP>"
			+ "<valorRetencionCtDP>1250.00</valorRetencionCtDP><baseImponibleRetencionAccionistaDP>5000.00</baseImponibleRetencionAccionistaDP>"
			+ "<porcentajeRetencionAccionista>10.0000</porcentajeRetencionAccionista><valorRetencionAccionistaDP>500.00</valorRetencionAccionistaDP>"
			+ "</datosPrestAccionista></detPrestAccionistas></prestAccionistas></detDivPrestAccionistas>"
			+ "<detDividendosAnticipados><dividendosAnticipados><secuencialDA>1</secuencialDA><tipoIdentificacionDA>E</tipoIdentificacionDA>"
			+ "<numeroIdentificacionDA>EXT12345</numeroIdentificacionDA><tipoBeneficiarioDA>02</tipoBeneficiarioDA><paisResidenciaDA>034</paisResidenciaDA>"
			+ "<regimenFiscalPreferenteDA>02</regimenFiscalPreferenteDA><tipoIdentificacionBeneficiarioEfectivoDA/><numeroIdentificacionBeneficiarioEfectivoDA/>"
			+ "<detDivAnti><datosDivAnti><fechaReparticionDividendoAnticipado>01/06/2021</fechaReparticionDividendoAnticipado>"
			+ "<montoDividendoAnticipado>2000.00</montoDividendoAnticipado><tarifaRetencionDividendosAnticipadosDA>25.00</tarifaRetencionDividendosAnticipadosDA>"
			+ "<valorRetencionCtDA>500.00</valorRetencionCtDA><baseImponibleRetencionAccionistaDA>800.00</baseImponibleRetencionAccionistaDA>"
			+ "<porcentajeRetencionAccionistaDA>10.0000</porcentajeRetencionAccionistaDA><valorRetencionAccionistaDA>80.00</valorRetencionAccionistaDA>"
			+ "</datosDivAnti></detDivAnti></dividendosAnticipados></detDividendosAnticipados>"
			+ "<detDividendosExterior><beneficiariosDivExterior><tipoIdentificacionPE>E</tipoIdentificacionPE><numeroIdentificacionPE>EXT98765</numeroIdentificacionPE>"
			+ "<razonSocialPE>EMPRESA EXTRANJERA SA</razonSocialPE><paisResidenciaPE>001</paisResidenciaPE><regimenFiscalPreferentePE>02</regimenFiscalPreferentePE>"
			+ "<utilidadGravadaPaisResidencia>50000.00</utilidadGravadaPaisResidencia><impuestoPagadoPaisResidencia>10500.00</impuestoPagadoPaisResidencia>"
			+ "<tarifaImpuestoRentaPaisResidencia>21.00</tarifaImpuestoRentaPaisResidencia><detDivExterior><datosDivExterior>"
			+ "<valorDividendoDistribuido>3000.00</valorDividendoDistribuido><tieneRelacionSociedadEcuatoriana>01</tieneRelacionSociedadEcuatoriana>"
			+ "<numeroIdSociedadEcuatorianaRelacionada>1791234561001</numeroIdSociedadEcuatorianaRelacionada>"
			+ "<porcentajeParticipacionSociedadExterior>10.000000</porcentajeParticipacionSociedadExterior>"
			+ "<porcentajeParticipacionPersonaNaturalExterior>0.000000</porcentajeParticipacionPersonaNaturalExterior>"
			+ "<tarifaRetencionAplicadaDividendo>5.00</tarifaRetencionAplicadaDividendo><montoImpuestoRetenidoExterior>150.00</montoImpuestoRetenidoExterior>"
			+ "<declaradoIngresoExentoImpuestoRenta>02</declaradoIngresoExentoImpuestoRenta></datosDivExterior></detDivExterior>"
			+ "</beneficiariosDivExterior></detDividendosExterior></adi>");

	/**
	 * Writes the text to anexo.xml in the given folder and then parses that file, so the
	 * round-trip test can later read the same file back as its expected output. Calling it again
	 * in the same folder overwrites the file. The default DocumentBuilderFactory is neither
	 * namespace-aware nor validating.
	 */
	static DividendoMaster importar(String xml, Path carpeta) throws Exception {
		File archivo = carpeta.resolve("anexo.xml").toFile();
		Files.writeString(archivo.toPath(), xml);
		Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivo);
		// A new administrator is created for every import, and the master it returns is the only
		// thing the tests inspect.
		return new AdministradorModeloADI().importar(documento);
	}

	/**
	 * One import drives every assertion, so a failure in one section's lookup stops the test
	 * before the export comparison is reached.
	 */
	@Test
	void importaTodasLasSeccionesYLasExportaIguales(@TempDir Path carpeta) throws Exception {
		DividendoMaster master = importar(ANEXO, carpeta);

		// The XML holds only codes, so every "des" value asserted below must have been filled in
		// during import and not read from the file.
		Dividendo dividendo = master.getDividendo().get(0);
		assertEquals("CÉDULA", dividendo.getDestipoRep());
		assertEquals("PERSONA NATURAL RESIDENTE EN EL ECUADOR", dividendo.getDesTipoIdBenf());
		assertEquals("ECUADOR", dividendo.getDesPaisRes());
		assertEquals("NO", dividendo.getDesRegFiscal());
		// The container joins the two halves of a distribution detail: P2 holds the dividend data
		// and its descriptions, and P1 holds the payment forms.
		ContenedorDetalle distribucion = dividendo.getDetalleDividendo().get(0);
		assertEquals("DINERO EN EFECTIVO", distribucion.getDetalleDividendoP2().getDesTipoDividendo());
		assertEquals("RUC", distribucion.getDetalleDividendoP2().getDesIdTipoIden());
		// assertSame checks identity and not equality: the detail must point to the very master
		// returned by the import, and P1 must point back to the container that holds it.
		assertSame(master, distribucion.getDetalleDividendoP2().getModeloMaster());
		assertSame(distribucion, distribucion.getDetalleDividendoP1().getDetalleActualCon());
		assertEquals("TRANSFERENCIA BANCARIA AL EXTERIOR",
				distribucion.getDetalleDividendoP1().getFormasDePago().get(0).getDesForPag());
		// The loan, advance and foreign sections are each checked through one description, which
		// shows their catalogs were consulted on import.
		assertEquals("PERSONA NATURAL RESIDENTE EN EL ECUADOR", master.getPrestamos().get(0).getDesTipoBeneficiario());
		assertEquals("ESPAÑA", master.getDiviAnticipado().get(0).getDescripcionPaisResidencia());
		DividendoExterior exterior = master.getDiviExterior().get(0);
		assertEquals("ESTADOS UNIDOS", exterior.getDesPaisResidencia());
		assertEquals("SI", exterior.getDetalle().get(0).getDesRelSocEcu());

		// A transformer with no indentation and with the XML declaration omitted, so its output
		// has the same shape as ANEXO.
		Transformer transformador = TransformerFactory.newInstance().newTransformer();
		transformador.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		File salida = carpeta.resolve("salida.xml").toFile();
		// Export runs on yet another new administrator, so the comparison does not rely on
		// anything the importing instance kept.
		transformador.transform(new DOMSource(new AdministradorModeloADI().exportar(master)), new StreamResult(salida));
		// Both sides are read with Files.readString, so the file written by importar is the
		// expected text and any difference in whitespace or element order fails the test.
		assertEquals(Files.readString(carpeta.resolve("anexo.xml")), Files.readString(salida.toPath()));
	}

	/**
	 * Checks that a payment form imported with an empty amount element is reported when its detail
	 * is validated.
	 */
	@Test
	void formaDePagoImportadaSinValorLocalSeValida(@TempDir Path carpeta) throws Exception {
		// The replaced text must match ANEXO exactly; if it did not, replace would return the
		// annex unchanged and the test would validate the original zero amount instead.
		DividendoMaster master = importar(ANEXO.replace("<valorDividendoPagado>0.00</valorDividendoPagado>", "<valorDividendoPagado/>"), carpeta);
		DetalleDividendoP1 pagos = master.getDividendo().get(0).getDetalleDividendo().get(0).getDetalleDividendoP1();
		// The P1 detail is prepared with the annex year before validar. The expected message ends
		// with a space, so the comparison needs that exact text.
		pagos.inicializar("2021");
		assertEquals("Debe especificar la forma de pago. ", pagos.validar().getMensaje());
	}
}
