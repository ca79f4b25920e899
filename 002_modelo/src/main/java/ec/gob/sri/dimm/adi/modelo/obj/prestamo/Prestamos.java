/*
 * Holds one shareholder-loan header (identification, beneficiary type, country of residence, tax
 * regime, effective beneficiary) with its list of loan details, and converts it to and from XML.
 * Editing works on a copy: crearCopiaEdicion builds a separate object with its own detail list,
 * and actualizarInformacion writes that copy back. Adding or removing a detail fires a
 * "detallePrestamos" property change carrying the whole list. exportar writes one child element
 * per header field plus a container filled by each detail's own export, and importar reads the
 * same tags, fills descriptions from catalogs and rebuilds the details.
 */
package ec.gob.sri.dimm.adi.modelo.obj.prestamo;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.CabeceraModulos;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.prestamo.valores.ModeloValoresPrestamos;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.data.impl.DataCatalogos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Clase que representa Modelo para AIR Préstamos
 */
public class Prestamos extends CabeceraModulos implements Exportable {

	private static final long serialVersionUID = -8426933311037749760L;

	/** constante para detalles de préstamos */
	public static final String CC_DETALLES_PRESTAMOS = "detallePrestamos";


	public void setModeloMaster(DividendoMaster modeloMaster) {
		this.modeloMaster = modeloMaster;
	}

	public DividendoMaster getModeloMaster() {
		return modeloMaster;
	}


	/** Detalles de la sección préstamos */
	public List<DetallePrestamos> detallePrestamos = new ArrayList<>();

	/** modelo master al que pertenece la cabecera */
	private DividendoMaster modeloMaster;
	
	public void inicializar() {
	}

