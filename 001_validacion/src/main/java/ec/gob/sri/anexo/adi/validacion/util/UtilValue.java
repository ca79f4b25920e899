package ec.gob.sri.anexo.adi.validacion.util;

/**
 * Utilidades para los valores de texto del anexo.
 */
public final class UtilValue {

    private UtilValue() {
    }

    /**
     * @return true para null o texto vacío.
     */
    public static boolean isNullOrEmpty(String valor) {
        return valor == null || valor.trim().isEmpty();
    }

    /**
     * Convierte el texto en número aceptando coma decimal; null, vacío o inválido dan 0.
     */
    public static double validaObtieneDouble(String valor) {
        if (isNullOrEmpty(valor)) {
            return 0;
        }
        try {
            return Double.parseDouble(valor.trim().replace(",", "."));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
