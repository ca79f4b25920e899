/*
 * A subclass supplies the detail hooks for creating, adding, removing, listing columns and opening
 * the dialog, and passes the property names of both lists; this base builds the two sections,
 * binds them and runs the toolbar actions. setModeloDatos has to be called before
 * createFormContent, because initDataBindings observes modeloMaster. The two selection listeners
 * keep beneficiarioSelecc and detalleSelecc current, and the toolbar handlers act only on those
 * fields. After each accepted change, guardar writes the whole DividendoMaster through the
 * EditorADI persistence manager.
 */
package ec.gob.sri.dimm.adi.ui.paginas;

import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.ui.editores.EditorADI;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesor;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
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
 * Editor page with the beneficiaries of one annex section read from the annex on top, and the
 * details of the selected one below, with Nuevo / Editar / Eliminar on the details. Details are
 * created and edited in the section's own dialog; every change the user accepts is serialized at
 * once through the editor's persistence manager.
 */
public abstract class PaginaDetallesBeneficiario<B extends ObjetoModelo, D extends ObjetoModeloSucesor<B> & InformacionEditable<D>>
        extends PaginaBase<EditorADI> implements VistaModelo<DividendoMaster> {

    private static final String[] COLUMNAS_BENEFICIARIO = {"No. Sec", "Tipo Identificación", "No. Identificación",
            "Tipo de Beneficiario", "País de Residencia"};
    /**
     * These names are read as bean properties of claseBeneficiario, so every beneficiary class
     * used here needs getters with exactly these names, in the same order as
     * COLUMNAS_BENEFICIARIO.
     */
    private static final String[] PROPIEDADES_BENEFICIARIO = {"secuencial", "descTipoIdentificacion",
            "numIdentificacion", "desTipoBeneficiario", "descripcionPaisResidencia"};

    /**
     * Used to cast selected rows and to name the bean type that the label provider and the detail
     * list observation read from.
     */
    private final Class<B> claseBeneficiario;
    private final String listaBeneficiarios;
    private final String tituloBeneficiarios;
    private final Class<D> claseDetalle;
    /**
     * Property name of the detail list on a beneficiary, observed through the upper table's
     * selection.
     */
    private final String listaDetalles;
    private final String tituloDetalles;

    private DividendoMaster modeloMaster;
    private TableViewer tvBeneficiarios;
    private TableViewer tvDetalles;
    /**
     * Set by the upper table's selection listener and null until a row is chosen; Nuevo refuses to
     * run while it is null. Protected, so a subclass can read the beneficiary that a new detail
     * belongs to.
     */
    protected B beneficiarioSelecc;
    /**
     * Follows the lower table's selection; it is cleared after a removal so that Editar and
     * Eliminar never act on a row that has left the list.
     */
    private D detalleSelecc;

    /**
     * listaBeneficiarios is the DividendoMaster list shown on top, and listaDetalles the list of
     * the beneficiary that the lower table follows.
     */
    protected PaginaDetallesBeneficiario(EditorADI editor, String id, String title, Class<B> claseBeneficiario,
            String listaBeneficiarios, String tituloBeneficiarios, Class<D> claseDetalle, String listaDetalles,
            String tituloDetalles) {
        super(editor, id, title);
        this.claseBeneficiario = claseBeneficiario;
        this.listaBeneficiarios = listaBeneficiarios;
        this.tituloBeneficiarios = tituloBeneficiarios;
        this.claseDetalle = claseDetalle;
        this.listaDetalles = listaDetalles;
        this.tituloDetalles = tituloDetalles;
    }

    /** A new detail of the selected beneficiary, with its initial values. */
    protected abstract D crearDetalle();

    /**
     * Called only after the dialog returns OK, with the object from crearDetalle. The lower table
     * observes the beneficiary's detail list, so the new detail appears there only if this method
     * adds it to that list.
     */
    protected abstract void agregarDetalle(D detalle);

    /**
     * The result decides whether detalleSelecc is cleared and guardar runs; false leaves both the
     * field and the file unchanged.
     */
    protected abstract boolean eliminarDetalle(D detalle);

    /** The column titles of the detail table, one-to-one with {@link #propiedadesDetalle()}. */
    protected abstract String[] columnasDetalle();

    /**
     * Bean property names read from claseDetalle, one for each column, in the order of
     * columnasDetalle().
     */
    protected abstract String[] propiedadesDetalle();

    /**
     * Opens the section's dialog on the detail, with the beneficiary's existing details for its
     * duplicate check.
     * @return true when the user accepted the dialog
     */
    protected abstract boolean abrirDialogoDetalle(D detalle, boolean editando);

    @Override
    public void setModeloDatos(DividendoMaster modeloDatos) {
        this.modeloMaster = modeloDatos;
    }

    protected void createFormContent(IManagedForm managedForm) {
        FormToolkit toolkit = managedForm.getToolkit();
        Composite body = managedForm.getForm().getBody();
        body.setLayout(new GridLayout(1, false));

        // The upper section holds only its table. In the lower section the toolbar is created
        // first, so it sits above the detail table in that section's single-column layout.
        tvBeneficiarios = crearTabla(toolkit, crearSeccion(toolkit, body, tituloBeneficiarios), COLUMNAS_BENEFICIARIO);
        Composite cDetalles = crearSeccion(toolkit, body, tituloDetalles);
        ToolBar toolBar = new ToolBar(cDetalles, SWT.FLAT | SWT.RIGHT);
        toolkit.adapt(toolBar);
        ToolItem tltmNuevo = new ToolItem(toolBar, SWT.NONE);
        tltmNuevo.setText("Nuevo");
        ToolItem tltmEditar = new ToolItem(toolBar, SWT.NONE);
        tltmEditar.setText("Editar");
        ToolItem tltmEliminar = new ToolItem(toolBar, SWT.NONE);
        tltmEliminar.setText("Eliminar");
        tvDetalles = crearTabla(toolkit, cDetalles, columnasDetalle());

        tvBeneficiarios.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                beneficiarioSelecc = claseBeneficiario.cast(AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event));
                // Choosing another beneficiary replaces the rows of the lower table with that
                // beneficiary's details, so the old detail selection is dropped.
                AyudanteViewer.seleccionarElemento(tvDetalles, null);
            }
        });
        tvDetalles.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Class.cast passes null through, so an empty selection sets the field to null
                // instead of failing.
                detalleSelecc = claseDetalle.cast(AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event));
            }
        });

        // A new detail joins the list only on OK.
        tltmNuevo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                // New details are attached to a beneficiary, so nothing happens until one is
                // selected above.
                if (beneficiarioSelecc == null) {
                    mostrarAdvertencia("Debe seleccionar un registro de " + tituloBeneficiarios);
                    return;
                }
                D detalle = crearDetalle();
                // With editando false the dialog runs its duplicate check; on Cancel the new
                // object is dropped and never reaches the list or the file.
                if (abrirDialogoDetalle(detalle, false)) {
                    agregarDetalle(detalle);
                    guardar();
                }
            }
        });
        // Edits a copy, so Cancel leaves the detail unchanged.
        tltmEditar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                if (detalleSelecc == null) {
                    mostrarAdvertencia("No ha seleccionado ningún registro del " + tituloDetalles);
                    return;
                }
                D copiaEdicion = detalleSelecc.crearCopiaEdicion();
                if (abrirDialogoDetalle(copiaEdicion, true)) {
                    // On OK the copy's values go into the original object, which stays in place in
                    // the list. The list itself has not changed, so refresh is needed to redraw
                    // the row.
                    detalleSelecc.actualizarInformacion(copiaEdicion);
                    tvDetalles.refresh();
                    guardar();
                }
            }
        });
        tltmEliminar.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent evento) {
                // The conditions run left to right: nothing is asked without a selection, and
                // eliminarDetalle runs only after the user confirms.
                if (detalleSelecc != null
                        && mostrarConfirmacion("¿Está seguro de que desea eliminar el registro seleccionado?")
                        && eliminarDetalle(detalleSelecc)) {
                    detalleSelecc = null;
                    guardar();
                }
            }
        });

        initDataBindings();
    }

    /**
     * Both sections grab space in each direction, so the two tables share the height of the form
     * body.
     */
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
        // Without SWT.MULTI only one row can be selected, which matches the single-selection
        // observation in initDataBindings and the single detalleSelecc field.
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
     * Writes the whole master, not only the changed detail, to the file that EditorADI opened;
     * there is no separate save step.
     */
    private void guardar() {
        ((EditorADI) getEditor()).obtenerAdministradorPersistencia().serializarObjeto(modeloMaster);
    }

    /**
     * The property arrays map one-to-one and in order onto the table columns. The detail table
     * follows the detail list of the beneficiary selected above.
     */
    protected void initDataBindings() {
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        tvBeneficiarios.setLabelProvider(new ObservableMapLabelProvider(BeansObservables.observeMaps(
                listContentProvider.getKnownElements(), claseBeneficiario, PROPIEDADES_BENEFICIARIO)));
        tvBeneficiarios.setContentProvider(listContentProvider);
        // A bean list observation, so the upper table updates when the master fires a property
        // change for this list.
        tvBeneficiarios.setInput(BeanProperties.list(listaBeneficiarios).observe(modeloMaster));
        ObservableListContentProvider listContentProvider_1 = new ObservableListContentProvider();
        tvDetalles.setLabelProvider(new ObservableMapLabelProvider(BeansObservables.observeMaps(
                listContentProvider_1.getKnownElements(), claseDetalle, propiedadesDetalle())));
        tvDetalles.setContentProvider(listContentProvider_1);
        // observeDetail follows the upper table's single selection: each new selection swaps in
        // that beneficiary's list, and with no beneficiary selected the lower table is empty.
        tvDetalles.setInput(BeanProperties.list(claseBeneficiario, listaDetalles, claseDetalle)
                .observeDetail(ViewerProperties.singleSelection().observe(tvBeneficiarios)));
    }
}
