package ec.gob.sri.dimm.adi.ui.paginas;

import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.DetallePrestamos;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.Prestamos;
import ec.gob.sri.dimm.adi.ui.dialogos.DialogoInformacionPrestamo;
import ec.gob.sri.dimm.adi.ui.editores.EditorADI;
import ec.gob.sri.dimm.api.ui.VistaModelo;
import ec.gob.sri.dimm.api.ui.paginas.PaginaBase;
import ec.gob.sri.dimm.api.ui.util.controles.AyudanteViewer;
import ec.gob.sri.dimm.api.ui.util.eventos.AyudanteSelectionChangedEvent;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Editor page with the shareholders who received loans, read from the annex, on top, and the
 * loans of the selected one below. Loans are created and edited in DialogoInformacionPrestamo;
 * every change the user accepts is serialized at once through the editor's persistence manager.
 */
public class PaginaPrestamosAccionistas extends PaginaBase<EditorADI> implements VistaModelo<DividendoMaster> {

    private DividendoMaster modeloMaster;
    private TableViewer tvPrestamos;
    private TableViewer tvDetalles;
    private Prestamos prestamoSelecc;
    private DetallePrestamos detalleSelecc;

    public PaginaPrestamosAccionistas(EditorADI editor, String id, String title) {
        super(editor, id, title);
    }

    @Override
    public void setModeloDatos(DividendoMaster modeloDatos) {
        this.modeloMaster = modeloDatos;
    }

