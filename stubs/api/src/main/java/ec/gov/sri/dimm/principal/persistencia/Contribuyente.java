package ec.gov.sri.dimm.principal.persistencia;

import java.io.Serializable;

/**
 * Sustituto del anfitrión: contribuyente registrado en el anfitrión.
 */
public class Contribuyente implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String tipoIdentificacion;
	private String identificacion;
	private String razonSocial;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTipoIdentificacion() {
		return tipoIdentificacion;
	}

	public void setTipoIdentificacion(String tipoIdentificacion) {
		this.tipoIdentificacion = tipoIdentificacion;
	}

	public String getIdentificacion() {
		return identificacion;
	}

	public void setIdentificacion(String identificacion) {
		this.identificacion = identificacion;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
}