	/**
	 * Returns the given result as it came in, so this class adds no validation rules of its own.
	 */
	@Override
	protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
		return resultado;
	}

	/**
	 * Builds the edit copy field by field, descriptions included, so a form can change the copy
	 * while this object keeps its values. The detail objects themselves are the same instances in
	 * both lists.
	 */
	@Override
	public Prestamos crearCopiaEdicion() {
		Prestamos copia = new Prestamos();
		copia.setSecuencial(super.getSecuencial());
		copia.setTipoIdentificacion(super.getTipoIdentificacion());
 		copia.setDescTipoIdentificacion(super.getDescTipoIdentificacion());
 		copia.setNumIdentificacion(super.getNumIdentificacion());
 		copia.setTipoBeneficiario(super.getTipoBeneficiario());
 		copia.setDesTipoBeneficiario(super.getDesTipoBeneficiario());
		copia.setPaisResidencia(super.getPaisResidencia());
		copia.setDescripcionPaisResidencia(super.getDescripcionPaisResidencia());
 		copia.setRegimenFiscal(super.getRegimenFiscal());
 		copia.setDescripcionRegFiscal(super.getDescripcionRegFiscal());
 		copia.setTipoIdBeneficiarioEfectivo(super.getTipoIdBeneficiarioEfectivo());
 		copia.setDesTipoIdBeneficiarioEfectivo(super.getDesTipoIdBeneficiarioEfectivo());
 		copia.setNumIdBeneficiario(getNumIdBeneficiario());
 		// The copy receives its own list with the same details, so adding or removing details
 		// through the copy leaves this object's details unchanged until actualizarInformacion.
 		copia.setDetallePrestamos(new ArrayList<>(this.detallePrestamos));
 		copia.setPropietario(super.propietario);
		return copia;
	}

	/**
	 * The cast throws ClassCastException if the copy is not a Prestamos. The inherited header is
	 * handled by the superclass update, and then this object takes the copy's list object itself,
	 * so afterwards original and copy share one list. No property change is fired for the new
	 * list.
	 */
	@Override
	public void actualizarInformacion(CabeceraModulos copiaEdicion) {
		Prestamos prestamosAccionista = (Prestamos)copiaEdicion;
		super.actualizarInformacion(copiaEdicion);
		this.setDetallePrestamos(prestamosAccionista.getDetallePrestamos());
	}

	/**
	 * Método para eliminar detallePrestamos
	 * 
	 * @param detallePrestamo data con información de préstamo
	 * @return true si se eliminó la información, false de lo contrario
	 */
	public boolean eliminarDetallePrestamos(DetallePrestamos detallePrestamo) {
		// List.remove relies on DetallePrestamos.equals and drops only the first match. The event
		// is fired only when something was actually removed.
		boolean eliminado = this.detallePrestamos.remove(detallePrestamo);
		if(eliminado) {
			this.firePropertyChange(CC_DETALLES_PRESTAMOS, null, this.detallePrestamos);
		}
		return eliminado;
	}

	/**
	 * Método para agregar data de préstamo
	 * @param detallePrestamo data con valores registrados
	 */
	public void agregarDetallePrestamos(DetallePrestamos detallePrestamo) {
		// Sets the owner before adding, so the detail already points at this header when listeners
		// react. Nothing checks for duplicates, so adding the same detail twice stores it twice.
		detallePrestamo.setPropietario(this);
		this.detallePrestamos.add(detallePrestamo);
		this.firePropertyChange(CC_DETALLES_PRESTAMOS, null, this.detallePrestamos);
	}

	/**
	 * @return the detallePrestamos
	 */
	public List<DetallePrestamos> getDetallePrestamos() {
		return detallePrestamos;
	}

	/**
	 * @param detallePrestamos the detallePrestamos to set
	 */
	public void setDetallePrestamos(List<DetallePrestamos> detallePrestamos) {
		// Keeps the given reference rather than copying it, and fires no event, unlike the add and
		// remove methods.
		this.detallePrestamos = detallePrestamos;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes the same six identity fields that equals compares: identification type and
		// number, beneficiary type, country, and effective beneficiary type and number. A null
		// field adds 0. Sequence, descriptions, tax regime and details are ignored, so two headers
		// differing only in their details hash and compare equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((super.getTipoIdentificacion() == null) ? 0 : super.getTipoIdentificacion().hashCode());
		result = prime * result + ((super.getNumIdentificacion() == null) ? 0 : super.getNumIdentificacion().hashCode());
		result = prime * result + ((super.getTipoBeneficiario() == null) ? 0 : super.getTipoBeneficiario().hashCode());
		result = prime * result + ((super.getPaisResidencia() == null) ? 0 : super.getPaisResidencia().hashCode());
		result = prime * result + ((super.getTipoIdBeneficiarioEfectivo() == null) ? 0 : super.getTipoIdBeneficiarioEfectivo().hashCode());
		result = prime * result + ((super.getNumIdBeneficiario() == null) ? 0 : super.getNumIdBeneficiario().hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}

		// instanceof rather than a class comparison, so a subclass instance can equal a Prestamos
		// when the six fields match.
		if (!(obj instanceof Prestamos)) {
			return false;
		}
		Prestamos other = (Prestamos) obj;
		if (super.getTipoIdentificacion() == null) {
			if (other.getTipoIdentificacion() != null) {
				return false;
			}
		} else if (!super.getTipoIdentificacion().equals(other.getTipoIdentificacion())) {
			return false;
		}
		if (super.getNumIdentificacion() == null) {
			if (other.getNumIdentificacion() != null) {
				return false;
			}
		} else if (!super.getNumIdentificacion().equals(other.getNumIdentificacion())) {
			return false;
		}
		if (this.getTipoBeneficiario() == null) {
			if (other.getTipoBeneficiario() != null) {
				return false;
			}
		} else if (!this.getTipoBeneficiario().equals(other.getTipoBeneficiario())) {
			return false;
		}
		if (this.getPaisResidencia() == null) {
			if (other.getPaisResidencia() != null) {
				return false;
			}
		} else if (!this.getPaisResidencia().equals(other.getPaisResidencia())) {
			return false;
		}
		if (this.getTipoIdBeneficiarioEfectivo() == null) {
			if (other.getTipoIdBeneficiarioEfectivo() != null) {
				return false;
			}
		} else if (!this.getTipoIdBeneficiarioEfectivo().equals(other.getTipoIdBeneficiarioEfectivo())) {
			return false;
		}
		if (this.getNumIdBeneficiario() == null) {
			if (other.getNumIdBeneficiario() != null) {
				return false;
			}
		} else if (!this.getNumIdBeneficiario().equals(other.getNumIdBeneficiario())) {
			return false;
		}

		return true;
	}
	
	/**
	 * Returns a new "prestAccionistas" element for the caller to attach. Fields are written in a
	 * fixed order, and the regime element is written even when the regime was never set.
	 */
	@Override
	public Element exportar(Document documento, Element elemento) {
		Element detPrestamo = documento.createElement("prestAccionistas");
		Element emPrestamos = documento.createElement("secuencialDP");
		emPrestamos.setTextContent(this.getSecuencial());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("tipoIdentificacionDP");
		emPrestamos.setTextContent(this.getTipoIdentificacion());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("numeroIdentificacionDP");
		emPrestamos.setTextContent(this.getNumIdentificacion());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("tipoBeneficiarioDP");
		emPrestamos.setTextContent(this.getTipoBeneficiario());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("paisResidenciaDP");
		emPrestamos.setTextContent(this.getPaisResidencia());
		detPrestamo.appendChild(emPrestamos);

		//regimenFiscalPreferenteDP
		emPrestamos = documento.createElement("regimenFiscalPreferenteDP");
		emPrestamos.setTextContent(this.getRegimenFiscal());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("tipoIdentificacionBeneficiarioEfectivoDP");
		emPrestamos.setTextContent(this.getTipoIdBeneficiarioEfectivo());
		detPrestamo.appendChild(emPrestamos);

		emPrestamos = documento.createElement("numeroIdentificacionBeneficiarioEfectivoDP");
		emPrestamos.setTextContent(this.getNumIdBeneficiario());
		detPrestamo.appendChild(emPrestamos);

		// The "detPrestAccionistas" container is appended even when there are no details, so an
		// empty list exports as an empty element.
		emPrestamos = documento.createElement("detPrestAccionistas");
		
		for (DetallePrestamos cPrestamo : this.getDetallePrestamos()) {
			// Each detail builds its own element without a parent, and it is attached here in list
			// order.
			Element datosPrestamo = cPrestamo.exportar(documento, null);
			emPrestamos.appendChild(datosPrestamo);
		}
		detPrestamo.appendChild(emPrestamos);
		return detPrestamo;
	}

	/**
	 * Each header tag is read from its first match anywhere under elemento. A missing tag becomes
	 * an empty string instead of null.
	 */
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		// SECUENCIAL
		NodeList valorList = elemento.getElementsByTagName("secuencialDP");
		Element eValor = (Element) valorList.item(0);
		this.setSecuencial(eValor != null ? eValor.getTextContent().trim() : "");

		// TIPO DE IDENTIFICACION
		valorList = elemento.getElementsByTagName("tipoIdentificacionDP");
		eValor = (Element) valorList.item(0);
		this.setTipoIdentificacion(eValor != null ? eValor.getTextContent().trim() : "");

		// The catalog helper is built and loaded on every import. Its country list has to be
		// loaded before obtenerPaisResidencia is called two steps below.
		ModeloValoresPrestamos modeloValores = new ModeloValoresPrestamos();
		modeloValores.inicializar();
		modeloValores.cargarPaisResidencia();
		this.setDescTipoIdentificacion(modeloValores.obtenerValoresCatalogo("TIPOIDENTIFICADI",this.getTipoIdentificacion()));

		// NUMERO DE IDENTIFICACION
		valorList = elemento.getElementsByTagName("numeroIdentificacionDP");
		eValor = (Element) valorList.item(0);
		this.setNumIdentificacion(eValor != null ? eValor.getTextContent().trim() : "");

		// TIPO DE BENEFICIARIO
		valorList = elemento.getElementsByTagName("tipoBeneficiarioDP");
		eValor = (Element) valorList.item(0);
		this.setTipoBeneficiario(eValor != null ? eValor.getTextContent().trim() : "");
		this.setDesTipoBeneficiario(modeloValores.obtenerValoresCatalogo("TIPOBENEFICIARIO",this.getTipoBeneficiario()));

		// PAIS DE RESIDENCIA
		valorList = elemento.getElementsByTagName("paisResidenciaDP");
		eValor = (Element) valorList.item(0);
		this.setPaisResidencia(eValor != null ? eValor.getTextContent().trim() : "");
		// This description is replaced just below by the DataCatalogos lookup. When that lookup
		// finds nothing, the final description is empty.
		this.setDescripcionPaisResidencia(modeloValores.obtenerPaisResidencia(this.getPaisResidencia()).getEtiqueta());
		
		DataCatalogos dataCatalogos = new DataCatalogos();
		// Needs a paisResidenciaDP tag, because eValor is used here without a null check. The map
		// is keyed by the untrimmed tag text, unlike the trimmed value stored above.
		String descPais=dataCatalogos.obtenerPaises().get(eValor.getTextContent());
		this.setDescripcionPaisResidencia(StringUtil.isNullOrEmpty(descPais) ? "" : descPais);

		// REGIMEN FISCAL
		// solo se importa si el país de residencia no es 593
		if (!eValor.getTextContent().trim().equalsIgnoreCase("593")) {
			valorList = elemento.getElementsByTagName("regimenFiscalPreferenteDP");
			eValor = (Element) valorList.item(0);
			this.setRegimenFiscal(eValor != null ? eValor.getTextContent().trim() : "");
			this.setDescripcionRegFiscal(modeloValores.obtenerValoresCatalogo("REGIMENFISCAL",this.getRegimenFiscal()));
		}

		// TIPO DE ID BENEFICIARIO EFECTIVO
		try {
			valorList = elemento.getElementsByTagName("tipoIdentificacionBeneficiarioEfectivoDP");
			eValor = (Element) valorList.item(0);
			this.setTipoIdBeneficiarioEfectivo(eValor != null ? eValor.getTextContent().trim() : "");
			this.setDesTipoIdBeneficiarioEfectivo(modeloValores.obtenerValoresCatalogo("TIPOIDENTIFICADI", this.getTipoIdBeneficiarioEfectivo()));
		} catch (Exception e) {
			e.getMessage();
			this.setTipoIdBeneficiarioEfectivo("");
		}

		// If reading the number fails, it falls back to an empty string in the same way as the
		// type above.
		try {
			valorList = elemento.getElementsByTagName("numeroIdentificacionBeneficiarioEfectivoDP");
			eValor = (Element) valorList.item(0);
			this.setNumIdBeneficiario(eValor != null ? eValor.getTextContent().trim() : "");
		} catch (Exception e) {
			e.getMessage();
			this.setNumIdBeneficiario("");
		}

		// DETALLE DE PRESTAMOS
		NodeList listaDetalles = elemento.getElementsByTagName("datosPrestAccionista");
		for (int i = 0; i < listaDetalles.getLength(); i++) {
			Node nodo = listaDetalles.item(i);
			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element) nodo;
				DetallePrestamos detallePrestamos = new DetallePrestamos();
				detallePrestamos.setPropietario(this);
				detallePrestamos.importar(elem, null);
				// Adding through agregarDetallePrestamos fires one property change per imported
				// detail and sets the owner again.
				this.agregarDetallePrestamos(detallePrestamos);
			}
		}

		// Returns this same instance, now filled in, rather than a new object.
		return this;
	}
}
