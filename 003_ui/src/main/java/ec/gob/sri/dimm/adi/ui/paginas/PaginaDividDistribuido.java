/*
 * Builds an editor form page with two linked tables: the dividends the declarant paid out, and the
 * distribution details of whichever dividend is selected. setModeloDatos must supply the
 * DividendoMaster before createFormContent runs, because the bindings and the record counter read
 * it at once. Selecting a dividend stores it in dividendoSelecc, rebinds the detail table to that
 * dividend's detalleDividendo list and enables the detail section; selecting a detail row stores
 * it in detalleSeleccionado. The new and edit actions work on a new object or a copy inside a
 * dialog or wizard and apply it only when the user accepts. After each successful change, those
 * actions and the delete actions serialize the whole DividendoMaster through the editor's
 * persistence manager.
 */
package ec.gob.sri.dimm.adi.ui.paginas;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.ContenedorDetalle;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.ui.ConstantesUI;
import ec.gob.sri.dimm.adi.ui.asistentes.dividendos.AsistenteDividendos;
import ec.gob.sri.dimm.adi.ui.asistentes.dividendos.AsistenteEdicionDetalleDividendos;
import ec.gob.sri.dimm.adi.ui.dialogos.DialogoDivDistribuido;
import ec.gob.sri.dimm.adi.ui.dialogos.filtros.IdentificacionDividendos;
import ec.gob.sri.dimm.adi.ui.editores.EditorADI;
import ec.gob.sri.dimm.api.ui.VistaModelo;
import ec.gob.sri.dimm.api.ui.listeners.DropdownSelectionListener;
import ec.gob.sri.dimm.api.ui.paginas.PaginaBase;
import ec.gob.sri.dimm.api.ui.util.controles.AyudanteExpandableComposite;
import ec.gob.sri.dimm.api.ui.util.controles.AyudanteViewer;
import ec.gob.sri.dimm.api.ui.util.eventos.AyudanteSelectionChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wb.swt.ResourceManager;

import swing2swt.layout.BorderLayout;

/**
 * A PaginaBase page of EditorADI that also takes its model through VistaModelo; the form is built
 * once in createFormContent, and all later behaviour lives in the listeners installed there.
 */
public class PaginaDividDistribuido extends PaginaBase<EditorADI> implements VistaModelo<DividendoMaster> {

    /**
     * Holds the context returned by initDataBindings; it contains no bindings, since the viewers
     * are wired to observables directly.
     */
    private DataBindingContext m_bindingContext;
    /**
     * Model of the whole declaration; every save serializes this object, and the counters and
     * bindings read it, so it must be set before the form is built.
     */
    private DividendoMaster modeloMaster;
    /**
     * Written only when the dividend list is empty, where it becomes 1 and serves as the first
     * sequence number.
     */
    private int secuencial;
    private Table tablaDividendos;
    private ToolItem tltmNuevo;
    private ToolItem tltmEliminar;
    private ToolItem tltmEditarD;
    private Text txtIdentificacion;
    private Button btnBuscar;
    private TableViewer tvDividendo;
    private ToolItem tltmNuevaDistribucion;
    /**
     * Distribution row selected in the detail table, or null; the detail edit and delete actions
     * read it, and it is cleared when a dividend is selected and after a detail edit is accepted.
     */
    private ContenedorDetalle detalleSeleccionado;
    private ToolItem tltmEditar;
    private Menu menuEditar;
    private MenuItem tltmEditarDetDividendosP2;
    private MenuItem tltmEditarDetDividendosP;
    private ToolItem tltmEliminarDistribucion;
    private ExpandableComposite xcDetalleDistri;
    private Table tablaDistribuciones;
    private TableViewer tvDistribuciones;
    private Label lblRegistros;
    private Label lblRegistros2;
    /**
     * Viewer filter on the dividend table; the search button replaces its search text with the
     * contents of txtIdentificacion.
     */
    private IdentificacionDividendos filtroDividendos;
    /**
     * Message manager of the managed form, assigned near the end of createFormContent.
     */
    IMessageManager administradorMensajes;
    /**
     * Dividend selected in the dividend table, or null; it is the target of the dividend edit and
     * delete actions and the owner of new distributions, and a successful delete clears it.
     */
    private Dividendo dividendoSelecc;
    /**
     * Single-selection observable that the detail list follows; kept so the selection listener can
     * dispose it when it builds a replacement.
     */
    private IObservableValue seleccionDividendoObservada;
    /**
     * Rows are matched by identity: dividends and distributions compare by value, and an edit
     * changes their hash, which would leave the edited row without its labels.
     */
    private static final IElementComparer POR_IDENTIDAD = new IElementComparer() {
        // Reference equality, so two dividends with equal fields still count as separate rows.
        public boolean equals(Object a, Object b) {
            return a == b;
        }

        public int hashCode(Object elemento) {
            // Must agree with equals above, so the identity hash is used instead of the element's
            // own hashCode.
            return System.identityHashCode(elemento);
        }
    };

    public PaginaDividDistribuido(EditorADI editor, String id, String title) {
        super(editor, id, title);
    }

    public IdentificacionDividendos getFiltroDividendos() {
        return this.filtroDividendos;
    }

    public void setFiltroDividendos(IdentificacionDividendos filtroDividendos) {
        this.filtroDividendos = filtroDividendos;
    }

