/*
 * Checks that generating the summary receipt from the sample annex writes an HTML file under the
 * user's home folder, with the taxpayer data, formatted amounts and totals, and copies its
 * resource files beside it. The class-wide setup points user.home at a temporary folder and fixes
 * the default locale to US. The teardown puts both back, so the test touches no real home folder
 * and its expected numbers do not vary by machine.
 */
package ec.gob.sri.dimm.adi.validacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.modelo.impl.AdministradorModeloADI;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.validacion.talon.TalonResumenADI;
import ec.gob.sri.dimm.adi.validacion.util.DimmFilesUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TalonResumenADITest {

    @TempDir
    static Path home;

    private static String homeOriginal;
    private static Locale localeOriginal;

    @BeforeAll
    static void preparar() {
        // System.setProperty returns the previous value, which is kept here so restaurar can put
        // it back.
        homeOriginal = System.setProperty("user.home", home.toString());
        localeOriginal = Locale.getDefault();
        // Under the US locale the expected amounts use a comma for thousands and a period for
        // decimals, as in 5,000.00.
        Locale.setDefault(Locale.US);
    }

    @AfterAll
    static void restaurar() {
        System.setProperty("user.home", homeOriginal);
        Locale.setDefault(localeOriginal);
    }

    @Test
    void generarTalonResumenEscribeLaDeclaracionYLosTotales() throws Exception {
        byte[] xml = Anexos.texto().getBytes(StandardCharsets.UTF_8);
        DividendoMaster modelo = new AdministradorModeloADI().importar(
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml)));

        File talon = new TalonResumenADI().generarTalonResumen(modelo);

        // The receipt path is built from user.home, so with the setup above it lands inside the
        // temporary folder.
        assertEquals(home.resolve(".dimmData/talon_resumen/ADI_talonResumen.html").toFile(), talon);
        String html = Files.readString(talon.toPath());
        assertTrue(html.contains("EMPRESA DE PRUEBA S.A.") && html.contains("1790011223001") && html.contains("2021"), html);
        assertTrue(html.contains("<td>Utilidad del ejercicio informado</td><td class=\"valor\">5,000.00</td>"), html);
        // dividendos: 1000 monto + 400 ingreso + 100 retención + 900 pagado
        assertTrue(html.contains("<td>TOTAL</td><td class=\"valor\">2,400.00</td>"), html);
        // préstamos: 2000 + 500 + 2500 + 250
        assertTrue(html.contains("<td>TOTAL</td><td class=\"valor\">5,250.00</td>"), html);
        assertTrue(html.endsWith("</body></html>"));
        for (String recurso : new String[] {"ADI_talonResumen.properties", "anexos.css", "blue_banner.jpg", "sriTalonLogo.jpg"}) {
            assertTrue(home.resolve(".dimmData/talon_resumen/resources/ADI/" + recurso).toFile().length() > 0, recurso);
        }
        // The static properties hold the same closing text that the HTML was checked to end with.
        assertEquals("</body></html>", DimmFilesUtil.propertiesTalonResumen.getProperty("adi.fin"));
    }
}
