package ec.gob.sri.dimm.api.modelo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Sustituto del anfitrión: base de todo objeto del modelo. Sus propiedades son propiedades
 * ligadas de JavaBeans: los cambios se notifican con {@link PropertyChangeSupport}, que no envía
 * el evento cuando el valor anterior y el nuevo son iguales y no nulos.
 */
public abstract class ObjetoModelo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Se crea a demanda: tras deserializar el objeto queda en null. */
	private transient PropertyChangeSupport soporteCambios;

	/**
	 * Deja el objeto en su estado inicial. Por omisión no hace nada.
	 */
	public void inicializar() {
	}

	private PropertyChangeSupport getSoporteCambios() {
		if (soporteCambios == null) {
			soporteCambios = new PropertyChangeSupport(this);
		}
		return soporteCambios;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		getSoporteCambios().addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		getSoporteCambios().removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propiedad, PropertyChangeListener listener) {
		getSoporteCambios().addPropertyChangeListener(propiedad, listener);
	}

	public void removePropertyChangeListener(String propiedad, PropertyChangeListener listener) {
		getSoporteCambios().removePropertyChangeListener(propiedad, listener);
	}

	/**
	 * Notifica a los listeners el cambio de una propiedad, con este objeto como origen.
	 */
	protected void firePropertyChange(String propiedad, Object valorAnterior, Object valorNuevo) {
		getSoporteCambios().firePropertyChange(propiedad, valorAnterior, valorNuevo);
	}
}
