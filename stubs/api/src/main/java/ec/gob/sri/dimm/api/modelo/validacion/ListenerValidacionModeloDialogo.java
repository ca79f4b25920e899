package ec.gob.sri.dimm.api.modelo.validacion;

import ec.gob.sri.dimm.api.modelo.ObjetoModeloSucesorValidable;
import ec.gob.sri.dimm.api.ui.dialogos.DialogoBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Sustituto del anfitrión: valida el modelo de un diálogo en cada cambio de una de sus
 * propiedades y muestra el resultado en el diálogo, que habilita "Aceptar" solo si la validación
 * no falla. El contexto de validación se entrega al modelo, que lo lee al validarse.
 */
public class ListenerValidacionModeloDialogo implements PropertyChangeListener {

	private final ObjetoModeloSucesorValidable<?> modelo;
	private final DialogoBase dialogo;
	/** Evita validar de nuevo por los cambios que el propio modelo hace mientras se valida. */
	private boolean validando;

	public ListenerValidacionModeloDialogo(ObjetoModeloSucesorValidable<?> modelo, ContextoValidacion ctx,
			DialogoBase dialogo) {
		this.modelo = modelo;
		this.dialogo = dialogo;
		modelo.setContextoValidacion(ctx);
		dialogo.setListenerValidacion(this);
	}

	/**
	 * Valida el modelo con su contexto.
	 *
	 * @return el resultado de la validación
	 */
	public ResultadoValidacion validar() {
		validando = true;
		try {
			return modelo.validar();
		} finally {
			validando = false;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evento) {
		if (!validando) {
			dialogo.mostrarResultadoValidacion(validar());
		}
	}
}
