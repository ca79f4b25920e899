package ec.gob.sri.dimm.adi.ui.dialogos;

import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDividendo;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionModeloDialogo;
import ec.gob.sri.dimm.api.ui.VistaModelo;
import ec.gob.sri.dimm.api.ui.VistaValoresPropios;
import ec.gob.sri.dimm.api.ui.dialogos.DialogoBase;
import ec.gob.sri.dimm.api.ui.util.controles.AyudanteViewer;
import ec.gob.sri.dimm.api.ui.util.eventos.AyudanteSelectionChangedEvent;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Dialog for entering or editing the beneficiary of one distributed dividend. The combos cascade:
 * the identification type reloads the beneficiary types (for the declaration year), and the
 * beneficiary type reloads the countries and says whether the preferential fiscal regime applies.
 * Each choice writes its code and description to modeloDatos; the two numbers are bound to it.
 */
public class DialogoDivDistribuido extends DialogoBase implements VistaModelo<Dividendo>, VistaValoresPropios {
	@SuppressWarnings("unused")
	private DataBindingContext m_bindingContext;
	private ListenerValidacionModeloDialogo listenerValidacionModelo;
	private Dividendo modeloDatos;
	private ModeloValoresDividendo modeloValores;
	private List<Dividendo> dividendosExistentes;
	private boolean editando;

	private Text txtSecuencial;
	private Text txtNumIdentif;
	private Text txtNumIdBeneficiario;
	private ComboViewer cvTipoIdentif;
	private ComboViewer cvTipoBenef;
	private ComboViewer cvPaisRes;
	private ComboViewer cvRegFiscal;
	private ComboViewer cvTipoIdBenefEfectivo;

	/**
	 * dividendosExistentes are the dividends already in the annex; a new one may not repeat any of
	 * them.
	 */
	public DialogoDivDistribuido(IWorkbenchPartSite site, List<Dividendo> dividendosExistentes, boolean editando) {
		super(site);
		this.dividendosExistentes = dividendosExistentes;
		this.editando = editando;
	}

	/**
	 * Loads the catalogs that do not depend on another choice. Beneficiary types, countries and
	 * regimes are reloaded by the combo listeners.
	 */
	public void inicializarModeloValores() {
		modeloValores = new ModeloValoresDividendo();
		modeloValores.inicializar();
		modeloValores.cargarTiposIdentif();
		modeloValores.cargarTiposIdBeneficiarioEfectivo();
	}

	/**
	 * The dividend must already have its owner (the DividendoMaster), whose year filters the
	 * beneficiary types.
	 */
	@Override
	public void setModeloDatos(Dividendo modeloDatos) {
		this.modeloDatos = modeloDatos;
	}

	@Override
	public boolean close() {
		modeloDatos.removePropertyChangeListener(listenerValidacionModelo);
		return super.close();
	}

	/**
	 * Selects the stored codes in the combos and then attaches the validation listener. Selecting
	 * the identification type cascades: it reloads and selects the beneficiary type, which does
	 * the same for the country and the regime.
	 */
	public void procesarModeloDatos() {
		AyudanteViewer.seleccionarElemento(cvTipoIdentif, modeloValores.obtenerTipoR(modeloDatos.getTipoIdentificacion()));
		AyudanteViewer.seleccionarElemento(cvTipoIdBenefEfectivo,
				modeloValores.obtenerTipoBeneficiarioEfectivo(modeloDatos.getTipoIdBeneficiarioEfectivo()));

		ContextoValidacion ctx = new ContextoValidacion();
		listenerValidacionModelo = new ListenerValidacionModeloDialogo(modeloDatos, ctx, this);
		modeloDatos.addPropertyChangeListener(listenerValidacionModelo);
	}

