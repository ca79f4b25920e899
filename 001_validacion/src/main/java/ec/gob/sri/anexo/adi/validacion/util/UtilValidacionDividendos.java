package ec.gob.sri.anexo.adi.validacion.util;

/**
 * Reglas de totales de los dividendos distribuidos.
 */
public final class UtilValidacionDividendos {

    private UtilValidacionDividendos() {
    }

    /**
     * Verifica un total de las formas de pago contra el monto menos la retención: es error que lo
     * supere, y se advierte cuando lo pagado localmente más lo transferido al exterior no es igual
     * a esa diferencia. Los valores se comparan en centavos.
     */
    public static void verificarValorSuperiorARestaOSuma(AyudanteMensajes mensajes, String valorDividendo,
            String montoDividendo, String montoRetencion, Double restaMonto, Double sumaMonto,
            String descripcionDividendo) {
        long resta = Math.round(restaMonto * 100);
        if (Math.round(UtilValue.validaObtieneDouble(valorDividendo) * 100) > resta) {
            mensajes.error("El valor reportado como %s [%s] no debe ser superior al Monto del dividendo distribuido [%s] menos el Monto de Retención [%s].",
                    descripcionDividendo, valorDividendo, montoDividendo, montoRetencion);
        }
        if (Math.round(sumaMonto * 100) != resta) {
            mensajes.advertenciaLista("AdvDetDividendosDistribuidos",
                    "La suma del Dividendo Pagado y del Valor del dividendo transferido al exterior [%.2f] no corresponde al Monto del dividendo distribuido [%s] menos el Monto de Retención [%s].",
                    sumaMonto, montoDividendo, montoRetencion);
        }
    }
}
