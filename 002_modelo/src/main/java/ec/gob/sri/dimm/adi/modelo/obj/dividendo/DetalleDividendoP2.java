/*
 * Holds one row of distributed-dividend detail as strings with two-decimal amounts, dates and
 * identification codes. Setters for the data fields fire property changes; the description setters
 * do not. Setting the distributed amount or either tax amount re-derives the taxable income
 * through calculoIngGravados and sumaIngGravados. calcularMontoRetencionDividendos turns that
 * income into a withholding amount, using either a rate-table map or the entered percentage.
 * validarObjeto runs an ordered chain of checks that stops at the first failure or warning. It
 * reads the declaration year from modeloMaster, beneficiary data from detalleActualCon and
 * existing rows from the validation context, so all three must be in place before validation.
 */
package ec.gob.sri.dimm.adi.modelo.obj.dividendo;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.util.Constantes;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ValidacionIdentificacion;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * InformacionEditable supplies the crearCopiaEdicion/actualizarInformacion pair and Exportable the
 * exportar/importar pair; the validation chain comes from the parent through validarObjeto.
 */
public class DetalleDividendoP2 extends ObjetoModeloSucesorValidableAnotado<ContenedorDetalle> implements InformacionEditable<DetalleDividendoP2>, Exportable {

	private static final long serialVersionUID = -8426933311037749760L;

	/**
	 * Property names sent with each firePropertyChange; any listener bound to a field receives
	 * exactly these strings, so renaming one detaches it.
	 */
	private static final String C_ANO_GEN_UT_A = "anoGenUtAtrib";
	private static final String C_DIV_DIST_EX = "divDistEx";
	private static final String C_TIPO_DIVIDENDO = "tipoDividendo";
	private static final String C_FECHA_CONTABLE = "fechaContable";
	private static final String C_DIV_DIST_GRAV = "divDistGrav";
	private static final String C_TARIF_DIV = "tarifDivi";
	private static final String C_DIVI_DIST_SOC = "diviDistSoc";
	private static final String C_TIP_IDE_DIST = "tipIdentifDist";
	private static final String C_NUM_IDENT_DIST = "numIdentifDist";
	private static final String C_IMP_PATR_DIST = "impPatribDist";
	private static final String C_IMP_PAG_GRAV = "impPagGrav";
	private static final String C_ING_GRAV_DIV = "ingGravDiv";
	private static final String C_RETENCION = "retencion";
	private static final String C_VALOR_CT = "valorCT";
	private static final String C_MONTO_RT = "montoRetencion";
	private static final String C_PAGADO = "pagado";
	private static final String C_MID_PAGA_DIVIDENDO = "midPagaDividendo";
	
	/**
	 * Largest gap tolerated between distributed amount and taxable income in the from-2026 check
	 * of validarObjeto before it returns a warning.
	 */
	private static final int FRANJA_EXENTA = 1800;
	/**
	 * Compared strictly in calcularIngresosGravadosDividendosPeriodoMayor2020, so the reduced
	 * factor starts only with the following year.
	 */
	private static final int PERIODO_2026 = 2026;

	/**
	 * Written only by calcularValorRetenido; nothing else in this class reads it.
	 */
	protected BigDecimal valorRetenidoCalculado;

	private String anoGenUtAtrib;
	private String divDistEx;
	private String tipoDividendo;
	private String desTipoDividendo;
	private String respaldoTipoid;
	private String respaldoRegFiscal;
	/**
	 * The "0.00" default is what validarObjeto treats as "amount not entered" and rejects.
	 */
	private String divDistGrav = "0.00";
	private String diviDistSoc;
	private String desDivSoc;
	private String tipIdentifDist;
	private String desIdTipoIden;
	private String numIdentifDist;
	private String impPatribDist;
	private String impPagGrav;
	private String ingGravDiv;
	private String retencion;
	/**
	 * Default "0.00" counts as "no withholding" in the not-calculated warning, but it is
	 * non-empty, so the format and type-code checks on this field still see a value.
	 */
	private String montoRetencion = "0.00";
	private String tarifDivi;
	private Date fechaPago;
	private Date fechaContable;
	private String valorCT;
	/**
	 * When false, validarDetalleDividendoP2 treats the row as new and searches for duplicates.
	 */
	private boolean editando;
	/**
	 * Set to true by calcularMontoRetencionDividendos even when the computed amount is zero; when
	 * it is false and the amount is not "0.00", pre-2020 periods get a warning.
	 */
	private boolean montoRetenCalculado;
	/**
	 * Only gates the warning about a non-zero percentage on dates from 31/07/2015 onward.
	 */
	private boolean estadoPorReten;
	private String pagado;
	private String desPagado;
	private String midPagaDividendo = "0.00";

	/**
	 * Source of the declaration year; validarObjeto and validarMenorFechaContable dereference it
	 * without a null check, so it must be set before validation.
	 */
	private DividendoMaster modeloMaster;

	/**
	 * Factors for calcularIngresosGravadosDividendosPeriodoMayor2020: 40% of the distributed
	 * amount after PERIODO_2026, the whole amount otherwise.
	 */
	private static final double PORCENTAJE_40 = 0.40;
	private static final double PORCENTAJE_1 = 1.0;
	/**
	 * Used with >= in validarObjeto, so the 2026 period itself is included, unlike PERIODO_2026.
	 */
	private static final int ANIO_2026 = 2026;
	
	public Date getFechaContable() {
		return fechaContable;
	}

	public void setFechaContable(Date fechaContab) {
		Date oldValue = this.fechaContable;
		this.fechaContable = fechaContab;
		firePropertyChange(C_FECHA_CONTABLE, oldValue, this.fechaContable);

	}

	public String getTipoDividendo() {
		return tipoDividendo;
	}

	public boolean isEditando() {
		return editando;
	}

	public void setEditando(boolean editando) {
		this.editando = editando;
	}

	public void setTipoDividendo(String tipoDivid) {

		String oldValue = this.tipoDividendo;
		this.tipoDividendo = tipoDivid;

		firePropertyChange(C_TIPO_DIVIDENDO, oldValue, this.tipoDividendo);
	}

	public String getDesTipoDividendo() {
		return desTipoDividendo;
	}

	public void setDesTipoDividendo(String desTipoDividendo) {
		this.desTipoDividendo = desTipoDividendo;
	}

	public boolean isAuxImpuestos2() {
		return auxImpuestos2;
	}

	public void setAuxImpuestos2(boolean auxImpuestos2) {
		this.auxImpuestos2 = auxImpuestos2;
	}

	public boolean isAuxImpuestos() {
		return auxImpuestos;
	}

	public void setAuxImpuestos(boolean auxImpuestos) {
		this.auxImpuestos = auxImpuestos;
	}

	/**
	 * Container whose owner supplies the beneficiary id type read by obtenerTarifaImpuestoRenta
	 * and validarObjeto; validarDetalleDividendoP2 uses a local of the same name taken from the
	 * validation context instead.
	 */
	private ContenedorDetalle detalleActualCon;

	/**
	 * Must be true for any of the credit-versus-tax warnings in validar2 to fire.
	 */
	private boolean auxImpuestos;
	private boolean auxImpuestos2;

	public ContenedorDetalle getDetalleActualCon() {
		return detalleActualCon;
	}

	public void setDetalleActualCon(ContenedorDetalle detalleActualCon) {
		this.detalleActualCon = detalleActualCon;
	}

	public String getMontoRetencion() {
		return montoRetencion;
	}

	public void setMontoRetencion(String montoRetenc) {

		String oldValue = this.montoRetencion;
		this.montoRetencion = montoRetenc;
		firePropertyChange(C_MONTO_RT, oldValue, this.montoRetencion);

	}

