/*
 * Holds one foreign dividend detail: the amount received, its tax rate and withheld amount, and
 * the participation percentages. It also records whether there is a link to an Ecuadorian company
 * and whether a tax treaty was applied. validarObjeto runs the checks in a fixed order and stops
 * at the first failure. For the informant type it walks up two owner levels, so the detail must
 * sit under an owner chain before it is validated. Editing uses a detached copy
 * (crearCopiaEdicion) that is written back with actualizarInformacion. exportar and importar map
 * the same eight values to and from XML elements, and every setter fires a property change.
 */
package ec.gob.sri.dimm.adi.modelo.obj.percibido;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.percibido.valores.ModeloValoresPercibido;
import ec.gob.sri.dimm.adi.modelo.util.Constantes;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ValidacionIdentificacion;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A detail owned by a DividendoExterior; its owner must itself have an owner that exposes
 * getDatosDeclaAdi.
 */
public class DetalleExterior extends ObjetoModeloSucesorValidableAnotado<DividendoExterior> implements InformacionEditable<DetalleExterior>, Exportable {

	private static final long serialVersionUID = -8426933311037749760L;

	/**
	 * Property names passed to firePropertyChange by the matching setters, so listeners can bind
	 * to them.
	 */
	public static final String C_RELAC_SOC_ECU = "relacionSocEcu";

	public static final String C_DES_REL_SOC_ECU = "desRelSocEcu";

	public static final String C_IDENT_SOC_ECU = "IdentSocEcu";

	public static final String C_PART_SOC_RES = "PartPersSocResi";

	public static final String C_PART_PER_NAT = "PartPerNat";

	public static final String C_VALOR_PERCIBIDO = "valorPercibido";

	public static final String C_TARIF_RETE = "tarifaDeRetencin";

	public static final String C_MONTO_RETE = "montoRetenido";

	public static final String C_APLICA_CONV = "aplicaConvenio";

	public static final String C_DES_APLICA_CONV = "desAplicaConvenio";

	private String relacionSocEcu = null;

	private String desRelSocEcu = null;

	private String aplicaConvenio;

	private String desAplicaConvenio;

	private String identSocEcu = null;

	/**
	 * The regex takes 1 to 3 integer digits, optionally followed by exactly six decimals:
	 * "12.500000" matches, while "12.5" and "1000" do not.
	 */
	@Pattern(regexp="^[0-9]{1,3}+(\\.[0-9]{6})?$", message="El valor Porcentaje de participación de la sociedad debe comprender de 1 a 3 enteros, junto con 6 decimales")
	private String partPersSocResi = "0.000000";

	@Pattern(regexp="^[0-9]{1,3}+(\\.[0-9]{6})?$", message="El valor Porcentaje de participación de la persona natural debe comprender de 1 a 3 enteros, junto con 6 decimales")
	private String partPerNat = "0.000000";

	@Pattern(regexp="^[0-9]{1,10}+(\\.[0-9]{2})?$", message="El valor Tarifa de retención aplicada al dividendo distribuido debe comprender de 1 a 10 enteros, junto con 2 decimales")
	private String valorPercibido = "0.00";

	@Pattern(regexp="^[0-9]{1,3}+(\\.[0-9]{2})?$", message="El valor Tarifa de retención aplicada al dividendo distribuido debe comprender de 1 a 3 enteros, junto con 2 decimales")
	private String tarifaDeRetencin = "0.00";

	@Pattern(regexp="^[0-9]{1,10}+(\\.[0-9]{2})?$", message="El valor Tarifa de retención aplicada al dividendo distribuido debe comprender de 1 a 10 enteros, junto con 2 decimales")
	private String montoRetenido = "0.00";

	/**
	 * Cached from the owner chain on each validarObjeto run; nothing else in this class reads it.
	 */
	private String tipoInformante;

	/**
	 * Set to true the first time validation sees a received value of exactly "0.00"; only
	 * validarObjeto reads it.
	 */
	private boolean validaAdvertencia;

