package frontoffice.Gui.Test.FileDate;

import frontoffice.Util.DateTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Test dialog that shows the modification date of a file and sets it to another date, e.g. to
 * test the import jobs that pick their files by date.
 */
public class FileDateDialog extends JDialog {
	private static final long serialVersionUID = -5170223394850185567L;

	static final String FORMAT = "dd.MM.yyyy HH:mm:ss";

	private JPanel contentPane;
	private JTextField jTFFile;
	private JButton bFile;
	private JTextField jTFDate;
	private JButton bSet;
	private JLabel lMessage;

	File file = null;

	public FileDateDialog() {
		jbInit();
	}

	private void jbInit() {
		setTitle("FileDate");
		setBounds(100, 100, 520, 200);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lFile = new JLabel("Datei:");
		lFile.setBounds(10, 15, 80, 14);
		contentPane.add(lFile);
		contentPane.add(getJTFFile());
		contentPane.add(getBFile());

		JLabel lDate = new JLabel("Datum:");
		lDate.setBounds(10, 50, 80, 14);
		contentPane.add(lDate);
		contentPane.add(getJTFDate());
		contentPane.add(getBSet());
		contentPane.add(getLMessage());
	}

	protected JTextField getJTFFile() {
		if (jTFFile == null) {
			jTFFile = new JTextField();
			jTFFile.setEditable(false);
			jTFFile.setBounds(90, 11, 300, 23);
		}
		return jTFFile;
	}

	protected JButton getBFile() {
		if (bFile == null) {
			bFile = new JButton("...");
			bFile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectFile();
				}
			});
			bFile.setBounds(400, 11, 90, 23);
		}
		return bFile;
	}

	protected JTextField getJTFDate() {
		if (jTFDate == null) {
			jTFDate = new JTextField();
			jTFDate.setBounds(90, 46, 160, 23);
		}
		return jTFDate;
	}

	protected JButton getBSet() {
		if (bSet == null) {
			bSet = new JButton("Setzen");
			bSet.setEnabled(false);
			bSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setDate();
				}
			});
			bSet.setBounds(260, 46, 130, 23);
		}
		return bSet;
	}

	protected JLabel getLMessage() {
		if (lMessage == null) {
			lMessage = new JLabel("");
			lMessage.setBounds(10, 90, 480, 14);
		}
		return lMessage;
	}

	public void selectFile() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			getJTFFile().setText(file.getAbsolutePath());
			getJTFDate().setText(DateTool.getTimeString(FORMAT, file.lastModified()));
			getBSet().setEnabled(true);
			getLMessage().setText("");
		}
	}

	public void setDate() {
		try {
			long time = new SimpleDateFormat(FORMAT).parse(getJTFDate().getText().trim()).getTime();
			if (file.setLastModified(time)) {
				getLMessage().setText("Ge\u00E4ndert: " + DateTool.getTimeString(FORMAT, file.lastModified()));
			} else {
				getLMessage().setText("Datum nicht ge\u00E4ndert");
			}
		} catch (Exception e) {
			getLMessage().setText("Ung\u00FCltiges Datum: " + getJTFDate().getText());
		}
	}
}
