/*
 * Shows and edits one anticipated-dividend detail in a dialog. The date, amount, rate, company
 * retention, shareholder base, shareholder retention and percentage are shown on a two-column
 * grid. Six text fields are bound to model bean properties on every keystroke. Focus-lost handlers
 * recompute derived values, using one rule set when validarPeriodoMayorIgual2020 is true and
 * another when it is false, and write them back into the fields. Callers must call setModeloDatos
 * and inicializarModeloValores before the dialog area is built, because both the builder and the
 * handlers dereference those fields. A validation listener is registered once the widgets exist
 * and removed again in close.
 */
package ec.gob.sri.dimm.adi.ui.dialogos;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DetalleAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.anticipado.valores.ModeloValoresAnticipado;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionModeloDialogo;
import ec.gob.sri.dimm.api.ui.VistaModelo;
import ec.gob.sri.dimm.api.ui.VistaValoresPropios;
import ec.gob.sri.dimm.api.ui.dialogos.DialogoBase;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.nebula.widgets.cdatetime.CDateTime;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;

public class DialogoInformacionDivi extends DialogoBase implements VistaModelo<DetalleAnticipado>, VistaValoresPropios {
	@SuppressWarnings("unused")
	private DataBindingContext mbindingContext;
	/**
	 * Detail being edited, shared by the widgets, the bindings and the validation listener;
	 * createDialogArea dereferences it at once, so it must be set first.
	 */
	private DetalleAnticipado modeloDatos;
	/**
	 * Created only by inicializarModeloValores; the focus-lost handlers of the amount and base
	 * fields call cargarRetencionesDividendo on it.
	 */
	private ModeloValoresAnticipado modeloValores;
	/**
	 * Registered on modeloDatos in procesarModeloDatos and removed from it in close.
	 */
	private ListenerValidacionModeloDialogo listenerValModel;
	/**
	 * Copy of the date, amount and rate taken in setModeloDatos when editing; the constructor
	 * passes the editando flag to it.
	 */
	private DetalleAnticipado detalleAnticipadoActual = new DetalleAnticipado();
	/**
	 * Passed to the validation context under DET_ANTICIPADO_EXISTENTES.
	 */
	private List<DetalleAnticipado> codigosExistentes;
	/**
	 * Empty for a new detail; when editing, the dividend date formatted as ddMMyyyy (two-digit
	 * day, two-digit month, four-digit year). It goes to the validation context under
	 * DET_ANTICIPADO_ACTUAL.
	 */
	private String codigoActual = "";
	private boolean editando;
	private Composite container_1;
	private Text txtMontoDiviAnt;
	private Text txtValorRetenSociedad;
	private Text txtBaseAccionista;
	private Text txtValorRetenAccionista;
	private Text txtTarifaRetencion;
	private Text txtPorcentajeRetencionAccionista;
	private Label lblPorcentajeRetencionAccionista;
	

	/**
	 * Retention table returned by cargarRetencionesDividendo for the current base and date; it is
	 * reloaded on each recalculation and then handed to calcularMontoRetencionDividendos.
	 */
	private Map<String, BigDecimal> retencionDividendos = null;

	/**
	 * @return el modeloDatos
	 */
	public DetalleAnticipado getModeloDatos() {
		return modeloDatos;
	}

	/**
	 * Create the dialog.
	 * 
	 * @param site
	 * @param codigosExistentes
	 * @param editando
	 */
	public DialogoInformacionDivi(IWorkbenchPartSite site, List<DetalleAnticipado> codigosExistentes, boolean editando) {
		// Only stores arguments; no widget or model exists yet, so setModeloDatos and
		// inicializarModeloValores must follow before the dialog opens.
		super(site);

		this.codigosExistentes = codigosExistentes;
		this.editando = editando;
		this.detalleAnticipadoActual.setEditando(editando);

	}

	/**
	 * Hides the percentage label and field when validarPeriodoMayorIgual2020 is true. It must run
	 * after createDialogArea has created both widgets, or they are still null.
	 */
	private void deshabilitacionCamposPeriodosMayores2020(){
		if(modeloDatos.validarPeriodoMayorIgual2020()){
			lblPorcentajeRetencionAccionista.setVisible(false);
			txtPorcentajeRetencionAccionista.setVisible(false);
		}
	}
	
