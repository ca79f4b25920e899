/*
 * Drives the converter's operations directly, with a NullProgressMonitor and files in a fresh
 * temporary folder. The first test builds a 2015 annex from CABECERA, an inserted tipoSociedad and
 * RESTO. It checks that annex against the 2015 schema, converts it with adi.stx, validates the
 * result and reads the report. The second test reaches the handler's copiarAnexoFinal by
 * reflection and checks that a destination it cannot create surfaces as an IOException.
 */
package ec.gob.sri.dimm.adi.ui.operaciones;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.ui.menu.ConvertirADIHandler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The chain of operations the "Convertir anexo" wizard runs on a 2015 annex: the schema check that
 * leaves no result when it passes, the STX conversion and the validation of the converted annex
 * with its report file; then the copy of the converted annex to the place the user chose.
 */
class OperacionesConvertirADITest {

	private static final String STX = "/ec/gob/sri/dimm/adi/validacion/esquema/stx/";
	/**
	 * CABECERA opens <adi> and RESTO does not close it. Each annex adds its own closing </adi>,
	 * after whatever extra header elements it needs.
	 */
	private static final String CABECERA = "<adi><TipoIdInformante>R</TipoIdInformante><IdInformante>1790011223001</IdInformante>"
			+ "<Anio>2021</Anio><Mes>00</Mes><razonSocial>Empresa de Prueba S.A.</razonSocial><tipoInformante>01</tipoInformante>";
	/**
	 * One distributed dividend whose figures agree: 1000.00 paid out, 100.00 retained and 900.00
	 * paid, which the first test alters.
	 */
	private static final String RESTO = "<codigoOperativo>ADI</codigoOperativo><informacionUtilidad>"
			+ "<utilidadEjercicioInformado>5000.00</utilidadEjercicioInformado><utilidadDistribuidaDistintaReinv>1000.00</utilidadDistribuidaDistintaReinv>"
			+ "<utilidadReinvertidaConDerechoReduccion>0.00</utilidadReinvertidaConDerechoReduccion><utilidadReinvertidaSinDerechoReduccion>0.00</utilidadReinvertidaSinDerechoReduccion>"
			+ "<utilidadPagadaAnticipado>0.00</utilidadPagadaAnticipado><utilidadNoDistribuidaEjerInfor>4000.00</utilidadNoDistribuidaEjerInfor>"
			+ "<utilidadNoDistribEjerAntPeriodoInfor>0.00</utilidadNoDistribEjerAntPeriodoInfor><utilidadDistribEjerciciosAnteriores>0.00</utilidadDistribEjerciciosAnteriores></informacionUtilidad>"
			+ "<detDividendosDistribuidos><dividendosDistribuidos><secuencialDD>1</secuencialDD><tipoIdPerceptor>C</tipoIdPerceptor>"
			+ "<numeroIdPerceptor>0912345678</numeroIdPerceptor><tipoBeneficiarioDD>01</tipoBeneficiarioDD><paisResidenciaDD>593</paisResidenciaDD>"
			+ "<regimenFiscalPreferenteDD>02</regimenFiscalPreferenteDD><tipoIdBeneficiarioEfectivo/><numeroIdBeneficiarioEfectivo/><detDivDist><datosDivDist>"
			+ "<anioGeneraUtilidadAtribuibles>2020</anioGeneraUtilidadAtribuibles><tipoDividendoDistribuido>01</tipoDividendoDistribuido>"
			+ "<fechaRegistroContable>10/03/2021</fechaRegistroContable><montoDividendoDistribuido>1000.00</montoDividendoDistribuido>"
			+ "<tarifaUtilidadesDividendo>25.00</tarifaUtilidadesDividendo><dividendoDistribuidoSociedad>N</dividendoDistribuidoSociedad><tipoIdPrimeraSociedad/>"
			+ "<numeroIdPrimeraSociedad/><impuestoPagadoPrimeraSociedad>0.00</impuestoPagadoPrimeraSociedad><impuestoPagadoSociedadAtribuible>0.00</impuestoPagadoSociedadAtribuible>"
			+ "<ingresoGravadoDividendos>400.00</ingresoGravadoDividendos><PorcentajeRetencion>10.00</PorcentajeRetencion><valorInformadoAccionista>0.00</valorInformadoAccionista>"
			+ "<MontoRetencion>100.00</MontoRetencion><pagado>01</pagado><detFormaPago><datosFormaPago><formaPago>01</formaPago><fechaPago>15/03/2021</fechaPago>"
			+ "<valorDividendoPagado>900.00</valorDividendoPagado><valorDividendoTransferExterior/><isdPagado/><fechaTransferencia/><numeroCuentaAcreditada/>"
			+ "<bancoExterior/><codigoAba/><codigoBic/></datosFormaPago></detFormaPago><midPagaDividendo/></datosDivDist></detDivDist></dividendosDistribuidos>"
			+ "</detDividendosDistribuidos><detDivPrestAccionistas/><detDividendosAnticipados/>";

