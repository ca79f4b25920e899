/*
 * Caches taxpayers from the servicioContribuyente bean, keyed by id. inicializar loads them only
 * on its first call. eliminarContribuyente deletes through the service and then reloads the whole
 * cache. editarContribuyente only reloads, so the cache matches what the service lists at that
 * moment.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.valores;

import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the taxpayers in a LinkedHashMap, so getContribuyentes() keeps the service's order.
 */
public class ModeloValoresInformantes implements ModeloValores {

    /**
     * Guards inicializar. Nothing resets it, so only the delete and edit methods can refresh the
     * map later.
     */
    private boolean inicializado = false;

    private final Map<Long, Contribuyente> contribuyentes = new LinkedHashMap<Long, Contribuyente>();

    public void inicializar() {
        if (!inicializado) {
            this.cargarContribuyentes();
            inicializado = true;
        }
    }

    public List<Contribuyente> getContribuyentes() {
        // Returns a new list each time, so callers cannot add to or remove from the cached map
        // through it.
        return new ArrayList<Contribuyente>(this.contribuyentes.values());
    }

    private void cargarContribuyentes() {

        ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean(
                "servicioContribuyente");
        List<Contribuyente> lista = servicio.list();
        // Clearing first drops taxpayers the service no longer lists. If two taxpayers share an
        // id, the later one replaces the earlier one's value but keeps the earlier one's position.
        this.contribuyentes.clear();
        for (Contribuyente contribuyente : lista) {
            this.contribuyentes.put(contribuyente.getId(), contribuyente);
        }
    }

    public void eliminarContribuyente(Contribuyente contribuyente) {
        ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean(
                "servicioContribuyente");
        // The bean is fetched on every call, not held in a field. The reload afterwards makes the
        // deletion show in getContribuyentes.
        servicio.delete(contribuyente.getId());
        this.cargarContribuyentes();
    }

    public void editarContribuyente() {
        this.cargarContribuyentes();
    }
}
