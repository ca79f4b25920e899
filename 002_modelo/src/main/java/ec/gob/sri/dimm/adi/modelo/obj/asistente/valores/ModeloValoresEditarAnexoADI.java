/*
 * Holds the list of temporary annex files that AdministradorPersistencia enumerates for the "ADI"
 * key. inicializar has no guard, so each call fetches the list again and replaces whatever the
 * setter stored.
 */
package ec.gob.sri.dimm.adi.modelo.obj.asistente.valores;

import ec.gob.sri.dimm.api.modelo.ModeloValores;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorPersistencia;
import ec.gob.sri.dimm.api.modelo.persistencia.ArchivoTemporalAnexo;

import java.util.List;

public class ModeloValoresEditarAnexoADI implements ModeloValores {

    private List<ArchivoTemporalAnexo> archivosAnexo;

    public void inicializar() {
        this.cargarArchivosAnexo();
    }

    public List<ArchivoTemporalAnexo> getArchivosAnexo() {
        return archivosAnexo;
    }

    private void cargarArchivosAnexo() {
        // The field is null until inicializar or setArchivosAnexo runs. Before that,
        // getArchivosAnexo returns null.
        this.archivosAnexo = AdministradorPersistencia.enumerarArchivosTemporales("ADI");
    }

    public void setArchivosAnexo(List<ArchivoTemporalAnexo> archivosAnexo) {
        this.archivosAnexo = archivosAnexo;
    }
}
