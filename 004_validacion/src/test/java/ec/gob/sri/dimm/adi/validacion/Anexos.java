/*
 * Builds test annexes from the /anexo.xml resource by applying text replacements in sequence;
 * texto returns the string and escribir writes it into a folder.
 */
package ec.gob.sri.dimm.adi.validacion;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Escribe anexos de prueba a partir de /anexo.xml (un anexo 2021 correcto), aplicando pares
 * texto → reemplazo.
 */
final class Anexos {

    private Anexos() {
    }

    static String texto(String... reemplazos) throws Exception {
        try (InputStream in = Anexos.class.getResourceAsStream("/anexo.xml")) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Arguments come in search/replacement pairs, each applied to the result of the
            // previous one; an odd count fails on the last index.
            for (int i = 0; i < reemplazos.length; i += 2) {
                xml = xml.replace(reemplazos[i], reemplazos[i + 1]);
            }
            return xml;
        }
    }

    static File escribir(Path dir, String nombre, String... reemplazos) throws Exception {
        return Files.writeString(dir.resolve(nombre), texto(reemplazos)).toFile();
    }
}
