/*
 * Tests the distributed-dividend model without opening the page. Each test writes an annex string
 * to ADI.xml in a fresh temporary folder and opens it through AdministradorPersistencia with the
 * ADI model manager. After each change it serializes the master and deserializes it again, so
 * every assertion reads what was stored. The XML constants are joined in order, with CABECERA
 * opening the root element and DIVIDENDO closing it, so DIVIDENDO must come last.
 */
package ec.gob.sri.dimm.adi.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.modelo.impl.AdministradorModeloADI;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.ui.dialogos.filtros.IdentificacionDividendos;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorPersistencia;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The operations of the distributed-dividends page beneath the screen: the identification
 * filter, and new/edit/delete of a dividend saved to the annex file the editor opened.
 */
class PaginaDividDistribuidoModeloTest {

	private static final String CABECERA = "<adi><TipoIdInformante>R</TipoIdInformante><IdInformante>1791234502001</IdInformante>"
			+ "<Anio>2014</Anio><Mes>00</Mes><razonSocial>PRUEBA S.A.</razonSocial><tipoInformante>01</tipoInformante>";
	private static final String UTILIDAD = "<informacionUtilidad><utilidadEjercicioInformado>5000.00</utilidadEjercicioInformado>"
			+ "</informacionUtilidad>";
	private static final String DIVIDENDO = "<detDividendosDistribuidos><dividendosDistribuidos><secuencialDD>1</secuencialDD>"
			+ "<tipoIdPerceptor>C</tipoIdPerceptor><numeroIdPerceptor>1712345675</numeroIdPerceptor>"
			+ "<tipoBeneficiarioDD>01</tipoBeneficiarioDD><paisResidenciaDD>593</paisResidenciaDD>"
			+ "</dividendosDistribuidos></detDividendosDistribuidos></adi>";

	@TempDir
	Path dir;

	/**
	 * Always writes to the same file name, so a second call in one test overwrites the first
	 * annex.
	 */
	private AdministradorPersistencia<DividendoMaster> abrir(String xml) throws Exception {
		File archivo = dir.resolve("ADI.xml").toFile();
		Files.writeString(archivo.toPath(), xml);
		return new AdministradorPersistencia<DividendoMaster>(new AdministradorModeloADI(), archivo);
	}

	@Test
	void filtroPorIdentificacionMuestraSoloLasQueContienenElTexto() {
		Dividendo cedula = new Dividendo();
		cedula.setNumIdentificacion("1712345675");
		Dividendo exterior = new Dividendo();
		exterior.setNumIdentificacion("X99887766");
		IdentificacionDividendos filtro = new IdentificacionDividendos();
		// An empty search text lets every identification through.
		filtro.setSearchText("");
		assertTrue(filtro.select(null, null, cedula) && filtro.select(null, null, exterior));
		// 2345 occurs inside 1712345675 but nowhere in X99887766, so only the first is selected.
		filtro.setSearchText("2345");
		assertTrue(filtro.select(null, null, cedula));
		assertFalse(filtro.select(null, null, exterior));
	}

	@Test
	void dividendoNuevoEditadoYEliminadoQuedaGuardadoEnElAnexo() throws Exception {
		AdministradorPersistencia<DividendoMaster> persistencia = abrir(CABECERA + UTILIDAD + DIVIDENDO);
		DividendoMaster master = persistencia.deserializarObjeto();
		// With the UTILIDAD block present the check passes; the last test drops it and gets false.
		assertTrue(master.validaExisteUtilidades());

		Dividendo nuevo = new Dividendo();
		nuevo.setSecuencial("2");
		nuevo.setPropietario(master);
		nuevo.setTipoIdentificacion("E");
		nuevo.setNumIdentificacion("X99887766");
		nuevo.setTipoBeneficiario("07");
		nuevo.setPaisResidencia("034");
		nuevo.setRegimenFiscal("02");
		// The model's validation message is passed as the assertion message, so a failing
		// validation shows its own text.
		assertTrue(nuevo.validar().esEstadoExitoso(), nuevo.validar().getMensaje());
		master.agregarDividendo(nuevo);
		persistencia.serializarObjeto(master);

		// Index 1: the added dividend follows the one read from the file.
		Dividendo leido = persistencia.deserializarObjeto().getDividendo().get(1);
		assertEquals("2", leido.getSecuencial());
		assertEquals("X99887766", leido.getNumIdentif());
		assertEquals("034", leido.getPaisResidencia());

		// Edits go through a copy and are carried back onto the listed dividend with
		// actualizarInformacion, as the reload below confirms.
		Dividendo copia = master.getDividendo().get(0).crearCopiaEdicion();
		copia.setNumIdentificacion("0908765431");
		master.getDividendo().get(0).actualizarInformacion(copia);
		assertTrue(master.eliminarDividendo(nuevo));
		persistencia.serializarObjeto(master);

		DividendoMaster reabierto = persistencia.deserializarObjeto();
		// After the delete only the original dividend remains, carrying the identification set
		// through the copy.
		assertEquals(1, reabierto.getDividendo().size());
		assertEquals("0908765431", reabierto.getDividendo().get(0).getNumIdentif());
	}

	@Test
	void identificacionMalFormadaFallaConElMensajeDelModelo() throws Exception {
		Dividendo dividendo = abrir(CABECERA + UTILIDAD + DIVIDENDO).deserializarObjeto().getDividendo().get(0);
		// A seven-digit identification fails validation, and the message quotes the rejected
		// value.
		dividendo.setNumIdentificacion("1712345");
		assertTrue(dividendo.validar().esEstadoFallido());
		assertTrue(dividendo.validar().getMensaje().contains("1712345"));
	}

	@Test
	void sinUtilidadesNoSePuedenIngresarDividendos() throws Exception {
		// Without UTILIDAD the annex still opens, but the check reports false.
		assertFalse(abrir(CABECERA + DIVIDENDO).deserializarObjeto().validaExisteUtilidades());
	}
}