	public String getTarifDivi() {
		return tarifDivi;
	}

	public void setTarifDivi(String tarifDiviNew) {

		String oldValue = this.tarifDivi;
		this.tarifDivi = tarifDiviNew;
		firePropertyChange(C_TARIF_DIV, oldValue, this.tarifDivi);
	}

	public String getAnoGenUtAtrib() {
		return anoGenUtAtrib;
	}

	public String getDesIdTipoIden() {
		return desIdTipoIden;
	}

	public void setDesIdTipoIden(String desIdTipoIden) {
		this.desIdTipoIden = desIdTipoIden;
	}

	public String getDesDivSoc() {
		return desDivSoc;
	}

	public void setDesDivSoc(String desDivSoc) {
		this.desDivSoc = desDivSoc;
	}

	public void setAnoGenUtAtrib(String anoGenUtAtrib) {
		String oldValue = this.anoGenUtAtrib;
		this.anoGenUtAtrib = anoGenUtAtrib;
		firePropertyChange(C_ANO_GEN_UT_A, oldValue, this.anoGenUtAtrib);

	}

	public String getDivDistEx() {

		return divDistEx;
	}

	public void setDivDistEx(String divDis) {

		String oldValue = this.divDistEx;
		this.divDistEx = divDis;
		firePropertyChange(C_DIV_DIST_EX, oldValue, this.divDistEx);
	}

	public String getDivDistGrav() {
		return divDistGrav;
	}

	/**
	 * Null is stored as-is; any other value is normalised first, then the taxable income is
	 * re-derived, so listeners see the amount change before the ingGravDiv change.
	 */
	public void setDivDistGrav(String divDistG) {
		divDistG = (divDistG == null) ? divDistG : Util.formatBigDecimal(divDistG);
		String oldValue = this.divDistGrav;
		this.divDistGrav = divDistG;
		firePropertyChange(C_DIV_DIST_GRAV, oldValue, this.divDistGrav);
		calculoIngGravados();
	}

	public String getPagado() {
		return pagado;
	}

	public void setPagado(String pag) {

		String oldValue = this.pagado;
		this.pagado = pag;

		firePropertyChange(C_PAGADO, oldValue, this.pagado);
	}

	public String getDesPagado() {
		return desPagado;
	}

	public void setDesPagado(String desPagado) {
		this.desPagado = desPagado;

	}

	public String getMidPagaDividendo() {
		return midPagaDividendo;
	}

	public void setMidPagaDividendo(String midPagaDivid) {

		String oldValue = this.midPagaDividendo;
		this.midPagaDividendo = midPagaDivid;
		firePropertyChange(C_MID_PAGA_DIVIDENDO, oldValue, this.midPagaDividendo);

	}

	/**
	 * Recomputes only once both tax fields are non-null; until then ingGravDiv keeps its previous
	 * value, which is null on a fresh row.
	 */
	public void calculoIngGravados() {

		if (impPagGrav != null && impPatribDist != null) {
			setIngGravDiv(sumaIngGravados(divDistGrav, impPatribDist, impPagGrav));
		}
	}

	public String getDiviDistSoc() {
		return diviDistSoc;
	}

	public void setDiviDistSoc(String diviDistS) {

		String oldValue = this.diviDistSoc;
		this.diviDistSoc = diviDistS;
		firePropertyChange(C_DIVI_DIST_SOC, oldValue, this.diviDistSoc);
	}

	public String getTipIdentifDist() {

		return tipIdentifDist;

	}

	public void setTipIdentifDist(String tipIdentifD) {
		String oldValue = this.tipIdentifDist;
		this.tipIdentifDist = tipIdentifD;

		firePropertyChange(C_TIP_IDE_DIST, oldValue, this.tipIdentifDist);

	}

	public String getNumIdentifDist() {
		return numIdentifDist;
	}

	public void setNumIdentifDist(String numIdentif) {

		String oldValue = this.numIdentifDist;
		this.numIdentifDist = numIdentif;
		firePropertyChange(C_NUM_IDENT_DIST, oldValue, this.numIdentifDist);
	}

	public String getImpPatribDist() {
		return impPatribDist;
	}

	/**
	 * Same pattern as setDivDistGrav: normalise, store, notify, then re-derive the taxable income.
	 */
	public void setImpPatribDist(String impPatribD) {
		impPatribD = (impPatribD == null) ? impPatribD : Util.formatBigDecimal(impPatribD);
		
		String oldValue = this.impPatribDist;
		this.impPatribDist = impPatribD;
		firePropertyChange(C_IMP_PATR_DIST, oldValue, this.impPatribDist);
		calculoIngGravados();
	}

	public String getImpPagGrav() {
		return impPagGrav;
	}

	public void setImpPagGrav(String impPagG) {
		impPagG = (impPagG == null) ? impPagG : Util.formatBigDecimal(impPagG);
		
		String oldValue = this.impPagGrav;
		this.impPagGrav = impPagG;
		firePropertyChange(C_IMP_PAG_GRAV, oldValue, this.impPagGrav);
		calculoIngGravados();
	}

	public String getIngGravDiv() {
		return ingGravDiv;
	}

	/**
	 * Normalises even values produced by sumaIngGravados, so the stored text follows
	 * Util.formatBigDecimal rather than the DecimalFormat pattern used there.
	 */
	public void setIngGravDiv(String ingGravD) {
		ingGravD = (ingGravD == null) ? ingGravD : Util.formatBigDecimal(ingGravD);
		String oldValue = this.ingGravDiv;
		this.ingGravDiv = ingGravD;
		firePropertyChange(C_ING_GRAV_DIV, oldValue, this.ingGravDiv);
	}

	/**
	 * Does nothing when ingGravDiv is null or exactly "0.00". Otherwise it picks one rule: the
	 * rate table for the listed type codes when a map is given, else the entered percentage if
	 * strictly between 0% and 35%, else zero. Example with type "05", income 1000.00 and retencion
	 * 10.00: 0.10 × 1000 = 100.0 is stored as the formatted amount.
	 */
	public void calcularMontoRetencionDividendos(Map<String, BigDecimal> retencionDividendos) {

		if ((ingGravDiv != null) && (!ingGravDiv.equals("0.00"))) {
			// An empty or null percentage counts as 0, which selects neither rule and leaves the
			// amount at 0.
			double porcentajeRetencionIngresado = Double.parseDouble(StringUtil.isNullOrEmpty(retencion) ? "0.00" : retencion) / 100;

			double ingresoGravadoDividendos = Double.parseDouble(ingGravDiv);

			double valorRetencion = 0.0;

			// The table path wins for these codes whenever the map is present, ignoring any
			// entered percentage.
			if ((retencionDividendos != null) && ("01".equals(getTipoDividendo()) || "02".equals(getTipoDividendo()) || "03".equals(getTipoDividendo()) || "04".equals(getTipoDividendo())
					|| "10".equals(getTipoDividendo()) || "12".equals(getTipoDividendo()) || "15".equals(getTipoDividendo()) || "17".equals(getTipoDividendo())
					|| "20".equals(getTipoDividendo()))) {
				valorRetencion = obtenerCalculoRetencion(retencionDividendos, ingresoGravadoDividendos);
			}else if (porcentajeRetencionIngresado > 0.0 && porcentajeRetencionIngresado < 0.35) {
				valorRetencion = obtenerCalculoRetencionCaso2(ingresoGravadoDividendos, porcentajeRetencionIngresado);
			}

			setMontoRetencion(Util.formatBigDecimal(Double.toString(valorRetencion)));
			setMontoRetenCalculado(Boolean.TRUE);
		}
	}

