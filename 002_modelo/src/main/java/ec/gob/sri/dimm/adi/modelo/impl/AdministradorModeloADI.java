/*
 * Converts a DividendoMaster model to and from an XML DOM document. Export creates an empty
 * document and lets the master write itself into it. Import first collects the header elements
 * into a map and hands them to the master. It then turns each of five repeated sections into a
 * child object, sets its owner and lets it read its own element. Each child is then attached to
 * the master in document order. The header must be read before any section is attached.
 */
package ec.gob.sri.dimm.adi.modelo.impl;

import ec.gob.sri.anexo.prepersistencia.modelo.RigTmpArchivoDetalle;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DividendoAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.DatosDeclaracionUtil;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DividendoExterior;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.Prestamos;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorModelo;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdministradorModeloADI extends AdministradorModelo<DividendoMaster>{

	@Override
	public Document exportar(DividendoMaster modelo) {
		// The master receives a null parent element and builds its content directly in the new
		// document.
		Document documento = obtenerDoc();
		modelo.exportar(documento, null);
		return documento;
	}

	@Override
	public DividendoMaster importar(Document documento) {
		DividendoMaster modeloMaster = new DividendoMaster();
	    Map<String,Element> mapaCabecera = new HashMap<String,Element>();
        
		// Each tag is searched across the whole document and only its first match is kept; tags
		// that are not found get no map entry, so a document lacking codigoOperativo yields an
		// eight-entry map.
		String[] etiqCabecera = new String[]{"TipoIdInformante", "IdInformante", "razonSocial", "Anio", 
				"Mes", "tipoInformante", "tipoSociedad", "porcentajeAccionNoCotizaBolsa", "codigoOperativo" };
		for(String etiqueta : etiqCabecera) {
			NodeList nlista = documento.getElementsByTagName(etiqueta);
			Element eDato = (Element) nlista.item(0);
			if(eDato != null) {
				mapaCabecera.put(etiqueta, eDato);
			}
		}
		// The header is loaded into the master before any section objects are attached to it.
		modeloMaster.importar(null, mapaCabecera);
		///  Utilidad
	    NodeList nlista = documento.getElementsByTagName("informacionUtilidad");
	    // Every informacionUtilidad element at any depth becomes one child; the owner is set
	    // before importar, so the child already knows its master while it reads its element.
	    for (int i = 0; i < nlista.getLength(); i++) { 
	    	Node nodo = nlista.item(i);
			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
	    		Element elem = (Element) nodo;
	    		DatosDeclaracionUtil datosDeclaracionUtil = new DatosDeclaracionUtil();
	    		datosDeclaracionUtil.setPropietario(modeloMaster);
	    		datosDeclaracionUtil.importar(elem, null);
	    		modeloMaster.agregarUtilidad(datosDeclaracionUtil);
			}
	    }
		
		/// Dividendos Distribuidos
	    nlista = documento.getElementsByTagName("dividendosDistribuidos");
	    for (int i = 0; i < nlista.getLength(); i++) { 
	    	Node nodo = nlista.item(i);
			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
	    		Element elem = (Element) nodo;
	    		Dividendo dividendo = new Dividendo();
	    		dividendo.setPropietario(modeloMaster);
	    		dividendo.importar(elem, null);
	    		modeloMaster.agregarDividendo(dividendo);
			}
	    }
		
		/// Prestamos a accionistas
	    nlista = documento.getElementsByTagName("prestAccionistas");
	    for (int i = 0; i < nlista.getLength(); i++) { 
	    	Node nodo = nlista.item(i);
			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
	    		Element elem = (Element) nodo;
	    		Prestamos prestamo = new Prestamos();
	    		prestamo.setPropietario(modeloMaster);
	    		prestamo.importar(elem, null);
	    		modeloMaster.agregarAdministradorPrestamo(prestamo);
			}
	    }
		
		/// Dividendos Anticipados
	    nlista = documento.getElementsByTagName("dividendosAnticipados");
	    for (int i = 0; i < nlista.getLength(); i++) { 
	    	Node nodo = nlista.item(i);
			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
	    		Element elem = (Element) nodo;
	    		DividendoAnticipado divAnticipado = new DividendoAnticipado();
	    		divAnticipado.setPropietario(modeloMaster);
	    		divAnticipado.importar(elem, null);
	    		modeloMaster.agregarDiviAnticipado(divAnticipado);
			}
	    }
		
		/// Beneficiario Dividendo en exterior
	    nlista = documento.getElementsByTagName("beneficiariosDivExterior");
	    for (int i = 0; i < nlista.getLength(); i++) { 
	    	Node nodo = nlista.item(i);
			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
	    		Element elem = (Element) nodo;
	    		DividendoExterior dividendoExterior = new DividendoExterior();
	    		dividendoExterior.setPropietario(modeloMaster);
	    		dividendoExterior.importar(elem, null);
	    		modeloMaster.agregarDiviExterior(dividendoExterior);
			}
	    }
			
	    return modeloMaster; 
	}

	@Override
	public Hashtable<String, Hashtable<String, List<RigTmpArchivoDetalle>>> obtenerDatosValidacion(
			DividendoMaster modelo) {
		return null;
	}
	/**
	 * 
	 * @return el documento creado
	 */
	private Document obtenerDoc(){
		// Uses the platform default DocumentBuilderFactory settings; the document starts with no
		// root element.
		Document document = null;
		DocumentBuilder docBuilder = null;
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docBuilderFactory.newDocumentBuilder();
			document = docBuilder.newDocument();
		} catch (ParserConfigurationException pce) {
			pce.getMessage();
		}
		return document;
	}
	
	public ResultadoValidacion validarAnexo(DividendoMaster modelo){
		return new ResultadoValidacion().completarValidacionVariosMensajes();
	}

}
