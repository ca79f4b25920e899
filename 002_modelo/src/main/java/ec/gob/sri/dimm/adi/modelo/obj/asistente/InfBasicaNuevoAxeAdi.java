/*
 * Holds the basic data for a new entry: a declaration-data object, a helper, one standalone
 * Accionista and a list of Accionista records. Records enter the list through agregarAccionistas,
 * which marks this object as their owner, and leave through eliminarAccionista. Both methods
 * report the change under the "accionistas" property, and obtenerSumaporcentaje totals the
 * percentages of the records currently listed.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente;

import ec.gob.sri.dimm.api.modelo.ObjetoModelo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfBasicaNuevoAxeAdi extends ObjetoModelo {

    private static final long serialVersionUID = -8255413926392426261L;
    private final DatosDeclaracionAdi datosDeclaracionAdi;
    private final DatosDeclaracionUtil datosDeclaracionUtil = new DatosDeclaracionUtil();
    private final List<Accionista> accionistas;
    private final Accionista accionista;
    private static final String CC_ACCIONISTA = "accionistas";

    public InfBasicaNuevoAxeAdi() {
        datosDeclaracionAdi = new DatosDeclaracionAdi();
        accionista = new Accionista();
        accionistas = new ArrayList<Accionista>();
    }

    public Accionista getAccionista() {
        return accionista;
    }

    public DatosDeclaracionUtil getDatosDeclaracionUtil() {
        return datosDeclaracionUtil;
    }

    public DatosDeclaracionAdi getDatosDeclaracionaAdi() {
        return datosDeclaracionAdi;
    }

    public List<Accionista> getAccionistas() {
        return accionistas;
    }

    /**
     * The owner is set before the add, and duplicates are not checked, so the same record passed
     * twice appears twice and counts twice in the sum.
     */
    public void agregarAccionistas(Accionista acc) {
        acc.setPropietario(this);
        accionistas.add(acc);
        firePropertyChange(CC_ACCIONISTA, null, accionistas);
    }

    /**
     * The event fires only when a record was removed, and it carries the removed record rather
     * than the list.
     */
    public boolean eliminarAccionista(Accionista acc) {
        boolean eliminado = accionistas.remove(acc);
        if (eliminado) {
            firePropertyChange(CC_ACCIONISTA, null, acc);
        }
        return eliminado;
    }

    /**
     * Null percentages are skipped and an empty list gives 0.0; for records holding 40, null and
     * 60 the result is 100.0.
     */
    public Double obtenerSumaporcentaje() {
        Double porcentajes = 0.0;
        Iterator<Accionista> iterador = this.getAccionistas().listIterator();
        while (iterador.hasNext()) {

            Accionista cAccionista = iterador.next();
            if (cAccionista.getPorcentajePar() != null) {
                porcentajes = porcentajes + Double.valueOf(cAccionista.getPorcentajePar());
            }

        }
        return porcentajes;
    }
}