	private double obtenerCalculoRetencionCaso2(Double ingresoGravadoDividendos, Double porcentajeDeRetencion) {

		return ingresoGravadoDividendos * porcentajeDeRetencion;
	}

	/**
	 * The map must contain porcentajeRetencion, retencionSobreFraccionBase and fraccionBasica. The
	 * base formula is (income − fraccionBasica) × rate + retencionSobreFraccionBase; for example,
	 * income 30000, fraction 20000, rate 10 and base 500 give 1000 + 500 = 1500. fechaContable
	 * must be non-null because it is formatted directly.
	 */
	private double obtenerCalculoRetencion(Map<String, BigDecimal> retencionDividendoPersonaNatural, Double ingresoGravado) {

		double porcentajeDeRetencion = retencionDividendoPersonaNatural.get("porcentajeRetencion").doubleValue() / 100;

		double retencionFraccionBasica = retencionDividendoPersonaNatural.get("retencionSobreFraccionBase").doubleValue();

		double fraccionBasica = retencionDividendoPersonaNatural.get("fraccionBasica").doubleValue();

		double retencion = (ingresoGravado - fraccionBasica) * porcentajeDeRetencion + retencionFraccionBasica;
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Calendar fechaHastaAComparar = Calendar.getInstance();
		Calendar fechaHastaACompararDos = Calendar.getInstance();
		Calendar fechaDesdeAComparar = Calendar.getInstance();
		// Formatting and re-parsing drops the time of day, so a contable date on 31/07/2015 at any
		// hour compares equal to the cutoff, not after it.
		String fechaDesde = df.format(getFechaContable());
		try {
			/* Convertir String a Calendar */
			fechaHastaAComparar.setTime(df.parse("31/07/2015"));
			fechaHastaACompararDos.setTime(df.parse("31/08/2018"));
			fechaDesdeAComparar.setTime(df.parse(fechaDesde));

		} catch (ParseException ex) {

		}
		String valorCreditoTributario = StringUtil.isNullOrEmpty(getValorCT()) ? "0.00" : getValorCT();

		// For dates after 31/07/2015 the tax credit is deducted and the result floored at zero;
		// for example, 1500 − 2000 gives 0.
		if (fechaDesdeAComparar.compareTo(fechaHastaAComparar) > 0) {
			retencion -= Double.parseDouble(valorCreditoTributario);

			retencion = retencion < 0 ? 0 : retencion;
		}

		// After 31/08/2018 the graduated result and credit deduction are discarded for a flat rate
		// on the whole income; in the example above, 30000 × 0.10 = 3000.
		if (fechaDesdeAComparar.compareTo(fechaHastaACompararDos) > 0) {
			retencion = ingresoGravado * porcentajeDeRetencion;
		}

		return retencion;
	}

	public String getRetencion() {
		return retencion;
	}

	/**
	 * Null or empty is stored untouched; other values go through Util.formatBigDecimal2, a
	 * different formatter from the amount fields.
	 */
	public void setRetencion(String retenc) {
		String oldValue = this.retencion;
		this.retencion = StringUtil.isNullOrEmpty(retenc) ? retenc : Util.formatBigDecimal2(retenc);
		firePropertyChange(C_RETENCION, oldValue, this.retencion);

	}

	public String getValorCT() {
		return valorCT;
	}

	public void setValorCT(String valCT) {
		valCT = (valCT == null) ? valCT : Util.formatBigDecimal(valCT);
		String oldValue = this.valorCT;
		this.valorCT = valCT;
		firePropertyChange(C_VALOR_CT, oldValue, this.valorCT);
	}

	/**
	 * @return the modeloMaster
	 */

	public DividendoMaster getModeloMaster() {
		return modeloMaster;
	}

	/**
	 * @param modeloMaster
	 *            the modeloMaster to set
	 */
	public void setModeloMaster(DividendoMaster modeloMaster) {
		this.modeloMaster = modeloMaster;
	}

	/**
	 * Sets both dates to 1 January of the given year, keeping the current time of day, and assigns
	 * the fields directly, so no property change fires.
	 */
	public void inicializar(String anio) {

		Calendar fechaPeriodo = GregorianCalendar.getInstance();
		fechaPeriodo.set(Calendar.DAY_OF_YEAR, 1);
		fechaPeriodo.set(Calendar.YEAR, Util.getInteger(anio));
		fechaPago = fechaPeriodo.getTime();
		fechaContable = fechaPeriodo.getTime();
	}

	/**
	 * Checks run in a fixed order, and each failure or warning returns immediately, so an early
	 * warning hides every later error. The declaration year is re-parsed from modeloMaster at each
	 * step and must be numeric.
	 */
	@Override
	protected ResultadoValidacion validarObjeto() {
		// Validaciones de campo et DetalleDividendoP2
		ResultadoValidacion resultado = new ResultadoValidacion();

		// Validacion primera campo et DetalleDividendoP2 Año utilidad generada
		if (!StringUtil.isNullOrEmpty(getAnoGenUtAtrib())) {
			// Exactly four digits; "23" or "2023a" fail here before any parsing.
			if (!Pattern.matches("\\d{4}", getAnoGenUtAtrib())) {
				return resultado.fallarValidacion("Verifique el formato del año.");
			}
		}

		if (!StringUtil.isNullOrEmpty(getAnoGenUtAtrib())) {
			// The profit year must be earlier than the period: with period 2023, year 2022 passes
			// and 2023 fails.
			int anioUtilidad = Integer.parseInt(getAnoGenUtAtrib());
			int anioPeriodoDeclaracion = Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio());
			if (anioUtilidad >= anioPeriodoDeclaracion) {
				return resultado.fallarValidacion(
						"El año en que se generaron las utilidades atribuibles al dividendo distribuido, debe ser menor al periodo que se está informando,"
								+ " ya que la información a reportar en esta sección corresponde a los dividendos distribuidos entre el 1 de enero al 31 de diciembre "
								+ "del período informado, la cual se genera a partir de utilidades de ejercicios anteriores.");
			}
		}

		if (!StringUtil.isNullOrEmpty(getAnoGenUtAtrib())) {
			int anioUtilidad = Integer.parseInt(getAnoGenUtAtrib());
			if (anioUtilidad < 2000) {
				return resultado.fallarValidacion("El año de utilidad no puede ser menor al año 2000.");
			}
		}

		// validacion segunda campo ETDetalleDividendoP2 Tipo dividendo
		if (StringUtil.isNullOrEmpty(getTipoDividendo())) {
			return resultado.fallarValidacion(
					"Debe especificar el tipo de dividendo,beneficio o utilidad distribuido.");
		}

		// validacion tercera campo ETDetalleDividendoP2-fecha contable
		if (getFechaContable() == null) {
			return resultado.fallarValidacion("Debe especificar la fecha contable de distribución del dividendo.");
		}

		if (getFechaContable() != null) {
			// Fails when the contable date's year differs from the declaration year; see
			// validarMenorFechaContable.
			if (!validarMenorFechaContable(resultado).esEstadoExitoso()) {
				return resultado;
			}

		}
		// validacion cuarta campo ETDetalleDividendoP2-monto dividendo distribuido
		if ("0.00".equals(getDivDistGrav())) {
			return resultado.fallarValidacion("Debe especificar el monto del dividendo distribuido.");
		}