	public boolean isValidaAdvertencia() {
		return validaAdvertencia;
	}

	public void setValidaAdvertencia(boolean validaAdvertencia) {
		this.validaAdvertencia = validaAdvertencia;
	}

	public DetalleExterior() {
		aplicaConvenio = null;
		desAplicaConvenio = null;
	}

	@Override
	protected ResultadoValidacion validarObjeto() {
		ResultadoValidacion resultado = new ResultadoValidacion();

		// This reads the informant type through both owners, so validation needs both owners
		// set. A null type fails on the equals calls below.
		tipoInformante = this.getPropietario().getPropietario()
				.getDatosDeclaAdi()
				.getTipoDeInformante();

		// Types "01", "04", "05" and "06" must answer the link question; for other types an empty
		// answer falls through to the else branch.
		if ((tipoInformante.equals("01") || tipoInformante.equals("04")
				|| tipoInformante.equals("05") || tipoInformante.equals("06"))
				&& StringUtil.isNullOrEmpty(this.getRelacionSocEcu())) {
			return resultado.fallarValidacion("Debe seleccionar si tiene relación con sociedades ecuatorianas.");
		} else {
			// The identification check runs for any informant type whenever the answer is "01",
			// not only for the four types above.
			if ("01".equals(this.getRelacionSocEcu())) {

				if (StringUtil.isNullOrEmpty(this.getIdentSocEcu())) {
					return resultado.fallarValidacion("Debe ingresar el número de identificación de la sociedad ecuatoriana relacionada.");
				} else if (!ValidacionIdentificacion
						.validarTodaIdentificacion("R", this.getIdentSocEcu(), resultado, 3, 13)
						.esEstadoExitoso()) {
					return resultado;
				}
			}
		}
		// Compares the exact text "0.000000", so it matches the field default; the same rule is
		// applied to the natural-person percentage for types "02" and "03".
		if (!StringUtil.isNullOrEmpty(this.getPartPersSocResi())
				&& "0.000000".equals(this.getPartPersSocResi())
				&& (tipoInformante.equals("01") ||
				tipoInformante.equals("04") ||
				tipoInformante.equals("05") ||
				tipoInformante.equals("06"))) {
			return resultado.fallarValidacion("Debe ingresar el porcentaje de participación que la sociedad distribuye.");
		}

		if (!StringUtil.isNullOrEmpty(this.getPartPerNat())
				&& "0.000000".equals(this.getPartPerNat())
				&& (tipoInformante.equals("03") ||
				tipoInformante.equals("02"))) {
			return resultado.fallarValidacion("Debe ingresar el porcentaje de participación de la persona natural.");
		}

		// The flag stays set on this instance, so the reminder at the end is given on every later
		// run that passes the other checks.
		if ("0.00".equals(this.getValorPercibido())) {
			validaAdvertencia = true;
			return resultado.fallarValidacion("Debe ingresar el valor del dividendo que se le ha distribuido.");
		}

		if (StringUtil.isNullOrEmpty(this.getAplicaConvenio())) {
			return resultado.fallarValidacion(
					"Debe ingresar ¿se aplicó convenio para evitar doble imposición al momento en que le distribuyeron los dividendos?.");
		}

		// Reached only when the text is not exactly "0.00", so this catches any other value whose
		// numeric reading is not above zero.
		if (this.valorMontoMayor(resultado).esEstadoFallido()) {
			return resultado;
		}

		// The duplicate check comes after the field checks, so a record that is both incomplete
		// and duplicated reports the missing field first.
		if (this.validarDetallePercibido(resultado).esEstadoFallido()) {
			return resultado;
		}

		// A zero tariff or a zero withheld amount passes with a warning, once the checks above
		// have run.
		if ("0.00".equals(this.getTarifaDeRetencin())) {
			return resultado.pasarValidacionAdvertencia(
					"No se registró el valor de la tarifa de retención aplicada al dividendo distribuido");
		}
		if ("0.00".equals(this.getMontoRetenido())) {
			return resultado.pasarValidacionAdvertencia(
					"No se registró el valor del impuesto retenido en el exterior por el dividendo distribuido");
		}

		// On a first run with a nonzero received value the flag is false, so the check passes
		// cleanly unless an earlier run saw "0.00".
		if (!StringUtil.isNullOrEmpty(this.getValorPercibido())
				&& validaAdvertencia) {
			return resultado.pasarValidacionAdvertencia(
					"El Valor del dividendo que se le ha distribuido debe corresponder al valor del dividendo que se le distribuyó sin restar la retención, en el caso de que se le hubiera realizado.");
		}

		return resultado.pasarValidacion();
	}

