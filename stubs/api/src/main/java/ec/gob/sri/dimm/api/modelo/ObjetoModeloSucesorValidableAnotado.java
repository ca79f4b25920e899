package ec.gob.sri.dimm.api.modelo;

import ec.gob.sri.dimm.api.modelo.validacion.ResultadoValidacion;

import java.lang.reflect.Field;

import javax.validation.constraints.Pattern;

/**
 * Sustituto del anfitrión: objeto validable cuyos campos de texto llevan
 * {@link Pattern @Pattern}. Antes de las reglas propias ({@link #validarObjeto()}) revisa por
 * reflexión cada campo anotado de la clase y de sus superclases; el primero que no cumple su
 * expresión regular hace fallar la validación con el mensaje de la anotación. Un valor null o
 * vacío no se revisa (lo exigen, si acaso, las reglas propias).
 *
 * @param <P> tipo del propietario
 */
public abstract class ObjetoModeloSucesorValidableAnotado<P extends ObjetoModelo> extends ObjetoModeloSucesorValidable<P> {

	private static final long serialVersionUID = 1L;

	@Override
	public ResultadoValidacion validar() {
		for (Class<?> clase = getClass(); clase != null && clase != Object.class; clase = clase.getSuperclass()) {
			for (Field campo : clase.getDeclaredFields()) {
				Pattern patron = campo.getAnnotation(Pattern.class);
				if (patron != null && !cumplePatron(campo, patron)) {
					return new ResultadoValidacion().fallarValidacion(patron.message());
				}
			}
		}
		return super.validar();
	}

	private boolean cumplePatron(Field campo, Pattern patron) {
		Object valor;
		try {
			campo.setAccessible(true);
			valor = campo.get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (valor == null || valor.toString().isEmpty()) {
			return true;
		}
		int banderas = 0;
		for (Pattern.Flag bandera : patron.flags()) {
			banderas |= bandera.getValue();
		}
		return java.util.regex.Pattern.compile(patron.regexp(), banderas).matcher(valor.toString()).matches();
	}
}
