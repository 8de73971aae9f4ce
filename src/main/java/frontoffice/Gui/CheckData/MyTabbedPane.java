package frontoffice.Gui.CheckData;

import java.awt.Color;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

class MyTabbedPane extends JTabbedPane {
	
	/**
	 * -1 means no tab has been marked red yet.
	 */
	int lastSelect = -1;
	public int currentIndex = 0;

	public MyTabbedPane() {
		super();
	    setUI(new MyTabbedPaneUI(this));
		setFont(new Font("Dialog", Font.PLAIN, 13));
	}

	public String getUIClassID() {
	      return("MyTabbedPaneUI");
	}

	
	public void updateUI() {
		// ignore updates from superclass because we're providing our own UI delegate
	}

	public void selectTab(int index) {

		currentIndex = index;
		// Recoloring runs later on the event thread, after the layout pass that calls this: the
		// previously marked tab goes back to black, then the current tab turns red.
		Runnable t = new Runnable() {
			public void run() {
				if (lastSelect >= 0) {
					setForegroundAt(lastSelect, Color.black);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				setForegroundAt(currentIndex, Color.red);
				lastSelect = currentIndex;
			}
		};
		SwingUtilities.invokeLater(t);

		
	}
	
	private class MyTabbedPaneUI extends BasicTabbedPaneUI {
		
	    MyTabbedPane p = null;
	    
		public MyTabbedPaneUI(MyTabbedPane p) {
			super();
			this.p = p;
		}
		
		protected LayoutManager createLayoutManager() {
			return new TabbedPaneLayout() {
				// Left empty so the tab rows keep their order and the row of the selected tab is
				// not moved next to the content.
				protected void rotateTabRuns(int tabPlacement, int selectedRun) {
					// ignore
		        }
				// The layout calls this for the selected tab, so it serves as the hook that marks
				// the newly selected tab in red.
				protected void padSelectedTab(int tabPlacement, int selectedIndex) {
					p.selectTab(selectedIndex);
		        }
			};
		}
	}
	
}
