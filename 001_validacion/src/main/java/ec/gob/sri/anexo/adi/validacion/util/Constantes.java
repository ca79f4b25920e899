package ec.gob.sri.anexo.adi.validacion.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

/**
 * Constantes de la validación de contenido del anexo de dividendos.
 */
public final class Constantes {

    /** Último período con las reglas de ingreso gravado por sumatoria. */
    public static final int PERIODO_2019 = 2019;

    /** Año desde el que rige la franja exenta. */
    public static final int PERIODO_2026 = 2026;

    /** Formas de pago (catálogo FORMASPAGO) que solo admiten valor transferido al exterior. */
    public static final Collection<String> formasPagoExterior = Arrays.asList("05", "09");

    /** Formas de pago (catálogo FORMASPAGO) que solo admiten valor pagado localmente. */
    public static final Collection<String> formasPagoLocal = Arrays.asList("01", "02", "03", "04", "06", "07", "08");

    /**
     * Formato dd/MM/yyyy estricto y seguro entre hilos; una fecha nula no se puede procesar.
     */
    @SuppressWarnings("serial")
    public static final DateFormat TH_SAFE_SIMPLE_DF = new SimpleDateFormat("dd/MM/yyyy") {
        {
            setLenient(false);
        }

        @Override
        public synchronized Date parse(String fecha) throws ParseException {
            if (fecha == null) {
                throw new ParseException("Fecha nula", 0);
            }
            return super.parse(fecha);
        }
    };

    private Constantes() {
    }
}
