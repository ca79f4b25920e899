/*
 * Wizard page where the user builds the list of payment methods for one dividend distribution
 * detail. A form edits the detail's current FormaDePago, and a table shows the rows already added
 * to its formasDePago list. setModeloDatos and inicializarModeloValores must be called before
 * createControl, because building the page binds to both models; setModeloMaster also needs
 * setModeloDatos first. Seven text fields are tied to the current FormaDePago through data
 * binding, while the combo and the two date pickers write to it from listeners, and after most
 * edits the row is validated to enable or disable Agregar. Agregar copies the form into a new row,
 * Editar loads a selected row into the form as the current one, and Eliminar removes the selected
 * row, while the current and existing detail containers are shared with other pages through the
 * validation context.
 */
package ec.gob.sri.dimm.adi.ui.paginas.dividendo;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDistribucion;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.ContenedorDetalle;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.DetalleDividendoP1;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.FormaDePago;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.colecciones.ElementoNombreValor;
import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.EstadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionModeloPaginaAsistente;
import ec.gob.sri.dimm.api.ui.VistaModelo;
import ec.gob.sri.dimm.api.ui.VistaValoresPropios;
import ec.gob.sri.dimm.api.ui.asistentes.PaginaAsistente;
import ec.gob.sri.dimm.api.ui.util.controles.AyudanteViewer;
import ec.gob.sri.dimm.api.ui.util.eventos.AyudanteSelectionChangedEvent;

import java.util.Date;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.Realm;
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
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.cdatetime.CDateTime;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Holds the widgets and the models that createControl binds them to. Each handler reads
 * modeloDatos.getFormaDePago() when it runs, so it acts on whichever row is current at that
 * moment.
 */
