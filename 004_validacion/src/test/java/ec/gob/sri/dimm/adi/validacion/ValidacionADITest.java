/*
 * Exercises ValidacionADI against sample annex files written into a temporary folder for each
 * test. It covers schema checks for the current and 2015 formats, duplicate detection in loans and
 * distributed dividends, and content rules on payment forms, paid amounts and taxed income. Each
 * variant starts from the shared sample text and swaps pieces of it, so one change drives each
 * expected message. Errors are read back from ContextoErrores, whose groups keep insertion order,
 * and warnings are matched by their text.
 */
package ec.gob.sri.dimm.adi.validacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.modelo.WarningValidacion;
import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidacionADITest {

    /**
     * Schema for the 2015 format, passed to the two-argument constructor and used only with
     * validarEsquemaAnexoAntiguo.
     */
    private static final String XSD_2015 = "/ec/gob/sri/dimm/adi/validacion/adi-2015.xsd";

    @TempDir
    Path dir;

    @Test
    void validarEsquemaAceptaElAnexoYDevuelveLosMensajesDelEsquema() throws Exception {
        // With no extra arguments escribir writes the sample as it is; each later pair of
        // arguments is a piece of the sample text and what it becomes.
        assertTrue(new ValidacionADI(Anexos.escribir(dir, "bueno.xml")).validarEsquema().getMensajes().isEmpty());

        // Dropping the Mes element breaks the schema, and the first message names that element.
        ResultadoValidacion sinMes = new ValidacionADI(Anexos.escribir(dir, "sinMes.xml", "<Mes>00</Mes>", "")).validarEsquema();
        assertTrue(sinMes.tieneVariosErrores());
        assertTrue(sinMes.getMensajes().get(0).contains("Mes"), sinMes.getMensajes().toString());

        // The 2015 header has tipoSociedad right after tipoInformante, so one replacement turns
        // the sample into that format.
        String cabecera2015 = "<tipoInformante>01</tipoInformante><tipoSociedad>01</tipoSociedad>";
        File a2015 = Anexos.escribir(dir, "a2015.xml", "<tipoInformante>01</tipoInformante>", cabecera2015);
        assertTrue(new ValidacionADI(a2015, XSD_2015).validarEsquemaAnexoAntiguo().getMensajes().isEmpty());
        // Two pairs here: the 2015 header, then Anio removed, so the old schema must report Anio
        // first.
        File sinAnio = Anexos.escribir(dir, "sinAnio.xml", "<tipoInformante>01</tipoInformante>", cabecera2015, "<Anio>2021</Anio>", "");
        ResultadoValidacion r2015 = new ValidacionADI(sinAnio, XSD_2015).validarEsquemaAnexoAntiguo();
        assertTrue(r2015.tieneVariosErrores() && r2015.getMensajes().get(0).contains("Anio"), r2015.getMensajes().toString());
    }

    @Test
    void validarDuplicadosReportaElRegistroRepetidoConSuLineaEIdentificacion() throws Exception {
        assertFalse(new ValidacionADI(Anexos.escribir(dir, "bueno.xml")).validarDuplicados().isHasErrors());

        // The loan record sits on one line of the sample, so the first line starting with its tag
        // is the whole record.
        String prestamo = Anexos.texto().lines().filter(l -> l.startsWith("<prestAccionistas>")).findFirst().get();
        // The loan is replaced by two copies of itself; the first is the original and only the
        // second counts as a duplicate, hence one error and "[1] veces".
        File repetido = Anexos.escribir(dir, "repetido.xml", prestamo, prestamo + "\n" + prestamo);
        List<String> errores = errores(new ValidacionADI(repetido).validarDuplicados());
        assertEquals(1, errores.size(), errores.toString());
        // el segundo préstamo está en la línea 17 del archivo
        assertTrue(errores.get(0).contains("dato:0912345678, en el número de línea del archivo del anexo:17, se está duplicando [1] veces"), errores.get(0));
    }

    @Test
    void validarDuplicadosComparaLosDividendosDistribuidosYLosValoresCompletos() throws Exception {
        String xml = Anexos.texto();
        String fin = "</dividendosDistribuidos>";
        // The dividend spans several lines, so it is cut from its opening tag to the end of its
        // closing tag.
        String dividendo = xml.substring(xml.indexOf("<dividendosDistribuidos>"), xml.indexOf(fin) + fin.length());
        List<String> errores = errores(new ValidacionADI(Anexos.escribir(dir, "dividendo.xml", dividendo, dividendo + "\n" + dividendo)).validarDuplicados());
        assertEquals(1, errores.size(), errores.toString());
        // el segundo dividendo empieza en la línea 14 del archivo
        assertTrue(errores.get(0).contains("dato:0912345678, en el número de línea del archivo del anexo:14, se está duplicando [1] veces"), errores.get(0));

        // dos préstamos que difieren solo en el último carácter, después de una Ñ, no se repiten
        String prestamo = xml.lines().filter(l -> l.startsWith("<prestAccionistas>")).findFirst().get();
        // The empty beneficiary element is replaced with AÑ1 in one copy and AÑ2 in the other,
        // filled in by String.format.
        String vacio = "<numeroIdentificacionBeneficiarioEfectivoDP/>";
        String conTilde = "<numeroIdentificacionBeneficiarioEfectivoDP>AÑ%s</numeroIdentificacionBeneficiarioEfectivoDP>";
        File tildes = Anexos.escribir(dir, "tildes.xml", prestamo,
                prestamo.replace(vacio, String.format(conTilde, 1)) + "\n" + prestamo.replace(vacio, String.format(conTilde, 2)));
        assertFalse(new ValidacionADI(tildes).validarDuplicados().isHasErrors());
    }

    @Test
    void validarSinArchivoNoDevuelveUnaValidacionCompleta() {
        File noExiste = dir.resolve("noExiste.xml").toFile();
        // A missing file must make both validations throw rather than return a partial result.
        assertThrows(InterruptedException.class, () -> new ValidacionADI(noExiste).validarDuplicados());
        assertThrows(InterruptedException.class, () -> new ValidacionADI(noExiste).validarInformacion());
    }

    @Test
    void validarInformacionAplicaLasReglasDeFormasDePago() throws Exception {
        ContextoErrores limpio = new ValidacionADI(Anexos.escribir(dir, "bueno.xml")).validarInformacion();
        // The unchanged sample must give no errors and no warnings combined.
        assertEquals(0, limpio.getTotalErros() + limpio.getTotalWarnings());

        // Form 99 is rejected as an error, while 800.00 against 1000.00 minus 100.00 (900.00) only
        // adds a warning.
        File malo = Anexos.escribir(dir, "malo.xml", "<formaPago>01</formaPago>", "<formaPago>99</formaPago>",
                "<valorDividendoPagado>900.00", "<valorDividendoPagado>800.00");
        ContextoErrores ctx = new ValidacionADI(malo).validarInformacion();
        assertEquals(List.of("La FORMA DE PAGO [99] no es válida."), errores(ctx));
        assertEquals(1, ctx.getTotalWarnings());
        assertTrue(ctx.getListaWarningsAcumulados().get(0).getDescripcion().contains("[800.00] no corresponde al Monto del dividendo distribuido [1000.00] menos el Monto de Retención [100.00]"));
    }

    @Test
    void validarInformacionIngresoGravadoYFechaDeRegistroVacia() throws Exception {
        // 40 % de 7000.35 es 2800.14: se advierte un centavo menos, no el valor exacto aunque el producto en double no lo sea
        assertEquals(List.of(true, false), List.of(adviertePorCuarenta("2800.13"), adviertePorCuarenta("2800.14")));

        // sin fecha de registro contable basta la fecha de pago y la validación sigue
        File sinRegistro = Anexos.escribir(dir, "sinRegistro.xml", "<fechaRegistroContable>10/03/2021</fechaRegistroContable>", "<fechaRegistroContable/>",
                "<formaPago>01</formaPago>", "<formaPago>99</formaPago>");
        // Only the payment form error appears, so the empty registration date itself adds no
        // error.
        assertEquals(List.of("La FORMA DE PAGO [99] no es válida."), errores(new ValidacionADI(sinRegistro).validarInformacion()));
    }

    /**
     * Monto becomes 7000.35 and the paid value 6900.35, which is 7000.35 minus the 100.00
     * retention, so the paid-amount rule still holds and only the taxed income varies.
     */
    private boolean adviertePorCuarenta(String ingresoGravado) throws Exception {
        File anexo = Anexos.escribir(dir, "cuarenta.xml", "1000.00</montoDividendoDistribuido>", "7000.35</montoDividendoDistribuido>",
                "400.00</ingresoGravadoDividendos>", ingresoGravado + "</ingresoGravadoDividendos>", "900.00</valorDividendoPagado>", "6900.35</valorDividendoPagado>");
        // Scans every accumulated warning and reports whether any mentions the 40 percent rule.
        for (WarningValidacion w : new ValidacionADI(anexo).validarInformacion().getListaWarningsAcumulados()) {
            if (w.getDescripcion().contains("40 por ciento")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens the error descriptions of every group, in the order the groups were added, so tests
     * can compare plain strings.
     */
    private static List<String> errores(ContextoErrores ctx) {
        List<String> textos = new ArrayList<String>();
        for (ErrorDetalleAnexoValidacion detalle : ctx.getErroresAcumulados().values()) {
            for (ErrorValidacion error : detalle.getListaErrores()) {
                textos.add(error.getDescripcion());
            }
        }
        return textos;
    }
}