	/**
	 * Must be called before the user leaves the amount or base fields, because those handlers call
	 * modeloValores.
	 */
	public void inicializarModeloValores() {
		this.modeloValores = new ModeloValoresAnticipado();
		this.modeloValores.inicializar();
	}

	/**
	 * When editing, the dividend date must be present, because it is formatted into codigoActual
	 * here. That code and the copied values are captured before procesarModeloDatos puts
	 * codigoActual into the validation context.
	 */
	@Override
	public void setModeloDatos(DetalleAnticipado modeloDatos) {
		this.modeloDatos = modeloDatos;
		if (editando) {
			DateFormat formatoFecha = new SimpleDateFormat("ddMMyyyy");
			this.codigoActual = formatoFecha.format(modeloDatos.getFechaDividendo());
			this.detalleAnticipadoActual.setFechaDividendo(modeloDatos.getFechaDividendo());
			this.detalleAnticipadoActual.setMontoDividendo(modeloDatos.getMontoDividendo());
			this.detalleAnticipadoActual.setTarifaRetencion(modeloDatos.getTarifaRetencion());
			
			this.modeloDatos.setEditando(true);
			this.modeloDatos.setDetalleActualCon(modeloDatos.getPropietario());
		}
	}
	
	/**
	 * Undoes the registration made in procesarModeloDatos, so the model stops notifying the closed
	 * dialog.
	 */
	@Override
	public boolean close() {
		this.modeloDatos.removePropertyChangeListener(listenerValModel);
		return super.close();
	}

	
	/**
	 * Runs at the end of createDialogArea, after the bindings, so the listener watches a model the
	 * widgets already write to. The field-hiding call needs the widgets built there.
	 */
	public void procesarModeloDatos() {
		// Creo un listener para las validaciones
		ContextoValidacion ctx = new ContextoValidacion();
		ctx.agregar(InfoPantallas.DET_ANTICIPADO_ACTUAL.toString(), this.codigoActual);
		ctx.agregar(InfoPantallas.DET_ANTICIPADO_EXISTENTES.toString(), this.codigosExistentes);

		this.listenerValModel = new ListenerValidacionModeloDialogo(this.modeloDatos,ctx,this);
		this.modeloDatos.addPropertyChangeListener(listenerValModel);

		deshabilitacionCamposPeriodosMayores2020();
	}

