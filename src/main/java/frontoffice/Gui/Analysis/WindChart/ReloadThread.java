package frontoffice.Gui.Analysis.WindChart;

import java.util.Calendar;

/**The ReloadThread is invoked every whole minute to reload the chart data
 (it runs until stopIt() is called)*/
class ReloadThread extends Thread
{
	WindChartPanel windChartPanel = null;
	/**Run flag; cleared by stopIt()*/
	boolean active = true;

	/**Constructor*/
	public ReloadThread(WindChartPanel windChartPanel)
	{
		this.windChartPanel 	= windChartPanel;
	}

	/**calls windChartPanel.setLastValues() every whole minute while a direction source is set*/
	public void run()
	{
		// The first target is the next whole minute with seconds zeroed but milliseconds kept,
		// e.g. 10:15:42.300 gives 10:16:00.300.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND,0);
		c.add(Calendar.MINUTE,1);
		while(active){
			while((active)&&(System.currentTimeMillis()<c.getTimeInMillis())){
				try {
					// Polling in 1 s steps lets stopIt take effect within about a second.
					sleep(1000);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if((active)&&(windChartPanel.direction!=null)){
				windChartPanel.setLastValues();
			}
			// The target advances from the previous target, not from now. If a reload takes longer
			// than a minute, the next one runs immediately.
			c.add(Calendar.MINUTE,1);
		}
	}

	public void stopIt(){active = false;}
}
