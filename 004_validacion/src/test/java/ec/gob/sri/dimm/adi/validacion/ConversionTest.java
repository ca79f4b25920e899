/*
 * Checks the stylesheet converters. convertir asserts that a source fails the current schema,
 * converts it with one STX sheet and returns the schema messages of the output, which must be
 * empty. The XSL test applies one sheet, and then a chain of sheets, to the sample annex.
 */
package ec.gob.sri.dimm.adi.validacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.validacion.esquema.stx.STXConverter;
import ec.gob.sri.dimm.adi.validacion.esquema.xsl.XslConverter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConversionTest {

    private static final String STX = "/ec/gob/sri/dimm/adi/validacion/esquema/stx/";

    @TempDir
    Path dir;

    @Test
    void stxConvierteLosFormatosAntiguosAlVigente() throws Exception {
        // 2015: cabecera con tipoSociedad, sección de partícipes y sin sección del exterior
        File a2015 = Anexos.escribir(dir, "a2015.xml", "<tipoInformante>01</tipoInformante>", "<tipoInformante>01</tipoInformante><tipoSociedad>01</tipoSociedad>",
                "<detDividendosDistribuidos>", "<detParticipes><participe><tipoIdentificacionP>C</tipoIdentificacionP><numeroIdentificacionP>0912345678</numeroIdentificacionP>"
                        + "<tipoPersonaIdTributariaExterior/><porcentajeParticipacion>100.00</porcentajeParticipacion></participe></detParticipes><detDividendosDistribuidos>",
                "<detDividendosExterior/>", "");
        assertEquals(List.of(), convertir(a2015, "adi.stx"));

        // Excel: espacio de nombres del mapa XML, atributos y espacios alrededor de los datos
        String excel = Anexos.texto("<Anio>2021", "<Anio> 2021 ").replaceAll("<(/?)([A-Za-z]+)", "<$1x:$2")
                .replace("<x:adi>", "<x:adi xmlns:x=\"urn:plantilla-adi\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"adi.xsd\">");
        assertEquals(List.of(), convertir(Files.writeString(dir.resolve("excel.xml"), excel).toFile(), "excel.stx"));
    }

    private List<String> convertir(File origen, String stx) throws Exception {
        // tieneVariosErrores must hold first, so a source that already met the schema would fail
        // this test.
        assertTrue(new ValidacionADI(origen).validarEsquema().tieneVariosErrores());
        File destino = dir.resolve(stx + ".xml").toFile();
        new STXConverter(origen, destino, STX + stx).convert();
        // An empty message list means the converted file meets the schema.
        return new ValidacionADI(destino).validarEsquema().getMensajes();
    }

    @Test
    void xslAplicaLasHojasDadas() throws Exception {
        // una conversión STX fallida no deja a Joost como fábrica de TrAX de la JVM
        File origen = Anexos.escribir(dir, "anexo.xml");
        assertThrows(Exception.class, () -> new STXConverter(origen, dir.resolve("x.xml").toFile(), "/no/existe.stx").convert());

        File uno = dir.resolve("uno.xml").toFile();
        new XslConverter(origen, "/xsl/renombrar.xsl", uno).convert();
        assertTrue(Files.readString(uno.toPath()).contains("<nombre>Empresa de Prueba S.A.</nombre>"));

        File cadena = dir.resolve("cadena.xml").toFile();
        // With null in place of a single sheet, the listed sheets run as a chain; the output shows
        // the renamed element and the upper-cased text together.
        new XslConverter(origen, null, cadena).convertWithChainFilter(List.of("/xsl/renombrar.xsl", "/xsl/mayusculas.xsl"));
        assertTrue(Files.readString(cadena.toPath()).contains("<nombre>EMPRESA DE PRUEBA S.A.</nombre>"));
    }
}
