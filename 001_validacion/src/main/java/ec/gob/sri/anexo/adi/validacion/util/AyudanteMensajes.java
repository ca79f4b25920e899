package ec.gob.sri.anexo.adi.validacion.util;

import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;

/**
 * Lleva los errores y advertencias de un registro del anexo al {@link ContextoErrores}. Los
 * errores quedan agrupados bajo la clave del registro; las advertencias llevan la clave como
 * prefijo, porque el reporte solo muestra su descripción.
 */
public class AyudanteMensajes {

    private final ContextoErrores contexto;
    private final Object claveRegistro;

    /**
     * @param contexto contexto donde se acumulan los mensajes.
     * @param claveRegistro identificación legible del registro validado.
     */
    public AyudanteMensajes(ContextoErrores contexto, Object claveRegistro) {
        this.contexto = contexto;
        this.claveRegistro = claveRegistro;
    }

    /**
     * Registra un error con el formato de String.format; sin argumentos el texto va tal cual.
     */
    public void error(String formato, Object... args) {
        ErrorDetalleAnexoValidacion detalle = new ErrorDetalleAnexoValidacion();
        detalle.getListaErrores().add(new ErrorValidacion(formatear(formato, args), ErrorValidacion.Severidad.ERROR));
        contexto.addErrorDetalleAnexoValidacion(detalle, claveRegistro);
    }

    /**
     * Registra una advertencia en la lista indicada.
     */
    public void advertenciaLista(String claveLista, String formato, Object... args) {
        contexto.addWarningValidacion(new WarningValidacion(claveLista, claveRegistro + " " + formatear(formato, args)));
    }

    private static String formatear(String formato, Object... args) {
        return args == null || args.length == 0 ? formato : String.format(formato, args);
    }
}
