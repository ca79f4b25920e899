package ec.gob.sri.dimm.adi.modelo.util;

import java.util.StringTokenizer;

/**
 * Clase con metodos estaticos para obtener informacion especifica de los aportes del integrante.
 *
 */
public final class SecuenciaAporte {
	/**
	 * Constructor privado.
	 */
	private SecuenciaAporte(){
		super();
	}
	
	/**
	 * Se concatena la informacion correspondiente para el codigo unico de identificacion del aporte individual del integrante.
	 * @param informante RUC de la empresa.
	 * @param numeroIntegrante secuencial del listado de integrantes.
	 * @param numero_secuencia secuencial de numero de aportes individuales.
	 * @return cadena que es el codigo de identificacion del aporte individual del integrante.
	 */
	public static String generaSecuencia (String informante,String numeroIntegrante,int numero_secuencia){ 
		// The sequence is left-padded with zeros to six digits: informante "X", numeroIntegrante
		// "3" and 42 give "X-3-000042". Values over six digits are not cut.
		String ls_secuencia = String.valueOf(numero_secuencia);
		StringBuffer lsceros = new StringBuffer("");
		for (int i=0; i< 6 - ls_secuencia.length() ;i++){
			lsceros.append('0');
		}
		// String.valueOf turns a null informante into the text "null" instead of failing.
		return new StringBuilder(String.valueOf(informante))
				.append("-")
				.append(numeroIntegrante)
				.append("-")
				.append(lsceros.toString())
				.append(ls_secuencia).toString();
	}
	
	/**
	 * Este metodo descompone el codigo unico de aporte.
	 * @param codigoAporte cadena que es el codigo correspondiente al aporte individual del integrante.
	 * @return secuencial del aporte de un integrante.
	 */
	public static Integer descompCodigoAporte (String codigoAporte){ 
		
		// Only the third '-'-separated token is read, so a '-' inside the first or second part
		// shifts it. With fewer than three tokens the result is 0. A non-numeric third token
		// throws NumberFormatException.
		// StringTokenizer skips empty tokens, so "A--B-7" yields the tokens A, B and 7.
		StringTokenizer tokens = new StringTokenizer(codigoAporte,"-");
		String str = " ";
		Integer sec = 0;
		int i = 0;
		
		while (tokens.hasMoreTokens()){			
			str = tokens.nextToken();
			if(i == 2){
				// Leading zeros parse away: "000042" gives 42.
				sec= Integer.valueOf(str);
			}
			i++;
		}
		return sec;
	}

}
