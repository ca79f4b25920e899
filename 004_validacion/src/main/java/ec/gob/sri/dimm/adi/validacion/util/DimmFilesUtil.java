/*
 * Helpers for files kept under the .dimmData folder of the user's home directory: building and
 * creating subfolders there, copying streams and files into them, writing text files, loading a
 * properties file into a shared static field, comparing files by MD5 digest and listing classpath
 * resource directories. inputStreamToFile and guardarArchivo build their target paths through
 * obtenerRutaBajoDimmHome, which creates any missing folders, so callers can write into a path
 * without preparing it first. Errors are handled in two ways: some methods rethrow IOException,
 * while inputStreamToFile, guardarArchivo and verificaActualizar log through PluginLogger and
 * return normally.
 */
package ec.gob.sri.dimm.adi.validacion.util;

import ec.gob.sri.dimm.adi.validacion.Activator;
import ec.gob.sri.dimm.api.logger.PluginLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class DimmFilesUtil {

    /**
     * The instance is created by getInstance on its first call and then reused; the class holds no
     * per-instance state.
     */
    private static DimmFilesUtil instance;
    public static final String DIMM_DATA = ".dimmData";
    public static final String DIMM_RESOURCES_DIR = "resources";
    public static final String DIMM_TALON_DIR = "talon_resumen";
    
    /**
     * The field is public and static, so every instance shares it, and it stays null until
     * cargarPropiedades loads it successfully.
     */
    public static Properties propertiesTalonResumen;

    public static void main(String[] args) {

    }

    public static DimmFilesUtil getInstance() {

        if (instance == null) {

            instance = new DimmFilesUtil();
        }

        return instance;
    }

    /**
     * M&eacute;todo que obtiene la ruta dentro de la carpeta $USER.HOME/
     * .dimmData
     * 
     * @return ruta donde se guardar&aacute;n los recursos.
     * 
     */

    public String obtenerRutaBajoDimmHome(final String nombreCarpeta) {

        // For example, nombreCarpeta "talon_resumen/resources/img" with a home of /home/u gives
        // /home/u/.dimmData/talon_resumen/resources/img.
        final String dirDimmData = File.separator + ".dimmData";
        final String dirCarpeta = File.separator + nombreCarpeta;

        final String userHome = System.getProperty("user.home");
        final StringBuffer rutaCompleta = new StringBuffer(userHome);
        rutaCompleta.append(dirDimmData);

        File folder = new File(rutaCompleta.toString());

        if (folder.exists()) {
            PluginLogger.logInfo("ya existe el directorio:"
                    + rutaCompleta.toString(), Activator.PLUGIN_ID);
        } else {
            // .dimmData is made first; the folder below it is made with mkdirs, so a nombreCarpeta
            // of several levels, as in inputStreamToFile, also gets its intermediate directories.
            folder.mkdir();
        }

        rutaCompleta.append(dirCarpeta);

        folder = new File(rutaCompleta.toString());

        if (folder.exists()) {
            PluginLogger.logInfo("ya existe el directorio:"
                    + rutaCompleta.toString(), Activator.PLUGIN_ID);
        } else {
            folder.mkdirs();
            PluginLogger.logInfo("Directorio creado!!" + rutaCompleta.toString(), Activator.PLUGIN_ID);
        }

        // The returned path has no trailing separator, so callers add File.separator before a file
        // name.
        return rutaCompleta.toString();
    }

    /**
     * Returns true only when both files can be read and have the same MD5; any read or digest
     * error is logged and gives false, the same result as a difference.
     */
    public boolean verificaActualizar(final File recursoFile, final File destinoRecurso) {

        try {

            final String md5Recurso = obtenerMd5(recursoFile);
            final String md5Destino = obtenerMd5(destinoRecurso);

            return md5Recurso.equals(md5Destino);

        } catch (NoSuchAlgorithmException e) {

            PluginLogger.logError("Error inesperado : ", Activator.PLUGIN_ID, e);

        } catch (URISyntaxException e) {

            PluginLogger.logError("Error inesperado : ", Activator.PLUGIN_ID, e);

        } catch (IOException e) {

            PluginLogger.logError("Error inesperado : ", Activator.PLUGIN_ID, e);

        }

        return false;
    }

    public static String obtenerMd5(final File file) throws URISyntaxException, IOException,
            NoSuchAlgorithmException {

        // el algoritmo para realizar el codigo MD5
        final MessageDigest mdMensaje = MessageDigest.getInstance("MD5");

        // The file is read in 1024-byte blocks, so a large file is never held in memory whole.
        FileInputStream fis = new FileInputStream(file);

        final byte[] dataBytes = new byte[1024];

        int nread = 0;

        while ((nread = fis.read(dataBytes)) != -1) {
            mdMensaje.update(dataBytes, 0, nread);
        }

        final byte[] mdbytes = mdMensaje.digest();

        // codigo Md5
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {

            // Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading zero:
            // byte 0x0a gives 266, then "10a", then "0a". The result is 32 lowercase hex
            // characters.
            buffer.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }

        fis.close();

        return buffer.toString();

    }

    public void guardarRecurso(final String nombreRecurso, final InputStream recursoFile,
            final File rutaDestino) throws FileNotFoundException, IOException {

        // Any existing file at rutaDestino is overwritten, and recursoFile is read to its end but
        // left open for the caller to close.
        OutputStream salida = new FileOutputStream(rutaDestino);

        int len;
        final byte[] buf = new byte[1024];

        while ((len = recursoFile.read(buf)) > 0) {

            salida.write(buf, 0, len);

        }

        salida.close();

    }

    public void cargarPropiedades(final String ruta) throws FileNotFoundException, IOException {

        final String userHome = System.getProperty("user.home");
        PluginLogger.logInfo("antes cargarPropiedades", Activator.PLUGIN_ID);
        // For example, ruta "x.properties" reads
        // <home>/.dimmData/talon_resumen/resources/x.properties, and unlike the path helpers no
        // folder is created here.
        final String rutaCompleta = userHome + File.separator + ".dimmData" + File.separator
                + "talon_resumen" + File.separator + "resources";

        // Loaded once into a static field; later calls keep the first file's properties even when
        // ruta differs. The field is set only after a successful load, so a failed load is retried.
        if (propertiesTalonResumen == null) {

            final Properties propiedades = new Properties();
            PluginLogger.logInfo("cargarPropiedades:" + rutaCompleta + File.separator + ruta,
                    Activator.PLUGIN_ID);
            final InputStream entrada = new FileInputStream(rutaCompleta + File.separator + ruta);

            propiedades.load(entrada);

            entrada.close();
            propertiesTalonResumen = propiedades;

        }

        PluginLogger.logInfo("despues cargarPropiedades", Activator.PLUGIN_ID);

    }

    public String[] getResourceListing(@SuppressWarnings("rawtypes") final Class clazz, final String path)
            throws URISyntaxException, IOException {
        // For a directory on disk the URL uses the file protocol and the directory is listed
        // directly, which returns bare names, not full paths.
        URL dirURL = clazz.getClassLoader().getResource(path);
        if (dirURL != null && dirURL.getProtocol().equals("file")) {
            /* A file path: easy enough */
            return new File(dirURL.toURI()).list();
        }

        if (dirURL == null) {
            /*
             * In case of a jar file, we can't actually find a directory. Have
             * to assume the same jar as clazz.
             */
            String recursoClase = clazz.getName().replace(".", "/") + ".class";
            // The class's own .class resource is looked up so that its jar URL can locate the jar
            // to scan, and path is then matched against that jar's entries.
            dirURL = clazz.getClassLoader().getResource(recursoClase);
        }

        // A jar URL path looks like file:/dir/app.jar!/pkg/Cls.class; dropping the first five
        // characters ("file:") and everything from "!" leaves /dir/app.jar, which is URL-decoded
        // so that %20 becomes a space.
        if (dirURL.getProtocol().equals("jar")) {
            /* A JAR path */
            String jarPath = dirURL.getPath().substring(5,
                    dirURL.getPath().indexOf("!")); // strip out
            // only
            // the JAR file
            JarFile jar = new JarFile(URLDecoder.decode(jarPath, "UTF-8"));
            Enumeration<JarEntry> entries = jar.entries(); // gives ALL entries in
            // jar
            Set<String> result = new HashSet<String>(); // avoid duplicates in case
            // it is a subdirectory
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(path)) { // filter according to the path
                    // Each entry keeps only the part after path: with path "res/", entry
                    // "res/a/b.txt" yields "a" and "res/c.txt" yields "c", and the set collapses
                    // the many entries under "a" into one name. An entry equal to path itself
                    // yields an empty string.
                    String entry = name.substring(path.length());
                    int checkSubdir = entry.indexOf("/");
                    if (checkSubdir >= 0) {
                        // if it is a subdirectory, we just return the directory
                        // name
                        entry = entry.substring(0, checkSubdir);
                    }
                    result.add(entry);
                }
            }
            jar.close();
            return result.toArray(new String[result.size()]);
        }

        // This is reached for any protocol other than file or jar, including when path is not
        // found and clazz was loaded from a folder rather than a jar.
        throw new UnsupportedOperationException("Cannot list files for URL "
                + dirURL);
    }

    public void inputStreamToFile(final InputStream inputStream, final String name,
            final String destinoDir) {

        OutputStream outputStream = null;
        try {
            // write the inputStream to a FileOutputStream
            PluginLogger.logInfo("antes inputStreamToFile", Activator.PLUGIN_ID);
            // For example, destinoDir "img" and name "logo.png" write to
            // <home>/.dimmData/talon_resumen/resources/img/logo.png, and the folders are created
            // if needed.
            final String rutaDirectorio = obtenerRutaBajoDimmHome(DIMM_TALON_DIR + File.separator + DIMM_RESOURCES_DIR + File.separator + destinoDir);
            PluginLogger.logInfo("antes inputStreamToFile 1", Activator.PLUGIN_ID);
            outputStream =
                    new FileOutputStream(new File(rutaDirectorio + File.separator + name));
            PluginLogger.logInfo("antes inputStreamToFile 2", Activator.PLUGIN_ID);
            int read = 0;
            byte[] bytes = new byte[1024];

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }

        } catch (IOException e) {

            PluginLogger.logError("Error inesperado: ", Activator.PLUGIN_ID, e);

        } finally {
            // This method owns inputStream: it is closed here whether the copy succeeds or fails,
            // and errors are only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    PluginLogger.logError("Error inesperado: ", Activator.PLUGIN_ID, e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    PluginLogger.logError("Error inesperado: ", Activator.PLUGIN_ID, e);
                }

            }
        }

    }

    public File guardarArchivo(final String directorio, final String nombreArchivo,
            final String contenido) {

        OutputStreamWriter escritor = null;
        File archivo = null;

        String rutaDirectorio;

        try {

            // The folder is talon_resumen/<directorio> under .dimmData, without the resources
            // level that inputStreamToFile adds.
            rutaDirectorio = obtenerRutaBajoDimmHome(DIMM_TALON_DIR + File.separator + directorio);

            archivo = new File(rutaDirectorio, nombreArchivo);

            // An OutputStreamWriter without a charset encodes with the platform default, and any
            // existing file is replaced.
            escritor = new OutputStreamWriter(new FileOutputStream(archivo));
            
            escritor.write(contenido);

        } catch (IOException e) {

            PluginLogger.logError("guardarArchivo()::directorio"+directorio, Activator.PLUGIN_ID, e);
            archivo = null;

        } finally {
            if (escritor != null) {
                try {
                    escritor.close();
                } catch (IOException e) {
                    PluginLogger.logError("", Activator.PLUGIN_ID, e);
                    // A failure while closing also makes the method return null, since the
                    // buffered text may not have reached the file.
                    archivo = null;
                }
            }
     
   
        	escritor = null;
        }

        // On an IOException the error is logged and null is returned.
        return archivo;

    }

    /**
     * Moves a file by copying and then deleting: origen is fully copied to
     * rutaDestino/nuevoNombre, overwriting any file there, and only then deleted. If the delete
     * fails, an IOException is thrown but the copy stays in place; if the copy fails, origen is
     * not deleted.
     */
    public void moveFile(final String rutaDestino, final String nuevoNombre, final File origen) throws IOException {

        final StringBuffer rutaLocalDestino = new StringBuffer(rutaDestino);

        rutaLocalDestino.append(File.separator);
        rutaLocalDestino.append(nuevoNombre);
        final File destino = new File(rutaLocalDestino.toString());

        InputStream entrada = new FileInputStream(origen);

        OutputStream salida = null;

        try {
            salida = new FileOutputStream(destino);

            int len;

            byte[] buf = new byte[1024];

            while ((len = entrada.read(buf)) > 0) {

                salida.write(buf, 0, len);

            }
        } finally {
            entrada.close();
            if (salida != null) {
                salida.close();
            }
        }

        if (!origen.delete()) {

            throw new IOException("No se puede eliminar el archivo de origen ");

        }

    }

}
