package ec.gob.sri.anexo.validacion.modelo;

import java.io.Serializable;

/**
 * Sustituto de la clase de la librería de anexos del anfitrión: un mensaje de error de la
 * validación de contenido.
 */
public class ErrorValidacion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Severidad del mensaje.
     */
    public static enum Severidad {
        ERROR
    }

    private final String descripcion;

    /**
     * @param descripcion texto del mensaje.
     * @param severidad severidad del mensaje; las partes solo crean errores.
     */
    public ErrorValidacion(String descripcion, Severidad severidad) {
        this.descripcion = descripcion;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
