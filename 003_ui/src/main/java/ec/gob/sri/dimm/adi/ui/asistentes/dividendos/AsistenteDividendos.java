/*
 * Drives the two-page dividend wizard over one shared ContenedorDetalle. The P2 page opens first,
 * and the P page can be reached only for the payment and year values that getNextPage allows. Both
 * pages share one ContextoValidacion and the master set through setModeloMaster, so that setter
 * must be called before addPages runs. When the second page is out of reach, canFinish lets the
 * first page finish on its own.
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

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.INewWizard;

public class AsistenteDividendos extends AsistenteBase implements INewWizard {

	private PaginaDividendoP2 paginaDividendoP2;
	private PaginaDividendoP paginaDividendoP;
	/**
	 * Passed to both pages in addPages; it is still null there if setModeloMaster was not called
	 * first.
	 */
	DividendoMaster modeloMaster;
	public static final String ID = "ec.gob.sri.dimm.adi.ui.asistentes.dividendos.AsistenteDividendos";
	private final ContenedorDetalle modeloDatos;
	private boolean editando;
	private Dividendo dividendoSelecc;

	public void setDividendoSelecc(Dividendo dividendoSelecc) {
		this.dividendoSelecc = dividendoSelecc;
	}

	public AsistenteDividendos(ContenedorDetalle distribuidos, boolean editando, Dividendo dividendoSel) {
		this.modeloDatos = distribuidos;
		this.editando = editando;
		this.dividendoSelecc = dividendoSel;
	}

	public DividendoMaster getModeloMaster() {
		return modeloMaster;
	}

	public void setModeloMaster(DividendoMaster modeloMaster) {
		this.modeloMaster = modeloMaster;
	}

	@Override
	public void addPages() {

		// Both pages get one validation context, which holds the container under the
		// DETALLE_DISTRIBUIDO_ACT key, so both validate against the same data.
		final ContextoValidacion ctx = new ContextoValidacion();
		ctx.agregar(InfoPantallas.DETALLE_DISTRIBUIDO_ACT.toString(), modeloDatos);

		paginaDividendoP2 = new PaginaDividendoP2(editando, modeloDatos, ctx);
		paginaDividendoP2.setModeloDatos(modeloDatos.getDetalleDividendoP2());
		paginaDividendoP2.setModeloMaster(modeloMaster);
		paginaDividendoP2.inicializarModeloValores();

		paginaDividendoP = new PaginaDividendoP(editando, modeloDatos, ctx);
		paginaDividendoP.setModeloDatos(modeloDatos.getDetalleDividendoP1());
		paginaDividendoP.setModeloMaster(modeloMaster);
		paginaDividendoP.inicializarModeloValores();
		// The order of these calls sets the flow: P2 is the starting page and P comes second.
		addPage(paginaDividendoP2);
		addPage(paginaDividendoP);
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// The second page is offered only when pagado is "01" and the year is before 2015. For
		// example, "01" with year "2014" goes on to the P page, while "02", or year "2015",
		// returns null and disables Next. The year is parsed only after the "01" check passes, so
		// a non-numeric year throws NumberFormatException only then.
		if (modeloDatos.getDetalleDividendoP2().getPagado() != null
				&& modeloDatos.getDetalleDividendoP2().getPagado().equals("01")
				&& Integer.parseInt(
						modeloDatos.getDetalleDividendoP2().getModeloMaster().getDatosDeclaAdi().getAnio()) < 2015) {
			return super.getNextPage(page);
		} else
			return null;
	}

	@Override
	public boolean canFinish() {

		IWizardPage currentPage = getContainer().getCurrentPage();
		// On the first page, finishing depends on that page alone when the second page can't be
		// reached: pagado "02", or any other pagado with a year after 2014. The "> 2014" test
		// mirrors the "< 2015" test in getNextPage.
		if (currentPage instanceof PaginaDividendoP2 && modeloDatos.getDetalleDividendoP2().getPagado() != null) {
			if (modeloDatos.getDetalleDividendoP2().getPagado().equals("02")) {
				return currentPage.isPageComplete();
			} else if (Integer.parseInt(
					modeloDatos.getDetalleDividendoP2().getModeloMaster().getDatosDeclaAdi().getAnio()) > 2014)
				return currentPage.isPageComplete();
		}
		// Every other case, including "01" before 2015 or a null pagado, uses the base rule.
		return super.canFinish();
	}

	@Override
	public boolean performFinish() {

		// Does no work of its own; returning true lets the dialog close.
		return true;
	}
}
