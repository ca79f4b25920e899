package ec.gob.sri.dimm.adi.ui.dialogos.filtros;

import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filtro de la tabla de dividendos distribuidos por número de identificación: con texto vacío
 * muestra todos; si no, solo los dividendos cuya identificación contiene el texto buscado.
 */
public class IdentificacionDividendos extends ViewerFilter {

	private String searchText;

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (StringUtil.isNullOrEmpty(searchText)) {
			return true;
		}
		String identificacion = ((Dividendo) element).getNumIdentif();
		return identificacion != null && identificacion.contains(searchText.trim());
	}
}