	/**
	 * Fails above 100 or at exactly zero. compareTo is used so that scale does not matter:
	 * "100.000000" is not above 100.
	 */
	private ResultadoValidacion validarPorcentajeCien(ResultadoValidacion resultado) {
		if (Util.getBigDecimal(this.getPartPerNat()).compareTo(Constantes.CIEN) == 1) {
			return resultado.fallarValidacion("El valor Porcentaje de Participación no puede superar el 100%.");
		} else if (Util.getBigDecimal(this.getPartPerNat()).compareTo(Constantes.CERO__POR) == 0) {
			return resultado.fallarValidacion("El valor Porcentaje de Participación debe ser mayor al 0.00%.");
		}
		return resultado;
	}

	private ResultadoValidacion validarPlazoMeses(ResultadoValidacion resultado) {

		return resultado;
	}

	/**
	 * Records the failure in the shared result and returns it; the caller inspects esEstadoFallido
	 * rather than a separate return value.
	 */
	private ResultadoValidacion valorMontoMayor(ResultadoValidacion resultado) {
		if (!(Util.getDouble(this.getValorPercibido()) > 0)) {
			resultado.fallarValidacion("Valor del dividendo percibido debe ser mayor a 0");
		}
		return resultado;
	}

	/**
	 * Builds a probe holding only the three amount fields, because equals and hashCode look at
	 * nothing else. Two details with the same amounts therefore count as the same record, whatever
	 * their percentages or relation.
	 */
	private ResultadoValidacion validarDetallePercibido(ResultadoValidacion resultado) {
		DetalleExterior modeloDatos = new DetalleExterior();
		modeloDatos.setValorPercibido(this.getValorPercibido());
		modeloDatos.setTarifaDeRetencin(this.getTarifaDeRetencin());
		modeloDatos.setMontoRetenido(this.getMontoRetenido());
		// Both entries are read from the validation context under InfoPantallas keys, so the
		// caller must store them before validating; a missing list would fail on toString.
		DetalleExterior detalleExtActual = (DetalleExterior) this.getContextoValidacion().obtener(InfoPantallas.DET_DIVIDENDO_EXT_ACTUAL.toString());
		List<DetalleExterior> detallesExtExistentes = (List<DetalleExterior>) this.getContextoValidacion().obtener(InfoPantallas.DET_DIVIDENDO_EXT_EXISTENTE.toString());

		// Excluding the detail under edit lets it be saved again with unchanged amounts. Otherwise
		// the probe's string form is searched inside the string form of the whole existing list.
		if ( !modeloDatos.equals(detalleExtActual) && detallesExtExistentes.toString().contains(modeloDatos.toString())) {
			resultado.fallarValidacion("El Detalle Percibido ya se encuentra registrado..");
		}

		return resultado;
	}

	@Override
	public DetalleExterior crearCopiaEdicion() {
		DetalleExterior copia = new DetalleExterior();
		copia.setRelacionSocEcu(relacionSocEcu);
		copia.setDesRelSocEcu(desRelSocEcu);
		copia.setIdentSocEcu(identSocEcu);
		copia.setPartPersSocResi(partPersSocResi);
		copia.setPartPerNat(partPerNat);
		copia.setValorPercibido(valorPercibido);
		copia.setTarifaDeRetencin(tarifaDeRetencin);
		copia.setMontoRetenido(montoRetenido);
		copia.setAplicaConvenio(aplicaConvenio);
		copia.setDesAplicaConvenio(desAplicaConvenio);
		// Assigns the owner after the fields, so the property changes fired above happen while the
		// copy has no owner.
		copia.setPropietario(this.propietario);

		return copia;
	}

