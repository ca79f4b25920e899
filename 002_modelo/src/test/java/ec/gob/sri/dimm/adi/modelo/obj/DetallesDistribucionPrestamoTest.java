/*
 * Checks that edit copies of distribution and loan details keep their own lists until they are
 * merged back, and that incomplete or borderline details give the expected validation result. The
 * helpers build a distribution detail under a master that has only its declaration year set, so
 * the year-dependent rules see the year each test chooses.
 */
package ec.gob.sri.dimm.adi.modelo.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.modelo.obj.dividendo.ContenedorDetalle;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.DetalleDividendoP1;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.DetalleDividendoP2;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.FormaDePago;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.DetallePrestamos;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.Prestamos;
import ec.gob.sri.dimm.adi.modelo.util.Util;

import org.junit.jupiter.api.Test;

/** Detalles de la distribución y de los préstamos: copia de edición y validación de filas incompletas. */
class DetallesDistribucionPrestamoTest {

	/**
	 * Only the declaration year is set; everything else in the master keeps its defaults.
	 */
	private static DividendoMaster master(String anio) {
		DividendoMaster master = new DividendoMaster();
		master.getDatosDeclaAdi().setAnio(anio);
		return master;
	}

	private static DetalleDividendoP2 distribucion(String anio, String tipo, String fecha, String monto) {
		DetalleDividendoP2 detalle = new DetalleDividendoP2();
		detalle.setModeloMaster(master(anio));
		detalle.setTipoDividendo(tipo);
		detalle.setFechaContable(Util.ParseFecha(fecha));
		detalle.setDivDistGrav(monto);
		return detalle;
	}

	@Test
	void copiaDeEdicionCanceladaNoCambiaLasListasDelOriginal() {
		ContenedorDetalle contenedor = new ContenedorDetalle();
		FormaDePago forma = new FormaDePago();
		contenedor.getDetalleDividendoP1().agregarFormaPago(forma);
		// The copy's payment-form list is separate from the original's: removing the form from the
		// copy leaves one form in the original, and only actualizarInformacion carries the copy's
		// state back.
		ContenedorDetalle copia = contenedor.crearCopiaEdicion();
		copia.getDetalleDividendoP1().eliminarFormaPago(forma);
		assertEquals(1, contenedor.getDetalleDividendoP1().getFormasDePago().size());
		contenedor.actualizarInformacion(copia);
		assertTrue(contenedor.getDetalleDividendoP1().getFormasDePago().isEmpty());

		Prestamos prestamos = new Prestamos();
		prestamos.agregarDetallePrestamos(new DetallePrestamos());
		// Loans behave the same way: adding to the copy leaves the original with one detail.
		prestamos.crearCopiaEdicion().agregarDetallePrestamos(new DetallePrestamos());
		assertEquals(1, prestamos.getDetallePrestamos().size());
	}

	@Test
	void detallesIncompletosDanSuMensajeAlValidar() {
		Prestamos prestamos = new Prestamos();
		// The loan group is registered with a master before its detail is validated, so validation
		// runs with that master in place.
		master("2021").agregarAdministradorPrestamo(prestamos);
		DetallePrestamos prestamo = new DetallePrestamos();
		prestamos.agregarDetallePrestamos(prestamo);
		// An empty loan detail is rejected first for its missing loan date.
		assertEquals("Debe ingresar la fecha de préstamo.", prestamo.validar().getMensaje());

		// Sin porcentaje de retención, después del 01/09/2018 y antes de 2020
		DetalleDividendoP2 detalle = distribucion("2019", "01", "15/03/2019", "1000");
		detalle.setAnoGenUtAtrib("2018");
		assertEquals("Debe especificar la generación del dividendo.", detalle.validar().getMensaje());

		// Pagada y sin ISD pagado, desde 2020
		DetalleDividendoP2 pagada = distribucion("2021", "01", "10/03/2021", "1000.00");
		pagada.setIngGravDiv("400.00");
		pagada.setDesPagado("SI");
		pagada.setMidPagaDividendo("");
		// The message is passed as the assertion text, so a failure shows why validar rejected the
		// detail. validar runs twice here.
		assertFalse(pagada.validar().esEstadoFallido(), pagada.validar().getMensaje());

		ContenedorDetalle contenedor = new ContenedorDetalle();
		DetalleDividendoP1 pagos = contenedor.getDetalleDividendoP1();
		// Year 2014 and a null distributed amount: a payment form with no data must still give the
		// payment-form message.
		pagos.inicializar("2014");
		pagos.setDetalleActualCon(contenedor);
		pagos.agregarFormaPago(new FormaDePago());
		contenedor.getDetalleDividendoP2().setDivDistGrav(null);
		assertEquals("Debe especificar la forma de pago. ", pagos.validar().getMensaje());
	}

	@Test
	void franjaExentaNoSeAdvierteAntesDe2026() {
		// Type 05 with zero taxable income, not paid and in editing mode, for 2021.
		DetalleDividendoP2 detalle = distribucion("2021", "05", "15/03/2021", "5000");
		detalle.setIngGravDiv("0.00");
		detalle.setPagado("02");
		detalle.setEditando(true);
		assertTrue(detalle.validar().esEstadoExitoso());
	}
}
