package ec.gov.sri.dimm.principal.persistencia;

import java.io.Serializable;

/**
 * Sustituto del anfitrión: contribuyente registrado en el anfitrión, del que las partes usan solo
 * el identificador.
 */
public class Contribuyente implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
