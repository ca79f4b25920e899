/*
 * Builds a dialog for entering or editing one loan entry: its date, amount, interest rate, term,
 * and the company and shareholder withholding fields. The caller passes in the entries already
 * present and an editing flag. It must call setModeloDatos before the dialog area is built, and
 * inicializarModeloValores before the amount or base field can lose focus. createDialogArea lays
 * out the widgets and adds key filters and focus handlers. It then binds each text field to a
 * model property and registers a validation listener, which close removes again. Focus-lost
 * handlers recompute in a chain: the amount feeds the shareholder base, the base feeds the
 * shareholder withholding, and either amount can set the percentage, or the percentage can set the
 * withholding.
 */
package ec.gob.sri.dimm.adi.ui.dialogos;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.prestamo.valores.ModeloValoresPrestamos;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.DetallePrestamos;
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
import org.eclipse.core.databinding.observable.value.IObservableValue;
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

/**
 * Each Text field below stays null until createDialogArea runs. The listeners, the bindings and
 * the validation all reach the loan data only through modeloDatos.
 */
public class DialogoInformacionPrestamo extends DialogoBase implements VistaModelo<DetallePrestamos>,
        VistaValoresPropios {
    /**
     * Binding context returned by initDataBindings once the dialog area has been built.
     */
    private DataBindingContext m_bindingContext;
    /**
     * Created in procesarModeloDatos and removed in close, so close depends on procesarModeloDatos
     * having already registered this exact instance.
     */
    private ListenerValidacionModeloDialogo listenerValidacionModelo;
    private Text txtMontoPrestamo;
    /**
     * Set once in the constructor. When true, setModeloDatos derives codigoActual and the other
     * editing state from the model it receives.
     */
    private boolean editando;
    private Text txtPlazo;
    private Text txtTarifaRetencion;
    /**
     * Left-column holder for the interest-rate label, with no margins so the label lines up with
     * the plain labels above and below it.
     */
    private Composite container2;
    /**
     * Left-column holder for the percentage label, which deshabilitarCamposParaPeriodosMayores2020
     * may hide.
     */
    private Composite container3;
    private Text txtValorRetenSociedad;
    private Text txtBaseAccionista;
    private Text txtValorRetenAccionista;
    private Text txtTasaInteres;
    private Text txtPorcentajeRetencion;
    private Label lblPorcentajeRetencion;
    private Label lblBaseAccionista;

    /**
     * Most recent result of modeloValores.cargarRetencionesDividendo. It is reloaded each time the
     * amount or base field loses focus, before the model computes the shareholder withholding from
     * it.
     */
    private Map<String, BigDecimal> retencionDividendos = null;

    /**
     * Separate object that only receives the editing flag and, when editing, the loan date. The
     * fields are bound to modeloDatos instead.
     */
    private DetallePrestamos detallePrestamosActual = new DetallePrestamos();
    /**
     * Entries already present. They go into the validation context under the
     * DET_PRESTAMO_EXISTENTES key, so the listener can compare the current entry against them.
     */
    private List<DetallePrestamos> codigosExistentes;
    /**
     * Empty for a new entry. When editing, it holds the loan date written as day, month and
     * four-digit year with no separators, and it goes into the validation context as the current
     * key.
     */
    private String codigoActual = "";
    /**
     * Model shown and edited by the dialog. It must be set before createDialogArea, which reads it
     * while building the date picker, the percentage row and the bindings.
     */
    private DetallePrestamos modeloDatos;
    /**
     * Stays null until inicializarModeloValores runs, and the amount and base focus handlers call
     * it without a null check.
     */
    private ModeloValoresPrestamos modeloValores;

    /**
     * Only stores the existing entries and the editing flag and passes the flag on to
     * detallePrestamosActual. No widgets exist yet.
     */
    public DialogoInformacionPrestamo(IWorkbenchPartSite site, List<DetallePrestamos> codigosExistentes,
                                      boolean editando) {
        super(site);
        this.codigosExistentes = codigosExistentes;
        this.editando = editando;
        detallePrestamosActual.setEditando(editando);
    }

    /**
     * Creates and initializes the value model that supplies the dividend withholding rates looked
     * up by loan date and shareholder base.
     */
    public void inicializarModeloValores() {
        modeloValores = new ModeloValoresPrestamos();
        modeloValores.inicializar();
    }

    /**
     * Only editing mode does extra work. A new entry keeps codigoActual empty, so the validation
     * context then carries an empty current key.
     */
    @Override
    public void setModeloDatos(DetallePrestamos modeloDatos) {
        this.modeloDatos = modeloDatos;
        if (editando) {
            // The key uses the pattern ddMMyyyy, so editing expects the model to already hold a
            // loan date.
            DateFormat formatoFecha = new SimpleDateFormat("ddMMyyyy");
            codigoActual = formatoFecha.format(modeloDatos.getFechaPrestamo());
            detallePrestamosActual.setFechaPrestamo(modeloDatos.getFechaPrestamo());
            modeloDatos.setEditando(true);
            // Marks the model as being edited, then hands it its own owner through
            // setDetalleActualCon, after the date has been copied into detallePrestamosActual.
            this.modeloDatos.setDetalleActualCon(modeloDatos.getPropietario());
        }

    }

    /**
     * Returns the same instance that was passed to setModeloDatos, with every edit already written
     * to it through the bindings.
     */
    public DetallePrestamos getModeloDatos() {
        return modeloDatos;
    }

    /**
     * Detaches the validation listener before the base class closes the window, so the model stops
     * notifying a dialog that is gone.
     */
    @Override
    public boolean close() {
        modeloDatos.removePropertyChangeListener(listenerValidacionModelo);
        return super.close();
    }

    /**
     * Puts the current key and the existing entries into a new context, then wraps the model, that
     * context and this dialog in a validation listener. createDialogArea calls it last, after the
     * bindings are in place. It also hides the percentage row when validarPeriodoMayor2020 returns
     * true.
     */
    public void procesarModeloDatos() {
        ContextoValidacion ctx = new ContextoValidacion();
        ctx.agregar(InfoPantallas.DET_PRESTAMO_ACTUAL.toString(), codigoActual);
        ctx.agregar(InfoPantallas.DET_PRESTAMO_EXISTENTES.toString(), codigosExistentes);
        listenerValidacionModelo = new ListenerValidacionModeloDialogo(modeloDatos, ctx, this);
        modeloDatos.addPropertyChangeListener(listenerValidacionModelo);
        deshabilitarCamposParaPeriodosMayores2020();
    }

    /**
     * Hides the percentage label and field rather than disposing them, so their binding and
     * listeners stay attached. The % sign is handled separately in createDialogArea.
     */
    private void deshabilitarCamposParaPeriodosMayores2020() {
        if (modeloDatos.validarPeriodoMayor2020()) {
            lblPorcentajeRetencion.setVisible(false);
            txtPorcentajeRetencion.setVisible(false);
        }
    }

    /**
     * Builds a two-column grid with labels on the left and inputs on the right. Each numeric field
     * filters keys, selects its text on focus and reformats it when focus leaves. Several
     * focus-lost handlers then rewrite other fields, and each of those setText calls also updates
     * the model through its binding. The order of creation matters, because initDataBindings and
     * procesarModeloDatos at the end need every Text to exist.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        setTitle("Información del Préstamo");
        Composite area = (Composite) super.createDialogArea(parent);
        Composite container = new Composite(area, SWT.NONE);
        container.setLayout(new GridLayout(2, false));
        GridData gd_container = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_container.widthHint = 544;
        container.setLayoutData(gd_container);

        Label lblFechaPrestamos = new Label(container, SWT.NONE);
        GridData gd_lblFechaPrestamos = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_lblFechaPrestamos.widthHint = 250;
        lblFechaPrestamos.setLayoutData(gd_lblFechaPrestamos);
        lblFechaPrestamos.setText("Fecha de préstamo:");

        // Starts from the model's loan date, or shows the null text when none is set.
        final CDateTime dTFechaPrestamos = new CDateTime(container, 32771);
        GridData gd_dTFechaPrestamos = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_dTFechaPrestamos.widthHint = 132;
        dTFechaPrestamos.setLayoutData(gd_dTFechaPrestamos);
        dTFechaPrestamos.setNullText("seleccione la fecha");
        dTFechaPrestamos.setPattern("dd/MM/yyyy");
        dTFechaPrestamos.setSelection(modeloDatos.getFechaPrestamo());
        // Writes the chosen date to the model first, so the comparison reads the new value. For a
        // loan on or after the cut-off, the percentage becomes editable and resets to 0.0000. For
        // earlier loans it is locked, because the base handler derives it from the amounts
        // instead.
        dTFechaPrestamos.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                modeloDatos.setFechaPrestamo(dTFechaPrestamos.getSelection());
                if (Util.isFechaMayorIgual(modeloDatos.getFechaPrestamo(), Util.ParseFecha("01/09/2018"))) {
                    txtPorcentajeRetencion.setEditable(true);
                    txtPorcentajeRetencion.setText("0.0000");
                } else {
                    txtPorcentajeRetencion.setEditable(false);
                }
            }
        });

        Label lblMontoPrstamo = new Label(container, SWT.WRAP);
        GridData gd_lblMontoPrstamo = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_lblMontoPrstamo.heightHint = 31;
        lblMontoPrstamo.setLayoutData(gd_lblMontoPrstamo);
        lblMontoPrstamo
                .setText("Monto del préstamo (Base imponible de la retención Crédito Tributario de la Sociedad) :");

        txtMontoPrestamo = new Text(container, SWT.BORDER);
        txtMontoPrestamo.setText("0.00");
        txtMontoPrestamo.setTextLimit(13);
        // Function keys always pass. Any other key is kept only if Util.isDecimal accepts its
        // character. Every numeric field below uses this same filter.
        txtMontoPrestamo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (Util.isFunctionKey(e.keyCode))
                    e.doit = true;
                else
                    e.doit = Util.isDecimal(e.character);
            }
        });
        txtMontoPrestamo.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                txtMontoPrestamo.selectAll();

            }

            // Normalizes the amount, then rebuilds the dependent fields. When
            // validarPeriodoMayor2020 returns true, the base comes straight from the model's
            // period calculation and nothing else changes. Otherwise the rate, the base, the
            // company withholding and the shareholder withholding are refreshed in that order.
            @Override
            public void focusLost(FocusEvent e) {
                // The formatted text passes through the Modify binding, so montoPrestamo already
                // holds the normalized value when the model's calculations below read it.
                txtMontoPrestamo.setText(Util.formatBigDecimal(txtMontoPrestamo.getText()));
                if (modeloDatos.validarPeriodoMayor2020()) {
                    int periodo = modeloDatos.obtenerPeriodo();
                    txtBaseAccionista.setText(Util.formatBigDecimal(modeloDatos
                            .calcularBaseImponibleRetencionAccionistaPeriodosMayores2020(periodo)));
                } else {
                    // The rate field is bound to baseRetenSociedad.
                    String tarifaRetencion = modeloDatos.obtenerTarifaRetencion(modeloDatos
                            .getPropietario().getTipoBeneficiario());
                    txtTarifaRetencion.setText(tarifaRetencion);
                    // Through its binding, the computed base lands in baseRetenAccionista, which
                    // is read back from the model two steps later for the rate lookup.
                    txtBaseAccionista.setText(Util.formatBigDecimal(modeloDatos.calcularBaseAccionista()));
                    // A null or empty company withholding is shown as an empty field rather than
                    // being formatted.
                    String valorRetencion = StringUtil.isNullOrEmpty(modeloDatos.getValorRetenSociedad()) ? ""
                            : modeloDatos.getValorRetenSociedad();
                    txtValorRetenSociedad.setText(valorRetencion);
                    Date fechaPrestamo = modeloDatos.getFechaPrestamo();
                    // Rates are looked up from the shareholder base and the loan date. The model
                    // then computes the withholding amount, and that amount is copied into the
                    // field.
                    retencionDividendos = modeloValores.cargarRetencionesDividendo(
                            Util.getBigDecimal(modeloDatos.getBaseRetenAccionista()), fechaPrestamo);
                    modeloDatos.calcularMontoRetencionDividendos(retencionDividendos);
                    txtValorRetenAccionista.setText(modeloDatos.getValorRetenAccionista());
                }
            }

        });

        GridData gd_txtMontoPrestamo = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txtMontoPrestamo.widthHint = 100;
        txtMontoPrestamo.setLayoutData(gd_txtMontoPrestamo);

        container2 = new Composite(container, SWT.NONE);
        container2.setSize(567, 35);
        GridLayout gl_container2 = new GridLayout(1, false);
        gl_container2.marginWidth = 0;
        gl_container2.marginHeight = 0;
        container2.setLayout(gl_container2);

        Label lblTasaInteres = new Label(container2, SWT.WRAP);
        GridData gd_lblTasaInteres = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gd_lblTasaInteres.heightHint = 21;
        lblTasaInteres.setLayoutData(gd_lblTasaInteres);
        lblTasaInteres.setText("Tasas de interés:");

        // Right-column pair that holds the interest-rate field and a % sign.
        Composite composite = new Composite(container, SWT.NONE);
        GridData gd_composite = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_composite.widthHint = 100;
        composite.setLayoutData(gd_composite);
        GridLayout gl_composite = new GridLayout(2, false);
        gl_composite.marginWidth = 0;
        gl_composite.marginHeight = 0;
        composite.setLayout(gl_composite);
        txtTasaInteres = new Text(composite, SWT.BORDER);
        txtTasaInteres.setTextLimit(8);
        txtTasaInteres.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (Util.isFunctionKey(e.keyCode))
                    e.doit = true;
                else
                    e.doit = Util.isDecimal(e.character);
            }
        });
        txtTasaInteres.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtTasaInteres.selectAll();

            }

            @Override
            public void focusLost(FocusEvent e) {
                // The rate is reformatted with formatBigDecimal4, the formatter used for every
                // percentage field in this dialog. The amount fields use formatBigDecimal instead.
                txtTasaInteres.setText(Util.formatBigDecimal4(txtTasaInteres.getText()));
            }

        });

        GridData gd_txtTasaInteres = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txtTasaInteres.widthHint = 70;
        txtTasaInteres.setLayoutData(gd_txtTasaInteres);

        Label lblSimboloTasa = new Label(composite, SWT.NONE);
        lblSimboloTasa.setText("%");

        Label lblPlazo = new Label(container, SWT.NONE);
        lblPlazo.setText("Plazo en meses:");
        txtPlazo = new Text(container, SWT.BORDER);
        // The term has no focus-lost handler, so its text reaches plazo through the binding
        // exactly as typed.
        txtPlazo.setTextLimit(3);
        txtPlazo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (Util.isFunctionKey(e.keyCode))
                    e.doit = true;
                else
                    e.doit = Util.isDecimal(e.character);
            }
        });
        txtPlazo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selecting from 0 to the text length selects everything, which is the same effect
                // as selectAll in the other fields.
                txtPlazo.setSelection(0, txtPlazo.getText().length());
            }
        });
        GridData gd_txtPlazo = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txtPlazo.widthHint = 100;
        txtPlazo.setLayoutData(gd_txtPlazo);

        Label lblTarifaRetencion = new Label(container, SWT.NONE);
        lblTarifaRetencion.setText("Tarifa de retención dividendos anticipados:");
        txtTarifaRetencion = new Text(container, SWT.BORDER);
        txtTarifaRetencion.setTextLimit(13);
        txtTarifaRetencion.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (Util.isFunctionKey(e.keyCode))
                    e.doit = true;
                else
                    e.doit = Util.isDecimal(e.character);
                // Runs after the filter on every keystroke, even one the filter rejects, and marks
                // the company withholding as not calculated.
                modeloDatos.setValorRetenSociedadCalculado(false);
            }
        });

        txtTarifaRetencion.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtTarifaRetencion.selectAll();
                // The tarifa state is set while the rate has focus. Focus loss resets it only when
                // validarPeriodoMayor2020 returns false.
                modeloDatos.setEstadoTarifa(true);
            }

            @Override
            public void focusLost(FocusEvent e) {
                // The company withholding is recomputed from the model, and the shareholder base
                // becomes the loan amount plus that withholding, with an empty withholding counted
                // as 0. For example, an amount of 1000.00 and a withholding of 250.00 give a base
                // of 1250.00. The sum is computed in double before it is formatted.
                if (!modeloDatos.validarPeriodoMayor2020()) {
                    txtTarifaRetencion.setText(Util.formatBigDecimal(txtTarifaRetencion.getText()));
                    modeloDatos.setEstadoTarifa(false);
                    txtValorRetenSociedad.setText(modeloDatos.calcularValorRetencionCreditoTributarioSociedad()
                            .toString());
                    txtBaseAccionista.setText(Util.formatBigDecimal(String.valueOf(Double.valueOf(txtMontoPrestamo
                            .getText()) + Double.valueOf(StringUtil.isNullOrEmpty(modeloDatos.getValorRetenSociedad()) ? "0"
                            : modeloDatos.getValorRetenSociedad()))));
                }

            }

        });

        GridData gd_txtTarifaRetencion = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txtTarifaRetencion.widthHint = 100;
        txtTarifaRetencion.setLayoutData(gd_txtTarifaRetencion);

        Label lblValorSociedad = new Label(container, SWT.NONE);
        lblValorSociedad.setText("Valor de la Retención Crédito Tributario \r\n de la Sociedad:");
        txtValorRetenSociedad = new Text(container, SWT.BORDER);
        // Typing here sets the calculated flag to true, the opposite of what typing in the rate
        // does.
        txtValorRetenSociedad.setEditable(true);
        txtValorRetenSociedad
                .setToolTipText("Verifique que el valor de la retención haya sido calculado aplicando la tarifa de Impuesto a la Renta prevista para sociedades");
        txtValorRetenSociedad.setTextLimit(13);
        txtValorRetenSociedad.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (Util.isFunctionKey(e.keyCode))
                    e.doit = true;
                else
                    e.doit = Util.isDecimal(e.character);
                modeloDatos.setValorRetenSociedadCalculado(true);
            }
        });
        txtValorRetenSociedad.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtValorRetenSociedad.selectAll();

            }

            // When validarPeriodoMayor2020 returns false, the typed withholding is stored in the
            // model and the base is rebuilt as amount plus withholding. For example, 1000.00 with
            // an empty field gives 1000.00.
            @Override
            public void focusLost(FocusEvent e) {
                if (!modeloDatos.validarPeriodoMayor2020()) {
                    txtValorRetenSociedad.setText(Util.formatBigDecimal(txtValorRetenSociedad.getText()));
                    modeloDatos.setValorRetenSociedad(txtValorRetenSociedad.getText());
                    txtBaseAccionista.setText(Util.formatBigDecimal(String.valueOf(Double.valueOf(txtMontoPrestamo
                            .getText())
                            + Double.valueOf(StringUtil.isNullOrEmpty(txtValorRetenSociedad.getText()) ? "0"
                                    : txtValorRetenSociedad.getText()))));
                    modeloDatos.setBaseRetenAccionista(txtBaseAccionista.getText());
                }
            }

        });

        GridData gd_txtValorRetenSociedad = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txtValorRetenSociedad.widthHint = 100;
        txtValorRetenSociedad.setLayoutData(gd_txtValorRetenSociedad);

        lblBaseAccionista = new Label(container, SWT.NONE);
        lblBaseAccionista.setText("Base Imponible de la Retención \r\n al Accionista:");
        txtBaseAccionista = new Text(container, SWT.BORDER);
        txtBaseAccionista.setTextLimit(13);
        txtBaseAccionista.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (Util.isFunctionKey(e.keyCode))
                    e.doit = true;
                else
                    e.doit = Util.isDecimal(e.character);
            }
        });
        txtBaseAccionista.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtBaseAccionista.selectAll();
            }

            // Reformats the base first. A loan on or after the cut-off only unlocks the
            // percentage. An earlier loan has its percentage derived from the company withholding
            // over the base. Either way, the shareholder withholding is recomputed afterwards from
            // the rate table for the new base.
            @Override
            public void focusLost(FocusEvent e) {

                txtBaseAccionista.setText(Util.formatBigDecimal(txtBaseAccionista.getText()));
                if (Util.isFechaMayorIgual(modeloDatos.getFechaPrestamo(), Util.ParseFecha("01/09/2018"))) {
                    txtPorcentajeRetencion.setEditable(true);
                } else {
                    try {
                        txtPorcentajeRetencion.setEditable(false);
                        MathContext mc = new MathContext(15, RoundingMode.HALF_UP);

                        BigDecimal baseAccionista = new BigDecimal(txtBaseAccionista.getText());
                        // A zero base is turned into an ArithmeticException, so it takes the same
                        // path as a failed division. The percentage stays as it was, and only a
                        // message goes to standard output.
                        if (baseAccionista.compareTo(BigDecimal.ZERO) == 0) {
                            throw new ArithmeticException();
                        }

                        // Percentage = company retention / base × 100. The division uses 15
                        // significant digits, HALF_UP, and the result is set to scale 4,
                        // HALF_EVEN. For example, 250.00 / 1250.00 gives 20.0000. An empty company
                        // retention counts as 0, as in the base sums.
                        BigDecimal valor = new BigDecimal(StringUtil.isNullOrEmpty(txtValorRetenSociedad.getText()) ? "0"
                                : txtValorRetenSociedad.getText()).divide(new BigDecimal(txtBaseAccionista.getText()), mc);
                        valor = valor.multiply(new BigDecimal("100"));
                        valor = valor.setScale(4, BigDecimal.ROUND_HALF_EVEN);
                        txtPorcentajeRetencion.setText(Util.formatBigDecimal4(valor.toString()));
                    } catch (ArithmeticException e1) {
                        System.out.println("ERROR - Division para cero..!!!");
                    }
                }

                // Reads the base back from the model, which the binding updated when the text was
                // reformatted at the start of this handler.
                Date fechaPrestamo = modeloDatos.getFechaPrestamo();
                retencionDividendos = modeloValores.cargarRetencionesDividendo(
                        Util.getBigDecimal(modeloDatos.getBaseRetenAccionista()), fechaPrestamo);
                modeloDatos.calcularMontoRetencionDividendos(retencionDividendos);
                txtValorRetenAccionista.setText(modeloDatos.getValorRetenAccionista());
            }

        });

        GridData gd_txtBaseAccionista = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txtBaseAccionista.widthHint = 100;
        txtBaseAccionista.setLayoutData(gd_txtBaseAccionista);

        Label lblValorAccion = new Label(container, SWT.NONE);
        lblValorAccion.setText("Valor de la Retención al Accionista:");
        txtValorRetenAccionista = new Text(container, SWT.BORDER);
        txtValorRetenAccionista
                .setToolTipText("Verifique que el valor de la retención aplicado se efectuó conforme el Art. 15 del RALRTI");
        txtValorRetenAccionista.setTextLimit(13);
        txtValorRetenAccionista.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (Util.isFunctionKey(e.keyCode))
                    e.doit = true;
                else
                    e.doit = Util.isDecimal(e.character);
                // A keystroke marks the shareholder withholding as calculated. Focus loss clears
                // the flag again after the value is reformatted.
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

                // Only for periods up to 2020 with a loan dated before 01/09/2018 is the
                // percentage derived from the amounts. For example, 125.00 / 1250.00 × 100 gives
                // 10.0000. A zero base leaves the percentage unchanged.
                if (!modeloDatos.validarPeriodoMayor2020()
                        && !Util.isFechaMayorIgual(modeloDatos.getFechaPrestamo(), Util.ParseFecha("01/09/2018"))
                        && new BigDecimal(txtBaseAccionista.getText()).compareTo(BigDecimal.ZERO) != 0) {

                    MathContext mc = new MathContext(15, RoundingMode.HALF_UP);
                    // With 15 significant digits and HALF_UP, a non-terminating quotient is
                    // rounded rather than rejected. For example, 100 / 300 gives
                    // 0.333333333333333, times 100 gives 33.3333333333333, and scale 4 gives
                    // 33.3333.
                    BigDecimal valor = new BigDecimal(txtValorRetenAccionista.getText()).divide(new BigDecimal(
                            txtBaseAccionista.getText()), mc);
                    valor = valor.multiply(new BigDecimal("100"));
                    valor = valor.setScale(4, BigDecimal.ROUND_HALF_EVEN);

                    txtPorcentajeRetencion.setText(Util.formatBigDecimal4(valor.toString()));
                }
            }

        });

        GridData gd_txtValorRetenAccionista = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txtValorRetenAccionista.widthHint = 100;
        txtValorRetenAccionista.setLayoutData(gd_txtValorRetenAccionista);

        // Left-column holder for the percentage label, sized and laid out the same way as
        // container2.
        container3 = new Composite(container, SWT.NONE);
        container3.setSize(867, 35);
        GridLayout gl_container3 = new GridLayout(1, false);
        gl_container3.marginWidth = 0;
        gl_container3.marginHeight = 0;
        container3.setLayout(gl_container3);

        lblPorcentajeRetencion = new Label(container3, SWT.WRAP);
        GridData gd_lblPorcentajeRetencion = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gd_lblPorcentajeRetencion.heightHint = 21;
        lblPorcentajeRetencion.setLayoutData(gd_lblPorcentajeRetencion);
        lblPorcentajeRetencion.setText("Porcentaje de retención al Accionista:");

        // Right-column pair for the percentage field and, only when validarPeriodoMayor2020
        // returns false, a % sign.
        Composite composite2 = new Composite(container, SWT.NONE);
        GridData gd_composite2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_composite2.widthHint = 100;
        composite2.setLayoutData(gd_composite2);
        GridLayout gl_composite2 = new GridLayout(2, false);
        gl_composite2.marginWidth = 0;
        gl_composite2.marginHeight = 0;
        composite2.setLayout(gl_composite2);
        txtPorcentajeRetencion = new Text(composite2, SWT.BORDER);
        txtPorcentajeRetencion.setTextLimit(8);
        txtPorcentajeRetencion.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (Util.isFunctionKey(e.keyCode))
                    e.doit = true;
                else
                    e.doit = Util.isDecimal(e.character);
            }
        });
        txtPorcentajeRetencion.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtPorcentajeRetencion.selectAll();

            }

            // Here the percentage drives the withholding: base times percentage over 100, rounded
            // to two decimals with HALF_EVEN. This happens only for loans on or after the cut-off
            // when validarPeriodoMayor2020 returns false. For example, 1250.00 × 12.5000 gives
            // 15625.000000, which divided by 100 gives 156.25.
            @Override
            public void focusLost(FocusEvent e) {
                txtPorcentajeRetencion.setText(Util.formatBigDecimal4(txtPorcentajeRetencion.getText()));

                if (!modeloDatos.validarPeriodoMayor2020()
                        && Util.isFechaMayorIgual(modeloDatos.getFechaPrestamo(), Util.ParseFecha("01/09/2018"))) {

                    MathContext mc = new MathContext(15, RoundingMode.HALF_UP);
                    BigDecimal valor = new BigDecimal(txtBaseAccionista.getText()).multiply(
                            new BigDecimal(txtPorcentajeRetencion.getText()), mc);
                    // Dividing by 100 always terminates, so this exact division needs no
                    // MathContext.
                    valor = valor.divide(new BigDecimal("100"));
                    valor = valor.setScale(2, BigDecimal.ROUND_HALF_EVEN);

                    txtValorRetenAccionista.setText(Util.formatBigDecimal2(valor.toString()));
                }
            }

        });

        GridData gd_txtPorcentajeRetencion = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txtPorcentajeRetencion.widthHint = 70;
        txtPorcentajeRetencion.setLayoutData(gd_txtPorcentajeRetencion);
        // No % sign is added when validarPeriodoMayor2020 returns true, because
        // procesarModeloDatos hides the percentage field in that case.
        if (!modeloDatos.validarPeriodoMayor2020()) {
            Label lblSimboloPorcentaje = new Label(composite2, SWT.NONE);
            lblSimboloPorcentaje.setText("%");
        }

        // Bindings come after every Text has been created. Validation is registered after the
        // bindings, and procesarModeloDatos also needs the percentage label and field to exist.
        m_bindingContext = initDataBindings();
        procesarModeloDatos();
        return area;
    }

    @Override
    protected Point getInitialSize() {
        // Fixed initial window size in pixels, given as width then height.
        return new Point(456, 492);
    }

    /**
     * Binds the content of each Text, observed on every Modify event, to a property of modeloDatos
     * looked up by name. Passing null strategies gives the default two-way updates. Because
     * BeanProperties resolves the names by reflection, a name with no matching getter and setter
     * on DetallePrestamos only shows up at runtime.
     */
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = new DataBindingContext();
        IObservableValue observeTextTxtMontoPrestamoObserveWidget = WidgetProperties.text(SWT.Modify).observe(
                txtMontoPrestamo);
        IObservableValue montoPrestamoModeloDatosObserveValue = BeanProperties.value("montoPrestamo").observe(
                modeloDatos);
        bindingContext.bindValue(observeTextTxtMontoPrestamoObserveWidget, montoPrestamoModeloDatosObserveValue, null,
                null);
        IObservableValue observeTextTxtTasaInteresObserveWidget = WidgetProperties.text(SWT.Modify).observe(
                txtTasaInteres);
        IObservableValue tasasInteresModeloDatosObserveValue = BeanProperties.value("tasasInteres").observe(modeloDatos);
        bindingContext.bindValue(observeTextTxtTasaInteresObserveWidget, tasasInteresModeloDatosObserveValue, null,
                null);
        IObservableValue observeTextTxtPlazoObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtPlazo);
        IObservableValue plazoModeloDatosObserveValue = BeanProperties.value("plazo").observe(modeloDatos);
        bindingContext.bindValue(observeTextTxtPlazoObserveWidget, plazoModeloDatosObserveValue, null, null);
        IObservableValue observeTextTxtTarifaRetencionObserveWidget = WidgetProperties.text(SWT.Modify).observe(
                txtTarifaRetencion);
        IObservableValue baseRetenSociedadModeloDatosObserveValue = BeanProperties.value("baseRetenSociedad").observe(
                modeloDatos);
        bindingContext.bindValue(observeTextTxtTarifaRetencionObserveWidget, baseRetenSociedadModeloDatosObserveValue,
                null, null);
        IObservableValue observeTextTxtValorRetenSociedadObserveWidget = WidgetProperties.text(SWT.Modify).observe(
                txtValorRetenSociedad);
        IObservableValue valorRetenSociedadModeloDatosObserveValue = BeanProperties.value("valorRetenSociedad")
                .observe(modeloDatos);
        bindingContext.bindValue(observeTextTxtValorRetenSociedadObserveWidget,
                valorRetenSociedadModeloDatosObserveValue, null, null);
        IObservableValue observeTextTxtBaseAccionistaObserveWidget = WidgetProperties.text(SWT.Modify).observe(
                txtBaseAccionista);
        IObservableValue baseRetenAccionistaModeloDatosObserveValue = BeanProperties.value("baseRetenAccionista")
                .observe(modeloDatos);
        bindingContext.bindValue(observeTextTxtBaseAccionistaObserveWidget, baseRetenAccionistaModeloDatosObserveValue,
                null, null);
        IObservableValue observeTextTxtPorcentajeRentencionObserveWidget = WidgetProperties.text(SWT.Modify).observe(
                txtPorcentajeRetencion);
        IObservableValue porcentajeRentencionModeloDatosObserveValue = BeanProperties.value("porcentajeRetencion")
                .observe(modeloDatos);
        bindingContext.bindValue(observeTextTxtPorcentajeRentencionObserveWidget,
                porcentajeRentencionModeloDatosObserveValue, null, null);
        IObservableValue observeTextTxtValorRetenAccionistaObserveWidget = WidgetProperties.text(SWT.Modify).observe(
                txtValorRetenAccionista);
        IObservableValue valorRetenAccionistaModeloDatosObserveValue = BeanProperties.value("valorRetenAccionista")
                .observe(modeloDatos);
        bindingContext.bindValue(observeTextTxtValorRetenAccionistaObserveWidget,
                valorRetenAccionistaModeloDatosObserveValue, null, null);

        return bindingContext;
    }
}
