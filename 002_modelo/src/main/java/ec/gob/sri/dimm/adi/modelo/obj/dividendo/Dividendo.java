package ec.gob.sri.dimm.adi.modelo.obj.dividendo;

import ec.gob.sri.dimm.adi.modelo.obj.CabeceraModulos;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDividendo;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <b>Beneficiario (perceptor) de un dividendo distribuido.</b>
 * <p>Cabecera del elemento dividendosDistribuidos, con la lista de sus distribuciones
 * ({@link ContenedorDetalle}). Los campos y las validaciones de la cabecera son los de
 * {@link CabeceraModulos}; los nombres que usan las pantallas de dividendos (numIdentif, tipoIdBenef,
 * regFiscal y las descripciones) se leen aquí sobre esos mismos campos.</p>
 */
public class Dividendo extends CabeceraModulos implements Exportable {

	private static final long serialVersionUID = 2795126467425614512L;

	/** constante para los detalles del dividendo */
	public static final String CC_DETALLE_DIVIDENDO = "detalleDividendo";

	/** Distribuciones del dividendo */
	private List<ContenedorDetalle> detalleDividendo = new ArrayList<ContenedorDetalle>();

	public Dividendo() {
	}

	@Override
	public Dividendo crearCopiaEdicion() {
		Dividendo copia = new Dividendo();
		copia.setSecuencial(getSecuencial());
		// Copia la cabecera; la copia comparte la misma lista de distribuciones, como en Prestamos.
		copia.actualizarInformacion(this);
		copia.setPropietario(propietario);
		return copia;
	}

	@Override
	public void actualizarInformacion(CabeceraModulos copiaEdicion) {
		super.actualizarInformacion(copiaEdicion);
		this.setDetalleDividendo(((Dividendo) copiaEdicion).getDetalleDividendo());
	}

	/**
	 * Agrega una distribución, que pasa a tener este dividendo como propietario.
	 * @param contenedor distribución a agregar
	 */
	public void agregarDistribuidos(ContenedorDetalle contenedor) {
		contenedor.setPropietario(this);
		this.detalleDividendo.add(contenedor);
		firePropertyChange(CC_DETALLE_DIVIDENDO, null, this.detalleDividendo);
	}

	/**
	 * Elimina una distribución.
	 * @param contenedor distribución a eliminar
	 * @return true si se eliminó, false de lo contrario
	 */
	public boolean eliminarDistribuidos(ContenedorDetalle contenedor) {
		boolean eliminado = this.detalleDividendo.remove(contenedor);
		if (eliminado) {
			firePropertyChange(CC_DETALLE_DIVIDENDO, null, this.detalleDividendo);
		}
		return eliminado;
	}

	public List<ContenedorDetalle> getDetalleDividendo() {
		return detalleDividendo;
	}

	public void setDetalleDividendo(List<ContenedorDetalle> detalleDividendo) {
		this.detalleDividendo = detalleDividendo;
	}

	public String getDestipoRep() {
		return getDescTipoIdentificacion();
	}

	public String getNumIdentif() {
		return getNumIdentificacion();
	}

	/** Tipo de beneficiario (catálogo TIPOBENEFICIARIO). */
	public String getTipoIdBenef() {
		return getTipoBeneficiario();
	}

	public String getDesTipoIdBenf() {
		return getDesTipoBeneficiario();
	}

	public String getDesPaisRes() {
		return getDescripcionPaisResidencia();
	}

	/** Régimen fiscal preferente, 01 = SI, 02 = NO. */
	public String getRegFiscal() {
		return getRegimenFiscal();
	}

	public String getDesRegFiscal() {
		return getDescripcionRegFiscal();
	}

	@Override
	public int hashCode() {
		return Objects.hash(getTipoIdentificacion(), getNumIdentificacion(), getTipoBeneficiario(),
				getPaisResidencia(), getTipoIdBeneficiarioEfectivo(), getNumIdBeneficiario());
	}