	/**
	 * A new dividend may not repeat the beneficiary of an existing one (Dividendo.equals). The
	 * check is skipped while editando.
	 */
	@Override
	protected void okPressed() {
		if (!editando && dividendosExistentes.contains(modeloDatos)) {
			setErrorMessage("El dividendo distribuido ya se encuentra registrado.");
			return;
		}
		super.okPressed();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setMessage("Ingrese los datos del beneficiario del dividendo distribuido");
		setTitle("Información del Dividendo Distribuido");
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Label lblSecuencial = new Label(container, SWT.NONE);
		lblSecuencial.setText("No. Secuencial:");
		txtSecuencial = new Text(container, SWT.BORDER | SWT.READ_ONLY);
		GridData gd_txtSecuencial = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txtSecuencial.widthHint = 60;
		txtSecuencial.setLayoutData(gd_txtSecuencial);
		txtSecuencial.setText(modeloDatos.getSecuencial() == null ? "" : modeloDatos.getSecuencial());

		Label lblTipoIdentif = new Label(container, SWT.NONE);
		lblTipoIdentif.setText("Tipo de identificación:");
		cvTipoIdentif = crearCombo(container);
		cvTipoIdentif.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ElementoNombreValor<String> tipo = seleccionado(event);
				modeloDatos.setDescTipoIdentificacion(tipo == null ? null : tipo.getNombre());
				modeloDatos.setTipoIdentificacion(tipo == null ? null : tipo.getValor());
				// The beneficiary types allowed depend on the identification type and the year.
				modeloValores.cargarTiposBenef(tipo == null ? null : tipo.getValor(),
						Integer.valueOf(modeloDatos.getPropietario().getDatosDeclaAdi().getAnio()));
				recargar(cvTipoBenef, "tiposBenef", modeloValores.obtenerTipoBenf(modeloDatos.getTipoBeneficiario()));
			}
		});

		Label lblNumIdentif = new Label(container, SWT.NONE);
		lblNumIdentif.setText("No. de identificación:");
		txtNumIdentif = new Text(container, SWT.BORDER);
		txtNumIdentif.setTextLimit(13);
		GridData gd_txtNumIdentif = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txtNumIdentif.widthHint = 150;
		txtNumIdentif.setLayoutData(gd_txtNumIdentif);

		Label lblTipoBenef = new Label(container, SWT.NONE);
		lblTipoBenef.setText("Tipo de beneficiario:");
		cvTipoBenef = crearCombo(container);
		cvTipoBenef.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ElementoNombreValor<String> tipo = seleccionado(event);
				String codigo = tipo == null ? null : tipo.getValor();
				modeloDatos.setDesTipoBeneficiario(tipo == null ? null : tipo.getNombre());
				modeloDatos.setTipoBeneficiario(codigo);
				modeloValores.cargarPaisesRes(codigo);
				recargar(cvPaisRes, "paisesResidencia", modeloValores.obtenerPaisResidencia(modeloDatos.getPaisResidencia()));
				// The preferential fiscal regime applies only to these beneficiary types; for the
				// others its list is empty and the stored regime is cleared.
				boolean conRegimen = "02".equals(codigo) || "07".equals(codigo) || "08".equals(codigo)
						|| "09".equals(codigo) || "11".equals(codigo) || "12".equals(codigo);
				modeloValores.cargarTipoReg(conRegimen ? codigo : null);
				cvRegFiscal.getCombo().setEnabled(conRegimen);
				recargar(cvRegFiscal, "tipoReg", modeloValores.obtenerTipoReg(modeloDatos.getRegimenFiscal()));
			}
		});

		Label lblPaisRes = new Label(container, SWT.NONE);
		lblPaisRes.setText("País de residencia:");
		cvPaisRes = crearCombo(container);
		cvPaisRes.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ElementoNombreValor<String> pais = seleccionado(event);
				modeloDatos.setDescripcionPaisResidencia(pais == null ? null : pais.getNombre());
				modeloDatos.setPaisResidencia(pais == null ? null : pais.getValor());
			}
		});

		Label lblRegFiscal = new Label(container, SWT.NONE);
		lblRegFiscal.setText("Régimen fiscal preferente:");
		cvRegFiscal = crearCombo(container);
		cvRegFiscal.getCombo().setEnabled(false);
		cvRegFiscal.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ElementoNombreValor<String> regimen = seleccionado(event);
				modeloDatos.setDescripcionRegFiscal(regimen == null ? null : regimen.getNombre());
				modeloDatos.setRegimenFiscal(regimen == null ? null : regimen.getValor());
			}
		});

		Label lblTipoIdBenefEfectivo = new Label(container, SWT.NONE);
		lblTipoIdBenefEfectivo.setText("Tipo de id. del beneficiario efectivo:");
		cvTipoIdBenefEfectivo = crearCombo(container);
		cvTipoIdBenefEfectivo.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ElementoNombreValor<String> tipo = seleccionado(event);
				modeloDatos.setDesTipoIdBeneficiarioEfectivo(tipo == null ? null : tipo.getNombre());
				modeloDatos.setTipoIdBeneficiarioEfectivo(tipo == null ? null : tipo.getValor());
			}
		});

		Label lblNumIdBeneficiario = new Label(container, SWT.NONE);
		lblNumIdBeneficiario.setText("No. de id. del beneficiario efectivo:");
		txtNumIdBeneficiario = new Text(container, SWT.BORDER);
		txtNumIdBeneficiario.setTextLimit(13);
		GridData gd_txtNumIdBeneficiario = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txtNumIdBeneficiario.widthHint = 150;
		txtNumIdBeneficiario.setLayoutData(gd_txtNumIdBeneficiario);

		// Bindings first, so the combos have their lists before procesarModeloDatos selects in
		// them.
		m_bindingContext = initDataBindings();
		procesarModeloDatos();
		return area;
	}

	private ComboViewer crearCombo(Composite container) {
		ComboViewer combo = new ComboViewer(container, SWT.READ_ONLY);
		GridData gd_combo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_combo.widthHint = 330;
		combo.getCombo().setLayoutData(gd_combo);
		return combo;
	}

	@SuppressWarnings("unchecked")
	private ElementoNombreValor<String> seleccionado(SelectionChangedEvent event) {
		return (ElementoNombreValor<String>) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
	}

	/**
	 * The catalog lists of modeloValores are copies taken when read, so after a reload the combo
	 * is given the new list and the element matching the stored code is selected again (none if
	 * it is no longer offered).
	 */
	private void recargar(ComboViewer combo, String lista, ElementoNombreValor<String> seleccion) {
		combo.setInput(PojoProperties.list(lista).observe(modeloValores));
		AyudanteViewer.seleccionarElemento(combo, seleccion);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(620, 480);
	}

	/**
	 * The two numbers are bound on SWT.Modify to the Dividendo (CabeceraModulos) properties. Each
	 * combo shows the "etiqueta" of the ElementoNombreValor elements of its modeloValores list.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeTextTxtNumIdentifObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtNumIdentif);
		IObservableValue numIdentificacionModeloDatosObserveValue = BeanProperties.value("numIdentificacion")
				.observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtNumIdentifObserveWidget, numIdentificacionModeloDatosObserveValue, null,
				null);
		IObservableValue observeTextTxtNumIdBeneficiarioObserveWidget = WidgetProperties.text(SWT.Modify)
				.observe(txtNumIdBeneficiario);
		IObservableValue numIdBeneficiarioModeloDatosObserveValue = BeanProperties.value("numIdBeneficiario")
				.observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtNumIdBeneficiarioObserveWidget, numIdBeneficiarioModeloDatosObserveValue,
				null, null);
		enlazarCombo(cvTipoIdentif, "tiposIdentf");
		enlazarCombo(cvTipoBenef, "tiposBenef");
		enlazarCombo(cvPaisRes, "paisesResidencia");
		enlazarCombo(cvRegFiscal, "tipoReg");
		enlazarCombo(cvTipoIdBenefEfectivo, "tiposIdBeneficiarioEfectivo");
		return bindingContext;
	}

	private void enlazarCombo(ComboViewer combo, String lista) {
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(),
				ElementoNombreValor.class, "etiqueta");
		combo.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		combo.setContentProvider(listContentProvider);
		combo.setInput(PojoProperties.list(lista).observe(modeloValores));
	}
}
