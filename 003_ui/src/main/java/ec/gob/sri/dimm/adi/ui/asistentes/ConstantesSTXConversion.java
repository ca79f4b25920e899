/*
 * Resource paths of STX sheets and XSD schemas, package-private so that only classes in this
 * package, such as the conversion wizard, read them.
 */
package ec.gob.sri.dimm.adi.ui.asistentes;

public class ConstantesSTXConversion {

    static final String STX_TRANSFORMADOR_A_FORMATO_2017 = "/ec/gob/sri/dimm/adi/validacion/esquema/stx/adi.stx";
    
    static final String XSD_2015 = "/ec/gob/sri/dimm/adi/validacion/adi-2015.xsd";
    
    static final String XSD_2017 = "/ec/gob/sri/dimm/ats/validacion/adi.xsd";
    
    static final String EXCEL_STX = "/ec/gob/sri/dimm/adi/validacion/esquema/stx/excel.stx";

}
