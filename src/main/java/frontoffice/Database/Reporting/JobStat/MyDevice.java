/*
 * Copies a Device's name, period, port name and last time stamp into fields, so ReportJobStat can
 * sort and print the device list from these copies while keeping the device for remark lookups.
 */
package frontoffice.Database.Reporting.JobStat;

import frontoffice.Database.Communication.Device;

/**
 * MyDevice.java
 * 
 * Hilfsklasse für ReportJobStat.
 * 
 */

class MyDevice
{
	String name=null;
	int period=0;
	String portName=null;
	long lastTimeStamp;
	Device device=null;
	
	public MyDevice(Device device)
	{
		// The device reference is stored first; if a getter then throws, the exception is only
		// printed and the remaining fields keep their defaults.
		try
		{
			this.device=device;
			name=device.getName();
			period=device.getPeriod();
			portName=device.getPortName();
			lastTimeStamp=device.getLastTimeStamp();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getPeriod()
	{
		return period;
	}

	public String getPortName()
	{
		return portName;
	}

	public long getLastTimeStamp()
	{
		return lastTimeStamp;
	}

	public Device getDevice()
	{
		return device;
	}
}