	/**
	 * Dos dividendos son iguales cuando coinciden los seis datos que identifican al beneficiario,
	 * aunque difieran el secuencial o las distribuciones.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Dividendo)) {
			return false;
		}
		Dividendo other = (Dividendo) obj;
		return Objects.equals(getTipoIdentificacion(), other.getTipoIdentificacion())
				&& Objects.equals(getNumIdentificacion(), other.getNumIdentificacion())
				&& Objects.equals(getTipoBeneficiario(), other.getTipoBeneficiario())
				&& Objects.equals(getPaisResidencia(), other.getPaisResidencia())
				&& Objects.equals(getTipoIdBeneficiarioEfectivo(), other.getTipoIdBeneficiarioEfectivo())
				&& Objects.equals(getNumIdBeneficiario(), other.getNumIdBeneficiario());
	}

	@Override
	public Element exportar(Document documento, Element elemento) {
		Element rootElement = documento.createElement("dividendosDistribuidos");
		Util.agregarElemento(documento, rootElement, "secuencialDD", getSecuencial());
		Util.agregarElemento(documento, rootElement, "tipoIdPerceptor", getTipoIdentificacion());
		Util.agregarElemento(documento, rootElement, "numeroIdPerceptor", getNumIdentificacion());
		Util.agregarElemento(documento, rootElement, "tipoBeneficiarioDD", getTipoBeneficiario());
		Util.agregarElemento(documento, rootElement, "paisResidenciaDD", getPaisResidencia());
		Util.agregarElemento(documento, rootElement, "regimenFiscalPreferenteDD", getRegimenFiscal());
		Util.agregarElemento(documento, rootElement, "tipoIdBeneficiarioEfectivo", getTipoIdBeneficiarioEfectivo());
		Util.agregarElemento(documento, rootElement, "numeroIdBeneficiarioEfectivo", getNumIdBeneficiario());

		Element emdato = documento.createElement("detDivDist");
		for (ContenedorDetalle contenedor : getDetalleDividendo()) {
			emdato.appendChild(contenedor.exportar(documento, null));
		}
		rootElement.appendChild(emdato);
		return rootElement;
	}

	/**
	 * Lee la cabecera y cada datosDivDist. Una etiqueta ausente deja el dato vacío. Las
	 * descripciones se toman de los catálogos de {@link ModeloValoresDividendo}.
	 */
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		ModeloValoresDividendo modeloValores = new ModeloValoresDividendo();
		modeloValores.inicializar();
		modeloValores.cargarTiposIdentif();
		modeloValores.cargarTiposIdBeneficiarioEfectivo();
		modeloValores.cargarTipoReg("DATOS");
		modeloValores.cargarPaisResidencia();

		setSecuencial(Util.importarTexto(elemento, "secuencialDD"));
		setTipoIdentificacion(Util.importarTexto(elemento, "tipoIdPerceptor"));
		setDescTipoIdentificacion(Util.etiqueta(modeloValores.obtenerTipoR(getTipoIdentificacion())));
		setNumIdentificacion(Util.importarTexto(elemento, "numeroIdPerceptor"));
		setTipoBeneficiario(Util.importarTexto(elemento, "tipoBeneficiarioDD"));
		setDesTipoBeneficiario(modeloValores.obtenerValoresCartalogo("TIPOBENEFICIARIO", getTipoBeneficiario()));
		setPaisResidencia(Util.importarTexto(elemento, "paisResidenciaDD"));
		setDescripcionPaisResidencia(Util.etiqueta(modeloValores.obtenerPaisResidencia(getPaisResidencia())));
		setRegimenFiscal(Util.importarTexto(elemento, "regimenFiscalPreferenteDD"));
		setDescripcionRegFiscal(Util.etiqueta(modeloValores.obtenerTipoReg(getRegimenFiscal())));
		setTipoIdBeneficiarioEfectivo(Util.importarTexto(elemento, "tipoIdBeneficiarioEfectivo"));
		setDesTipoIdBeneficiarioEfectivo(Util.etiqueta(modeloValores.obtenerTipoBeneficiarioEfectivo(getTipoIdBeneficiarioEfectivo())));
		setNumIdBeneficiario(Util.importarTexto(elemento, "numeroIdBeneficiarioEfectivo"));

		// Cada distribución importada queda enlazada al modelo master y a su propio contenedor,
		// como lo hacen las páginas del asistente para las que se ingresan.
		NodeList listaDistribuciones = elemento.getElementsByTagName("datosDivDist");
		for (int i = 0; i < listaDistribuciones.getLength(); i++) {
			ContenedorDetalle contenedor = new ContenedorDetalle();
			contenedor.setPropietario(this);
			contenedor.importar((Element) listaDistribuciones.item(i), null);
			contenedor.getDetalleDividendoP1().setModeloMaster(getPropietario());
			contenedor.getDetalleDividendoP1().setDetalleActualCon(contenedor);
			contenedor.getDetalleDividendoP2().setModeloMaster(getPropietario());
			contenedor.getDetalleDividendoP2().setDetalleActualCon(contenedor);
			agregarDistribuidos(contenedor);
		}
		return this;
	}
}
