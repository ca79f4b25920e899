/*
 * Holds one foreign company that paid dividends to the informant: its identification, country,
 * preferential regime, the three country-of-residence amounts, and its list of DetalleExterior
 * records. validarObjeto checks the required header data one field at a time, while the @Pattern
 * annotations cover the format of the amounts. exportar writes the header and then each detail
 * under a detDivExterior wrapper; importar reads them back, fills the descriptions from catalogs
 * and links every detail to this object. Setters for coded data and amounts fire property-change
 * events named by the C_ constants, and equality uses only identification and country.
 */
package ec.gob.sri.dimm.adi.modelo.obj.percibido;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.percibido.valores.ModeloValoresPercibido;
import ec.gob.sri.dimm.adi.modelo.util.Mensajes;
import ec.gob.sri.dimm.adi.modelo.util.Regex;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <b>Sociedad del exterior que distribuyó dividendos percibidos por el informante.</b>
 * <p>Cabecera del elemento beneficiariosDivExterior, con la lista de sus detalles
 * ({@link DetalleExterior}). Su propietario es el {@link DividendoMaster}.</p>
 */
public class DividendoExterior extends ObjetoModeloSucesorValidableAnotado<DividendoMaster>
		implements Exportable, Importable {

	private static final long serialVersionUID = -3529165701348467231L;

	/**
	 * Event names passed to firePropertyChange by the matching setters; the description fields
	 * have no constant and their setters fire nothing.
	 */
	public static final String C_TIPO_IDENTIFICACION = "tipoIdentificacion";
	public static final String C_NUM_IDENTIFICACION = "numIdentificacion";
	public static final String C_RAZON_SOCIAL = "razonSocial";
	public static final String C_PAIS_RESIDENCIA = "paisResidencia";
	public static final String C_REGIMEN_FISCAL = "regimenFiscal";
	public static final String C_UTILIDAD_PAIS_RESID = "utilidadPaisResid";
	public static final String C_IMPUESTO_PAIS_RESID = "impuestoPaisResid";
	public static final String C_TARIFA_PAIS_RESID = "tarifaPaisResid";
	/** constante para los detalles */
	public static final String CC_DETALLE = "detalle";

	/**
	 * The desc/des fields hold catalog labels for the codes beside them; importar fills them, and
	 * exportar never writes them.
	 */
	private String tipoIdentificacion;
	private String descTipoIdentificacion;
	private String numIdentificacion;
	private String razonSocial;
	private String paisResidencia;
	private String desPaisResidencia;
	private String regimenFiscal;
	private String desRegimenFiscal;

	@Pattern(regexp = Regex.REGEX_VALORES, message = Mensajes.VALOR + Mensajes.MSG_UTIL_PAIS_RESIDENCIA + Mensajes.DIGITOS_10)
	private String utilidadPaisResid;

	@Pattern(regexp = Regex.REGEX_VALORES, message = Mensajes.VALOR + Mensajes.MSG_IMPUES_PAIS_RESIDENCIA + Mensajes.DIGITOS_10)
	private String impuestoPaisResid;

	/**
	 * Uses the 3.2 rate pattern instead of the amount pattern used by the two fields above.
	 */
	@Pattern(regexp = Regex.REGEX_VALOR_3_2, message = Mensajes.VALOR + Mensajes.MSG_TARIFA_IMPUES + Mensajes.DIGITOS_3_2)
	private String tarifaPaisResid;

	/** Detalles de los dividendos percibidos */
	private List<DetalleExterior> detalle = new ArrayList<DetalleExterior>();

	public DividendoExterior() {
	}

	/**
	 * Identificación, razón social y país son obligatorios; la razón social sigue
	 * {@link Regex#REGEX_RAZON_SOCIAL}. Los formatos de los valores los revisan sus @Pattern.
	 */
	@Override
	protected ResultadoValidacion validarObjeto() {
		// Each check returns at once, so a call reports at most one message, and the order below
		// decides which one the user sees first.
		ResultadoValidacion resultado = new ResultadoValidacion();
		if (StringUtil.isNullOrEmpty(getTipoIdentificacion())) {
			return resultado.fallarValidacion(Mensajes.NOT_NULL_TIPO_IDENTIFICACION);
		}
		if (StringUtil.isNullOrEmpty(getNumIdentificacion())) {
			return resultado.fallarValidacion(Mensajes.NOT_NULL_IDENTIFICACION);
		}
		if (StringUtil.isNullOrEmpty(getRazonSocial())) {
			return resultado.fallarValidacion(Mensajes.NOT_NULL_RAZON_SOCIAL);
		}
		// Runs only after the null-or-empty check above, so getRazonSocial() is not null here;
		// matches needs the whole name to fit the pattern.
		if (!getRazonSocial().matches(Regex.REGEX_RAZON_SOCIAL)) {
			return resultado.fallarValidacion(Mensajes.MSG_RAZON_SOCIAL);
		}
		// Regime and amounts are not required here.
		if (StringUtil.isNullOrEmpty(getPaisResidencia())) {
			return resultado.fallarValidacion("Debe seleccionar el país de residencia.");
		}
		return resultado.pasarValidacion();
	}

	/**
	 * Agrega un detalle, que pasa a tener esta cabecera como propietario.
	 * @param detalleExterior detalle a agregar
	 */
	public void agregarDetalle(DetalleExterior detalleExterior) {
		// The owner is set before the add so the detail points to this header once it is in the
		// list; the event passes null as old value and the whole list as new value.
		detalleExterior.setPropietario(this);
		detalle.add(detalleExterior);
		firePropertyChange(CC_DETALLE, null, detalle);
	}

	@Override
	public Element exportar(Document documento, Element elemento) {
		// Header children are written in this fixed order; importar reads them by tag name, not by
		// position.
		Element rootElement = documento.createElement("beneficiariosDivExterior");
		Util.agregarElemento(documento, rootElement, "tipoIdentificacionPE", getTipoIdentificacion());
		Util.agregarElemento(documento, rootElement, "numeroIdentificacionPE", getNumIdentificacion());
		Util.agregarElemento(documento, rootElement, "razonSocialPE", getRazonSocial());
		Util.agregarElemento(documento, rootElement, "paisResidenciaPE", getPaisResidencia());
		Util.agregarElemento(documento, rootElement, "regimenFiscalPreferentePE", getRegimenFiscal());
		Util.agregarElemento(documento, rootElement, "utilidadGravadaPaisResidencia", getUtilidadPaisResid());
		Util.agregarElemento(documento, rootElement, "impuestoPagadoPaisResidencia", getImpuestoPaisResid());
		Util.agregarElemento(documento, rootElement, "tarifaImpuestoRentaPaisResidencia", getTarifaPaisResid());

		// The wrapper is appended even with no details, giving an empty detDivExterior element.
		Element emdato = documento.createElement("detDivExterior");
		for (DetalleExterior detalleExterior : getDetalle()) {
			// Each detail builds its own element, so null is passed as the parent.
			emdato.appendChild(detalleExterior.exportar(documento, null));
		}
		rootElement.appendChild(emdato);
		return rootElement;
	}

	/**
	 * Lee la cabecera y cada datosDivExterior. Una etiqueta ausente deja el dato vacío. Las
	 * descripciones se toman de los catálogos de {@link ModeloValoresPercibido}.
	 */
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		// A new catalog model is built on each call, and both catalogs are loaded before the
		// description lookups below use them.
		ModeloValoresPercibido modeloValores = new ModeloValoresPercibido();
		modeloValores.inicializar();
		modeloValores.cargarTipoIdentificacion();
		modeloValores.cargarPaisResidencia();

		setTipoIdentificacion(Util.importarTexto(elemento, "tipoIdentificacionPE"));
		setDescTipoIdentificacion(Util.etiqueta(modeloValores.obtenerTipoIdentificacion(getTipoIdentificacion())));
		setNumIdentificacion(Util.importarTexto(elemento, "numeroIdentificacionPE"));
		setRazonSocial(Util.importarTexto(elemento, "razonSocialPE"));
		setPaisResidencia(Util.importarTexto(elemento, "paisResidenciaPE"));
		setDesPaisResidencia(Util.etiqueta(modeloValores.obtenerPaisResidencia(getPaisResidencia())));
		setRegimenFiscal(Util.importarTexto(elemento, "regimenFiscalPreferentePE"));
		// Unlike the other descriptions, this label comes straight from the REGIMENFISCAL catalog
		// without Util.etiqueta.
		setDesRegimenFiscal(modeloValores.obtenerValoresCatalogo("REGIMENFISCAL", getRegimenFiscal()));
		setUtilidadPaisResid(Util.importarTexto(elemento, "utilidadGravadaPaisResidencia"));
		setImpuestoPaisResid(Util.importarTexto(elemento, "impuestoPagadoPaisResidencia"));
		setTarifaPaisResid(Util.importarTexto(elemento, "tarifaImpuestoRentaPaisResidencia"));

		// getElementsByTagName finds datosDivExterior at any depth below this element, in document
		// order; the results are appended to the current list, which is not cleared first.
		NodeList listaDetalles = elemento.getElementsByTagName("datosDivExterior");
		for (int i = 0; i < listaDetalles.getLength(); i++) {
			DetalleExterior detalleExterior = new DetalleExterior();
			// Set before importar so the detail already has its owner while it reads itself;
			// agregarDetalle sets it again and fires the list event.
			detalleExterior.setPropietario(this);
			detalleExterior.importar((Element) listaDetalles.item(i), null);
			agregarDetalle(detalleExterior);
		}
		return this;
	}

	/**
	 * Igualdad por los tres datos que identifican a la sociedad del exterior.
	 */
	@Override
	public int hashCode() {
		// Same three fields as equals, so equal objects hash alike. Example: two records with
		// type, number and country matching but different company names or amounts are equal, so
		// list contains and remove treat them as the same company.
		return Objects.hash(tipoIdentificacion, numIdentificacion, paisResidencia);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof also accepts subclasses and returns false for null.
		if (!(obj instanceof DividendoExterior)) {
			return false;
		}
		DividendoExterior other = (DividendoExterior) obj;
		return Objects.equals(tipoIdentificacion, other.tipoIdentificacion)
				&& Objects.equals(numIdentificacion, other.numIdentificacion)
				&& Objects.equals(paisResidencia, other.paisResidencia);
	}

	/*******************************************************************
	 * Getters y Setters
	 *******************************************************************/

	public String getTipoIdentificacion() {
		return tipoIdentificacion;
	}

	public void setTipoIdentificacion(String tipoIdentificacion) {
		// The previous value is kept before assignment so the event carries both old and new
		// value.
		String oldValue = this.tipoIdentificacion;
		this.tipoIdentificacion = tipoIdentificacion;
		firePropertyChange(C_TIPO_IDENTIFICACION, oldValue, tipoIdentificacion);
	}

	public String getDescTipoIdentificacion() {
		return descTipoIdentificacion;
	}

	public void setDescTipoIdentificacion(String descTipoIdentificacion) {
		// Description setters fire no event, so listeners do not see label changes.
		this.descTipoIdentificacion = descTipoIdentificacion;
	}

	public String getNumIdentificacion() {
		return numIdentificacion;
	}

	public void setNumIdentificacion(String numIdentificacion) {
		String oldValue = this.numIdentificacion;
		this.numIdentificacion = numIdentificacion;
		firePropertyChange(C_NUM_IDENTIFICACION, oldValue, numIdentificacion);
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		String oldValue = this.razonSocial;
		this.razonSocial = razonSocial;
		firePropertyChange(C_RAZON_SOCIAL, oldValue, razonSocial);
	}

	public String getPaisResidencia() {
		return paisResidencia;
	}

	public void setPaisResidencia(String paisResidencia) {
		String oldValue = this.paisResidencia;
		this.paisResidencia = paisResidencia;
		firePropertyChange(C_PAIS_RESIDENCIA, oldValue, paisResidencia);
	}

	public String getDesPaisResidencia() {
		return desPaisResidencia;
	}

	public void setDesPaisResidencia(String desPaisResidencia) {
		this.desPaisResidencia = desPaisResidencia;
	}

	public String getRegimenFiscal() {
		return regimenFiscal;
	}

	public void setRegimenFiscal(String regimenFiscal) {
		String oldValue = this.regimenFiscal;
		this.regimenFiscal = regimenFiscal;
		firePropertyChange(C_REGIMEN_FISCAL, oldValue, regimenFiscal);
	}

	public String getDesRegimenFiscal() {
		return desRegimenFiscal;
	}

	public void setDesRegimenFiscal(String desRegimenFiscal) {
		this.desRegimenFiscal = desRegimenFiscal;
	}

	public String getUtilidadPaisResid() {
		return utilidadPaisResid;
	}

	public void setUtilidadPaisResid(String utilidadPaisResid) {
		String oldValue = this.utilidadPaisResid;
		this.utilidadPaisResid = utilidadPaisResid;
		firePropertyChange(C_UTILIDAD_PAIS_RESID, oldValue, utilidadPaisResid);
	}

	public String getImpuestoPaisResid() {
		return impuestoPaisResid;
	}

	public void setImpuestoPaisResid(String impuestoPaisResid) {
		String oldValue = this.impuestoPaisResid;
		this.impuestoPaisResid = impuestoPaisResid;
		firePropertyChange(C_IMPUESTO_PAIS_RESID, oldValue, impuestoPaisResid);
	}

	public String getTarifaPaisResid() {
		return tarifaPaisResid;
	}

	public void setTarifaPaisResid(String tarifaPaisResid) {
		String oldValue = this.tarifaPaisResid;
		this.tarifaPaisResid = tarifaPaisResid;
		firePropertyChange(C_TARIFA_PAIS_RESID, oldValue, tarifaPaisResid);
	}

	/**
	 * Returns the live list; adding to it directly skips agregarDetalle, so no owner is set and no
	 * event fires.
	 */
	public List<DetalleExterior> getDetalle() {
		return detalle;
	}

	/**
	 * Replaces the list without firing an event or setting the owners of its details.
	 */
	public void setDetalle(List<DetalleExterior> detalle) {
		this.detalle = detalle;
	}
}
