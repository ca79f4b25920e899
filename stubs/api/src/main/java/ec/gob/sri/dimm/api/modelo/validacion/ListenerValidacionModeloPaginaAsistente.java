package ec.gob.sri.dimm.api.modelo.validacion;

import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.ui.asistentes.PaginaAsistente;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.dialogs.IMessageProvider;

/**
 * Sustituto del anfitrión: valida el modelo de una página de asistente en cada cambio de
 * propiedad (del modelo o de cualquier otro objeto en que se registre) y muestra el resultado en
 * la página, que queda completa solo si la validación no falla. El contexto de validación se
 * entrega al modelo, que lo lee al validarse.
 */
public class ListenerValidacionModeloPaginaAsistente implements PropertyChangeListener {

	private final ObjetoModeloSucesorValidable<?> modelo;
	private final PaginaAsistente pagina;
	/** Evita validar de nuevo por los cambios que el propio modelo hace mientras se valida. */
	private boolean validando;

	public ListenerValidacionModeloPaginaAsistente(ObjetoModeloSucesorValidable<?> modelo, ContextoValidacion ctx,
			PaginaAsistente pagina) {
		this.modelo = modelo;
		this.pagina = pagina;
		modelo.setContextoValidacion(ctx);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evento) {
		if (validando) {
			return;
		}
		ResultadoValidacion resultado;
		validando = true;
		try {
			resultado = modelo.validar();
		} finally {
			validando = false;
		}
		if (pagina.getControl() == null || pagina.getControl().isDisposed()) {
			return;
		}
		if (resultado.esEstadoFallido()) {
			pagina.setErrorMessage(resultado.getMensaje());
		} else if (!resultado.esEstadoExitoso()) {
			pagina.setErrorMessage(null);
			pagina.setMessage(resultado.getMensaje(), IMessageProvider.WARNING);
		} else {
			pagina.setErrorMessage(null);
			pagina.setMessage(null);
		}
		pagina.setPageComplete(!resultado.esEstadoFallido());
	}
}
