package ec.gob.sri.dimm.adi.modelo.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.modelo.obj.asistente.Accionista;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DetalleExterior;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DividendoExterior;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.api.modelo.validacion.EstadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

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
		detalle.getContextoValidacion().agregar(InfoPantallas.DET_DIVIDENDO_EXT_EXISTENTE.toString(), new ArrayList<DetalleExterior>());
		detalle.setPartPerNat("50");
		detalle.setValorPercibido("1000");
		detalle.setMontoRetenido("120");
		detalle.setAplicaConvenio("02");

		detalle.setTarifaDeRetencin("1234");
		ResultadoValidacion resultado = detalle.validar();
		assertTrue(resultado.esEstadoFallido());
		assertEquals("El valor Tarifa de retención aplicada al dividendo distribuido debe comprender de 1 a 3 enteros, junto con 2 decimales",
				resultado.getMensaje());

		detalle.setTarifaDeRetencin("12");
		assertTrue(detalle.validar().esEstadoExitoso());
		detalle.setAplicaConvenio(null);
		assertTrue(detalle.validar().getMensaje().startsWith("Debe ingresar ¿se aplicó convenio"));
	}

	@Test
	void dividendoAceptaSoloBeneficiariosDeSuTipoDeIdentificacion() {
		Dividendo dividendo = new Dividendo();
		dividendo.setTipoIdentificacion("C");
		dividendo.setNumIdentificacion("1710034065");
		dividendo.setTipoBeneficiario("03");
		dividendo.setPaisResidencia("593");
		assertEquals("El Tipo de Beneficiario no corresponde al Tipo de identificación seleccionada.",
				dividendo.validar().getMensaje());
		dividendo.setTipoBeneficiario("01");
		assertTrue(dividendo.validar().esEstadoExitoso());

		dividendo.setTipoIdentificacion("E");
		dividendo.setNumIdentificacion("EXT12345");
		dividendo.setTipoBeneficiario("10");
		dividendo.setPaisResidencia("001");
		assertTrue(dividendo.validar().esEstadoExitoso());
	}

	@Test
	void accionistaAgregadoAlMasterAdviertePorcentajesSobreCien() {
		DividendoMaster master = new DividendoMaster();
		master.agregaraAccionista(accionista("60"));
		Accionista otro = accionista("50");
		master.agregaraAccionista(otro);
		assertEquals(EstadoValidacion.ADVERTENCIA, otro.validar().getEstado());
		otro.setPorcentajePar("20");
		assertTrue(otro.validar().esEstadoExitoso());
		otro.setPorcentajePar("0");
		assertEquals("El porcentaje debe ser mayor a 0.0000000000", otro.validar().getMensaje());
	}

	private static Accionista accionista(String porcentaje) {
		Accionista accionista = new Accionista();
		accionista.setTipoDeRepresen("C");
		accionista.setNumeroIdRepresentante("1710034065");
		accionista.setPorcentajePar(porcentaje);
		return accionista;
	}
}