public class PaginaDividendoP extends PaginaAsistente implements
		VistaModelo<DetalleDividendoP1>, VistaValoresPropios {
	/**
	 * Context kept from the last initDataBindings call; Editar calls updateTargets on it to copy
	 * the newly current row's values into the text fields.
	 */
	private DataBindingContext m_bindingContext;
	/**
	 * Editing flag from the constructor: it opens the foreign-value field at start, turns on the
	 * model's editing flag, and lets modoEdicionModelo enable the payment date for beneficiaries
	 * other than type 01.
	 */
	private boolean editando;

	private Text txtDivEfec;
	private Text txtCuentaAc;
	private Text txtBanExt;
	private Text txtABA;
	private Label lblDivEfecPag;
	private Label lblDivTransfExt;
	private Label lblISD;
	private Label lblFechaTransf;
	private Label lblNoCuentaAcred;
	private Label lblBancoExte;
	private Label lblCodABA;
	private Combo cmbForPag;
	private ComboViewer cvForma;
	private CDateTime dFechaTransf;
	private Text txtTransfExt;
	private Text txtISD;
	private Text txtBIC;
	private Label lblCodigoBIC;

	/**
	 * Master passed in by setModeloMaster, or a new empty one from inicializarModeloValores; only
	 * the one from setModeloMaster is handed to modeloDatos.
	 */
	private DividendoMaster modeloMaster;
	/**
	 * Source of the payment-method list shown in the combo and of the code-to-name lookup used by
	 * Agregar and Editar.
	 */
	private ModeloValoresDistribucion modeloValores;
	/**
	 * Detail whose formaDePago is the row being edited in the form and whose formasDePago list
	 * feeds the table.
	 */
	private DetalleDividendoP1 modeloDatos;
	/**
	 * Container of the detail being edited; procesarModeloDatos publishes it under two context
	 * keys.
	 */
	private ContenedorDetalle detalleActualCon;
	/**
	 * Details of the same owner as the current container, read once in the constructor and
	 * published by procesarModeloDatos.
	 */
	private List<ContenedorDetalle> detallesExistentes;

	private Composite container;

	/**
	 * Shared store used to read and publish containers between wizard pages; it is also passed to
	 * the validation listener.
	 */
	private ContextoValidacion ctx;
	private Button btnAgregarFormaPago;
	private Table table;
	private TableViewer tableViewer;

	private TableColumn tblclmnFormaPago;
	private TableColumn tblclmnDivEfecPag;
	private TableColumn tblclmnDivTransfExt;
	private TableColumn tblclmnISD;
	private TableColumn tblclmnFechaTransf;
	private TableColumn tblclmnNoCuentaAcred;
	private TableColumn tblclmnBancoExterior;
	private TableColumn tblclmnCodABA;
	private TableColumn tblclmnCodigoBIC;
	private Button btnEliminarFormaPago;
	private Label lblFechaPago;
	private CDateTime dFechaPago;

	private TableColumn tblclmnFechaDePago;

	/**
	 * Row last selected in the table; it is null until a row is picked, and Eliminar and Editar
	 * check for null before acting.
	 */
	private FormaDePago formaSeleccionada;
	private Button btnEditarFormaPago;

	/**
	 * Validation listener created in procesarModeloDatos; Editar also attaches it to each row it
	 * loads, so edits to that row reach validation.
	 */
	ListenerValidacionModeloPaginaAsistente listener;

	/**
	 * The editing flag is pushed into the container so later pages see the same mode.
	 */
	public PaginaDividendoP(boolean editando,
			ContenedorDetalle contenedorSelec, ContextoValidacion ctx) {
		super(PaginaDividendoP.class.getName(), "Detalle Exportación",
				"Especifique la información correspondiente");
		setDescription("Distribución de Dividendos");
		setTitle("DIVIDENDOS");
		detalleActualCon = contenedorSelec;
		this.editando = editando;
		// The selected container must have an owner, since its details are read from it here.
		detallesExistentes = contenedorSelec.getPropietario()
				.getDetalleDividendo();
		this.ctx = ctx;
		detalleActualCon.setEditando(editando);
	}

	public DividendoMaster getModeloMaster() {
		return modeloMaster;
	}

	/**
	 * Must run after setModeloDatos, because it forwards the master and the current container to
	 * modeloDatos.
	 */
	public void setModeloMaster(DividendoMaster modeloMaster) {
		this.modeloMaster = modeloMaster;
		modeloDatos.setModeloMaster(modeloMaster);
		modeloDatos.setDetalleActualCon(detalleActualCon);
	}

	@Override
	public void setModeloDatos(DetalleDividendoP1 modeloDatos) {
		this.modeloDatos = modeloDatos;
		// Only turns the model's editing flag on; when the page flag is false, the model keeps
		// whatever flag it already had.
		if (editando) {
			modeloDatos.setEditando(true);
		}
	}

	/**
	 * Replaces modeloMaster with a new empty master and loads the combo's payment methods;
	 * createControl binds the combo to modeloValores, so this must run first.
	 */
	public void inicializarModeloValores() {
		this.modeloMaster = new DividendoMaster();
		this.modeloValores = new ModeloValoresDistribucion();
		this.modeloValores.inicializar();
		this.modeloValores.cargarFormasPago();
		this.modeloValores.cargarTipoDivPagado("DATO");
	}

	/**
	 * Sets which date pickers can be used, based on the owner's beneficiary type, then reapplies
	 * the foreign-transfer rule. It reads the pickers, so it can only run once createControl has
	 * built them.
	 */
	private void modoEdicionModelo() {
		String tipoBeneficiario = detalleActualCon
				.getPropietario().getTipoIdBenef();

		// Type 01 gets both pickers enabled. For other types, only empty pickers are reset: the
		// payment picker is enabled only when editing, and the row's payment date is cleared,
		// while the transfer picker is disabled. A picker that already holds a date keeps its
		// state. The type id must not be null, since equals is called on it.
		if (tipoBeneficiario.equals("01")) {
			this.dFechaPago.setEnabled(true);
			this.dFechaTransf.setEnabled(true);
		} else {
			if (dFechaPago.getSelection() == null) {
				dFechaPago.setSelection(null);
				dFechaPago.setNullText("seleccione la fecha");
				dFechaPago.setPattern("dd/MM/yyyy");
				if (editando) {
					dFechaPago.setEnabled(true);
				}
				modeloDatos.getFormaDePago().setFechaPago(null);
			}
			if (dFechaTransf.getSelection() == null) {
				dFechaTransf.setSelection(null);
				dFechaTransf.setNullText("seleccione la fecha");
				dFechaTransf.setPattern("dd/MM/yyyy");
				dFechaTransf.setEnabled(false);
			}
		}

		// Runs last, so a zero foreign value can disable the transfer picker again even for type
		// 01.
		habilitarSeccionValorDivExt();
	}

	/**
	 * Links this page's detail into the shared context and starts validation. createControl calls
	 * it at the end, because modoEdicionModelo needs the widgets.
	 */
	public void procesarModeloDatos() {
		this.modoEdicionModelo();
		// An earlier step must have stored a container under DETALLE_DISTRIBUIDO_ACT. Its second
		// part is copied before that key is overwritten below with this page's container, so this
		// order matters.
		ContenedorDetalle cont = (ContenedorDetalle) ctx
				.obtener(InfoPantallas.DETALLE_DISTRIBUIDO_ACT.toString());
		detalleActualCon.setDetalleDividendoP1(modeloDatos);
		detalleActualCon.setDetalleDividendoP2(cont.getDetalleDividendoP2());
		// The current container goes under two keys, so readers of either key get the same object.
		ctx.agregar(InfoPantallas.DETALLE_DISTRIBUIDO_ACTUAL2.toString(),
				detalleActualCon);
		ctx.agregar(InfoPantallas.DETALLE_DISTRIBUIDO_ACT.toString(),
				detalleActualCon);
		ctx.agregar(InfoPantallas.DETALLE_DISTRIBUIDO_EXISTENTE2.toString(),
				detallesExistentes);

		// The listener watches both the current row and the detail itself; rows loaded later by
		// Editar get it attached there.
		listener = new ListenerValidacionModeloPaginaAsistente(modeloDatos,
				ctx, this);
		modeloDatos.getFormaDePago().addPropertyChangeListener(listener);
		modeloDatos.addPropertyChangeListener(listener);
	}

	/**
	 * Clears and locks the foreign-transfer fields when the current row's foreign value is null or
	 * exactly the string 0.00, and opens them otherwise. The check is a string comparison, so a
	 * zero written another way, such as 0 or 0.0, counts as nonzero.
	 */
	private void habilitarSeccionValorDivExt() {
		if (modeloDatos.getFormaDePago().getValorDivExt() == null
				|| "0.00".equals(modeloDatos.getFormaDePago().getValorDivExt())) {
			// Both the row's foreign data and the matching widgets are reset, so the screen and
			// the model agree after a zero value.
			modeloDatos.getFormaDePago().setiSDPagado(
					null);
			modeloDatos.getFormaDePago().setFecTrans(null);
			modeloDatos.getFormaDePago().setNoCuenAcred(null);
			modeloDatos.getFormaDePago().setBanExterior(
					null);
			modeloDatos.getFormaDePago().setCodigoABA(null);
			modeloDatos.getFormaDePago().setCodigoBIC(null);

			dFechaTransf.setSelection(null);
			dFechaTransf.setNullText("seleccione la fecha");
			dFechaTransf.setPattern("dd/MM/yyyy");
			txtCuentaAc.setText("");
			txtBanExt.setText("");
			txtBIC.setText("");
			txtABA.setText("");

			dFechaTransf.setEnabled(false);
			txtISD.setEnabled(false);
			txtCuentaAc.setEnabled(false);
			txtBanExt.setEnabled(false);
			txtBIC.setEnabled(false);
			txtABA.setEnabled(false);
		} else {
			dFechaTransf.setEnabled(true);

			txtISD.setEnabled(true);
			txtCuentaAc.setEnabled(true);
			txtBanExt.setEnabled(true);
			txtBIC.setEnabled(true);
			txtABA.setEnabled(true);
		}
	}

	/**
	 * Builds a two-column form of label/control pairs, then the table and its buttons, then the
	 * bindings, and finally runs procesarModeloDatos and resetearValoresPago. modeloDatos and
	 * modeloValores must already be set.
	 */
	@Override
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		setControl(container);
		GridLayout gl_container = new GridLayout(2, false);
		container.setLayout(gl_container);

		Label lblFormaPag = new Label(container, SWT.NONE);
		GridData gd_lblFormaPag = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_lblFormaPag.widthHint = 170;
		lblFormaPag.setLayoutData(gd_lblFormaPag);
		lblFormaPag.setText("Forma de pago:");

		cvForma = new ComboViewer(container, SWT.READ_ONLY);
		// Choosing a method writes its code and display name into the current row, then sets which
		// amount fields apply to it.
		cvForma.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				@SuppressWarnings({ "unchecked" })
				ElementoNombreValor<String> formaPago = (ElementoNombreValor<String>) AyudanteSelectionChangedEvent
						.obtenerValorSeleccionado(event);

				if (formaPago != null) {
					modeloDatos.getFormaDePago().setFormaPago(
							formaPago.getValor());
					modeloDatos.getFormaDePago().setDesForPag(
							formaPago.getNombre());

					// Called before the method-specific changes below, so it sees the amount texts
					// as they were before this selection.
					resetearValoresPago();
					dFechaPago.setEnabled(true);
					// Las formas 05 y 09 solo admiten valor transferido al exterior
					if (formaPago.getValor().equals("05")
							|| formaPago.getValor().equals("09")) {

						// For 05 and 09 the local amount is forced to 0.00 and locked, and the
						// foreign amount opens. The other foreign fields open later, through
						// habilitarSeccionValorDivExt, once that amount is nonzero.
						txtDivEfec.setEnabled(false);
						txtDivEfec.setText("0.00");
						modeloDatos.getFormaDePago().setValorDivPag("0.00");

						txtTransfExt.setEnabled(true);

					} else {
						// Every other method is paid locally: the foreign amount and ISD become
						// 0.00 in the row, both dates and all transfer data are cleared, and the
						// foreign fields are locked. For example, switching a row from 05 to
						// another method discards its transfer date, account and bank.
						txtDivEfec.setEnabled(true);
						txtTransfExt.setEnabled(false);
						txtISD.setEnabled(false);

						dFechaTransf.setEnabled(false);
						txtCuentaAc.setEnabled(false);
						txtBanExt.setEnabled(false);
						txtABA.setEnabled(false);
						txtABA.setText("");
						txtBIC.setEnabled(false);
						txtBIC.setText("");

						dFechaPago.setSelection(null);
						dFechaPago.setNullText("seleccione la fecha");
						dFechaPago.setPattern("dd/MM/yyyy");

						dFechaTransf.setSelection(null);
						dFechaTransf.setNullText("seleccione la fecha");
						dFechaTransf.setPattern("dd/MM/yyyy");

						modeloDatos.getFormaDePago().setValorDivExt("0.00");

						modeloDatos.getFormaDePago().setiSDPagado("0.00");
						modeloDatos.getFormaDePago().setFechaPago(null);
						modeloDatos.getFormaDePago().setFecTrans(null);
						modeloDatos.getFormaDePago().setNoCuenAcred(null);
						modeloDatos.getFormaDePago().setBanExterior(
								null);
						modeloDatos.getFormaDePago().setCodigoABA(null);
						modeloDatos.getFormaDePago().setCodigoBIC(null);

					}
					// Agregar follows the row's validation after each change; the same check
					// repeats in the other field listeners.
					if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
						btnAgregarFormaPago.setEnabled(true);
					} else {
						btnAgregarFormaPago.setEnabled(false);
					}

				}
			}
		});
		// The underlying SWT combo receives the layout data, and it is this control that
		// habilitarCampos enables or disables.
		cmbForPag = cvForma.getCombo();
		GridData gd_cmbForPag = new GridData(SWT.LEFT, SWT.FILL, true, false,
				1, 1);
		gd_cmbForPag.widthHint = 400;
		cmbForPag.setLayoutData(gd_cmbForPag);

		lblFechaPago = new Label(container, SWT.NONE);
		lblFechaPago.setText("Fecha de pago del dividendo:");

		dFechaPago = new CDateTime(container, 32771);
		GridData gd_dFechaPago = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_dFechaPago.widthHint = 158;
		dFechaPago.setLayoutData(gd_dFechaPago);
		dFechaPago.setPattern("dd/MM/yyyy");
		dFechaPago.setNullText("seleccione la fecha");
		// The picked Date is stored in the row as text through Util.ParseFecha. This picker is not
		// data-bound, so this listener is its only path into the model.
		dFechaPago.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent evento) {
				modeloDatos
						.getFormaDePago()
						.setFechaPago(
								Util.ParseFecha(dFechaPago.getSelection()));

				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}
			}
		});

		lblDivEfecPag = new Label(container, SWT.NONE);
		lblDivEfecPag.setText("Valor del dividendo pagado localmente:");

		txtDivEfec = new Text(container, SWT.BORDER);
		// Amount texts are limited to 13 characters; the local, foreign and ISD fields share this
		// limit.
		txtDivEfec.setTextLimit(13);
		txtDivEfec.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Keys judged by Util.isFunctionKey always pass; any other key is kept only if its
				// character passes Util.isDecimal.
				if (Util.isFunctionKey(e.keyCode))
					e.doit = true;
				else
					e.doit = Util.isDecimal(e.character);
			}
		});
		// Entering the field selects its whole text, so typing replaces the old amount.
		txtDivEfec.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent evento) {
				txtDivEfec.selectAll();
				txtDivEfec.setSelection(0, txtDivEfec.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				// Only the text is normalised here; valorDivPag is tied to this field by the
				// binding built in initDataBindings.
				txtDivEfec.setText(Util.formatBigDecimal(txtDivEfec.getText()));
				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}
			}
		});
		GridData gd_txtDivEfec = new GridData(SWT.LEFT, SWT.CENTER, true, false,
				1, 1);
		gd_txtDivEfec.widthHint = 110;
		txtDivEfec.setLayoutData(gd_txtDivEfec);
		// Starts locked; the combo listener unlocks it for methods other than 05 and 09.
		txtDivEfec.setEnabled(false);

		lblDivTransfExt = new Label(container, SWT.NONE);
		GridData gd_lblDivTransfExt = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_lblDivTransfExt.widthHint = 224;
		lblDivTransfExt.setLayoutData(gd_lblDivTransfExt);
		lblDivTransfExt.setText("Valor del dividendo transferido al exterior:");

		txtTransfExt = new Text(container, SWT.BORDER);
		txtTransfExt.setTextLimit(13);
		txtTransfExt.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode))
					e.doit = true;
				else
					e.doit = Util.isDecimal(e.character);

			}
		});
		txtTransfExt.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtTransfExt.selectAll();
				txtTransfExt.setSelection(0, txtTransfExt.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				txtTransfExt.setText(Util.formatBigDecimal(txtTransfExt
						.getText()));

				// The foreign amount is also written to the row directly, so
				// habilitarSeccionValorDivExt below reads the value just entered.
				modeloDatos
						.getFormaDePago()
						.setValorDivExt(
								Util.formatBigDecimal(txtTransfExt.getText()));

				habilitarSeccionValorDivExt();
				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}
			}
		});
		// Moving the pointer out of the field applies the same zero rule as focus loss, but only
		// to the transfer date, account and bank. ISD, ABA and BIC are left alone, and no
		// validation runs.
		txtTransfExt.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseExit(MouseEvent evento) {
				if (modeloDatos.getFormaDePago().getValorDivExt() == null
						|| "0.00".equals(modeloDatos.getFormaDePago()
								.getValorDivExt())) {
					modeloDatos.getFormaDePago().setFecTrans(null);
					modeloDatos.getFormaDePago().setNoCuenAcred(null);
					modeloDatos.getFormaDePago().setBanExterior(
							null);

					dFechaTransf.setSelection(null);
					dFechaTransf.setNullText("seleccione la fecha");
					dFechaTransf.setPattern("dd/MM/yyyy");
					txtCuentaAc.setText("");
					txtBanExt.setText("");

					dFechaTransf.setEnabled(false);
					txtCuentaAc.setEnabled(false);
					txtBanExt.setEnabled(false);
				} else {
					dFechaTransf.setEnabled(true);
					txtCuentaAc.setEnabled(true);
					txtBanExt.setEnabled(true);

					// A nonzero value is normalised from the field text and stored on the row.
					modeloDatos
							.getFormaDePago()
							.setValorDivExt(
									Util.formatBigDecimal(txtTransfExt.getText()));
				}
			}
		});
		GridData gd_txtTransfExt = new GridData(SWT.LEFT, SWT.CENTER, true,
				false, 1, 1);
		gd_txtTransfExt.widthHint = 110;
		txtTransfExt.setLayoutData(gd_txtTransfExt);

		// The foreign amount starts open only when an existing detail is being edited.
		if (editando) {
			txtTransfExt.setEnabled(true);
		} else {
			txtTransfExt.setEnabled(false);
		}

		lblISD = new Label(container, SWT.NONE);
		lblISD.setText("Impuesto a la Salida de Divisas ISD pagado:");

		txtISD = new Text(container, SWT.BORDER);
		txtISD.setTextLimit(13);
		txtISD.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode))
					e.doit = true;
				else
					e.doit = Util.isDecimal(e.character);
			}
		});
		txtISD.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtISD.selectAll();
				txtISD.setSelection(0, txtISD.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				// The normalised ISD text is written to the row directly, besides the binding on
				// this field.
				txtISD.setText(Util.formatBigDecimal(txtISD.getText()));
				modeloDatos.getFormaDePago().setiSDPagado(
						Util.formatBigDecimal(txtISD.getText()));

				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}
			}
		});
		GridData gd_txtISD = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1,
				1);
		gd_txtISD.widthHint = 110;
		txtISD.setLayoutData(gd_txtISD);

		lblFechaTransf = new Label(container, SWT.NONE);
		lblFechaTransf.setText("Fecha de la transferencia:");

		dFechaTransf = new CDateTime(container, 32771);
		// This picker is explicitly set editable, so the transfer date can also be typed.
		dFechaTransf.setEditable(true);
		GridData gd_dFechaTransf = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_dFechaTransf.widthHint = 158;
		dFechaTransf.setLayoutData(gd_dFechaTransf);
		dFechaTransf.setSelection(null);
		dFechaTransf.setNullText("seleccione la fecha");
		dFechaTransf.setPattern("dd/MM/yyyy");
		// As with the payment date, this listener is the only path from the transfer picker into
		// the row.
		dFechaTransf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent evento) {
				modeloDatos.getFormaDePago().setFecTrans(
						Util.ParseFecha(dFechaTransf.getSelection()));
				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}
			}
		});

		lblNoCuentaAcred = new Label(container, SWT.NONE);
		lblNoCuentaAcred.setText("No. Cuenta acreditada:");

		txtCuentaAc = new Text(container, SWT.BORDER);
		// Account numbers take up to 20 characters, and keys are filtered with Util.isAlphabetical
		// instead of the decimal check.
		txtCuentaAc.setTextLimit(20);
		txtCuentaAc.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode))
					e.doit = true;
				else
					e.doit = Util.isAlphabetical(e.character);
			}
		});
		txtCuentaAc.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtCuentaAc.selectAll();
				txtCuentaAc.setSelection(0, txtCuentaAc.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				txtCuentaAc.setText(txtCuentaAc.getText());
				modeloDatos.getFormaDePago().setNoCuenAcred(
						txtCuentaAc.getText());
				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}
			}
		});
		GridData gd_txtCuentaAc = new GridData(SWT.LEFT, SWT.CENTER, true,
				false, 1, 1);
		gd_txtCuentaAc.widthHint = 140;
		txtCuentaAc.setLayoutData(gd_txtCuentaAc);

		lblBancoExte = new Label(container, SWT.NONE);
		lblBancoExte.setText("Banco del exterior:");

		txtBanExt = new Text(container, SWT.BORDER);
		txtBanExt.setTextLimit(500);
		// Text inserted into the bank field is turned to upper case before it is accepted.
		txtBanExt.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				e.text = e.text.toUpperCase();
			}
		});
		txtBanExt.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtBanExt.selectAll();
				txtBanExt.setSelection(0, txtBanExt.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				modeloDatos.getFormaDePago().setBanExterior(txtBanExt.getText());
				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}
			}
		});
		GridData gd_txtBanExt = new GridData(SWT.LEFT, SWT.CENTER, true, false,
				1, 1);
		gd_txtBanExt.widthHint = 295;
		txtBanExt.setLayoutData(gd_txtBanExt);

		lblCodABA = new Label(container, SWT.NONE);
		lblCodABA.setText("Código ABA:");

		txtABA = new Text(container, SWT.BORDER);
		// ABA and BIC codes take up to 60 characters each, with no key filter.
		txtABA.setTextLimit(60);
		GridData gd_txtABA = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1,
				1);
		gd_txtABA.widthHint = 456;
		txtABA.setLayoutData(gd_txtABA);
		txtABA.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtABA.selectAll();
				txtABA.setSelection(0, txtABA.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				modeloDatos.getFormaDePago().setCodigoABA(txtABA.getText());
				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}

			}
		});

		lblCodigoBIC = new Label(container, SWT.NONE);
		lblCodigoBIC.setText("Código BIC:");

		txtBIC = new Text(container, SWT.BORDER);
		txtBIC.setTextLimit(60);
		GridData gd_txtBIC = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
		gd_txtBIC.widthHint = 456;
		txtBIC.setLayoutData(gd_txtBIC);
		txtBIC.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evento) {
				txtBIC.selectAll();
				txtBIC.setSelection(0, txtBIC.getText().length());
			}

			@Override
			public void focusLost(FocusEvent evento) {
				modeloDatos.getFormaDePago().setCodigoBIC(txtBIC.getText());
				if (modeloDatos.getFormaDePago().validar().getEstado() == EstadoValidacion.EXITOSO) {
					btnAgregarFormaPago.setEnabled(true);
				} else {
					btnAgregarFormaPago.setEnabled(false);
				}
			}
		});

		// Adds Agregar, the table, and the Eliminar and Editar buttons after the form in the same
		// two-column grid.
		crearGridFormasDePago();

		// Builds the text bindings again; the context kept here is the one Editar refreshes.
		m_bindingContext = initDataBindings();
		initDataBindingsCombo();

		ObservableListContentProvider listContentProvider_2 = new ObservableListContentProvider();
		// Each table column reads one FormaDePago property, in the order the columns were created:
		// method name, payment date, local amount, foreign amount, ISD, transfer date, account,
		// bank, ABA, BIC. A new column needs its property at the same index in this array.
		IObservableMap[] observeMaps = BeansObservables.observeMaps(
				listContentProvider_2.getKnownElements(),
				FormaDePago.class,
				new String[] { "desForPag", "fechaPago", "valorDivPag",
						"valorDivExt", "iSDPagado", "fecTrans", "noCuenAcred",
						"banExterior", "codigoABA", "codigoBIC" });
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
		tableViewer.setContentProvider(listContentProvider_2);

		// The table follows the detail's formasDePago list, so agregarFormaPago and
		// eliminarFormaPago on modeloDatos are what add and remove rows.
		IObservableList modeloDatosFormasDePagoObserveList = BeansObservables
				.observeList(Realm.getDefault(), modeloDatos, "formasDePago");
		tableViewer.setInput(modeloDatosFormasDePagoObserveList);

		// These run last because they read and change widgets created above.
		procesarModeloDatos();
		resetearValoresPago();

	}

	/**
	 * Resets the three amount texts to 0.00 only when all three are non-empty and each parses to
	 * zero or less. For example, 0, -1 and 0.0 all become 0.00, but a local amount of 5.00 leaves
	 * everything unchanged. The checks run left to right and stop at the first that fails; a
	 * non-empty text that is not a number throws NumberFormatException.
	 */
	private void resetearValoresPago() {
		if (!StringUtil.isNullOrEmpty(txtDivEfec.getText())
				&& Double.parseDouble(txtDivEfec.getText()) <= 0
				&& !StringUtil.isNullOrEmpty(txtTransfExt.getText())
				&& Double.parseDouble(txtTransfExt.getText()) <= 0
				&& !StringUtil.isNullOrEmpty(txtISD.getText())
				&& Double.parseDouble(txtISD.getText()) <= 0) {
			txtDivEfec.setText("0.00");
			txtTransfExt.setText("0.00");
			txtISD.setText("0.00");
		}
	}

	private void crearGridFormasDePago() {
		// Agregar starts disabled and is enabled only when the current row validates successfully.
		btnAgregarFormaPago = new Button(container, SWT.NONE);
		btnAgregarFormaPago.setText("Agregar");
		btnAgregarFormaPago.setEnabled(false);
		btnAgregarGridClicked();

		// Empty label fills the second column, so the table starts on a new grid row.
		new Label(container, SWT.NONE);

		tableViewer = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Stores the selected row and unlocks Eliminar and Editar. If the selection yields
				// null, the buttons still unlock, and their handlers then do nothing.
				formaSeleccionada = (FormaDePago) AyudanteSelectionChangedEvent
						.obtenerValorSeleccionado(event);
				btnEliminarFormaPago.setEnabled(true);
				btnEditarFormaPago.setEnabled(true);
			}
		});
		tableViewer.setColumnProperties(new String[] { "desForPag",
				"fechaPago", "valorDivPag", "valorDivExt", "iSDPagado",
				"fechaTransf", "noCuenAcred", "banExterior", "codigoABA",
				"codigoBIC" });
		table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setSize(new Point(0, 50));
		table.setLinesVisible(true);
		// The table spans both columns and 20 grid rows, and grows in both directions.
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 20));

		tblclmnFormaPago = new TableColumn(table, SWT.NONE);
		tblclmnFormaPago.setWidth(158);
		tblclmnFormaPago.setText("Forma de Pago");

		tblclmnFechaDePago = new TableColumn(table, SWT.NONE);
		tblclmnFechaDePago.setWidth(158);
		tblclmnFechaDePago.setText("Fecha de pago del dividendo");

		tblclmnDivEfecPag = new TableColumn(table, SWT.NONE);
		tblclmnDivEfecPag.setWidth(120);
		tblclmnDivEfecPag.setText("Valor del dividendo pagado localmente:");

		tblclmnDivTransfExt = new TableColumn(table, SWT.NONE);
		tblclmnDivTransfExt.setWidth(120);
		tblclmnDivTransfExt.setText("Valor del dividendo transferido al exterior:");

		tblclmnISD = new TableColumn(table, SWT.NONE);
		tblclmnISD.setWidth(120);
		tblclmnISD.setText("Impuesto a la Salida de Divisas ISD pagado:");

		tblclmnFechaTransf = new TableColumn(table, SWT.NONE);
		tblclmnFechaTransf.setWidth(120);
		tblclmnFechaTransf.setText("Fecha de la transferencia:");

		tblclmnNoCuentaAcred = new TableColumn(table, SWT.NONE);
		tblclmnNoCuentaAcred.setWidth(120);
		tblclmnNoCuentaAcred.setText("No. Cuenta acreditada:");

		tblclmnBancoExterior = new TableColumn(table, SWT.NONE);
		tblclmnBancoExterior.setWidth(120);
		tblclmnBancoExterior.setText("Banco del exterior:");

		tblclmnCodABA = new TableColumn(table, SWT.NONE);
		tblclmnCodABA.setWidth(120);
		tblclmnCodABA.setText("Código ABA:");

		tblclmnCodigoBIC = new TableColumn(table, SWT.NONE);
		tblclmnCodigoBIC.setWidth(120);
		tblclmnCodigoBIC.setText("Código BIC:");

		btnEliminarFormaPago = new Button(container, SWT.NONE);
		btnEliminarGridClicked();
		btnEliminarFormaPago.setText("Eliminar");
		btnEliminarFormaPago.setEnabled(false);

		btnEditarFormaPago = new Button(container, SWT.NONE);
		btnEditarGridClicked();
		btnEditarFormaPago.setText("Editar");
		btnEditarFormaPago.setEnabled(false);

		// Builds a first binding context; createControl builds another right after this returns
		// and keeps that one instead.
		m_bindingContext = initDataBindings();

	}

	private void btnAgregarGridClicked() {
		btnAgregarFormaPago.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The current row's method code is looked up in modeloValores for its code and
				// name. The lookup must find it, since its result is used without a null check.
				String codForPag = modeloDatos.getFormaDePago().getFormaPago();
				ElementoNombreValor<String> formaPag = modeloValores
						.obtenerFormaPago(codForPag);

				// The new row is built from the widget contents rather than from the current row
				// object, so what is on screen is what gets stored.
				modeloDatos
						.agregarFormaPago(crearNuevaForma(
								formaPag.getValor(),
								formaPag.getNombre(),
								dFechaPago.getSelection(),
								txtDivEfec.getText(),
								txtTransfExt.getText(),
								txtISD.getText(),
								dFechaTransf.getSelection(),
								txtCuentaAc.getText(),
								txtBanExt.getText(),
								txtABA.getText(),
								txtBIC.getText()));

				// Only the row loaded through Editar is current and in the list; a row that is
				// merely selected in the table stays.
				modeloDatos.eliminarFormaPago(modeloDatos.getFormaDePago());

				// After adding, the form is emptied and the value fields are locked. The method
				// combo stays usable, and picking a method again reopens the fields.
				limpiarComponentesPantalla();
				bloquearComponentes();

				btnAgregarFormaPago.setEnabled(false);
				btnEliminarFormaPago.setEnabled(false);
				btnEditarFormaPago.setEnabled(false);
			}
		});
	}

	/**
	 * Clears the combo selection and resets every value widget: amounts to 0.00, dates to empty,
	 * and account, bank and codes to empty text. If clearing the combo fires its listener, the
	 * null check there ignores it.
	 */
	private void limpiarComponentesPantalla() {
		AyudanteViewer.seleccionarElemento(cvForma, null);

		txtDivEfec.setText("0.00");
		txtTransfExt.setText("0.00");
		txtISD.setText("0.00");

		dFechaPago.setSelection(null);
		dFechaPago.setNullText("seleccione la fecha");
		dFechaPago.setPattern("dd/MM/yyyy");

		dFechaTransf.setSelection(null);
		dFechaTransf.setNullText("seleccione la fecha");
		dFechaTransf.setPattern("dd/MM/yyyy");

		txtCuentaAc.setText("");
		txtBanExt.setText("");
		txtABA.setText("");
		txtBIC.setText("");
	}

	/**
	 * Locks every value widget but not the method combo; habilitarCampos is the method that also
	 * covers the combo.
	 */
	private void bloquearComponentes() {
		txtDivEfec.setEnabled(false);
		txtTransfExt.setEnabled(false);
		txtISD.setEnabled(false);
		dFechaPago.setEnabled(false);
		dFechaTransf.setEnabled(false);
		txtCuentaAc.setEnabled(false);
		txtBanExt.setEnabled(false);
		txtABA.setEnabled(false);
		txtBIC.setEnabled(false);
	}

	/**
	 * Builds a detached FormaDePago from raw values. Amounts and codes are stored as given, and
	 * each date is turned into text with Util.ParseFecha only when present, so a missing date
	 * stays null.
	 */
	private FormaDePago crearNuevaForma(String formaValor, String formaNombre,
			Date fechaPago, String divEf, String transExt, String isd,
			Date fechaTrans, String noCuenta, String banExt, String aba, String bic) {
		FormaDePago nuevaFormaPago = new FormaDePago();
		nuevaFormaPago.setFormaPago(formaValor);
		nuevaFormaPago.setDesForPag(formaNombre);

		if (fechaPago != null) {
			nuevaFormaPago.setFechaPago(Util.ParseFecha(fechaPago));
		} else {
			nuevaFormaPago.setFechaPago(null);
		}

		nuevaFormaPago.setValorDivPag(divEf);
		nuevaFormaPago.setValorDivExt(transExt);
		nuevaFormaPago.setiSDPagado(isd);

		if (fechaTrans != null) {
			nuevaFormaPago.setFecTrans(Util.ParseFecha(fechaTrans));
		} else {
			nuevaFormaPago.setFecTrans(null);
		}

		nuevaFormaPago.setNoCuenAcred(noCuenta);
		nuevaFormaPago.setBanExterior(banExt);
		nuevaFormaPago.setCodigoABA(aba);
		nuevaFormaPago.setCodigoBIC(bic);

		return nuevaFormaPago;
	}

	/**
	 * Removes the selected row from the detail's list and resets the form; nothing happens until a
	 * row has been selected.
	 */
	private void btnEliminarGridClicked() {
		btnEliminarFormaPago.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (formaSeleccionada != null) {
					modeloDatos.eliminarFormaPago(formaSeleccionada);

					limpiarComponentesPantalla();
					bloquearComponentes();

					btnAgregarFormaPago.setEnabled(false);
					btnEliminarFormaPago.setEnabled(false);
					btnEditarFormaPago.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Enables or disables every input, including the method combo; Editar opens everything with it
	 * before modoEdicionModelo narrows what stays open.
	 */
	private void habilitarCampos(boolean habilitar) {
		cmbForPag.setEnabled(habilitar);
		dFechaPago.setEnabled(habilitar);
		txtDivEfec.setEnabled(habilitar);
		txtTransfExt.setEnabled(habilitar);
		txtISD.setEnabled(habilitar);
		dFechaTransf.setEnabled(habilitar);
		txtCuentaAc.setEnabled(habilitar);
		txtBanExt.setEnabled(habilitar);
		txtBIC.setEnabled(habilitar);
		txtABA.setEnabled(habilitar);

	}

	private void btnEditarGridClicked() {
		btnEditarFormaPago.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (formaSeleccionada != null) {
					// The listener is attached so that edits to this row trigger validation, as
					// they do for the first row.
					formaSeleccionada.addPropertyChangeListener(listener);
					// The selected row becomes the current one, so the form now edits the same
					// object that sits in the list; Agregar later adds a copy and removes this
					// object.
					modeloDatos.setFormaDePago(formaSeleccionada);
					// Copies the row's values into the bound text fields.
					m_bindingContext.updateTargets();
					String codForPag = formaSeleccionada.getFormaPago();
					ElementoNombreValor<String> formaPag = modeloValores
							.obtenerFormaPago(codForPag);
					// The combo listener clears the payment date of the current row for methods
					// other than 05 and 09, so the row's date is put back after the selection.
					String fechaPago = formaSeleccionada.getFechaPago();
					// Selecting the method runs the combo listener against this row. For methods
					// other than 05 and 09 it also sets the foreign amount and ISD to 0.00 and
					// clears the transfer data; only the payment date is restored below.
					AyudanteViewer.seleccionarElemento(cvForma, formaPag);
					formaSeleccionada.setFechaPago(fechaPago);

					// The stored text dates are converted back to Date for the pickers; a null
					// date leaves the picker as the combo listener set it.
					if (formaSeleccionada.getFechaPago() != null)
						dFechaPago.setSelection(Util
								.ParseFecha(formaSeleccionada.getFechaPago()));
					if (formaSeleccionada.getFecTrans() != null)
						dFechaTransf.setSelection(Util
								.ParseFecha(formaSeleccionada.getFecTrans()));

					habilitarCampos(true);
					// Reapplies the beneficiary and foreign-value rules after everything was
					// opened, so fields that do not apply are locked again.
					modoEdicionModelo();

					// Eliminar and Editar stay locked until the table selection changes again.
					btnEliminarFormaPago.setEnabled(false);
					btnEditarFormaPago.setEnabled(false);
				}

			}
		});
	}

	/**
	 * Fills the combo from modeloValores.formasPago and shows each entry's etiqueta. The Pojo
	 * observables do not listen for changes, so the list must be loaded before this runs, as
	 * inicializarModeloValores does.
	 */
	private void initDataBindingsCombo() {
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap observeMap = PojoObservables.observeMap(
				listContentProvider.getKnownElements(),
				ElementoNombreValor.class, "etiqueta");
		cvForma.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		cvForma.setContentProvider(listContentProvider);
		IObservableList formasPagoModeloValoresObserveList = PojoProperties
				.list("formasPago").observe(modeloValores);
		cvForma.setInput(formasPagoModeloValoresObserveList);
	}

	/**
	 * Binds seven text fields to properties under modeloDatos.formaDePago with default update
	 * strategies, so each field and its property follow each other. The date pickers and the combo
	 * are not bound; they write to the row through their own listeners.
	 */
	protected DataBindingContext initDataBindings() {

		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue txtTransfExtObserveTextObserveWidget = WidgetProperties
				.text().observe(txtTransfExt);
		IObservableValue modeloDatosFormaDePagovalorDivExtObserveValue = BeanProperties
				.value("formaDePago.valorDivExt").observe(modeloDatos);
		bindingContext.bindValue(txtTransfExtObserveTextObserveWidget,
				modeloDatosFormaDePagovalorDivExtObserveValue, null, null);
		IObservableValue observeTextTxtCuentaAcObserveWidget = WidgetProperties
				.text().observe(txtCuentaAc);
		IObservableValue noCuenAcredModeloDatosObserveValue = BeanProperties
				.value("formaDePago.noCuenAcred").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtCuentaAcObserveWidget,
				noCuenAcredModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtISDObserveWidget = WidgetProperties
				.text().observe(txtISD);
		IObservableValue iSDPagadoModeloDatosObserveValue = BeanProperties
				.value("formaDePago.iSDPagado").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtISDObserveWidget,
				iSDPagadoModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtBanExtObserveWidget = WidgetProperties
				.text().observe(txtBanExt);
		IObservableValue banExteriorModeloDatosObserveValue = BeanProperties
				.value("formaDePago.banExterior").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtBanExtObserveWidget,
				banExteriorModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtBICObserveWidget = WidgetProperties
				.text().observe(txtBIC);
		IObservableValue codigoBICModeloDatosObserveValue = BeanProperties
				.value("formaDePago.codigoBIC").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtBICObserveWidget,
				codigoBICModeloDatosObserveValue, null, null);
		// The ABA binding uses the older SWTObservables and BeansObservables helpers, but it
		// targets the same formaDePago path as the other bindings.
		IObservableValue txtABAObserveTextObserveWidget = SWTObservables
				.observeText(txtABA);
		IObservableValue modeloDatosFormaDePagocodigoABAObserveValue = BeansObservables
				.observeValue(modeloDatos, "formaDePago.codigoABA");
		bindingContext.bindValue(txtABAObserveTextObserveWidget,
				modeloDatosFormaDePagocodigoABAObserveValue, null, null);
		IObservableValue txtDivEfecObserveTextObserveWidget = WidgetProperties
				.text().observe(txtDivEfec);
		IObservableValue modeloDatosFormaDePagovalorDivPagObserveValue = BeanProperties
				.value("formaDePago.valorDivPag").observe(modeloDatos);
		bindingContext.bindValue(txtDivEfecObserveTextObserveWidget,
				modeloDatosFormaDePagovalorDivPagObserveValue, null, null);
		return bindingContext;
	}
}
