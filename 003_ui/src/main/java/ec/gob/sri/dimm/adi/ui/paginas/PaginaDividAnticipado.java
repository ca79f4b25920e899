/*
 * Specialises the generic beneficiary-with-details page for advance dividends. The constructor
 * hands the superclass the master and detail classes with their property names and section titles.
 * The overrides supply the detail table's headers and bound properties, and create, add, remove
 * and edit details on the inherited beneficiarioSelecc. A detail built by crearDetalle only
 * reaches the beneficiary's list through agregarDetalle.
 */
package ec.gob.sri.dimm.adi.ui.paginas;

import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DetalleAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DividendoAnticipado;
import ec.gob.sri.dimm.adi.ui.dialogos.DialogoInformacionDivi;
import ec.gob.sri.dimm.adi.ui.editores.EditorADI;

import org.eclipse.jface.window.Window;

/**
 * Editor page with the beneficiaries of advance dividends read from the annex on top, and the
 * details of the selected one below. Details are created and edited in DialogoInformacionDivi.
 */
public class PaginaDividAnticipado extends PaginaDetallesBeneficiario<DividendoAnticipado, DetalleAnticipado> {

    public PaginaDividAnticipado(EditorADI editor, String id, String title) {
        super(editor, id, title, DividendoAnticipado.class, "diviAnticipado", "Beneficiarios del Dividendo Anticipado",
                DetalleAnticipado.class, "informacion", "Detalle del Dividendo Anticipado");
    }

    /** A new detail starts on 1 January of the declared year. */
    protected DetalleAnticipado crearDetalle() {
        DetalleAnticipado detalle = new DetalleAnticipado();
        detalle.setPropietario(beneficiarioSelecc);
        detalle.inicializar();
        return detalle;
    }

    protected void agregarDetalle(DetalleAnticipado detalle) {
        beneficiarioSelecc.agregarInformacion(detalle);
    }

    protected boolean eliminarDetalle(DetalleAnticipado detalle) {
        return beneficiarioSelecc.eliminarInformacion(detalle);
    }

    /**
     * The seven headers pair by position with the seven names in propiedadesDetalle.
     */
    protected String[] columnasDetalle() {
        return new String[]{"Fecha Distribución", "Monto Div. Anticipado", "Tarifa Ret.", "Ret. CT Sociedad",
                "Base Imp. Accionista", "% Ret. Accionista", "Ret. Accionista"};
    }

    protected String[] propiedadesDetalle() {
        return new String[]{"fechaDividendoString", "montoDividendo", "tarifaRetencion", "valorRetCT",
                "baseImpRetAccion", "porcentajeRetencionAccionista", "valorRetAccion"};
    }

    protected boolean abrirDialogoDetalle(DetalleAnticipado detalle, boolean editando) {
        // The dialog receives the beneficiary's current details and the editing flag along with
        // the detail itself. setModeloDatos runs before inicializarModeloValores, and only an OK
        // close returns true.
        DialogoInformacionDivi dialogo = new DialogoInformacionDivi(getSite(), beneficiarioSelecc.getInformacion(),
                editando);
        dialogo.setModeloDatos(detalle);
        dialogo.inicializarModeloValores();
        return dialogo.open() == Window.OK;
    }
}
