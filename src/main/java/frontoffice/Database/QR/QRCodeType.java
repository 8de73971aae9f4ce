package frontoffice.Database.QR;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;

import java.util.ArrayList;

/**
 * A group of QR codes of one type number, as the QR code tree shows them. The types are the ones
 * the stored codes carry; type 0, the type of new codes, is always there.
 */
public class QRCodeType {

	DBFactory factory = null;
	int type = 0;

	public QRCodeType(DBFactory factory, int type) {
		this.factory = factory;
		this.type = type;
	}

	public static ArrayList<QRCodeType> list(DBFactory factory) throws Exception {
		ArrayList<QRCodeType> list = new ArrayList<QRCodeType>();
		list.add(new QRCodeType(factory, 0));
		String stmnt = "SELECT distinct Type FROM " + factory.getSchema() + "." + QRCode.mainTable
				+ " WHERE Type<>? order by Type";
		for (Integer t : factory.getIntegerSelect(stmnt, new Object[] { new Integer(0) })) {
			if (t != null) {
				list.add(new QRCodeType(factory, t));
			}
		}
		return list;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return type == 0 ? "QR-Codes" : "QR-Codes Typ " + type;
	}

	public DBObjectList<QRCode> qrCodes() throws Exception {
		return QRCode.getAll(factory, type);
	}

	public String toString() {
		return getName();
	}
}
