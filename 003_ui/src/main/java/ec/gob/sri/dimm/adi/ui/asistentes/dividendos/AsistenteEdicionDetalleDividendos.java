/*
 * Opens a single-page wizard that edits one section of a dividend detail. The SeccionClientes
 * value given to the constructor decides whether the P2 or the P page is built. That page gets a
 * validation context holding the container, plus the master from setModeloMaster, which must be
 * set before addPages runs.
 */
package ec.gob.sri.dimm.adi.ui.asistentes.dividendos;

import ec.gob.sri.dimm.adi.modelo.obj.DividendoMaster;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.ContenedorDetalle;
import ec.gob.sri.dimm.adi.modelo.obj.dividendo.Dividendo;
import ec.gob.sri.dimm.adi.modelo.util.InfoPantallas;
import ec.gob.sri.dimm.adi.ui.paginas.dividendo.PaginaDividendoP;
import ec.gob.sri.dimm.adi.ui.paginas.dividendo.PaginaDividendoP2;
import ec.gob.sri.dimm.api.modelo.validacion.ContextoValidacion;
import ec.gob.sri.dimm.api.ui.asistentes.AsistenteBase;

import org.eclipse.ui.INewWizard;

/**
 * <p>
 * Asistente que administra el flujo de las pantallas para la edición del detalle de dividendos
 * <p>
 */
public class AsistenteEdicionDetalleDividendos extends AsistenteBase implements INewWizard {

	public static final String ID = "ec.gob.sri.dimm.adi.ui.asistentes.dividendos.AsistenteDividendos"; //$NON-NLS-1$
	/**
	 * Handed to the page in addPages; still null if setModeloMaster was not called before then.
	 */
	DividendoMaster modeloMaster;
	private PaginaDividendoP2 paginaDividendoP2;
	private PaginaDividendoP paginaDividendoP;
	private SeccionClientes seccion;
	private final ContenedorDetalle modeloDatos;
	private Dividendo dividendoSelecc;
	
	public void setDividendoSelecc(Dividendo dividendoSelecc) {
		this.dividendoSelecc = dividendoSelecc;
		}

	public DividendoMaster getModeloMaster() {
		return modeloMaster;
	}

	public void setModeloMaster(DividendoMaster modeloMaster) {
		this.modeloMaster = modeloMaster;
	}

	/**
	 * Constructor
	 */
	public AsistenteEdicionDetalleDividendos(ContenedorDetalle modeloDatos,  SeccionClientes seccion) {
		super();
		this.modeloDatos = modeloDatos;
		this.seccion = seccion;
	}

	@Override
	public void addPages() {

		final ContextoValidacion ctx = new ContextoValidacion();
		ctx.agregar(InfoPantallas.DETALLE_DISTRIBUIDO_ACT.toString(), modeloDatos);

		// Only the page for the chosen section is added. A null seccion makes this switch throw
		// NullPointerException.
		switch (this.seccion) {
		case DETALLE_DIVIDENDO_P2:
			// true is passed here where AsistenteDividendos passes its editando flag.
			paginaDividendoP2 = new PaginaDividendoP2(true, this.modeloDatos, ctx);
			paginaDividendoP2.setModeloDatos(modeloDatos.getDetalleDividendoP2());
			paginaDividendoP2.setModeloMaster(modeloMaster);
			paginaDividendoP2.inicializarModeloValores();
			addPage(paginaDividendoP2);
			break;
			
		case DETALLE_DIVIDENDO_P:
			paginaDividendoP = new PaginaDividendoP(true, this.modeloDatos, ctx);
			// The P section edits the container's P1 detail.
			paginaDividendoP.setModeloDatos(modeloDatos.getDetalleDividendoP1());
			paginaDividendoP.setModeloMaster(modeloMaster);
			paginaDividendoP.inicializarModeloValores();
			addPage(paginaDividendoP);
			break;

		}
	}

	@Override
	public boolean performFinish() {
		// Does no work of its own; returning true lets the dialog close.
		return true;
	}

	/**
	 * Define tipos de pantallas de Detalles Distribuidos.
	 */
	public enum SeccionClientes {
		/**
		 * Each constant picks the single page that addPages builds and the detail it edits.
		 */
		DETALLE_DIVIDENDO_P2, DETALLE_DIVIDENDO_P
	}
}
