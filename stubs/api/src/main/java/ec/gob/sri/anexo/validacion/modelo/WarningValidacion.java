package ec.gob.sri.anexo.validacion.modelo;

import java.io.Serializable;
import java.util.Objects;

/**
 * Sustituto de la clase de la librería de anexos del anfitrión: una advertencia de validación de
 * contenido. Dos advertencias con la misma lista y el mismo texto son iguales.
 */
public class WarningValidacion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String claveLista;
    private final String descripcion;

    /**
     * @param claveLista lista (categoría) a la que pertenece la advertencia.
     * @param descripcion texto de la advertencia.
     */
    public WarningValidacion(String claveLista, String descripcion) {
        this.claveLista = claveLista;
        this.descripcion = descripcion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WarningValidacion)) {
            return false;
        }
        WarningValidacion otro = (WarningValidacion) obj;
        return Objects.equals(claveLista, otro.claveLista) && Objects.equals(descripcion, otro.descripcion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(claveLista, descripcion);
    }
}