    @Override
    public void setModeloDatos(DividendoMaster modeloDatos) {
        // Stores the model without touching any widget; call it before createFormContent, which
        // binds to this object and counts its dividends.
        this.modeloMaster = modeloDatos;
    }

    public void procesarModeloDatos() {

    }

    /**
     * Create contents of the form.
     */
    protected void createFormContent(IManagedForm managedForm) {
        // Delays reflow so the many widgets added below do not each trigger a new layout pass.
        managedForm.getForm().setDelayedReflow(true);
        FormToolkit toolkit = managedForm.getToolkit();
        ScrolledForm form = managedForm.getForm();
        Composite body = form.getBody();
        toolkit.paintBordersFor(body);
        managedForm.getForm().getBody().setLayout(new ColumnLayout());

        Section sctnDiviBeneficiarios = managedForm.getToolkit()
                .createSection(managedForm.getForm().getBody(), Section.TITLE_BAR);
        managedForm.getToolkit().paintBordersFor(sctnDiviBeneficiarios);
        sctnDiviBeneficiarios.setText("Información del Dividendo");

        Composite composite = managedForm.getToolkit().createComposite(sctnDiviBeneficiarios, SWT.NONE);
        managedForm.getToolkit().paintBordersFor(composite);
        sctnDiviBeneficiarios.setClient(composite);
        composite.setLayout(new FormLayout());
        ExpandableComposite xcDatos = managedForm.getToolkit().createExpandableComposite(composite,
                ExpandableComposite.TITLE_BAR);
        // FormAttachment(0, n) means 0% of the parent plus n pixels, so the dividend section
        // occupies a fixed box from 3 to 629 pixels across and from 3 to 250 pixels down.
        FormData fd_xcDatos = new FormData();
        fd_xcDatos.right = new FormAttachment(0, 629);
        fd_xcDatos.bottom = new FormAttachment(0, 250);
        fd_xcDatos.top = new FormAttachment(0, 3);
        fd_xcDatos.left = new FormAttachment(0, 3);
        xcDatos.setLayoutData(fd_xcDatos);
        managedForm.getToolkit().paintBordersFor(xcDatos);
        xcDatos.setText("Datos del Beneficiario del Dividendo Distribuido");
        xcDatos.setExpanded(true);

        Composite cDividendo = managedForm.getToolkit().createComposite(xcDatos, SWT.NONE);
        xcDatos.setClient(cDividendo);
        managedForm.getToolkit().paintBordersFor(cDividendo);
        // In this BorderLayout the header composite goes NORTH and the counter composite goes
        // SOUTH; the table itself gets no layout data.
        cDividendo.setLayout(new BorderLayout(0, 0));

        tvDividendo = new TableViewer(cDividendo, SWT.BORDER | SWT.FULL_SELECTION);
        // The comparer is set here, before initDataBindings gives the viewer its input.
        tvDividendo.setComparer(POR_IDENTIDAD);

        // The filter is attached with an empty search text; the search button later swaps in the
        // typed identification.
        filtroDividendos = new IdentificacionDividendos();
        filtroDividendos.setSearchText("");
        tvDividendo.addFilter(filtroDividendos);

        // The listener reads modeloMaster and tvDistribuciones, both ready before any selection
        // can happen: the model through setModeloDatos, and the detail viewer further down in this
        // method.
        tvDividendo.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // The selected dividend, or null when the selection is cleared; the null checks
                // below and in the actions depend on that.
                dividendoSelecc = (Dividendo) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
                tvDistribuciones.refresh();
                // The year is kept as a string; a non-numeric value throws NumberFormatException
                // here, and the rest of the listener does not run. From 2020 onward the detail
                // table's providers and input are rebuilt on every selection, with the same five
                // detalleDividendoP2 columns bound in initDataBindings. The previous selection
                // observable is disposed, and with it the detail list built on it.
                if (Integer.valueOf(modeloMaster.getDatosDeclaAdi().getAnio()) > 2019) {

                    ObservableListContentProvider listContentProvider_1 = new ObservableListContentProvider();
                    IObservableMap[] observeMaps_1 = BeansObservables.observeMaps(
                            listContentProvider_1.getKnownElements(), ContenedorDetalle.class,
                            new String[]{"detalleDividendoP2.anoGenUtAtrib",
                                    "detalleDividendoP2.desTipoDividendo", "detalleDividendoP2.divDistGrav",
                                    "detalleDividendoP2.desDivSoc", "detalleDividendoP2.desPagado"});
                    tvDistribuciones.setLabelProvider(new ObservableMapLabelProvider(observeMaps_1));
                    tvDistribuciones.setContentProvider(listContentProvider_1);

                    IObservableValue observeSingleSelectionTvDividendo = ViewerProperties.singleSelection()
                            .observe(tvDividendo);
                    IObservableList tvDividendoDetalleDividendoObserveDetailList = BeanProperties
                            .list(Dividendo.class, "detalleDividendo", ContenedorDetalle.class)
                            .observeDetail(observeSingleSelectionTvDividendo);
                    tvDistribuciones.setInput(tvDividendoDetalleDividendoObserveDetailList);
                    // The old observable is disposed only after the new input is set, so the
                    // viewer is never left holding a disposed list.
                    if (seleccionDividendoObservada != null) {
                        seleccionDividendoObservada.dispose();
                    }
                    seleccionDividendoObservada = observeSingleSelectionTvDividendo;
                    tvDistribuciones.refresh();
                }
                // Updates the distribution count for the new dividend; if the selection was
                // cleared, the label keeps its previous text.
                generarAlFiltroDis();
                // Only an actual dividend enables the detail section. The detail selection is
                // dropped here so the detail actions cannot act on a row of the previously
                // selected dividend.
                if (dividendoSelecc != null) {
                    AyudanteExpandableComposite.activar(xcDetalleDistri, true);
                    detalleSeleccionado = null;
                    AyudanteViewer.seleccionarElemento(tvDistribuciones, null);
                }
            }
        });
        // The eight columns below are matched by position to the eight Dividendo properties listed
        // in initDataBindings; adding or reordering a column means editing that array the same
        // way.
        tablaDividendos = tvDividendo.getTable();
        tablaDividendos.setHeaderVisible(true);
        managedForm.getToolkit().paintBordersFor(tablaDividendos);

        TableColumn tblclmnSecuencial = new TableColumn(tablaDividendos, SWT.NONE);
        tblclmnSecuencial.setWidth(55);
        tblclmnSecuencial.setText("No. Sec");

        TableColumn tblclmnTipoIdentif = new TableColumn(tablaDividendos, SWT.NONE);
        tblclmnTipoIdentif.setWidth(111);
        tblclmnTipoIdentif.setText("Tipo Identificación");

        TableColumn tblclmnNIdentificacin = new TableColumn(tablaDividendos, SWT.NONE);
        tblclmnNIdentificacin.setWidth(113);
        tblclmnNIdentificacin.setText("No. Identificación");

        TableColumn tblclmnTipoDeBeneficiario = new TableColumn(tablaDividendos, SWT.NONE);
        tblclmnTipoDeBeneficiario.setWidth(148);
        tblclmnTipoDeBeneficiario.setText("Tipo de Beneficiario");

        TableColumn tblclmnPais = new TableColumn(tablaDividendos, SWT.NONE);
        tblclmnPais.setWidth(121);
        tblclmnPais.setText("País de Residencia");

        TableColumn tblclmnRegimen = new TableColumn(tablaDividendos, SWT.NONE);
        tblclmnRegimen.setWidth(117);
        tblclmnRegimen.setText("Res. Fisc. Preferente");

        TableColumn tblclmnTipoIdBeneficiario = new TableColumn(tablaDividendos, SWT.NONE);
        tblclmnTipoIdBeneficiario.setWidth(111);
        tblclmnTipoIdBeneficiario.setText("Tipo Id. Benef. Efect");

        TableColumn tblclmnNumIdBenef = new TableColumn(tablaDividendos, SWT.NONE);
        tblclmnNumIdBenef.setWidth(113);
        tblclmnNumIdBenef.setText("No. Id. Benef. Efect.");

        Composite cCabecera = managedForm.getToolkit().createComposite(cDividendo, SWT.NONE);
        cCabecera.setLayoutData(BorderLayout.NORTH);
        managedForm.getToolkit().paintBordersFor(cCabecera);
        // Ten grid cells: the toolbar spans five, and the label, the text box, the search button
        // and two empty labels fill the other five.
        GridLayout gl_cCabecera = new GridLayout(10, false);
        gl_cCabecera.marginWidth = 0;
        gl_cCabecera.verticalSpacing = 1;
        cCabecera.setLayout(gl_cCabecera);

        ToolBar toolBar = new ToolBar(cCabecera, SWT.FLAT | SWT.RIGHT);
        GridData gd_toolBar = new GridData(SWT.LEFT, SWT.FILL, false, false, 5, 1);
        gd_toolBar.widthHint = 276;
        toolBar.setLayoutData(gd_toolBar);
        managedForm.getToolkit().adapt(toolBar);
        managedForm.getToolkit().paintBordersFor(toolBar);
        tltmNuevo = new ToolItem(toolBar, SWT.NONE);
        tltmNuevo.setText("Nuevo");

        tltmEditarD = new ToolItem(toolBar, SWT.NONE);
        tltmEditarD.setText("Editar");

        tltmEliminar = new ToolItem(toolBar, SWT.NONE);
        tltmEliminar.setText("Eliminar");

        Label lblNIdentifica = new Label(cCabecera, SWT.NONE);
        GridData gdlblNIdentifi = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        gdlblNIdentifi.widthHint = 145;
        lblNIdentifica.setLayoutData(gdlblNIdentifi);
        managedForm.getToolkit().adapt(lblNIdentifica, true, true);
        lblNIdentifica.setText("Filtrar por Identificación:");

        txtIdentificacion = new Text(cCabecera, SWT.BORDER);
        GridData gd_txtIdentificacion = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gd_txtIdentificacion.widthHint = 120;
        txtIdentificacion.setLayoutData(gd_txtIdentificacion);
        // The filter box accepts at most 13 characters of identification.
        txtIdentificacion.setTextLimit(13);

        btnBuscar = new Button(cCabecera, SWT.NONE);
        // This listener only refreshes the table; btnBuscarClicked adds a second listener to the
        // same button that also sets the filter text and the counter.
        btnBuscar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                tvDividendo.refresh();
            }
        });
        btnBuscar.setImage(ResourceManager.getPluginImage("ec.gob.sri.dimm.adi.ui", "iconos/search.png"));
        managedForm.getToolkit().adapt(btnBuscar, true, true);
        new Label(cCabecera, SWT.NONE);
        new Label(cCabecera, SWT.NONE);

        // Bottom strip holding the dividend counter that generarAlertaFiltro writes.
        Composite cRegistros = new Composite(cDividendo, SWT.NONE);
        cRegistros.setLayoutData(BorderLayout.SOUTH);
        managedForm.getToolkit().adapt(cRegistros);
        managedForm.getToolkit().paintBordersFor(cRegistros);
        cRegistros.setLayout(new GridLayout(1, false));

        lblRegistros = new Label(cRegistros, SWT.NONE);
        GridData gd_lblRegistros = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_lblRegistros.widthHint = 500;
        lblRegistros.setLayoutData(gd_lblRegistros);
        managedForm.getToolkit().adapt(lblRegistros, true, true);

        xcDetalleDistri = managedForm.getToolkit().createExpandableComposite(composite,
                ExpandableComposite.SHORT_TITLE_BAR);
        // The detail section spans 3 to 1327 pixels across, starts 10 pixels below the dividend
        // section and ends 500 pixels from the top of the composite.
        FormData fd_xcDetalleDistri = new FormData();
        fd_xcDetalleDistri.right = new FormAttachment(0, 1327);
        fd_xcDetalleDistri.left = new FormAttachment(0, 3);
        fd_xcDetalleDistri.bottom = new FormAttachment(0, 500);
        fd_xcDetalleDistri.top = new FormAttachment(xcDatos, 10);
        xcDetalleDistri.setLayoutData(fd_xcDetalleDistri);
        managedForm.getToolkit().paintBordersFor(xcDetalleDistri);
        xcDetalleDistri.setText("Detalle de la Distribución/Pago del Dividendo");

        Composite cDistribuidos = new Composite(xcDetalleDistri, SWT.NONE);
        xcDetalleDistri.setClient(cDistribuidos);
        managedForm.getToolkit().adapt(cDistribuidos);
        managedForm.getToolkit().paintBordersFor(cDistribuidos);
        cDistribuidos.setLayout(new BorderLayout(0, 0));

        Composite cCabeceraDistribuciones = new Composite(cDistribuidos, SWT.NONE);
        cCabeceraDistribuciones.setLayoutData(BorderLayout.NORTH);
        managedForm.getToolkit().adapt(cCabeceraDistribuciones);
        managedForm.getToolkit().paintBordersFor(cCabeceraDistribuciones);
        GridLayout gl_cCabeceraDistribuciones = new GridLayout(1, false);
        gl_cCabeceraDistribuciones.marginWidth = 0;
        cCabeceraDistribuciones.setLayout(gl_cCabeceraDistribuciones);

        ToolBar toolBarDistribuciones = new ToolBar(cCabeceraDistribuciones, SWT.FLAT | SWT.RIGHT);
        managedForm.getToolkit().adapt(toolBarDistribuciones);
        managedForm.getToolkit().paintBordersFor(toolBarDistribuciones);

        tltmNuevaDistribucion = new ToolItem(toolBarDistribuciones, SWT.NONE);
        tltmNuevaDistribucion.setText("Nuevo");

        // A DROP_DOWN item; the two entries of its menu get their actions in
        // btnEditarDetallesDividendosP2 and btnEditarDetallesDividendosP.
        tltmEditar = new ToolItem(toolBarDistribuciones, SWT.DROP_DOWN);
        tltmEditar.setText("Editar");

        menuEditar = new Menu(tltmEditar.getParent().getShell());

        tltmEditarDetDividendosP2 = new MenuItem(menuEditar, SWT.NONE);
        tltmEditarDetDividendosP2.setText("Detalle Dividendos - Distribución");

        tltmEditarDetDividendosP = new MenuItem(menuEditar, SWT.NONE);
        tltmEditarDetDividendosP.setText("Detalle Dividendos - Pagos");

        DropdownSelectionListener dropListener = new DropdownSelectionListener(menuEditar);
        tltmEditar.addSelectionListener(dropListener);

        tltmEliminarDistribucion = new ToolItem(toolBarDistribuciones, SWT.NONE);
        tltmEliminarDistribucion.setText("Eliminar");

        tvDistribuciones = new TableViewer(cDistribuidos, SWT.BORDER | SWT.FULL_SELECTION);
        // Uses the same identity comparer as the dividend table, installed before initDataBindings
        // gives this viewer its first input.
        tvDistribuciones.setComparer(POR_IDENTIDAD);
        // Tracks the chosen distribution for the edit and delete actions; the value is null when
        // nothing is selected.
        tvDistribuciones.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                detalleSeleccionado = (ContenedorDetalle) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
                tvDistribuciones.refresh();
            }
        });
        tablaDistribuciones = tvDistribuciones.getTable();
        tablaDistribuciones.setHeaderVisible(true);
        managedForm.getToolkit().paintBordersFor(tablaDistribuciones);

        // These five columns are matched by position to the five detalleDividendoP2 paths used
        // both in initDataBindings and in the dividend selection listener.
        TableColumn tblclmnAnoGen = new TableColumn(tablaDistribuciones, SWT.NONE);
        tblclmnAnoGen.setWidth(127);
        tblclmnAnoGen.setText("Año Util. Atrib. Divid.");

        TableColumn tblclmnTipoDividendo = new TableColumn(tablaDistribuciones, SWT.NONE);
        tblclmnTipoDividendo.setWidth(296);
        tblclmnTipoDividendo.setText("Tipo Div. Benef. Util. Dist.");

        TableColumn tblclmnMontoDividendo = new TableColumn(tablaDistribuciones, SWT.NONE);
        tblclmnMontoDividendo.setWidth(107);
        tblclmnMontoDividendo.setText("Mont. Divid. Dist");

        TableColumn tblclmnDivSoc = new TableColumn(tablaDistribuciones, SWT.NONE);
        tblclmnDivSoc.setWidth(350);
        tblclmnDivSoc.setText("¿El Divid. Dist. Soc. Inf. Soc. Ant?");

        TableColumn tblclmnPagado = new TableColumn(tablaDistribuciones, SWT.NONE);
        tblclmnPagado.setWidth(129);
        tblclmnPagado.setText("Pagado");

        Composite cRegistros2 = new Composite(cDistribuidos, SWT.NONE);
        cRegistros2.setLayoutData(BorderLayout.SOUTH);
        managedForm.getToolkit().adapt(cRegistros2);
        managedForm.getToolkit().paintBordersFor(cRegistros2);
        cRegistros2.setLayout(new GridLayout(1, false));

        // Distribution counter, written by generarAlFiltroDis.
        lblRegistros2 = new Label(cRegistros2, SWT.NONE);
        GridData gd_lblRegistros2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_lblRegistros2.widthHint = 500;
        lblRegistros2.setLayoutData(gd_lblRegistros2);
        managedForm.getToolkit().adapt(lblRegistros2, true, true);

        // The detail section starts disabled; the dividend selection listener enables it once a
        // dividend is picked.
        AyudanteExpandableComposite.activar(xcDetalleDistri, false);

        // Must run after both viewers and all their columns exist, because it sets their providers
        // and their input.
        m_bindingContext = initDataBindings();

        // Each call adds one listener to its own widget; the search button ends up with two
        // listeners, the one above plus the one added here.
        btnBuscarClicked();
        btnNuevoDatosDividendo();
        btnEditarDatosDividendo();
        btnEliminarDividendo();
        btnNuevaDistribucion();
        btnEditarDetallesDividendosP2();
        btnEditarDetallesDividendosP();
        btnEliminarDistribucion();

        administradorMensajes = managedForm.getMessageManager(); 
        // The dividend count is shown from the start, not only after the first action.
        generarAlertaFiltro(txtIdentificacion.getText());
    }

    /**
     * Writes the dividend counter. With an empty filter it shows the total in the normal colour;
     * otherwise it shows visible rows against the total in the filter colour. For example, 3 rows
     * left by the filter out of 10 dividends formats MSG_FILTRO with 3 and 10. The visible count
     * is read from the table, so the viewer must be refreshed first.
     */
    private void generarAlertaFiltro(String textoFiltro) {
        if (StringUtil.isNullOrEmpty(textoFiltro)) {
            lblRegistros.setForeground(ConstantesUI.COLOR_FOREGROUND);
            lblRegistros.setText(String.format(ConstantesUI.MSG_REGISTROS, modeloMaster.getDividendo().size(),
                    "Dividendo(s) Distribuido(s)"));
        } else {
            lblRegistros.setForeground(ConstantesUI.COLOR_FILTRO);
            lblRegistros.setText(String.format(ConstantesUI.MSG_FILTRO,
                    tvDividendo.getTable().getItemCount(), modeloMaster.getDividendo().size(),
                    "Dividendo(s) Distribuido(s)"));
        }
    }

    /**
     * Writes the number of distributions of the selected dividend, for example 2 right after a
     * second one is added; with no dividend selected, the label is left unchanged.
     */
    private void generarAlFiltroDis() {

        if (dividendoSelecc != null) {
            lblRegistros2.setText(String.format(ConstantesUI.MSG_REGISTROS, dividendoSelecc.getDetalleDividendo().size(),
                    "Distribución(s)"));
        }

    }

    /**
     * Applies the typed identification in order: filter text first, then a refresh so the filter
     * takes effect, then the counter, which reads the refreshed item count.
     */
    private void btnBuscarClicked() {
        btnBuscar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {

                filtroDividendos.setSearchText(txtIdentificacion.getText());
                tvDividendo.refresh();
                generarAlertaFiltro(txtIdentificacion.getText());

            }

        });
    }

    /**
     * Edits a copy so that a cancelled dialog leaves the dividend untouched; only on OK are the
     * copy's values written back and the model serialized. Does nothing without a selection, and
     * warns when validaExisteUtilidades fails.
     */
    private void btnEditarDatosDividendo() {
        tltmEditarD.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (dividendoSelecc == null) {
                    return;
                }
                // The same validaExisteUtilidades check gates new and edited dividends; when it
                // fails only the warning is shown, and the table refresh below still runs.
                if (modeloMaster.validaExisteUtilidades()) {
                    Dividendo copiaEdicion = dividendoSelecc.crearCopiaEdicion();
                    // The original receives the model as its owner before the dialog opens,
                    // whatever the user then chooses.
                    dividendoSelecc.setPropietario(modeloMaster);
                    if (abrirDialogoDividendo(copiaEdicion, true)) {
                        dividendoSelecc.actualizarInformacion(copiaEdicion);
                        ((EditorADI) getEditor()).obtenerAdministradorPersistencia()
                                .serializarObjeto(modeloMaster);
                    }
                } else
                    mostrarAdvertencia(ConstantesUI.MENSAJE_UTILIDADES);
                tvDividendo.refresh();
            }
        });

    }

    /**
     * Asks for confirmation, then removes the dividend from the model. The selection is cleared,
     * the model saved and the counter updated only when eliminarDividendo reports success.
     */
    private void btnEliminarDividendo() {
        tltmEliminar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (dividendoSelecc != null) {
                    if (mostrarConfirmacion(ConstantesUI.MSJ_CONF_ELIMINAR_DIV)) {
                        if (modeloMaster.eliminarDividendo(dividendoSelecc)) {
                            dividendoSelecc = null;
                            ((EditorADI) getEditor()).obtenerAdministradorPersistencia()
                                    .serializarObjeto(modeloMaster);
                            generarAlertaFiltro(txtIdentificacion.getText());
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates a dividend, gives it the next sequence number and its owner, and adds it only if the
     * dialog is accepted, so a cancelled dialog leaves no empty row.
     */
    private void btnNuevoDatosDividendo() {
        tltmNuevo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {

                if (modeloMaster.validaExisteUtilidades()) {
                    final Dividendo dividendo = new Dividendo();
                    // The sequence number is assigned before the dialog opens, from the dividends
                    // already in the model.
                    generaSecuencial(modeloMaster.getDividendo(), dividendo);
                    dividendo.setPropietario(modeloMaster);
                    if (abrirDialogoDividendo(dividendo, false)) {
                        modeloMaster.agregarDividendo(dividendo);
                        ((EditorADI) getEditor()).obtenerAdministradorPersistencia()
                                .serializarObjeto(modeloMaster);
                        generarAlertaFiltro(txtIdentificacion.getText());
                    }
                } else
                    mostrarAdvertencia(ConstantesUI.MENSAJE_UTILIDADES);
            }
        });
    }

    /**
     * The next number is one more than the highest existing sequence: for "1", "3", "2" the sorted
     * list is 1, 2, 3, the maximum is 3 and the new dividend gets "4". Gaps are not reused, so
     * after "2" is deleted the result is still "4". With no dividends the result is "1". Each
     * existing sequence must parse as an integer, or parseInt throws NumberFormatException.
     */
    private void generaSecuencial(List<Dividendo> listaDividendos, Dividendo dividendoActual) {

        if (listaDividendos.size() != 0) {
            List<Integer> arrayListInt = new ArrayList<Integer>();
            for (Dividendo div : listaDividendos) {
                arrayListInt.add(Integer.parseInt(div.getSecuencial()));
            }
            Collections.sort(arrayListInt);
            int mayor = -1;
            for (int i = 0; i < arrayListInt.size(); i++) {
                if (arrayListInt.get(i) > mayor) {
                    mayor = arrayListInt.get(i);
                }
            }

            dividendoActual.setSecuencial(Integer.toString(mayor + 1));
        } else {
            secuencial = listaDividendos.size() + 1;
            dividendoActual.setSecuencial(Integer.toString(secuencial));
        }
    }

    /**
     * True means the user accepted the dialog. The dialog receives all existing dividends along
     * with the one being created or edited.
     */
    private boolean abrirDialogoDividendo(Dividendo modeloDatos, boolean editando) {
        // The model's own dividend list is handed to the dialog together with the edit flag.
        List<Dividendo> sujetosExistente = modeloMaster.getDividendo();

        DialogoDivDistribuido dialogo = new DialogoDivDistribuido(getSite(), sujetosExistente, editando);
        dialogo.setModeloDatos(modeloDatos);
        // Values are loaded from the model before the dialog opens; open() then blocks until the
        // user closes it, and only OK counts as accepted.
        dialogo.inicializarModeloValores();
        tvDividendo.refresh();
        return dialogo.open() == Window.OK;
    }

    /**
     * Adds a distribution to the selected dividend through the AsistenteDividendos wizard. It
     * needs validaExisteUtilidades to pass and a dividend to be selected. The new
     * ContenedorDetalle gets the dividend as owner and its first part initialized with the
     * declaration year before the wizard opens.
     */
    private void btnNuevaDistribucion() {

        tltmNuevaDistribucion.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                if (modeloMaster.validaExisteUtilidades()) {
                    if (dividendoSelecc != null) {
                        final ContenedorDetalle distribucion = new ContenedorDetalle();
                        distribucion.setPropietario(dividendoSelecc);
                        distribucion.getDetalleDividendoP1().inicializar(modeloMaster.getDatosDeclaAdi().getAnio());
                        AsistenteDividendos asistenteDividendo = new AsistenteDividendos(distribucion, false,
                                dividendoSelecc);
                        asistenteDividendo.setModeloMaster(modeloMaster);
                        WizardDialog dialogoAsistenteDividendo = new WizardDialog(getSite().getShell(),
                                asistenteDividendo);
                        if (dialogoAsistenteDividendo.open() == Window.OK) {
                            // Attached only after OK, so a cancelled wizard leaves the dividend's
                            // list unchanged; saving and recounting follow in the same branch.
                            dividendoSelecc.agregarDistribuidos(distribucion);
                            ((EditorADI) getEditor()).obtenerAdministradorPersistencia()
                                    .serializarObjeto(modeloMaster);
                            tvDistribuciones.refresh();
                            generarAlFiltroDis();
                        }
                    } else
                        mostrarAdvertencia("Debe seleccionar un dividendo. XXXX");
                } else {
                    mostrarAdvertencia(ConstantesUI.MENSAJE_UTILIDADES);
                }
                // Refreshes the detail table on every path, including warnings and a cancelled
                // wizard.
                tvDistribuciones.refresh();
            }
        });
    }

    /**
     * Marks the distribution table with the registry's DEC_ERROR decoration and colours the detail
     * section's first child red. That child is cast to Label, so a different widget in that
     * position throws ClassCastException.
     */
    protected void agregarMensaje() {

        ControlDecoration controlDecoration = new ControlDecoration(tablaDistribuciones, SWT.LEFT | SWT.TOP);
        controlDecoration.setDescriptionText("setDescriptionText ");
        FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration("DEC_ERROR");
        controlDecoration.setImage(fieldDecoration.getImage());
        Control[] controls = xcDetalleDistri.getChildren();
        ((Label) controls[0]).setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
        controlDecoration.show();
        controlDecoration.showHoverText("Otro over text");

    }

    /**
     * Deletes the selected distribution from the selected dividend after confirmation; saving,
     * refreshing and recounting happen only when eliminarDistribuidos reports success.
     */
    private void btnEliminarDistribucion() {

        tltmEliminarDistribucion.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (detalleSeleccionado != null) {
                    if (mostrarConfirmacion(ConstantesUI.MSJ_CONF_ELIMINAR_DIV)) {
                        if (dividendoSelecc.eliminarDistribuidos(detalleSeleccionado)) {
                            ((EditorADI) getEditor()).obtenerAdministradorPersistencia()
                                    .serializarObjeto(modeloMaster);
                            tvDistribuciones.refresh();
                            generarAlFiltroDis();
                        }
                    }
                }
            }
        });
    }

    /**
     * Edits the detalleDividendoP2 part of a distribution through a wizard working on a copy. The
     * original is updated, deselected and the model saved only when the wizard finishes with OK;
     * without both selections a warning is shown.
     */
    private void btnEditarDetallesDividendosP2() {
        tltmEditarDetDividendosP2.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                if ((dividendoSelecc != null) && (detalleSeleccionado != null)) {
                    detalleSeleccionado.setEditando(true); // USAR ANTES DE LA
                                                           // COPIA DE EDICION
                    final ContenedorDetalle copiaEdicion = detalleSeleccionado.crearCopiaEdicion();
                    // For years after 2019, three P2 values are cleared on the copy only, so the
                    // wizard starts without them and the original keeps them unless the copy is
                    // accepted. Example: year "2021" clears them, "2019" does not.
                    if (Integer.parseInt(modeloMaster.getDatosDeclaAdi().getAnio()) > 2019) {

                        copiaEdicion.getDetalleDividendoP2().setImpPatribDist(null);  
                        copiaEdicion.getDetalleDividendoP2().setImpPagGrav(null);  
                        copiaEdicion.getDetalleDividendoP2().setValorCT(null);
                    }  
                    
                    // The section constant selects which part of the detail the wizard edits; the
                    // payments menu entry passes DETALLE_DIVIDENDO_P instead.
                    AsistenteEdicionDetalleDividendos asistenteDividendo = new AsistenteEdicionDetalleDividendos(
                            copiaEdicion, AsistenteEdicionDetalleDividendos.SeccionClientes.DETALLE_DIVIDENDO_P2);                                   

                    asistenteDividendo.setModeloMaster(modeloMaster);
                    WizardDialog dialogoAsistenteNuevoCliente = new WizardDialog(getSite().getShell(),
                            asistenteDividendo);
                    if (dialogoAsistenteNuevoCliente.open() == Window.OK) {
                        detalleSeleccionado.actualizarInformacion(copiaEdicion);
                        tvDistribuciones.refresh();
                        // The edited row is deselected both in this field and in the viewer, so
                        // the detail actions need a fresh selection.
                        detalleSeleccionado = null;
                        AyudanteViewer.seleccionarElemento(tvDistribuciones, null);
                        ((EditorADI) getEditor()).obtenerAdministradorPersistencia()
                                .serializarObjeto(modeloMaster);

                    }
                } else {
                    mostrarAdvertencia("No ha seleccionado ningún registro de Detalles Dividendos Distribución");
                }
                // After an accepted edit detalleSeleccionado is already null, so this reset runs
                // only when the wizard was cancelled or a warning was shown while a distribution
                // was held.
                if (detalleSeleccionado != null) {
                    detalleSeleccionado.setEditando(false);
                }
            }
        });
    }

    /**
     * Opens the payment part of a distribution for editing. It is allowed only when the
     * distribution is marked paid with "SI" and the year, read through the distribution's own P2
     * model, is before 2015; otherwise a warning names the condition that blocked it.
     */
    private void btnEditarDetallesDividendosP() {
        tltmEditarDetDividendosP.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if ((dividendoSelecc != null) && (detalleSeleccionado != null)) {

                    // Example: paid "SI" with year 2014 opens the wizard; paid with year 2016 gets
                    // the from-2015 warning; "NO" with year 2014 gets the no-payment-forms
                    // warning.
                    if ((detalleSeleccionado.getDetalleDividendoP2().getDesPagado().equals("SI"))
                            && (Integer.parseInt(detalleSeleccionado.getDetalleDividendoP2().getModeloMaster()
                                    .getDatosDeclaAdi().getAnio()) < 2015)) {
                        detalleSeleccionado.setEditando(true); // USAR ANTES DE
                                                               // LA COPIA DE
                                                               // EDICION
                        final ContenedorDetalle copiaEdicion = detalleSeleccionado.crearCopiaEdicion();
                        // The first part of the copy is reinitialized with the page model's year
                        // before the wizard shows it.
                        copiaEdicion.getDetalleDividendoP1().inicializar(modeloMaster.getDatosDeclaAdi().getAnio());
                        AsistenteEdicionDetalleDividendos asistenteDividendo = new AsistenteEdicionDetalleDividendos(
                                copiaEdicion, AsistenteEdicionDetalleDividendos.SeccionClientes.DETALLE_DIVIDENDO_P);
                        asistenteDividendo.setModeloMaster(modeloMaster);
                        WizardDialog dialogoAsistenteNuevoCliente = new WizardDialog(getSite().getShell(),
                                asistenteDividendo);

                        if (dialogoAsistenteNuevoCliente.open() == Window.OK) {
                            detalleSeleccionado.actualizarInformacion(copiaEdicion);
                            tvDistribuciones.refresh();
                            detalleSeleccionado = null;
                            AyudanteViewer.seleccionarElemento(tvDistribuciones, null);
                            ((EditorADI) getEditor()).obtenerAdministradorPersistencia()
                                    .serializarObjeto(modeloMaster);
                        }
                    } else {
                        if (Integer.parseInt(detalleSeleccionado.getDetalleDividendoP2().getModeloMaster()
                                .getDatosDeclaAdi().getAnio()) < 2015) {
                            mostrarAdvertencia("No tiene registrado Formas de Pago");
                        } else {
                            mostrarAdvertencia("Apartir del 2015 no se registran las Formas de Pago");
                        }
                    }
                } else {
                    mostrarAdvertencia("No ha seleccionado ningún registro de Detalles Dividendos Distribución");
                }

                // Same reset as in the distribution edit: after an accepted edit the field is
                // already null, so the flag is cleared here only on cancel or after a warning.
                if (detalleSeleccionado != null) {
                    detalleSeleccionado.setEditando(false);
                }
            }
        });

    }

    /**
     * Binds the dividend table to the model's dividendo list and the detail table to the
     * detalleDividendo list of whichever dividend is selected. The label providers watch the
     * listed bean properties of the known elements, so a property change repaints its cell.
     */
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = new DataBindingContext();
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        IObservableMap[] observeMaps = BeansObservables.observeMaps(listContentProvider.getKnownElements(),
                Dividendo.class,
                new String[]{"secuencial", "destipoRep", "numIdentif", "desTipoIdBenf", "desPaisRes",
                        "desRegFiscal", "desTipoIdBeneficiarioEfectivo", "numIdBeneficiario"});
        tvDividendo.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
        tvDividendo.setContentProvider(listContentProvider);
        // The dividend viewer's input is an observable on the dividendo property of modeloMaster,
        // which must therefore already be set.
        IObservableList dividendoModeloMasterObserveList = BeanProperties.list("dividendo").observe(modeloMaster);
        tvDividendo.setInput(dividendoModeloMasterObserveList);
        ObservableListContentProvider listContentProvider_1 = new ObservableListContentProvider();
        IObservableMap[] observeMaps_1 = BeansObservables.observeMaps(listContentProvider_1.getKnownElements(),
                ContenedorDetalle.class,
                new String[]{"detalleDividendoP2.anoGenUtAtrib", "detalleDividendoP2.desTipoDividendo",
                        "detalleDividendoP2.divDistGrav", "detalleDividendoP2.desDivSoc",
                        "detalleDividendoP2.desPagado"});
        tvDistribuciones.setLabelProvider(new ObservableMapLabelProvider(observeMaps_1));
        tvDistribuciones.setContentProvider(listContentProvider_1);
        IObservableValue observeSingleSelectionTvDividendo = ViewerProperties.singleSelection().observe(tvDividendo);
        IObservableList tvDividendoDetalleDividendoObserveDetailList = BeanProperties
                .list(Dividendo.class, "detalleDividendo", ContenedorDetalle.class)
                .observeDetail(observeSingleSelectionTvDividendo);
        // The detail input follows the dividend selection, so it is empty until a dividend is
        // chosen.
        tvDistribuciones.setInput(tvDividendoDetalleDividendoObserveDetailList);
        // The first selection observable; for years after 2019 the selection listener replaces and
        // disposes it on each selection.
        seleccionDividendoObservada = observeSingleSelectionTvDividendo;
        return bindingContext;
    }
}
