package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.util.AyudanteMensajes;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Validación de contenido del anexo de dividendos (ADI): aplica las reglas de
 * {@link ValidacionDetalleFormaPago} a cada detalle de los dividendos distribuidos del archivo.
 */
public class ValidacionAnexoAdiImpl extends ValidacionDetalleFormaPago {

    /**
     * Valida el archivo del anexo.
     * @param parametros [3] el {@link ContextoErrores} que recibe los mensajes y [5] el
     *        {@link File} XML del anexo; las demás posiciones no se usan.
     * @throws Exception si el archivo no se puede leer o se supera el límite de errores.
     */
    public void validar(Object[] parametros) throws Exception {
        ContextoErrores contexto = (ContextoErrores) parametros[3];
        File archivo = (File) parametros[5];

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // no se resuelven entidades externas ni DTD del anexo
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setExpandEntityReferences(false);
        Document documento = factory.newDocumentBuilder().parse(archivo);

        anioPeriodo = Integer.parseInt(new UnidadInformacion(documento.getDocumentElement()).getValorIndividual("Anio").toString());

        NodeList distribuidos = documento.getElementsByTagName("dividendosDistribuidos");
        for (int i = 0; i < distribuidos.getLength(); i++) {
            UnidadInformacion cabecera = new UnidadInformacion((Element) distribuidos.item(i));
            tipoBeneficiario = (String) cabecera.getValorIndividual("tipoBeneficiarioDD");
            String numeroIdPerceptor = (String) cabecera.getValorIndividual("numeroIdPerceptor");

            int linea = 0;
            for (UnidadInformacion detalle : cabecera.getListaDatos("detDivDist")) {
                linea++;
                AyudanteMensajes mensajes = new AyudanteMensajes(contexto, "DIVIDENDOS DISTRIBUIDOS - Identificación ["
                        + numeroIdPerceptor + "], registro " + (i + 1) + ", detalle " + linea + ":");
                try {
                    // las formas de pago se reportan para los dividendos pagados (pagado 01)
                    if ("01".equals(detalle.getValorIndividual("pagado")) || !detalle.getListaDatos("detFormaPago").isEmpty()) {
                        validarDetalleFormaPago((String) detalle.getValorIndividual("montoDividendoDistribuido"),
                                (String) detalle.getValorIndividual("MontoRetencion"), mensajes, detalle);
                    }
                    validarPorPeriodoIngresoGravado(mensajes, detalle, numeroIdPerceptor,
                            valorOCero(detalle, "ingresoGravadoDividendos"),
                            valorOCero(detalle, "impuestoPagadoPrimeraSociedad"),
                            valorOCero(detalle, "impuestoPagadoSociedadAtribuible"));
                } catch (NumberFormatException e) {
                    mensajes.error("Los valores ingresados deben ser numéricos.");
                }
            }
        }
    }

    /**
     * Un valor ausente o vacío del detalle se valida como 0.00.
     */
    private static String valorOCero(UnidadInformacion detalle, String nombre) {
        return detalle.hayValorIndividual(nombre) ? (String) detalle.getValorIndividual(nombre) : "0.00";
    }
}
