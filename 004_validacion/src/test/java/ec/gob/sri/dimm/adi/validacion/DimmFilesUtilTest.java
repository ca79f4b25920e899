/*
 * Tests the DimmFilesUtil singleton with user.home pointed at a temporary folder, restoring the
 * previous value in finally. The first test covers the folder under .dimmData, the MD5 of a file,
 * copying a stream and moving a file. The second creates nested folders and checks that the static
 * propertiesTalonResumen loads after an earlier failed load.
 */
package ec.gob.sri.dimm.adi.validacion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gob.sri.dimm.adi.validacion.util.DimmFilesUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DimmFilesUtilTest {

    @TempDir
    Path dir;

    @Test
    void carpetaMd5CopiaYMovimiento() throws Exception {
        // System.setProperty returns the previous value, which is kept for the finally block.
        String homeOriginal = System.setProperty("user.home", dir.toString());
        try {
            DimmFilesUtil util = DimmFilesUtil.getInstance();
            String ruta = util.obtenerRutaBajoDimmHome("talon_resumen");
            // The requested folder is created under user.home/.dimmData.
            assertEquals(dir.resolve(".dimmData/talon_resumen").toString(), ruta);
            assertTrue(new File(ruta).isDirectory());

            File origen = Files.writeString(dir.resolve("a.txt"), "abc").toFile();
            // The hex MD5 digest of the three bytes abc.
            assertEquals("900150983cd24fb0d6963f7d28e17f72", DimmFilesUtil.obtenerMd5(origen));

            File copia = dir.resolve("b.txt").toFile();
            util.guardarRecurso("a.txt", new ByteArrayInputStream("abc".getBytes()), copia);
            // True for two files with the same content; false when the second file does not exist.
            assertTrue(util.verificaActualizar(origen, copia));
            assertFalse(util.verificaActualizar(origen, dir.resolve("no.txt").toFile()));

            // Moves the copy into ruta as c.txt; the source is gone and the content arrives
            // unchanged.
            util.moveFile(ruta, "c.txt", copia);
            assertFalse(copia.exists());
            assertArrayEquals("abc".getBytes(), Files.readAllBytes(Path.of(ruta, "c.txt")));
        } finally {
            System.setProperty("user.home", homeOriginal);
        }
    }

    @Test
    void carpetasAnidadasYPropiedadesTrasUnaCargaFallida() throws Exception {
        String homeOriginal = System.setProperty("user.home", dir.toString());
        // propertiesTalonResumen is static, so it is cleared before and after the test to keep
        // other tests from seeing its value.
        DimmFilesUtil.propertiesTalonResumen = null;
        try {
            DimmFilesUtil util = DimmFilesUtil.getInstance();
            String ruta = util.obtenerRutaBajoDimmHome("talon_resumen" + File.separator + "resources" + File.separator + "ADI");
            assertTrue(new File(ruta).isDirectory(), ruta);

            // una carga fallida no deja vacías las propiedades de las cargas siguientes
            assertThrows(FileNotFoundException.class, () -> util.cargarPropiedades("ADI/talon.properties"));
            Files.writeString(Path.of(ruta, "talon.properties"), "adi.fin=</body></html>");
            util.cargarPropiedades("ADI/talon.properties");
            assertEquals("</body></html>", DimmFilesUtil.propertiesTalonResumen.getProperty("adi.fin"));
        } finally {
            DimmFilesUtil.propertiesTalonResumen = null;
            System.setProperty("user.home", homeOriginal);
        }
    }
}
