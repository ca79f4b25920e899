package ec.gob.sri.dimm.adi.modelo.obj.anticipado;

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
 * <b> Implementacion del Objeto Modulo de Dividendos Anticipados. </b>
 * <p>[ SRI_DIMM ].</p>
 * <p>Nombre: DividendoAnticipado.java.</p>
 * <p>Clase para realizar las transacciones en de Dividendos Anticipados.</p>
 */
public class DividendoAnticipado extends  CabeceraModulos implements Exportable{

    /** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8426933311037749760L;

	/** constante para detalles de Informacion. */
    public static final String  CC_INFORMACION       = "informacion";

    /**
     * <b> Setter para el Atributo si el propietario de la propiedad es una instancia{@link #modeloMaster}.</b>
     * @param modeloMaster dato para asignar al atributo si el propietario
     * de la propiedad es una instancia{@link #modeloMaster}
     */
    public void setModeloMaster(DividendoMaster modeloMaster) {
        this.modeloMaster = modeloMaster;
    }

    /**
     * <b> Getter para el Atributo si el propietario de la propiedad es una instancia{@link #modeloMaster}.</b>
     * @return DividendoMaster dato que devuelve el atributo si el
     * propietario de la propiedad es una instancia{@link #modeloMaster}
     */
    public DividendoMaster getModeloMaster() {
        return modeloMaster;
    }

    /** Lista por atributo de la clase {@link #informacion}. */
    public List<DetalleAnticipado>   informacion     = new ArrayList<DetalleAnticipado>();

	/** atributo si el propietario de la propiedad es una instancia {@link #modeloMaster}. */
    private DividendoMaster modeloMaster;

    /**
     * <b> Implementacion de Estado De Actualizacion.</b>
     *
     * @param resultado dato  tipo {@link ResultadoValidacion} para validar Status.
     * @return dato que devuelve la implementacion ResultadoValidacion.
     */
    @Override
    protected ResultadoValidacion validacionExtra(ResultadoValidacion resultado) {
//      Inserte aqui la validacion extra para el modelo.
        return resultado;
    }

	/**
     * Crear copia edicion.
     *
     * @return dato que devuelve el modulo {@link DividendoAnticipado}
     */
    @Override
    public DividendoAnticipado crearCopiaEdicion() {
        // Only header fields are copied. The copy starts with its own empty detail list, so detail
        // rows are edited directly on the original, not through this copy.
        DividendoAnticipado copia = new DividendoAnticipado();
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
        copia.setTipoIdBeneficiarioEfectivo(getTipoIdBeneficiarioEfectivo());
        copia.setDesTipoIdBeneficiarioEfectivo(getDesTipoIdBeneficiarioEfectivo());
        copia.setNumIdBeneficiario(getNumIdBeneficiario());
        copia.setPropietario(propietario);
        return copia;
    }

	/**
     * Actualizar información.
     *
     * @param copiaEdicion dato para informar los valores ingresados desde un formulario.
     */
    @Override
    public void actualizarInformacion(CabeceraModulos copiaEdicion) {
        DividendoAnticipado anticipado = (DividendoAnticipado)copiaEdicion;
        // The cast above throws ClassCastException for any other CabeceraModulos subtype. The
        // values themselves are copied by the base class.
        super.actualizarInformacion(copiaEdicion);

    }

    /**
     * <b>Elimina los dividendos por detalle.</b>
     * @param infor dato tipo {@link DetalleAnticipado} para realizar transacciones.
     * @return Retorna dato true si la transaccion se ejecuto y false si no se realizo la transacciom.
     */
    public boolean eliminarInformacion(DetalleAnticipado infor) {
        boolean eliminado = informacion.remove(infor);
        if (eliminado) {
            // The event fires only when something was removed. The old value is null because the
            // list is changed in place and has no separate prior copy.
            firePropertyChange(CC_INFORMACION, null, informacion);
        }
        return eliminado;
    }

    /**
     * <b>Agrega un detalle de dividendos.</b>
     * @param infor dato tipo {@link DetalleAnticipado} para realizar transacciones.
     */
    public void agregarInformacion(DetalleAnticipado infor) {
    	// The owner is set before adding, so listeners see the detail already attached. An equal
    	// detail is appended again, not rejected.
    	infor.setPropietario(this);
    	informacion.add(infor);
        firePropertyChange(CC_INFORMACION, null, informacion);
    }

    /** @return the informacion */
    public List<DetalleAnticipado> getInformacion() {
        return informacion;
    }

    /** @param infor the informacion to set */
    public void setInformacion(List<DetalleAnticipado> infor) {
    	// Stores the caller's list itself and fires no event. A null list makes exportar throw
    	// when it iterates.
    	this.informacion = infor;
    }

