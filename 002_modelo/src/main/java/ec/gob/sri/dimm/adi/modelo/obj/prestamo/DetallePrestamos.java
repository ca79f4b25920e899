/*
 * Holds one shareholder-loan row as a date plus numeric text fields. It validates the row against
 * the year declared on the owner chain
 * (getPropietario().getPropietario().getDatosDeclaAdi().getAnio()), computes company and
 * shareholder retention values, and converts itself to and from a datosPrestAccionista XML
 * element. Setters normalize numeric text through Util and fire property-change events, while
 * importar assigns most fields directly. validarObjeto runs its checks in a fixed order and
 * usually returns at the first failure, calling year-based helpers that re-read the declared year
 * each time. Editing works through crearCopiaEdicion and actualizarInformacion, and the editando
 * flag with detalleActualCon turns off the duplicate check and supplies the beneficiary type.
 */
package ec.gob.sri.dimm.adi.modelo.obj.prestamo;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.util.Constantes;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DetallePrestamos extends
		ObjetoModeloSucesorValidableAnotado<Prestamos> implements
		InformacionEditable<DetallePrestamos>, Exportable {

	private static final long serialVersionUID = -8426933311037749760L;
	/**
	 * Property names passed to firePropertyChange by the matching setters, so listeners can tell
	 * which field changed.
	 */
	private static final String C_FECHA_PRESTAMO = "fechaPrestamo";
	private static final String C_MONTO_PRESTAMO = "montoPrestamo";
	private static final String C_TASAS_INTERES = "tasasInteres";
	private static final String C_PLAZO = "plazo";
	private static final String C_BASE_RET_SOCIEDAD = "baseRetenSociedad";
	private static final String C_VAL_RETEN_SOCIEDAD = "valorRetenSociedad";
	private static final String C_BASE_RET_ACCIONISTA = "baseRetenAccionista";
	private static final String C_PORCENTAJE_RETENCION = "porcentajeRetencion";
	private static final String C_VAL_RETEN_ACCIONISTA = "valorRetenAccionista";
	/**
	 * Fraction of the loan amount used as the lower bound for the shareholder base before 2025,
	 * and as the base factor for years after 2026.
	 */
	private static final double PORCENTAJE_40 = 0.40;
	/**
	 * Factor meaning the whole loan amount, used by
	 * calcularBaseImponibleRetencionAccionistaPeriodosMayores2020 for years up to 2026.
	 */
	private static final double PORCENTAJE_1 = 1;
	private static final int ANIO_2025 = 2025;
	private static final int ANIO_2026 = 2026;
	private Date fechaPrestamo;
	/**
	 * One to ten integer digits with an optional two-digit fraction; for example "1500" and
	 * "1500.25" match, but "1500.2" does not.
	 */
	@Pattern(regexp = "^[0-9]{1,10}+(\\.[0-9]{2})?$", message = "El valor Monto del Préstamo debe comprender de 1 a 10 enteros, junto con 2 decimales")
	private String montoPrestamo;
	@Pattern(regexp = "^[0-9]{1,2}+(\\.[0-9]{4})?$", message = "El valor Tasas de interés debe comprender de 1 a 2 enteros, junto con 4 decimales")
	private String tasasInteres;
	@Pattern(regexp = "[0-9]*", message = "El valor Plazo en meses debe ser solo números enteros.")
	private String plazo;
	/**
	 * Allows at most two integer digits, so a rate such as "22.00" matches while "100.00" does
	 * not.
	 */
	@Pattern(regexp = "^[0-9]{0,2}+(\\.[0-9]{2})?$", message = "El valor Tarifa de retención dividendos anticipados debe comprender de 2 enteros, junto con 2 decimales")
	private String baseRetenSociedad;
	@Pattern(regexp = "^[0-9]{1,10}+(\\.[0-9]{2})?$", message = "El valor Valor de la retención Crédito Tributario de la Sociedad debe comprender de 1 a 10 enteros, junto con 2 decimales")
	private String valorRetenSociedad;
	@Pattern(regexp = "^[0-9]{1,10}+(\\.[0-9]{2})?$", message = "El valor Base imponible de la retención al accionista debe comprender de 1 a 10 enteros, junto con 2 decimales")
	private String baseRetenAccionista;
	/**
	 * Accepts 100 with an optional four-decimal part, or a one- or two-digit number with an
	 * optional four-decimal part.
	 */
	@Pattern(regexp = "^(10{2}(?:.0{4})?|[1-9]?\\d(?:.\\d{4})?)$", message = "El valor Porcentaje de Retención al Accionista debe ser máximo 100.0000, junto con 4 decimales.")
	private String porcentajeRetencion;
	@Pattern(regexp = "^[0-9]{1,10}+(\\.[0-9]{2})?$", message = "El valor Tarifa de retención aplicada al dividendo distribuido debe comprender de 1 a 10 enteros, junto con 2 decimales")
	private String valorRetenAccionista;
	/**
	 * Read by validarObjeto to decide whether to run the 10%–13% range warning;
	 * calcularMontoRetencionDividendos clears it after storing a computed value.
	 */
	private boolean valorRetenAccionistaCalculado = false;
	private boolean valorRetenSociedadCalculado = false;
	/**
	 * When false, a failed or warned tariff check in validarObjeto does not stop the remaining
	 * checks.
	 */
	private boolean estadoTarifa;
	/**
	 * Backs both accessor pairs isIntegranteRepetido/setDetalleAporteRepetido and
	 * isDetalleAporte/setDetalleAporte, so setting one pair changes what the other reports.
	 */
	private boolean detalleAporte = false;
	/**
	 * Holds the text of the last rate computed by obtenerTarifaRetencion, for example "22.0".
	 */
	private String porcentajeRetencionSociedad;
	/**
	 * Set by calcularValorRetenido and written back into valorRetenSociedad by validarObjeto when
	 * it matches the entered value.
	 */
	protected BigDecimal valorRetenidoCalculadoSociedad;
	protected String retencionfraccionBasicaAccion;
	protected String porcentajeAccionista;
	protected String fraccionBasicaAccionista;
	protected BigDecimal  valorRetencionAccionista;
	protected BigDecimal  valorRetencionAccionistaTot;
	/**
	 * Beneficiary code read by the obtenerPorcentajeRetencion2015 and
	 * obtenerPorcentajeRetencion2018 overrides; "09" changes the rate in some years.
	 */
	private String tipoBeneficiario;
	/**
	 * Parent record whose beneficiary type is copied in while editando is true.
	 */
	private Prestamos detalleActualCon;
	/**
	 * While true, validarDetallePrestamos skips the duplicate search, so an edited row is not
	 * compared with itself.
	 */
	private boolean editando;

	public boolean isValorRetenSociedadCalculado() {
		return valorRetenSociedadCalculado;
	}

	public void setValorRetenSociedadCalculado(boolean valorRetenSociedadCalculado) {
		this.valorRetenSociedadCalculado = valorRetenSociedadCalculado;
	}

	public boolean isValorRetenAccionistaCalculado() {
		return valorRetenAccionistaCalculado;
	}

	public void setValorRetenAccionistaCalculado(boolean valorRetenAccionistaCalculado) {
		this.valorRetenAccionistaCalculado = valorRetenAccionistaCalculado;
	}

	public boolean isEstadoTarifa() {
		return estadoTarifa;
	}

	public void setEstadoTarifa(boolean estadoTarifa) {
		this.estadoTarifa = estadoTarifa;
	}
	

	public Prestamos getDetalleActualCon() {
		return detalleActualCon;
	}

	public void setDetalleActualCon(Prestamos detalleActualCon) {
		this.detalleActualCon = detalleActualCon;
	}

	public boolean isEditando() {
		return editando;
	}

	public void setEditando(boolean editando) {
		this.editando = editando;
	}

	/**
	 * Numeric fields start as zero text so that later parsing and comparisons do not meet null.
	 * The date stays null, so validation fails until inicializar or a setter supplies one.
	 * porcentajeRetencion stays null, which skips its range check.
	 */
	public DetallePrestamos() {
		fechaPrestamo = null;
		montoPrestamo = "0.00";
		tasasInteres = "0.0000";
		plazo = "0";
		baseRetenSociedad = "0.00";
		valorRetenSociedad = "0.00";
		baseRetenAccionista = "0.00";
		valorRetenAccionista = "0.00";
		porcentajeRetencionSociedad = "0.00";
		porcentajeAccionista = "0.00";
		retencionfraccionBasicaAccion = "0.00";
	}

	/**
	 * Sets the loan date to 1 January of the declared year, keeping the current time of day. The
	 * owner chain must already be attached.
	 */
	public void inicializar() {
		Calendar fechaPeriodo = GregorianCalendar.getInstance();
        fechaPeriodo.set(Calendar.DAY_OF_YEAR, 1);
        fechaPeriodo.set(Calendar.YEAR,Util.getInteger(getPropietario()
                .getPropietario().getDatosDeclaAdi().getAnio()).intValue());
        fechaPrestamo = fechaPeriodo.getTime();
	}

	/**
	 * Order matters: the date checks come first because later steps compare the date and year, and
	 * emptiness checks come before the helpers that parse each field. For periods up to 2019 the
	 * entered company retention must equal the computed one. From 2020 the base and retention
	 * limits are checked instead.
	 */
	@Override
	protected ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado = new ResultadoValidacion();
		if (getFechaPrestamo() == null) {
			return resultado.fallarValidacion("Debe ingresar la fecha de préstamo.");
		}

		SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy");

		try {
			// Formats the year only; the parsed number is not used here.
			Integer.parseInt(formatoAnio.format(getFechaPrestamo()));
		} catch (Exception e) {
			e.getMessage();
		}

		fechaMayor2000(resultado);
		if (!resultado.esEstadoExitoso()) {
			return resultado;
		}

		validarFechaIgualMayor1(resultado);
		if (!resultado.esEstadoExitoso()) {
			return resultado;
		}
		// The duplicate check relies on toString, so it must see the date, amount, rate and term
		// as they are now.
		if (validarDetallePrestamos(resultado).esEstadoFallido()) {
			return resultado;
		}

		if (StringUtil.isNullOrEmpty(getMontoPrestamo())) {
			return resultado
					.fallarValidacion("Debe ingresar el valor del Monto del préstamo");
		}

		if (valorMontoMayor(resultado).esEstadoFallido()) {
			return resultado;
		}

		// The tariff check runs only when a company rate other than zero text has been entered.
		if (!StringUtil.isNullOrEmpty(getMontoPrestamo()) && !"0.00".equals(getBaseRetenSociedad())) {
			validarTarifaRetencion(resultado);
			// A tariff warning ends validation only when estadoTarifa is set; otherwise checking
			// continues.
			if (!resultado.esEstadoExitoso() && estadoTarifa == true) {
				return resultado;
			}
		}

		// Periods up to 2019 only: if the entered value differs from amount × rate / 100, the row
		// passes with a warning and validation stops there. If it matches, the computed value
		// replaces the entered one.
		if (!validarPeriodoMayor2020()) {
			if (!calcularValorRetenido()) {
				// Re-stores the current value through its setter, which formats it again and fires
				// a change event.
				setValorRetenSociedad(getValorRetenSociedad());
				return resultado.pasarValidacionAdvertencia("Verifique que el valor de la retención se haya calculado conforme a lo señalado en el RALRTI o en la resolución de dividendos.");
			}
			setValorRetenSociedad(valorRetenidoCalculadoSociedad.toString());
		}

		if (StringUtil.isNullOrEmpty(getTasasInteres())) {
			return resultado
					.fallarValidacion("Debe ingresar el valor de la tasa de interés");
		}

		if (validarPorcentajeCien(resultado).esEstadoFallido()) {
			return resultado;
		}
		if (StringUtil.isNullOrEmpty(getPlazo())) {
			return resultado
					.fallarValidacion("Debe ingresar el valor del Plazo del préstamo");
		}

		if (validarPlazoMesesMayor(resultado).esEstadoFallido()) {
			return resultado;
		}
		if (StringUtil.isNullOrEmpty(getBaseRetenSociedad())) {
			return resultado
					.fallarValidacion("Debe ingresar el valor de Base imponible de la retención CT de la Sociedad");
		}

		if (StringUtil.isNullOrEmpty(getValorRetenSociedad())) {
			return resultado
					.fallarValidacion("Debe ingresar el valor de la retención CT de la Sociedad");
		}

		if (StringUtil.isNullOrEmpty(getValorRetenAccionista())) {
			return resultado
					.fallarValidacion("Debe ingresar el valor la retención al accionista");
		}

		// Loans dated on or after 01/09/2018 that have a percentage must have it between 0 and 35
		// inclusive. An empty percentage skips this check.
		if (!StringUtil.isNullOrEmpty(getPorcentajeRetencion()) && Util.isFechaMayorIgual(getFechaPrestamo(), Util.ParseFecha("01/09/2018"))) {
			BigDecimal comparaPorcentajeRetencion = new BigDecimal(getPorcentajeRetencion());
			if (comparaPorcentajeRetencion.doubleValue() < 0
					|| comparaPorcentajeRetencion.doubleValue() > 35) {
				return resultado.fallarValidacion("El rango del Porcentaje de retención al accionista es de 0% a 35%"); 
			}
		}
		
		// Runs only when the computed flag is set and the stored value parses to zero. For an
		// amount of 1000 the accepted range is 100 to 130, so any value outside it gives a
		// warning.
		if (!StringUtil.isNullOrEmpty(getValorRetenAccionista()) && valorRetenAccionistaCalculado 
				&& Double.parseDouble("0") == Double.parseDouble(getValorRetenAccionista())) {
			double montoPrestamo = Double.parseDouble(getMontoPrestamo());
			double valorRetenido = Double.parseDouble(getValorRetenAccionista());
			double montoMinimo = montoPrestamo * 0.1;
			double montoMaximo = montoPrestamo * 0.13;
			if (valorRetenido < montoMinimo || valorRetenido > montoMaximo) {
				return resultado.pasarValidacionAdvertencia("Verifique que el valor de la retención se haya calculado conforme a lo señalado en el RALRTI o en la resolución de dividendos");  
			}
		}

		if (validarBaseImponibleRetencionAccionistaEsCero(resultado).esEstadoFallido()) {
			return resultado;
		}

		// From 2020 on, all three checks run against the same result without returning in between.
		// A base above the amount fails, a base below 40% of the amount before 2025 warns, and a
		// retention above the base fails. For example, amount 1000 with base 300 in 2024 triggers
		// the warning, since 300 < 400.
		if (validarPeriodoMayor2020()) {
			BigDecimal baseImponibleRetencionAccionista = new BigDecimal(
					getBaseRetenAccionista());
			BigDecimal montoPrestamo = new BigDecimal(getMontoPrestamo());
			BigDecimal valorRetencionAccionista = new BigDecimal(getValorRetenAccionista());
			String mensajeBase = "La Base Imponible de la Retención al Accionista no puede ser superior al Monto del préstamo.";

			if (baseImponibleRetencionAccionista.compareTo(montoPrestamo) > 0) {
				resultado.fallarValidacion(mensajeBase);
			}
			int anioDeclarado = Util.getInteger(getPropietario()
				      .getPropietario().getDatosDeclaAdi().getAnio());
			if (anioDeclarado < ANIO_2025) {
				BigDecimal baseImponibleRetencion = montoPrestamo.multiply(new BigDecimal(PORCENTAJE_40));
				if (baseImponibleRetencionAccionista.compareTo(baseImponibleRetencion) < 0) {
					resultado.pasarValidacionAdvertencia(mensajeBase);
				}
			}
			if (valorRetencionAccionista.compareTo(baseImponibleRetencionAccionista) > 0) {
				resultado.fallarValidacion("En la sección de Préstamos al Accionista, la retención deberá ser calculada conforme la normativa vigente.");
			}
			return resultado;
		}

		return resultado.pasarValidacion();

	}

	/**
	 * Both fields are parsed before the period check, so they must hold decimal text in every
	 * period. For periods up to 2019 it fails when the amount exceeds the base, or when the amount
	 * is non-zero and the base equals BigDecimal.ZERO.
	 */
	private ResultadoValidacion validarBaseImponibleRetencionAccionistaEsCero(ResultadoValidacion resultado) {
		BigDecimal baseImponibleRetencionAccionista = new BigDecimal(
				getBaseRetenAccionista());
		BigDecimal montoPrestamo = new BigDecimal(getMontoPrestamo());

		if (!validarPeriodoMayor2020()) {
			if ((!StringUtil.isNullOrEmpty(getMontoPrestamo())  
					&& montoPrestamo.compareTo(baseImponibleRetencionAccionista) > 0) 
					|| (!montoPrestamo.equals(BigDecimal.ZERO) 
							&& baseImponibleRetencionAccionista.equals(BigDecimal.ZERO))) {
						return resultado.fallarValidacion("El valor reportado como base imponible de la retención al accionista no puede ser menor al monto del préstamo.");
					}
		}
		return resultado;
	}

	/**
	 * Accepts a company rate from 22 to 25 inclusive and fails otherwise; for example, 21.5 and
	 * 25.5 both fail.
	 */
	private ResultadoValidacion validarTarifaRetencion1(ResultadoValidacion resultado) {
		Double porcentaRetencion = Double.parseDouble(getBaseRetenSociedad());
		if (porcentaRetencion.compareTo(Double.parseDouble("25.00")) > 0) {
			return resultado
					.fallarValidacion("La Tarifa de retención dividendos anticipados debe estar entre 22% y 25%.");
		}
		if (porcentaRetencion.compareTo(Double.parseDouble("22.00")) < 0) {
			return resultado
					.fallarValidacion("La Tarifa de retención dividendos anticipados debe estar entre 22% y 25%.");
		}
		return resultado;
	}

	/**
	 * Fails when the interest rate is strictly above Constantes.CIEN; compareTo returning 1 means
	 * greater.
	 */
	private ResultadoValidacion validarPorcentajeCien(ResultadoValidacion resultado) {
		if (Util.getBigDecimal(getTasasInteres()).compareTo(Constantes.CIEN) == 1) {
			return resultado.fallarValidacion("El valor Porcentaje de Retención no puede ser mayor 100");
		}
		return resultado;
	}

	/**
	 * Fails when the term in months exceeds 12.
	 */
	private ResultadoValidacion validarPlazoMeses(ResultadoValidacion resultado) {
		if (Util.getDouble(getPlazo()) > 12) {
			resultado.fallarValidacion("El Valor del Plazo en meses no puede ser mayor a 12");
		}
		return resultado;
	}

	/**
	 * The default "0" fails here, so a term must be entered before the row validates.
	 */
	private ResultadoValidacion validarPlazoMesesMayor(ResultadoValidacion resultado) {
		if (!(Util.getDouble(getPlazo()) > 0)) {
			resultado.fallarValidacion("El Valor del Plazo en meses debe ser mayor a 0");
		}
		return resultado;
	}

	/**
	 * Zero or negative amounts fail; the constructor default "0.00" therefore fails.
	 */
	private ResultadoValidacion valorMontoMayor(ResultadoValidacion resultado) {
		if (!(Util.getDouble(getMontoPrestamo()) > 0)) {
			resultado.fallarValidacion("El Valor del Monto préstamo debe ser mayor a 0");
		}
		return resultado;
	}

	/**
	 * Builds 1 January 2000 (time of day from now) and fails when Util reports the loan date as
	 * earlier than that period.
	 */
	private ResultadoValidacion fechaMayor2000(ResultadoValidacion resultado) {
		Calendar fechaPeriodo = GregorianCalendar.getInstance();
        int anio = 2000; 
        int mes = 1; 
        fechaPeriodo.set(Calendar.YEAR, anio);
        fechaPeriodo.set(Calendar.MONTH, mes-1);
        fechaPeriodo.set(Calendar.DAY_OF_MONTH, 1);
       

		if (Util.isFechaMenorPeriodoMesAnio(getFechaPrestamo(), fechaPeriodo)) {
			return resultado.fallarValidacion(
					String.format(
									"La fecha de %s debe ser %s al año 2000",
									"fecha de préstamos", "mayor o igual"));
		}
		return resultado;
	}

	/**
	 * The loan year must equal the declared year. If formatting fails, anioPrestamo stays 0, which
	 * never equals a real period, so the row fails.
	 */
	private ResultadoValidacion validarFechaIgualMayor1(ResultadoValidacion resultado) {

		int anioPeriodo = Util.getInteger(getPropietario()
				.getPropietario().getDatosDeclaAdi().getAnio());
		int anioPrestamo = 0;
		SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy");

		try {
			anioPrestamo = Integer.parseInt(formatoAnio.format(getFechaPrestamo()));
		} catch (Exception e) {
			e.getMessage();
		}

		if (anioPrestamo != anioPeriodo) {
			return resultado
					.fallarValidacion(String
							.format("El año del préstamo %s al año del período informado",
									"debe ser igual"));
		}
		return resultado;
	}

	/**
	 * Stores the computed company retention in valorRetenidoCalculadoSociedad, then compares it
	 * with the entered value. Both sides pass through Util.formatBigDecimal, so the comparison is
	 * on the formatted text rather than on BigDecimal scale.
	 */
	protected boolean calcularValorRetenido() {
		valorRetenidoCalculadoSociedad = calcularValorRetencionCreditoTributarioSociedad();
		return Util.formatBigDecimal(valorRetenidoCalculadoSociedad.toString()).equals(
				Util.formatBigDecimal(getValorRetenSociedad()));
	}

	/**
	 * Computes amount × rate / 100. Dividing by 100 always terminates, so divide without a
	 * rounding mode cannot throw. A rate of 22 and an amount of 1000 give 220.
	 */
	public BigDecimal calcularValorRetencionCreditoTributarioSociedad() {
		BigDecimal percent = Util.getBigDecimal(getBaseRetenSociedad());
		percent = percent.divide(BigDecimal.valueOf(100.0));
		BigDecimal montoPrestamo = Util.getBigDecimal(getMontoPrestamo());

		return montoPrestamo.multiply(percent);
	}

	/**
	 * The validation context must hold the existing rows under
	 * InfoPantallas.DET_PRESTAMO_EXISTENTES. The first row with the same toString key marks this
	 * one as already registered.
	 */
	private ResultadoValidacion validarDetallePrestamos(ResultadoValidacion resultado) {
		String clave = this.toString();
		List<DetallePrestamos> detallesPreExistentes = (List<DetallePrestamos>) getContextoValidacion()
				.obtener(InfoPantallas.DET_PRESTAMO_EXISTENTES.toString());
		if (!editando) {
			for (DetallePrestamos det : detallesPreExistentes) {
				if (det.toString().equals(clave)) {
					resultado.fallarValidacion("La información del préstamo ya se encuentra registrado..");
					break;
				}
			}
		}
		return resultado;
	}

	/**
	 * Copies the nine data fields and the owner. The flags, beneficiary type, editando and
	 * detalleActualCon are not copied, and each value passes through the copy's formatting
	 * setters.
	 */
	@Override
	public DetallePrestamos crearCopiaEdicion() {
		DetallePrestamos copia = new DetallePrestamos();
		copia.setFechaPrestamo(fechaPrestamo);
		copia.setMontoPrestamo(montoPrestamo);
		copia.setTasasInteres(tasasInteres);
		copia.setPlazo(plazo);
		copia.setBaseRetenSociedad(baseRetenSociedad);
		copia.setValorRetenSociedad(valorRetenSociedad);
		copia.setBaseRetenAccionista(baseRetenAccionista);
		copia.setPorcentajeRetencion(porcentajeRetencion);
		copia.setValorRetenAccionista(valorRetenAccionista);
		copia.setPropietario(propietario);
		return copia;
	}

	/**
	 * Writes back the nine data fields through the setters, so each one fires a change event; the
	 * owner is not changed.
	 */
	@Override
	public void actualizarInformacion(DetallePrestamos copiaEdicion) {
		setFechaPrestamo(copiaEdicion.getFechaPrestamo());
		setMontoPrestamo(copiaEdicion.getMontoPrestamo());
		setTasasInteres(copiaEdicion.getTasasInteres());
		setPlazo(copiaEdicion.getPlazo());
		setBaseRetenSociedad(copiaEdicion.getBaseRetenSociedad());
		setValorRetenSociedad(copiaEdicion.getValorRetenSociedad());
		setBaseRetenAccionista(copiaEdicion.getBaseRetenAccionista());
		setPorcentajeRetencion(copiaEdicion.getPorcentajeRetencion());
		setValorRetenAccionista(copiaEdicion.getValorRetenAccionista());
	}

	public boolean isIntegranteRepetido() {
		return detalleAporte;
	}

	public void setDetalleAporteRepetido(boolean detalleAporte) {
		this.detalleAporte = detalleAporte;
	}

	public boolean isDetalleAporte() {
		return detalleAporte;
	}

	public void setDetalleAporte(boolean detalleAporte) {
		this.detalleAporte = detalleAporte;
	}

	public Date getFechaPrestamo() {
		return fechaPrestamo;
	}

	/**
	 * Returns dd/MM/yyyy, the same format that importar parses, or an empty string when no date is
	 * set.
	 */
	public String getFechaPrestamoString() {
		String fecha = "";
		if (fechaPrestamo != null) {
			SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
			fecha = formatoFecha.format(fechaPrestamo);

		}

		return fecha;
	}

	public void setFechaPrestamo(Date fechaPrestamo) {
		Date oldValue = this.fechaPrestamo;
		this.fechaPrestamo = fechaPrestamo;
		firePropertyChange(C_FECHA_PRESTAMO, oldValue, this.fechaPrestamo);
	}

	public String getMontoPrestamo() {
		return montoPrestamo;
	}

	/**
	 * Stores the text as normalized by Util.formatBigDecimal, so the getter and listeners see the
	 * formatted value rather than the raw input.
	 */
	public void setMontoPrestamo(String montoPrestamo) {
		String oldValue = this.montoPrestamo;
		this.montoPrestamo = Util.formatBigDecimal(montoPrestamo);
		firePropertyChange(C_MONTO_PRESTAMO, oldValue, this.montoPrestamo);
	}

	public String getTasasInteres() {
		return tasasInteres;
	}

	public void setTasasInteres(String tasasInteres) {
		String oldValue = this.tasasInteres;
		this.tasasInteres = Util.formatBigDecimal4(tasasInteres);
		firePropertyChange(C_TASAS_INTERES, oldValue, this.tasasInteres);
	}

	public String getPlazo() {
		return plazo;
	}

	/**
	 * Unlike the numeric setters, stores the term text without formatting.
	 */
	public void setPlazo(String plazo) {
		String oldValue = this.plazo;
		this.plazo = plazo;
		firePropertyChange(C_PLAZO, oldValue, this.plazo);
	}

	public String getBaseRetenSociedad() {
		return baseRetenSociedad;
	}

	public void setBaseRetenSociedad(String baseRetenSociedad) {
		String oldValue = this.baseRetenSociedad;
		this.baseRetenSociedad = Util.formatBigDecimal(baseRetenSociedad);
		firePropertyChange(C_BASE_RET_SOCIEDAD, oldValue,
				this.baseRetenSociedad);
	}

	public String getValorRetenSociedad() {

		return valorRetenSociedad;
	}

	public void setValorRetenSociedad(String valorRetenSociedad) {
		String oldValue = this.valorRetenSociedad;
		this.valorRetenSociedad = Util.formatBigDecimal(valorRetenSociedad);
		firePropertyChange(C_VAL_RETEN_SOCIEDAD, oldValue,
				this.valorRetenSociedad);
	}

	public String getBaseRetenAccionista() {
		return baseRetenAccionista;
	}

	public void setBaseRetenAccionista(String baseRetenAccionista) {
		String oldValue = this.baseRetenAccionista;
		this.baseRetenAccionista = Util.formatBigDecimal(baseRetenAccionista);
		firePropertyChange(C_BASE_RET_ACCIONISTA, oldValue,
				this.baseRetenAccionista);
	}

	public String getPorcentajeRetencion() {
		return porcentajeRetencion;
	}

	/**
	 * Null or empty input is kept as is, so an empty percentage stays empty and validarObjeto
	 * skips its range check.
	 */
	public void setPorcentajeRetencion(String porcentajeRetencion) {
		String oldValue = this.porcentajeRetencion;
		this.porcentajeRetencion = StringUtil.isNullOrEmpty(porcentajeRetencion) ?
									porcentajeRetencion : Util.formatBigDecimal4(porcentajeRetencion);
		firePropertyChange(C_PORCENTAJE_RETENCION, oldValue,
				this.porcentajeRetencion);
	}

	public String getValorRetenAccionista() {
		return valorRetenAccionista;
	}

	public void setValorRetenAccionista(String valorRetenAccionista) {
		String oldValue = this.valorRetenAccionista;

		this.valorRetenAccionista = Util.formatBigDecimal(valorRetenAccionista);

		firePropertyChange(C_VAL_RETEN_ACCIONISTA, oldValue,
				this.valorRetenAccionista);
	}

	/**
	 * Concatenates the date as ddMMyyyy with amount, rate and term, with no separators;
	 * validarDetallePrestamos uses this as the duplicate key. For example, 15/03/2019, 1000.00,
	 * 5.0000 and 12 give "150320191000.005.000012".
	 */
	@Override
	public String toString() {
		String resultado = "";
		DateFormat df = new SimpleDateFormat("ddMMyyyy");
		String fechaP = null;
		if (fechaPrestamo != null) {
			fechaP = df.format(fechaPrestamo);
		}
		resultado += (fechaP != null ? fechaP : "");
		resultado += (montoPrestamo != null ? montoPrestamo : "");
		resultado += (tasasInteres != null ? tasasInteres : "");
		resultado += (plazo != null ? plazo : "");
		return resultado;
	}

	/**
	 * Builds a datosPrestAccionista element with nine children in a fixed order and returns it
	 * without attaching it; attaching is left to the caller. The tag names match those read by
	 * importar.
	 */
	@Override
	public Element exportar(Document documento, Element elemento) {
		Element detPrestamos = documento.createElement("datosPrestAccionista");
		Element emDetPrestamos = documento.createElement("fechaPrestamo");
		emDetPrestamos.setTextContent(getFechaPrestamoString());
		detPrestamos.appendChild(emDetPrestamos);
		emDetPrestamos = documento.createElement("montoPrestamo");
		emDetPrestamos.setTextContent(getMontoPrestamo());
		detPrestamos.appendChild(emDetPrestamos);
		emDetPrestamos = documento.createElement("tasasInteres");
		emDetPrestamos.setTextContent(getTasasInteres());
		detPrestamos.appendChild(emDetPrestamos);
		emDetPrestamos = documento.createElement("plazoMeses");
		emDetPrestamos.setTextContent(getPlazo());
		detPrestamos.appendChild(emDetPrestamos);
		emDetPrestamos = documento
				.createElement("tarifaRetencionDividendosAnticipadosDP");
		emDetPrestamos.setTextContent(getBaseRetenSociedad());
		detPrestamos.appendChild(emDetPrestamos);
		emDetPrestamos = documento.createElement("valorRetencionCtDP");
		emDetPrestamos.setTextContent(getValorRetenSociedad());
		detPrestamos.appendChild(emDetPrestamos);
		emDetPrestamos = documento
				.createElement("baseImponibleRetencionAccionistaDP");
		emDetPrestamos.setTextContent(getBaseRetenAccionista());
		detPrestamos.appendChild(emDetPrestamos);
		emDetPrestamos = documento
				.createElement("porcentajeRetencionAccionista");
		emDetPrestamos.setTextContent(getPorcentajeRetencion());
		detPrestamos.appendChild(emDetPrestamos);
		emDetPrestamos = documento.createElement("valorRetencionAccionistaDP");
		emDetPrestamos.setTextContent(getValorRetenAccionista());
		detPrestamos.appendChild(emDetPrestamos);
		return detPrestamos;

	}

	/**
	 * The date goes through its setter, but the other fields are assigned directly, so they are
	 * not reformatted and fire no events. When a tag is missing, item(0) is null and the resulting
	 * exception sets a default: empty text for most fields, "0.00" for the rate and percentage.
	 * Only a ParseException is handled for the date, so that element must be present.
	 */
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		NodeList valorList = elemento.getElementsByTagName("fechaPrestamo");
		Element eValor = (Element) valorList.item(0);
		String textoFecha = eValor.getTextContent().trim();
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		Date fecha;
		try {
			fecha = formato.parse(textoFecha);
			setFechaPrestamo(fecha);
		} catch (ParseException ex) {
			ex.getMessage();
		}

		try {
			valorList = elemento.getElementsByTagName("montoPrestamo");
			eValor = (Element) valorList.item(0);
			montoPrestamo = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			montoPrestamo = "";
		}

		try {

			valorList = elemento.getElementsByTagName("tasasInteres");
			eValor = (Element) valorList.item(0);
			tasasInteres = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			tasasInteres = "0.00";
		}

		try {

			valorList = elemento.getElementsByTagName("plazoMeses");
			eValor = (Element) valorList.item(0);
			plazo = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			plazo = "";
		}

		try {

			valorList = elemento
					.getElementsByTagName("tarifaRetencionDividendosAnticipadosDP");
			eValor = (Element) valorList.item(0);
			baseRetenSociedad = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			baseRetenSociedad = "";
		}

		try {

			valorList = elemento.getElementsByTagName("valorRetencionCtDP");
			eValor = (Element) valorList.item(0);
			valorRetenSociedad = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			valorRetenSociedad = "";
		}

		try {

			valorList = elemento
					.getElementsByTagName("baseImponibleRetencionAccionistaDP");
			eValor = (Element) valorList.item(0);
			baseRetenAccionista = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			baseRetenAccionista = "";
		}
		try {
			valorList = elemento
					.getElementsByTagName("porcentajeRetencionAccionista");
			eValor = (Element) valorList.item(0);
			porcentajeRetencion = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			porcentajeRetencion = "0.00";
		}
		try {

			valorList = elemento
					.getElementsByTagName("valorRetencionAccionistaDP");
			eValor = (Element) valorList.item(0);
			valorRetenAccionista = eValor.getTextContent().trim();
		} catch (Exception e) {
			e.getMessage();
			valorRetenAccionista = "";
		}
		return this;
	}

	/**
	 * The argument is set last, so it is the beneficiary type obtenerPorcentaje uses. The computed
	 * rate is stored through setBaseRetenSociedad, which formats it, while the returned text is
	 * the unformatted Double.toString form, for example "25.0".
	 */
	public String obtenerTarifaRetencion(String tipoBeneficiario) {
		if (editando) {
			setTipoBeneficiario(detalleActualCon.getTipoBeneficiario());
		} 
		setTipoBeneficiario(tipoBeneficiario);
		int anioPeriodo = Integer.parseInt(getPropietario().getPropietario()
                .getDatosDeclaAdi().getAnio());
		porcentajeRetencionSociedad = Double.toString(obtenerPorcentaje(anioPeriodo));
		setBaseRetenSociedad(porcentajeRetencionSociedad);
		return porcentajeRetencionSociedad;
	}

	/**
	 * Does nothing when the amount text is exactly "0.00". It strips the time from the loan date
	 * by formatting and re-parsing it. Only loans dated before 31/08/2018 with a non-null table
	 * get a computed retention, which also clears the computed flag.
	 */
	public void calcularMontoRetencionDividendos(
			Map<String, BigDecimal> retencionDividendos) {
		if (montoPrestamo.equals("0.00")) {
			return;
		}
		double valorRetencion;
		double ingresoGravadoDividendos = Double
				.parseDouble(getBaseRetenAccionista());
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Calendar fechaPrestamo = Calendar.getInstance();
		Calendar fechaAComparar = Calendar.getInstance();
		try {
			fechaPrestamo.setTime(df.parse(df.format(getFechaPrestamo())));
			fechaAComparar.setTime(df.parse("31/08/2018"));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (retencionDividendos != null
				&& fechaPrestamo.compareTo(fechaAComparar) < 0) {
			valorRetencion = obtenerCalculoRetencion(retencionDividendos,
					ingresoGravadoDividendos);
			setValorRetenAccionista(Double.toString(valorRetencion));
			setValorRetenAccionistaCalculado(false);
		}
	}

	/**
	 * The map must hold porcentajeRetencion, retencionSobreFraccionBase and fraccionBasica. The
	 * retention is (income − basic fraction) × percentage / 100 + retention on the basic fraction.
	 * For loans dated after 31/07/2015 the company credit is then subtracted, with a floor of 0.
	 * For example, income 20000, fraction 10000, 10% and 500 give 1500, and a credit of 200 leaves
	 * 1300.
	 */
	private double obtenerCalculoRetencion(
			Map<String, BigDecimal> retencionDividendoPersonaNatural,
			Double ingresoGravado) {
		double porcentajeDeRetencion = retencionDividendoPersonaNatural.get(
				"porcentajeRetencion").doubleValue()/ 100;
		double retencionFraccionBasica = retencionDividendoPersonaNatural.get(
				"retencionSobreFraccionBase").doubleValue();
		double fraccionBasica = retencionDividendoPersonaNatural.get(
				"fraccionBasica").doubleValue();
		double retencion = (ingresoGravado - fraccionBasica)* porcentajeDeRetencion
				+ retencionFraccionBasica;
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Calendar fechaHastaAComparar = Calendar.getInstance();
		Calendar fechaDesdeAComparar = Calendar.getInstance();
		String fechaDesde = df.format(getFechaPrestamo());
		try {
			fechaHastaAComparar.setTime(df.parse("31/07/2015"));
			fechaDesdeAComparar.setTime(df.parse(fechaDesde));
		} catch (ParseException e) {
		}
		String valorCreditoTributario = StringUtil
				.isNullOrEmpty(getValorRetenSociedad()) ? "0"
				: getValorRetenSociedad();
		if (fechaDesdeAComparar.compareTo(fechaHastaAComparar) > 0) {
			retencion = retencion - Double.parseDouble(valorCreditoTributario);
			if (retencion < 0) {
				retencion = 0d;
			}
		}
		return retencion;
	}

	/**
	 * Adds the amount and the company retention as doubles; "1000.00" and "220.00" give "1220.0".
	 */
	public String calcularBaseAccionista() {
		Double base;
		base = Double.valueOf(montoPrestamo) + Double.valueOf(valorRetenSociedad);
		return Double.toString(base);
	}
	/**
	 * Compares the entered company rate with obtenerPorcentaje for the declared year, giving a
	 * warning on a mismatch or an empty rate. The mismatch check applies only when the period is
	 * not after Constantes.ANIO_ACTUAL. Each period band ends with its own early return.
	 */
	private ResultadoValidacion validarTarifaRetencion(ResultadoValidacion resultado) {
		if (editando) {
			setTipoBeneficiario(detalleActualCon.getTipoBeneficiario());
		}

		int periodoInformado = Util.getInteger(getPropietario().getPropietario()
				.getDatosDeclaAdi().getAnio());
		Double porcentaje = obtenerPorcentaje(periodoInformado);
		
		if (periodoInformado <= 2014) {
			if (StringUtil.isNullOrEmpty(baseRetenSociedad)) {
				return resultado.pasarValidacionAdvertencia("El valor reportado como Tarifa de retención dividendos "
						+ "anticipados no es válida");
			}
			if (periodoInformado <= Constantes.ANIO_ACTUAL && porcentaje.compareTo(Double.parseDouble(baseRetenSociedad)) != 0) {
				return resultado.pasarValidacionAdvertencia("La tarifa de retención dividendos anticipados para el "
						+ "año " + periodoInformado + " debe ser de " + porcentaje + "%. Verifique si la tarifa registrada es la correcta.");
			}
		}
		if (periodoInformado <= 2017 && periodoInformado >= 2015) {
			if (StringUtil.isNullOrEmpty(baseRetenSociedad)) {
				return resultado.pasarValidacionAdvertencia("El valor reportado como Tarifa de retención dividendos "
						+ "anticipados no es válida");
			}
			if (periodoInformado <= Constantes.ANIO_ACTUAL && porcentaje.compareTo(Double.parseDouble(baseRetenSociedad)) != 0) {
				return resultado.pasarValidacionAdvertencia("La tarifa de retención dividendos anticipados para el "
						+ "año " + periodoInformado + " se encuentra entre " + porcentaje + "% y "
						+ (porcentaje.doubleValue() + 3) + "%. Verifique si la tarifa registrada es la correcta.");
			}
		}
		if (periodoInformado >= 2018) {
			if (StringUtil.isNullOrEmpty(baseRetenSociedad)) {
				return resultado.pasarValidacionAdvertencia("El valor reportado como Tarifa de retención dividendos "
						+ "anticipados no es válida");
			}
			if (periodoInformado <= Constantes.ANIO_ACTUAL && porcentaje.compareTo(Double.parseDouble(baseRetenSociedad)) != 0) {
				return resultado.pasarValidacionAdvertencia("La tarifa de retención dividendos anticipados para el "
						+ "año " + periodoInformado + " se encuentra entre " + porcentaje + "% y "
						+ (porcentaje.doubleValue() + 3) + "%. Verifique si la tarifa registrada es la correcta.");
			}
		}
		return resultado;
	}
	
	/**
	 * Picks a base rate by year, then applies three overrides in order. Years after 2013 become
	 * 22. From 2015, beneficiary "09" becomes 25. From 2018 every rate is 25, except 28 for 2018
	 * with "09". For example, 2012 gives 23, 2016 gives 22 (or 25 with "09"), 2019 gives 25, and
	 * 2009 falls to the default of 25.
	 */
	private Double obtenerPorcentaje(int periodoInformado) {
		Double porcentajeRetencionSociedad = 0.0;
		switch (periodoInformado) {
		case 2010:
			porcentajeRetencionSociedad = 25.0;
			break;
		case 2011:
			porcentajeRetencionSociedad = 24.0;
			break;
		case 2012:
			porcentajeRetencionSociedad = 23.0;
			break;
		case 2013:
			porcentajeRetencionSociedad = 22.0;
			break;
		case 2014:
			porcentajeRetencionSociedad = 22.0;
			break;
		case 2015:
			porcentajeRetencionSociedad = 22.0;
			break;
		default:
			porcentajeRetencionSociedad = 25.0;
		}
		porcentajeRetencionSociedad = obtenerPorcentajeRetencion2013(
				periodoInformado, porcentajeRetencionSociedad);
		porcentajeRetencionSociedad = obtenerPorcentajeRetencion2015(
				tipoBeneficiario, periodoInformado, porcentajeRetencionSociedad);
		porcentajeRetencionSociedad = obtenerPorcentajeRetencion2018(
				tipoBeneficiario, periodoInformado, porcentajeRetencionSociedad);

		return porcentajeRetencionSociedad;
	}

	private Double obtenerPorcentajeRetencion2013(int periodoInformado,
			Double porcentajeRetencion) {
		Double porcentajeRetencionSociedad = porcentajeRetencion;
		if (periodoInformado > 2013) {
			porcentajeRetencionSociedad = 22.0;
		}
		return porcentajeRetencionSociedad;
	}

	private Double obtenerPorcentajeRetencion2015(String tipoBeneficiario,
			int periodoInformado, Double porcentajeRetencion) {
		Double porcentajeRetencionSociedad = porcentajeRetencion;
		if (periodoInformado >= 2015 && "09".equals(tipoBeneficiario)) {
			porcentajeRetencionSociedad = 25.0;
		}
		return porcentajeRetencionSociedad;
	}

	private Double obtenerPorcentajeRetencion2018(String tipoBeneficiario,
			int periodoInformado, Double porcentajeRetencion) {
		Double porcentajeRetencionSociedad = porcentajeRetencion;
		if (periodoInformado >= 2018) {
			porcentajeRetencionSociedad = 25.0;
		}

		if (periodoInformado == 2018 && "09".equals(tipoBeneficiario)) {
			porcentajeRetencionSociedad = 28.0;
		}
		return porcentajeRetencionSociedad;
	}

	public String getTipoBeneficiario() {
		return tipoBeneficiario;
	}

	public void setTipoBeneficiario(String tipoBeneficiario) {
		this.tipoBeneficiario = tipoBeneficiario;
	}
	
	/**
	 * True for declared years 2020 and later, since it tests year > 2019.
	 */
	public boolean validarPeriodoMayor2020() {
		return Util.getInteger(getPropietario().getPropietario()
	                .getDatosDeclaAdi().getAnio()).intValue() > 2019;
	}

	public int obtenerPeriodo() {
		return Util.getInteger(getPropietario()
                .getPropietario().getDatosDeclaAdi().getAnio());
	}

	/**
	 * Years strictly after 2026 use 40% of the amount, and all others use the full amount. An
	 * amount of 1000 gives "400.0" for 2027 and "1000.0" for 2026.
	 */
	public String calcularBaseImponibleRetencionAccionistaPeriodosMayores2020(int anio) {
		double porcentajeObtenido;
		if (ANIO_2026 < anio) {
			porcentajeObtenido = PORCENTAJE_40;
		} else {
			porcentajeObtenido = PORCENTAJE_1;
		}
		
		return String.valueOf(Double.parseDouble(getMontoPrestamo()) * porcentajeObtenido);
	}
	
}
