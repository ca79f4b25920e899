/*
 * Checks amounts the model derives: dividend withholding worked out from a bracket table or from a
 * fixed percentage, taxable income, the company's credit on a loan, and the sum of shareholder
 * percentages. Bracket tables come from ModeloValoresDistribucion through the tramo helper, and
 * the calculation methods receive them as a map.
 */
package ec.gob.sri.dimm.adi.modelo.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ec.gob.sri.dimm.adi.modelo.obj.asistente.Accionista;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDistribucion;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.DetalleDividendoP2;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.DetallePrestamos;
import ec.gob.sri.dimm.adi.modelo.util.Util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Valores calculados: retención por tramos, ingreso gravado, crédito tributario y totales. */
class CalculosModeloTest {

	/**
	 * Builds and initialises a fresh values model on each call and returns the bracket map for the
	 * given base and date. The date matters because the same base can fall under different tables.
	 */
	private static Map<String, BigDecimal> tramo(String base, Date fecha) {
		ModeloValoresDistribucion modeloValores = new ModeloValoresDistribucion();
		modeloValores.inicializar();
		return modeloValores.cargarRetencionesDividendo(new BigDecimal(base), fecha);
	}

	@Test
	void retencionDelDividendoPorTramoOPorcentaje() {
		Date fecha = Util.ParseFecha("15/03/2016");
		DetalleDividendoP2 detalle = new DetalleDividendoP2();
		detalle.setTipoDividendo("01");
		detalle.setFechaContable(fecha);
		detalle.setValorCT("500.00");
		detalle.setIngGravDiv("150000");
		// (150000 - 100000) * 5% + 1000 menos el crédito tributario de 500
		detalle.calcularMontoRetencionDividendos(tramo("150000", fecha));
		// 50000 over the threshold at 5% is 2500, plus the fixed 1000 gives 3500, and the 500
		// credit brings it to 3000.00.
		assertEquals("3000.00", detalle.getMontoRetencion());

		// For type 05 the withholding comes from the percentage set with setRetencion, so no
		// bracket map is needed and null is passed.
		detalle.setTipoDividendo("05");
		detalle.setRetencion("10");
		detalle.calcularMontoRetencionDividendos(null);
		// 10% of the taxable income of 150000 is 15000.00.
		assertEquals("15000.00", detalle.getMontoRetencion());
		detalle.setRetencion("40");
		detalle.calcularMontoRetencionDividendos(null);
		// With a 40 percent rate the result is 0.00 and not 60000.00; the test pins this outcome.
		assertEquals("0.00", detalle.getMontoRetencion());
	}

	@Test
	void ingresoGravadoSumaElImpuestoAtribuible() {
		DetalleDividendoP2 detalle = new DetalleDividendoP2();
		detalle.setTipoDividendo("01");
		detalle.setDivDistGrav("1000");
		detalle.setImpPatribDist("0");
		detalle.setImpPagGrav("150");
		// With no attributable tax, the paid tax is added: 1000 + 150 = 1150.00.
		assertEquals("1150.00", detalle.getIngGravDiv());
		detalle.setImpPatribDist("200");
		// Once the attributable tax is non-zero the total is 1000 + 200 = 1200.00, not 1350.00, so
		// the 150 paid tax no longer counts.
		assertEquals("1200.00", detalle.getIngGravDiv());
		detalle.setTipoDividendo("05");
		// For type 05 the sum is 0.00 whatever amounts are passed.
		assertEquals("0.00", detalle.sumaIngGravados("1000.00", "200.00", "150.00"));
	}

	@Test
	void prestamoCalculaCreditoBaseYRetencionDelAccionista() {
		DetallePrestamos detalle = new DetallePrestamos();
		detalle.setFechaPrestamo(Util.ParseFecha("10/05/2015"));
		detalle.setMontoPrestamo("120000");
		detalle.setBaseRetenSociedad("22");
		// 22% of 120000 is 26400. compareTo is used so that the scale of the returned BigDecimal
		// does not matter.
		assertEquals(0, new BigDecimal("26400").compareTo(detalle.calcularValorRetencionCreditoTributarioSociedad()));
		detalle.setValorRetenSociedad("26400");
		// 120000 + 26400 = 146400. The expected text has one decimal digit, so the string format
		// is part of the check.
		assertEquals("146400.0", detalle.calcularBaseAccionista());
		detalle.setBaseRetenAccionista(detalle.calcularBaseAccionista());
		// (146400 - 100000) * 5% + 1000, sin restar el crédito antes del 31/07/2015
		detalle.calcularMontoRetencionDividendos(tramo("146400", detalle.getFechaPrestamo()));
		// 46400 over the threshold at 5% is 2320, plus 1000 gives 3320.00.
		assertEquals("3320.00", detalle.getValorRetenAccionista());
	}

	@Test
	void sumaDePorcentajesDeAccionistas() {
		DividendoMaster master = new DividendoMaster();
		for (String porcentaje : new String[] { "40", "35.5" }) {
			Accionista accionista = new Accionista();
			accionista.setPorcentajePar(porcentaje);
			master.agregarAccionista(accionista);
		}
		// The expected 80.5 equals 40 + 35.5 + 15 − 10. The tolerance absorbs floating-point error
		// in the double result.
		assertEquals(80.5, master.obtenerSumaPor("15", "10"), 1e-9);
	}
}
