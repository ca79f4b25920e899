/*
 * Holds one ADI declaration as an object tree: header data, lists of profit records, shareholders,
 * distributed dividends, shareholder loans, advance dividends and foreign dividends, and one
 * selected loan. The agregar and eliminar methods keep each list and its property-change event in
 * step, and the agregar methods make this object the child's owner before adding it. exportar
 * writes the header and then lets each child export itself into wrapper elements, while importar
 * reads back only the header fields. The remaining methods check shareholder percentages and
 * profit records.
 */
package ec.gob.sri.dimm.adi.modelo.obj;

import ec.gob.sri.dimm.adi.modelo.obj.anticipado.DividendoAnticipado;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.Accionista;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.DatosDeclaracionAdi;
import ec.gob.sri.dimm.adi.modelo.obj.asistente.DatosDeclaracionUtil;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.modelo.obj.percibido.DividendoExterior;
import ec.gob.sri.dimm.adi.modelo.obj.prestamo.Prestamos;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.RaizModelo;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DividendoMaster extends ObjetoModelo implements RaizModelo, Exportable, Importable {
	private static final long serialVersionUID = -8826850642659309168L;
	/**
	 * Property names passed to firePropertyChange by the matching add and remove methods, so
	 * listeners tell the lists apart by these strings.
	 */
	public static final String CC_UTILIDAD = "datosDeclUtil";
	public static final String CC_ACCIONISTA = "accionista";
	public static final String CC_PRESTAMOS = "prestamos";
	public static final String CC_PRESTAMOS_SELEC = "prestamoSeleccionado";
	public static final String CC_DIVI_ANTICIPADO = "diviAnticipado";
	public static final String CC_DIVI_EXTERIOR = "diviExterior";
	
	/**
	 * Getters hand out the live list, so changes made through it fire no property-change event.
	 */
	public List<Accionista> getAccionistas() {
		return accionistas;
	}
	/**
	 * Setters replace the whole list or object without firing an event and without setting any
	 * owner on its elements.
	 */
	public void setAccionistas(List<Accionista> accionistas) {
		this.accionistas = accionistas;
	}
	
	public List<DatosDeclaracionUtil> getDatosDeclUtil() {
		return datosDeclUtil;
	}
	public void setDatosDeclUtil(List<DatosDeclaracionUtil> datosDeclUtil) {
		this.datosDeclUtil = datosDeclUtil;
	}
	public DatosDeclaracionAdi getDatosDeclaAdi() {
		return datosDeclaAdi;
	}
	public void setDatosDeclaAdi(DatosDeclaracionAdi datosDeclaAdi) {
		this.datosDeclaAdi = datosDeclaAdi;
	}
	
	public void setPrestamo(List<Prestamos> prestamo) {
		this.prestamo = prestamo;
	}
	
	public List<Prestamos> getPrestamos() {
		return prestamo;
	}
	
    public Prestamos getPrestamoSeleccionado() {
        return prestamosSele;
    }

    public void setPrestamosSeleccionado(Prestamos prestamosSele) {
        this.prestamosSele = prestamosSele;
    }
   	
	public List<Dividendo> getDividendo() {
		return dividendo;
	}

	public void setDividendo(List<Dividendo> dividendo) {
		this.dividendo = dividendo;
	}
	
	private DatosDeclaracionAdi datosDeclaAdi = new DatosDeclaracionAdi();
	
	private List<DatosDeclaracionUtil> datosDeclUtil = new ArrayList<>();
	
	private List<Accionista> accionistas = new ArrayList<>();
	
	public static final String CC_DIV = "dividendo";
	
	private List<Dividendo> dividendo = new ArrayList<>();
	
	private List<Prestamos> prestamo = new ArrayList<>();
	
	/**
	 * Starts as an empty Prestamos rather than null, so getPrestamoSeleccionado returns an object
	 * until a caller replaces it.
	 */
	private Prestamos prestamosSele = new Prestamos();
	
	private List<DividendoAnticipado> diviAnticipado = new ArrayList<>();
	
	private List<DividendoExterior> diviExterior = new ArrayList<>();
	
	public DividendoMaster() {
		
	}
	
	 /**
	  * Sets the owner before appending, then fires with a null old value and the list itself as
	  * the new value, so listeners receive the whole current list, not the added item. Adding the
	  * same object twice appends it twice.
	  */
	 public void agregarDividendo(Dividendo div) {
	        div.setPropietario(this);
	        dividendo.add(div);
	        firePropertyChange(CC_DIV, null, dividendo);
	 }
	 
		
	 /**
	  * List.remove matches by equals and drops only the first match; the event fires only when
	  * something was actually removed.
	  */
	 public boolean eliminarDividendo(Dividendo div) {
	        boolean eliminado = dividendo.remove(div);
	        if (eliminado) {
	            firePropertyChange(CC_DIV, null, dividendo);
	        }
	        return eliminado;
	 }
	 
	 /**
	  * Same owner-then-append-then-fire order as agregarDividendo, under the CC_PRESTAMOS name.
	  */
	 public void agregarAdministradorPrestamo(Prestamos prest) {
	        prest.setPropietario(this);
	        prestamo.add(prest);
	        firePropertyChange(CC_PRESTAMOS, null, prestamo);
	    }
	 
	
	 public boolean eliminarPrestamo(Prestamos pres) {
	        boolean eliminado = prestamo.remove(pres);
	        if (eliminado) {
	            firePropertyChange(CC_PRESTAMOS, null, prestamo);
	        }
	        return eliminado;
	    }
	 
	 public void agregarDiviAnticipado(DividendoAnticipado diviAnticipado) {
		 diviAnticipado.setPropietario(this);
			this.diviAnticipado.add(diviAnticipado);
			firePropertyChange(CC_DIVI_ANTICIPADO, null, this.diviAnticipado);
	 }
	 
	 public List<DividendoAnticipado> getDiviAnticipado() {
			return diviAnticipado;
	}
	 public void setDiviAnticipado(List<DividendoAnticipado> diviAnticipado) {
		this.diviAnticipado = diviAnticipado;
	}
	 
	 public boolean eliminarDiviAnticipado(DividendoAnticipado dividendo) {
	        boolean eliminado = diviAnticipado.remove(dividendo);
	        if (eliminado) {
	            firePropertyChange(CC_DIVI_ANTICIPADO, null, diviAnticipado);
	        }
	        return eliminado;
	 }
	 
	 /**
	  * Foreign dividends follow the same owner, append and fire pattern, under CC_DIVI_EXTERIOR.
	  */
	 public void agregarDiviExterior(DividendoExterior diviExt) {
		 diviExt.setPropietario(this);
		 diviExterior.add(diviExt);
		 firePropertyChange(CC_DIVI_EXTERIOR, null, diviExterior);
	 }
	 
	 public List<DividendoExterior> getDiviExterior(){
		 return diviExterior;
	 }
	 
	 public void setDiviExterior(List<DividendoExterior> diviExt) {
		 this.diviExterior = diviExt;
	 }
	 
	 public boolean eliminarDiviExterior(DividendoExterior dividendo) {
	        boolean eliminado = diviExterior.remove(dividendo);
	        if (eliminado) {
	            firePropertyChange(CC_DIVI_EXTERIOR, null, diviExterior);
	        }
	        return eliminado;
	 }
	
	@Override
	public void inicializar() {
	
	}
	
	/**
	 * Creates the "adi" root and appends it to documento itself, and a DOM Document accepts only
	 * one element child, so documento must be empty. The method returns the detDividendosExterior
	 * wrapper; the root stays reachable through documento.
	 */
	@Override
	public Element exportar(Document documento, Element elemento) {
		
		Element rootElement = documento.createElement("adi");
		documento.appendChild(rootElement);
		
		Element emdato = documento.createElement("TipoIdInformante");
		emdato.setTextContent(getDatosDeclaAdi().getTipoIdentificacion());
		rootElement.appendChild(emdato);
		
		
		emdato = documento.createElement("IdInformante");
		emdato.setTextContent(getDatosDeclaAdi().getIdRazonSocial());
		rootElement.appendChild(emdato);
		
		emdato = documento.createElement("Anio");
		emdato.setTextContent(getDatosDeclaAdi().getAnio());
		rootElement.appendChild(emdato);
		
		emdato = documento.createElement("Mes");
		// Mes is written as "00" whatever month importar stored.
		emdato.setTextContent("00");
		rootElement.appendChild(emdato);
		
		emdato = documento.createElement("razonSocial");
		emdato.setTextContent(getDatosDeclaAdi().getRazonSocial());
		rootElement.appendChild(emdato);
		
		emdato = documento.createElement("tipoInformante");
		emdato.setTextContent(getDatosDeclaAdi().getTipoDeInformante());
		rootElement.appendChild(emdato);
		
		emdato = documento.createElement("codigoOperativo");
		// Matches the value returned by getCodigoOperativo.
		emdato.setTextContent("ADI");
		rootElement.appendChild(emdato);

		// Profit records go straight under the root without a wrapper, unlike the four lists
		// below; each child's exportar receives null as its element argument.
		for (DatosDeclaracionUtil cUtilidad : getDatosDeclUtil()) {
	        Element utilidad = cUtilidad.exportar(documento, null);
	        rootElement.appendChild(utilidad);
	    }
		// The wrapper is appended even when the list is empty, giving an empty element in the
		// output.
		emdato = documento.createElement("detDividendosDistribuidos");
		for (Dividendo cDividendo : getDividendo()) {
			Element dividendo = cDividendo.exportar(documento, null);
			emdato.appendChild(dividendo);
		}
		rootElement.appendChild(emdato);
		
		emdato = documento.createElement("detDivPrestAccionistas");

		for (Prestamos cPrestamo : getPrestamos()) {
			Element prestamoAccionista = cPrestamo.exportar(documento, null);
			emdato.appendChild(prestamoAccionista);
		}
		rootElement.appendChild(emdato);
		
		emdato = documento.createElement("detDividendosAnticipados");

		for (DividendoAnticipado cDividendoAnt : getDiviAnticipado()) {
			Element dividAnt = cDividendoAnt.exportar(documento, null);
			emdato.appendChild(dividAnt);
		}
		rootElement.appendChild(emdato);
		
		emdato = documento.createElement("detDividendosExterior");

		for (DividendoExterior cDividendoExterior : getDiviExterior()) {
			Element dividExt = cDividendoExterior.exportar(documento, null);
			emdato.appendChild(dividExt);
		}		
		rootElement.appendChild(emdato);

		return emdato;
	}
	
	public void agregarUtilidad(DatosDeclaracionUtil utilidad) {
        utilidad.setPropietario(this);
        datosDeclUtil.add(utilidad);
        firePropertyChange(CC_UTILIDAD, null, datosDeclUtil);
	}
	 
	 public boolean eliminarUtilidad(DatosDeclaracionUtil utilidad) {
	        boolean eliminado = datosDeclUtil.remove(utilidad);
	        if (eliminado) {
	            firePropertyChange(CC_UTILIDAD, null, datosDeclUtil);
	        }
	        return eliminado;
	    }
	  
	 	/**
	 	 * Besides the owner, sets the shareholder's back-reference through setModelMater.
	 	 */
	 	public void agregarAccionista(Accionista accio) {
	 	accio.setPropietario(this);
	 	accio.setModelMater(this);
		accionistas.add(accio);
		firePropertyChange(CC_ACCIONISTA, null, accionistas);
	 }
		
		public boolean eliminarAccionista(Accionista acc) {
	        boolean eliminado = accionistas.remove(acc);
	        if (eliminado) {
	            firePropertyChange(CC_ACCIONISTA, null, accionistas);
	        }
	        return eliminado;
	    }
	
    @Override
    public String getCodigoOperativo() {
        return "ADI";
    }
	
	/**
	 * Reads six header values from mapaData by tag name and trims them. If a tag is absent, get
	 * returns null and getTextContent throws NullPointerException. No list is filled here, and the
	 * method returns this.
	 */
	@Override
	public Object importar(Element elemento, Map<String, Element> mapaData) {
		getDatosDeclaAdi().setTipoIdentificacion(mapaData.get("TipoIdInformante").getTextContent().trim());
		getDatosDeclaAdi().setIdRazonSocial(mapaData.get("IdInformante").getTextContent().trim());
		getDatosDeclaAdi().setRazonSocial(mapaData.get("razonSocial").getTextContent().trim());
		getDatosDeclaAdi().setAnio(mapaData.get("Anio").getTextContent().trim());
		getDatosDeclaAdi().setMes(mapaData.get("Mes").getTextContent().trim());
		getDatosDeclaAdi().setTipoDeInformante(mapaData.get("tipoInformante").getTextContent().trim());

		return this;
	}
	
    /**
     * Adds every shareholder's non-null porcentajePar, adds valorActual and subtracts valorEditar.
     * For example, shares 40 and 30 with valorActual "20" and valorEditar "30" give 70 + 20 - 30 =
     * 60. A null or non-numeric string in any of these throws inside the try, and the method then
     * returns 0.0.
     */
    public Double obtenerSumaPor(String valorActual,String valorEditar) {
        Double porcentajes = 0.0;
        try {
            Iterator<Accionista> iterador = getAccionistas().listIterator();
            while (iterador.hasNext()) {
                Accionista cAccionista = iterador.next();
                if(cAccionista.getPorcentajePar() != null) {
                porcentajes += Double.valueOf(cAccionista.getPorcentajePar());
                }
            }
            porcentajes += Double.valueOf(valorActual);
            porcentajes -= Double.valueOf(valorEditar);
            return porcentajes;
        } catch (Exception e) {
            porcentajes = 0.0;
        }
        return porcentajes;
    }

    /**
     * Informant types "02" and "03" pass without looking at profits. For any other type, an empty
     * profit list gives false. Otherwise the per-record results of obtenerUtilidadTotal are
     * summed, and the check passes only if that sum stays 0.0. A null tipoDeInformante throws
     * NullPointerException at the first equals.
     */
    public boolean validaExisteUtilidades() {
		boolean existe=false;
		Double total = 0.0;
		if (getDatosDeclaAdi().getTipoDeInformante().equals("02")||getDatosDeclaAdi().getTipoDeInformante().equals("03")){
			existe = true;
		} 
		else {
			if (getDatosDeclUtil().size() ==0) {
				return false;
			}
			for(DatosDeclaracionUtil cUtilidad : getDatosDeclUtil()) {
				total = total + obtenerUtilidadTotal(cUtilidad);
			}
			
			// Every record contributes 0 or -1, so the sum is 0.0 only when no record has all
			// three amounts at "0.00". For example, records with undistributed "150.00" and with
			// all "0.00" give 0 + -1 = -1, which means false.
			if(total == 0.0) {
				existe= true;
			} 
			
		}
		
		return existe;
		
	}
	
	/**
	 * A null amount counts as "0.00". Comparisons are exact on the text, so "0" or "0.0" count as
	 * non-zero.
	 */
	public Double obtenerUtilidadTotal(DatosDeclaracionUtil objeto) {

		String utilidadEjercicio = (objeto.getUtilidadEjer() == null ? "0.00": objeto.getUtilidadEjer());
		Double total = 0.0;
		String utilidadNoDistribuida = (objeto.getUtiNoDistrAnteInformado() == null ? "0.00" : objeto.getUtiNoDistrAnteInformado());

		// A non-zero undistributed or advance-paid profit short-circuits to 0 before the year's
		// profit is checked.
		if (!"0.00".equals(utilidadNoDistribuida)) return total;
		
		String utilidadPagadaAnticipada = (objeto.getUtiPagadaAnticipada() == null ? "0.00" : objeto.getUtiPagadaAnticipada());
		if (!"0.00".equals(utilidadPagadaAnticipada)) return total;

		// Reached only when both earlier amounts are "0.00". A year's profit of "0.00" then yields
		// -1, and any other value leaves 0.
		if ("0.00".equals(utilidadEjercicio)) total = -1.0;
		
		return total;
		
	}
	
	/**
	 * Clears the advance-dividend, dividend and loan lists in place without firing events.
	 * Profits, shareholders, foreign dividends and the selected loan are kept.
	 */
	public void setearLista() {
		getDiviAnticipado().clear();
		getDividendo().clear();
		getPrestamos().clear();
		
	}
}
