/*
 * Unchecked exception that carries only a message, for a header that fails validation.
 */
package ec.gob.sri.dimm.adi.modelo.excepciones;

public class ExcepcionValidacionCabecera extends RuntimeException{

	private static final long serialVersionUID = 8616166981380545157L;

	public ExcepcionValidacionCabecera(String message){
		super(message);
	}
}
