package frontoffice.Database.Reporting.ExcelObject;

import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.Excel.ReportExcel;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.io.File;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Fills the Excel template (see ReportExcel) once per selected structure: its name into
 * NAME_ROW/NAME_COLUMN and, for each of the measure types PARA_MEASURETYP_1 to 8, the work of the
 * structure's source of that type into column COLUMN_DATE + n.
 */
public class ReportExcelObject extends ReportExcel
{
	public ReportExcelObject(Report report) throws Exception
	{
		super(report);
	}

	@Override
	public void execute() throws Exception
	{
		ArrayList<File> fileList = new ArrayList<File>();
		MeasureType[] types = new MeasureType[8];
		for (int i = 0; i < 8; i++)
		{
			long id = report.getParaLong("PARA_MEASURETYP_" + (i + 1));
			if (id > 0) types[i] = MeasureType.get(report.getDBFactory(), id);
		}
		int dateColumn = report.getParaInt("COLUMN_DATE");
		int pos = 0;
		setMax(report.userStructureObjects().size());
		for (Structure structure : report.userStructureObjects())
		{
			reportProgress(++pos);
			Workbook wb = createWorkbook();
			Sheet sheet = getSheet(wb);
			writeHeader(sheet);
			setText(sheet, report.getParaInt("NAME_ROW"), report.getParaInt("NAME_COLUMN"), structure.getName());
			for (int i = 0; i < 8; i++)
			{
				if (types[i] == null) continue;
				StructureDataSource source = structure.getStructureDataSource(types[i]);
				if (source != null) writeValues(sheet, dateColumn + i + 1, values(source, TYPE_WORK));
			}
			fileList.add(writeWorkbook(wb, getValidFileName(structure.getName())));
		}
		checkWriteMailOrFTP(report, report.userStructureObjects(), fileList);
	}
}