	@Override
	public void actualizarInformacion(DetalleExterior copiaEdicion) {
		this.setRelacionSocEcu(copiaEdicion.getRelacionSocEcu());
		this.setDesRelSocEcu(copiaEdicion.getDesRelSocEcu());
		this.setIdentSocEcu(copiaEdicion.getIdentSocEcu());
		this.setPartPersSocResi(copiaEdicion.getPartPersSocResi());
		this.setPartPerNat(copiaEdicion.getPartPerNat());
		this.setValorPercibido(copiaEdicion.getValorPercibido());
		this.setTarifaDeRetencin(copiaEdicion.getTarifaDeRetencin());
		this.setMontoRetenido(copiaEdicion.getMontoRetenido());
		this.setAplicaConvenio(copiaEdicion.getAplicaConvenio());
		this.setDesAplicaConvenio(copiaEdicion.getDesAplicaConvenio());
	}

	@Override
	public Element exportar(Document documento, Element elemento) {

		Element rootElement = documento.createElement("datosDivExterior");

		Element emdato = documento.createElement("valorDividendoDistribuido");

		// The child order here is the order of the output XML; the description fields are not
		// exported, because importar rebuilds them from the catalog.
		emdato.setTextContent(this.getValorPercibido());
		rootElement.appendChild(emdato);

		emdato = documento.createElement("tieneRelacionSociedadEcuatoriana");
		emdato.setTextContent(this.getRelacionSocEcu());
		rootElement.appendChild(emdato);

		emdato = documento.createElement("numeroIdSociedadEcuatorianaRelacionada");
		emdato.setTextContent(this.getIdentSocEcu());
		rootElement.appendChild(emdato);

		emdato = documento.createElement("porcentajeParticipacionSociedadExterior");
		emdato.setTextContent(this.getPartPersSocResi());
		rootElement.appendChild(emdato);

		emdato = documento.createElement("porcentajeParticipacionPersonaNaturalExterior");
		emdato.setTextContent(this.getPartPerNat());
		rootElement.appendChild(emdato);

		emdato = documento.createElement("tarifaRetencionAplicadaDividendo");
		emdato.setTextContent(this.getTarifaDeRetencin());
		rootElement.appendChild(emdato);

		emdato = documento.createElement("montoImpuestoRetenidoExterior");
		emdato.setTextContent(this.getMontoRetenido());
		rootElement.appendChild(emdato);

		emdato = documento.createElement("declaradoIngresoExentoImpuestoRenta");
		emdato.setTextContent(this.getAplicaConvenio());
		rootElement.appendChild(emdato);

		return rootElement;
	}

	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {

		NodeList valorList;
		Element eValor;

		// Initialised before any catalog lookup below; it turns imported codes into the
		// description fields.
		ModeloValoresPercibido modeloValores = new ModeloValoresPercibido();
		modeloValores.inicializar();

		try {
			// Importar 'numeroIdSociedadEcuatorianaRelacionada'
			valorList = elemento.getElementsByTagName("numeroIdSociedadEcuatorianaRelacionada");
			eValor = (Element) valorList.item(0);
			this.setIdentSocEcu(eValor.getTextContent()
					.trim());
		}catch(Exception e){
			// A missing identification is stored as an empty string, which validation treats like
			// an unanswered field.
			this.setIdentSocEcu("");
		}

		try {
			// Importar 'tieneRelacionSociedadEcuatoriana'
			valorList = elemento.getElementsByTagName("tieneRelacionSociedadEcuatoriana");
			eValor = (Element) valorList.item(0);
			this.setRelacionSocEcu(eValor.getTextContent().trim());
			// Looks up the description in the "REGIMENFISCAL" catalog; if the lookup throws, the
			// code is reset to "" but any description already set stays.
			this.setDesRelSocEcu(modeloValores
					.obtenerValoresCatalogo("REGIMENFISCAL", this.getRelacionSocEcu()));
		}catch(Exception e){
			e.getMessage();
			this.setRelacionSocEcu("");
		}

		try {
			// Importar 'porcentajeParticipacionSociedadExterior'
			valorList = elemento.getElementsByTagName("porcentajeParticipacionSociedadExterior");
			eValor = (Element) valorList.item(0);
			this.setPartPersSocResi(eValor.getTextContent()
					.trim());
		}catch(Exception e){
			e.getMessage();
			// An empty string passes through the setter, which turns it into "0.00" before
			// formatting, so the percentage ends up as a zero value.
			this.setPartPersSocResi("");
		}

		try {
			// Importar 'porcentajeParticipacionPersonaNaturalExterior'
			valorList = elemento.getElementsByTagName("porcentajeParticipacionPersonaNaturalExterior");
			eValor = (Element) valorList.item(0);
			this.setPartPerNat(eValor.getTextContent()
					.trim());
		}catch(Exception e){
			e.getMessage();
			this.setPartPerNat("");
		}


		// Importar 'valorDividendoDistribuido'
		valorList = elemento.getElementsByTagName("valorDividendoDistribuido");
		eValor = (Element) valorList.item(0);
		this.setValorPercibido(eValor.getTextContent()
				.trim());

		// Importar 'tarifaRetencionAplicadaDividendo'
		valorList = elemento.getElementsByTagName("tarifaRetencionAplicadaDividendo");
		eValor = (Element) valorList.item(0);
		this.setTarifaDeRetencin(eValor.getTextContent()
				.trim());

		// Importar 'montoImpuestoRetenidoExterior'
		valorList = elemento.getElementsByTagName("montoImpuestoRetenidoExterior");
		eValor = (Element) valorList.item(0);
		this.setMontoRetenido(eValor.getTextContent()
				.trim());

		// Importar 'declaradoIngresoExentoImpuestoRenta'
		valorList = elemento.getElementsByTagName("declaradoIngresoExentoImpuestoRenta");
		eValor = (Element) valorList.item(0);
		this.setAplicaConvenio(eValor.getTextContent()
				.trim());
		// The treaty answer uses the same "REGIMENFISCAL" catalog as the relation answer.
		this.setDesAplicaConvenio(modeloValores
				.obtenerValoresCatalogo("REGIMENFISCAL", this.getAplicaConvenio()));
		// Fills this instance in place and returns it, so the caller gets the same object back.
		return this;
	}

