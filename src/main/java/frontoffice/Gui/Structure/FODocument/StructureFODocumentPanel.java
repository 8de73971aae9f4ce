/*
 * Lists the documents linked to a structure node and lets the user link a file from disk as a new
 * document, edit or save the current version, remove links, and view all versions. Editing opens
 * the file in the desktop application and starts a file watcher. Each change the watcher reports
 * goes through fileChanged to setFile, which stores the file's content as a version and creates a
 * new version only on the first change of an edit. create builds the panel and loads its table on
 * a background thread. Without write permission on the structure, disableAll switches controls
 * off.
 */
package frontoffice.Gui.Structure.FODocument;

import frontoffice.Database.Common.FODocument;
import frontoffice.Database.Common.FODocumentVersion;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFODocumentRel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Structure.StructureMainInputPanel;
import frontoffice.Main;
import frontoffice.Util.FileWatch;
import frontoffice.Util.FileWatchListener;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StructureFODocumentPanel extends DBInputPanel implements FileWatchListener {

	static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.Structure.Res" );

	private static final long serialVersionUID = -4212131900650613385L;

	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jSPTable = new JScrollPane();
	
	DBFactory factory = null;
	Structure structure = null;
	/**
	 * This is the version that receives changed file content during an edit;
	 * editStructureFODocumentRel sets it, and setFile replaces it with a new version on the first
	 * change.
	 */
	FODocumentVersion foDocumentVersion = null;
	/**
	 * This is the watcher of the edit in progress; each new edit interrupts it and replaces it.
	 */
	FileWatch fileWatch = null;

	JFrame frame = null;

	StructureMainInputPanel structureMainInputPanel = null;
	
	StructureFODocumentTable table = null;
	StructureFODocumentTableModel model = null;
	private JPanel panel_1;
	private JButton jBSelectFODocument;
	private JButton bRemove;
	/**
	 * This is true from the start of an edit until its first reported file change, and tells
	 * setFile to create one new version instead of overwriting the current one.
	 */
	boolean isFirstEdit = false;
	private JButton bEdit;
	private JButton bSave;


	/*****************************************************************************
	 * CONTSTRUCTOR
	 *****************************************************************************/
	public StructureFODocumentPanel() {
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}
	
	public static StructureFODocumentPanel create( StructureMainInputPanel structureMainInputPanel, Structure structure) {
		
		final StructureFODocumentPanel ret = new StructureFODocumentPanel( structureMainInputPanel, structure);

		// Laden wird in neuen Thread gelegt
		Thread t = new Thread()
		{
			public void run()
			{	
				ret.init();
			}
		};
		
		// The caller waits at most one second; if loading takes longer, the panel is returned with
		// table and model still null, and init completes later on its own thread.
		t.start();
		try {
			t.join( 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	private StructureFODocumentPanel( StructureMainInputPanel structureMainInputPanel, Structure structure) {
		this.structure = structure;
		this.structureMainInputPanel = structureMainInputPanel;
		factory = structure.getDBFactory();

		// In a newly built instance frame is always null at this point, so the main frame is used
		// until setFrame replaces it.
		if (frame == null) frame = Main.getMainFrame();
		
		try {
			jbInit();
			boolean readable = (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER);
	
			if (!readable) {
				readable = factory.getDBUser().getDBGroup().canWrite();
			}
	
			// Write permission on the structure alone decides whether disableAll runs here.
			if (!structure.canWrite()) {
				disableAll();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void reload() {
	}

	public DBFactory getDBFactory() { return factory; }

	
	public void disableAll() {


		super.disableAll();
		
		// Komponenten einzelnd abschalten
		getBRemove().setEnabled(false);
		getJBSelectFODocument().setEnabled(false);
	}

	void jbInit() throws Exception {

		setLayout(borderLayout1);
		
		// The scroll pane is added empty, and init later puts the table into it.
		add(jSPTable, BorderLayout.CENTER);
		
		add(getPanel_1(), BorderLayout.NORTH);
			
	}

	public void init() {
		
		table = new StructureFODocumentTable(this, structure);
		model = table.getStructureFODocumentTableModel();
		jSPTable.setViewportView(table);
	}

	public boolean dataHasChanged() {
		// This returns false while model is null, for example before the background init has
		// finished.
		if (model != null && model.dataHasChanged() == true) return true;
		else return false;
	}


	public void saveData() {
	}


	/**
	 * Refresh the structure tree
	 *
	 */
	public void setReady() {
		structureMainInputPanel.getStructurePanel().reloadTree();
	}
	
	public void setInfo(String text) {
		
		lText.invalidate();
		lText.setText(text);
		lText.validate();
	}
	 

	public StructureMainInputPanel getStructureMainInputPanel() { return structureMainInputPanel; }
	public void setStructureMainInputPanel(StructureMainInputPanel t) { structureMainInputPanel = t; }




	/**
	 * Field initializers run before any constructor body, so lText already exists when jbInit and
	 * getPanel_1 use it, even though it is declared further down.
	 */
	private JLabel lText = new JLabel();
	private JPanel panel;
	


	protected JPanel getPanel_1() {
		// The top strip is built once; with its null layout every child needs bounds: buttons at
		// y=11 and the info label at y=34 inside the 50-pixel-high strip.
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 50));
			panel_1.setLayout(null);
			panel_1.add(getJBSelectFODocument());
			panel_1.add(getBRemove());
			panel_1.add(getBEdit());
			panel_1.add(getBSave());
			panel_1.add(getBtnNewButton());
			lText.setBounds(10, 34, 536, 14);
			panel_1.add(lText);
		}
		return panel_1;
	}


	public void selectFODocument() {
	
		try {

			String n = frontoffice.Database.Toolbox.selectFile(frame, ".");
			if (n != null) {
				File file = new File(n);
			
				// A path that does not exist is ignored, but the table still receives the
				// data-changed event below.
				if (file.exists()) {

					// jetzt neues Document anlegen
					FODocument foDocument = new FODocument(factory);
					
					// A file at docs/a.pdf gives document, version and link the name a.pdf, while
					// the document's description holds the absolute path.
					foDocument.setName(file.getName());
					foDocument.setDescription(file.getAbsolutePath());

					// verison anelgen
					FODocumentVersion v = foDocument.createFODocumentVersion();
					v.setName(file.getName());
					v.setData(file);
					v.setFileDate(file.lastModified());
					v.setFileSize(file.length());

					// abspeichern
					foDocument.store();
					// The order is document, then version, then the structure link; if any step
					// throws, the remaining steps are skipped and only the trace is printed.
					v.store();
					
					
					// Abhängigkeit anlegen
					StructureFODocumentRel rel = structure.createStructureFODocumentRel(foDocument);
					rel.setName(v.getName());
					rel.store();
				}
			}
			
			this.model.fireTableDataChanged();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}	
	
	public void editStructureFODocumentRel(final StructureFODocumentRel structureFODocumentRel) {
		
		FODebug.p("edit:" + structureFODocumentRel);

		try {
			// The watcher of the previous edit is stopped, so its file is not stored into this one.
			if (fileWatch != null) fileWatch.interrupt();
			// Setting this before the watcher starts makes the watcher's first report create a new
			// version rather than overwrite the current one.
			isFirstEdit = true;  //Dateierstelleung in File-Callback

			foDocumentVersion = structureFODocumentRel.getFODocument().getCurrentVersion();

			File file = foDocumentVersion.getFile();
			
			// starte Dateiaenderungserkennung
			fileWatch = new FileWatch( this, file);
			fileWatch.start();
			
			//Starte Datei
			Desktop.getDesktop().open( file);
			
			FODebug.println( "READY");
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The event is fired even when opening or watching failed.
		this.model.fireTableDataChanged();
	}


	public void saveAsStructureFODocumentRel(final StructureFODocumentRel structureFODocumentRel) {
		
		FODebug.p("Save as:" + structureFODocumentRel);

		try {

			FODocumentVersion foDocumentVersion = structureFODocumentRel.getFODocument().getCurrentVersion();
		
			if (foDocumentVersion != null) {
				String ret = "";
				JFileChooser chooser = new JFileChooser();
				// The chooser starts at the root of the file system and proposes the link's name
				// as the file name.
				chooser.setCurrentDirectory(new File(java.io.File.separator));
				chooser.setDialogTitle(res.getString("datei_auswaehlen"));
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setDialogType( JFileChooser.OPEN_DIALOG);


				File f = new File ( structureFODocumentRel.getName());
				chooser.setSelectedFile(f);
				int returnVal = chooser.showOpenDialog(frame);
				Point p = frontoffice.Database.Toolbox.getDefaultPosition(frame, chooser);
				if (p != null) chooser.setLocation(p);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					ret = chooser.getSelectedFile().getAbsolutePath();
				}
				chooser.setVisible(false);
				chooser = null;	
				
				// ret stays empty unless the user approved a file, so cancelling writes nothing.
				if (ret != null && ret.length() > 0)
				{
					File file = new File( ret);
					// FileOutputStream truncates an existing file, so that file is replaced by the
					// version's stored bytes.
					FileOutputStream o = new FileOutputStream( file);
					o.write( foDocumentVersion.getData());
					o.flush();
					o.close();
				}
			}
						
		} catch (Exception e) {
			e.printStackTrace();
		}


		this.model.fireTableDataChanged();
	}

	
	public void remove() {
		
		//fragen ob wirklich loeschen
		int response = JOptionPane.showConfirmDialog(this, new String[] {res.getString("eintraege_wirklich_entfernen")},
														       	res.getString("entfernen"), JOptionPane.YES_NO_OPTION,
														       	JOptionPane.WARNING_MESSAGE);
		
		boolean ok = (response == JOptionPane.YES_OPTION);

		// Deleting the selection is left to the table; answering no or closing the dialog leaves
		// everything unchanged.
		if (ok) table.delStructureFODocumentRel();
	}
	
	
	protected JButton getJBSelectFODocument() {
		if (jBSelectFODocument == null) {
			jBSelectFODocument = new JButton();
			jBSelectFODocument.setText(res.getString("dokument_zuordnen"));
			jBSelectFODocument.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectFODocument();
				}
			});
			jBSelectFODocument.setBounds(10, 11, 169, 23);
		}
		return jBSelectFODocument;
	}

	protected JButton getBRemove() {
		if (bRemove == null) {
			bRemove = new JButton();
			bRemove.setText(res.getString("entfernen"));
			bRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					remove();
				}
			});
			bRemove.setBounds(487, 11, 89, 23);
		}
		return bRemove;
	}

	
	
	public void setFile(File file) {
	
		// This does nothing unless an edit has set foDocumentVersion. Three saves during one edit
		// give one new version holding the last content, because only the first save creates it
		// and the later ones overwrite it.
		if (foDocumentVersion != null)
		{
				try {
			if (isFirstEdit) {
				isFirstEdit = false; //Danch ist wieder berarbeitet
				foDocumentVersion = foDocumentVersion.getFODocument().createFODocumentVersion();
			}

			foDocumentVersion.setData(file);
			// Each stored version is named after its document, not after the watched file.
			foDocumentVersion.setName( foDocumentVersion.getFODocument().getName());
			foDocumentVersion.setData(file);
			foDocumentVersion.setFileDate(file.lastModified());
			foDocumentVersion.setFileSize(file.length());
	
			// abspeichern

			foDocumentVersion.store();

			foDocumentVersion.getFODocument().checkValid();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void fileChanged(Object object, File file) {
		
		// Only a StructureFODocumentPanel passed as object is handled; any other object is
		// ignored.
		if (object instanceof StructureFODocumentPanel) {
			StructureFODocumentPanel p = (StructureFODocumentPanel) object;
			p.setFile(file);
			FODebug.println("SetFile:" + file.getAbsolutePath());
		}		
	}

	
	public void showVersion() {
		StructureFODocumentRel r = table.getStructureFODocumentRel();
		// With no selected link nothing is shown; otherwise the modal dialog blocks here until it
		// is closed.
		if (r != null) {
			FODocumentVersionDialog d = new FODocumentVersionDialog(frame, r.getFODocument());
			// The dialog is offset 20 pixels right and down from the main window's top-left corner
			// and sized 700 by 500.
			d.setLocation(MainFrame.getDefault().getX() + 20, MainFrame.getDefault().getY() + 20);
			d.setSize(700, 500);		
			d.setVisible( true);
		}
	}
	private JButton btnNewButton;
	protected JButton getBEdit() {
		if (bEdit == null) {
			bEdit = new JButton();
			bEdit.setText(res.getString("bearbeiten"));
			bEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					table.edit();
				}
			});
			bEdit.setBounds(200, 11, 89, 23);
		}
		return bEdit;
	}
	protected JButton getBSave() {
		if (bSave == null) {
			bSave = new JButton();
			bSave.setText(res.getString("speichern_unter"));
			bSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					table.saveAs();
				}
			});
			bSave.setBounds(306, 11, 142, 23);
		}
		return bSave;
	}
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton();
			btnNewButton.setText(res.getString("dateiversionen_anzeigen"));
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showVersion();
				}
			});
			// The buttons are placed from left to right at x=10, 200, 306, 487 and 637, all on the
			// same row.
			btnNewButton.setBounds(637, 11, 180, 23);
		}
		return btnNewButton;
	}
}
