/*
 * Checks the payment-method rows ("detFormaPago") of one dividend record and the taxable income
 * reported for it. Problems go to AyudanteMensajes either as errors or as warnings under a single
 * key. validarDetalleFormaPago runs the same series of independent checks on every row and keeps
 * running totals of the locally paid and transferred-abroad amounts. It then compares both totals
 * with the distributed amount minus the withholding. validarPorPeriodoIngresoGravado normalizes
 * the distributed amount and uses anioPeriodo to choose between two sets of rules: the newer set
 * (40 percent, upper bound, exempt band) or the older sum rule that depends on the dividend type.
 * The row checks read tipoBeneficiario and the income checks read anioPeriodo; this class never
 * assigns either field, so both must hold the intended values before these methods run.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.Constantes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.adi.validacion.util.UtilCatalogos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValidacionDividendos;
import ec.gob.sri.anexo.adi.validacion.util.UtilValue;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidacionDetalleFormaPago {
    private static final Logger LOGGER = Logger.getLogger(ValidacionDetalleFormaPago.class);
    /**
     * Threshold for the gap between the distributed amount and the taxable income in
     * validarIngresoGravadoDividendosFranjaExenta. A gap strictly greater than this value warns,
     * and a gap equal to it passes.
     */
    private static final int FRANJA_EXENTA = 1800;
    /**
     * Key passed as the first argument to every advertenciaLista call in this class, so all
     * warnings raised here share it.
     */
    protected static final String ADV_DET_DIVIDENDOS_DISTRIBUIDOS = "AdvDetDividendosDistribuidos";
    /**
     * Static, so one catalogue helper is created when the class loads and is shared by every
     * instance. validarFormaPago uses it to look up the "FORMASPAGO" catalogue.
     */
    protected static UtilCatalogos catalogos = UtilCatalogos.crearInstancia();
    /**
     * Scale used by redondearValores to round to two decimal places.
     */
    private static final double FACTOR_CENTESIMAL = 100;
    
    /**
     * Compared against Constantes.PERIODO_2019 in validarPorPeriodoIngresoGravado to choose which
     * income rules apply.
     */
    protected int anioPeriodo;
    /**
     * Beneficiary code read by the row checks. Code "01" requires a payment date whenever a
     * transfer date exists. Codes 01, 03, 04, 05, 06 and 10 require the ISD paid whenever a
     * transfer amount is present.
     */
    protected String tipoBeneficiario;

    /**
     * The arguments montoDividendo and montoRetencion are the record-level amounts; the per-row
     * amounts come from the rows under dividendos. Each row check only adds messages and never
     * stops the loop, so one row can report several problems, and every row is always checked.
     */
    protected void validarDetalleFormaPago(String montoDividendo,
                                           String montoRetencion,
                                           AyudanteMensajes mensajes,
                                           UnidadInformacion dividendos) {

        List<UnidadInformacion> listaDetFormaPago = dividendos.getListaDatos("detFormaPago");


        // Both totals start at zero, so a record with no rows compares totals of 0.0 against the
        // distributed amount minus the withholding.
        Double valorDividendoPagado = 0.0;
        Double valorDividendoTransferExterior = 0.0;


        for (UnidadInformacion formaPago : listaDetFormaPago) {

            validarFormaPago(mensajes, formaPago);

            validarFechaPago(mensajes, dividendos, formaPago);

            validarFormaPagoConValorDividendoLocalExterior(mensajes, formaPago);

            validarValorDividendoPagado(mensajes, formaPago);

            validarValorDividendoTransferidoExterior(mensajes, formaPago);

            validarImpuestoSalidaDivisas(mensajes, formaPago);

            validarFechaTransferencia(mensajes, formaPago);

            validarNumCuentaAcreditada(mensajes, formaPago);

            validarBancoExterior(mensajes, formaPago);

            validarCodigoAba(mensajes, formaPago);

            validarCodigoBic(mensajes, formaPago);

            // Runs after the checks, so each row's amounts are added to the totals whether or not
            // that row produced errors.
            valorDividendoPagado = obtenerValorDividendo(valorDividendoPagado, formaPago, "valorDividendoPagado");

            valorDividendoTransferExterior = obtenerValorDividendo(valorDividendoTransferExterior, formaPago, "valorDividendoTransferExterior");
        }

        // Both calls receive both totals, so the sum being compared is the same in each call. The
        // first call reports the paid total as the value under review, and the second reports the
        // transferred total.
        validarValorSuperiorARestaOSuma(mensajes, montoDividendo, montoRetencion, valorDividendoPagado, valorDividendoTransferExterior,
                valorDividendoPagado.toString(), "Dividendo Pagado");
        validarValorSuperiorARestaOSuma(mensajes, montoDividendo, montoRetencion, valorDividendoPagado, valorDividendoTransferExterior,
                valorDividendoTransferExterior.toString(), "Valor del dividendo transferido al exterior");
    }

    /**
     * Cross-checks the payment method against the amount columns. An external method with a local
     * paid amount warns, and a local method with a transferred amount warns. An amount counts as
     * zero only when it is empty or the exact text "0.00". A method found in neither list is not
     * checked here.
     */
    private void validarFormaPagoConValorDividendoLocalExterior(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        String valorFormaPago = (String) formaPago.getValorIndividual("formaPago");

        if (Constantes.formasPagoExterior.contains(valorFormaPago)) {
            String valorDividendoPagado = (String) formaPago.getValorIndividual("valorDividendoPagado");
            if (!(UtilValue.isNullOrEmpty(valorDividendoPagado) || "0.00".equals(valorDividendoPagado))) {
                mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                        "Verificar forma de pago, el valor reportado como Dividendo Pagado Localmente no corresponde a la Forma de Pago [%s]. ",
                        valorFormaPago);
            }
        } else if (Constantes.formasPagoLocal.contains(valorFormaPago)) {
            String valorDividendoTransferidoExterior = (String) formaPago.getValorIndividual("valorDividendoTransferExterior");
            if (!(UtilValue.isNullOrEmpty(valorDividendoTransferidoExterior) || "0.00".equals(valorDividendoTransferidoExterior))) {
                mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                        "Verificar forma de pago, el valor reportado como Dividendo Transferido al Exterior no corresponde a la Forma de Pago [%s]. ",
                        valorFormaPago);
            }
        }
    }

    /**
     * Adds the field named by nombreValor from one row to the running total passed in.
     */
    private Double obtenerValorDividendo(Double valorAcumulado, UnidadInformacion formaPago, String nombreValor) {
        return valorAcumulado + UtilValue.validaObtieneDouble((String) formaPago.getValorIndividual(nombreValor));
    }

    /**
     * Reports an error when the row has no payment method or when the method is not in the
     * "FORMASPAGO" catalogue. Both cases use the same message.
     */
    private void validarFormaPago(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        String valorFormaPago = (String) formaPago.getValorIndividual("formaPago");
        if (valorFormaPago == null) {
            mensajes.error("La FORMA DE PAGO [%s] no es válida.", valorFormaPago);
        } else if (!catalogos.consultaCatalogos("FORMASPAGO", valorFormaPago)) {
            mensajes.error("La FORMA DE PAGO [%s] no es válida.", valorFormaPago);
        }
    }

    private void validarFechaPago(AyudanteMensajes mensajes, UnidadInformacion dividendos, UnidadInformacion formaPago) {
        // Without a payment date there is nothing to compare with the registration date, so the
        // row is skipped, unless the registration date is missing too.
        if (!formaPago.hayValorIndividual("fechaPago") && dividendos.hayValorIndividual("fechaRegistroContable")) {
            return;
        }
        // From here on, fechaPago may be missing only when the registration date is also missing.
        // The first helper reports that case, and the comparison helper then does nothing because
        // it needs both dates.
        String fechaPagoDividendo = (String) formaPago.getValorIndividual("fechaPago");
        String fechaRegistroContable = (String) dividendos.getValorIndividual("fechaRegistroContable");

        try {

            // The null check cannot throw; only the comparison parses text, so a ParseException
            // always comes from the second call.
            verificarFechaPagoDividendoYFechaRegistroContableNulas(mensajes, fechaPagoDividendo, fechaRegistroContable);

            validarFechaPagoDividendoMayorFechaRegistroContable(mensajes, fechaPagoDividendo, fechaRegistroContable);

        } catch (ParseException e) {
            // A date that fails to parse is logged and also reported to the user. The reported
            // text is the payment date, even when the registration date was the one that failed.
            LOGGER.error("Error al procesar la FECHA DE PAGO DE DIVIDENDO-->" + e.getMessage());
            mensajes.error("No fue posible procesar la FECHA DE PAGO DE DIVIDENDO [" + fechaPagoDividendo + "]");
        }
    }


    /**
     * Only the payment-date side is enforced here: a row with a payment date but no paid amount is
     * an error, while a paid amount without a date passes.
     */
    private void validarValorDividendoPagado(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        String valorDividendoPagado = (String) formaPago.getValorIndividual("valorDividendoPagado");
        String fechaPago = (String) formaPago.getValorIndividual("fechaPago");
        if (fechaPago != null && !UtilValue.isNullOrEmpty(fechaPago) && UtilValue.isNullOrEmpty(valorDividendoPagado)) {
            mensajes.error("El valor reportado como Dividendo Pagado [%s] es obligatorio cuando existe valor en Fecha de pago del dividendo ", valorDividendoPagado);
        }
    }

    /**
     * Applies an all-or-nothing rule to the six transfer fields. If the transfer amount is empty,
     * all six must be empty. If it holds a value other than "0.00", all six must be filled. If it
     * is exactly "0.00", neither rule reports anything.
     */
    private void validarValorDividendoTransferidoExterior(AyudanteMensajes mensajes, UnidadInformacion formaPago) {

        String valorDividendoTransferidoExterior = (String) formaPago.getValorIndividual("valorDividendoTransferExterior");
        String numeroCuentaAcreditada = (String) formaPago.getValorIndividual("numeroCuentaAcreditada");
        String bancoExterior = (String) formaPago.getValorIndividual("bancoExterior");
        String codigoAba = (String) formaPago.getValorIndividual("codigoAba");
        String codigoBic = (String) formaPago.getValorIndividual("codigoBic");
        String fechaTransferencia = (String) formaPago.getValorIndividual("fechaTransferencia");
        String impuestoSalidasDivisas = (String) formaPago.getValorIndividual("isdPagado");

        if (UtilValue.isNullOrEmpty(valorDividendoTransferidoExterior)) {
            //SI NO TIENE VALOR EL CAMPO VALOR DIVIDENDO TRANSFERIDO AL EXTERIOR
            // los demas campos deben estar vacios
            verificarValoresVaciosCuandoNoExisteValorDelDividendo(mensajes, fechaTransferencia, impuestoSalidasDivisas,
                    numeroCuentaAcreditada, bancoExterior, codigoAba,
                    codigoBic);
        } else {
            // SI TIENE VALOR LOS CAMPOS NO DEBE ESTAR VACIOS
            verificarValoresDependientesDeValorDividendoTransferidoExterior(mensajes, valorDividendoTransferidoExterior,
                    fechaTransferencia, impuestoSalidasDivisas, numeroCuentaAcreditada, bancoExterior, codigoAba, codigoBic);
        }
    }

    /**
     * Skips rows with no transfer amount. Otherwise it warns when the transfer date is missing,
     * adds a payment-date warning for beneficiary "01", and reports an error when the transfer
     * date falls after the payment date.
     */
    private void validarFechaTransferencia(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        if (!formaPago.hayValorIndividual("valorDividendoTransferExterior")) {
            return;
        }

        String fechaTransferencia = (String) formaPago.getValorIndividual("fechaTransferencia");
        String valorDividendoTransferidoExterior = (String) formaPago.getValorIndividual("valorDividendoTransferExterior");
        verificarSiFechaTransferenciaEsObligatoria(mensajes, fechaTransferencia, valorDividendoTransferidoExterior);
        if (fechaTransferencia != null) {
            String fechaPago = (String) formaPago.getValorIndividual("fechaPago");

            //TIPO BENEFICIARIO ES IGUAL A 01, VALIDAR FECHA PAGO DIVIDENDO
            if ("01".equals(tipoBeneficiario)) {
                verificarFechaPagoDividendoCuandoExisteFechaTransferencia(mensajes, fechaTransferencia, fechaPago);
            }

            // The order check needs both dates. Because after() is strict, a transfer on the same
            // day as the payment passes, and a transfer one day later is an error.
            if (fechaPago != null) {
                try {
                    Date fechaPagoD = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaPago);
                    Date fechaTransferenciaD = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaTransferencia);

                    if (fechaTransferenciaD.after(fechaPagoD)) {
                        mensajes.error("La Fecha de la Transferencia [%s] debe ser menor o igual a la Fecha de pago del dividendo [%s]",
                                fechaTransferencia, fechaPago);
                    }

                } catch (ParseException e) {
                    // If either date fails to parse, the problem is logged and reported with the
                    // transfer date text, and no order error is raised for that row.
                    LOGGER.error("Error al validar la FECHA DE LA TRANSFERENCIA->" + e.getMessage());
                    mensajes.error("No fue posible procesar la FECHA DE PAGO DE DIVIDENDO [" + fechaTransferencia + "]");
                }
            }
        }
    }

    /**
     * This warning parallels the error raised by
     * verificarValoresDependientesDeValorDividendoTransferidoExterior, but only null counts as
     * missing here. An empty account number raises no warning from this method.
     */
    private void validarNumCuentaAcreditada(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        if (!formaPago.hayValorIndividual("valorDividendoTransferExterior")) {
            return;
        }
        String numCuentaAcreditada = (String) formaPago.getValorIndividual("numeroCuentaAcreditada");
        String valorDividendoTransferidoExterior = (String) formaPago.getValorIndividual("valorDividendoTransferExterior");

        if (!"0.00".equals(valorDividendoTransferidoExterior) && numCuentaAcreditada == null) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                    "El Número de Cuenta Acreditada es obligatorio cuando existe valor en el Dividendo Transferido al exterior [%s]", valorDividendoTransferidoExterior);
        }
    }

    /**
     * Same pattern as the account check: the bank may be null only when the transfer amount is
     * exactly "0.00".
     */
    private void validarBancoExterior(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        if (!formaPago.hayValorIndividual("valorDividendoTransferExterior")) {
            return;
        }
        String bancoExterior = (String) formaPago.getValorIndividual("bancoExterior");
        String valorDividendoTransferidoExterior =
                (String) formaPago.getValorIndividual("valorDividendoTransferExterior");


        if (!"0.00".equals(valorDividendoTransferidoExterior) && bancoExterior == null) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                    "El Banco del exterior es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior [%s]", valorDividendoTransferidoExterior);

        }
    }

    /**
     * Same pattern for the ABA code: it warns when the transfer amount is anything other than
     * "0.00" and the code is null.
     */
    private void validarCodigoAba(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        if (!formaPago.hayValorIndividual("valorDividendoTransferExterior")) {
            return;
        }
        String codigoAba = (String) formaPago.getValorIndividual("codigoAba");
        String valorDividendoTransferidoExterior =
                (String) formaPago.getValorIndividual("valorDividendoTransferExterior");

        if (!"0.00".equals(valorDividendoTransferidoExterior) && codigoAba == null) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                    "El Codigo ABA es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior [%s]", valorDividendoTransferidoExterior);
        }
    }

    /**
     * Same pattern for the BIC code: it warns when the transfer amount is anything other than
     * "0.00" and the code is null.
     */
    private void validarCodigoBic(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        if (!formaPago.hayValorIndividual("valorDividendoTransferExterior")) {
            return;
        }
        String codigoBic = (String) formaPago.getValorIndividual("codigoBic");
        String valorDividendoTransferidoExterior =
                (String) formaPago.getValorIndividual("valorDividendoTransferExterior");


        if (!"0.00".equals(valorDividendoTransferidoExterior) && codigoBic == null) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                    "El Codigo BIC es obligatorio cuando existe Valor en el Dividendo Transferido al Exterior [%s]", valorDividendoTransferidoExterior);
        }
    }

    /**
     * Raises a warning only when verificarValorPagadoPorSalidaDivisas returns true. The message
     * does not echo the amount.
     */
    private void validarImpuestoSalidaDivisas(AyudanteMensajes mensajes, UnidadInformacion formaPago) {
        if (!formaPago.hayValorIndividual("valorDividendoTransferExterior")) {
            return;
        }

        String valorDividendoTransferidoExterior =
                (String) formaPago.getValorIndividual("valorDividendoTransferExterior");
        String impuestoSalidasDivisas = (String) formaPago.getValorIndividual("isdPagado");

        if (verificarValorPagadoPorSalidaDivisas(valorDividendoTransferidoExterior, impuestoSalidasDivisas)) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                    "No se ha registrado el valor pagado por concepto de Impuesto a la Salida de Divisas, Verifique");
        }
    }

    /**
     * True only for the listed beneficiary codes, when the transfer amount is non-empty and the
     * ISD paid is empty. Unlike the neighbouring checks, a transfer of "0.00" still counts as
     * present here, so "0.00" with an empty ISD warns for beneficiary "01".
     */
    private boolean verificarValorPagadoPorSalidaDivisas(String valorDividendoTransferidoExterior,
                                                         String impuestoSalidasDivisas) {
        return ("01".equals(tipoBeneficiario) || "03".equals(tipoBeneficiario)
                || "04".equals(tipoBeneficiario) || "05".equals(tipoBeneficiario)
                || "06".equals(tipoBeneficiario) || "10".equals(tipoBeneficiario))
                && !UtilValue.isNullOrEmpty(valorDividendoTransferidoExterior) && UtilValue.isNullOrEmpty(impuestoSalidasDivisas);
    }

    /**
     * Called only after validarFechaTransferencia has confirmed the transfer amount exists. A
     * transfer amount of "0.00" never requires a date.
     */
    private void verificarSiFechaTransferenciaEsObligatoria(AyudanteMensajes mensajes, String fechaTransferencia,
                                                            String valorDividendoTransferidoExterior) {


        if (!"0.00".equals(valorDividendoTransferidoExterior) && fechaTransferencia == null) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                    "la Fecha de  Transferencia es obligatorio cuando existe valor en el Dividendo Transferido al " +
                            "exterior [%s]",
                    valorDividendoTransferidoExterior);
        }
    }

    /**
     * Reached only when tipoBeneficiario is "01". Because the caller has already checked that
     * fechaTransferencia is non-null, the warning effectively depends only on fechaPago being
     * null.
     */
    private void verificarFechaPagoDividendoCuandoExisteFechaTransferencia(AyudanteMensajes mensajes, String fechaTransferencia,
                                                                           String fechaPago) {
        // TIPO BENEFICIARIO 01
        if (fechaTransferencia != null && fechaPago == null) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                    "La Fecha de pago del dividendo  es obligatoria cuando existe valor en la Fecha de la Transferencia [%S]",
                    fechaTransferencia);
        }
    }

    /**
     * Error-level form of the filled-fields rule. It uses isNullOrEmpty, so empty text counts as
     * missing, and it reports a single combined message however many of the six fields are
     * missing.
     */
    private void verificarValoresDependientesDeValorDividendoTransferidoExterior(AyudanteMensajes mensajes,
                                                                                 String valorDividendoTransferidoExterior,
                                                                                 String fechaTransferencia,
                                                                                 String impuestoSalidasDivisas,
                                                                                 String numeroCuentaAcreditada,
                                                                                 String bancoExterior,
                                                                                 String codigoAba,
                                                                                 String codigoBic) {
        if (!"0.00".equals(valorDividendoTransferidoExterior) &&
                (UtilValue.isNullOrEmpty(fechaTransferencia) ||
                        UtilValue.isNullOrEmpty(impuestoSalidasDivisas) ||
                        UtilValue.isNullOrEmpty(numeroCuentaAcreditada) ||
                        UtilValue.isNullOrEmpty(bancoExterior) ||
                        UtilValue.isNullOrEmpty(codigoAba) ||
                        UtilValue.isNullOrEmpty(codigoBic))) {

            mensajes.error("Si se registran valores en el campo \"Valor del dividendo  transferido al exterior\",  los campos  (Impuesto a la Salida de Divisas ISD pagado),  (Fecha de la transferencia),  (No. Cuenta acreditada),  (Banco del exterior),  (Código ABA) y  (Código BIC), deben contener valor");
        }
    }

    /**
     * The reverse rule: any one of the six fields holding a value is enough to raise the single
     * combined error.
     */
    private void verificarValoresVaciosCuandoNoExisteValorDelDividendo(AyudanteMensajes mensajes, String fechaTransferencia,
                                                                       String impuestoSalidasDivisas,
                                                                       String numeroCuentaAcreditada,
                                                                       String bancoExterior,
                                                                       String codigoAba,
                                                                       String codigoBic) {
        if (!UtilValue.isNullOrEmpty(fechaTransferencia) ||
                !UtilValue.isNullOrEmpty(impuestoSalidasDivisas) ||
                !UtilValue.isNullOrEmpty(numeroCuentaAcreditada) ||
                !UtilValue.isNullOrEmpty(bancoExterior) ||
                !UtilValue.isNullOrEmpty(codigoAba) ||
                !UtilValue.isNullOrEmpty(codigoBic)) {

            mensajes.error("Si no se registran valores en el campo \"Valor del dividendo  transferido al exterior\",  los campos  (Impuesto a la Salida de Divisas ISD pagado),  (Fecha de la transferencia),  (No. Cuenta acreditada),  (Banco del exterior),  (Código ABA) y  (Código BIC), no deben contener valor");
        }
    }

    /**
     * Compares the dates only when both are non-empty. Because before() is strict, a payment on
     * the same day as the registration passes. A parse failure propagates to validarFechaPago,
     * which reports it.
     */
    private void validarFechaPagoDividendoMayorFechaRegistroContable(AyudanteMensajes mensajes,
                                                                     String fechaPagoDividendo,
                                                                     String fechaRegistroContable)
            throws ParseException {
        if (!UtilValue.isNullOrEmpty(fechaPagoDividendo) && !UtilValue.isNullOrEmpty(fechaRegistroContable)) {

            Date fechaPago = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaPagoDividendo);
            Date fechaRegistro = Constantes.TH_SAFE_SIMPLE_DF.parse(fechaRegistroContable);

            if (fechaPago.before(fechaRegistro)) {
                mensajes.error("La Fecha de Pago del Dividendo [%s] no debe ser menor a la Fecha del Registro Contable [%s]",
                        fechaPagoDividendo, fechaRegistroContable);
            }
        }
    }

    /**
     * Raises the error only when both dates are null, so empty strings do not trigger it.
     */
    private void verificarFechaPagoDividendoYFechaRegistroContableNulas(AyudanteMensajes mensajes,
                                                                        String fechaPagoDividendo,
                                                                        String fechaRegistroContable) {
        if (fechaPagoDividendo == null && fechaRegistroContable == null) {
            mensajes.error("Debe ingresar por lo menos una de las dos : Fecha de Pago del Dividendo , Fecha del Registro Contable ",
                    fechaPagoDividendo, fechaRegistroContable);
        }
    }

    /**
     * The remainder is the distributed amount minus the withholding, and the sum is paid plus
     * transferred. For example, a monto of "1000.00" with a withholding of "100.00" gives 900.0,
     * and totals of 600.0 paid and 300.0 transferred give a sum of 900.0. Both values are handed
     * to UtilValidacionDividendos along with the original strings.
     */
    private void validarValorSuperiorARestaOSuma(AyudanteMensajes mensajes, String montoDividendo,
                                                 String montoRetencion, Double valorDividendoPagado,
                                                 Double valorDividendoTransferExterior, String valorDividendo,
                                                 String descripcionDividendo) {

        Double restaMonto = UtilValue.validaObtieneDouble(montoDividendo) -
                UtilValue.validaObtieneDouble(montoRetencion);

        Double sumaMonto = valorDividendoPagado + valorDividendoTransferExterior;

        UtilValidacionDividendos.verificarValorSuperiorARestaOSuma(mensajes, valorDividendo, montoDividendo, montoRetencion
                , restaMonto, sumaMonto, descripcionDividendo);
    }


    protected void validarPorPeriodoIngresoGravado(AyudanteMensajes mensajes, UnidadInformacion dividendos,
                                                   String numeroIdPerceptor,
                                                   String ingresoGrabadoDividendos,
                                                   String impRentaPagadoPrimeraSociedad,
                                                   String impPagadoSociedadAtribuible) {

        // A missing distributed amount is treated as "0.00", so every later parse of
        // montoDividendo has text to work with.
        String montoDividendo = (String) dividendos.getValorIndividual("montoDividendoDistribuido");
        if (montoDividendo == null) {
            montoDividendo = "0.00";
        }
        // Decimal commas become points so Double.parseDouble accepts the value; for example,
        // "1000,50" becomes "1000.50".
        montoDividendo = montoDividendo.replace(",", ".");

        // Periods strictly after Constantes.PERIODO_2019 use the newer income rules. That period
        // and any earlier one use the sum rule, which depends on the dividend type.
        if (anioPeriodo > Constantes.PERIODO_2019) {

            validarIngresosGravadosDividendosParaPeriodosMayores2020(mensajes, ingresoGrabadoDividendos, montoDividendo,
                    numeroIdPerceptor);

        } else {

            validarSumaIngresoDividendos(mensajes, dividendos, ingresoGrabadoDividendos, impRentaPagadoPrimeraSociedad,
                    impPagadoSociedadAtribuible, montoDividendo);

        }

    }

    /**
     * Valida el ingreso gravado para los periodos posteriores a 2019:
     * advierte si no corresponde al 40 por ciento del monto distribuido,
     * verifica que no supere al monto del dividendo distribuido y
     * advierte cuando la diferencia excede la franja exenta.
     */
    private void validarIngresosGravadosDividendosParaPeriodosMayores2020(AyudanteMensajes mensajes,
                                                                          String ingresoGrabadoDividendos,
                                                                          String montoDividendo,
                                                                          String numeroIdPerceptor) {

        // These parses are not caught, so a null or non-numeric ingreso throws out of this method
        // before any of the three helpers runs.
        double valorIngresoGrabado = Double.parseDouble(ingresoGrabadoDividendos);
        double valorMontoDividendo = Double.parseDouble(montoDividendo);

        validarCuatentaPorciento(mensajes, numeroIdPerceptor, valorIngresoGrabado, valorMontoDividendo);

        validarIngresoGravadosDividendosDesde2026(mensajes, ingresoGrabadoDividendos, montoDividendo, numeroIdPerceptor);

        validarIngresoGravadoDividendosFranjaExenta(mensajes, ingresoGrabadoDividendos, montoDividendo, numeroIdPerceptor);

        // The comparison is strict, so an ingreso equal to the distributed amount passes.
        if (valorIngresoGrabado > valorMontoDividendo) {
            mensajes.error("Para la identificación No. [%s] el ingreso gravado no debe ser mayor al Monto del dividendo distribuido.",
                    numeroIdPerceptor);
        }
    }


    private void validarCuatentaPorciento(AyudanteMensajes mensajes, String numeroIdPerceptor,
                                          double valorIngresoGrabado, double valorMontoDividendo) {

        // Worked example: a monto of 1234.56 gives 493.824, which rounds to 493.82. An ingreso of
        // 493.82 then passes, while 493.83 warns. The comparison is exact equality between
        // doubles.
        double valorEsperado40 = valorMontoDividendo * 0.40;

        // Compared with 40 percent of the amount rounded to cents. For a monto of 1000.00 the
        // expected value is 400.0, so 400.00 passes and 300.00 warns. Amounts above the monto are
        // left to the error checks instead of warning here.
        if (valorIngresoGrabado != redondearValores(valorEsperado40) && valorIngresoGrabado <= valorMontoDividendo) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "Para la identificación No. [%s], " +
                            "verifique que el ingreso gravado corresponda al régimen que le sea aplicable " +
                            "(40 por ciento del valor distribuido hasta agosto 2025; o, el valor total menos 3 " +
                            "Salarios Básicos Unificados a partir de septiembre 2025). ",
                    numeroIdPerceptor);
        }
    }

    /**
     * Sum rule for periods up to Constantes.PERIODO_2019. The dividend type decides which bounds
     * apply: types in the first list must lie between the distributed amount and the rounded sum,
     * and types in the second list must report zero.
     */
    private void validarSumaIngresoDividendos(AyudanteMensajes mensajes, UnidadInformacion dividendos,
                                              String ingresoGrabadoDividendos,
                                              String impRentaPagadoPrimeraSociedad,
                                              String impPagadoSociedadAtribuible,
                                              String montoDividendo) {

        String tipoDividendoDistribuido = (String) dividendos.getValorIndividual("tipoDividendoDistribuido");

        /* sin tipo de dividendo distribuido no se valida la suma */
        if (UtilValue.isNullOrEmpty(tipoDividendoDistribuido)) {
            return;
        }

        // All four values are parsed without a catch, so a null or non-numeric argument throws
        // here. The distributed amount is already non-null because the caller substitutes "0.00".
        double valIngresoGrabado = Double.parseDouble(ingresoGrabadoDividendos);
        double valImpRentaPrimeraSoc = Double.parseDouble(impRentaPagadoPrimeraSociedad);
        double valImpPagadoSocAtribuible = Double.parseDouble(impPagadoSociedadAtribuible);
        double valMontoDividendo = Double.parseDouble(montoDividendo);

        // Worked example: a monto of 1000, a first-company tax of 50 and an attributable tax of 30
        // sum to 1080.0. For a type in the first list, an ingreso of 900 fails the lower bound,
        // 1100 fails the upper bound, and 1050 passes both.
        double sumaCalculada = valMontoDividendo + valImpPagadoSocAtribuible + valImpRentaPrimeraSoc;

        double sumaDividendosRedondeada = redondearValores(sumaCalculada);

        boolean esTipoDividendoValido = verificarTipoDividendoDistribuidoPorIngresoGrabadoDividendo(tipoDividendoDistribuido);

        // The lower bound uses the unrounded distributed amount, while the upper bound uses the
        // sum rounded to cents.
        if (esTipoDividendoValido && valIngresoGrabado < valMontoDividendo) {
            mensajes.error("El ingreso gravado por dividendos corresponde al valor del dividendo distribuido más el impuesto a la renta pagado por la sociedad atribuible a ese dividendo.");
        }

        if (esTipoDividendoValido && valIngresoGrabado > sumaDividendosRedondeada) {

            mensajes.error("El valor reportado como Ingreso gravado por dividendos [%s] debe " +
                            "corresponder a la sumatoria del Monto de Dividendos distribuidos [%s] " +
                            "+ Impuesto a la Renta pagado por la primera sociedad atribuible al " +
                            "dividendo distribuido gravado [%s] + Impuesto a la Renta pagado por " +
                            "la sociedad informante atribuible al dividendo distribuido gravado [%s].",
                    ingresoGrabadoDividendos, montoDividendo,
                    impRentaPagadoPrimeraSociedad,
                    impPagadoSociedadAtribuible);

        } else if (valIngresoGrabado != 0
                && tipoDividendoDistribuidoPorImpRentaPagadoPrimeraSociedad(tipoDividendoDistribuido)) {
            mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS, "El valor reportado como Ingreso " +
                            "gravado por dividendos [%s] debe corresponder a [%s], debido a que el " +
                            "Tipo de dividendo, beneficio o utilidad distribuido es [%s].",
                    ingresoGrabadoDividendos, "0.00", tipoDividendoDistribuido);
        }
    }

    /**
     * Math.rint rounds exact halves to the even neighbour. For example, 0.125 becomes 12.5 after
     * scaling and rounds to 12, giving 0.12, while 0.375 becomes 37.5 and rounds to 38, giving
     * 0.38.
     */
    protected double redondearValores(double valor) {
        return Math.rint(valor * FACTOR_CENTESIMAL) / FACTOR_CENTESIMAL;
    }

    /**
     * Dividend types whose taxable income must be at least the distributed amount and at most the
     * rounded sum of the amount and both taxes. A null argument returns false.
     */
    protected boolean verificarTipoDividendoDistribuidoPorIngresoGrabadoDividendo(String tipoDividendoDistribuido) {
        return "01".equals(tipoDividendoDistribuido)
                || "02".equals(tipoDividendoDistribuido)
                || "03".equals(tipoDividendoDistribuido)
                || "04".equals(tipoDividendoDistribuido)
                || "10".equals(tipoDividendoDistribuido)
                || "12".equals(tipoDividendoDistribuido)
                || "15".equals(tipoDividendoDistribuido)
                || "17".equals(tipoDividendoDistribuido)
                || "20".equals(tipoDividendoDistribuido);
    }

    /**
     * Dividend types for which any non-zero taxable income warns. This method calls equals on the
     * argument, so it needs a non-null value; the only caller here has already returned when the
     * type is null or empty.
     */
    protected boolean tipoDividendoDistribuidoPorImpRentaPagadoPrimeraSociedad(String tipoDividendoDistribuido) {
        return tipoDividendoDistribuido.equals("05")
                || tipoDividendoDistribuido.equals("06")
                || tipoDividendoDistribuido.equals("07")
                || tipoDividendoDistribuido.equals("08")
                || tipoDividendoDistribuido.equals("09")
                || tipoDividendoDistribuido.equals("11")
                || tipoDividendoDistribuido.equals("13");

    }


    /**
     * Verifica que el ingreso gravado de dividendos no sea mayor al
     * monto del dividendo distribuido.
     */
    private void validarIngresoGravadosDividendosDesde2026(AyudanteMensajes mensajes,
                                                           String ingresoGrabadoDividendos,
                                                           String montoDividendo,
                                                           String numeroIdPerceptor) {

        // Both strings being non-null is the precondition. Otherwise a generic error is reported
        // and no comparison is made.
        if (ingresoGrabadoDividendos != null && montoDividendo != null) {
            try {
                double valorIngreso = Double.parseDouble(ingresoGrabadoDividendos);
                double valorMonto = Double.parseDouble(montoDividendo);

                // The comparison is strict: an ingreso equal to the distributed amount passes, and
                // any larger value is an error.
                if (valorMonto < valorIngreso) {
                    mensajes.error("Para la identificación No. [%s] el ingreso gravado no debe ser mayor al Monto del dividendo distribuido.",
                            numeroIdPerceptor);
                }

            } catch (NumberFormatException e) {
                // A value that cannot be parsed produces a format error instead of throwing, so
                // the remaining checks in the caller still run.
                mensajes.error("Error de formato en los valores numericos para la validación.");
            }
        } else {
            mensajes.error("Error, ingrese un valor numérico para: Ingreso gravado o Monto del dividendo distribuido");
        }
    }

    /**
     * Método que verifica la validación correspondiente de franja exenta para el
     * ingreso gravado de dividendos.
     * a) monto dividendo - ingreso gravado <= franja exenta => valido
     * b) monto dividendo - ingreso gravado > franja exenta => advertencia
     */
    private void validarIngresoGravadoDividendosFranjaExenta(AyudanteMensajes mensajes,
                                                             String ingresoGrabadoDividendos,
                                                             String montoDividendo,
                                                             String numeroIdPerceptor) {

        if (ingresoGrabadoDividendos != null && montoDividendo != null) {
            try {

                // Worked example: a monto of 5000 with an ingreso of 3000 leaves a gap of 2000,
                // which exceeds the threshold and warns. An ingreso of 3200 leaves exactly 1800,
                // which passes.
                double valorMonto = Double.parseDouble(montoDividendo);
                double valorIngreso = Double.parseDouble(ingresoGrabadoDividendos);

                double diferencia = valorMonto - valorIngreso;

                // A negative gap, where the ingreso exceeds the amount, never warns here; that
                // case is left to the upper-bound error checks.
                if (diferencia > FRANJA_EXENTA) {

                    String mensajeDividendos = "Para la identificación No. [%s], verifique que " +
                            "a partir del año [%d], el ingreso gravado corresponda al valor " +
                            "distribuido menos la franja exenta (3 Salarios Básicos Unificados).";

                    // The message inserts Constantes.PERIODO_2026 through %d, so it names that
                    // constant's period no matter what anioPeriodo holds.
                    mensajes.advertenciaLista(ADV_DET_DIVIDENDOS_DISTRIBUIDOS,
                            mensajeDividendos, numeroIdPerceptor, Constantes.PERIODO_2026);
                }

            } catch (NumberFormatException e) {
                // A value that cannot be parsed produces an error instead of an exception, so no
                // exempt-band warning is raised for that record.
                mensajes.error("Los valores ingresados deben ser numéricos.");
            }
        } else {

            mensajes.error("Error, ingrese un valor numérico para: Ingreso gravado o Monto del dividendo distribuido");
        }
    }
}
