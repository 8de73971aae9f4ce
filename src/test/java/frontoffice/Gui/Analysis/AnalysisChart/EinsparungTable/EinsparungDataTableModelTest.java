package frontoffice.Gui.Analysis.AnalysisChart.EinsparungTable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Common.AnalysesData;
import frontoffice.Database.DBFactory;

import org.junit.jupiter.api.Test;

/**
 * Savings of a month: the lowering cuts the peak power, the saving is the power saved times the
 * power price, the percentage relates it to the delivery costs.
 */
public class EinsparungDataTableModelTest {

	@Test
	void savingFollowsLoweringAndPrice() throws Exception {
		AnalysesData r = new AnalysesData((DBFactory) null);
		r.setCurrentPower(200);
		r.setLowering(10);
		r.setCostPower(12.5);
		EinsparungDataTableModel.calc(r);
		assertEquals(180, r.getChangedPower(), 1e-9);
		assertEquals(250, r.getEconomy(), 1e-9);
		assertEquals(0, r.getEconomyPercent(), 1e-9); // no delivery costs

		r.setDeliveryCosts(5000);
		r.setLowering(25);
		EinsparungDataTableModel.calc(r);
		assertEquals(150, r.getChangedPower(), 1e-9);
		assertEquals(625, r.getEconomy(), 1e-9);
		assertEquals(12.5, r.getEconomyPercent(), 1e-9);
	}
}
