package frontoffice.Gui.Analysis.Distribution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The chart and table of the distribution screen.
 */
public class MyChartPanelTest {

	/** A new object is loaded in the background and its chart and table are set on the Swing event thread. */
	@Test
	void setObjectSwapsChartAndTableOnTheEventThread() throws Exception {
		ArrayList<TimeValue> values = new ArrayList<TimeValue>();
		for (int i = 0; i < 30; i++)
			values.add(new TimeValue(i * 900000L, i));
		TimeValueInterface object = (TimeValueInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { TimeValueInterface.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "timeValues": return new ArrayList<TimeValue>(values);
					case "getName": return "Verteilung";
					case "getUnit": return "kW";
					default: return null;
					}
				});
		MyChartPanel panel = new MyChartPanel(null);

		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		panel.getDataTable().addPropertyChangeListener("model",
				e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		panel.setObject(object, 0, 30 * 900000L, false);
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(1, panel.getChartPanel().getComponentCount());
			assertEquals(panel.getDistributionChart(), panel.getChartPanel().getComponent(0));
			assertEquals(panel.getDistributionChart().dataset, panel.getDataTable().getTableModel().dataSet);
		});
	}
}
