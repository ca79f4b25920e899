/*
 * Edits one dividend distribution detail in an SWT wizard page, binding its text fields to a
 * DetalleDividendoP2 model and filling its combos from a ModeloValoresDistribucion. Setup has a
 * fixed order: constructor, setModeloDatos, setModeloMaster, inicializarModeloValores, then
 * createControl, since each step reads what an earlier one stored. createControl builds the
 * widgets and binds them, then procesarModeloDatos selects the stored codes, sets which fields are
 * enabled or hidden, and registers the container in the shared validation context. After that,
 * combo listeners apply enable rules by dividend type and by the generating-company answer.
 * Focus-lost handlers reformat amounts and recompute ingreso gravado and retention, with separate
 * rules before 2020, from 2020 on, and before or after 01/09/2018.
 */
package ec.gob.sri.dimm.adi.ui.paginas.dividendo;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDistribucion;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.ContenedorDetalle;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.DetalleDividendoP2;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.adi.modelo.util.Validador;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionModeloPaginaAsistente;
import ec.gob.sri.dimm.api.ui.VistaModelo;
import ec.gob.sri.dimm.api.ui.VistaValoresPropios;
import ec.gob.sri.dimm.api.ui.asistentes.PaginaAsistente;
import ec.gob.sri.dimm.api.ui.util.controles.AyudanteViewer;
import ec.gob.sri.dimm.api.ui.util.eventos.AyudanteSelectionChangedEvent;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.nebula.widgets.cdatetime.CDateTime;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PaginaDividendoP2 extends PaginaAsistente implements VistaModelo<DetalleDividendoP2>, VistaValoresPropios {
	/**
	 * Context returned by initDataBindings, holding every widget-to-model binding created for this
	 * page.
	 */
	private DataBindingContext m_bindingContext;
	private Text txtAnoUtlidades;
	private Text txtDivAgra;
	private Text txtIdenfPrim;
	private Text txtAnPagSo;
	private Text txtPagGrav;
	private Combo cmbMasSo;
	private ComboViewer cvMasSoc;
	private Text txtIngDivi;
	private Text txtReten;
	private Combo cmbIdIdenti;
	private Text txtMIDPagaDividendo;
	private ComboViewer cvIdPrim;
	private Text txtValorArt;

	private Label lblTipoDiv;
	private Label lblDiviGrava;
	private Label lblMasDeUna;
	private Label lblIdentifPrimaria;
	private Label lblNIdentifPrimaria;
	private Label lblAntPagado;
	private Label lblAntPagadoGravado;
	private Label lblIngPorDivid;
	private Label lblPorcentajeRetencion;
	private Label lblMIDPagaDividendo;
	private Label lblValor;
	private Label lblTarifDivi;
	private Text txtTarifDivi;
	private Combo cmbTipoDiv;
	private ComboViewer cvTipoDiv;
	/**
	 * Code of the last dividend type applied by habilitarSeccioncvTipoDiv.
	 */
	private String respaldoTipoDiv;
	private Text txtMontoRetencion;
	private Label lblMontoRetencion;

	private DividendoMaster modeloMaster;
	private ModeloValoresDistribucion modeloValores;
	private DetalleDividendoP2 modeloDatos;
	private Dividendo dividendoSelecc;

	private ContextoValidacion ctx;
	/**
	 * Beneficiary identification type and fiscal regime of the owning dividend, as read in the
	 * constructor. The type-of-dividend listener copies both into the model before each new
	 * selection is applied.
	 */
	private String respaldoTipoId;
	private String respaldoRegFiscal;
	/**
	 * Editing flag given to the constructor. It is pushed to the container at construction, but to
	 * the model only when it is true.
	 */
	private boolean editando;
	/**
	 * Container edited by this page. It receives the model in procesarModeloDatos and is
	 * registered in the validation context under two keys.
	 */
	private ContenedorDetalle detalleActualCon;
	/**
	 * List taken from the owning dividend, registered in the validation context as the existing
	 * details.
	 */
	private List<ContenedorDetalle> detallesExistentes;
	

	Validador validador = new Validador();
	/**
	 * Last rate table loaded by calculoMontoRetencion. It stays null until a pre-2020 record with
	 * an accounting date before 01/09/2018 triggers a load.
	 */
	private Map<String, BigDecimal> retencionDividendos = null;
	private Label lblFechaContable;
	private CDateTime dFechaContable;
	private Label lblPagado;
	private Combo cmbPagado;
	private ComboViewer cvPagado;
	/**
	 * Declaration year parsed in inicializarModeloValores. Until then it is 0, which keeps
	 * calcularIngresoGravadoPorDividendosParaPeriodosMayores2020 from doing anything.
	 */
	private int anio;

	/**
	 * respaldoRegFiscal stays null when the dividend has no fiscal regime. The container is marked
	 * with the same editing flag as the page.
	 */
	public PaginaDividendoP2(boolean editando, ContenedorDetalle contenedorSelec, ContextoValidacion ctx) {
		super(PaginaDividendoP2.class.getName(), "Detalle Exportación", "Especifique la información correspondiente");
		setDescription("Distribución de Dividendos");
		setTitle("DIVIDENDOS");
		// contenedorSelec must have an owner, because the owner's identification type and detail
		// list are read here and reused in later steps.
		Dividendo dividendoSelec = contenedorSelec.getPropietario();
		detalleActualCon = contenedorSelec;
		this.editando = editando;
		dividendoSelecc = dividendoSelec;
		respaldoTipoId = dividendoSelec.getTipoIdBenef();
		if (dividendoSelecc.getRegFiscal() != null)
			respaldoRegFiscal = dividendoSelec.getRegFiscal();

		detallesExistentes = dividendoSelec.getDetalleDividendo();
		this.ctx = ctx;
		detalleActualCon.setEditando(editando);
	}

	/**
	 * Replaces only the dividend reference. The backups and the existing-detail list taken from
	 * the owner in the constructor are left as they were.
	 */
	public void setDividendoSelecc(Dividendo dividendoSelecc) {
		this.dividendoSelecc = dividendoSelecc;
	}

	/**
	 * For declaration years 2020 and later, hides the label and control of each earlier-period
	 * row: tariff, generating company, both identification rows, both tax-paid rows, retention
	 * percentage and tax credit. setVisible alone keeps their grid cells, so GridLayout leaves
	 * empty space where they were. Integer.parseInt throws NumberFormatException when the year
	 * text is not a plain integer, as in every year check on this page.
	 */
	private void deshabilitacionCamposPeriodosMayores2020() {
		if (Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) >= 2020) {
			lblTarifDivi.setVisible(false);
			txtTarifDivi.setVisible(false);
			lblMasDeUna.setVisible(false);
			cmbMasSo.setVisible(false);
			lblIdentifPrimaria.setVisible(false);
			cmbIdIdenti.setVisible(false);
			lblNIdentifPrimaria.setVisible(false);
			txtIdenfPrim.setVisible(false);
			lblAntPagado.setVisible(false);
			txtAnPagSo.setVisible(false);
			lblAntPagadoGravado.setVisible(false);
			txtPagGrav.setVisible(false);
			lblPorcentajeRetencion.setVisible(false);
			txtReten.setVisible(false);
			lblValor.setVisible(false);
			txtValorArt.setVisible(false);
		}

	}
	/**
	 * Editing is only ever switched on here, so a model that already carries the flag keeps it in
	 * create mode. Must run before setModeloMaster, which writes into this model.
	 */
	@Override
	public void setModeloDatos(DetalleDividendoP2 modeloDatos) {
		this.modeloDatos = modeloDatos;
		if (editando) {
			modeloDatos.setEditando(true);
		}
	}

	/**
	 * Builds the option lists behind the four combos, with the identification types starting from
	 * the list for answer "02". It reads the year from the model's master, so setModeloDatos and
	 * setModeloMaster must already have run, and createControl then needs the lists made here.
	 */
	public void inicializarModeloValores() {
		modeloValores = new ModeloValoresDistribucion();
		modeloValores.inicializar();
		modeloValores.cargTiMasSOc();
		modeloValores.cargarTiposIdentif("02");
		modeloValores.cargarTipoDivPagado("DATO");
		modeloValores.cargarTiposDividendos(detalleActualCon.getPropietario(), modeloMaster);
		modeloValores.cargaGeneraDividen();
		anio = Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio());
	}

	public DividendoMaster getModeloMaster() {
		return modeloMaster;
	}

	/**
	 * Also passes the master and the edited container on to the model, so modeloDatos must already
	 * be set.
	 */
	public void setModeloMaster(DividendoMaster modeloMaster) {
		this.modeloMaster = modeloMaster;
		modeloDatos.setModeloMaster(modeloMaster);
		modeloDatos.setDetalleActualCon(detalleActualCon);

	}

	/**
	 * Runs at the end of createControl, after binding. It brings the widgets in line with the
	 * stored model, publishes the container for validation and starts listening for model changes.
	 */
	public void procesarModeloDatos() {

		// Beneficiary type "06" locks the retention amount and the credit value.
		// habilitarSeccioncvTipoDiv below may unlock them, so it repeats this check at its end.
		String tipoBeneficiario = detalleActualCon.getPropietario().getTipoIdBenef();
		if (tipoBeneficiario.equals("06")) {
			txtMontoRetencion.setEnabled(false);
			txtValorArt.setEnabled(false);
		}

		// Each stored code is mapped to its combo entry and selected. The type and answer are then
		// also applied directly through their enable methods.
		String codPagado = modeloDatos.getPagado();
		ElementoNombreValor<String> idDivPagado = modeloValores.obtenerTipoDivPagado(codPagado);
		
		AyudanteViewer.seleccionarElemento(cvPagado, idDivPagado);
		
		String codTipoDividendo = modeloDatos.getTipoDividendo();
		ElementoNombreValor<String> tipoDividendo = modeloValores.obtenerTipoDividen(codTipoDividendo);
		AyudanteViewer.seleccionarElemento(cvTipoDiv, tipoDividendo);
		habilitarSeccioncvTipoDiv(tipoDividendo);

		String codGeneraDividendos = modeloDatos.getDiviDistSoc();
		ElementoNombreValor<String> masSoc = modeloValores.obtenerTipoGenerDiv(codGeneraDividendos);
		AyudanteViewer.seleccionarElemento(cvMasSoc, masSoc);
    	habilitarSeccionMasSoc(masSoc);

		// Hiding runs after both enable steps, so rows for 2020 and later end up hidden whatever
		// those steps set.
		deshabilitacionCamposPeriodosMayores2020();
		
    	// Reloads the identification types with the "02" list before the stored type is selected.
    	// This replaces the list that habilitarSeccionMasSoc loaded for the stored answer.
    	modeloValores.cargarTiposIdentif("02");
    	String codTipo = modeloDatos.getTipIdentifDist();
    	ElementoNombreValor<String> idTipo = modeloValores.obtenerTipoR(codTipo);
    	AyudanteViewer.seleccionarElemento(cvIdPrim , idTipo);
		
    	// The container gets this model before it is published to the validation context below.
    	detalleActualCon.setDetalleDividendoP2(modeloDatos);
		
		// Two of these keys point to the same container.
		ctx.agregar(InfoPantallas.DETALLE_DISTRIBUIDO_ACT.toString(), detalleActualCon);
		ctx.agregar(InfoPantallas.DETALLE_DISTRIBUIDO_ACTUAL.toString(), detalleActualCon);
		ctx.agregar(InfoPantallas.DETALLE_DISTRIBUIDO_EXISTENTE.toString(), detallesExistentes);

		// The percentage field is editable only when the accounting date is on or after
		// 01/09/2018. With no date, its editable state is left unchanged.
		if (modeloDatos.getFechaContable() != null) {
			if (Util.isFechaMayorIgual(modeloDatos.getFechaContable(), Util.ParseFecha("01/09/2018"))) {
				txtReten.setEditable(true);
			} else {
				txtReten.setEditable(false);
			}
		}

		// Added last, so the model changes made by the steps above happen before the listener is
		// registered.
		ListenerValidacionModeloPaginaAsistente listener = new ListenerValidacionModeloPaginaAsistente(modeloDatos, ctx, this);
		modeloDatos.addPropertyChangeListener(listener);
	}

	/**
	 * Applies a dividend-type choice, and a null selection changes nothing. The 13 listed codes
	 * unlock tariff, retention amount, percentage and credit value. Any other code locks them and
	 * writes "0.00" to the tariff, the retention amount, the model's retencion property and the
	 * ingreso gravado field. For example, "22" unlocks, while "05" locks and zeros.
	 */
	private void habilitarSeccioncvTipoDiv(ElementoNombreValor<String> tipoDiv) {
		if (tipoDiv != null) {/* Inicio IF Principal */
			
			if("01".equals(tipoDiv.getValor()) || "02".equals(tipoDiv.getValor())
					|| "03".equals(tipoDiv.getValor()) || "04".equals(tipoDiv.getValor())
					|| "10".equals(tipoDiv.getValor()) || "12".equals(tipoDiv.getValor())
					|| "15".equals(tipoDiv.getValor()) || "17".equals(tipoDiv.getValor())
					|| "20".equals(tipoDiv.getValor()) || "22".equals(tipoDiv.getValor())
					|| "23".equals(tipoDiv.getValor()) || "25".equals(tipoDiv.getValor())
					|| "26".equals(tipoDiv.getValor()))
			{
				txtTarifDivi.setEnabled(true);
				txtMontoRetencion.setEnabled(true);
				txtReten.setEnabled(true);
				txtValorArt.setEnabled(true);
			}
			else
			{
				txtTarifDivi.setEnabled(false);
				txtTarifDivi.setText("0.00");
				modeloDatos.setTarifDivi("0.00");
				txtMontoRetencion.setEnabled(false);
				txtMontoRetencion.setText("0.00");
				modeloDatos.setRetencion("0.00");
				txtIngDivi.setText("0.00");
				txtReten.setEnabled(false);
				txtValorArt.setEnabled(false);
			}

			// Stores code and description, keeps the code in respaldoTipoDiv, then sets the
			// tax-paid fields for the same code.
			modeloDatos.setTipoDividendo(tipoDiv.getValor());
			modeloDatos.setDesTipoDividendo(tipoDiv.getNombre());
			respaldoTipoDiv=tipoDiv.getValor();
			habilitarSeccionImpuestoPagadoPorTipoDividendo(tipoDiv.getValor());
			
			// This check must follow the enable block above, or a listed type code would unlock
			// fields that beneficiary type "06" keeps locked.
			String tipoBeneficiario = detalleActualCon.getPropietario().getTipoIdBenef();
			if (tipoBeneficiario.equals("06")) {
				txtMontoRetencion.setEnabled(false);
				txtValorArt.setEnabled(false);
			}	
		}/* Fin IF Principal */
	}

	/**
	 * Applies the answer on whether the dividend was generated by the informing company or an
	 * earlier one, and null is ignored. The identification list is reloaded for the answer's code
	 * and the viewer refreshed. Answer "02" unlocks the first-company identification. For type
	 * codes 01, 02, 03, 04, 10, 12, 15, 17 and 20 it also unlocks both tax-paid fields. Any other
	 * answer locks the identification, clears it in the model, zeros the first-company tax before
	 * 2020 and recalculates retention.
	 */
	private void habilitarSeccionMasSoc(ElementoNombreValor<String> masSoc) {
		if (masSoc != null) {

			modeloDatos.setDiviDistSoc(masSoc.getValor());
			modeloDatos.setDesDivSoc(masSoc.getNombre());
			modeloValores.cargarTiposIdentif(masSoc.getValor());
			cvIdPrim.refresh();

			if (masSoc.getValor().equals("02")) {
				cmbIdIdenti.setEnabled(true);
				txtIdenfPrim.setEnabled(true);
				if ("01".equals(modeloDatos.getTipoDividendo()) || "02".equals(modeloDatos.getTipoDividendo())
						|| "03".equals(modeloDatos.getTipoDividendo()) || "04".equals(modeloDatos.getTipoDividendo())
						|| "10".equals(modeloDatos.getTipoDividendo()) || "12".equals(modeloDatos.getTipoDividendo())
						|| "15".equals(modeloDatos.getTipoDividendo()) || "17".equals(modeloDatos.getTipoDividendo())
						|| "20".equals(modeloDatos.getTipoDividendo())) {
					txtAnPagSo.setEnabled(true);
					txtPagGrav.setEnabled(true);
					modeloDatos.setAuxImpuestos(true);
				}
			} else {
				cmbIdIdenti.setEnabled(false);
				txtIdenfPrim.setEnabled(false);
				if( Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) < 2020 ) {
					txtAnPagSo.setEnabled(false);
					txtAnPagSo.setText("0.00");
				}
				modeloDatos.setAuxImpuestos(false);	
				modeloDatos.setNumIdentifDist(null);
				modeloDatos.setTipIdentifDist(null);
				// This recalculation only does work for pre-2020 years with an accounting date
				// before 01/09/2018.
				calculoMontoRetencion();
			}
		}
	}

	/**
	 * Sets the tax-paid fields for a type code, using the same 13 codes as
	 * habilitarSeccioncvTipoDiv. Listed codes unlock both tax fields and ingreso gravado, and set
	 * the auxiliary tax flag. Other codes, null included since equals on a literal returns false,
	 * lock the informing-company tax and ingreso gravado and zero the informing-company tax text.
	 */
	private void habilitarSeccionImpuestoPagadoPorTipoDividendo(String codTipoDividendo) {
		if("01".equals(codTipoDividendo) || "02".equals(codTipoDividendo)
				|| "03".equals(codTipoDividendo) || "04".equals(codTipoDividendo)
				|| "10".equals(codTipoDividendo) || "12".equals(codTipoDividendo)
				|| "15".equals(codTipoDividendo) || "17".equals(codTipoDividendo)
				|| "20".equals(codTipoDividendo) || "22".equals(codTipoDividendo)
				|| "23".equals(codTipoDividendo) || "25".equals(codTipoDividendo)
				|| "26".equals(codTipoDividendo)) {
			txtPagGrav.setEnabled(true);
			txtIngDivi.setEnabled(true);
			txtAnPagSo.setEnabled(true);
			modeloDatos.setAuxImpuestos(true);
			
			 
		}else
		{
			txtPagGrav.setEnabled(false);
			txtIngDivi.setEnabled(false);
			// Before 2020 the first-company tax is also locked and zeroed, in the widget and in
			// both model properties. From 2020 it keeps its state, and its row is hidden for those
			// years.
			if( Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) < 2020 ) {
				txtAnPagSo.setEnabled(false);
				txtAnPagSo.setText("0.00") ;
				modeloDatos.setImpPagGrav("0.00");
				modeloDatos.setImpPatribDist("0.00");
			}
			txtPagGrav.setText("0.00");
			modeloDatos.setAuxImpuestos(false);
		}
	}

	/**
	 * Table-based retention, used only for years before 2020 with an accounting date before
	 * 01/09/2018. It loads the rates for the current ingreso gravado, counting an empty field as
	 * 0.00, and for that date, then lets the model compute the amount. From that date on, the
	 * amount comes from the percentage in txtReten's focus handler instead. With no date, nothing
	 * happens.
	 */
	private void calculoMontoRetencion() {
		if( Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) < 2020 ) {
			Date fechaContable = modeloDatos.getFechaContable();
			if (fechaContable != null && (!Util.isFechaMayorIgual(modeloDatos.getFechaContable(),
					Util.ParseFecha("01/09/2018")))) {
				retencionDividendos = modeloValores.cargarRetencionesDividendo(
						Util.getBigDecimal(
								StringUtil.isNullOrEmpty(txtIngDivi.getText()) ? "0.00" : txtIngDivi.getText()),
						fechaContable);
				modeloDatos.calcularMontoRetencionDividendos(retencionDividendos);
			}
		}
	}

	/**
	 * For years before 2020, fills the tariff with the model's percentage for the profits year,
	 * formatted. It is called each time the dividend amount gains focus.
	 */
	private void porcentajeTarifaImpuestoRentaAplicadaUtilidades() {
		if (txtAnoUtlidades.getText() != null && Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) < 2020) {
			txtTarifDivi.setText(Util.formatBigDecimal(
					String.valueOf(modeloDatos.porcentajeTarifaImpuestoRentaAplicadaUtilidadesDividendos())));
		}
	}

	/**
	 * Builds a two-column grid with each label in the first column and its control in the second,
	 * in row order. It reads modeloDatos and modeloValores throughout, so both must be ready.
	 * After all widgets exist, it binds them, applies the stored model and leaves the page
	 * incomplete.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		GridLayout gl_container = new GridLayout(2, false);
		gl_container.verticalSpacing = 6;
		container.setLayout(gl_container);

		Label lblAnioGenracion = new Label(container, SWT.NONE);
		GridData gd_lblAnioGenracion = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblAnioGenracion.heightHint = 15;
		gd_lblAnioGenracion.horizontalIndent = 3;
		gd_lblAnioGenracion.widthHint = 405;
		lblAnioGenracion.setLayoutData(gd_lblAnioGenracion);
		lblAnioGenracion
				.setText("Año en que se generaron las utilidades atribuibles al dividendo distribuido:");

		txtAnoUtlidades = new Text(container, SWT.BORDER);
		// Cancels keystrokes that are neither function keys nor accepted by Util.isDecimal, since
		// setting doit to false on an SWT key event stops that key. Every numeric field below uses
		// the same filter.
		txtAnoUtlidades.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}

			}
		});
		txtAnoUtlidades.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtAnoUtlidades.selectAll();
			}
		});
		
		txtAnoUtlidades.setTextLimit(13);
		GridData gd_txtAnoUtlidades = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtAnoUtlidades.widthHint = 100;
		txtAnoUtlidades.setLayoutData(gd_txtAnoUtlidades);

		lblTipoDiv = new Label(container, SWT.NONE);
		lblTipoDiv.setText("Tipo de dividendo, beneficio o utilidad  distribuido:");

		cvTipoDiv = new ComboViewer(container, SWT.READ_ONLY);
		cmbTipoDiv = cvTipoDiv.getCombo();

		// Before the new type is applied, the model gets the beneficiary type and fiscal regime
		// saved in the constructor. Afterwards the model recomputes the taxable income.
		cvTipoDiv.addSelectionChangedListener(new ISelectionChangedListener() {			
			public void selectionChanged(SelectionChangedEvent event) {
				modeloDatos.setRespaldoTipoid(respaldoTipoId);
				modeloDatos.setRespaldoRegFiscal(respaldoRegFiscal);
				ElementoNombreValor<String> tipoDiv = (ElementoNombreValor<String>) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
				habilitarSeccioncvTipoDiv(tipoDiv);
				modeloDatos.calculoIngGravados();
			}
		});
		GridData gd_cmbTipoDiv = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_cmbTipoDiv.widthHint = 460;
		cmbTipoDiv.setLayoutData(gd_cmbTipoDiv);
		
		lblFechaContable = new Label(container, SWT.NONE);
		lblFechaContable.setText("Fecha registro contable de distribución del dividendo:");
		
		dFechaContable = new CDateTime(container, 32771);
		GridData gd_dFechaContable = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_dFechaContable.widthHint = 151;
		dFechaContable.setLayoutData(gd_dFechaContable);
		// Clearing first shows the null text. The model's date, possibly null, is then shown.
		dFechaContable.setSelection(null);
		dFechaContable.setNullText("seleccione la fecha");
		dFechaContable.setPattern("dd/MM/yyyy");
		dFechaContable.setSelection(modeloDatos.getFechaContable());
		dFechaContable.setEditable(true);
		// The date has no data binding, so this listener is the only path from the picker to the
		// model.
		dFechaContable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evento) {
				modeloDatos.setFechaContable(dFechaContable.getSelection());
			}
		});

		lblDiviGrava = new Label(container, SWT.NONE);
		lblDiviGrava.setText("Monto del dividendo distribuido:");

		txtDivAgra = new Text(container, SWT.BORDER);
		txtDivAgra.setText("0.00");
		txtDivAgra.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		txtDivAgra.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				// Each time the field is entered, the tariff and the percentage's editability are
				// refreshed from the current year and date.
				txtDivAgra.selectAll();
				txtDivAgra.setSelection(0, txtDivAgra.getText().length());
				porcentajeTarifaImpuestoRentaAplicadaUtilidades();
				if (Util.isFechaMayorIgual(modeloDatos.getFechaContable(), Util.ParseFecha("01/09/2018"))) {
					txtReten.setEditable(true);
				} else {
					txtReten.setEditable(false);
				}
			}
			
			@Override
			public void focusLost(FocusEvent evento) {
				// On leave, formats the amount and runs the pre-2020 table calculation, then the
				// 2020-and-later taxable-income calculation. Their year conditions exclude each
				// other, so at most one does any work.
				txtDivAgra.setText(Util.formatBigDecimal(txtDivAgra.getText()));
				calculoMontoRetencion();
				calcularIngresoGravadoPorDividendosParaPeriodosMayores2020();
			}
		});
		txtDivAgra.setTextLimit(13);
		GridData gd_txtDivAgra = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtDivAgra.widthHint = 100;
		txtDivAgra.setLayoutData(gd_txtDivAgra);

		lblTarifDivi = new Label(container, SWT.NONE);
		lblTarifDivi.setText("Tarifa de Impuesto a la renta aplicada a las utilidades que generaron el dividendo:  ");

		txtTarifDivi = new Text(container, SWT.BORDER);
		// Starts locked; habilitarSeccioncvTipoDiv unlocks it for the listed dividend types.
		txtTarifDivi.setEnabled(false);
		txtTarifDivi.setTextLimit(13);
		if(Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) < 2020) {
			txtTarifDivi.setText("0.00");
		}
		txtTarifDivi.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		txtTarifDivi.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtTarifDivi.selectAll();
				txtTarifDivi.setSelection(0, txtTarifDivi.getText().length());
			}
			
			@Override
			public void focusLost(FocusEvent evento) {
				txtTarifDivi.setText(Util.formatBigDecimal(txtTarifDivi.getText()));
				// Validates the model on leaving the field; the returned message is not used here.
				modeloDatos.validar().getMensaje();
			}
		});
		
		GridData gd_txtTarifDivi = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtTarifDivi.widthHint = 100;
		txtTarifDivi.setLayoutData(gd_txtTarifDivi);

		lblMasDeUna = new Label(container, SWT.WRAP);
		GridData gd_lblMasDeUna = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblMasDeUna.widthHint = 442;
		lblMasDeUna.setLayoutData(gd_lblMasDeUna);
		
		lblMasDeUna.setText("¿El dividendo distribuido es generado por la sociedad informante o por una sociedad anterior?:");

		cvMasSoc = new ComboViewer(container, SWT.READ_ONLY);
		cvMasSoc.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ElementoNombreValor<String> masSoc = (ElementoNombreValor<String>) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
				// The model still holds the previous answer at this point. When there is one, the
				// type-based tax-field state is reapplied first, so habilitarSeccionMasSoc can
				// then lock or zero whatever the new answer does not allow.
				if (modeloDatos.getDiviDistSoc() != null) {
					habilitarSeccionImpuestoPagadoPorTipoDividendo(modeloDatos.getTipoDividendo());
				}
				if (masSoc != null) {
					habilitarSeccionMasSoc(masSoc);
				}
			}
		});		
		cmbMasSo = cvMasSoc.getCombo();
		cmbMasSo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

		lblIdentifPrimaria = new Label(container, SWT.NONE);
		GridData gd_lblIdentifPrimaria = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblIdentifPrimaria.widthHint = 452;
		lblIdentifPrimaria.setLayoutData(gd_lblIdentifPrimaria);
		
		lblIdentifPrimaria.setText("Tipo de Identificación de la primera sociedad que distribuyó los dividendos:\n");

		cvIdPrim = new ComboViewer(container, SWT.READ_ONLY);
		cvIdPrim.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ElementoNombreValor<String> idIdent = (ElementoNombreValor<String>) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
				// An empty selection leaves the stored identification unchanged.
				if (idIdent != null) {
					modeloDatos.setTipIdentifDist(idIdent.getValor());
					modeloDatos.setDesIdTipoIden(idIdent.getNombre());
				}
			}
		});
		cmbIdIdenti = cvIdPrim.getCombo();
		GridData gd_cmbIdIdenti = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_cmbIdIdenti.widthHint = 136;
		cmbIdIdenti.setLayoutData(gd_cmbIdIdenti);
		cmbIdIdenti.setEnabled(false);

		lblNIdentifPrimaria = new Label(container, SWT.NONE);
		GridData gd_lblNIdentifPrimaria = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNIdentifPrimaria.widthHint = 454;
		lblNIdentifPrimaria.setLayoutData(gd_lblNIdentifPrimaria);
		
		lblNIdentifPrimaria.setText("Número de identificación de la primera sociedad que distribuyó los dividendos:\n");

		txtIdenfPrim = new Text(container, SWT.BORDER);
		txtIdenfPrim.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				// Upper-cases every inserted text, typed or pasted, before it reaches the field.
				e.text = e.text.toUpperCase();
			}
		});
		txtIdenfPrim.setTextLimit(13);
		txtIdenfPrim.setEnabled(false);
		GridData gd_txtIdenfPrim = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtIdenfPrim.widthHint = 167;
		txtIdenfPrim.setLayoutData(gd_txtIdenfPrim);

		lblAntPagado = new Label(container, SWT.NONE);
		GridData gd_lblAntPagado = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblAntPagado.widthHint = 452;
		lblAntPagado.setLayoutData(gd_lblAntPagado);
		
		lblAntPagado.setText("Impuesto a la Renta pagado por la primera sociedad atribuible al dividendo\ndistribuido gravado: ");
		// The hint is changed on the GridData already attached to the label, so the new width
		// applies at the next layout.
		if(!(Validador.isUnix() || Validador.isMac()))
		{
			gd_lblAntPagado.widthHint = 452;
		}else
		{
			gd_lblAntPagado.widthHint = 300;
		}

		txtAnPagSo = new Text(container, SWT.BORDER);
		txtAnPagSo.setToolTipText("El impuesto a registrar será el mayor entre el impuesto causado por la primera sociedad o el anticipo de impuesto a la renta cuando éste se constituye en pago definitivo de impuesto, del ejercicio en el que se generaron las utilidades atribuibles al dividendo");
		txtAnPagSo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		txtAnPagSo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtAnPagSo.selectAll();
				// The auxiliary tax flag is on while this field has focus and off once it leaves.
				modeloDatos.setAuxImpuestos(true);
				txtAnPagSo.setSelection(0, txtAnPagSo.getText().length());
			}
			
			@Override
			public void focusLost(FocusEvent evento) {
				modeloDatos.setAuxImpuestos(false);
				txtAnPagSo.setText(Util.formatBigDecimal(txtAnPagSo.getText()));
				// Ingreso gravado becomes the model's sum of the dividend amount and both tax
				// fields. Setting the text also updates the model through its binding. The table
				// retention is then recalculated from the new value.
				String valor = modeloDatos.sumaIngGravados(txtDivAgra.getText(), txtAnPagSo.getText(),
						txtPagGrav.getText());
				txtIngDivi.setText(valor);
				txtIngDivi.setText(Util.formatBigDecimal(txtIngDivi.getText()));
				calculoMontoRetencion();
			}
		});
		txtAnPagSo.setTextLimit(13);
		txtAnPagSo.setEnabled(false);
		GridData gd_txtAnPagSo = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtAnPagSo.widthHint = 100;
		txtAnPagSo.setLayoutData(gd_txtAnPagSo);

		lblAntPagadoGravado = new Label(container, SWT.WRAP);
		GridData gd_lblAntPagadoGravado = new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1);
		gd_lblAntPagadoGravado.widthHint = 464;
		gd_lblAntPagadoGravado.heightHint = 36;
		lblAntPagadoGravado.setLayoutData(gd_lblAntPagadoGravado);
		
		lblAntPagadoGravado.setText("Impuesto a la Renta pagado por la sociedad informante atribuible al dividendo distribuido gravado:\r\n");

		txtPagGrav = new Text(container, SWT.BORDER);
		txtPagGrav.setToolTipText("El impuesto a registrar será el mayor entre el impuesto causado por la sociedad o el anticipo de impuesto a la renta del ejercicio que se está declarando cuando éste se constituye en pago definitivo de impuesto a la renta");
		txtPagGrav.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		txtPagGrav.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				modeloDatos.setAuxImpuestos(true);
				txtPagGrav.selectAll();
				txtPagGrav.setSelection(0, txtPagGrav.getText().length());
			}
			
			@Override
			public void focusLost(FocusEvent evento) {
				// Same steps as the first-company tax field, so either tax edit refreshes ingreso
				// gravado and retention.
				modeloDatos.setAuxImpuestos(false);
				txtPagGrav.setText(Util.formatBigDecimal(txtPagGrav.getText()));
				String valor = modeloDatos.sumaIngGravados(txtDivAgra.getText(), txtAnPagSo.getText(),
						txtPagGrav.getText());
				txtIngDivi.setText(valor);
				txtIngDivi.setText(Util.formatBigDecimal(txtIngDivi.getText()));
				calculoMontoRetencion();
			}
		});
		txtPagGrav.setTextLimit(13);
		GridData gd_txtPagGrav = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtPagGrav.widthHint = 100;
		txtPagGrav.setLayoutData(gd_txtPagGrav);

		lblIngPorDivid = new Label(container, SWT.NONE);
		GridData gd_lblIngPorDivid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblIngPorDivid.heightHint = 25;
		lblIngPorDivid.setLayoutData(gd_lblIngPorDivid);
		lblIngPorDivid.setText("Ingreso gravado por dividendos: ");

		txtIngDivi = new Text(container, SWT.BORDER);
		txtIngDivi.setText("0.00");
		// Stays editable, so the computed sum can be overwritten by hand.
		txtIngDivi.setEditable(true);
		txtIngDivi.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		txtIngDivi.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtIngDivi.selectAll();
				txtIngDivi.setSelection(0, txtIngDivi.getText().length());
			}
			
			@Override
			public void focusLost(FocusEvent evento) {
				txtIngDivi.setText(Util.formatBigDecimal(txtIngDivi.getText()));
				// The binding has already stored the Modify value; this call then stores the
				// formatBigDecimal2 form of the same text.
				modeloDatos.setIngGravDiv(Util.formatBigDecimal2(txtIngDivi.getText()));
			}
		});
		
		txtIngDivi.setTextLimit(13);
		GridData gd_txtIngDivi = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtIngDivi.widthHint = 100;
		txtIngDivi.setLayoutData(gd_txtIngDivi);
		
		lblPorcentajeRetencion = new Label(container, SWT.NONE);
		lblPorcentajeRetencion.setText("Porcentaje de retención:");

		txtReten = new Text(container, SWT.BORDER);
		txtReten.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		txtReten.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtReten.selectAll();
				txtReten.setSelection(0, txtReten.getText().length());
				// The model's percentage-editing flag is on while this field has focus.
				modeloDatos.setEstadoPorReten(true);
			}

			@Override
			public void focusLost(FocusEvent evento) {
				// Everything done on leave applies only to years before 2020. From 2020 the typed
				// text stays as entered.
				if( Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) < 2020 ) {
					txtReten.setText(Util.formatBigDecimal2(txtReten.getText()));
					modeloDatos.setEstadoPorReten(false);
					calculoMontoRetencion();
					// On or after 01/09/2018 the amount is derived from the percentage: ingreso ×
					// percentage with 15 significant digits, divided by 100, rounded half-even to
					// 2 decimals. For example, 1234.56 × 7.5 = 9259.2, and dividing by 100 gives
					// 92.592, which becomes 92.59.
					if (modeloDatos.getFechaContable() != null&&Util.isFechaMayorIgual(modeloDatos.getFechaContable(),
							Util.ParseFecha("01/09/2018"))) {
						MathContext mc = new MathContext(15, RoundingMode.HALF_UP);
						BigDecimal valor = new BigDecimal(txtIngDivi.getText());
						valor = valor.multiply(new BigDecimal(txtReten.getText()), mc);
						valor = valor.divide(new BigDecimal("100"));
						valor = valor.setScale(2, BigDecimal.ROUND_HALF_EVEN);
						txtMontoRetencion.setText(Util.formatBigDecimal2(valor.toString()));
					}
				}
				
			}
		});
		
		txtReten.setTextLimit(13);
		GridData gd_txtReten = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtReten.widthHint = 100;
		txtReten.setLayoutData(gd_txtReten);

		lblValor = new Label(container, SWT.WRAP);
		GridData gd_lblValor = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblValor.widthHint = 442;
		lblValor.setLayoutData(gd_lblValor);
		
		lblValor.setText("Valor Crédito Tributario informado al accionista, beneficiario o partícipe Art. 136 y 137 RALRTI:");

		txtValorArt = new Text(container, SWT.BORDER);
		txtValorArt.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		txtValorArt.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtValorArt.selectAll();
				txtValorArt.setSelection(0, txtValorArt.getText().length());
			}
			
			@Override
			public void focusLost(FocusEvent evento) {
				txtValorArt.setText(Util.formatBigDecimal(txtValorArt.getText()));
				calculoMontoRetencion();
			}
		});
		txtValorArt.setTextLimit(13);
		GridData gd_txtValorArt= new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtValorArt.widthHint = 100;
		txtValorArt.setLayoutData(gd_txtValorArt);

		lblMontoRetencion = new Label(container, SWT.NONE);
		lblMontoRetencion.setText("Monto de la retención:");

		txtMontoRetencion = new Text(container, SWT.BORDER);
		txtMontoRetencion.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
				// Any key here clears the model's calculated-amount flag, marking the amount as
				// typed rather than derived.
				modeloDatos.setMontoRetenCalculado(false);
			}
		});
		
		txtMontoRetencion.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtMontoRetencion.selectAll();
				txtMontoRetencion.setSelection(0, txtMontoRetencion.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				txtMontoRetencion.setText(Util.formatBigDecimal(txtMontoRetencion.getText()));
				// The percentage rules below apply only before 2020. On or after 01/09/2018 the
				// percentage is unlocked and nothing is derived.
				if( Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) < 2020 ) {
					if (Util.isFechaMayorIgual(modeloDatos.getFechaContable(), Util.ParseFecha("01/09/2018"))) {
						txtReten.setEditable(true);
					} else {
						// Before 01/09/2018 the direction is reversed: the percentage is derived
						// from the typed amount as amount / ingreso gravado × 100, rounded
						// half-even to 2 decimals, and the percentage field is locked. For
						// example, 92.59 / 1234.56 = 0.07499838…, times 100 is 7.4998…, which
						// gives 7.50. An empty or zero ingreso gravado leaves the percentage
						// unchanged.
						BigDecimal ingreso = Util.getBigDecimal(
								StringUtil.isNullOrEmpty(txtIngDivi.getText()) ? "0.00" : txtIngDivi.getText());
						if (ingreso.compareTo(BigDecimal.ZERO) != 0) {
							MathContext mc = new MathContext(15, RoundingMode.HALF_UP);
							BigDecimal valor = new BigDecimal(txtMontoRetencion.getText());
							valor = valor.divide(ingreso, mc);
							valor = valor.multiply(new BigDecimal("100"));
							valor = valor.setScale(2, BigDecimal.ROUND_HALF_EVEN);
							txtReten.setText(Util.formatBigDecimal2(valor.toString()));
						}
						txtReten.setEditable(false);
					}
				}
				
			}
		});
		
		GridData gd_txtMontoRetencion= new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtMontoRetencion.widthHint = 100;
		txtMontoRetencion.setLayoutData(gd_txtMontoRetencion);
		
		// Both tax-paid fields start locked; procesarModeloDatos unlocks them when the stored type
		// and answer allow it.
		txtAnPagSo.setEnabled(false);
		txtPagGrav.setEnabled(false);
		
		lblPagado = new Label(container, SWT.WRAP);
		lblPagado.setText("El dividendo está pagado?");
		
		cvPagado = new ComboViewer(container, SWT.READ_ONLY);
		cvPagado.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ElementoNombreValor<String> tipoIdDivPagado = (ElementoNombreValor<String>) AyudanteSelectionChangedEvent.obtenerValorSeleccionado(event);
				if (tipoIdDivPagado != null) {
					// For years after 2014, a "NO" answer, matched on the name rather than the
					// value, zeroes the ISD paid field and locks it. Any other answer unlocks it.
					// For 2014 and earlier, the field keeps the non-editable state set when it is
					// created.
					if (Integer.parseInt(modeloDatos.getModeloMaster().getDatosDeclaAdi().getAnio()) > 2014) {
						if(tipoIdDivPagado.getNombre().equals("NO")) {
							txtMIDPagaDividendo.setText("0.00");
							txtMIDPagaDividendo.setEditable(false);
						}else {
							txtMIDPagaDividendo.setEditable(true);
						}
					}
					// Code and description are stored for every non-null choice, whatever the
					// year.
					modeloDatos.setPagado(tipoIdDivPagado.getValor());
					modeloDatos.setDesPagado(tipoIdDivPagado.getNombre());
				}
			}
		});
		cmbPagado = cvPagado.getCombo();
		cmbPagado.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		// Reloads the answer list, while the viewer only gets its input later, in
		// initDataBindings.
		modeloValores.cargarTipoDivPagado("DATO");

		GridData gd_txtMIDPagaDividendo = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtMIDPagaDividendo.widthHint = 100;
		lblMIDPagaDividendo = new Label(container, SWT.NONE);
		lblMIDPagaDividendo.setText("Impuesto a la Salida de Divisas ISD pagado:");

		txtMIDPagaDividendo = new Text(container, SWT.BORDER);
		// Locked until the paid answer unlocks it, which only happens for years after 2014.
		txtMIDPagaDividendo.setEditable(false);
		txtMIDPagaDividendo.addKeyListener(new KeyAdapter() {
		@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
				// As with the retention amount, typing here clears the model's calculated-amount
				// flag.
				modeloDatos.setMontoRetenCalculado(false);
			}
		});
		txtMIDPagaDividendo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtMIDPagaDividendo.selectAll();
				txtMIDPagaDividendo.setSelection(0, txtMIDPagaDividendo.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				txtMIDPagaDividendo.setText(Util.formatBigDecimal(txtMIDPagaDividendo.getText()));
				// Leaving the field recomputes whether the percentage may be edited, using the
				// same 01/09/2018 rule.
				if (Util.isFechaMayorIgual(modeloDatos.getFechaContable(), Util.ParseFecha("01/09/2018"))) {
					txtReten.setEditable(true);
				} else {
					txtReten.setEditable(false);
				}
				
			}
		});
		txtMIDPagaDividendo.setLayoutData(gd_txtMIDPagaDividendo);

		// Viewers get their providers and input only in initDataBindings, so this must come before
		// procesarModeloDatos, which selects entries in them.
		m_bindingContext = initDataBindings();

		procesarModeloDatos();
		// The page starts incomplete, whatever the stored model holds.
		setPageComplete(false);
	}

	/**
	 * Uses the cached year, so it does nothing before inicializarModeloValores has run. For years
	 * after 2019, the model computes ingreso gravado for that year, and the result is written to
	 * both the model and the field.
	 */
	protected void calcularIngresoGravadoPorDividendosParaPeriodosMayores2020() {
		if(anio > 2019) {
			BigDecimal ingresoGravadoDividendos = modeloDatos.calcularIngresosGravadosDividendosPeriodoMayor2020(anio);
			modeloDatos.setIngGravDiv(Util.formatBigDecimal2(ingresoGravadoDividendos.toString()));
			txtIngDivi.setText(Util.formatBigDecimal2(ingresoGravadoDividendos.toString()));
		}
	}

	/**
	 * Unlocks the first-company tax only for "02". Any other value, null included, leaves the
	 * field's state as it is.
	 */
	protected void habilitarImpuestoRentaPagadoPrimeraSociedadAtribuibleDividendoDistribuidoGravado(String diviDistSoc) {
		if ("02".equals(diviDistSoc)) {
			txtAnPagSo.setEnabled(true);
		} 
	}

	/**
	 * Recomputes ingreso gravado from the current texts of the three amount fields through the
	 * model's sum, then formats the result.
	 */
	protected void sumar() {
		
		String pagaSoci = txtAnPagSo.getText() == null ? "0.00" : txtAnPagSo.getText();
		String pagaGrav = txtPagGrav.getText() == null ? "0.00" : txtPagGrav.getText();
		
		String valor = modeloDatos.sumaIngGravados(txtDivAgra.getText(), pagaSoci, pagaGrav);
		txtIngDivi.setText(valor);
		txtIngDivi.setText(Util.formatBigDecimal(txtIngDivi.getText()));
	}

	/**
	 * Adds three amounts as doubles, treating a null argument as "0.00". Any parse failure, an
	 * empty string included, makes the whole result "0.00". The result comes from Double.toString,
	 * so "100.50", "20", "30.25" gives "150.75", while "100", "50", "0" gives "150.0".
	 */
	public static String sumaIngGrav(String montoDividendo, String impuestoPrimeraSociedad, String impuestoSociedadInformante) {
		Double tot = 0.00;
		String valor = "0.00";
		try {
			final String datoMontoDividendo = montoDividendo == null ? "0.00" : montoDividendo;
			final String datoImpuestoPrimeraSociedad = impuestoPrimeraSociedad == null ? "0.00" : impuestoPrimeraSociedad;
			final String datoImpuestoSociedadInformante = impuestoSociedadInformante == null ? "0.00" : impuestoSociedadInformante;

			Double valorMontoDividendo = Double.parseDouble(datoMontoDividendo);
			Double valorImpuestoPrimeraSociedad = Double.parseDouble(datoImpuestoPrimeraSociedad);
			Double valorImpuestoSociedadInformante = Double.parseDouble(datoImpuestoSociedadInformante);

			tot = valorMontoDividendo + valorImpuestoPrimeraSociedad + valorImpuestoSociedadInformante;

			valor = tot.toString();
		} catch (Exception e) {
			valor = "0.00";
		}
		return valor;
	}

	/**
	 * Maps the amount in monto to a percentage string: up to 100000 gives "1.0", above that up to
	 * 200000 gives "5.0", and anything higher gives "10.0". For example, 150000 gives "5.0". A
	 * codigo of "01" or "02" forces "0.00". A null codigo or unparseable monto is caught and also
	 * returns "0.00".
	 */
	public static String calculaPorcentaje(String monto, String codigo) {
		Double tot = new Double("0.00");
		String valor = "0.00";
		try {
			final String datoMonto = monto == null ? "0.00" : monto;
			tot = Double.parseDouble(datoMonto);
			if (tot <= 100000.00) {
				tot = 1.0;
			} else if (tot > 100000.00 && tot <= 200000.00) {
				tot = 5.0;
			} else {
				tot = 10.0;
			}
			valor = tot.toString();			
			if (codigo.equals("01") || codigo.equals("02")) {
				valor = "0.00";
			}
		} catch (Exception e) {
			valor = "0.00";
		}
		return valor;
	}

	/**
	 * Bracket withholding on monto. Up to 100000 the base and base tax are 0; above that up to
	 * 200000 they are 100000 and 1000; higher amounts use 200000 and 6000. The result is (monto −
	 * base) × 10% + base tax, as Double.toString. For example, 150000 gives 50000 × 0.1 + 1000 =
	 * "6000.0", 250000 gives "11000.0" and 50000 gives "5000.0".
	 */
	public static String calculaMonReten(String monto) {
		Double totFracBasica = 0.0;
		Double totExcedeFracc = 0.0;
		Double totImpFraccBasica = 0.0;
		Double totaRet = 0.0;
		String valor = "0.00";

		final String datoMonto = monto == null ? "0.00" : monto;
		// This parse sits outside the try, so a non-numeric monto throws NumberFormatException out
		// of the method. A null monto becomes "0.00" here, but the try parses monto itself, so a
		// null monto ends in the catch and returns "0.00".
		Double tot = Double.parseDouble(datoMonto);
		try {
			if (tot <= 100000) {
				totFracBasica = 0.0;
				totImpFraccBasica = 0.0;
			} else if (tot > 100000 && tot <= 200000) {
				totFracBasica = 100000.0;
				totImpFraccBasica = 1000.0;

			} else {
				totFracBasica = 200000.0;
				totImpFraccBasica = 6000.0;
			}

			totExcedeFracc = Double.parseDouble(monto) - totFracBasica;

			totaRet = totExcedeFracc * (10.0 / 100.0) + totImpFraccBasica;
			valor = totaRet.toString();
		} catch (Exception e) {
			valor = "0.00";
		}
		return valor;
	}
	/**
	 * Binds each amount or text field both ways to a property of modeloDatos, on every Modify
	 * event and with default strategies, so each keystroke reaches the model. The four combos get
	 * a content provider over a list read from modeloValores and a label provider showing each
	 * element's "etiqueta". Combo selections and the date are not bound; the listeners in
	 * createControl handle them.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeTextTxtAnoUtlidadesObserveWidget = WidgetProperties.text(SWT.Modify)
				.observe(txtAnoUtlidades);
		IObservableValue anoGenUtAtribModeloDatosObserveValue = BeanProperties.value("anoGenUtAtrib")
				.observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtAnoUtlidadesObserveWidget, anoGenUtAtribModeloDatosObserveValue, null,
				null);
		IObservableValue observeTextTxtDivAgraObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtDivAgra);
		IObservableValue divDistGravModeloDatosObserveValue = BeanProperties.value("divDistGrav").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtDivAgraObserveWidget, divDistGravModeloDatosObserveValue, null, null);
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(),
				ElementoNombreValor.class, "etiqueta");
		cvMasSoc.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		cvMasSoc.setContentProvider(listContentProvider);
		// The option lists are observed as POJO properties, which do not register for property
		// change events on modeloValores.
		IObservableList genracionDividendoModeloValoresObserveList = PojoProperties.list("genracionDividendo")
				.observe(modeloValores);
		cvMasSoc.setInput(genracionDividendoModeloValoresObserveList);
		IObservableValue observeTextTxtIdenfPrimObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtIdenfPrim);
		IObservableValue numIdentifDistModeloDatosObserveValue = BeanProperties.value("numIdentifDist")
				.observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtIdenfPrimObserveWidget, numIdentifDistModeloDatosObserveValue, null,
				null);
		IObservableValue observeTextTxtAnPagSoObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtAnPagSo);
		IObservableValue impPatribDistModeloDatosObserveValue = BeanProperties.value("impPatribDist")
				.observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtAnPagSoObserveWidget, impPatribDistModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtRetenObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtReten);
		IObservableValue retencionModeloDatosObserveValue = BeanProperties.value("retencion").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtRetenObserveWidget, retencionModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtValorArtObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtValorArt);
		IObservableValue valorCTModeloDatosObserveValue = BeanProperties.value("valorCT").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtValorArtObserveWidget, valorCTModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtPagGravObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtPagGrav);
		IObservableValue impPagGravModeloDatosObserveValue = BeanProperties.value("impPagGrav").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtPagGravObserveWidget, impPagGravModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtIngDiviObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtIngDivi);
		IObservableValue ingGravDivModeloDatosObserveValue = BeanProperties.value("ingGravDiv").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtIngDiviObserveWidget, ingGravDivModeloDatosObserveValue, null, null);
		ObservableListContentProvider listContentProviderTipoDiv = new ObservableListContentProvider();
		IObservableMap observeMapTipoDiv = PojoObservables.observeMap(listContentProviderTipoDiv.getKnownElements(),
				ElementoNombreValor.class, "etiqueta");
		cvTipoDiv.setLabelProvider(new ObservableMapLabelProvider(observeMapTipoDiv));
		cvTipoDiv.setContentProvider(listContentProviderTipoDiv);
		IObservableList tiposDividendModeloValoresObserveList = PojoProperties.list("tiposDividend")
				.observe(modeloValores);
		cvTipoDiv.setInput(tiposDividendModeloValoresObserveList);
		IObservableValue observeTextTxtMontoRetencionObserveWidget = WidgetProperties.text(SWT.Modify)
				.observe(txtMontoRetencion);
		IObservableValue montoRetencionModeloDatosObserveValue = BeanProperties.value("montoRetencion")
				.observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtMontoRetencionObserveWidget, montoRetencionModeloDatosObserveValue, null,
				null);
		ObservableListContentProvider listContentProviderIdPrim = new ObservableListContentProvider();
		IObservableMap observeMapIdPrim = PojoObservables.observeMap(listContentProviderIdPrim.getKnownElements(),
				ElementoNombreValor.class, "etiqueta");
		cvIdPrim.setLabelProvider(new ObservableMapLabelProvider(observeMapIdPrim));
		cvIdPrim.setContentProvider(listContentProviderIdPrim);
		IObservableList tiposIdentfModeloValoresObserveList = PojoProperties.list("tiposIdentf")
				.observe(modeloValores);
		cvIdPrim.setInput(tiposIdentfModeloValoresObserveList);
		IObservableValue txtTarifDiviObserveTextObserveWidget = SWTObservables.observeText(txtTarifDivi, SWT.Modify);
		IObservableValue modeloDatosTarifDiviObserveValue = BeansObservables.observeValue(modeloDatos, "tarifDivi");
		bindingContext.bindValue(txtTarifDiviObserveTextObserveWidget, modeloDatosTarifDiviObserveValue, null, null);
		IObservableValue observeTextTxtMIDPagaDividendoObserveWidget = WidgetProperties.text(SWT.Modify)
				.observe(txtMIDPagaDividendo);
		IObservableValue midPagaDividendoModeloDatosObserveValue = BeanProperties.value("midPagaDividendo")
				.observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtMIDPagaDividendoObserveWidget, midPagaDividendoModeloDatosObserveValue,
				null, null);
		ObservableListContentProvider listContentProviderPagado = new ObservableListContentProvider();
		IObservableMap observeMapPagado = PojoObservables.observeMap(listContentProviderPagado.getKnownElements(),
				ElementoNombreValor.class, "etiqueta");
		cvPagado.setLabelProvider(new ObservableMapLabelProvider(observeMapPagado));
		cvPagado.setContentProvider(listContentProviderPagado);
		IObservableList tipoRegModeloValoresObserveList = PojoProperties.list("tipoDivPagado").observe(modeloValores);
		cvPagado.setInput(tipoRegModeloValoresObserveList);
		
		return bindingContext;
	}

}
