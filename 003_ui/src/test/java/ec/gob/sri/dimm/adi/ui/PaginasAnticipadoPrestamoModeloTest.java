/*
 * Tests the advance-dividend and loan details without any widgets. ANEXO holds one loan
 * beneficiary and one advance-dividend beneficiary, each with an empty detail list. abrir writes
 * it to ADI.xml in a fresh temporary folder and opens it with AdministradorPersistencia. The two
 * builders reproduce what the page and dialog do to a new detail, ending with a validation context
 * that holds the beneficiary's existing details. Each test validates, adds, saves, reloads, edits
 * through a copy and deletes, checking the stored annex after every step.
 */
package ec.gob.sri.dimm.adi.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.modelo.impl.AdministradorModeloADI;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DetalleAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DividendoAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.anticipado.valores.ModeloValoresAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.DetallePrestamos;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.Prestamos;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorPersistencia;
import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the advance-dividend and loan pages and their dialogs do beneath the screen: a detail is
 * created under the selected beneficiary, calculated and validated with the dialog's context,
 * edited through a copy and deleted, each change saved to the annex the editor opened.
 */
class PaginasAnticipadoPrestamoModeloTest {

	/**
	 * The detail lists <detPrestAccionistas/> and <detDivAnti/> are empty, so each test's first
	 * detail lands at index 0.
	 */
	private static final String ANEXO = "<adi><TipoIdInformante>R</TipoIdInformante><IdInformante>1791234561001</IdInformante>"
			+ "<Anio>2015</Anio><Mes>00</Mes><razonSocial>PRUEBA S.A.</razonSocial><tipoInformante>01</tipoInformante>"
			+ "<detDivPrestAccionistas><prestAccionistas><secuencialDP>1</secuencialDP><tipoIdentificacionDP>C</tipoIdentificacionDP>"
			+ "<numeroIdentificacionDP>1710034065</numeroIdentificacionDP><tipoBeneficiarioDP>01</tipoBeneficiarioDP>"
			+ "<paisResidenciaDP>593</paisResidenciaDP><detPrestAccionistas/></prestAccionistas></detDivPrestAccionistas>"
			+ "<detDividendosAnticipados><dividendosAnticipados><secuencialDA>1</secuencialDA><tipoIdentificacionDA>C</tipoIdentificacionDA>"
			+ "<numeroIdentificacionDA>1712345675</numeroIdentificacionDA><tipoBeneficiarioDA>01</tipoBeneficiarioDA>"
			+ "<paisResidenciaDA>593</paisResidenciaDA><detDivAnti/></dividendosAnticipados></detDividendosAnticipados></adi>";

	@TempDir
	Path dir;

	private AdministradorPersistencia<DividendoMaster> abrir() throws Exception {
		File archivo = dir.resolve("ADI.xml").toFile();
		Files.writeString(archivo.toPath(), ANEXO);
		return new AdministradorPersistencia<DividendoMaster>(new AdministradorModeloADI(), archivo);
	}

	/** New detail as the page hands it to the dialog, with the amount typed and recalculated as the dialog does. */
	private static DetalleAnticipado nuevoAnticipado(DividendoAnticipado anticipado, String monto) {
		DetalleAnticipado detalle = new DetalleAnticipado();
		// Owner first and then inicializar, the same order crearDetalle uses on the page.
		detalle.setPropietario(anticipado);
		detalle.inicializar();
		// A date inside the declared year 2015.
		detalle.setFechaDividendo(Util.ParseFecha("15/03/2015"));
		detalle.setMontoDividendo(monto);
		// The rate comes from the beneficiary's type. The company retention, the shareholder base
		// and the shareholder retention are then derived in that order. With 1000 the stored
		// result is a 22.00 rate, 220.00 retained and a base of 1000 + 220 = 1220.00.
		detalle.setTarifaRetencion(detalle.obtenerTarifaRetencion(anticipado.getTipoBeneficiario()));
		detalle.setValorRetCT(detalle.calcularValorRetencionCreditoTributarioSociedad().toString());
		detalle.setBaseImpRetAccion(detalle.calcularBaseAccionista());
		// ModeloValoresAnticipado is initialised before cargarRetencionesDividendo is asked for
		// the retentions matching this base and date, which calcularMontoRetencionDividendos then
		// applies.
		ModeloValoresAnticipado modeloValores = new ModeloValoresAnticipado();
		modeloValores.inicializar();
		detalle.calcularMontoRetencionDividendos(modeloValores.cargarRetencionesDividendo(
				Util.getBigDecimal(detalle.getBaseImpRetAccion()), detalle.getFechaDividendo()));
		// The context carries the beneficiary's details under the DET_ANTICIPADO_EXISTENTES key,
		// and the repeated-detail test relies on it to see the detail added earlier.
		ContextoValidacion ctx = new ContextoValidacion();
		ctx.agregar(InfoPantallas.DET_ANTICIPADO_EXISTENTES.toString(), anticipado.getInformacion());
		detalle.setContextoValidacion(ctx);
		return detalle;
	}

