/*
 * Checks validation rules on model objects, both the @Pattern format checks and the rules in
 * validarObjeto. It covers foreign details, advance dividends, declaration data after Java
 * serialization, regex constants, beneficiary types of a dividend and shareholder percentages.
 * Several objects are first attached to a master or an owner, and some also receive a validation
 * context, before validar runs.
 */
package ec.gob.sri.dimm.adi.modelo.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DetalleAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DividendoAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.Accionista;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.DatosDeclaracionAdi;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.DatosDeclaracionUtil;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DetalleExterior;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DividendoExterior;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Regex;
import ec.gob.sri.dimm.api.modelo.validacion.EstadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/** Reglas de validación de los objetos del modelo: @Pattern y validarObjeto. */
class ValidacionModeloTest {

	@Test
	void detalleExteriorRevisaFormatoYLuegoSusReglas() {
		DividendoMaster master = new DividendoMaster();
		master.getDatosDeclaAdi().setTipoDeInformante("02");
		DividendoExterior exterior = new DividendoExterior();
		master.agregarDiviExterior(exterior);
		DetalleExterior detalle = new DetalleExterior();
		exterior.agregarDetalle(detalle);
		// The context must hold the list of existing details under this key. An empty list means
		// the detail is compared against no others.
		detalle.getContextoValidacion().agregar(InfoPantallas.DET_DIVIDENDO_EXT_EXISTENTE.toString(), new ArrayList<DetalleExterior>());
		detalle.setPartPerNat("50");
		detalle.setValorPercibido("1000");
		detalle.setMontoRetenido("120");
		detalle.setAplicaConvenio("02");

		// "1234" has four integer digits, so the format check fails before any business rule runs.
		detalle.setTarifaDeRetencin("1234");
		ResultadoValidacion resultado = detalle.validar();
		assertTrue(resultado.esEstadoFallido());
		assertEquals("El valor Tarifa de retención aplicada al dividendo distribuido debe comprender de 1 a 3 enteros, junto con 2 decimales",
				resultado.getMensaje());

		detalle.setTarifaDeRetencin("12");
		assertTrue(detalle.validar().esEstadoExitoso());
		detalle.setAplicaConvenio(null);
		// Clearing the agreement field turns a passing detail into a rule failure.
		assertTrue(detalle.validar().getMensaje().startsWith("Debe ingresar ¿se aplicó convenio"));

		// la advertencia por tarifa en cero, o por un valor que estuvo en cero, no salta el convenio
		detalle.setTarifaDeRetencin("0");
		assertTrue(detalle.validar().getMensaje().startsWith("Debe ingresar ¿se aplicó convenio"));
		detalle.setTarifaDeRetencin("12");
		detalle.setValorPercibido("0");
		// This result is ignored; the call only sends the detail through the zero-value path so
		// the next check can show that no state from it skips the agreement rule.
		detalle.validar();
		detalle.setValorPercibido("1000");
		assertTrue(detalle.validar().getMensaje().startsWith("Debe ingresar ¿se aplicó convenio"));
	}

	@Test
	void anticipadoDesde2020ConBaseDelCuarentaPorCientoExactoNoAdvierte() {
		DividendoMaster master = new DividendoMaster();
		master.getDatosDeclaAdi().setAnio("2021");
		DividendoAnticipado anticipado = new DividendoAnticipado();
		anticipado.setPropietario(master);
		DetalleAnticipado detalle = new DetalleAnticipado();
		detalle.setPropietario(anticipado);
		// inicializar runs after the owner is set and before the context is filled.
		detalle.inicializar();
		detalle.getContextoValidacion().agregar(InfoPantallas.DET_ANTICIPADO_EXISTENTES.toString(), new ArrayList<DetalleAnticipado>());
		detalle.setMontoDividendo("1000");
		detalle.setTarifaRetencion("25");
		detalle.setBaseImpRetAccion("400");
		detalle.setValorRetAccion("40");
		// 40% of 1000 is exactly 400, which passes. 399.99 below gives a warning and not a
		// failure.
		assertTrue(detalle.validar().esEstadoExitoso(), detalle.validar().getMensaje());
		detalle.setBaseImpRetAccion("399.99");
		assertEquals(EstadoValidacion.ADVERTENCIA, detalle.validar().getEstado());
	}