    /**
     * <b> Generador de arbol de datos para el modulo de Dividendos Anticipado.</b>.
     *
     * @param documento dato que contiene los datos de la estructura de {@link Document}.
     * @param elemento dato que contiene los datos del elemento de {@link Element}
     * @return Contiene un dato tipo {@link Element}.
     */
    @Override
    public Element exportar(Document documento, Element elemento) {
        // The elemento argument is not used. The new element is returned unattached, and the
        // caller must append it.
        Element rootElement = documento.createElement("dividendosAnticipados");

        /** secuencial. */
        Element emdato = documento.createElement("secuencialDA");
        // A null value produces an empty element, per the DOM setTextContent rule.
        emdato.setTextContent(getSecuencial());
        rootElement.appendChild(emdato);

        /** tipoIdentificacion. */
        emdato = documento.createElement("tipoIdentificacionDA");
        emdato.setTextContent(getTipoIdentificacion());
        rootElement.appendChild(emdato);

        /** numeroIdentificacion. */
        emdato = documento.createElement("numeroIdentificacionDA");
        emdato.setTextContent(getNumIdentificacion());
        rootElement.appendChild(emdato);

        /** tipoBeneficiario. */
        emdato = documento.createElement("tipoBeneficiarioDA");
        emdato.setTextContent(getTipoBeneficiario());
        rootElement.appendChild(emdato);

        /** paisResidencia. */
        emdato = documento.createElement("paisResidenciaDA");
        emdato.setTextContent(getPaisResidencia());
        rootElement.appendChild(emdato);

        /** regimenFiscalP. */
        emdato = documento.createElement("regimenFiscalPreferenteDA");
        emdato.setTextContent(getRegimenFiscal());
        rootElement.appendChild(emdato);

        /** tipoIdentificacionBENEFEFICIARIO. */
        emdato = documento.createElement("tipoIdentificacionBeneficiarioEfectivoDA");
        emdato.setTextContent(getTipoIdBeneficiarioEfectivo());
        rootElement.appendChild(emdato);

        /** NumIdentificacion. */
        emdato = documento.createElement("numeroIdentificacionBeneficiarioEfectivoDA");
        emdato.setTextContent(getNumIdBeneficiario());
        rootElement.appendChild(emdato);

        /** DIVIDENDOS-ANTICIPADOS. */
        emdato = documento.createElement("detDivAnti");
        for (DetalleAnticipado cInformacion : getInformacion()) {
            Element dividAnt = cInformacion.exportar(documento, null);
            emdato.appendChild(dividAnt);
        }
        rootElement.appendChild(emdato);
         return rootElement;
    }

    /**
     * <b> Interpretador de arbol de datos para el modulo de Dividendos Anticipados.</b>.
     *
     * @param elemento dato del elemento {@link Element}.
     * @param mapaData dato tipo {@link Map<String, Element> Map<String, Element> mapaData} para importar.
     * @return Contiene un modulo de tipo {@link  DividendoAnticipado} con los datos almacenados.
     */
    @Override
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        // The catalogs must be loaded before the descriptions below are looked up from the codes.
        ModeloValoresPrestamos modeloValores = new ModeloValoresPrestamos();
    	modeloValores.inicializar();
        modeloValores.cargarPaisResidencia();
    	// The secuencialDA, tipoIdentificacionDA, numeroIdentificacionDA, tipoBeneficiarioDA and
    	// paisResidenciaDA tags are read without a guard. If one is missing, item(0) returns null,
    	// getTextContent throws NullPointerException, and the whole import stops.
    	NodeList valorList = elemento.getElementsByTagName("secuencialDA");
        Element eValor = (Element) valorList.item(0);
        setSecuencial(eValor.getTextContent().trim());
        valorList = elemento.getElementsByTagName("tipoIdentificacionDA");
        eValor = (Element) valorList.item(0);
        setTipoIdentificacion(eValor.getTextContent().trim());
        setDescTipoIdentificacion(modeloValores.obtenerValoresCatalogo("TIPOIDENTIFICADI", getTipoIdentificacion()));
        valorList = elemento.getElementsByTagName("numeroIdentificacionDA");
        eValor = (Element) valorList.item(0);
        setNumIdentificacion(eValor.getTextContent().trim());
        valorList = elemento.getElementsByTagName("tipoBeneficiarioDA");
        eValor = (Element) valorList.item(0);
        setTipoBeneficiario(eValor.getTextContent().trim());
        setDesTipoBeneficiario(modeloValores.obtenerValoresCatalogo("TIPOBENEFICIARIO", getTipoBeneficiario()));
        valorList = elemento.getElementsByTagName("paisResidenciaDA");
        eValor = (Element) valorList.item(0);
        setPaisResidencia(eValor.getTextContent().trim());
        setDescripcionPaisResidencia(modeloValores.obtenerPaisResidencia(getPaisResidencia()).getEtiqueta());
        DataCatalogos dataCatalogos = new DataCatalogos();
        String descPais = dataCatalogos.obtenerPaises().get(getPaisResidencia());
        // The last write wins here. The description kept is the one from DataCatalogos, or "" when
        // the code has no entry, so it is never null.
        setDescripcionPaisResidencia(StringUtil.isNullOrEmpty(descPais)? "" : descPais);
        // The regime and beneficial-owner tags are read inside try blocks so that input without
        // them still imports. A missing tag makes getTextContent throw, and the catch leaves that
        // field as an empty string.
        try {
        valorList = elemento.getElementsByTagName("regimenFiscalPreferenteDA");
        eValor = (Element) valorList.item(0);
        setRegimenFiscal(eValor.getTextContent().trim());
        setDescripcionRegFiscal(modeloValores.obtenerValoresCatalogo("REGIMENFISCAL", getRegimenFiscal()));
        } catch (Exception e) { e.getMessage();
        setRegimenFiscal("");
        }
        try {
        valorList = elemento.getElementsByTagName("tipoIdentificacionBeneficiarioEfectivoDA");
        eValor = (Element) valorList.item(0);
        setTipoIdBeneficiarioEfectivo(eValor.getTextContent().trim());
        setDesTipoIdBeneficiarioEfectivo(modeloValores.obtenerValoresCatalogo("TIPOIDENTIFICADI", getTipoIdBeneficiarioEfectivo()));
        } catch (Exception e) {e.getMessage();
        setTipoIdBeneficiarioEfectivo("");
        }
        try {
        valorList = elemento.getElementsByTagName("numeroIdentificacionBeneficiarioEfectivoDA");
        eValor = (Element) valorList.item(0);
        setNumIdBeneficiario(eValor.getTextContent().trim());
        }catch (Exception e) { e.getMessage();
        setNumIdBeneficiario("");
        }
        // Details are found by tag name at any depth below elemento, not only as direct children.
        // Each detail gets this object as owner before its own import runs, so it can reach the
        // header while loading.
        NodeList listaDetalles = elemento.getElementsByTagName("datosDivAnti");
        for (int i = 0; i < listaDetalles.getLength(); i++) {
        	Node nodo = listaDetalles.item(i);
            if (nodo.getNodeType() == Node.ELEMENT_NODE){
                Element elem = (Element) nodo;
                DetalleAnticipado detalleAnticipado = new DetalleAnticipado();
                detalleAnticipado.setPropietario(this);
                detalleAnticipado.importar(elem, null);
                agregarInformacion(detalleAnticipado);
            }
        }

