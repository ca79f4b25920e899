package ec.gob.sri.anexo.validacion.modelo;

import java.io.Serializable;

/**
 * Sustituto de la clase de la librería de anexos del anfitrión: un mensaje de validación de
 * contenido con su severidad.
 */
public class ErrorValidacion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Severidad del mensaje.
     */
    public static enum Severidad {
        ERROR, ADVERTENCIA
    }

    private final String descripcion;
    private final Severidad severidad;

    /**
     * @param descripcion texto del mensaje.
     * @param severidad severidad del mensaje.
     */
    public ErrorValidacion(String descripcion, Severidad severidad) {
        this.descripcion = descripcion;
        this.severidad = severidad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Severidad getSeveridad() {
        return severidad;
    }
}
