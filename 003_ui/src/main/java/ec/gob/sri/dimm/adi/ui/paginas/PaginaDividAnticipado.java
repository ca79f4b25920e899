package ec.gob.sri.dimm.adi.ui.paginas;

import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DetalleAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DividendoAnticipado;
import ec.gob.sri.dimm.adi.ui.dialogos.DialogoInformacionDivi;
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
 * Editor page with the beneficiaries of advance dividends read from the annex on top, and the
 * details of the selected one below. Details are created and edited in DialogoInformacionDivi;
 * every change the user accepts is serialized at once through the editor's persistence manager.
 */
public class PaginaDividAnticipado extends PaginaBase<EditorADI> implements VistaModelo<DividendoMaster> {

    private DividendoMaster modeloMaster;
    private TableViewer tvAnticipados;
    private TableViewer tvDetalles;
    private DividendoAnticipado anticipadoSelecc;
    private DetalleAnticipado detalleSelecc;

    public PaginaDividAnticipado(EditorADI editor, String id, String title) {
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

        tvAnticipados = crearTabla(toolkit, crearSeccion(toolkit, body, "Beneficiarios del Dividendo Anticipado"),
                new String[]{"No. Sec", "Tipo Identificación", "No. Identificación", "Tipo de Beneficiario",
                        "País de Residencia"});
        Composite cDetalles = crearSeccion(toolkit, body, "Detalle del Dividendo Anticipado");
        ToolBar toolBar = new ToolBar(cDetalles, SWT.FLAT | SWT.RIGHT);
        toolkit.adapt(toolBar);
        ToolItem tltmNuevo = new ToolItem(toolBar, SWT.NONE);
        tltmNuevo.setText("Nuevo");
        ToolItem tltmEditar = new ToolItem(toolBar, SWT.NONE);
        tltmEditar.setText("Editar");
        ToolItem tltmEliminar = new ToolItem(toolBar, SWT.NONE);
        tltmEliminar.setText("Eliminar");
        tvDetalles = crearTabla(toolkit, cDetalles, new String[]{"Fecha Distribución", "Monto Div. Anticipado",
                "Tarifa Ret.", "Ret. CT Sociedad", "Base Imp. Accionista", "% Ret. Accionista", "Ret. Accionista"});

        tvAnticipados.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                anticipadoSelecc = (DividendoAnticipado) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
                AyudanteViewer.seleccionarElemento(tvDetalles, null);
            }
        });
        tvDetalles.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                detalleSelecc = (DetalleAnticipado) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
            }
        });

        // A new detail starts on 1 January of the declared year and joins the list only on OK.
        tltmNuevo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (anticipadoSelecc == null) {
                    mostrarAdvertencia("Debe seleccionar un beneficiario del dividendo anticipado.");
                    return;
                }
                DetalleAnticipado detalle = new DetalleAnticipado();
                detalle.setPropietario(anticipadoSelecc);
                detalle.inicializar();
                if (abrirDialogoDetalle(detalle, false)) {
                    anticipadoSelecc.agregarInformacion(detalle);
                    guardar();
                }
            }
        });
        // Edits a copy, so Cancel leaves the detail unchanged.
        tltmEditar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (detalleSelecc == null) {
                    mostrarAdvertencia("No ha seleccionado ningún registro del Detalle del Dividendo Anticipado");
                    return;
                }
                DetalleAnticipado copiaEdicion = detalleSelecc.crearCopiaEdicion();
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
                        && anticipadoSelecc.eliminarInformacion(detalleSelecc)) {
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
     * The dialog gets the beneficiary's existing details, for its duplicate check, and the model
     * before it opens. 0 is Window.OK.
     */
    private boolean abrirDialogoDetalle(DetalleAnticipado detalle, boolean editando) {
        DialogoInformacionDivi dialogo = new DialogoInformacionDivi(getSite(), anticipadoSelecc.getInformacion(),
                editando);
        dialogo.setModeloDatos(detalle);
        dialogo.inicializarModeloValores();
        return dialogo.open() == Window.OK;
    }

    private void guardar() {
        ((EditorADI) getEditor()).obtenerAdministradorPersistencia().serializarObjeto(modeloMaster);
    }

    /**
     * The property arrays map one-to-one and in order onto the table columns. The detail table
     * follows the informacion list of the beneficiary selected above.
     */
    protected void initDataBindings() {
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        tvAnticipados.setLabelProvider(new ObservableMapLabelProvider(BeansObservables.observeMaps(
                listContentProvider.getKnownElements(), DividendoAnticipado.class,
                new String[]{"secuencial", "descTipoIdentificacion", "numIdentificacion", "desTipoBeneficiario",
                        "descripcionPaisResidencia"})));
        tvAnticipados.setContentProvider(listContentProvider);
        tvAnticipados.setInput(BeanProperties.list("diviAnticipado").observe(modeloMaster));
        ObservableListContentProvider listContentProvider_1 = new ObservableListContentProvider();
        tvDetalles.setLabelProvider(new ObservableMapLabelProvider(BeansObservables.observeMaps(
                listContentProvider_1.getKnownElements(), DetalleAnticipado.class,
                new String[]{"fechaDividendoString", "montoDividendo", "tarifaRetencion", "valorRetCT",
                        "baseImpRetAccion", "porcentajeRetencionAccionista", "valorRetAccion"})));
        tvDetalles.setContentProvider(listContentProvider_1);
        tvDetalles.setInput(BeanProperties.list(DividendoAnticipado.class, "informacion", DetalleAnticipado.class)
                .observeDetail(ViewerProperties.singleSelection().observe(tvAnticipados)));
    }
}