        // Fills this instance in place and returns it. No new object is created.
        return this;
    }

	/**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Uses the same six identifying fields as equals. Sequence number, descriptions and
        // details are left out, so two rows with the same identifiers hash and compare alike.
        // Change both methods together.
        int result = 1;
        result = 31 * result
                + (super.getTipoIdentificacion() == null ? 0 : super.getTipoIdentificacion().hashCode());
        result = 31 * result
                + (super.getNumIdentificacion() == null ? 0 : super.getNumIdentificacion().hashCode());
        result = 31 * result
                + (super.getTipoBeneficiario() == null ? 0 : super.getTipoBeneficiario().hashCode());
        result = 31 * result
                + (super.getPaisResidencia() == null ? 0 : super.getPaisResidencia().hashCode());
        result = 31 * result
        + (super.getTipoIdBeneficiarioEfectivo() == null ? 0 : super.getTipoIdBeneficiarioEfectivo().hashCode());
        result = 31 * result
        + (super.getNumIdBeneficiario() == null ? 0 : super.getNumIdBeneficiario().hashCode());
        
	  	return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof, so a subclass instance can compare equal. Fields of the other object
        // are read through getters, and null matches only null.
        if (!(obj instanceof DividendoAnticipado))
            return false;
        DividendoAnticipado other = (DividendoAnticipado) obj;
        if (super.getTipoIdentificacion() == null) {
            if (other.getTipoIdentificacion() != null)
                return false;
        } else if (!super.getTipoIdentificacion().equals(other.getTipoIdentificacion()))
            return false;
        if (super.getNumIdentificacion() == null) {
            if (other.getNumIdentificacion() != null)
                return false;
        } else if (!super.getNumIdentificacion().equals(other.getNumIdentificacion()))
            return false;
        if (super.getTipoBeneficiario() == null) {
            if (other.getTipoBeneficiario() != null)
                return false;
        } else if (!super.getTipoBeneficiario().equals(other.getTipoBeneficiario()))
            return false;
        if (super.getPaisResidencia() == null) {
            if (other.getPaisResidencia() != null)
                return false;
        } else if (!super.getPaisResidencia().equals(other.getPaisResidencia()))
            return false;
       if (super.getTipoIdBeneficiarioEfectivo() == null) {
            if (other.getTipoIdBeneficiarioEfectivo() != null)
                return false;
        } else if (!super.getTipoIdBeneficiarioEfectivo().equals(other.getTipoIdBeneficiarioEfectivo()))
            return false;
        if (super.getNumIdBeneficiario() == null) {
            if (other.getNumIdBeneficiario() != null)
                return false;
        } else if (!super.getNumIdBeneficiario().equals(other.getNumIdBeneficiario()))
            return false;

        // Reaching the end means all six identifying fields matched.
        return true;
    }
}
