/*
 * Tree node for QR codes from the database. A node holding a String lists every QRCodeType from
 * the factory, a QRCodeType node lists its QR codes, and a QRCode is a leaf. Only nodes built with
 * isRoot true fill their children in the constructor; the children added here are built with
 * isRoot false and start empty.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.QR.QRCode;
import frontoffice.Database.QR.QRCodeType;

import java.util.Iterator;

/**
 * 
 * SimpleNode implementation for QRCode used with SimpleTreePanel. QRCodeNode is
 * the node displayed by the editor.
 * 
 * @see SimpleNode
 * @see SimpleTreePanel
 */
public class QRCodeNode extends SimpleNode {
	private static final long serialVersionUID = -7375433270813695769L;

	public QRCodeNode(DBFactory dbFactory, String node, boolean isRoot) {
		super(dbFactory, node, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	public QRCodeNode(Object object, boolean isRoot) {
		super(object, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	public QRCodeNode(DBObject dbObject, boolean isRoot) {
		super(dbObject, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	/**
	 * A type is a leaf when it has no codes; if reading them throws, the error is printed and ret
	 * stays false, so the node shows as expandable. The root String is never a leaf.
	 */
	public boolean isLeaf() {
		boolean ret = false;
		if (node instanceof QRCodeType) {
			QRCodeType m = (QRCodeType) node;
			try {
				ret = m.qrCodes().size() == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (node instanceof QRCode) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Depending on node type : creates child nodes
	 */
	protected void defineChildNodes() {
		isExpanded = true;
		try {
			// The String root takes the first branch; a QRCode matches neither branch and gets no
			// children.
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof QRCodeType) {
				addQRCodeType((QRCodeType) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @throws Exception
	 */
	protected void addRoot() throws Exception {
		// Each type node is built with isRoot false, so its codes are not read at this point.
		Iterator it = QRCodeType.list(dbFactory).iterator();
		while (it.hasNext()) {
			add(new QRCodeNode((QRCodeType) it.next(), false));
		}
	}

	/**
	 * @param qrCodeType
	 * @throws Exception
	 */
	protected void addQRCodeType(QRCodeType qrCodeType) throws Exception {
		// Every element of qrCodes() is cast to QRCode, so each must be one.
		Iterator it = qrCodeType.qrCodes().iterator();
		while (it.hasNext()) {
			add(new QRCodeNode((QRCode) it.next(), false));
		}
	}
}
