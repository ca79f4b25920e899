package ec.gob.sri.anexo.exceptions;

/**
 * Sustituto de la excepción de la librería de anexos del anfitrión: se lanza cuando un
 * {@link ec.gob.sri.anexo.validacion.modelo.ContextoErrores} supera su límite de errores.
 * Es no comprobada para que detenga la validación desde cualquier regla.
 */
public class ExcepcionErroresExcedidos extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param mensaje descripción del límite superado.
     */
    public ExcepcionErroresExcedidos(String mensaje) {
        super(mensaje);
    }
}
