package ec.gob.sri.dimm.adi.ui.editores;

import ec.gob.sri.dimm.adi.modelo.impl.AdministradorModeloADI;
import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.ui.paginas.PaginaDividAnticipado;
import ec.gob.sri.dimm.adi.ui.paginas.PaginaDividDistribuido;
import ec.gob.sri.dimm.adi.ui.paginas.PaginaPrestamosAccionistas;
import ec.gob.sri.dimm.api.logger.PluginLogger;
import ec.gob.sri.dimm.api.modelo.persistencia.AdministradorPersistencia;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Editor of one ADI annex file. The file is read once, when the editor opens, into a
 * DividendoMaster (AdministradorModeloADI converts it from XML), and every change the pages accept
 * is written back to the same file through obtenerAdministradorPersistencia(), so the editor is
 * never dirty.
 */
public class EditorADI extends FormEditor {

	public static final String ID_PAGINA_DIVIDENDOS = "ec.gob.sri.dimm.adi.ui.paginas.PaginaDividDistribuido";
	public static final String ID_PAGINA_ANTICIPADOS = "ec.gob.sri.dimm.adi.ui.paginas.PaginaDividAnticipado";
	public static final String ID_PAGINA_PRESTAMOS = "ec.gob.sri.dimm.adi.ui.paginas.PaginaPrestamosAccionistas";

	private DividendoMaster modeloMaster;
	private AdministradorPersistencia<DividendoMaster> administradorPersistencia;

	/**
	 * Accepts an input that points to a file on disk (IPathEditorInput). A file that cannot be read
	 * as an annex fails the opening.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof IPathEditorInput)) {
			throw new PartInitException("El editor del anexo de dividendos necesita un archivo XML.");
		}
		File archivo = ((IPathEditorInput) input).getPath().toFile();
		administradorPersistencia = new AdministradorPersistencia<DividendoMaster>(new AdministradorModeloADI(),
				archivo);
		modeloMaster = administradorPersistencia.deserializarObjeto();
		if (modeloMaster == null) {
			throw new PartInitException("No se pudo leer el anexo de dividendos " + archivo.getAbsolutePath());
		}
		super.init(site, input);
		setPartName(input.getName());
	}

	/**
	 * Each page gets the model before its form is built, because its bindings observe the
	 * model's lists.
	 */
	@Override
	protected void addPages() {
		PaginaDividDistribuido paginaDividendos = new PaginaDividDistribuido(this, ID_PAGINA_DIVIDENDOS,
				"Dividendos Distribuidos");
		paginaDividendos.setModeloDatos(modeloMaster);
		PaginaDividAnticipado paginaAnticipados = new PaginaDividAnticipado(this, ID_PAGINA_ANTICIPADOS,
				"Dividendos Anticipados");
		paginaAnticipados.setModeloDatos(modeloMaster);
		PaginaPrestamosAccionistas paginaPrestamos = new PaginaPrestamosAccionistas(this, ID_PAGINA_PRESTAMOS,
				"Préstamos a Accionistas");
		paginaPrestamos.setModeloDatos(modeloMaster);
		try {
			addPage(paginaDividendos);
			addPage(paginaAnticipados);
			addPage(paginaPrestamos);
		} catch (PartInitException e) {
			PluginLogger.logError("No se pudieron crear las páginas del anexo de dividendos", "ec.gob.sri.dimm.adi.ui", e);
		}
	}

	public AdministradorPersistencia<DividendoMaster> obtenerAdministradorPersistencia() {
		return administradorPersistencia;
	}

	/**
	 * Nothing to do: each accepted change is already saved.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return false;
	}
}