	@TempDir
	Path dir;

	/**
	 * Writes the string to the temporary folder under the given name and returns it as a File.
	 */
	private File escribir(String nombre, String xml) throws Exception {
		return Files.writeString(dir.resolve(nombre), xml).toFile();
	}

	@Test
	void anexo2015PasaElEsquemaAntiguoSeConvierteYSuInformeTieneAdvertenciasYErrores() throws Exception {
		// forma de pago inválida (error) y valor pagado que no cuadra con monto menos retención (advertencia)
		File a2015 = escribir("a2015.xml", CABECERA + "<tipoSociedad>01</tipoSociedad>"
				+ RESTO.replace("<formaPago>01", "<formaPago>99").replace("<valorDividendoPagado>900.00", "<valorDividendoPagado>800.00") + "</adi>");
		OperacionValidacionAnexoAntiguo esquema2015 = new OperacionValidacionAnexoAntiguo(a2015, "/ec/gob/sri/dimm/adi/validacion/adi-2015.xsd");
		esquema2015.run(new NullProgressMonitor());
		// The 2015 schema accepts the file before conversion.
		assertNull(esquema2015.getResultadoValidacionEsquema());

		File convertido = dir.resolve("convertido.xml").toFile();
		// The stylesheet path joins the STX folder and adi.stx, and the output goes to convertido.
		new OperacionConvertirXSLT(a2015, convertido, STX + "adi.stx", "stx").run(new NullProgressMonitor());
		OperacionValidacionAnexoADI validacion = new OperacionValidacionAnexoADI(convertido);
		validacion.run(new NullProgressMonitor());
		// The converted file passes the schema check, yet both errors and warnings are flagged.
		assertNull(validacion.getResultadoValidacionEsquema());
		assertTrue(validacion.isTieneErrores() && validacion.isTieneWarnings());
		File informe = validacion.getArchivoErroresInformacion();
		assertNotNull(informe);
		String texto = new String(Files.readAllBytes(informe.toPath()), Charset.defaultCharset());
		// The report is read into memory before it is deleted from disk.
		informe.delete();
		// The report opens with the validated file's absolute path.
		assertTrue(texto.startsWith("ARCHIVO VALIDADO: " + convertido.getAbsolutePath()), texto);
		int advertencias = texto.indexOf("ADVERTENCIAS:");
		int errores = texto.indexOf("ERRORES:");
		// ADVERTENCIAS must come before ERRORES, with the 800.00 amount inside the warnings
		// section and FORMA DE PAGO [99] after the errors heading.
		assertTrue(advertencias > 0 && texto.indexOf("[800.00]") > advertencias && texto.indexOf("[800.00]") < errores, texto);
		assertTrue(texto.indexOf("FORMA DE PAGO [99]") > errores, texto);
	}

	@Test
	void copiaQueNoPuedeCrearElDestinoLlegaComoErrorAlQueGuarda() throws Exception {
		File convertido = escribir("convertido.xml", CABECERA + RESTO + "</adi>");
		// The folder sin-carpeta is never created, so the copy cannot write ADI-.xml.
		File destino = dir.resolve("sin-carpeta").resolve("ADI-.xml").toFile();
		// getDeclaredMethod with setAccessible lets the test call copiarAnexoFinal directly,
		// whatever its access.
		Method copiar = ConvertirADIHandler.class.getDeclaredMethod("copiarAnexoFinal", File.class, File.class);
		copiar.setAccessible(true);
		// Method.invoke wraps whatever the method throws in InvocationTargetException, so the
		// check looks at its cause.
		InvocationTargetException error = assertThrows(InvocationTargetException.class,
				() -> copiar.invoke(new ConvertirADIHandler(), convertido, destino));
		assertTrue(error.getCause() instanceof IOException, String.valueOf(error.getCause()));
	}
}