	@Test
	void datosDeclaracionValidanTrasSerializarseYConMontosSinDecimalesOVacios() throws Exception {
		// Each object goes through a serialization round trip before validar, so validation must
		// still work on a deserialized copy. An empty declaration fails.
		assertTrue(serializado(new DatosDeclaracionAdi()).validar().esEstadoFallido());
		DatosDeclaracionUtil utilidad = new DatosDeclaracionUtil();
		utilidad.setUtilidadEjer("1000");
		utilidad.setUtiDistrDistinta("400");
		// An empty string stands for an absent amount. Whole numbers without decimals are
		// accepted, and 400 + 600 equals the 1000 of the first field.
		utilidad.setUtiReinvertidaSinDer("");
		utilidad.setUtiNoDistriEjerAnt("600");
		ResultadoValidacion resultado = serializado(utilidad).validar();
		assertTrue(resultado.esEstadoExitoso(), resultado.getMensaje());
	}

	@Test
	void patronesDeVentasPorcentajeYNumeroMinisterial() {
		assertTrue("1500".matches(Regex.REGEX_FORMATO_VALORES_VENTAS));
		assertTrue("-12.50".matches(Regex.REGEX_FORMATO_VALORES_VENTAS));
		assertTrue("99.5000".matches(Regex.REGEX_FORMATO_PORCENTAJE_MAX_CIEN_4));
		assertFalse("1000000".matches(Regex.REGEX_FORMATO_PORCENTAJE_MAX_CIEN_4));
		// The ministerial-number pattern accepts letters and hyphens.
		assertTrue("ACUERDO-MINISTERIAL".matches(Regex.REGEX_NUM_MINISTERIAL));
	}

	@SuppressWarnings("unchecked")
	private static <T> T serializado(T objeto) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream salida = new ObjectOutputStream(bytes)) {
			salida.writeObject(objeto);
		}
		try (ObjectInputStream entrada = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) entrada.readObject();
		}
	}

	@Test
	void dividendoAceptaSoloBeneficiariosDeSuTipoDeIdentificacion() {
		Dividendo dividendo = new Dividendo();
		// Identification type C with beneficiary type 03 is rejected, and 01 is accepted.
		dividendo.setTipoIdentificacion("C");
		dividendo.setNumIdentificacion("1710034065");
		dividendo.setTipoBeneficiario("03");
		dividendo.setPaisResidencia("593");
		assertEquals("El Tipo de Beneficiario no corresponde al Tipo de identificación seleccionada.",
				dividendo.validar().getMensaje());
		dividendo.setTipoBeneficiario("01");
		assertTrue(dividendo.validar().esEstadoExitoso());

		// Switching to type E needs a matching number, beneficiary type and country for validation
		// to pass.
		dividendo.setTipoIdentificacion("E");
		dividendo.setNumIdentificacion("EXT12345");
		dividendo.setTipoBeneficiario("10");
		dividendo.setPaisResidencia("001");
		assertTrue(dividendo.validar().esEstadoExitoso());
	}

	@Test
	void accionistaAgregadoAlMasterAdviertePorcentajesSobreCien() {
		DividendoMaster master = new DividendoMaster();
		// 60 + 50 = 110 gives a warning on the second shareholder. Changing it to 20 makes 80,
		// which passes. Zero fails with a message showing ten decimals.
		master.agregarAccionista(accionista("60"));
		Accionista otro = accionista("50");
		master.agregarAccionista(otro);
		assertEquals(EstadoValidacion.ADVERTENCIA, otro.validar().getEstado());
		otro.setPorcentajePar("20");
		assertTrue(otro.validar().esEstadoExitoso());
		otro.setPorcentajePar("0");
		assertEquals("El porcentaje debe ser mayor a 0.0000000000", otro.validar().getMensaje());
	}

	/**
	 * Fills the identification fields so that only the percentage varies between the cases above.
	 */
	private static Accionista accionista(String porcentaje) {
		Accionista accionista = new Accionista();
		accionista.setTipoDeRepresen("C");
		accionista.setNumeroIdRepresentante("1710034065");
		accionista.setPorcentajePar(porcentaje);
		return accionista;
	}
}
