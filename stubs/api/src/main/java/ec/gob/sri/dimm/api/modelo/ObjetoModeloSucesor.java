package ec.gob.sri.dimm.api.modelo;

/**
 * Sustituto del anfitrión: objeto del modelo que pertenece a otro (su propietario).
 *
 * @param <P> tipo del propietario
 */
public abstract class ObjetoModeloSucesor<P extends ObjetoModelo> extends ObjetoModelo {

	private static final long serialVersionUID = 1L;

	protected P propietario;

	public P getPropietario() {
		return propietario;
	}

	public void setPropietario(P propietario) {
		this.propietario = propietario;
	}
}