	public String getRelacionSocEcu() {
		return relacionSocEcu;
	}

	public void setRelacionSocEcu(String relacionSocEcu) {
		// The old value is captured before the assignment so the change event carries both the old
		// and the new value.
		var oldValue = this.relacionSocEcu;
		this.relacionSocEcu = relacionSocEcu;
		firePropertyChange(C_RELAC_SOC_ECU, oldValue, relacionSocEcu);
	}

	public String getDesRelSocEcu() {
		return desRelSocEcu;
	}

	public void setDesRelSocEcu(String desRelSocEcu) {
		var oldValue = this.desRelSocEcu;
		this.desRelSocEcu = desRelSocEcu;
		firePropertyChange(C_DES_REL_SOC_ECU, oldValue, desRelSocEcu);
	}

	public String getIdentSocEcu() {
		return identSocEcu;
	}

	public void setIdentSocEcu(String identSocEcu) {
		var oldValue = this.identSocEcu;
		this.identSocEcu = identSocEcu;
		firePropertyChange(C_IDENT_SOC_ECU, oldValue, this.identSocEcu);
	}

	public String getPartPersSocResi() {
		return partPersSocResi;
	}

	public void setPartPersSocResi(String partPersSocResi) {
		var oldValue = this.partPersSocResi;
		// Null or empty input becomes "0.00" and is then formatted by Util.formatBigDecimal6; the
		// event reports the substituted string, not the stored formatted one.
		partPersSocResi = StringUtil.isNullOrEmpty(partPersSocResi) ? "0.00" : partPersSocResi;
		this.partPersSocResi = Util.formatBigDecimal6(partPersSocResi);
		firePropertyChange(C_PART_SOC_RES, oldValue, partPersSocResi);
	}

