/*
 * Keeps the payment forms of a dividend record, along with one working FormaDePago, and checks the
 * forms' totals against the distributed amount and the retention in the sibling P2 detail. Changes
 * to the list fire a property change named CC_FORMAS_PAGO. inicializar must run before
 * validarObjeto, which uses the working form without a null check. When the list is not empty,
 * detalleActualCon must also be set, because the amounts are read through it.
 */
package ec.gob.sri.dimm.adi.modelo.obj.dividendo;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DetalleDividendoP1 extends ObjetoModeloSucesorValidable<ContenedorDetalle>
				 				  implements InformacionEditable<DetalleDividendoP1> , Exportable{
	
	
	
	private static final long serialVersionUID = -8426933311037749760L;
	private DividendoMaster modeloMaster;
	private boolean editando ;
	private FormaDePago formaDePago;

	
	/**
	 * This creates a fresh working form owned by this detail. validarObjeto later gives it the
	 * container and master and returns its validation.
	 */
	public void inicializar(String anio){
		Calendar fechaPeriodo = GregorianCalendar.getInstance();
        fechaPeriodo.set(Calendar.DAY_OF_YEAR, 1);
        fechaPeriodo.set(Calendar.YEAR, Util.getInteger(anio));

        this.formaDePago= new FormaDePago();
  		this.formaDePago.setPropietario(this);
	}

	public DividendoMaster getModeloMaster() {
		return modeloMaster;
	}

	public void setModeloMaster(DividendoMaster modeloMaster) {
		this.modeloMaster = modeloMaster;
	}

	public ContenedorDetalle getDetalleActualCon() {
		return detalleActualCon;
	}

	public void setDetalleActualCon(ContenedorDetalle detalleActualCon) {
		this.detalleActualCon = detalleActualCon;
	}

	public FormaDePago getFormaDePago() {
		return formaDePago;
	}

	/**
	 * Both the old and the new value are passed, so listeners can tell which form was replaced.
	 */
	public void setFormaDePago(FormaDePago formaDePago) {
		FormaDePago oldValue = this.formaDePago;
		this.formaDePago = formaDePago;
		this.firePropertyChange(CC_FORMA_PAGO, oldValue, formaDePago);
	}
	
	
	/**
	 * The list object itself does not change, so null is passed as the old value and the whole
	 * list as the new value.
	 */
	public void  agregarFormaPago(FormaDePago formaPago){
		formaPago.setPropietario(this);
		this.formasDePago.add(formaPago);
		this.firePropertyChange(CC_FORMAS_PAGO, null, this.formasDePago);
	}
	
	/**
	 * remove uses equals and drops only the first match. The event fires only when something was
	 * actually removed.
	 */
	public boolean eliminarFormaPago(FormaDePago formaPago){
		
		boolean eliminado =  this.formasDePago.remove(formaPago);
		if (eliminado)
			this.firePropertyChange(CC_FORMAS_PAGO, null, this.formasDePago);
		return eliminado;
	}

	/**
	 * The list returned is the live list, so changes made through it fire no events.
	 */
	public List<FormaDePago> getFormasDePago() {
		return formasDePago;
	}

	/**
	 * The new list is used as given: no event fires and the owners of its forms are not set.
	 */
	public void setFormasDePago(List<FormaDePago> formasDePago) {
		this.formasDePago = formasDePago;
	}

	private List<FormaDePago> formasDePago= new ArrayList<FormaDePago>();
	private ContenedorDetalle detalleActualCon;

	public static final String CC_FORMA_PAGO = "formaDePago";
	public static final String CC_FORMAS_PAGO = "formasDePago";

	
	public boolean isEditando() {
		return editando;
	}


	public void setEditando(boolean editando) {
		this.editando = editando;
	}


	@Override
	public DetalleDividendoP1 crearCopiaEdicion() {
		
		DetalleDividendoP1 copia = new DetalleDividendoP1();
		// La copia lleva su propia lista con las mismas formas de pago
		copia.setFormasDePago(new ArrayList<FormaDePago>(this.formasDePago));
		
		return copia;
	}


	@Override
	public void actualizarInformacion(DetalleDividendoP1 copiaEdicion) {
	}


	  @Override
		public Element exportar(Document documento, Element elemento) {
			Element detAportes = documento.createElement("asdasas");
		
		return detAportes;	
	}
	
		
	    public Object importar(Element elemento, Map<String, Element> mapaData) {
	        return this;
	    }


	  /**
	   * This returns true only when suma is greater than resta by more than 0.01. For example, 950
	   * against 900 differs by 50, so it returns true. When suma is not greater, the difference is
	   * forced to 0.01 and the method returns false. Differences close to 0.01 depend on double
	   * rounding.
	   */
	  private boolean compararRangoValores(Double suma, Double resta) {
			double resultado;
			if (suma > resta) {
				resultado = suma - resta;
			} else {
				resultado = 0.01;
			}

			if (resultado <= 0.01)
				return false;
			return true;
		}


	@Override
	protected ResultadoValidacion validarObjeto() {
		
		ResultadoValidacion resultado = new ResultadoValidacion();
		// The working form needs the container and master before its own validation runs at the
		// end.
		this.formaDePago.setDetalleActualCon(detalleActualCon);
		this.formaDePago.setModeloMaster(modeloMaster);
		
		Double totalPagoLocal = 0.0;
		Double totalPagoExterior = 0.0;
		// With no forms, the total checks are skipped and only the working form is validated.
		if (!formasDePago.isEmpty()) {

			// An empty retention or form value counts as 0.00, and an empty dividend amount skips
			// the checks. Any other text must parse as a double, or parseDouble throws out of the
			// validation.
			String montoDividendo = getDetalleActualCon().getDetalleDividendoP2()
					.getDivDistGrav();
			String montoRetencion = getDetalleActualCon().getDetalleDividendoP2()
					.getMontoRetencion();
			montoRetencion = StringUtil.isNullOrEmpty(montoRetencion) ? "0.00" : montoRetencion;

			for (FormaDePago f : formasDePago) {
				totalPagoLocal += Double.parseDouble(StringUtil.isNullOrEmpty(f.getValorDivPag()) ? "0.00" : f.getValorDivPag());
				totalPagoExterior += Double.parseDouble(StringUtil.isNullOrEmpty(f.getValorDivExt()) ? "0.00" : f.getValorDivExt());
			}
			// Only the exact text "0.00" or an empty amount skips the checks. "0" or "0.0" still go
			// through them.
			if (!"0.00".equals(montoDividendo) && !StringUtil.isNullOrEmpty(montoDividendo)) {
				// Example: a dividend of "1000.00" minus a retention of "100.00" gives 900. A
				// local total of 900.50 exceeds that by 0.50, so validation fails with the first
				// message.
				double resta = Double.parseDouble(montoDividendo) - Double.parseDouble(montoRetencion);
				if (totalPagoLocal > 0.0
						&& !StringUtil.isNullOrEmpty(montoDividendo)
						&& compararRangoValores(totalPagoLocal, resta)) {
					return resultado
							.fallarValidacion("La sumatoria de valores reportados como dividendo pagado localmente no puede ser superior a la resta entre el valor registrado en el Monto del dividendo distribuido y el valor registrado en el Monto de la retención ");
				}

			}

			// The exterior check comes next, then the combined check. For example, 500 local plus
			// 450 exterior makes 950, which is more than 900, so the third message is returned.
			// The first failure found ends the validation.
			if (!"0.00".equals(montoDividendo) && !StringUtil.isNullOrEmpty(montoDividendo)) {
				if (totalPagoExterior > 0.0
						&& !StringUtil.isNullOrEmpty(montoDividendo)
						&& compararRangoValores(totalPagoExterior,
								Double.parseDouble(montoDividendo) - Double.parseDouble(montoRetencion))) {
					return resultado
							.fallarValidacion("La sumatoria de valores reportados como dividendo transferido al exterior no puede ser superior a la resta entre el valor registrado en el Monto del dividendo distribuido y el valor registrado en el Monto de la retención ");
				}
				double sumaLocalMasExterior = totalPagoExterior + totalPagoLocal;
				double montoMenosRetencion = Double.parseDouble(montoDividendo) - Double.parseDouble(montoRetencion);
				if (compararRangoValores(sumaLocalMasExterior,
						montoMenosRetencion)) {
					return resultado
							.fallarValidacion("La suma del dividendo transferido al exterior más el dividendo pagado localmente no puede ser superior a la suma del Monto del dividendo distribuido menos el Monto de la retención.");
				}
			}
		}
		// When all the total checks pass, the result is the working form's own validation. The
		// local result is returned only when a check fails.
		return getFormaDePago().validar();
		
	}

}