		if (!StringUtil.isNullOrEmpty(getDivDistGrav())) {
			// One to ten integer digits, optionally followed by exactly two decimals: "1500" and
			// "1500.00" pass, "1500.5" fails.
			if (!Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getDivDistGrav())) {
				return resultado.fallarValidacion(
						"El monto del dividendo distribuido corresponde a un número de máximo 10 enteros y 2 decimales.");
			}
		}

		// Retencion
		if (getFechaContable() != null) {
			// The 0–35 range applies only to an entered percentage with contable dates on or after
			// 01/09/2018 in periods before 2020; both ends are inclusive.
			if (Util.isFechaMayorIgual(getFechaContable(), Util.ParseFecha("01/09/2018"))) {
				if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) < 2020 && !StringUtil.isNullOrEmpty(getRetencion())) {
					Double porcentaRetencion = Double.parseDouble(getRetencion());
					if (porcentaRetencion.compareTo(Double.valueOf("35.00")) > 0) {
						return resultado.fallarValidacion("El rango del Porcentaje de retención es de 0% a 35%.");
					} else if (porcentaRetencion.compareTo(Double.valueOf("0.00")) < 0) {
						return resultado.fallarValidacion("El rango del Porcentaje de retención es de 0% a 35%.");
					}
				}
			}
		}
		
		/*
		 *  2020 El ingreso gravado no debe ser superior al monto del dividendo
		 *  distribuido.
		 */
		if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) < 2020) {
			if (!StringUtil.isNullOrEmpty(getIngGravDiv())) {
				if ("01".equals(getTipoDividendo()) || "02".equals(getTipoDividendo()) || "03".equals(getTipoDividendo())
						|| "04".equals(getTipoDividendo()) || "10".equals(getTipoDividendo())
						|| "12".equals(getTipoDividendo()) || "15".equals(getTipoDividendo())
						|| "17".equals(getTipoDividendo()) || "20".equals(getTipoDividendo())) {
					if (Double.parseDouble(getIngGravDiv()) < Double.parseDouble(getDivDistGrav())) {
						return resultado.fallarValidacion(
								"El ingreso gravado por dividendos corresponde al valor del dividendo distribuido más el impuesto a la renta pagado por la sociedad atribuible a ese dividendo.");
					}
				}
			}
		} else if (Double.parseDouble(getIngGravDiv()) > Double.parseDouble(getDivDistGrav())) {

			return resultado.fallarValidacion("El ingreso gravado no debe ser superior al monto del dividendo distribuido.");
		}

		// From 2020 the withholding amount may not exceed the taxable income, so ingGravDiv must
		// be numeric here as well.
		if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) > 2019) {
			if (!StringUtil.isNullOrEmpty(getMontoRetencion())) {
				if (Double.parseDouble(getMontoRetencion()) > Double.parseDouble(getIngGravDiv())) {
					return resultado.fallarValidacion("La retención deberá ser calculada conforme la normativa vigente.");

				}
			}
		}

		// validacion sexta campo ETDetalleDividendoP2.anioUtilGenerada.tarifaImpuRe
		if (!StringUtil.isNullOrEmpty(getAnoGenUtAtrib()) && !StringUtil.isNullOrEmpty(getTarifDivi())) {

			// A rate different from obtenerTarifaImpuestoRenta only warns. Before 2015 any
			// difference warns; for 2015–2017 a rate between 22 and 25 inclusive is accepted; from
			// 2018, 25 to 28. Example: year 2016 with rate 24 differs from 22 but lies in the
			// band, so validation continues.
			if (tipoDividendoHabilitaTarifaImpuesto()) {
				int anioGeneraUtilidad = Integer.parseInt(getAnoGenUtAtrib());
				double tarifaUtilidadesDividendo = Double.parseDouble(getTarifDivi());
				// Validar Tarifa de impuesto a la renta aplicada a las utilidades que generaron
				// el dividendo
				double tarifaUtilidadesDividendoEsperada = obtenerTarifaImpuestoRenta();

				// Exact double comparison; "22" and "22.00" both parse to 22.0, so either form
				// matches.
				if (tarifaUtilidadesDividendo != tarifaUtilidadesDividendoEsperada) {
					if (anioGeneraUtilidad < 2015) {
						return resultado.pasarValidacionAdvertencia(
								"La Tarifa de Impuesto a la renta aplicada a las utilidades que generaron el dividendo para el Año "
										+ anioGeneraUtilidad + " debe ser de " + tarifaUtilidadesDividendoEsperada);
					} else if (anioGeneraUtilidad >= 2015 && anioGeneraUtilidad < 2018) {

						if (!(tarifaUtilidadesDividendo >= 22) || !(tarifaUtilidadesDividendo <= 25)) {
							return resultado.pasarValidacionAdvertencia(
									"La Tarifa de Impuesto a la renta aplicada a las utilidades que generaron el dividendo para el Año "
											+ anioGeneraUtilidad + " se encuentra entre el "
											+ tarifaUtilidadesDividendoEsperada
											+ "% y 25.0%. Verifique si la tarifa registrada es la correcta.");
						}
					} else if (anioGeneraUtilidad >= 2018) {
						if (!(tarifaUtilidadesDividendo >= 25) || !(tarifaUtilidadesDividendo <= 28)) {
							return resultado.pasarValidacionAdvertencia(
									"La Tarifa de Impuesto a la renta aplicada a las utilidades que generaron el dividendo para el Año "
											+ anioGeneraUtilidad + " se encuentra entre el "
											+ tarifaUtilidadesDividendoEsperada
											+ "% y 28.0%. Verifique si la tarifa registrada es la correcta.");
						}
					}
				}
			}
		}

		// validacion septima campo ETDetalleDividendoP2 Dividendo pagado por la
		// sociedad generador
		if (StringUtil.isNullOrEmpty(getDiviDistSoc())) {
			// The generating-company field is mandatory only before 2020.
			if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) < 2020) {
				return resultado.fallarValidacion("Debe especificar la generación del dividendo.");
			}
		}

		if (!StringUtil.isNullOrEmpty(getDesPagado())) {
			// Depends on desPagado, the description field set separately from pagado, holding
			// exactly "SI".
			if (getDesPagado().equals("SI")) {

				if (!StringUtil.isNullOrEmpty(getMidPagaDividendo())
						&& Double.parseDouble(getMidPagaDividendo()) > Double.parseDouble(getDivDistGrav())) {
					return resultado.fallarValidacion(
							"El Impuesto a la Salida de Divisas ISD Pagado debe ser igual o menor al Monto del Dividendo Distribuido");
				}

			}
		}

		if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) < 2020) {

			// Non-null here, because an empty value was already rejected above for pre-2020
			// periods.
			if (getDiviDistSoc().equals("02")) {
				// validacion octava campo ETDetalleDividendoP2 Tipo de identificacion de
				// sociedad
				if (StringUtil.isNullOrEmpty(getTipIdentifDist())) {
					return resultado.fallarValidacion(
							"Debe especificar el tipo de Id. de la primera sociedad que distribuyó dividendos.");
				}
				// validacion novena campo ETDetalleDividendoP2 Identificacion de sociedad
				if (StringUtil.isNullOrEmpty(getNumIdentifDist())) {

					return resultado
							.fallarValidacion("Debe especificar el Id. de la primera sociedad que distribuyó dividendos.");
				}

				if (!StringUtil.isNullOrEmpty(getNumIdentifDist())) {
					// Any identification failure returns immediately, carrying the message written
					// into resultado.
					if (!ValidacionIdentificacion.validarTodaIdentificacion(this.getTipIdentifDist(),
							this.getNumIdentifDist(), resultado, 3, 13).esEstadoExitoso()) {
						return resultado;
					}
				}

				if (!StringUtil.isNullOrEmpty(getDesPagado())) {
					if (getDesPagado().equals("SI")) {
						if (StringUtil.isNullOrEmpty(getMidPagaDividendo()) || Double.parseDouble(getMidPagaDividendo()) == 0) {
							return resultado
									.pasarValidacionAdvertencia("Verifique el valor de ISD pagado en la distribución del dividendo");

						}
					}
				}

				// For the listed codes a non-empty first-company tax always returns this warning,
				// ending validation of such pre-2020 rows with diviDistSoc "02" here.
				if (!StringUtil.isNullOrEmpty(getImpPatribDist())) {
					if ("01".equals(getTipoDividendo()) || "02".equals(getTipoDividendo())
							|| "03".equals(getTipoDividendo()) || "04".equals(getTipoDividendo())
							|| "10".equals(getTipoDividendo()) || "12".equals(getTipoDividendo())
							|| "15".equals(getTipoDividendo()) || "17".equals(getTipoDividendo())
							|| "20".equals(getTipoDividendo())) {

						return resultado.pasarValidacionAdvertencia(
								"El impuesto a registrar será el mayor entre el impuesto causado por la primera sociedad o el anticipo de impuesto a la renta cuando éste se constituye en pago definitivo, "
										+ "correspondiente al ejercicio fiscal en el que se generaron las utilidades atribuibles al dividendo, en la proporción que corresponda al dividendo.");
					}
				}

			}
		}

		// Warns when distributed minus taxable exceeds FRANJA_EXENTA. For example, 10000 − 8000 =
		// 2000 warns, while 10000 − 8500 = 1500 passes. Both fields must be numeric.
		if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) >= ANIO_2026) {
			
			double valorMonto = Double.parseDouble(getDivDistGrav());
			double valorIngreso = Double.parseDouble(getIngGravDiv());
			double diferencia = valorMonto - valorIngreso;
			
			if(diferencia > FRANJA_EXENTA) {
				String mensajeDividendos = "Verifique que a partir del año "+ANIO_2026+", "
						+ "el ingreso gravado corresponda al valor distribuido menos la franja exenta (3 Salarios Básicos Unificados).";
				return resultado.pasarValidacionAdvertencia(mensajeDividendos);
			}
		}
		// montoRetencion defaults to "0.00", so for the listed codes this warning is returned
		// unless the amount was set null or empty, and none of the checks below run.
		if (!StringUtil.isNullOrEmpty(getMontoRetencion())) {

			if ("01".equals(getTipoDividendo()) || "02".equals(getTipoDividendo()) || "03".equals(getTipoDividendo())
					|| "04".equals(getTipoDividendo()) || "10".equals(getTipoDividendo()) || "12".equals(getTipoDividendo())
					|| "15".equals(getTipoDividendo()) || "17".equals(getTipoDividendo()) || "20".equals(getTipoDividendo())) {

				return resultado.pasarValidacionAdvertencia(
						"Verifique que el valor de la retención se haya calculado conforme a lo señalado en el RALRTI o en la resolución de dividendos, según corresponda.");

			}
		}

		// Campo secundario 1
		if (!("0.00".equals(getDiviDistSoc()) && !"02".equals(getDiviDistSoc()))) {
			// validacion decima campo ETDetalleDividendoP2 Impuesto patrimonial sociedad
			if (!StringUtil.isNullOrEmpty(getImpPatribDist())) {
				if (!Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getImpPatribDist())) {
					return resultado.fallarValidacion(
							"El impuesto pagado por la primera sociedad atribuible a dividendo gravado corresponde  de máximo 10 enteros y 2 decimales.");
				}
			}
		}

		// Runs when the type is set and either diviDistSoc is not "0.00" or the type is 01, 02 or
		// 03.
		if ((getTipoDividendo() != null) && (!"0.00".equals(getDiviDistSoc()) || getTipoDividendo().equals("01")
				|| getTipoDividendo().equals("02") || getTipoDividendo().equals("03"))) {

			// validacion 12 campo ETDetalleDividendoP2 Impuesto pagado por sociedad
			// atribuible dividendo gravado
			if (!StringUtil.isNullOrEmpty(getImpPagGrav())) {
				if (!Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getImpPagGrav())) {
					return resultado.fallarValidacion(
							"El impuesto gravado corresponde a un número de máximo 10 enteros y 2 decimales.");
				}

			}

		}

		// The duplicate search runs only when resultado does not already report several errors.
		if (!resultado.tieneVariosErrores()) {
			if (validarDetalleDividendoP2(resultado).esEstadoFallido()) {
				return resultado;
			}
		}

		// The type is non-null here, because an empty type was rejected at the start.
		if (!"0.00".equals(getTipoDividendo()) && (getTipoDividendo().equals("01") || getTipoDividendo().equals("02") || getTipoDividendo().equals("03") || getTipoDividendo().equals("04")
				|| getTipoDividendo().equals("10") || getTipoDividendo().equals("12"))) {

			if (!StringUtil.isNullOrEmpty(getRetencion())) {

				Double porcentaRetencion = Double.parseDouble(getRetencion());
				// Unlike the earlier range check, this one applies to these codes regardless of
				// period or date, and both ends are inclusive.
				if (porcentaRetencion.compareTo(Double.valueOf("35.00")) > 0) {
					return resultado.fallarValidacion("El porcentaje de retención debe estar entre 0% y 35%.");
				} else if (porcentaRetencion.compareTo(Double.valueOf("0.00")) < 0) {
					return resultado.fallarValidacion("El porcentaje de retención debe estar entre 0% y 35%.");
				}

				String tipoDividendoDistribuido = getTipoDividendo();
				int anioPeriodo = Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio());
				String porcentajeRetencion = getRetencion();
				// detalleActualCon and its owner must be set; both are used unchecked.
				Dividendo dividendo = detalleActualCon.getPropietario();
				String tipoBeneficiario = dividendo.getTipoIdBenef();

				// Warns only for types 01, 02 or 04, beneficiary type "01", a period equal to
				// Constantes.ANIO_GEN_UTIL_MIN, and a percentage other than 2.00.
				if ((tipoDividendoDistribuido.equals("01") || tipoDividendoDistribuido.equals("02") || tipoDividendoDistribuido.equals("04")) && "01".equals(tipoBeneficiario)
						&& anioPeriodo == Constantes.ANIO_GEN_UTIL_MIN.intValue()
						&& (Double.parseDouble(porcentajeRetencion) != Double.parseDouble("2.00"))) {

					return resultado.pasarValidacionAdvertencia(
							"El Porcentaje de Retención para el Tipo de Dividendo Distribuido " + tipoDividendoDistribuido + ", Tipo de Beneficiario " + tipoBeneficiario
									+ " y período de Enero a Junio de 2010 es del " + "2.00");

				}
			}

			if (!"0.00".equals(getRetencion())) {
				if (estadoPorReten) {

					DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
					Calendar fechaHastaAComparar = Calendar.getInstance();
					try {
						fechaHastaAComparar.setTime(df.parse("31/07/2015"));
					} catch (ParseException ex) {

					}

					// Uses >= on the full Date, so any contable time on or after midnight of
					// 31/07/2015 warns; obtenerCalculoRetencion uses a strict comparison on dates
					// truncated to the day.
					if (getFechaContable().compareTo(fechaHastaAComparar.getTime()) >= 0) {
						return resultado.pasarValidacionAdvertencia(
								"Cuando la fecha de registro contable de distribución del dividendo sea posterior al 31/07/2015, el campo porcentaje de retención debe ser 0.00");
					}
				}
			}
		}
		// validacion 13 campo ETDetalleDividendoP2 Monto retencion

		if (!StringUtil.isNullOrEmpty(getMontoRetencion())) {
			if (!Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getMontoRetencion())) {
				return resultado.fallarValidacion(
						"El monto de retención corresponde a un número de máximo 10 enteros y 2 decimales.");
			}
		}

		// Warns for pre-2020 periods when the amount was typed rather than produced by
		// calcularMontoRetencionDividendos; the flag is written back as false.
		if ((!isMontoRetenCalculado()) && (!"0.00".equals(getMontoRetencion()))) {
			
			if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) < 2020) {
				setMontoRetenCalculado(false);
				return resultado.pasarValidacionAdvertencia(
						"Verifique que el valor de la retención se haya calculado conforme a lo dispuesto en el artículo 15 del RALRTI, "
								+ "o a la a disposición décima octava del RALRTI o a la Resolución, según corresponda.");
			}

		}

		// validacion 14 campo ETDetalleDividendoP2 Valor de credito tributario
		if (!StringUtil.isNullOrEmpty(getValorCT())) {
			if (!Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", getValorCT())) {
				return resultado.fallarValidacion("El valor CT corresponde a un número de máximo 10 enteros y 2 decimales.");
			}

		}

		// Runs the tax-credit checks last, including the mandatory pagado field.
		if (!validar2(resultado).esEstadoExitoso()) {
			return resultado;
		}

		return resultado.pasarValidacion();
	}

	/**
	 * The same nine codes appear inline in several methods; a change to the set must be repeated
	 * in each place.
	 */
	private boolean tipoDividendoHabilitaTarifaImpuesto() {
		if (getTipoDividendo() != null) {
			if ("01".equals(getTipoDividendo()) ||
					"02".equals(getTipoDividendo()) ||
					"03".equals(getTipoDividendo()) ||
					"04".equals(getTipoDividendo()) ||
					"10".equals(getTipoDividendo()) ||
					"12".equals(getTipoDividendo()) ||
					"15".equals(getTipoDividendo()) ||
					"17".equals(getTipoDividendo()) ||
					"20".equals(getTipoDividendo())) {
				return true;
			}
		}

		return false;
	}

	private ResultadoValidacion validar2(ResultadoValidacion resultado) {
		// Null fields become "0.00" so parsing succeeds; the warnings themselves still require the
		// real fields to be non-empty.
		String impuestoSociedad = getImpPatribDist() == null ? "0.00" : getImpPatribDist();
		String impuestoGravados = getImpPagGrav() == null ? "0.00" : getImpPagGrav();
		String credito = getValorCT() == null ? "0.00" : getValorCT();

		Double valorImpuestoSociedad = Double.parseDouble(impuestoSociedad);
		Double valorImpuestoGravados = Double.parseDouble(impuestoGravados);
		Double valorCredito = Double.parseDouble(credito);

		// With both taxes equal, a credit above them warns; the next two checks cover the credit
		// against each tax on its own.
		if (!StringUtil.isNullOrEmpty(getImpPatribDist()) && !StringUtil.isNullOrEmpty(getValorCT())&& !StringUtil.isNullOrEmpty(getImpPagGrav()) && isAuxImpuestos()) {
			if (valorImpuestoSociedad.compareTo(valorImpuestoGravados) == 0) {
				if ((valorCredito.compareTo(valorImpuestoSociedad) > 0) && (valorCredito.compareTo(valorImpuestoGravados) > 0)) {
					return resultado.pasarValidacionAdvertencia(
							"El valor de crédito tributario debe ser el menor entre los montos: “Impuesto a la Renta pagado por la primera sociedad atribuible al dividendo distribuido gravado” e “Impuesto a la Renta pagado por la sociedad informante atribuible al dividendo distribuido gravado”");
				}
			}
		}
		if (!StringUtil.isNullOrEmpty(getImpPatribDist()) && !StringUtil.isNullOrEmpty(getValorCT()) && isAuxImpuestos()) {
			if (valorCredito.compareTo(valorImpuestoSociedad) > 0) {
				return resultado.pasarValidacionAdvertencia(
						"El valor de crédito tributario debe ser el menor entre los montos: “Impuesto a la Renta pagado por la primera sociedad atribuible al dividendo distribuido gravado” e “Impuesto a la Renta pagado por la sociedad informante atribuible al dividendo distribuido gravado”");
			}

		}
		if (!StringUtil.isNullOrEmpty(getImpPagGrav()) && !StringUtil.isNullOrEmpty(getValorCT()) && isAuxImpuestos()) {
			if (valorCredito.compareTo(valorImpuestoGravados) > 0) {
				return resultado.pasarValidacionAdvertencia(
						"El valor de crédito tributario debe ser el menor entre los montos: “Impuesto a la Renta pagado por la primera sociedad atribuible al dividendo distribuido gravado” e “Impuesto a la Renta pagado por la sociedad informante atribuible al dividendo distribuido gravado”");
			}
		}
		
		// The expected credit is the smaller of the two taxes, but a zero impPagGrav makes
		// impPatribDist the candidate. It is capped at income × rate / 100, rounded to cents, and
		// must equal valorCT exactly. Example: taxes 150 and 200, income 1150 and rate 22 give
		// min(150, 253) = 150, so valorCT 150.00 passes and 140.00 warns.
		if (!"0.00".equals(getValorCT()) &&
				!StringUtil.isNullOrEmpty(getTarifDivi()) &&
				!StringUtil.isNullOrEmpty(getImpPatribDist()) &&
				!StringUtil.isNullOrEmpty(getValorCT()) &&
				!StringUtil.isNullOrEmpty(getImpPagGrav()) &&
				!StringUtil.isNullOrEmpty(getIngGravDiv())) {

			double valorCreditoTributario = Double.parseDouble(getValorCT());
			double impRentaPagadoPrimeraSociedad = Double.parseDouble(getImpPatribDist());
			double impPagadoSociedadAtribuible = Double.parseDouble(getImpPagGrav());
			double ingresoGravadoDividendos = Double.parseDouble(getIngGravDiv());
			double tarifaUtilidadesDividendo = Double.parseDouble(getTarifDivi());

			double valorCreditoTributarioMenor = 0.0;
			double valorCreditoTributarioPorcentaje = 0.0;

			if (impRentaPagadoPrimeraSociedad < impPagadoSociedadAtribuible) {
				valorCreditoTributarioMenor = (impPagadoSociedadAtribuible != 0.0) ? impRentaPagadoPrimeraSociedad : impPagadoSociedadAtribuible;

			} else {
				valorCreditoTributarioMenor = (impPagadoSociedadAtribuible != 0.0) ? impPagadoSociedadAtribuible : impRentaPagadoPrimeraSociedad;
			}

			valorCreditoTributarioPorcentaje = (ingresoGravadoDividendos * tarifaUtilidadesDividendo) / 100;
			if (valorCreditoTributarioMenor < valorCreditoTributarioPorcentaje) {
				valorCreditoTributarioPorcentaje = valorCreditoTributarioMenor;
			}

			valorCreditoTributarioPorcentaje = redondearValores(valorCreditoTributarioPorcentaje);

			if (valorCreditoTributarioPorcentaje != valorCreditoTributario) {
				return resultado.pasarValidacionAdvertencia(
						"Verifique el registro reportado como Valor de Crédito Tributario informado al accionista, beneficiario o participe seg\u00fan el Art. 136 y 137 RLRTI");

			}
		}
			// Reached only when no earlier warning returned, so a missing pagado can go unreported
			// while a warning is pending.
			if (StringUtil.isNullOrEmpty(getPagado())) {
    			return resultado.fallarValidacion("Debe especificar si el dividendo esta pagado?");
			} 
	

		return resultado;
	}

	/**
	 * Scales to cents and uses Math.rint, which rounds exact halves to even: 12.344 gives 12.34,
	 * and 0.125 gives 12.5, then 12, so 0.12.
	 */
	private double redondearValores(double valor) {
		return Math.rint(valor * Math.pow(10, 2)) / Math.pow(10, 2);

	}

	/**
	 * 
	 * @param resultado
	 *            {@link ResultadoValidacion}
	 * @return {@link ResultadoValidacion}
	 */
	private ResultadoValidacion validarDetalleDividendoP2(ResultadoValidacion resultado) {

		// For a new row the key is this row's toString followed by the P1 detail's toString, taken
		// from the context container. A match fails only when the matching existing container is
		// not itself being edited. The context must supply both entries.
		String clave = this.toString();

		ContenedorDetalle detalleActualCon = (ContenedorDetalle) this.getContextoValidacion().obtener(InfoPantallas.DETALLE_DISTRIBUIDO_ACTUAL.toString());

		@SuppressWarnings("unchecked")
		List<ContenedorDetalle> detallesDiviExistentes = (List<ContenedorDetalle>) getContextoValidacion().obtener(InfoPantallas.DETALLE_DISTRIBUIDO_EXISTENTE.toString());

		if (!editando) {

			clave = clave + detalleActualCon.getDetalleDividendoP1().toString();

			for (ContenedorDetalle det : detallesDiviExistentes) {
				if (det.toString().equals(clave)) {

					if (!det.isEditando()) {
						resultado.fallarValidacion("El Detalle Dividendo Distribuido ya se encuentra registrado.....(2)");
						break;
					}
				}
			}
		}

		return resultado;
	}

	@Override
	public DetalleDividendoP2 crearCopiaEdicion() {
		// Copies through setters so listeners fire. setImpPagGrav re-derives ingGravDiv, and the
		// later setIngGravDiv then restores the source's value. fechaPago, the flags,
		// modeloMaster, detalleActualCon and auxImpuestos keep their defaults in the copy.
		DetalleDividendoP2 copia = new DetalleDividendoP2();
		copia.setAnoGenUtAtrib(anoGenUtAtrib);
		copia.setDivDistEx(divDistEx);
		copia.setTipoDividendo(tipoDividendo);
		copia.setDesTipoDividendo(desTipoDividendo);
		copia.setFechaContable(fechaContable);
		copia.setDivDistGrav(divDistGrav);
		copia.setTarifDivi(tarifDivi);
		copia.setDiviDistSoc(diviDistSoc);
		copia.setDesDivSoc(desDivSoc);
		copia.setTipIdentifDist(tipIdentifDist);
		copia.setDesIdTipoIden(desIdTipoIden);
		copia.setNumIdentifDist(numIdentifDist);
		copia.setImpPatribDist(impPatribDist);
		copia.setImpPagGrav(impPagGrav);

		copia.setValorCT(valorCT);
		copia.setIngGravDiv(ingGravDiv);
		copia.setRetencion(retencion);
		copia.setMontoRetencion(montoRetencion);
		copia.setRespaldoTipoid(respaldoTipoid);
		copia.setRespaldoRegFiscal(respaldoRegFiscal);
		copia.setPagado(pagado);
		copia.setDesPagado(this.desPagado);
		copia.setMidPagaDividendo(midPagaDividendo);

		return copia;
	}

	@Override
	public void actualizarInformacion(DetalleDividendoP2 copiaEdicion) {

	}

	@Override
	public Element exportar(Document documento, Element elemento) {

		Element detAportes = documento.createElement("asdasas");

		return detAportes;
	}

	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {

		return this;
	}

	protected void calcularValorRetenido() {

		// Null income or percentage is treated as "0.00" before Util.getPorcentaje combines them;
		// the local retencion shadows the field.
		String ingresoGravado = (getIngGravDiv() == null) ? "0.00" : getIngGravDiv();
		String retencion = (getRetencion() == null) ? "0.00" : getRetencion();

		valorRetenidoCalculado = Util.getPorcentaje(Util.getBigDecimal(ingresoGravado), Util.getBigDecimal(retencion));

	}
	
	/**
	 * For the listed codes the result is the distributed amount plus the first-company tax, or
	 * plus the informant's tax when the first is zero. For example, 1000.00 with 150.00 and 200.00
	 * gives "1150.00", and with a first tax of 0.00 gives "1200.00". Other codes and any exception
	 * give "0.00".
	 */
	public String sumaIngGravados(String montoDividendoDistribuido, String impuestoPagadoPrimeraSociedad, String impuestoRentaPagadoSociedadInformante) {
	    Double tot = 0.00;
	    String valor = "0.00";
	    try {
	        if (
	                "01".equals(getTipoDividendo()) 
	             || "02".equals(getTipoDividendo()) 
	             || "03".equals(getTipoDividendo()) 
	             || "04".equals(getTipoDividendo())
	             || "10".equals(getTipoDividendo()) 
	             || "12".equals(getTipoDividendo()) 
	             || "15".equals(getTipoDividendo()) 
	             || "17".equals(getTipoDividendo()) 
	             || "20".equals(getTipoDividendo()) 
	                ) {
	            String datoMontoDividendoDistribuido = montoDividendoDistribuido == null?"0.00":montoDividendoDistribuido;
	            String datoImpuestoPagadoPrimeraSociedad = impuestoPagadoPrimeraSociedad == null?"0.00":impuestoPagadoPrimeraSociedad;
	            String datoImpuestoRentaPagadoSociedadInformante = impuestoRentaPagadoSociedadInformante == null?"0.00":impuestoRentaPagadoSociedadInformante;
	            Double valorMontoDividendoDistribuido = 0.00;
	            Double valorImpuestoPagadoPrimeraSociedad = 0.00;
	            Double valorImpuestoRentaPagadoSociedadInformante = 0.00;

	            // "###.00" has no minimum integer digit, so 0.5 formats as ".50"; the decimal
	            // separator follows the default locale.
	            DecimalFormat decf = new DecimalFormat("###.00");
	            if((!"0.00".equals(datoMontoDividendoDistribuido)) && (datoMontoDividendoDistribuido != null) && (montoDividendoDistribuido != null)){
	                valorMontoDividendoDistribuido = Double.parseDouble(datoMontoDividendoDistribuido);
	            }
	            if((!"0.00".equals(datoImpuestoRentaPagadoSociedadInformante)) && (datoImpuestoRentaPagadoSociedadInformante != null) && (impuestoRentaPagadoSociedadInformante != null)){
	                valorImpuestoRentaPagadoSociedadInformante = Double.parseDouble(datoImpuestoRentaPagadoSociedadInformante);
	            }
	            if(!"0,00".equals(impuestoPagadoPrimeraSociedad) && impuestoPagadoPrimeraSociedad != null){
	                valorImpuestoPagadoPrimeraSociedad = Double.parseDouble(datoImpuestoPagadoPrimeraSociedad);
	            }
	            if(valorImpuestoPagadoPrimeraSociedad.equals(0.00)) {
	                tot = valorMontoDividendoDistribuido+valorImpuestoRentaPagadoSociedadInformante;
	            }else {
	                tot = valorMontoDividendoDistribuido+valorImpuestoPagadoPrimeraSociedad;
	            }

	            valor = decf.format(tot);                
	        }
	            
	        if (!("01".equals(getTipoDividendo()) 
	                || "02".equals(getTipoDividendo()) 
	                || "03".equals(getTipoDividendo()) 
	                || "04".equals(getTipoDividendo())
	                || "10".equals(getTipoDividendo()) 
	                || "12".equals(getTipoDividendo()) 
	                || "15".equals(getTipoDividendo()) 
	                || "17".equals(getTipoDividendo()) 
	                || "20".equals(getTipoDividendo()))) {
	            valor = "0.00";
	        }
	    } catch (Exception e) {                
	        valor = "0.00";
	    }

	    return valor;
	}

	public String getRespaldoTipoid() {
		return respaldoTipoid;
	}

	public void setRespaldoTipoid(String respaldoTipoid) {
		this.respaldoTipoid = respaldoTipoid;
	}

	public String getRespaldoRegFiscal() {
		return respaldoRegFiscal;
	}

	public void setRespaldoRegFiscal(String respaldoRegFiscal) {
		this.respaldoRegFiscal = respaldoRegFiscal;
	}

	public boolean isMontoRetenCalculado() {
		return montoRetenCalculado;
	}

	public void setMontoRetenCalculado(boolean montoRetenCalculado) {
		this.montoRetenCalculado = montoRetenCalculado;
	}

	public boolean isEstadoPorReten() {
		return estadoPorReten;
	}

	public void setEstadoPorReten(boolean estadoPorReten) {
		this.estadoPorReten = estadoPorReten;
	}

	/**
	 * Duplicate key for validarDetalleDividendoP2, built from the profit year, the contable and
	 * payment dates as ddMMyyyy, and the distributor id type and number, with nulls contributing
	 * nothing. For example, "2022", "15032023", "01012023", "04" and "123" concatenate with no
	 * separators, and amounts and type do not take part.
	 */
	@Override
	public String toString() {

		String resultado = "";
		DateFormat df = new SimpleDateFormat("ddMMyyyy");
		// fechas
		String fechaP = null;
		String fechaConta = null;

		if (this.fechaPago != null) {
			fechaP = df.format(this.fechaPago);
		}
		if (this.fechaContable != null) {
			fechaConta = df.format(this.fechaContable);
		}
		resultado = resultado + ((this.anoGenUtAtrib != null) ? this.anoGenUtAtrib : "");
		resultado = resultado + ((fechaConta != null) ? fechaConta : "");
		resultado = resultado + ((fechaP != null) ? fechaP : "");
		resultado = resultado + ((this.tipIdentifDist != null) ? this.tipIdentifDist : "");
		resultado = resultado + ((this.numIdentifDist != null) ? this.numIdentifDist : "");

		return resultado;

	}

	/**
	 * 
	 * @param resultado
	 *            {@link ResultadoValidacion}
	 * @return {@link ResultadoValidacion}
	 */
	private ResultadoValidacion validarMenorFechaContable(ResultadoValidacion resultado) {

		SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy");
		Integer anioConta = 0;
		Integer anioPerio = 0;

		try {
			anioPerio = Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio());
			anioConta = Integer.parseInt(formatoAnio.format(getFechaContable()));
		} catch (Exception et) {
			et.getMessage();
		}

		if (anioPerio.compareTo(anioConta) != 0) {
			return resultado
					.fallarValidacion("El año reportado en la fecha registro contable debe ser igual al año del periodo informado.");
		}

		return resultado;

	}

	/**
	 * Returns 0 for codes outside the set, a null year, or any year from 2020 on. The table is 25
	 * before 2011, 24 for 2011, 23 for 2012 and 22 for 2013–2017, except 25 for 2015–2017 with
	 * beneficiary type "09". It is 25 for 2018–2019, or 28 for 2018 with "09". Years 2015–2018
	 * require detalleActualCon and its owner.
	 */
	public Double obtenerTarifaImpuestoRenta() {
		Double porcentajeTarifaImpuestoRenta = 0.0;
		
		if (tipoDividendoHabilitaTarifaImpuesto()) {
			if (getAnoGenUtAtrib() != null) {
				int anioGeneraUtilidad = Integer.parseInt(getAnoGenUtAtrib());

				if (anioGeneraUtilidad < 2011)
					porcentajeTarifaImpuestoRenta = 25.0;
				if (anioGeneraUtilidad == 2011)
					porcentajeTarifaImpuestoRenta = 24.0;
				if (anioGeneraUtilidad == 2012)
					porcentajeTarifaImpuestoRenta = 23.0;
				if (anioGeneraUtilidad == 2013 || anioGeneraUtilidad == 2014 || anioGeneraUtilidad == 2015
						|| anioGeneraUtilidad == 2016 || anioGeneraUtilidad == 2017)
					porcentajeTarifaImpuestoRenta = 22.0;
				if ((anioGeneraUtilidad == 2015 || anioGeneraUtilidad == 2016 || anioGeneraUtilidad == 2017)
						&& ("09".equals(detalleActualCon.getPropietario().getTipoIdBenef()))) {
					porcentajeTarifaImpuestoRenta = 25.0;
				}

				if (anioGeneraUtilidad == 2018 || anioGeneraUtilidad == 2019)
					porcentajeTarifaImpuestoRenta = 25.0;
				if ((anioGeneraUtilidad == 2018) && ("09".equals(detalleActualCon.getPropietario().getTipoIdBenef()))) {
					porcentajeTarifaImpuestoRenta = 28.0;
				}
			}			
		}
		return porcentajeTarifaImpuestoRenta;
	}

	/**
	 * Same year table without the type-code or beneficiary adjustments, and 25 for every year from
	 * 2018 onward.
	 */
	public Double porcentajeTarifaImpuestoRentaAplicadaUtilidadesDividendos() {
		Double porcentajeTarifaImpuestoRenta = 0.0;
		if (getAnoGenUtAtrib() != null) {
			int anioInt = Integer.parseInt(getAnoGenUtAtrib());
			if (anioInt < 2011)
				porcentajeTarifaImpuestoRenta = 25.0;
			if (anioInt == 2011)
				porcentajeTarifaImpuestoRenta = 24.0;
			if (anioInt == 2012)
				porcentajeTarifaImpuestoRenta = 23.0;
			if (anioInt >= 2013 && anioInt <= 2017)
				porcentajeTarifaImpuestoRenta = 22.0;
			if (anioInt >= 2018) {
				porcentajeTarifaImpuestoRenta = 25.0;
			}
		}
		return porcentajeTarifaImpuestoRenta;
	}

	/**
	 * Covers the nine usual codes plus 22, 23, 25 and 26; other codes return zero. Example: period
	 * 2027 applies 0.40, while period 2026 applies 1.0, so 1000.00 gives 1000.000.
	 */
	public BigDecimal calcularIngresosGravadosDividendosPeriodoMayor2020(int anio) {
		BigDecimal ingresoGravadoDividendos = new BigDecimal(0.0);
		if ("01".equals(getTipoDividendo()) || "02".equals(getTipoDividendo()) || "03".equals(getTipoDividendo())
				||"04".equals(getTipoDividendo()) || "10".equals(getTipoDividendo())
				|| "12".equals(getTipoDividendo()) || "15".equals(getTipoDividendo())
				|| "17".equals(getTipoDividendo()) || "20".equals(getTipoDividendo())

				|| "22".equals(getTipoDividendo()) || "23".equals(getTipoDividendo())
				|| "25".equals(getTipoDividendo()) || "26".equals(getTipoDividendo())
				) {
			double porcentajeObtenido;
			
			if (PERIODO_2026 < anio) {
				porcentajeObtenido = PORCENTAJE_40;
			}
			else {				
				porcentajeObtenido = PORCENTAJE_1;
			}
			
			// BigDecimal.valueOf keeps the factor exact, so 1000.00 gives 400.000.
			ingresoGravadoDividendos = new BigDecimal(Util.formatBigDecimal(divDistGrav)).multiply(BigDecimal.valueOf(porcentajeObtenido));

		}
		return ingresoGravadoDividendos;
	}
	

}
