package frontoffice.Database.Service.ImportFaciliWaBy;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Service.ImportFaciliMessTec.FaciliRow;
import frontoffice.Database.Service.ImportFaciliMessTec.ImportFaciliMessTecMonth;
import frontoffice.Database.Service.ImportJob;

/**
 * Import type 3: FaciliMessTec reading files, read like the month value files. Of each meter the
 * reading CVK1h202 at its reading date ZDat205 and the key date value CVStL207 at ZDatStL210 are
 * stored on channel 1 of the meter's device.
 */
public class ImportFaciliWaBy extends ImportFaciliMessTecMonth {

	public ImportFaciliWaBy(ImportJob importJob) {
		super(importJob);
	}

	@Override
	public void importRow(FaciliRow row) throws Exception {
		Channel channel = getChannel(getDevice(row));
		if (row.getZDat205() != null) store(channel, row.getZDat205().getTime(), row.getCVK1h202());
		if (row.getZDatStL210() != null) store(channel, row.getZDatStL210().getTime(), row.getCVStL207());
	}
}