	/**
	 * Fixed size in pixels; the grid's height hint below is chosen to fit inside it.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(550, 440);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setMessage("Ingrese los datos del dividendo anticipado");
		setTitle("Información del dividendo anticipado");
		// The base area comes first; every field is added to container_1, which is created inside
		// it.
		Composite area = (Composite) super.createDialogArea(parent);

		// Two columns: each row is a label followed by its input, so widgets must be created in
		// strict label, input order.
		container_1 = new Composite(area, SWT.NONE);
		container_1.setLayout(new GridLayout(2, false));
		GridData gd_container_1 = new GridData(GridData.FILL_BOTH);
		gd_container_1.verticalAlignment = SWT.TOP;
		gd_container_1.heightHint = 278;
		container_1.setLayoutData(gd_container_1);

		Label lblFechaDiviAnt = new Label(container_1, SWT.NONE);
		GridData gd_lblFechaDiviAnt = new GridData(SWT.LEFT, SWT.CENTER, 
				false, false, 1, 1);
		gd_lblFechaDiviAnt.widthHint = 277;
		lblFechaDiviAnt.setLayoutData(gd_lblFechaDiviAnt);
		lblFechaDiviAnt.setText("Fecha de distribución dividendo anticipado:");

		final CDateTime dtDiviAnticipado = new CDateTime(container_1, 32771);
		GridData gd_dtDiviAnticipado = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_dtDiviAnticipado.widthHint = 133;
		dtDiviAnticipado.setLayoutData(gd_dtDiviAnticipado);
		dtDiviAnticipado.setNullText("seleccione la fecha");
		dtDiviAnticipado.setPattern("dd/MM/yyyy");
		// Starts from the model's date; a null date shows the null text instead.
		dtDiviAnticipado.setSelection(modeloDatos.getFechaDividendo());
		// The date has no binding, so this listener is what copies it into the model. When
		// validarPeriodoMayorIgual2020 is false, a date on or after the fixed cutoff parsed by
		// Util.ParseFecha makes the percentage editable and resets it to 0.0000. An earlier date
		// makes it read-only, so it can only be derived from the typed retention.
		dtDiviAnticipado.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				modeloDatos.setFechaDividendo(dtDiviAnticipado.getSelection());
				if(!modeloDatos.validarPeriodoMayorIgual2020()){
					if(Util.isFechaMayorIgual(modeloDatos.getFechaDividendo(), Util.ParseFecha("01/09/2018"))){
						txtPorcentajeRetencionAccionista.setEditable(true);
						txtPorcentajeRetencionAccionista.setText("0.0000");
					}else{
						txtPorcentajeRetencionAccionista.setEditable(false);

					}
				}
			}
		});

		Label lblMontoDiviAnt = new Label(container_1, SWT.WRAP);
		GridData gd_lblMontoDiviAnt = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblMontoDiviAnt.widthHint = 362;
		lblMontoDiviAnt.setLayoutData(gd_lblMontoDiviAnt);
		lblMontoDiviAnt
		.setText("Monto del dividendo anticipado (Base imponible de la retención Crédito Tributario de la Sociedad):");

		txtMontoDiviAnt = new Text(container_1, SWT.BORDER);
		// Placeholder only: the binding created at the end of createDialogArea replaces it with
		// the model's montoDividendo.
		txtMontoDiviAnt.setText("0.00");
		txtMontoDiviAnt.setTextLimit(13);
		// Setting doit to false drops the keystroke, so only function keys and characters accepted
		// by Util.isDecimal reach the field. The same filter is used on every numeric field here.
		txtMontoDiviAnt.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		
		// Repeats the date rule from the date listener, so entering the amount field also resets
		// an editable percentage to 0.0000.
		txtMontoDiviAnt.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtMontoDiviAnt.selectAll();
				if(!modeloDatos.validarPeriodoMayorIgual2020()){
					if(Util.isFechaMayorIgual(modeloDatos.getFechaDividendo(), Util.ParseFecha("01/09/2018"))){
						txtPorcentajeRetencionAccionista.setEditable(true);
						txtPorcentajeRetencionAccionista.setText("0.0000");
					}else{
						txtPorcentajeRetencionAccionista.setEditable(false);
						
					}
				}
			}
			
			// The text is normalized first; the binding copies it into montoDividendo before the
			// model calculations below read it. For validarPeriodoMayorIgual2020 only the base is
			// recomputed, for the model's year.
			@Override
			public void focusLost(FocusEvent e) {
				txtMontoDiviAnt.setText(Util.formatBigDecimal(txtMontoDiviAnt.getText()));
				if(modeloDatos.validarPeriodoMayorIgual2020()){
					int anio = modeloDatos.getAnio();
					txtBaseAccionista.setText(Util.formatBigDecimal(modeloDatos.calcularBaseImponibleRetencionAccionistaPeriodoMayorIgual2020(anio)));
				}else{
					// The rate comes from the owner's beneficiary type. Writing it, and the base,
					// into the fields also updates tarifaRetencion and baseImpRetAccion through
					// their bindings.
					String tarifaRetencion = modeloDatos.obtenerTarifaRetencion(modeloDatos.getPropietario().getTipoBeneficiario());
					txtTarifaRetencion.setText(tarifaRetencion);
					txtBaseAccionista.setText(Util.formatBigDecimal(modeloDatos.calcularBaseAccionista()));
					// A null or empty company retention is shown as an empty field rather than the
					// text null.
					String valorRetencion = StringUtil.isNullOrEmpty(modeloDatos.getValorRetCT()) ? "" : modeloDatos.getValorRetCT();
					txtValorRetenSociedad.setText(valorRetencion);
					Date fechaDividendo = modeloDatos.getFechaDividendo();
					// Reads baseImpRetAccion from the model, which the setText above has just
					// updated through the binding. Swapping these steps would look up the table
					// with the old base.
					retencionDividendos = modeloValores.cargarRetencionesDividendo(Util.getBigDecimal(modeloDatos.getBaseImpRetAccion()),fechaDividendo);
					modeloDatos.calcularMontoRetencionDividendos(retencionDividendos);
					txtValorRetenAccionista.setText(modeloDatos.getValorRetAccion());
				}
		
			}
		});
		
		GridData gd_txtMontoDiviAnt = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtMontoDiviAnt.widthHint = 100;
		txtMontoDiviAnt.setLayoutData(gd_txtMontoDiviAnt);

		// crearCamposRetencionSociedad and crearCamposRetencionAccionista add label/field pairs to
		// the two-column grid, so the call order decides the row order.
		// crearCamposRetencionAccionista ends with a bare label, which is why
		// txtValorRetenAccionista, created next, lands in its second cell.
		crearCamposRetencionSociedad(area, container_1);
		
		crearCamposRetencionAccionista(area, container_1);

		// Created here so it fills the second cell after the bare label added by
		// crearCamposRetencionAccionista.
		txtValorRetenAccionista = new Text(container_1, SWT.BORDER);
		txtValorRetenAccionista
				.setToolTipText("Verifique que el valor de la retención aplicado se efectuó conforme el Art. 15 del RALRTI");
		txtValorRetenAccionista.setTextLimit(13);
		txtValorRetenAccionista.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
				// Marks the value as typed by the user on every key press, even a rejected one;
				// focusLost clears the mark again.
				modeloDatos.setValorRetenAccionistaCalculado(true);
			}
		});
		
		txtValorRetenAccionista.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtValorRetenAccionista.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtValorRetenAccionista.setText(Util.formatBigDecimal(txtValorRetenAccionista.getText()));
				modeloDatos.setValorRetenAccionistaCalculado(false);
				if(!modeloDatos.validarPeriodoMayorIgual2020()){
					// Runs only before the cutoff and with a nonzero base. new BigDecimal throws
					// NumberFormatException if either field holds text that is not a number.
					if(!Util.isFechaMayorIgual(modeloDatos.getFechaDividendo(), Util.ParseFecha("01/09/2018"))
							&& new BigDecimal(txtBaseAccionista.getText()).compareTo(BigDecimal.ZERO) != 0){
						MathContext mc = new MathContext(15, RoundingMode.HALF_UP);
						// Derives the percentage from the amount typed by the user. Example: 25.00
						// / 1000.00 = 0.025, times 100 gives 2.5, kept at four decimals as 2.5000.
						// The division is held to 15 significant digits, so non-terminating
						// quotients do not throw. A zero base leaves the percentage unchanged.
						BigDecimal valor = new BigDecimal(txtValorRetenAccionista.getText()).divide(new BigDecimal(txtBaseAccionista.getText()), mc);
						valor = valor.multiply(new BigDecimal("100"));
						// Rounds to four decimals with half-even, e.g. 2.51255 becomes 2.5126 and
						// 2.51265 becomes 2.5126.
						valor = valor.setScale(4, BigDecimal.ROUND_HALF_EVEN);
						txtPorcentajeRetencionAccionista.setText(Util.formatBigDecimal4(valor.toString()));
					}
				}
		
			}
		});

		GridData gd_txtValorRetenAccionista = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtValorRetenAccionista.widthHint = 100;
		txtValorRetenAccionista.setLayoutData(gd_txtValorRetenAccionista);
		
		// Placed in the first column; the composite below takes the second, so the percentage
		// field and its sign share one cell.
		lblPorcentajeRetencionAccionista = new Label(container_1, SWT.NONE);
		GridData gd_lblPorcentajeRetencionAccionista = new GridData(SWT.LEFT, SWT.CENTER, 
				false, false, 1, 1);
		gd_lblPorcentajeRetencionAccionista.widthHint = 277;
		lblPorcentajeRetencionAccionista.setLayoutData(gd_lblPorcentajeRetencionAccionista);
		lblPorcentajeRetencionAccionista.setText("Porcentaje de retención al Accionista:");
		
		// Inner two-column grid with zero margins, so the percentage field lines up with the
		// fields in the outer grid.
		Composite composite = new Composite(container_1, SWT.NONE);
		GridData gd_composite = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_composite.widthHint = 100;
		composite.setLayoutData(gd_composite);
		GridLayout gl_composite = new GridLayout(2, false);
		gl_composite.marginHeight = 0;
		gl_composite.marginWidth = 0;
		composite.setLayout(gl_composite);

		txtPorcentajeRetencionAccionista = new Text(composite, SWT.BORDER);
		GridData gd_txtPorcentajeRetencionAccionista = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txtPorcentajeRetencionAccionista.widthHint = 50;
		txtPorcentajeRetencionAccionista.setLayoutData(gd_txtPorcentajeRetencionAccionista);
		txtPorcentajeRetencionAccionista
		.setToolTipText("Verifique que el valor de Porcentaje de retención al accionista.");
		// Eight characters hold values such as 100.0000.
		txtPorcentajeRetencionAccionista.setTextLimit(8);

		txtPorcentajeRetencionAccionista.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		
		// Works only when validarPeriodoMayorIgual2020 is false. From the cutoff on, the retention
		// follows from base times percentage. Example: 1000.00 × 2.5000 = 2500.000000, divided by
		// 100 gives 25.00000000, and setScale(2) gives 25.00.
		txtPorcentajeRetencionAccionista.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtPorcentajeRetencionAccionista.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				if(!modeloDatos.validarPeriodoMayorIgual2020()){
					txtPorcentajeRetencionAccionista.setText(Util.formatBigDecimal4(txtPorcentajeRetencionAccionista.getText()));
					if(Util.isFechaMayorIgual(modeloDatos.getFechaDividendo(), Util.ParseFecha("01/09/2018"))){
						MathContext mc = new MathContext(15, RoundingMode.HALF_UP);
						BigDecimal valor = new BigDecimal(txtBaseAccionista.getText()).multiply(new BigDecimal(txtPorcentajeRetencionAccionista.getText()),mc);
						// Dividing by 100 always terminates, so unlike the division on the
						// retention field it needs no MathContext.
						valor = valor.divide(new BigDecimal("100"));
						valor = valor.setScale(2, BigDecimal.ROUND_HALF_EVEN);
						txtValorRetenAccionista.setText(Util.formatBigDecimal2(valor.toString()));
					}
				}
		
			}
		});
		

		// The percent sign is added only when the field can be shown; otherwise the composite's
		// second cell stays empty.
		if (!modeloDatos.validarPeriodoMayorIgual2020()) {
		Label lblSimboloPorcentaje = new Label(composite, SWT.NONE);
		lblSimboloPorcentaje.setText("%");
		
		}

		// Bindings must follow the creation of every bound Text, and procesarModeloDatos needs the
		// widgets too. With default strategies, binding also copies the model's current values
		// into the fields.
		mbindingContext = initDataBindings();
		procesarModeloDatos();
		return area;
	}


	/**
	 * Adds two rows, rate and company retention, to the grid; the caller passes container_1 as the
	 * container.
	 */
	protected void crearCamposRetencionSociedad(Composite area,Composite container) {
		Label lblTarifaRetencion = new Label(container_1, SWT.NONE);
		lblTarifaRetencion.setText("Tarifa de retención dividendos anticipados:");

		txtTarifaRetencion = new Text(container_1, SWT.BORDER);
		txtTarifaRetencion.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtTarifaRetencion.selectAll();
				// estadoTarifa is true while the rate field has focus; it is set back to false on
				// focus loss only when validarPeriodoMayorIgual2020 is false.
				modeloDatos.setEstadoTarifa(true);
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtTarifaRetencion.setText(Util.formatBigDecimal(txtTarifaRetencion.getText()));
				if(!modeloDatos.validarPeriodoMayorIgual2020()){
					modeloDatos.setEstadoTarifa(false);
					// The new rate has reached tarifaRetencion through its binding, so these model
					// calculations see it before their results are written back to the base and
					// company fields.
					txtBaseAccionista.setText(Util.formatBigDecimal(modeloDatos.calcularBaseAccionista()));
					txtValorRetenSociedad.setText(modeloDatos.calcularValorRetencionCreditoTributarioSociedad().toString());
					txtBaseAccionista.setText(Util.formatBigDecimal(modeloDatos.calcularBaseAccionista()));
				}
			}
		});

		txtTarifaRetencion.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Same filter as the other numeric fields, written as a conditional.
				e.doit = Util.isFunctionKey(e.keyCode) ? true : Util.isDecimal(e.character);

			}
		});

		txtTarifaRetencion.setTextLimit(13);

		GridData gd_txtTarifaRetencion = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtTarifaRetencion.widthHint = 100;
		txtTarifaRetencion.setLayoutData(gd_txtTarifaRetencion);

		Label lblValorRetSoc = new Label(container, SWT.WRAP);
		GridData gd_lblValorRetSoc = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblValorRetSoc.widthHint = 342;
		lblValorRetSoc.setLayoutData(gd_lblValorRetSoc);
		lblValorRetSoc.setText("Valor de la retención Crédito Tributario de la Sociedad:");

		txtValorRetenSociedad = new Text(container_1, SWT.BORDER);
		txtValorRetenSociedad.setEditable(true);
		txtValorRetenSociedad
				.setToolTipText("Verifique que el valor de la retención haya sido efectuado aplicando la tarifa de Impuesto a la Renta prevista para sociedades");
		txtValorRetenSociedad.setTextLimit(13);
		txtValorRetenSociedad.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		
		txtValorRetenSociedad.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtValorRetenSociedad.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtValorRetenSociedad.setText(Util.formatBigDecimal(txtValorRetenSociedad.getText()));
				if(!modeloDatos.validarPeriodoMayorIgual2020()){
					// Outside the validarPeriodoMayorIgual2020 case, the base is amount plus
					// company retention, added as doubles. Example: 1000.00 + 250.00 = 1250.0,
					// which is then normalized by formatBigDecimal; an empty retention counts as
					// 0.
					modeloDatos.setValorRetCT(txtValorRetenSociedad.getText());
					txtBaseAccionista.setText(Util.formatBigDecimal(String.valueOf(Double.valueOf(txtMontoDiviAnt.getText()) + Double.valueOf(StringUtil.isNullOrEmpty(txtValorRetenSociedad.getText()) ? "0" :txtValorRetenSociedad.getText()))));
					// Stored explicitly as well as through the binding, so the model holds the
					// same text the field shows.
					modeloDatos.setBaseImpRetAccion(txtBaseAccionista.getText());
				}
			}
		});

		GridData gd_txtValorRetenSociedad = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtValorRetenSociedad.widthHint = 100;
		txtValorRetenSociedad.setLayoutData(gd_txtValorRetenSociedad);

	}

	/**
	 * Adds the base row and the label of the retention row; the caller creates the retention field
	 * itself.
	 */
	protected void crearCamposRetencionAccionista(Composite area,Composite container){
		Label lblBaseImpAccion = new Label(container, SWT.NONE);
		GridData gd_lblBaseImpAccion = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblBaseImpAccion.widthHint = 277;
		lblBaseImpAccion.setLayoutData(gd_lblBaseImpAccion);
		lblBaseImpAccion.setText("Base imponible de la retención al accionista:");

		txtBaseAccionista = new Text(container_1, SWT.BORDER);
		txtBaseAccionista.setTextLimit(13);
		txtBaseAccionista.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Util.isFunctionKey(e.keyCode)) {
					e.doit = true;
				} else {
					e.doit = Util.isDecimal(e.character);
				}
			}
		});
		
		// Unlike the amount handler, this runs in both periods: the table is reloaded and the
		// shareholder retention recomputed whenever the base field loses focus.
		txtBaseAccionista.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtBaseAccionista.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtBaseAccionista.setText(Util.formatBigDecimal(txtBaseAccionista.getText()));
			
				    Date fechaDividendo = modeloDatos.getFechaDividendo();
			
					// The reformatted base reaches baseImpRetAccion through its binding before it
					// is read here.
					retencionDividendos = modeloValores.cargarRetencionesDividendo(Util.getBigDecimal(modeloDatos.getBaseImpRetAccion()), fechaDividendo);
					modeloDatos.calcularMontoRetencionDividendos(retencionDividendos);
					txtValorRetenAccionista.setText(modeloDatos.getValorRetAccion());
		
			}
			
		});

		GridData gd_txtBaseAccionista = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txtBaseAccionista.widthHint = 100;
		txtBaseAccionista.setLayoutData(gd_txtBaseAccionista);

		Label lblValorRetAccion = new Label(container, SWT.NONE);
		GridData gd_lblValorRetAccion = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblValorRetAccion.widthHint = 277;
		lblValorRetAccion.setLayoutData(gd_lblValorRetAccion);
		lblValorRetAccion.setText("Valor de la retención al accionista:");
	}
	
	/**
	 * Returns the same object as getModeloDatos.
	 */
	public DetalleAnticipado getRetornaModelo() {
		return modeloDatos;
	}
	
	/**
	 * Binds six fields two ways: each keystroke (SWT.Modify) writes the text into the named bean
	 * property, and property changes fired by the model update the text. The dividend date is not
	 * bound; its selection listener sets it.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeTextTxtMontoDiviAntObserveWidget = WidgetProperties.text(SWT.Modify).observe(
				txtMontoDiviAnt);
		IObservableValue montoDividendoModeloDatosObserveValue = BeanProperties.value("montoDividendo").observe(
				modeloDatos);
		bindingContext.bindValue(observeTextTxtMontoDiviAntObserveWidget, montoDividendoModeloDatosObserveValue, null,
				null);
		IObservableValue observeTextTxtValorRetSocObserveWidget = WidgetProperties.text(SWT.Modify).observe(
				txtValorRetenSociedad);
		IObservableValue valorRetCTModeloDatosObserveValue = BeanProperties.value("valorRetCT").observe(modeloDatos);
		bindingContext.bindValue(observeTextTxtValorRetSocObserveWidget, valorRetCTModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtBaseImpAccionObserveWidget = WidgetProperties.text(SWT.Modify).observe(
				txtBaseAccionista);
		IObservableValue baseImpRetAccionModeloDatosObserveValue = BeanProperties.value("baseImpRetAccion").observe(
				modeloDatos);
		bindingContext.bindValue(observeTextTxtBaseImpAccionObserveWidget, baseImpRetAccionModeloDatosObserveValue,
				null, null);
		IObservableValue observeTextTxtPorcentajeRentencionObserveWidget = WidgetProperties.text(SWT.Modify).observe(
				txtPorcentajeRetencionAccionista);
		IObservableValue porcentajeRentencionModeloDatosObserveValue = BeanProperties.value("porcentajeRetencionAccionista").observe(
				modeloDatos);
		bindingContext.bindValue(observeTextTxtPorcentajeRentencionObserveWidget,
				porcentajeRentencionModeloDatosObserveValue, null, null);
		IObservableValue observeTextTxtValorRetAccionObserveWidget = WidgetProperties.text(SWT.Modify).observe(
				txtValorRetenAccionista);
		IObservableValue valorRetAccionModeloDatosObserveValue = BeanProperties.value("valorRetAccion").observe(
				modeloDatos);
		bindingContext.bindValue(observeTextTxtValorRetAccionObserveWidget, valorRetAccionModeloDatosObserveValue,
				null, null);
		// Binds the rate the same way through the older SWTObservables and BeansObservables calls.
		IObservableValue txtTarifaRetencionObserveTextObserveWidget = SWTObservables.observeText(txtTarifaRetencion, SWT.Modify);
		IObservableValue modeloDatosTarifaRetencionObserveValue = BeansObservables.observeValue(modeloDatos, "tarifaRetencion");
		bindingContext.bindValue(txtTarifaRetencionObserveTextObserveWidget, modeloDatosTarifaRetencionObserveValue, null, null);
		return bindingContext;
	}
}
