package ec.gob.sri.anexo.adi.validacion.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Vista de un elemento del XML del anexo como registro: los hijos sin elementos son valores
 * individuales (texto recortado; vacío cuenta como ausente) y los hijos con elementos son listas,
 * con una unidad por cada elemento que contienen.
 */
public class UnidadInformacion {

    private final Map<String, String> valores = new HashMap<String, String>();
    private final Map<String, List<UnidadInformacion>> listas = new HashMap<String, List<UnidadInformacion>>();

    /**
     * @param elemento elemento XML del registro.
     */
    public UnidadInformacion(Element elemento) {
        for (Node hijo = elemento.getFirstChild(); hijo != null; hijo = hijo.getNextSibling()) {
            if (hijo.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String nombre = hijo.getLocalName() != null ? hijo.getLocalName() : hijo.getNodeName();
            List<UnidadInformacion> lista = new ArrayList<UnidadInformacion>();
            for (Node nieto = hijo.getFirstChild(); nieto != null; nieto = nieto.getNextSibling()) {
                if (nieto.getNodeType() == Node.ELEMENT_NODE) {
                    lista.add(new UnidadInformacion((Element) nieto));
                }
            }
            if (!lista.isEmpty()) {
                listas.put(nombre, lista);
            } else if (!hijo.getTextContent().trim().isEmpty()) {
                valores.put(nombre, hijo.getTextContent().trim());
            }
        }
    }

    /**
     * @return las unidades de la lista; vacía si no existe.
     */
    public List<UnidadInformacion> getListaDatos(String nombre) {
        List<UnidadInformacion> lista = listas.get(nombre);
        return lista != null ? lista : Collections.<UnidadInformacion>emptyList();
    }

    /**
     * @return el texto del valor, o null si no existe o está vacío.
     */
    public Object getValorIndividual(String nombre) {
        return valores.get(nombre);
    }

    public boolean hayValorIndividual(String nombre) {
        return valores.containsKey(nombre);
    }
}