	/**
	 * Builds a loan detail the same way: the amount as given, interest 6 and term 10, the company
	 * retention and shareholder base calculated, and a context holding the beneficiary's loans
	 * under DET_PRESTAMO_EXISTENTES.
	 */
	private static DetallePrestamos nuevoPrestamo(Prestamos prestamo, String monto) {
		DetallePrestamos detalle = new DetallePrestamos();
		detalle.setPropietario(prestamo);
		detalle.inicializar();
		detalle.setMontoPrestamo(monto);
		detalle.setTasasInteres("6");
		detalle.setPlazo("10");
		detalle.obtenerTarifaRetencion(prestamo.getTipoBeneficiario());
		detalle.setValorRetenSociedad(detalle.calcularValorRetencionCreditoTributarioSociedad().toString());
		detalle.setBaseRetenAccionista(detalle.calcularBaseAccionista());
		ContextoValidacion ctx = new ContextoValidacion();
		ctx.agregar(InfoPantallas.DET_PRESTAMO_EXISTENTES.toString(), prestamo.getDetallePrestamos());
		detalle.setContextoValidacion(ctx);
		return detalle;
	}

	@Test
	void detalleAnticipadoCalculadoEditadoYEliminadoQuedaEnElAnexo() throws Exception {
		AdministradorPersistencia<DividendoMaster> persistencia = abrir();
		DividendoMaster master = persistencia.deserializarObjeto();
		DividendoAnticipado anticipado = master.getDiviAnticipado().get(0);
		DetalleAnticipado detalle = nuevoAnticipado(anticipado, "1000");
		// The model's message doubles as the assertion message, so a rejected detail shows why.
		assertTrue(detalle.validar().esEstadoExitoso(), detalle.validar().getMensaje());
		anticipado.agregarInformacion(detalle);
		persistencia.serializarObjeto(master);

		// Read back from the file, not from the object in memory.
		DetalleAnticipado leido = persistencia.deserializarObjeto().getDiviAnticipado().get(0).getInformacion().get(0);
		// 22 % de 1000 para la sociedad; el 1 % de la base 1220 para el accionista
		assertEquals("15/03/2015 22.00 220.00 1220.00 12.20", leido.getFechaDividendoString() + " "
				+ leido.getTarifaRetencion() + " " + leido.getValorRetCT() + " " + leido.getBaseImpRetAccion() + " "
				+ leido.getValorRetAccion());

		// Only the copy is changed; actualizarInformacion carries the new amount onto the listed
		// detail, which is stored as 3000.00.
		DetalleAnticipado copia = detalle.crearCopiaEdicion();
		copia.setMontoDividendo("3000");
		detalle.actualizarInformacion(copia);
		persistencia.serializarObjeto(master);
		assertEquals("3000.00", persistencia.deserializarObjeto().getDiviAnticipado().get(0).getInformacion().get(0)
				.getMontoDividendo());
		// The removal reports true, and the reloaded list is empty again.
		assertTrue(anticipado.eliminarInformacion(detalle));
		persistencia.serializarObjeto(master);
		assertTrue(persistencia.deserializarObjeto().getDiviAnticipado().get(0).getInformacion().isEmpty());
	}

	@Test
	void prestamoNuevoEditadoYEliminadoQuedaEnElAnexo() throws Exception {
		AdministradorPersistencia<DividendoMaster> persistencia = abrir();
		DividendoMaster master = persistencia.deserializarObjeto();
		Prestamos prestamo = master.getPrestamos().get(0);
		DetallePrestamos detalle = nuevoPrestamo(prestamo, "4000");
		assertTrue(detalle.validar().esEstadoExitoso(), detalle.validar().getMensaje());
		prestamo.agregarDetallePrestamos(detalle);
		persistencia.serializarObjeto(master);
		// The amount typed as 4000 is stored with two decimals.
		assertEquals("4000.00", persistencia.deserializarObjeto().getPrestamos().get(0).getDetallePrestamos().get(0)
				.getMontoPrestamo());

		DetallePrestamos copia = detalle.crearCopiaEdicion();
		copia.setPlazo("6");
		detalle.actualizarInformacion(copia);
		persistencia.serializarObjeto(master);
		// The term keeps its plain form, 6, without decimals.
		assertEquals("6", persistencia.deserializarObjeto().getPrestamos().get(0).getDetallePrestamos().get(0).getPlazo());
		assertTrue(prestamo.eliminarDetallePrestamos(detalle));
		persistencia.serializarObjeto(master);
		assertTrue(persistencia.deserializarObjeto().getPrestamos().get(0).getDetallePrestamos().isEmpty());
	}

	@Test
	void detalleRepetidoOSinMontoFallaConElMensajeDelModelo() throws Exception {
		DividendoMaster master = abrir().deserializarObjeto();
		DividendoAnticipado anticipado = master.getDiviAnticipado().get(0);
		// The first detail is added before the second is built, so the second's context already
		// lists an entry with the same date and amount.
		anticipado.agregarInformacion(nuevoAnticipado(anticipado, "1000"));
		DetalleAnticipado repetido = nuevoAnticipado(anticipado, "1000");
		assertEquals("El Detalle Anticipado ya se encuentra registrado..", repetido.validar().getMensaje());
		assertTrue(repetido.validar().esEstadoFallido());

		// An empty amount fails with the model's greater-than-zero message.
		DetallePrestamos sinMonto = nuevoPrestamo(master.getPrestamos().get(0), "");
		assertTrue(sinMonto.validar().esEstadoFallido());
		assertEquals("El Valor del Monto préstamo debe ser mayor a 0", sinMonto.validar().getMensaje());
	}
}
