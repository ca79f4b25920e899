/*
 * Holds one advance-dividend detail row owned by a DividendoAnticipado: the payment date, the
 * dividend amount, the company withholding rate and its tax-credit value, and the shareholder's
 * taxable base, percentage and withholding. validarObjeto runs a chain of checks that mostly stops
 * at the first failure, reading the declared year through
 * getPropietario().getPropietario().getDatosDeclaAdi(), and switches rules at 2020. The company
 * rate comes from obtenerPorcentaje, which applies a year table and then three override steps that
 * depend on tipoBeneficiario; in editing mode that value is first copied from detalleActualCon.
 * Setters normalise numbers through Util and fire property changes, exportar and importar map the
 * same seven values to and from XML, and crearCopiaEdicion with actualizarInformacion supports
 * copy-then-commit editing.
 */
package ec.gob.sri.dimm.adi.modelo.obj.anticipado;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.util.Constantes;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.modelo.util.Util;
import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidableAnotado;
import ec.gob.sri.dimm.api.modelo.persistencia.Exportable;
import ec.gob.sri.dimm.api.modelo.validacion.InformacionEditable;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DetalleAnticipado extends  ObjetoModeloSucesorValidableAnotado<DividendoAnticipado> implements  InformacionEditable<DetalleAnticipado>, Exportable{

    private static final long serialVersionUID = -8426933311037749760L;
    /**
     * Property names passed to firePropertyChange by the setters, so listeners can tell which
     * field changed.
     */
    private static final String C_FECHA_DIVIDENDO = "fechaDividendo";
    private static final String C_MONTO_DIVI = "montoDividendo";
    private static final String C_TARIFA_RETENCION = "tarifaRetencion";
    private static final String C_VALOR_RET_CT = "valorRetCT";
    private static final String C_BASE_IMP_RET_ACCION = "baseImpRetAccion";
    private static final String C_PORCENTAJE_RETENCION_ACCIONISTA = "porcentajeRetencionAccionista";
    private static final String C_VALOR_RET_ACCION = "valorRetAccion";

    private Date fechaDividendo;
    /**
     * Accepts 1 to 10 integer digits with an optional part of exactly two decimals; "1234.50" and
     * "1234" match, "1234.5" does not.
     */
    @Pattern(regexp = "^[0-9]{1,10}+(\\.[0-9]{2})?$", message = "El valor Monto del Préstamo" +
            " debe comprender de 1 a 10 enteros, junto con 2 decimales")
    private String montoDividendo;
    /**
     * Accepts at most two integer digits with optional two decimals, so "22.00" or "25" match
     * while "100.00" does not.
     */
    @Pattern(regexp = "^[0-9]{0,2}+(\\.[0-9]{2})?$", message = "El valor Tarifa de retención dividendos anticipados" +
            " debe comprender de 2 enteros, junto con 2 decimales")
    private String tarifaRetencion;
    @Pattern(regexp = "^[0-9]{1,10}+(\\.[0-9]{2})?$", message = "El valor Valor de la retención Crédito Tributario de la Sociedad" +
            " debe comprender de 1 a 10 enteros, junto con 2 decimales")
    private String valorRetCT;
    @Pattern(regexp = "^[0-9]{1,10}+(\\.[0-9]{2})?$", message = "El valor Base imponible de la retención al accionista" +
            " debe comprender de 1 a 10 enteros, junto con 2 decimales")
    private String baseImpRetAccion;
    /**
     * Accepts 100 with an optional four-decimal tail, or a one- or two-digit number with optional
     * four decimals, such as "35.0000"; validarObjeto narrows the range further to 0 to 35.
     */
    @Pattern(regexp = "^(10{2}(?:.0{4})?|[1-9]?\\d(?:.\\d{4})?)$", message = "El valor Porcentaje de Retención al Accionista"+
            " debe ser máximo 100.0000, junto con 4 decimales.")
    private String porcentajeRetencionAccionista;
    @Pattern(regexp = "^[0-9]{1,10}+(\\.[0-9]{2})?$", message = "El valor Tarifa de retención aplicada al dividendo distribuido" +
            " debe comprender de 1 a 10 enteros, junto con 2 decimales")
    private String valorRetAccion;
    /**
     * Backs both isIntegranteRepetido and isDetalleAporte, so the two flags are always the same
     * value.
     */
    private boolean detalleAporte;
    private String porcentajeRetencionSociedad;
    /**
     * Filled by calcularValorRetenido; validarObjeto copies it into valorRetCT when it matches the
     * entered value.
     */
    protected BigDecimal valorRetenidoCalculadoSociedad;
    
    protected String retencionfraccionBasicaAccion;
    protected String porcentajeAccionista;
    protected String fraccionBasicaAccionista;
    protected BigDecimal  valorRetencionAccionista;
    protected BigDecimal  valorRetencionAccionistaTot;
    
    private String tipoBeneficiario;
    /**
     * When true, validarObjeto runs the 10%–13% range check on the shareholder withholding;
     * calcularMontoRetencionDividendos resets it to false after it computes that withholding.
     */
    private boolean valorRetenAccionistaCalculado=false;
    private boolean estadoTarifa;
    /**
     * While true, the duplicate check is skipped and tipoBeneficiario is taken from
     * detalleActualCon before any rate lookup.
     */
    private boolean editando;
    private DividendoAnticipado detalleActualCon;
    
    
    public boolean isEstadoTarifa() {
        return estadoTarifa;
    }

    public void setEstadoTarifa(boolean estadoTarifa) {
        this.estadoTarifa = estadoTarifa;
    }

    public boolean isEditando() {
        return editando;
    }

    public void setEditando(boolean editando) {
        this.editando = editando;
    }

    public DividendoAnticipado getDetalleActualCon() {
        return detalleActualCon;
    }

    public void setDetalleActualCon(DividendoAnticipado detalleActualCon) {
        this.detalleActualCon = detalleActualCon;
    }
    
    /**
     * Amount strings start at "0.00" so the parsing in the calculation methods has a number to
     * read; the date stays null until inicializar or a setter fills it, and
     * porcentajeRetencionAccionista starts null.
     */
    public DetalleAnticipado(){
       this.detalleAporte = false;
       this.fechaDividendo = null;
       this.montoDividendo = "0.00";
       this.tarifaRetencion = "0.00";
       this.valorRetCT = "0.00";
       this.baseImpRetAccion = "0.00";
       this.valorRetAccion = "0.00";
       this.porcentajeRetencionSociedad = "0.00";
       this.porcentajeAccionista ="0.00";
       this.retencionfraccionBasicaAccion="0.00";
    }

    /**
     * Needs the owner chain in place, because the year is read from the grandparent's declaration
     * data.
     */
    public void inicializar() {
        // Sets the date to 1 January of the declared year, keeping the current time of day; a year
        // "2021" gives 01/01/2021. The field is assigned directly, so no property change event is
        // fired.
        Calendar fechaPeriodo = GregorianCalendar.getInstance();
        fechaPeriodo.set(Calendar.DAY_OF_YEAR, 1);
        fechaPeriodo.set(Calendar.YEAR, Util.getInteger(getPropietario().getPropietario().getDatosDeclaAdi().getAnio()));
        fechaDividendo = fechaPeriodo.getTime();
    }
    
    
    protected ResultadoValidacion validarObjeto() {
        ResultadoValidacion resultado = new ResultadoValidacion();
        // A non-null Date always prints a non-empty string, so this test in practice rejects only
        // a missing date.
        if(getFechaDividendo() == null || StringUtil.isNullOrEmpty(getFechaDividendo().toString()) ){
            return resultado.fallarValidacion("Debe ingresar la fecha de participación dividendo anticipado.");
        }
        // The lower bound is checked before the year-equality check, so a date before 2000 reports
        // that message rather than the year mismatch.
        fechaMayor2000 (resultado);
        if (!resultado.esEstadoExitoso ()) {
            return resultado;
        }
        validarFechaIgualMayor1 (resultado);
        if (!resultado.esEstadoExitoso ()) {
            return resultado;
        }
        // The duplicate check runs after the date checks and stops on its own failure.
        if(validarDetalleAnticipo(resultado).esEstadoFallido()){
            return resultado;
        }
        // Rate warnings are produced only when a rate was entered.
        if(!StringUtil.isNullOrEmpty(getTarifaRetencion())){
            validarTarifaRetencion(resultado);
            if (!resultado.esEstadoExitoso()) {
                return resultado;
            }
        }

        // Before 2020 the entered tax-credit value is compared with monto × tarifa / 100; a
        // mismatch ends validation with a warning rather than a failure. On a match the computed
        // value replaces the entered one through the setter, which normalises it.
        if(!validarPeriodoMayorIgual2020()){
            if(!calcularValorRetenido()){
                // Writes the current value back through the setter, which reformats it and fires a
                // change event.
                setValorRetCT(getValorRetCT());
                return resultado.pasarValidacionAdvertencia("Verifique que el valor de la retención se haya calculado conforme a lo señalado en el RALRTI o en la resolución de dividendos.");
            }else{
                setValorRetCT(valorRetenidoCalculadoSociedad.toString());
            }
        }

        if(StringUtil.isNullOrEmpty(getMontoDividendo())){
            return resultado.fallarValidacion("Verifique que el valor de la retención haya sido calculado aplicando la tarifa de Impuesto a la Renta prevista para sociedades para el período declarado.");  
        }
        // The shareholder percentage is optional; when present it must lie from 0 to 35 inclusive,
        // so "35.0001" fails.
        if(!StringUtil.isNullOrEmpty(getPorcentajeRetencionAccionista())){
            BigDecimal comparaPorcentajeRetencion=new BigDecimal(getPorcentajeRetencionAccionista());
            if(comparaPorcentajeRetencion.doubleValue()<0 || comparaPorcentajeRetencion.doubleValue()>35) {
                return resultado.fallarValidacion("La tarifa de retención al accionista debe estar entre el rango de 0% a 35%.");  
            }
        }
        
        // These three tests match only the exact string "0"; a value such as "0.00" does not
        // trigger them.
        if("0".equals(getValorRetCT())){
            return resultado.fallarValidacion("Debe ingresar el valor de la retención CT de la sociedad.");  
        }
        if("0".equals(getBaseImpRetAccion())){
            return resultado.fallarValidacion("Debe ingresar la base imponible de la retención al accionista.");  
        }
        if("0".equals(getValorRetAccion())){
            return resultado.fallarValidacion("Debe ingresar el valor de la retención al accionista.");  
        }
        // Runs only when the flag is set and the entered withholding parses to zero. The range is
        // then 10% to 13% of the amount: with an amount of 1000 it is 100 to 130, so a zero value
        // below 100 yields the warning.
        if(!StringUtil.isNullOrEmpty(getValorRetAccion()) && valorRetenAccionistaCalculado 
                ) {
            if(0 == Double.parseDouble(getValorRetAccion())) {
                double montoDividendo = Double.parseDouble(getMontoDividendo());
                double valorRetenido = Double.parseDouble(getValorRetAccion());
                double montoMinimo = montoDividendo*0.10;
                double montoMaximo = montoDividendo*0.13;
                if (valorRetenido < montoMinimo || valorRetenido > montoMaximo) {
                    return resultado.pasarValidacionAdvertencia("Verifique que el valor de la retención se haya calculado conforme a lo señalado en el RALRTI o en la resolución de dividendos");
                }
            }            
        }
        // Applies only before 2020; see validarBaseImponibleRetencionAccionistaEsCero.
        if(validarBaseImponibleRetencionAccionistaEsCero(resultado).esEstadoFallido()){
            return resultado;
        }

        // From 2020 on, the three checks below all run and write into the same result, and that
        // result is returned as they leave it, without calling pasarValidacion.
        if (validarPeriodoMayorIgual2020()) {
            BigDecimal baseImponibleRetencionAccionista = new BigDecimal(getBaseImpRetAccion());
            BigDecimal montoDividendoAnticipado = new BigDecimal(getMontoDividendo());
            BigDecimal valorRetencionAccionista = new BigDecimal(getValorRetAccion());
            int anio =Util.getInteger(getPropietario().getPropietario().getDatosDeclaAdi().getAnio());
            
            // For example, an amount of 1000.00 with a base of 1000.01 fails.
            if (baseImponibleRetencionAccionista.compareTo(montoDividendoAnticipado) > 0) {
                String mensaje = "La Base imponible de la Retención al Accionista no puede "
                        + "ser superior al Monto del dividendo anticipado.";
                resultado.fallarValidacion(mensaje);
            }
            
            // Before 2026 the base must reach 40% of the amount: an amount of 1000 gives 400.0, so
            // a base of 350 warns.
            BigDecimal calculo = montoDividendoAnticipado.multiply(new BigDecimal("0.4"));
            if (anio < 2026 && baseImponibleRetencionAccionista.compareTo(calculo) < 0) {
                resultado.pasarValidacionAdvertencia("La Base Imponible de la Retención al Accionista debe ser igual al 40% del Monto del dividendo anticipado.");
            }
            // The shareholder withholding may not exceed its own taxable base.
            if (valorRetencionAccionista.compareTo(baseImponibleRetencionAccionista) > 0) {
                resultado.fallarValidacion("En la sección de Dividendos Anticipados, la retención deberá ser calculada conforme la normativa vigente.");
            }
            
            return resultado;
        }
        return resultado.pasarValidacion();
    }

    /**
     * Before 2020 only: fails when the amount is greater than the base, or when the amount is
     * non-zero and the base equals BigDecimal.ZERO. An amount of 1000.00 with a base of 999.99
     * fails, while a base of 1000.00 passes. BigDecimal.equals also compares scale, so the ZERO
     * test matches only a value parsed without decimals.
     */
    private ResultadoValidacion validarBaseImponibleRetencionAccionistaEsCero(ResultadoValidacion resultado) {
        if(!validarPeriodoMayorIgual2020()){
            BigDecimal baseImponibleRetencionAccionista = new BigDecimal(getBaseImpRetAccion());
            BigDecimal montoDividendoAnticipado = new BigDecimal(getMontoDividendo());

            if((!StringUtil.isNullOrEmpty(getMontoDividendo()) && montoDividendoAnticipado.compareTo(baseImponibleRetencionAccionista) > 0 )||
                    (!montoDividendoAnticipado.equals(BigDecimal.ZERO) && baseImponibleRetencionAccionista.equals(BigDecimal.ZERO)) ) {
                
                return resultado.fallarValidacion("El valor reportado como base imponible de la retención al accionista no puede ser menor al monto del dividendo anticipado");
            }
        }
        return resultado;
    }
    
    private ResultadoValidacion validarTarifaRetencion(ResultadoValidacion resultado){
      // Copies the beneficiary type first, because obtenerPorcentaje reads it for years from 2015.
      if(editando){
          this.setTipoBeneficiario(detalleActualCon.getTipoBeneficiario());
      }     
      int periodoInformado= Util.getInteger(getPropietario().getPropietario().getDatosDeclaAdi().getAnio());
      Double porcentaje=obtenerPorcentaje(periodoInformado);
      // Up to 2014 the rate must equal the expected percentage exactly, and only years up to
      // Constantes.ANIO_ACTUAL are compared; any mismatch is a warning.
      if(periodoInformado<=2014){
        if(StringUtil.isNullOrEmpty(tarifaRetencion)){
            return resultado.pasarValidacionAdvertencia("El valor reportado como Tarifa de retención dividendos anticipados no es válida");
        }else if(periodoInformado<=Constantes.ANIO_ACTUAL && porcentaje.compareTo(Double.valueOf(Double.parseDouble(tarifaRetencion)))!=0){
             return resultado.pasarValidacionAdvertencia("La Tarifa de retención dividendos anticipados "
                     + "para el año "+periodoInformado+" debe ser de "+porcentaje);
        }
      }
      // From 2015 the rate may be anywhere from the expected percentage to three points above it;
      // for 2016 with an ordinary beneficiary the expected value is 22, so 22 to 25 pass and 26
      // warns.
      if(periodoInformado>=2015){
          if(StringUtil.isNullOrEmpty(tarifaRetencion)){
              return resultado.pasarValidacionAdvertencia("El valor reportado como Tarifa de retención dividendos anticipados no es válida");
          }else if(periodoInformado<=Constantes.ANIO_ACTUAL && 
                  (Double.parseDouble(tarifaRetencion)<porcentaje ||
                   Double.parseDouble(tarifaRetencion)>porcentaje+3)){
              return resultado.pasarValidacionAdvertencia("La tarifa de retención dividendos anticipados "
                      + "para el año "+periodoInformado+" se encuentra entre el "+porcentaje+
                      "% y "+(porcentaje+3)+"%. Verifique si la tarifa registrada es la correcta.");
          }
      }
      return resultado;      
    }
 
    /**
     * Starts from the year table and then passes the value through three override steps in order,
     * each able to overwrite the last. Traces: 2012 gives 23, 2014 gives 22, 2016 gives 22, or 25
     * with type "09", 2018 with "09" gives 28, and 2020 gives 25. Years before 2010 use the
     * default of 25, which no step changes.
     */
    private Double obtenerPorcentaje(int periodoInformado){
       Double porcentajeRetencionSociedad = 0D;
       
       switch(periodoInformado){
        case 2010:
            porcentajeRetencionSociedad = 25D;
            break;
        case 2011:
            porcentajeRetencionSociedad = 24D;
            break;
        case 2012:
            porcentajeRetencionSociedad = 23D;
            break;
        case 2013:
            porcentajeRetencionSociedad = 22D;
            break;
        case 2014:
            porcentajeRetencionSociedad = 22D;
            break;
        case 2015:
            porcentajeRetencionSociedad = 22D;
            break;
        default:
            porcentajeRetencionSociedad = 25D;
            break;
       }
       
       porcentajeRetencionSociedad = obtenerPorcentajeRetencion2013(periodoInformado, porcentajeRetencionSociedad);
       porcentajeRetencionSociedad = obtenerPorcentajeRetencion2015(tipoBeneficiario, periodoInformado, porcentajeRetencionSociedad);
       porcentajeRetencionSociedad = obtenerPorcentajeRetencion2018(tipoBeneficiario, periodoInformado, porcentajeRetencionSociedad);
       return porcentajeRetencionSociedad;
    }

    /**
     * Every year after 2013 is reset to 22 here, replacing the table entries for 2014 and 2015 and
     * the default for later years.
     */
    private Double obtenerPorcentajeRetencion2013(int periodoInformado, Double porcentajeRetencion) {
        Double porcentajeRetencionSociedad = porcentajeRetencion;
        if(periodoInformado> 2013){
           porcentajeRetencionSociedad = 22d;
        }
        return porcentajeRetencionSociedad;
    }

    /**
     * From 2015, type "09" raises the value to 25.
     */
    private Double obtenerPorcentajeRetencion2015(String tipoBeneficiario, int periodoInformado,Double porcentajeRetencion) {
        Double porcentajeRetencionSociedad = porcentajeRetencion;
        if (periodoInformado >= 2015) {
            if("09".equals(tipoBeneficiario)){
                porcentajeRetencionSociedad = 25D;
            }
        }
        return porcentajeRetencionSociedad;
    }

    /**
     * From 2018 the value is a flat 25 regardless of earlier steps; only 2018 with type "09" gets
     * 28.
     */
    private Double obtenerPorcentajeRetencion2018(String tipoBeneficiario, int periodoInformado ,Double porcentajeRetencion) {
        Double porcentajeRetencionSociedad = porcentajeRetencion;
        
        if(periodoInformado>=2018){
           porcentajeRetencionSociedad = 25D;
        }
        if (periodoInformado == 2018) {
            if("09".equals(tipoBeneficiario)){
                porcentajeRetencionSociedad = 28D;
            }
        }
        return porcentajeRetencionSociedad;
    }
    
    
    /**
     * Builds 1 January 2000 (Calendar months are zero-based, hence mes - 1), and
     * Util.isFechaMenorPeriodoMesAnio compares the dividend date against it.
     */
    private ResultadoValidacion fechaMayor2000(ResultadoValidacion resultado){    
        Calendar fechaPeriodo = GregorianCalendar.getInstance();
        int anio = 2000;
        int mes = 1;
        fechaPeriodo.set(Calendar.YEAR, anio);
        fechaPeriodo.set(Calendar.MONTH, (mes - 1));
        fechaPeriodo.set(Calendar.DAY_OF_MONTH, 1);
        if (Util.isFechaMenorPeriodoMesAnio(getFechaDividendo(), fechaPeriodo)) {
                return resultado.fallarValidacion(String.format("La fecha de %s debe ser %s al año 2000", "fecha de repartición", "mayor o igual"));
        }
        return resultado;
    }
    
    
    /**
     * The dividend's year must equal the declared year. If the year cannot be read, anioDividendo
     * stays 0 and the check fails.
     */
    private ResultadoValidacion validarFechaIgualMayor1(ResultadoValidacion resultado) {
        int anioPeriodo = Util.getInteger(getPropietario().getPropietario().getDatosDeclaAdi().getAnio());
        int anioDividendo = 0;
        // validarObjeto has already rejected a null date before this runs, so the catch is reached
        // only if formatting or parsing throws.
        SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy");
        try {
            anioDividendo = Integer.parseInt(formatoAnio.format(getFechaDividendo()));
        } catch (Exception e) {
           e.getMessage();
        }
        
        if (anioDividendo != anioPeriodo) {
            return resultado.fallarValidacion(String.format("El año del préstamo %s al año del período informado", "debe ser igual"));
        }
        return resultado;
    }
    
    /**
     * Stores the computed value in valorRetenidoCalculadoSociedad as a side effect, then compares
     * both values after Util.formatBigDecimal, so differences of scale alone do not count as a
     * mismatch.
     */
    protected boolean calcularValorRetenido () {
        valorRetenidoCalculadoSociedad = calcularValorRetencionCreditoTributarioSociedad();
        return Util.formatBigDecimal(valorRetenidoCalculadoSociedad.toString()).equals(Util.formatBigDecimal(getValorRetCT()));
     }
    
    // toString() sirve como clave para detectar detalles duplicados
    private ResultadoValidacion validarDetalleAnticipo(ResultadoValidacion resultado){
        String clave = toString();
        // The list of already registered details comes from the validation context under the
        // DET_ANTICIPADO_EXISTENTES key. Outside editing, the first existing detail whose key
        // matches fails validation; a date of 15/03/2021 with amount 1000.00 and rate 22.00 gives
        // the key "150320211000.0022.00".
        List<DetalleAnticipado> detallesAntExistentes = (List<DetalleAnticipado>) getContextoValidacion().obtener( InfoPantallas.DET_ANTICIPADO_EXISTENTES.toString() );
        if(!editando){
            for(DetalleAnticipado det: detallesAntExistentes){
                if(det.toString().equals( clave)){
                    resultado.fallarValidacion("El Detalle Anticipado ya se encuentra registrado..");
                    break;
                }
            }
        }
        return resultado;
    }

    
    @Override
    public DetalleAnticipado crearCopiaEdicion() {
        DetalleAnticipado copia = new DetalleAnticipado();
        copia.setFechaDividendo(fechaDividendo);
        copia.setMontoDividendo(montoDividendo);
        copia.setTarifaRetencion(tarifaRetencion);
        copia.setValorRetCT(valorRetCT);
        copia.setBaseImpRetAccion(baseImpRetAccion);
        copia.setPorcentajeRetencionAccionista(porcentajeRetencionAccionista);
        copia.setValorRetAccion(valorRetAccion);
        copia.setPropietario(propietario);
        return copia;
    }

    @Override
    public void actualizarInformacion(DetalleAnticipado copiaEdicion) {
        setFechaDividendo(copiaEdicion.getFechaDividendo());
        setMontoDividendo(copiaEdicion.getMontoDividendo());
        setTarifaRetencion(copiaEdicion.getTarifaRetencion());
        setValorRetCT(copiaEdicion.getValorRetCT());
        setBaseImpRetAccion(copiaEdicion.getBaseImpRetAccion());
        setPorcentajeRetencionAccionista(copiaEdicion.getPorcentajeRetencionAccionista());
        setValorRetAccion(copiaEdicion.getValorRetAccion());
    }
    
    /**
     * Returns a new datosDivAnti element with seven children in fixed order; the caller is
     * responsible for attaching it.
     */
    public Element exportar(Document documento, Element elemento) {
        Element detAnticipado = documento.createElement("datosDivAnti");
        Element emDetAnticipado = documento.createElement("fechaReparticionDividendoAnticipado");
        // The date is written as dd/MM/yyyy, the same format importar parses, or as an empty
        // string when there is no date.
        emDetAnticipado.setTextContent(getFechaDividendoString());
        detAnticipado.appendChild(emDetAnticipado);
        emDetAnticipado = documento.createElement("montoDividendoAnticipado");
        emDetAnticipado.setTextContent(getMontoDividendo());
        detAnticipado.appendChild(emDetAnticipado);
        emDetAnticipado = documento.createElement("tarifaRetencionDividendosAnticipadosDA");
        emDetAnticipado.setTextContent(getTarifaRetencion());
        detAnticipado.appendChild(emDetAnticipado);
        emDetAnticipado = documento.createElement("valorRetencionCtDA");
        emDetAnticipado.setTextContent(getValorRetCT());
        detAnticipado.appendChild(emDetAnticipado);        
        emDetAnticipado = documento.createElement("baseImponibleRetencionAccionistaDA");
        emDetAnticipado.setTextContent(getBaseImpRetAccion());
        detAnticipado.appendChild(emDetAnticipado);
        emDetAnticipado = documento.createElement("porcentajeRetencionAccionistaDA");
        emDetAnticipado.setTextContent(getPorcentajeRetencionAccionista());
        detAnticipado.appendChild(emDetAnticipado);
        
        emDetAnticipado = documento.createElement("valorRetencionAccionistaDA");
        emDetAnticipado.setTextContent(getValorRetAccion());
        detAnticipado.appendChild(emDetAnticipado);
        return detAnticipado;
    }

    /**
     * Reads the first element with each tag name found anywhere beneath elemento and returns this
     * object. All tags except the shareholder percentage must be present, since a missing one
     * makes item(0) null.
     */
    public Object importar(Element elemento, Map<String, Element> mapaData) {
        NodeList valorList = elemento.getElementsByTagName("fechaReparticionDividendoAnticipado");
        Element eValor = (Element) valorList.item(0);
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        String dateInString = eValor.getTextContent().trim();
        Date fechaReparticion = null;
        try {
            // An unparsable date is swallowed and leaves the date null, which validarObjeto then
            // rejects.
            fechaReparticion = formato.parse(dateInString);

        } catch (ParseException e) {
            e.getMessage();
        }
        setFechaDividendo(fechaReparticion);
        valorList = elemento.getElementsByTagName("montoDividendoAnticipado");
        eValor = (Element) valorList.item(0);
        setMontoDividendo(eValor.getTextContent().trim());
        valorList = elemento.getElementsByTagName("tarifaRetencionDividendosAnticipadosDA");
        eValor = (Element) valorList.item(0);
        setTarifaRetencion(eValor.getTextContent().trim());
        valorList = elemento.getElementsByTagName("valorRetencionCtDA");
        eValor = (Element) valorList.item(0);
        setValorRetCT(eValor.getTextContent().trim());
        valorList = elemento.getElementsByTagName("baseImponibleRetencionAccionistaDA");
        eValor = (Element) valorList.item(0);
        setBaseImpRetAccion(eValor.getTextContent().trim());
        // The percentage tag is optional: when it is missing, the resulting exception is caught
        // and the value is set to null.
        try {
            valorList = elemento.getElementsByTagName("porcentajeRetencionAccionistaDA");
            eValor = (Element) valorList.item(0);
            setPorcentajeRetencionAccionista(eValor.getTextContent().trim());
        } catch (Exception e) {
            e.getMessage(); 
            setPorcentajeRetencionAccionista(null);
        }        
        valorList = elemento.getElementsByTagName("valorRetencionAccionistaDA");
        eValor = (Element) valorList.item(0);
        setValorRetAccion(eValor.getTextContent().trim());
        return this;
    }

    /**
     * Reads the same flag as isDetalleAporte.
     */
    public boolean isIntegranteRepetido() {
        return detalleAporte;
    }

    public void setDetalleAporteRepetido(boolean detalleAporte) {
        this.detalleAporte = detalleAporte;
    }

    public boolean isDetalleAporte() {
        return detalleAporte;
    }

    public void setDetalleAporte(boolean detalleAporte) {
        this.detalleAporte = detalleAporte;
    }

    public Date getFechaDividendo() {
        return fechaDividendo;
    }
    /**
     * Returns an empty string for a missing date rather than null.
     */
    public String getFechaDividendoString() {
        String fecha ="";
        if(fechaDividendo != null){
            SimpleDateFormat fechaDiv = new SimpleDateFormat("dd/MM/yyyy");
            fecha = fechaDiv.format(fechaDividendo);
        }
        
        return fecha;
    }

    public void setFechaDividendo(Date fechaDividendo) {
        Date oldValue = this.fechaDividendo;
        this.fechaDividendo = fechaDividendo;

        firePropertyChange(C_FECHA_DIVIDENDO, oldValue, this.fechaDividendo);
    }

    public String getTarifaRetencion() {
        return tarifaRetencion;
    }

    /**
     * Stores the normalised value, but the event's new value is the argument as passed;
     * setValorRetCT and setPorcentajeRetencionAccionista send the normalised field instead.
     */
    public void setTarifaRetencion(String tarifaRetencion) {
        String oldValue = this.tarifaRetencion;
        this.tarifaRetencion = Util.formatBigDecimal(tarifaRetencion);
        firePropertyChange(C_TARIFA_RETENCION, oldValue, tarifaRetencion);
    }

    public String getMontoDividendo() {
        return montoDividendo;
    }

    public void setMontoDividendo(String montoDividendo) {
        String oldValue = this.montoDividendo;
        this.montoDividendo = Util.formatBigDecimal(montoDividendo);
        firePropertyChange(C_MONTO_DIVI, oldValue, montoDividendo);
        
    }

    public String getValorRetCT() {
        return valorRetCT;
    }

    public void setValorRetCT(String valorRetCT) {
        String oldValue = this.valorRetCT;
        this.valorRetCT = Util.formatBigDecimal(valorRetCT);
        firePropertyChange(C_VALOR_RET_CT, oldValue, this.valorRetCT);
    }

    public String getBaseImpRetAccion() {
        return baseImpRetAccion;
    }

    public void setBaseImpRetAccion(String baseImpRetAccion) {
        String oldValue = this.baseImpRetAccion;
        this.baseImpRetAccion = Util.formatBigDecimal(baseImpRetAccion);
        firePropertyChange(C_BASE_IMP_RET_ACCION, oldValue, baseImpRetAccion);
    }
    
    public String getPorcentajeRetencionAccionista() {
        return porcentajeRetencionAccionista;
    }

    /**
     * Null or empty input is kept as is; any other input is formatted to four decimals by
     * Util.formatBigDecimal4.
     */
    public void setPorcentajeRetencionAccionista(String porcentajeRetencionAccionista) {
        String oldValue = this.porcentajeRetencionAccionista;    
        this.porcentajeRetencionAccionista = StringUtil.isNullOrEmpty(porcentajeRetencionAccionista) ? porcentajeRetencionAccionista : Util.formatBigDecimal4(porcentajeRetencionAccionista);       
        firePropertyChange(C_PORCENTAJE_RETENCION_ACCIONISTA, oldValue,this.porcentajeRetencionAccionista);
    }    

    public String getValorRetAccion() {
        return valorRetAccion;
    }

    public void setValorRetAccion(String valorRetAccion) {
        String oldValue = this.valorRetAccion;
        this.valorRetAccion = Util.formatBigDecimal(valorRetAccion);
        firePropertyChange(C_VALOR_RET_ACCION, oldValue, valorRetAccion);
    }
    
    @Override
    public String toString() {
        String resultado = "";
         DateFormat df = new SimpleDateFormat("ddMMyyyy");
        String fechaP = null;
        if(fechaDividendo != null){
            fechaP = df.format(fechaDividendo);
        }
        resultado+=fechaP!=null? fechaP :"";
        resultado+=montoDividendo!=null? montoDividendo :"";
        resultado+=tarifaRetencion!=null? tarifaRetencion :"";
        return resultado;
    }

    public boolean isValorRetenAccionistaCalculado() {
        return valorRetenAccionistaCalculado;
    }

    public void setValorRetenAccionistaCalculado(boolean valorRetenAccionistaCalculado) {
        this.valorRetenAccionistaCalculado = valorRetenAccionistaCalculado;
    }
    public String getTipoBeneficiario() {
        return tipoBeneficiario;
    }
    public void setTipoBeneficiario(String tipoBeneficiario) {
        this.tipoBeneficiario = tipoBeneficiario;
    }
    
    public String obtenerTarifaRetencion(String tipoBeneficiario) {
        // The copied beneficiary type is then replaced by the argument, so the argument decides
        // the rate.
        if (editando) {
            this.setTipoBeneficiario(
                    detalleActualCon.getTipoBeneficiario());
        }
        setTipoBeneficiario(tipoBeneficiario);
        // Uses Integer.parseInt rather than Util.getInteger, so a non-numeric year throws
        // NumberFormatException here.
        int anioPeriodo = Integer.parseInt(getPropietario().getPropietario().getDatosDeclaAdi().getAnio());
        // Double.toString gives values such as "22.0"; the field and the return value keep that
        // form, while setTarifaRetencion stores the normalised one.
        porcentajeRetencionSociedad = Double.toString(obtenerPorcentaje(anioPeriodo));        
        setTarifaRetencion(porcentajeRetencionSociedad);       
        return porcentajeRetencionSociedad;
    }
    
    /**
     * Does nothing when the amount is the exact string "0.00". Otherwise it computes the
     * shareholder withholding only when a rate table is given and the dividend date is before
     * 31/08/2018, writes it to valorRetAccion and clears valorRetenAccionistaCalculado.
     */
    public void calcularMontoRetencionDividendos(Map<String, BigDecimal> retencionDividendos) {
        if(montoDividendo.equals("0.00")){
            return;
        }
        double ingresoGravadoDividendos=Double.parseDouble(getBaseImpRetAccion());
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar fechaDividendoAnticipado = Calendar.getInstance();
        Calendar fechaAComparar = Calendar.getInstance();
        try {
            // Formatting and re-parsing as dd/MM/yyyy drops the time of day, so only the calendar
            // date is compared.
            fechaDividendoAnticipado.setTime(df.parse(df.format(getFechaDividendo())));
            fechaAComparar.setTime(df.parse("31/08/2018"));
        } catch (ParseException e) {
          e.printStackTrace();
        }
        if(retencionDividendos!=null        
                &&fechaDividendoAnticipado.compareTo(fechaAComparar)<0){
            double valorRetencion = obtenerCalculoRetencion(retencionDividendos,ingresoGravadoDividendos);
            setValorRetAccion(Double.toString(valorRetencion)); 
            setValorRetenAccionistaCalculado(false);   
        }
    }

    /**
     * The map must hold "porcentajeRetencion" (a percentage), "fraccionBasica" and
     * "retencionSobreFraccionBase", or get returns null and the call fails. With base 50000,
     * fraction 40000, rate 10 and fixed part 500: (50000 - 40000) × 0.10 + 500 = 1500.
     */
    private double obtenerCalculoRetencion(Map<String, BigDecimal> retencionDividendoPersonaNatural, Double ingresoGravado) {
        double porcentajeDeRetencion = retencionDividendoPersonaNatural.get("porcentajeRetencion").doubleValue()/100;
        double retencionFraccionBasica = retencionDividendoPersonaNatural.get("retencionSobreFraccionBase").doubleValue();
        double fraccionBasica = retencionDividendoPersonaNatural.get("fraccionBasica").doubleValue();
        
        double retencion = (ingresoGravado - fraccionBasica) * porcentajeDeRetencion + retencionFraccionBasica;
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar fechaHastaAComparar = Calendar.getInstance();
        Calendar fechaDesdeAComparar = Calendar.getInstance();
        String fechaDesde = df.format(getFechaDividendo());
        try {
            fechaHastaAComparar.setTime(df.parse("31/07/2015"));
            fechaDesdeAComparar.setTime(df.parse(fechaDesde));
        } catch (ParseException e) {

        }
        
        // Desde agosto de 2015 se descuenta el crédito tributario de la sociedad
        String valorCreditoTributario = getValorRetCT();
        // Dates strictly after 31/07/2015 subtract the tax-credit value and are floored at zero:
        // 1500 minus 2000 gives 0. Both dates are at midnight, so 31/07/2015 itself is not
        // reduced.
        if (fechaDesdeAComparar.compareTo(fechaHastaAComparar) > 0) {
            retencion -= Double.parseDouble(valorCreditoTributario);
            if (retencion < 0) {
                retencion = 0D;
            }
            
        }        
        return retencion;
    }
    /**
     * Adds the amount and the tax-credit value as doubles and returns Double.toString; 1000.00
     * plus 220.00 gives "1220.0".
     */
    public String calcularBaseAccionista() {
        Double base = Double.valueOf(montoDividendo)+Double.valueOf(valorRetCT);
        return Double.toString(base);       
    }
   
    /**
     * Dividing by 100 always terminates, so BigDecimal.divide without a MathContext cannot throw
     * here; an amount of 1000 at rate 22 gives 220 with extra decimal places kept.
     */
    public BigDecimal calcularValorRetencionCreditoTributarioSociedad() {
        BigDecimal percent = Util.getBigDecimal(getTarifaRetencion());
        percent = percent.divide(BigDecimal.valueOf(100.0));
        BigDecimal montoDividendoAnticipado = Util.getBigDecimal(getMontoDividendo());
        return montoDividendoAnticipado.multiply(percent);
    }

    /**
     * This year threshold selects between the pre-2020 and 2020+ rule sets in validarObjeto.
     */
    public boolean validarPeriodoMayorIgual2020() {
        return Util.getInteger(getPropietario().getPropietario().getDatosDeclaAdi().getAnio()) >= 2020;
    }

    /**
     * Base is 40% of the amount before 2025 and 100% from 2025 on; an amount of 1000 gives "400.0"
     * or "1000.0". Before 2026, validarObjeto warns when the base falls below 40%.
     */
    public String calcularBaseImponibleRetencionAccionistaPeriodoMayorIgual2020(int anio) {
        double porcentaje=0.4;
        if(anio>=2025) {
            porcentaje=1.0;
        }
        return String.valueOf(Double.parseDouble(this.getMontoDividendo())*porcentaje);
    }

    /**
     * Reads the declared year through the owner chain, like the other year-dependent methods.
     */
    public int getAnio() {
        return Util.getInteger(getPropietario().getPropietario().getDatosDeclaAdi().getAnio());

    }
}
