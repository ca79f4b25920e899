/*
 * Specialises the generic beneficiary-with-details page for loans to shareholders, in the same
 * shape as the advance-dividend page. The constructor passes the Prestamos and DetallePrestamos
 * classes with their property names and titles. The overrides build, add, remove and edit loans on
 * the inherited beneficiarioSelecc. crearDetalle only ties a new loan to its owner; agregarDetalle
 * is what puts it in the owner's list.
 */
package ec.gob.sri.dimm.adi.ui.paginas;

import ec.gob.sri.dimm.adi.modelo.obj.prestamo.DetallePrestamos;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.Prestamos;
import ec.gob.sri.dimm.adi.ui.dialogos.DialogoInformacionPrestamo;
import ec.gob.sri.dimm.adi.ui.editores.EditorADI;

import org.eclipse.jface.window.Window;

/**
 * Editor page with the shareholders who received loans, read from the annex, on top, and the
 * loans of the selected one below. Loans are created and edited in DialogoInformacionPrestamo.
 */
public class PaginaPrestamosAccionistas extends PaginaDetallesBeneficiario<Prestamos, DetallePrestamos> {

    public PaginaPrestamosAccionistas(EditorADI editor, String id, String title) {
        super(editor, id, title, Prestamos.class, "prestamos", "Beneficiarios de Préstamos a Accionistas",
                DetallePrestamos.class, "detallePrestamos", "Detalle de los Préstamos");
    }

    /** A new loan starts on 1 January of the declared year. */
    protected DetallePrestamos crearDetalle() {
        DetallePrestamos detalle = new DetallePrestamos();
        detalle.setPropietario(beneficiarioSelecc);
        detalle.inicializar();
        return detalle;
    }

    protected void agregarDetalle(DetallePrestamos detalle) {
        beneficiarioSelecc.agregarDetallePrestamos(detalle);
    }

    protected boolean eliminarDetalle(DetallePrestamos detalle) {
        return beneficiarioSelecc.eliminarDetallePrestamos(detalle);
    }

    /**
     * Nine headers, matched by position with the nine property names in propiedadesDetalle.
     */
    protected String[] columnasDetalle() {
        return new String[]{"Fecha Préstamo", "Monto Préstamo", "Tasa Interés", "Plazo", "Tarifa Ret.",
                "Ret. CT Sociedad", "Base Imp. Accionista", "% Ret. Accionista", "Ret. Accionista"};
    }

    protected String[] propiedadesDetalle() {
        return new String[]{"fechaPrestamoString", "montoPrestamo", "tasasInteres", "plazo", "baseRetenSociedad",
                "valorRetenSociedad", "baseRetenAccionista", "porcentajeRetencion", "valorRetenAccionista"};
    }

    /**
     * The beneficiary's existing loans and the editing flag go to the dialog, and the model is set
     * before its values are initialised. The result is true only when the dialog closes with OK,
     * and false on cancel or any other return code.
     */
    protected boolean abrirDialogoDetalle(DetallePrestamos detalle, boolean editando) {
        DialogoInformacionPrestamo dialogo = new DialogoInformacionPrestamo(getSite(),
                beneficiarioSelecc.getDetallePrestamos(), editando);
        dialogo.setModeloDatos(detalle);
        dialogo.inicializarModeloValores();
        return dialogo.open() == Window.OK;
    }
}