	public String getPartPerNat() {
		return partPerNat;
	}

	public void setPartPerNat(String partPerNat) {
		var oldValue = this.partPerNat;
		partPerNat = StringUtil.isNullOrEmpty(partPerNat) ? "0.00" : partPerNat;
		this.partPerNat = Util.formatBigDecimal6(partPerNat);
		firePropertyChange(C_PART_PER_NAT, oldValue, partPerNat);
	}

	public String getValorPercibido() {
		return valorPercibido;
	}

	public void setValorPercibido(String valorPercibido) {
		var oldValue = this.valorPercibido;
		// The field keeps the formatted value, while the event carries the raw argument, so
		// listeners may see a text that differs from getValorPercibido.
		this.valorPercibido = Util.formatBigDecimal(valorPercibido);
		firePropertyChange(C_VALOR_PERCIBIDO, oldValue, valorPercibido);
	}

	public String getTarifaDeRetencin() {
		return tarifaDeRetencin;
	}

	public void setTarifaDeRetencin(String tarifaDeRetencin) {
		var oldValue = this.tarifaDeRetencin;
		this.tarifaDeRetencin = Util.formatBigDecimal(tarifaDeRetencin);
		firePropertyChange(C_TARIF_RETE, oldValue, tarifaDeRetencin);
	}

	public String getMontoRetenido() {
		return montoRetenido;
	}

	public void setMontoRetenido(String montoRetenido) {
		var oldValue = this.montoRetenido;
		this.montoRetenido = Util.formatBigDecimal(montoRetenido);
		firePropertyChange(C_MONTO_RETE, oldValue, montoRetenido);
	}

	public String getAplicaConvenio() {
		return aplicaConvenio;
	}

	public void setAplicaConvenio(String aplicaConvenio) {
		var oldValue = this.aplicaConvenio;
		this.aplicaConvenio = aplicaConvenio;
		firePropertyChange(C_APLICA_CONV, oldValue, aplicaConvenio);
	}

	public String getDesAplicaConvenio() {
		return desAplicaConvenio;
	}

	public void setDesAplicaConvenio(String desAplicaConvenio) {
		var oldValue = this.desAplicaConvenio;
		this.desAplicaConvenio = desAplicaConvenio;
		firePropertyChange(C_DES_APLICA_CONV, oldValue, desAplicaConvenio);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.valorPercibido == null) ? 0 : this.valorPercibido.hashCode());
		result = prime * result + ((this.tarifaDeRetencin == null) ? 0 : this.tarifaDeRetencin.hashCode());
		result = prime * result + ((this.montoRetenido == null) ? 0 : this.montoRetenido.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so an instance of a subclass never equals a
		// DetalleExterior.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		DetalleExterior other = (DetalleExterior) obj;
		if (this.valorPercibido == null) {
			if (other.valorPercibido != null) {
				return false;
			}
		} else if (!this.valorPercibido.equals(other.valorPercibido)) {
			return false;
		}
		if (this.tarifaDeRetencin == null) {
			if (other.tarifaDeRetencin != null) {
				return false;
			}
		} else if (!this.tarifaDeRetencin.equals(other.tarifaDeRetencin)) {
			return false;
		}
		if (this.montoRetenido == null) {
			if (other.montoRetenido != null) {
				return false;
			}
		} else if (!this.montoRetenido.equals(other.montoRetenido)) {
			return false;
		}
		return true;
	}

}
