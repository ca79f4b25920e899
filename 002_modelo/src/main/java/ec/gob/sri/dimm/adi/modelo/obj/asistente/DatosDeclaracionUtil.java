/*
 * Holds eight profit amounts of a declaration as decimal strings, checks them against format and
 * arithmetic rules, and moves them to and from a DOM element. Each setter fires a property change
 * named by one of the C_ constants, and exportar and importar use the same constants as the names
 * of the child elements. Validation runs through soporteValidacion in three stages. The format
 * stage guards the numeric parsing done by the later stages, which then compare the parts against
 * the whole. crearCopiaEdicion copies the eight amounts into a detached object, and
 * actualizarInformacion copies them back, so edits can be made on the copy and applied later.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModelo;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.persistencia.Importable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ListenerValidacionInformacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.SoporteValidacionInformacion;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DatosDeclaracionUtil extends ObjetoModeloSucesorValidableAnotado<ObjetoModelo> implements InformacionEditable<DatosDeclaracionUtil>, Exportable, Importable {

    private static final long serialVersionUID = -1202937495453440136L;

    /**
     * Each constant has two roles: it is the property name passed to firePropertyChange by one
     * setter, and it is the XML element name used by exportar and importar. Renaming one changes
     * both the event name and the file format.
     */
    public static final String C_UTILIDAD_EJER_PERIODO_INFOR = "utilidadEjercicioInformado";
    private static final String C_UTILIDAD_DISTRIB_DISTINTA_REINV = "utilidadDistribuidaDistintaReinv";
    public static final String C_UTILIDAD_REINVERTIDA_CON_REDUCCION = "utilidadReinvertidaConDerechoReduccion";
    private static final String C_UTILIDAD_REINVERTIDA_SIN_REDUCCION = "utilidadReinvertidaSinDerechoReduccion";
    private static final String C_UTILIDADES_PAGADAS_ANTICIPADO = "utilidadPagadaAnticipado";
    private static final String C_UTILIDAD_NO_DISTRIB_EJER_INFOR = "utilidadNoDistribuidaEjerInfor";
    public static final String C_UTILIDAD_NO_DISTRIB_EJER_ANT_PERIODO = "utilidadNoDistribEjerAntPeriodoInfor";
    private static final String C_UTILIDAD_DISTRIB_EJER_ANTERIORES = "utilidadDistribEjerciciosAnteriores";

    /**
     * Amounts are kept as text, exactly as they were entered or imported. Every check below treats
     * null or empty as 0.00, and the format stage rejects any other text that is not a plain digit
     * string.
     */
    private String utilidadEjer;
    private String utiDistrDistinta;
    private String utiReinvertidaConDer;
    private String utiReinvertidaSinDer;
    private String utiPagadaAnticipada;
    private String utiNoDistriEjerAnt;
    private String utiNoDistrAnteInformado;
    private String utiDistrAnterior;

    /**
     * modeloMaster, tipoId and estadoReinvertidaConDer are plain holders. None of them is
     * validated, exported, imported, or carried by crearCopiaEdicion and actualizarInformacion.
     */
    private DividendoMaster modeloMaster;
    private String tipoId;
    
    @Getter
    @Setter
    private boolean estadoReinvertidaConDer;

    /**
     * @return the modeloMaster
     */
    public DividendoMaster getModeloMaster() {
        return modeloMaster;
    }

    /**
     * @param modeloMaster the modeloMaster to set
     */
    public void setModeloMaster(DividendoMaster modeloMaster) {
        this.modeloMaster = modeloMaster;
    }

    /**
     * @return the tipoId
     */
    public String getTipoId() {
        return tipoId;
    }

    /**
     * @param tipoId the tipoId to set
     */
    public void setTipoId(String tipoId) {
        this.tipoId = tipoId;
    }

    public void inicializar() {
    }
    
    /**
     * Every amount starts as "0.00", so a new object passes the format stage and both sum rules.
     * The last stage then passes with the zero-total warning.
     */
    public DatosDeclaracionUtil() {
        utilidadEjer = "0.00";
        utiDistrAnterior = "0.00";
        utiNoDistrAnteInformado = "0.00";
        utiDistrDistinta = "0.00";
        utiPagadaAnticipada = "0.00";
        utiReinvertidaConDer = "0.00";
        utiReinvertidaSinDer = "0.00";
        utiNoDistriEjerAnt = "0.00";
    }

    /**
     * The stages run in a fixed order and stop at the first one that fails. validarFormato must
     * come first, because the later stages parse the strings with Double.parseDouble, which throws
     * NumberFormatException on text the pattern rejects, such as "12,50".
     */
    private final SoporteValidacionInformacion soporteValidacion = new SoporteValidacionInformacion() {
        protected ResultadoValidacion validarInformacion() {
            // All three stages write into this single result. Each stage returns it, and
            // esEstadoExitoso decides whether the next stage runs, so only the first failing rule
            // is reported.
            ResultadoValidacion resultado = new ResultadoValidacion();
            if (!DatosDeclaracionUtil.this.validarFormato(resultado).esEstadoExitoso()) {
                return resultado;
            }
            if (!DatosDeclaracionUtil.this.validarValores(resultado).esEstadoExitoso()) {
                return resultado;
            }

            if (!DatosDeclaracionUtil.this.validarSumatoriaUtilidades(resultado).esEstadoExitoso()) {
                return resultado;
            }

            return resultado;
        }
    };

    /**
     * Valida que los valores no vacíos sean números positivos de máximo 10 enteros y 2 decimales.
     */
    private ResultadoValidacion validarFormato(ResultadoValidacion resultado) {

        // Fields are checked in a fixed order and only the first rejected one is reported, with
        // its descriptive label inserted into the shared message template.
        if (validarNuloYformato(getUtilidadEjer())) {
            return resultado.fallarValidacion(String.format(
                    " La utilidad %s no corresponde a un n\u00famero de m\u00e1ximo 10 enteros y 2 decimales. ", "Utilidad del ejercicio informado"));
        }
        if (validarNuloYformato(getUtiDistrDistinta())) {
            return resultado.fallarValidacion(String.format(
                    " La utilidad %s no corresponde a un n\u00famero de m\u00e1ximo 10 enteros y 2 decimales. ", "Utilidad distribuida del ejercicio informado  distinta de utilidad a ser reinvertida "));
        }
        if (validarNuloYformato(getUtiReinvertidaConDer())) {
            return resultado.fallarValidacion(String.format(
                    " La utilidad %s no corresponde a un n\u00famero de m\u00e1ximo 10 enteros y 2 decimales. ", "Utilidad del ejercicio informado a ser reinvertida con derecho a  reducci\u00f3n de la tarifa de Impuesto a la Renta (en los t\u00e9rminos del art. 37 LRTI"));
        }
        if (validarNuloYformato(getUtiReinvertidaSinDer())) {
            return resultado.fallarValidacion(String.format(
                    " La utilidad %s no corresponde a un n\u00famero de m\u00e1ximo 10 enteros y 2 decimales. ", "Utilidad del ejercicio informado a ser reinvertida sin  derecho a reducci\u00f3n de la tarifa de Impuesto a la Renta (fuera de los t\u00e9rminos del art. 37 LRTI)"));
        }
        if (validarNuloYformato(getUtiPagadaAnticipada())) {
            return resultado.fallarValidacion(String.format(
                    " La utilidad %s no corresponde a un n\u00famero de m\u00e1ximo 10 enteros y 2 decimales. ", "Utilidad del ejercicio informado distribuida por anticipado"));
        }
        if (validarNuloYformato(getUtiNoDistriEjerAnt())) {
            return resultado.fallarValidacion(String.format(
                    " La utilidad %s no corresponde a un n\u00famero de m\u00e1ximo 10 enteros y 2 decimales. ", "Utilidad no distribuida del ejercicio  informado"));
        }
        if (validarNuloYformato(getUtiNoDistrAnteInformado())) {
            return resultado.fallarValidacion(String
                    .format(" La utilidad %s no corresponde a un n\u00famero de m\u00e1ximo 10 enteros y 2 decimales. ",
                    "Utilidad generada en ejercicios anteriores que al inicio del per\u00edodo informado se hubiere encontrado pendiente de distribuci\u00f3n"));
        }
        if (validarNuloYformato(getUtiDistrAnterior())) {
            return resultado.fallarValidacion(String.format(
                    " La utilidad %s no corresponde a un n\u00famero de m\u00e1ximo 10 enteros y 2 decimales. ", "Utilidad distribuida en el per\u00edodo informado correspondiente a ejercicios anteriores "));
        }
        return resultado;

    }

    /**
     * Runs only after validarFormato passes, so every non-empty field is a digit string that
     * Double.parseDouble accepts. The three part-versus-total checks use double comparison, while
     * the no-distribuida equality uses BigDecimal arithmetic.
     */
    protected ResultadoValidacion validarValores(ResultadoValidacion resultado) {
        //Utilidad distribuida del ejercicio informado distinta de utilidad a ser reinvertida sólo puede 
        //ser menor o igual al valor: Utilidad del ejercicio informado
        if (comparaValores(getUtiDistrDistinta(), getUtilidadEjer()) > 0) {
            return resultado.fallarValidacion("La Utilidad distribuida del ejercicio informado  distinta de utilidad a ser reinvertida  s\u00f3lo puede ser menor o igual al valor: Utilidad del ejercicio informado");
        }
        // Utilidad del ejercicio informado a ser reinvertida con derecho a reduccion sólo puede 
        //ser menor o igual al valor: Utilidad del ejercicio informado
        if (comparaValores(getUtiReinvertidaConDer(), getUtilidadEjer()) > 0) {
            return resultado.fallarValidacion("La Utilidad del ejercicio informado a ser reinvertida con derecho a reducci\u00f3n de la tarifa de Impuesto a la Renta  s\u00f3lo puede ser menor o igual al valor: Utilidad del ejercicio informado");
        }
        // Utilidad del ejercicio informado a ser reinvertida sin derecho a  reducción de la tarifa de Impuesto a la Renta
        //sólo puede ser menor o igual  al valor: Utilidad del ejercicio informado
        if (comparaValores(getUtiReinvertidaSinDer(), getUtilidadEjer()) > 0) {
            return resultado.fallarValidacion("La Utilidad del ejercicio informado a ser reinvertida sin derecho a reducci\u00f3n de la tarifa de Impuesto a la Renta  s\u00f3lo puede ser menor o igual al valor: Utilidad del ejercicio informado");
        }

        // Utilidad no distribuida del ejercicio informado debe ser igual al valor que resulte 
        //de restar del valor reportado en el campo "Utilidad del ejercicio informado"  los valores reportados en 
        //los campos "Utilidad distribuida del ejercicio informado distinta de utilidad a ser reinvertida", 
        //"Utilidad del ejercicio informado a ser reinvertida con derecho a reducción de la tarifa de Impuesto a la
        // Renta (en los términos del art. 37 LRTI)" y " Utilidad del ejercicio informado a  ser reinvertida 
        //sin derecho a reducción de la tarifa de Impuesto a la Renta (fuera de los términos del art. 37 LRTI)".
        if (validaUtilidadNoDisPInfBigDecimal()) {
            return resultado.fallarValidacion("La Utilidad no distribuida del ejercicio  informado debe ser igual al valor que resulte de restar del valor reportado en el  campo \"Utilidad del ejercicio informado\"  los valores reportados en los campos \"Utilidad distribuida del ejercicio informado distinta de utilidad a ser reinvertida\", \"Utilidad del ejercicio informado a ser reinvertida con derecho a reducci\u00f3n de la tarifa de Impuesto a la Renta (en los t\u00e9rminos del art. 37 LRTI)\" y \" Utilidad del ejercicio informado a ser reinvertida sin derecho a reducci\u00f3n de la tarifa de Impuesto a la Renta (fuera de los t\u00e9rminos del art. 37 LRTI)");
        }

        //La Utilidad distribuida del período informado correspondiente a ejercicios anteriores no puede ser mayor al valor registrado en el campo "Utilidad generada en ejercicios anteriores que al inicio del período informado se hubiere encontrado pendiente de distribución"
        if (comparaValores(utiDistrAnterior, utiNoDistrAnteInformado) > 0) {
            return resultado.fallarValidacion(" Utilidad distribuida en el per\u00edodo informado correspondiente a ejercicios anteriores no puede ser mayor al valor  registrado en el campo \"Utilidad generada en ejercicios anteriores que al inicio del per\u00edodo informado se hubiere encontrado pendiente de distribuci\u00f3n");
        }

        return resultado;
    }

    /**
     * Returns true when the rule fails, that is, when utiNoDistriEjerAnt differs from utilidadEjer
     * minus the three distributed or reinvested parts. The subtraction uses BigDecimal, and both
     * sides are compared as Util.formatBigDecimal renders them, so "100" equals "100.00".
     */
    private boolean validaUtilidadNoDisPInfBigDecimal() {
        // Each operand goes through getMonedaFormat, so an empty field reaches Util.getBigDecimal
        // as "0.00" rather than as an empty string.
        String minuendo = getMonedaFormat(utilidadEjer);
        String sustr1 = getMonedaFormat(utiDistrDistinta);
        String sustr2 = getMonedaFormat(utiReinvertidaConDer);
        String sustr3 = getMonedaFormat(utiReinvertidaSinDer);
        // The subtraction is exact in BigDecimal, so no rounding step is needed here. With
        // utilidadEjer 1000.00 and the three parts 300.00, 200.00 and 100.00, resta is 400.00.
        BigDecimal resta = Util.getBigDecimal(minuendo).subtract(Util.getBigDecimal(sustr1).add(Util.getBigDecimal(sustr2)).add(Util.getBigDecimal(sustr3)));
        String formatoResta = Util.formatBigDecimal(resta.toString());
        // Both sides are compared as formatted strings with String.compareTo, so equality depends
        // on Util.formatBigDecimal producing the same text for equal amounts. Any nonzero result
        // means a mismatch.
        return Util.formatBigDecimal(getMonedaFormat(utiNoDistriEjerAnt)).compareTo(formatoResta) != 0;

    }

    /**
     * Maps null or empty to "0.00". Any other value is returned as given.
     */
    private String getMonedaFormat(String valor) {
        return StringUtil.isNullOrEmpty(valor) ? "0.00" : valor;
    }

    /**
     * Returns the sign that Double.compareTo gives for valor1 against valor2, and callers treat a
     * positive result as "valor1 exceeds valor2". Because empty counts as 0.00, an empty part
     * never exceeds anything, and an empty total is exceeded by any positive part.
     */
    private int comparaValores(String valor1, String valor2) {
        String utilidad1 = StringUtil.isNullOrEmpty(valor1) ? "0.00" : valor1;
        String utilidad2 = StringUtil.isNullOrEmpty(valor2) ? "0.00" : valor2;
        Double dvalor1 = Double.parseDouble(utilidad1);
        Double dvalor2 = Double.parseDouble(utilidad2);
        return dvalor1.compareTo(dvalor2);
    }

    /**
     * Returns true when the value is rejected, so callers fail on true; null and empty are
     * accepted. The pattern takes one to ten digits, optionally followed by a dot and exactly two
     * digits. "1234" and "1234.50" pass, while "1234.5", "-5", "1,000" and an eleven-digit integer
     * fail.
     */
    private boolean validarNuloYformato(String valor) {
        if (!StringUtil.isNullOrEmpty(valor)) {
            if (!Pattern.matches("^[0-9]{1,10}+(\\.[0-9]{2})?$", valor)) {
                return true;
            }
        }

        return false;
    }

    public String getUtilidadEjer() {
        return utilidadEjer;
    }

    public void setUtilidadEjer(String utilidadEj) {
        // The old value is read before the assignment so that the change event carries both the
        // old and the new text. The other seven setters follow the same pattern.
        String oldValue = this.utilidadEjer;
        this.utilidadEjer = utilidadEj;
        firePropertyChange(C_UTILIDAD_EJER_PERIODO_INFOR, oldValue, this.utilidadEjer);
    }

    public String getUtiDistrDistinta() {
        return utiDistrDistinta;
    }

    public void setUtiDistrDistinta(String utiDistrDistinta) {
        String oldValue = this.utiDistrDistinta;
        this.utiDistrDistinta = utiDistrDistinta;
        firePropertyChange(C_UTILIDAD_DISTRIB_DISTINTA_REINV, oldValue, this.utiDistrDistinta);
    }

    public String getUtiNoDistrAnteInformado() {
        return utiNoDistrAnteInformado;
    }

    public void setUtiNoDistrAnteInformado(String utiNoDistrAnteInfor) {
        String oldValue = this.utiNoDistrAnteInformado;
        this.utiNoDistrAnteInformado = utiNoDistrAnteInfor;
        firePropertyChange(C_UTILIDAD_NO_DISTRIB_EJER_ANT_PERIODO, oldValue, this.utiNoDistrAnteInformado);
    }

    public String getUtiPagadaAnticipada() {
        return utiPagadaAnticipada;
    }

    public void setUtiPagadaAnticipada(String utiPagadaAntici) {
        String oldValue = this.utiPagadaAnticipada;
        this.utiPagadaAnticipada = utiPagadaAntici;
        firePropertyChange(C_UTILIDADES_PAGADAS_ANTICIPADO, oldValue, this.utiPagadaAnticipada);
    }

    public String getUtiReinvertidaConDer() {
        return utiReinvertidaConDer;
    }

    public void setUtiReinvertidaConDer(String utiReinvertidaConDer) {
        String oldValue = this.utiReinvertidaConDer;
        this.utiReinvertidaConDer = utiReinvertidaConDer;
        firePropertyChange(C_UTILIDAD_REINVERTIDA_CON_REDUCCION, oldValue, this.utiReinvertidaConDer);
    }

    public String getUtiReinvertidaSinDer() {
        return utiReinvertidaSinDer;
    }

    public void setUtiReinvertidaSinDer(String utiReinvertidaSinDer) {
        String oldValue = this.utiReinvertidaSinDer;
        this.utiReinvertidaSinDer = utiReinvertidaSinDer;
        firePropertyChange(C_UTILIDAD_REINVERTIDA_SIN_REDUCCION, oldValue, this.utiReinvertidaSinDer);
    }

    public String getUtiDistrAnterior() {
        return utiDistrAnterior;
    }

    public void setUtiDistrAnterior(String utiDistrAnterior) {
        String oldValue = this.utiDistrAnterior;
        this.utiDistrAnterior = utiDistrAnterior;
        firePropertyChange(C_UTILIDAD_DISTRIB_EJER_ANTERIORES, oldValue, this.utiDistrAnterior);

    }

    public String getUtiNoDistriEjerAnt() {
        return utiNoDistriEjerAnt;
    }

    /**
     * This field is published and exported under C_UTILIDAD_NO_DISTRIB_EJER_INFOR, while
     * utiNoDistrAnteInformado uses C_UTILIDAD_NO_DISTRIB_EJER_ANT_PERIODO. Keep these pairs
     * matched when changing either name.
     */
    public void setUtiNoDistriEjerAnt(String utiNoDistriEjerAnt) {
        String oldValue = this.utiNoDistriEjerAnt;
        this.utiNoDistriEjerAnt = utiNoDistriEjerAnt;
        firePropertyChange(C_UTILIDAD_NO_DISTRIB_EJER_INFOR, oldValue, this.utiNoDistriEjerAnt);
    }

    @Override
    public ResultadoValidacion validar() {
        // Delegates to the support object, whose validarInformacion override defines the staged
        // checks, so validation logic belongs there and in the private stage methods.
        return soporteValidacion.validar();
    }

    public void setListenerValidacion(ListenerValidacionInformacion listenerValidacion) {
        // The listener is registered on this object's own support instance. Copies made by
        // crearCopiaEdicion create their own instance and do not share it.
        soporteValidacion.setListenerValidacion(listenerValidacion);
    }

    public SoporteValidacionInformacion getSoporteValidacion() {
        return soporteValidacion;
    }

    /**
     * Utilidad del ejercicio informado=Utilidad distribuida del ejercicio
     * informado distinta de utilidad a ser reinvertida
     * +Utilidad reinvertida en el Ejercicio Informado Con Derecho + Utilidad
     * reinvertida en el Ejercicio Informado Sin Derecho + Utilidad no
     * distribuida del Ejercicio informado
     *
     */
    private ResultadoValidacion validarSumatoriaUtilidades(ResultadoValidacion resultado) {

        // Assumes the format stage passed. Unparseable text here would make getUtilidadDouble
        // throw NumberFormatException instead of producing a validation message.
        String utilidadEjercicioInformado = getUtilidadEjer();

        String utilidadDistribuidaDistintaReinv = getUtiDistrDistinta();
        String utilidadReinvertidaConDerecho = getUtiReinvertidaConDer();
        String utilidadReinvertidaSinDerecho = getUtiReinvertidaSinDer();
        String utilidadNoDistEjercicioInformado = getUtiNoDistriEjerAnt();

        // Adds the same four fields that the BigDecimal rule in validarValores relates, this time
        // in double arithmetic. utiPagadaAnticipada and the two fields about earlier periods do
        // not enter this sum.
        Double total = getUtilidadDouble(utilidadDistribuidaDistintaReinv) + getUtilidadDouble(utilidadReinvertidaConDerecho)
                + getUtilidadDouble(utilidadReinvertidaSinDerecho) + getUtilidadDouble(utilidadNoDistEjercicioInformado);

        // Rounding to two decimals removes binary floating-point noise before the exact
        // comparison. For example, 0.10 + 0.20 + 0 + 0 gives 0.30000000000000004, which becomes
        // 30.000000000000004 after scaling, 30 after Math.rint, and 0.3 after dividing, so it
        // equals Double.parseDouble("0.30").
        total = redondearValores(total);

        // utilidadEjer is not rounded, but after the format stage it has at most two decimals, so
        // its parsed double matches the rounded total when the amounts agree.
        if (getUtilidadDouble(utilidadEjercicioInformado).compareTo(total) != 0) {
            resultado.fallarValidacion("La sumatoria de los valores reportados en los campos \"Utilidad distribuida del ejercicio informado distinta de utilidad a ser  reinvertida \",\" Utilidad del ejercicio informado a ser reinvertida con derecho a reducci\u00f3n de la tarifa de Impuesto a la Renta  (en los t\u00e9rminos del art. 37 LRTI)\",\" Utilidad del ejercicio informado a ser reinvertida sin derecho a reducci\u00f3n de la tarifa de Impuesto a la Renta (fuera de los t\u00e9rminos del art. 37 LRTI) \"  y \"Utilidad no distribuida del ejercicio  informado\" debe ser igual al valor registrado en el campo \"Utilidad del ejercicio informado\"");
        } else if (total == 0.0) {
            resultado.pasarValidacionAdvertencia("Registre un valor equivalente a restar de la utilidad contable o del ejercicio, la participaci\u00f3n de utilidades a trabajadores,  el gasto de impuesto a la renta(impuesto causado) y las reservas que corresponda. Verifique que dichos valores sean aquellos reportados  en su declaraci\u00f3n de impuesto a la renta del per\u00edodo informado.");
        }

        return resultado;
    }

    private double redondearValores(double valor) {
        // Scales by 100, rounds with Math.rint, and scales back. Math.rint sends exact halves to
        // the even neighbour, so a scaled 12.5 becomes 12 and the result is 0.12.
        return Math.rint(valor * Math.pow(10, 2)) / Math.pow(10, 2);
    }

    private Double getUtilidadDouble(String valor) {
        // Empty or null becomes 0.0. Any other text is parsed as is, so this relies on
        // validarFormato having rejected non-numeric input.
        return Double.parseDouble(StringUtil.isNullOrEmpty(valor) ? "0.00" : valor);
    }

    /**
     * Builds a new informacionUtilidad element whose eight children follow a fixed order, and
     * returns it. The result is not appended to elemento, and the values are written as stored,
     * without trimming or defaulting.
     */
    public Element exportar(Document documento, Element elemento) {
        Element emDetCom;
        Element detUtilidad = documento.createElement("informacionUtilidad");

        // emDetCom is reused for each child: it is created, filled, and appended before being
        // reassigned to the next child.
        emDetCom = documento.createElement(C_UTILIDAD_EJER_PERIODO_INFOR);
        emDetCom.setTextContent(getUtilidadEjer());
        detUtilidad.appendChild(emDetCom);

        emDetCom = documento.createElement(C_UTILIDAD_DISTRIB_DISTINTA_REINV);
        emDetCom.setTextContent(getUtiDistrDistinta());
        detUtilidad.appendChild(emDetCom);

        emDetCom = documento.createElement(C_UTILIDAD_REINVERTIDA_CON_REDUCCION);
        emDetCom.setTextContent(getUtiReinvertidaConDer());
        detUtilidad.appendChild(emDetCom);

        emDetCom = documento.createElement(C_UTILIDAD_REINVERTIDA_SIN_REDUCCION);
        emDetCom.setTextContent(getUtiReinvertidaSinDer());
        detUtilidad.appendChild(emDetCom);

        emDetCom = documento.createElement(C_UTILIDADES_PAGADAS_ANTICIPADO);
        emDetCom.setTextContent(getUtiPagadaAnticipada());
        detUtilidad.appendChild(emDetCom);

        emDetCom = documento.createElement(C_UTILIDAD_NO_DISTRIB_EJER_INFOR);
        emDetCom.setTextContent(getUtiNoDistriEjerAnt());
        detUtilidad.appendChild(emDetCom);

        emDetCom = documento.createElement(C_UTILIDAD_NO_DISTRIB_EJER_ANT_PERIODO);
        emDetCom.setTextContent(getUtiNoDistrAnteInformado());
        detUtilidad.appendChild(emDetCom);

        emDetCom = documento.createElement(C_UTILIDAD_DISTRIB_EJER_ANTERIORES);
        emDetCom.setTextContent(getUtiDistrAnterior());
        detUtilidad.appendChild(emDetCom);
        return detUtilidad;

    }

    public Object importar(Element elemento, Map<String, Element> mapaData) {

        Element eValor;
        NodeList valorList;
        // getElementsByTagName searches descendants at any depth and item(0) takes the first match
        // in document order. A missing element yields null, which is stored as an empty string
        // rather than "0.00".
        valorList = elemento.getElementsByTagName(C_UTILIDAD_EJER_PERIODO_INFOR);
        eValor = (Element) valorList.item(0);
        // Fields are assigned directly instead of through the setters, so no property change is
        // fired for imported values and nothing is validated at this point. Text is trimmed so
        // that surrounding whitespace does not fail the format pattern.
        utilidadEjer = eValor != null ? eValor.getTextContent().trim() : "";
        valorList = elemento.getElementsByTagName(C_UTILIDAD_DISTRIB_DISTINTA_REINV);
        eValor = (Element) valorList.item(0);
        utiDistrDistinta = eValor != null ? eValor.getTextContent().trim() : "";
        valorList = elemento.getElementsByTagName(C_UTILIDAD_REINVERTIDA_CON_REDUCCION);
        eValor = (Element) valorList.item(0);
        utiReinvertidaConDer = eValor != null ? eValor.getTextContent().trim() : "";
        valorList = elemento.getElementsByTagName(C_UTILIDAD_REINVERTIDA_SIN_REDUCCION);
        eValor = (Element) valorList.item(0);
        utiReinvertidaSinDer = eValor != null ? eValor.getTextContent().trim() : "";
        valorList = elemento.getElementsByTagName(C_UTILIDADES_PAGADAS_ANTICIPADO);
        eValor = (Element) valorList.item(0);
        utiPagadaAnticipada = eValor != null ? eValor.getTextContent().trim() : "";
        valorList = elemento.getElementsByTagName(C_UTILIDAD_NO_DISTRIB_EJER_INFOR);
        eValor = (Element) valorList.item(0);
        utiNoDistriEjerAnt = eValor != null ? eValor.getTextContent().trim() : "";
        valorList = elemento.getElementsByTagName(C_UTILIDAD_NO_DISTRIB_EJER_ANT_PERIODO);
        eValor = (Element) valorList.item(0);
        utiNoDistrAnteInformado = eValor != null ? eValor.getTextContent().trim() : "";
        valorList = elemento.getElementsByTagName(C_UTILIDAD_DISTRIB_EJER_ANTERIORES);
        eValor = (Element) valorList.item(0);
        utiDistrAnterior = eValor != null ? eValor.getTextContent().trim() : "";

        // Returns this same instance, now holding the imported values.
        return this;
    }

    protected ResultadoValidacion validarObjeto() {
        return null;
    }

    @Override
    public DatosDeclaracionUtil crearCopiaEdicion() {
        // Copies only the eight amounts through the setters. The copy gets a fresh
        // soporteValidacion, so validation listeners registered on this object are not carried
        // over.
        DatosDeclaracionUtil copia = new DatosDeclaracionUtil();
        copia.setUtilidadEjer(getUtilidadEjer());
        copia.setUtiDistrDistinta(getUtiDistrDistinta());
        copia.setUtiReinvertidaConDer(getUtiReinvertidaConDer());
        copia.setUtiReinvertidaSinDer(getUtiReinvertidaSinDer());
        copia.setUtiPagadaAnticipada(getUtiPagadaAnticipada());
        copia.setUtiNoDistriEjerAnt(getUtiNoDistriEjerAnt());
        copia.setUtiNoDistrAnteInformado(getUtiNoDistrAnteInformado());
        copia.setUtiDistrAnterior(getUtiDistrAnterior());

        return copia;
    }

    @Override
    public void actualizarInformacion(DatosDeclaracionUtil copiaEdicion) {
        // Writes back through the setters, so each field calls firePropertyChange on this object,
        // one after another in the order listed.
        setUtilidadEjer(copiaEdicion.getUtilidadEjer());
        setUtiDistrDistinta(copiaEdicion.getUtiDistrDistinta());
        setUtiReinvertidaConDer(copiaEdicion.getUtiReinvertidaConDer());
        setUtiReinvertidaSinDer(copiaEdicion.getUtiReinvertidaSinDer());
        setUtiPagadaAnticipada(copiaEdicion.getUtiPagadaAnticipada());
        setUtiNoDistriEjerAnt(copiaEdicion.getUtiNoDistriEjerAnt());
        setUtiNoDistrAnteInformado(copiaEdicion.getUtiNoDistrAnteInformado());
        setUtiDistrAnterior(copiaEdicion.getUtiDistrAnterior());

    }

}
