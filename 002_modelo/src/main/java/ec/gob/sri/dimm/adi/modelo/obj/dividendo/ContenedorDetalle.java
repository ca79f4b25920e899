/*
 * Holds the two parts of a dividend record as one unit owned by a Dividendo: P1 keeps the payment
 * forms, and P2 keeps the distributed-dividend fields. importar reads each P2 field from its tag
 * in the given element and fills the description fields from catalog lookups. It then builds one
 * FormaDePago per datosFormaPago element and adds it to P1. exportar writes the same fields, in a
 * fixed order, into a new datosDivDist element. Editing runs crearCopiaEdicion on the original,
 * then changes on the copy, then actualizarInformacion on the original. Equality and hashing use
 * only the two details.
 */
package ec.gob.sri.dimm.adi.modelo.obj.dividendo;

import ec.gob.sri.dimm.adi.modelo.obj.asistente.dividendo.valores.ModeloValoresDistribucion;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesor;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *   En esta clase se tienen los detalles del dividendo, así como la informacion del registro a editar
 */
public class ContenedorDetalle extends ObjetoModeloSucesor<Dividendo>
       implements InformacionEditable<ContenedorDetalle>,Exportable, Importable{

	private static final long serialVersionUID = -6544219848551294979L;

	public final static String C_DET_FORMA="detalleForma";

	
	/**
	 * Both parts are created here, and the constructor makes this container their owner. The
	 * setters below replace a part without setting its owner, so any caller that uses them must
	 * set the owner afterwards.
	 */
	private DetalleDividendoP1 detalleDividendoP1 = new DetalleDividendoP1();
	private DetalleDividendoP2 detalleDividendoP2 = new DetalleDividendoP2();
	/**
	 * This flag is left out of equals and hashCode and is not carried into copies, so a fresh copy
	 * starts with it false.
	 */
	private boolean editando;
	
	public ContenedorDetalle(){
		this.detalleDividendoP1.setPropietario(this);
		this.detalleDividendoP2.setPropietario(this);
		this.editando=false;
	}


	public DetalleDividendoP1 getDetalleDividendoP1() {
		return detalleDividendoP1;
	}




	public DetalleDividendoP2 getDetalleDividendoP2() {
		return detalleDividendoP2;
	}


	public boolean isEditando() {
		return editando;
	}


	public void setEditando(boolean editando) {
		this.editando = editando;
	}


	public void setDetalleDividendoP1(DetalleDividendoP1 detalleDividendoP1) {
		this.detalleDividendoP1 = detalleDividendoP1;
	}


	public void setDetalleDividendoP2(DetalleDividendoP2 detalleDividendoP2) {
		this.detalleDividendoP2 = detalleDividendoP2;
	}


	@Override
	public ContenedorDetalle crearCopiaEdicion() {
		// The new container starts with fresh details that it owns. Each is replaced by a copy and
		// then re-pointed at the copy, so the original's details keep their owner. The P1 copy
		// holds its own payment-form list, so adding or removing forms on the copy leaves the
		// original unchanged.
		ContenedorDetalle copia = new ContenedorDetalle();
		// The copy keeps the same Dividendo owner as the original, so it can reach the same parent
		// while it is being edited.
		copia.setPropietario(this.propietario);
		copia.setDetalleDividendoP1(this.detalleDividendoP1.crearCopiaEdicion());
		copia.getDetalleDividendoP1().setPropietario(copia);
		copia.setDetalleDividendoP2(this.detalleDividendoP2.crearCopiaEdicion());
		copia.getDetalleDividendoP2().setPropietario(copia);
		return copia;
	}


	@Override
	public void actualizarInformacion(ContenedorDetalle copiaEdicion) {
		// The copy's detail objects are adopted by reference, not cloned, and re-pointed at this
		// container, because the setters never reassign their owner.
		this.setDetalleDividendoP1(copiaEdicion.getDetalleDividendoP1());
		this.setDetalleDividendoP2(copiaEdicion.getDetalleDividendoP2());
		this.detalleDividendoP1.setPropietario(this);
		this.detalleDividendoP2.setPropietario(this);
	}



	 @Override
	    public Object importar(Element elemento, Map<String, Element> mapaData) {
	    	// The value model is initialized and loaded before any lookup below. Those lookups
	    	// turn the codes that were just read into description text.
	    	ModeloValoresDistribucion modeloValores=new ModeloValoresDistribucion();
	    	modeloValores.inicializar();
	    	modeloValores.cargarTiposIdentif("02");
	    	
	    	// getElementsByTagName searches all descendants, and item(0) takes the first match in
	    	// document order. This tag and tipoDividendoDistribuido are read outside any try
	    	// block, so if either is absent, item(0) is null and the NullPointerException leaves
	    	// importar. Every later field instead falls back to empty text.
	    	NodeList valorList = elemento.getElementsByTagName("anioGeneraUtilidadAtribuibles");
			Element eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setAnoGenUtAtrib(eValor.getTextContent().trim());
			String dateInString = "";
			SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
				valorList	= elemento.getElementsByTagName("tipoDividendoDistribuido");
				eValor = (Element)valorList.item(0);
				this.getDetalleDividendoP2().setTipoDividendo(eValor.getTextContent().trim());
				try{
					// If the catalog lookup fails, the description becomes empty and the import
					// continues.
					getDetalleDividendoP2().setDesTipoDividendo(modeloValores.obtenerValoresCatalogo("TIPOSDIVIDENDOADI", getDetalleDividendoP2().getTipoDividendo()));
				} catch(Exception e){
					e.getMessage();
					getDetalleDividendoP2().setDesTipoDividendo("");
				}
			try{
			valorList	= elemento.getElementsByTagName("fechaRegistroContable");
			eValor = (Element)valorList.item(0);
			dateInString = eValor.getTextContent().trim();
			Date fechaContable = null;
			  // An unparsable date, such as "2020-12-31", is stored as null. SimpleDateFormat is
			  // lenient by default, so "32/01/2020" parses as 1 February 2020. If the tag is
			  // missing, the outer catch skips the setter and the earlier date stays.
			  try {
		            fechaContable= formato.parse(dateInString);

		        } catch (ParseException e) {
		        	e.getMessage();
		        }
			this.getDetalleDividendoP2().setFechaContable(fechaContable);
			} 
			catch(Exception e){
				e.getMessage();
				
			}
			// From here on, each field follows one pattern: a missing tag makes item(0) null, the
			// NullPointerException is caught, and the field is set to "".
			try{
			valorList	= elemento.getElementsByTagName("montoDividendoDistribuido");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setDivDistGrav(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setDivDistGrav("");
			}
			
			
			try{
			valorList= elemento.getElementsByTagName("tarifaUtilidadesDividendo");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setTarifDivi(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setTarifDivi("");
			}
			
			try{
			valorList= elemento.getElementsByTagName("dividendoDistribuidoSociedad");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setDiviDistSoc(eValor.getTextContent().trim());
			
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setDiviDistSoc("");
			}
			
			// Each lookup must come after the read of the code it describes; here it uses the
			// diviDistSoc value set just above.
			try{
				getDetalleDividendoP2().setDesDivSoc(modeloValores.obtenerValoresCatalogo("TIPOSDIVGENERAADI", getDetalleDividendoP2().getDiviDistSoc()));
			} catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setDesDivSoc("");
			}
			
			try{
			valorList= elemento.getElementsByTagName("tipoIdPrimeraSociedad");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setTipIdentifDist(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setTipIdentifDist("");
			}
			
			
			try{
				// The result of obtenerTipoR is converted with toString, so a null result also
				// ends in the catch and leaves an empty description.
				getDetalleDividendoP2().setDesIdTipoIden(modeloValores.obtenerTipoR(getDetalleDividendoP2().getTipIdentifDist()).toString());
			} catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setDesIdTipoIden("");
			}
			
			
			try{
			valorList= elemento.getElementsByTagName("numeroIdPrimeraSociedad");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setNumIdentifDist(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setNumIdentifDist("");
			}
			
			try{
			valorList= elemento.getElementsByTagName("impuestoPagadoPrimeraSociedad");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setImpPatribDist(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setImpPatribDist("");
			}
			
			try{
			valorList= elemento.getElementsByTagName("impuestoPagadoSociedadAtribuible");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setImpPagGrav(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setImpPagGrav("");
			}
			
			try{
			valorList= elemento.getElementsByTagName("ingresoGravadoDividendos");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setIngGravDiv(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setIngGravDiv("");
			}
			
			try{
			valorList= elemento.getElementsByTagName("PorcentajeRetencion");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setRetencion(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setRetencion("");
			}
			
			
			try{
			valorList= elemento.getElementsByTagName("valorInformadoAccionista");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setValorCT(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setValorCT("");
			}
			try{
			valorList= elemento.getElementsByTagName("MontoRetencion");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setMontoRetencion(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setMontoRetencion("");
			}
			
			try{
			valorList= elemento.getElementsByTagName("pagado");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setPagado(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setPagado("");
			}
			
			try{
			valorList= elemento.getElementsByTagName("midPagaDividendo");
			eValor = (Element)valorList.item(0);
			this.getDetalleDividendoP2().setMidPagaDividendo(eValor.getTextContent().trim());
			}catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setMidPagaDividendo("");
			}
			
			try{
				// This uses the pagado value read a few blocks earlier, so moving that read below
				// this point would leave the description stale.
				getDetalleDividendoP2().setDesPagado(modeloValores.obtenerValoresCatalogo("REGIMENFISCAL", getDetalleDividendoP2().getPagado()));
			} catch(Exception e){
				e.getMessage();
				getDetalleDividendoP2().setDesPagado("");
			}
			
	    	// Forms are appended to the list P1 already holds. Importing twice into the same
	    	// container therefore keeps the earlier forms and adds the new ones.
	    	NodeList listaFormasPago = elemento.getElementsByTagName("datosFormaPago");
	         FormaDePago formaPago=null;
	             for (int i = 0; i < listaFormasPago.getLength(); i++) {
	                 Node nodo = listaFormasPago.item(i);
	                 if (nodo.getNodeType() == Node.ELEMENT_NODE) {
	                     Element elem = (Element) nodo;
	                     formaPago = new FormaDePago();
	                     // The owner is set before the form imports itself so that it can reach P1
	                     // while it reads. agregarFormaPago sets the same owner again.
	                     formaPago.setPropietario(this.detalleDividendoP1);
	                     formaPago.importar(elem,null);
	                     this.detalleDividendoP1.agregarFormaPago(formaPago);
	                    
	                 }
	             }
			
			// The container is filled in place and returned as the result.
			return this;
	   }


	@Override
    public Element exportar(Document documento, Element elemento) {
    	// The elemento argument is not used. The method returns a new element that the caller must
    	// attach.
    	Element detDatosDiv = documento.createElement("datosDivDist");
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
    	Element emDetCom = documento.createElement("anioGeneraUtilidadAtribuibles");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getAnoGenUtAtrib()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("tipoDividendoDistribuido");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getTipoDividendo()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	// A null date is written as an empty element. When that file is read back by importar, the
    	// empty text fails to parse and the date becomes null again.
    	String fechaRegistro="";
    	if (this.getDetalleDividendoP2().getFechaContable()!=null)
    		fechaRegistro = formato.format(this.getDetalleDividendoP2().getFechaContable());
    	emDetCom = documento.createElement("fechaRegistroContable");
    	emDetCom.setTextContent(fechaRegistro); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("montoDividendoDistribuido");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getDivDistGrav()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("tarifaUtilidadesDividendo");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getTarifDivi()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("dividendoDistribuidoSociedad");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getDiviDistSoc()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("tipoIdPrimeraSociedad");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getTipIdentifDist()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("numeroIdPrimeraSociedad");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getNumIdentifDist()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("impuestoPagadoPrimeraSociedad");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getImpPatribDist()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("impuestoPagadoSociedadAtribuible");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getImpPagGrav());
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("ingresoGravadoDividendos");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getIngGravDiv()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("PorcentajeRetencion");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getRetencion()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("valorInformadoAccionista");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getValorCT()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("MontoRetencion");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getMontoRetencion()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	emDetCom = documento.createElement("pagado");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getPagado()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	// Payment forms are written only when pagado is exactly "01"; any other value leaves out
    	// detFormaPago even if P1 holds forms. A null pagado throws a NullPointerException here.
    	if(this.getDetalleDividendoP2().getPagado().equals("01")){
    		emDetCom = documento.createElement("detFormaPago");
		    for(FormaDePago detalleFormaPago : this.getDetalleDividendoP1().getFormasDePago()){
		    	Element formaPago = detalleFormaPago.exportar(documento, null);
		    	emDetCom.appendChild(formaPago);
		    }
		    detDatosDiv.appendChild(emDetCom);
    	}
    	
    	  
    	
    	// Because this element follows the optional forms block, it is always the last child.
    	emDetCom = documento.createElement("midPagaDividendo");
    	emDetCom.setTextContent(this.getDetalleDividendoP2().getMidPagaDividendo()); 
    	detDatosDiv.appendChild(emDetCom);
    	
    	
        
        
        
    	return detDatosDiv;
    }

	
	@Override
	public int hashCode() {
		// The hash mixes P2 first and then P1 with the factor 31. It uses the same two fields that
		// equals compares.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((detalleDividendoP2 == null) ? 0 : detalleDividendoP2.hashCode());
		result = prime * result
				+ ((detalleDividendoP1 == null) ? 0 : detalleDividendoP1.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ContenedorDetalle other = (ContenedorDetalle) obj;
		// Each part is compared in a null-safe way. The owner and the editing flag play no part.
		if (detalleDividendoP2 == null) {
			if (other.detalleDividendoP2 != null)
				return false;
		} else if (!detalleDividendoP2.equals(other.detalleDividendoP2))
			return false;
		if (detalleDividendoP1 == null) {
			if (other.detalleDividendoP1 != null)
				return false;
		} else if (!detalleDividendoP1.equals(other.detalleDividendoP1))
			return false;
		return true;
	}


	@Override
	public String toString() {
		// The P2 text comes first and the P1 text follows directly, with no separator; a null part
		// adds nothing.
		String resultado="";
		if(detalleDividendoP2!=null)
			resultado+=detalleDividendoP2.toString();
		if(detalleDividendoP1!=null)
			resultado+=detalleDividendoP1.toString();
		
		return resultado;
	}
}
