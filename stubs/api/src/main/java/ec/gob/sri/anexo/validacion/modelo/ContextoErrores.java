package ec.gob.sri.anexo.validacion.modelo;

import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sustituto de la clase de la librería de anexos del anfitrión: acumula los errores (agrupados por
 * clave, en orden de llegada) y las advertencias de una validación de contenido, con un límite de
 * errores.
 */
public class ContextoErrores implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int maxErrores;
    private int totalErrores;
    private final Map<Object, ErrorDetalleAnexoValidacion> erroresAcumulados = new LinkedHashMap<Object, ErrorDetalleAnexoValidacion>();
    private final List<WarningValidacion> listaWarningsAcumulados = new ArrayList<WarningValidacion>();

    /**
     * @param maxErrores número de errores que se aceptan antes de lanzar
     *        {@link ExcepcionErroresExcedidos}.
     */
    public ContextoErrores(int maxErrores) {
        this.maxErrores = maxErrores;
    }

    /**
     * Registra los errores del detalle bajo la clave; si la clave ya existe, se suman a su grupo.
     * @throws ExcepcionErroresExcedidos cuando, ya guardados, los errores superan el límite.
     */
    public void addErrorDetalleAnexoValidacion(ErrorDetalleAnexoValidacion detalle, Object clave) {
        ErrorDetalleAnexoValidacion existente = erroresAcumulados.get(clave);
        if (existente == null) {
            erroresAcumulados.put(clave, detalle);
        } else if (existente != detalle) {
            existente.getListaErrores().addAll(detalle.getListaErrores());
        }
        totalErrores += detalle.getListaErrores().size();
        if (totalErrores > maxErrores) {
            throw new ExcepcionErroresExcedidos("Se superó el límite de " + maxErrores + " errores.");
        }
    }

    /**
     * Agrega una advertencia a la lista acumulada, si no está ya en ella.
     */
    public void addWarningValidacion(WarningValidacion warning) {
        if (!listaWarningsAcumulados.contains(warning)) {
            listaWarningsAcumulados.add(warning);
        }
    }

    public Map<Object, ErrorDetalleAnexoValidacion> getErroresAcumulados() {
        return erroresAcumulados;
    }

    public List<WarningValidacion> getListaWarningsAcumulados() {
        return listaWarningsAcumulados;
    }

    public int getTotalErros() {
        return totalErrores;
    }

    public int getTotalWarnings() {
        return listaWarningsAcumulados.size();
    }

    public boolean isHasErrors() {
        return totalErrores > 0;
    }
}