    protected void createFormContent(IManagedForm managedForm) {
        FormToolkit toolkit = managedForm.getToolkit();
        Composite body = managedForm.getForm().getBody();
        body.setLayout(new GridLayout(1, false));

        tvPrestamos = crearTabla(toolkit, crearSeccion(toolkit, body, "Beneficiarios de Préstamos a Accionistas"),
                new String[]{"No. Sec", "Tipo Identificación", "No. Identificación", "Tipo de Beneficiario",
                        "País de Residencia"});
        Composite cDetalles = crearSeccion(toolkit, body, "Detalle de los Préstamos");
        ToolBar toolBar = new ToolBar(cDetalles, SWT.FLAT | SWT.RIGHT);
        toolkit.adapt(toolBar);
        ToolItem tltmNuevo = new ToolItem(toolBar, SWT.NONE);
        tltmNuevo.setText("Nuevo");
        ToolItem tltmEditar = new ToolItem(toolBar, SWT.NONE);
        tltmEditar.setText("Editar");
        ToolItem tltmEliminar = new ToolItem(toolBar, SWT.NONE);
        tltmEliminar.setText("Eliminar");
        tvDetalles = crearTabla(toolkit, cDetalles, new String[]{"Fecha Préstamo", "Monto Préstamo", "Tasa Interés",
                "Plazo", "Tarifa Ret.", "Ret. CT Sociedad", "Base Imp. Accionista", "% Ret. Accionista",
                "Ret. Accionista"});

        tvPrestamos.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                prestamoSelecc = (Prestamos) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
                AyudanteViewer.seleccionarElemento(tvDetalles, null);
            }
        });
        tvDetalles.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                detalleSelecc = (DetallePrestamos) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
            }
        });

        // A new loan starts on 1 January of the declared year and joins the list only on OK.
        tltmNuevo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (prestamoSelecc == null) {
                    mostrarAdvertencia("Debe seleccionar un beneficiario del préstamo.");
                    return;
                }
                DetallePrestamos detalle = new DetallePrestamos();
                detalle.setPropietario(prestamoSelecc);
                detalle.inicializar();
                if (abrirDialogoDetalle(detalle, false)) {
                    prestamoSelecc.agregarDetallePrestamos(detalle);
                    guardar();
                }
            }
        });
        // Edits a copy, so Cancel leaves the loan unchanged.
        tltmEditar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (detalleSelecc == null) {
                    mostrarAdvertencia("No ha seleccionado ningún registro del Detalle de los Préstamos");
                    return;
                }
                DetallePrestamos copiaEdicion = detalleSelecc.crearCopiaEdicion();
                if (abrirDialogoDetalle(copiaEdicion, true)) {
                    detalleSelecc.actualizarInformacion(copiaEdicion);
                    tvDetalles.refresh();
                    guardar();
                }
            }
        });
        tltmEliminar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (detalleSelecc != null
                        && mostrarConfirmacion("¿Está seguro de que desea eliminar el registro seleccionado?")
                        && prestamoSelecc.eliminarDetallePrestamos(detalleSelecc)) {
                    detalleSelecc = null;
                    guardar();
                }
            }
        });

        initDataBindings();
    }

    private Composite crearSeccion(FormToolkit toolkit, Composite body, String titulo) {
        Section seccion = toolkit.createSection(body, Section.TITLE_BAR);
        seccion.setText(titulo);
        seccion.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Composite cliente = toolkit.createComposite(seccion, SWT.NONE);
        cliente.setLayout(new GridLayout(1, false));
        seccion.setClient(cliente);
        return cliente;
    }

    private TableViewer crearTabla(FormToolkit toolkit, Composite padre, String[] columnas) {
        TableViewer viewer = new TableViewer(padre, SWT.BORDER | SWT.FULL_SELECTION);
        Table tabla = viewer.getTable();
        tabla.setHeaderVisible(true);
        tabla.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        for (String columna : columnas) {
            TableColumn tblclmn = new TableColumn(tabla, SWT.NONE);
            tblclmn.setWidth(120);
            tblclmn.setText(columna);
        }
        toolkit.paintBordersFor(padre);
        return viewer;
    }

    /**
     * The dialog gets the beneficiary's existing loans, for its duplicate check, and the model
     * before it opens. 0 is Window.OK.
     */
    private boolean abrirDialogoDetalle(DetallePrestamos detalle, boolean editando) {
        DialogoInformacionPrestamo dialogo = new DialogoInformacionPrestamo(getSite(),
                prestamoSelecc.getDetallePrestamos(), editando);
        dialogo.setModeloDatos(detalle);
        dialogo.inicializarModeloValores();
        return dialogo.open() == Window.OK;
    }

    private void guardar() {
        ((EditorADI) getEditor()).obtenerAdministradorPersistencia().serializarObjeto(modeloMaster);
    }

    /**
     * The property arrays map one-to-one and in order onto the table columns. The detail table
     * follows the detallePrestamos list of the shareholder selected above.
     */
    protected void initDataBindings() {
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        tvPrestamos.setLabelProvider(new ObservableMapLabelProvider(BeansObservables.observeMaps(
                listContentProvider.getKnownElements(), Prestamos.class,
                new String[]{"secuencial", "descTipoIdentificacion", "numIdentificacion", "desTipoBeneficiario",
                        "descripcionPaisResidencia"})));
        tvPrestamos.setContentProvider(listContentProvider);
        tvPrestamos.setInput(BeanProperties.list("prestamos").observe(modeloMaster));
        ObservableListContentProvider listContentProvider_1 = new ObservableListContentProvider();
        tvDetalles.setLabelProvider(new ObservableMapLabelProvider(BeansObservables.observeMaps(
                listContentProvider_1.getKnownElements(), DetallePrestamos.class,
                new String[]{"fechaPrestamoString", "montoPrestamo", "tasasInteres", "plazo", "baseRetenSociedad",
                        "valorRetenSociedad", "baseRetenAccionista", "porcentajeRetencion", "valorRetenAccionista"})));
        tvDetalles.setContentProvider(listContentProvider_1);
        tvDetalles.setInput(BeanProperties.list(Prestamos.class, "detallePrestamos", DetallePrestamos.class)
                .observeDetail(ViewerProperties.singleSelection().observe(tvPrestamos)));
    }
}
