package ec.gob.sri.anexo.validacion.modelo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sustituto de la clase de la librería de anexos del anfitrión: agrupa los errores de un
 * registro o sección del anexo.
 */
public class ErrorDetalleAnexoValidacion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<ErrorValidacion> listaErrores = new ArrayList<ErrorValidacion>();

    /**
     * @return la lista viva de errores del grupo.
     */
    public List<ErrorValidacion> getListaErrores() {
        return listaErrores;
    }
}
