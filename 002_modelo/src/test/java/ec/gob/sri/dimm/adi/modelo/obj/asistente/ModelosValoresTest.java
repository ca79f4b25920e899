/*
 * Checks that the values models fill their option lists from the catalogs and filter them by
 * identification type, year, tax regime or informant type. Each model is built and initialised
 * before its load methods run, and lookups by code return null when the code was filtered out.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDistribucion;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDividendo;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.percibido.valores.ModeloValoresPercibido;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.prestamo.valores.ModeloValDetPrestamo;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.prestamo.valores.ModeloValoresPrestamos;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.valores.ModeloValoresInformantes;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.valores.ModeloValoresPeriodo;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/** Los modelos de valores llenan sus listas desde la base de catálogos, con sus filtros. */
class ModelosValoresTest {

	@Test
	void beneficiariosYPaisesDelDividendoSegunTipo() {
		ModeloValoresDividendo dividendo = new ModeloValoresDividendo();
		dividendo.inicializar();
		// Beneficiary types depend on both the identification type and the year.
		dividendo.cargarTiposBenef("E", 2021);
		assertNotNull(dividendo.obtenerTipoBenf("10"));
		assertNotNull(dividendo.obtenerTipoBenf("13"));
		assertNull(dividendo.obtenerTipoBenf("01"));
		dividendo.cargarTiposBenef("R", 2015);
		// Loading again replaces the list instead of adding to it, leaving six entries for R in
		// 2015.
		assertEquals(6, dividendo.getTiposBenef().size());
		// The countries are filtered by the regime code given, so 593 is not offered.
		dividendo.cargarPaisesRes("02");
		assertNull(dividendo.obtenerPaisResidencia("593"));
		assertEquals("ESTADOS UNIDOS", dividendo.obtenerPaisResidencia("001").getEtiqueta());

		ModeloValoresPrestamos prestamos = new ModeloValoresPrestamos();
		prestamos.inicializar();
		// For loans the same identification type and year give a different set: 10 is absent and
		// 07 is present.
		prestamos.cargaTipoBeneficiario("E", 2021);
		assertNull(prestamos.obtenerTipoBeneficiario("10"));
		assertNotNull(prestamos.obtenerTipoBeneficiario("07"));

		ModeloValoresPercibido percibido = new ModeloValoresPercibido();
		percibido.inicializar();
		percibido.cargarTiposBeneficiario();
		percibido.cargarPaisResidencia();
		assertEquals(6, percibido.getTiposBeneficiario().size());
		assertNull(percibido.obtenerPaisResidencia("593"));

		ModeloValDetPrestamo detPrestamo = new ModeloValDetPrestamo();
		detPrestamo.inicializar();
		detPrestamo.cargarTiposAporte();
		assertEquals("APORTE EN ESPECIE", detPrestamo.obtenerTipoAporte("02").getEtiqueta());
	}

	@Test
	void tiposDeDividendoDesde2020ParaPersonaNatural() {
		DividendoMaster master = new DividendoMaster();
		master.getDatosDeclaAdi().setAnio("2021");
		Dividendo dividendo = new Dividendo();
		dividendo.setTipoBeneficiario("01");
		ModeloValoresDistribucion distribucion = new ModeloValoresDistribucion();
		distribucion.inicializar();
		// Dividend types depend on the beneficiary type and on the master's year.
		distribucion.cargarTiposDividendos(dividendo, master);
		assertNotNull(distribucion.obtenerTipoDividen("01"));
		assertNull(distribucion.obtenerTipoDividen("02"));
		distribucion.cargarFormasPago();
		// Payment-form labels combine the code and the description, unlike the other lookups.
		assertEquals("05-TRANSFERENCIA BANCARIA AL EXTERIOR", distribucion.obtenerFormaPago("05").getEtiqueta());
	}

	@Test
	void aniosDelPeriodoDelActualHasta2010() {
		ModeloValoresPeriodo periodo = new ModeloValoresPeriodo();
		periodo.inicializar();
		// The years are listed from the current one downward to 2010, so the first value follows
		// the system clock.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), periodo.getAnios().get(0).getValor());
		assertEquals("2010", periodo.getAnios().get(periodo.getAnios().size() - 1).getValor());
	}

	@Test
	void soloElTipoDeInformante02OfreceCedulaYPasaporte() {
		ModeloValoresPeriodo periodo = new ModeloValoresPeriodo();
		// No inicializar is needed here: 02 gives three identification types and 01 gives one.
		periodo.cargaTipo("02");
		assertEquals(3, periodo.getTipoIdentificacion().size());
		periodo.cargaTipo("01");
		assertEquals(1, periodo.getTipoIdentificacion().size());
	}

	@Test
	void informantesSonLosContribuyentesDelServicio() {
		ModeloValoresInformantes informantes = new ModeloValoresInformantes();
		informantes.inicializar();
		// The informants list holds exactly two taxpayers.
		assertEquals(2, informantes.getContribuyentes().size());
	}

	@Test
	void sumaDePorcentajesOmiteAccionistasSinPorcentaje() {
		InfBasicaNuevoAxeAdi nuevo = new InfBasicaNuevoAxeAdi();
		Accionista accionista = new Accionista();
		accionista.setPorcentajePar("60.5");
		nuevo.agregarAccionistas(accionista);
		nuevo.agregarAccionistas(new Accionista());
		// A shareholder without a percentage is skipped, so the sum is only 60.5.
		assertEquals(60.5, nuevo.obtenerSumaporcentaje(), 1e-9);
	}
}
