/*
 * Unchecked exception that carries only a message, raised when a taxpayer cannot be found.
 */
package ec.gob.sri.dimm.adi.modelo.excepciones;

public class ExcepcionContribuyenteNoEncontrado extends RuntimeException{

	private static final long serialVersionUID = 8616166981380545157L;

	public ExcepcionContribuyenteNoEncontrado(String message) {
		super(message);
	}

}
