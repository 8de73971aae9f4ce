/*
 * Swing form that edits one Structure's general fields and shows its database id as read-only
 * text. The two-argument constructor reloads a dirty structure, reads the licence mode, builds a
 * fixed-pixel layout in jbInit, and then fills the fields on a separate thread through init.
 * dataHasChanged copies the editable fields back into the structure and asks the structure whether
 * it is dirty; saveData then stores it. Further buttons rename the structure's data sources after
 * their channels, open design and view frames, and start a calculation that is refused when any
 * source uses an external channel.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Clearing.Account.AccountPrintFrame;
import frontoffice.Gui.Structure.View.StructureViewFrame;
import frontoffice.Gui.Structure.ViewEditor.StructureDesignFrame;
import frontoffice.Main;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class StructureInputPanel extends DBInputPanel {
    private JButton  nurDiesesObjektButton;
    private JPanel   panel;
    private JButton  alleButton;
    private MyTextField  jTFReportFeed;
    private JLabel   reportLabel;
    private JLabel   reportAdressfeldLabel;
    private MyTextArea   jTAReportHead;
    /**
     * Shared by every instance; all label and button texts, and the dialog texts, come from this
     * bundle.
     */
    static ResourceBundle           res      = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = -7781008161915987569L;

    DBFactory        factory  = null;
    Structure        structure       = null;
    JLabel           jLabel1      = new JLabel();
    MyTextField          jTName       = new MyTextField();
    JLabel           jLabel2      = new JLabel();
    RTScrollText          jTADescription       = new RTScrollText();
    JFrame           frame        = null;
    private JButton  btnAnsicht;
    JButton          btnAnsicht_1 ;
    private JButton  jBCalc;
    /**
     * Set from the licence check in the two-argument constructor. When true, the report fields,
     * both view buttons and the calculate button are hidden; it stays false with the no-argument
     * constructor.
     */
    boolean      isLightVersion=false;
    private HelpIcon helpIcon;
    private JTextField jTFWebURL;
    private JLabel lblNewLabel;
    private JLabel lblNewLabel_1;
    private JTextField jTFObjekt;
    private JLabel lblNewLabel_2;
    private JTextField jTFID;

    /**
     * Builds the layout only: no structure is bound, factory stays null and init is not called.
     */
    public StructureInputPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
	public void disableAll() {
        // Only direct children are disabled. Disabling the titled sync panel does not disable the
        // buttons inside it, which is why the two sync buttons are disabled separately below.
        Component c[] = this.getComponents();

        for (Component element : c) {
            if (element instanceof JComponent) {
                ((JComponent) element).setEnabled(false);
            }
        }

        getAlleButton().setEnabled(false);

        getNurDiesesObjektButton().setEnabled(false);
    }

    public StructureInputPanel(JFrame frame, Structure structure) {
        this.frame     = frame;
        this.structure = structure;
        factory        = structure.getDBFactory();

        try {
            
        	// The licence mode must be known before jbInit and init, because both use it to decide
        	// visibility.
        	isLightVersion=LicenceCheck.getDefault(factory).isLightVersion();

            // A structure with unsaved changes is reloaded first, so the fields start from
            // reloaded values.
            if (structure.isDirty()) {
                structure.reload();
            }

            jbInit();
            // The getters create these four report components hidden; they are shown here only
            // outside the light version.
            this.getJTAReportHead().setVisible(!isLightVersion);
            this.getReportAdressfeldLabel().setVisible(!isLightVersion);
            this.getReportLabel().setVisible(!isLightVersion);
            this.getJTFReportFeed().setVisible(!isLightVersion);

            // init runs on its own thread, so the constructor can return before the fields are
            // filled. jbInit has already created every component that init touches.
            Thread t = new Thread() {
                    @Override
					public void run() {
                        StructureInputPanel.this.init();
                    }
                };
            t.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
	public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    /**
     * Must run before init. init reads jTAReportHead, jTFReportFeed and btnAnsicht through their
     * fields, which stay null until the getters called here create them.
     */
    void jbInit() throws Exception {
        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setText(res.getString("kennzeichnung_"));
        jLabel1.setBounds(new Rectangle(34, 22, 184, 15));
        // With no layout manager, every setBounds call below uses absolute pixel coordinates
        // relative to this panel.
        setLayout(null);
        jTName.setText("");
        jTName.setBounds(new Rectangle(34, 39, 245, 28));
        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setText(res.getString("beschreibung"));
        jLabel2.setBounds(new Rectangle(34, 73, 174, 22));
        jTADescription.setLineWrap(true);
        jTADescription.setText("");
        jTADescription.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        jTADescription.setBounds(new Rectangle(34, 97, 245, 72));
        this.add(jLabel1, null);
        this.add(jTName, null);
        this.add(jLabel2, null);
        this.add(jTADescription, null);
        this.add(getJTAReportHead(), null);
        this.add(getReportAdressfeldLabel(), null);
        this.add(getReportLabel(), null);
        this.add(getJTFReportFeed(), null);
        this.add(this.getPanel(), null);
        
        this.add(getBtnAnsicht(), null);
        // Unlike the other buttons, this one is created inline rather than by a lazy getter. It
        // opens StructureViewFrame for the bound structure.
        btnAnsicht_1 = new JButton(res.getString("ansicht"));
        btnAnsicht_1.setFont(MyFont.getDefault());
        btnAnsicht_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				callStructureView();
			}
        });
        btnAnsicht_1.setBounds(34, 223, 160, 23);
        this.add(btnAnsicht_1);

 
        this.add(getJBCalc());
        this.add(getHelpIcon());
        this.add(getJTFWebURL());
        this.add(getLblNewLabel());
        this.add(getLblNewLabel_1());
        this.add(getJTFObjekt());
        
        this.add(getLblNewLabel_2());
        
        this.add(getJTFID());
        
        
    }

    /**
     * Copies the structure's values into the fields. The name is trimmed, so a stored name of "
     * Hall A " is shown as "Hall A". The id is turned into text by string concatenation; for
     * example, id 42 becomes "42".
     */
    public void init() {
    	jTName.setText(structure.getName()
                                     .trim());
        jTADescription.setText(structure.getDescription());
        this.jTAReportHead.setText(structure.getReportHead());
        this.jTFReportFeed.setText(structure.getReportFeed());
        getJTFWebURL().setText(structure.getWebURL());
        getJTFObjekt().setText(structure.getObjectNo());
        
        // Button visibility is set here, not in the constructor, so it is applied again on each
        // reload.
        btnAnsicht.setVisible(!isLightVersion);
        btnAnsicht_1.setVisible(!isLightVersion);
        getJBCalc().setVisible(!isLightVersion);
        this.revalidateAll();
        getJTFID().setText(""+structure.getid());
    }

    @Override
	public boolean dataHasChanged() {
        try {
            structure.setName(jTName.getText());
            structure.setDescription(jTADescription.getText());
            structure.setReportFeed(this.getJTFReportFeed().getText());
            structure.setReportHead(this.jTAReportHead.getText());
            structure.setWebURL(jTFWebURL.getText());
            structure.setObjectNo(getJTFObjekt().getText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return structure.isDirty();
    }

    @Override
	public void saveData() {
        try {
            structure.store();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
	public void  reload()   {try {structure.reload(); init();}catch (Exception e) {e.printStackTrace();}    }

	/**
	 * Like the other lazy getters in this class, this creates the component on the first call and
	 * returns the same instance afterwards. This one starts hidden; visibility is decided by the
	 * constructor.
	 */
	protected MyTextArea getJTAReportHead() {
		if (jTAReportHead == null) {
			jTAReportHead = new MyTextArea();
			jTAReportHead.setVisible(false);
			jTAReportHead.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			jTAReportHead.setBounds(459, 211, 303, 130);
		}
		return jTAReportHead;
	}

	protected JLabel getReportAdressfeldLabel() {
		if (reportAdressfeldLabel == null) {
			reportAdressfeldLabel = new JLabel();
			reportAdressfeldLabel.setVisible(false);
			reportAdressfeldLabel.setFont(MyFont.getDefault());
			reportAdressfeldLabel.setText(res.getString("report_adressfeld_"));
			reportAdressfeldLabel.setBounds(459, 193, 160, 16);
		}
		return reportAdressfeldLabel;
	}

	protected JLabel getReportLabel() {
		if (reportLabel == null) {
			reportLabel = new JLabel();
			reportLabel.setVisible(false);
			reportLabel.setFont(MyFont.getDefault());
			reportLabel.setText(res.getString("report_fusstext_"));
			reportLabel.setBounds(459, 353, 160, 16);
		}
		return reportLabel;
	}

	protected MyTextField getJTFReportFeed() {
		if (jTFReportFeed == null) {
			jTFReportFeed = new MyTextField();
			jTFReportFeed.setVisible(false);
			jTFReportFeed.setBounds(459, 376, 303, 25);
		}
		return jTFReportFeed;
	}

	protected JButton getAlleButton() {
		if (alleButton == null) {
			alleButton = new JButton();
			alleButton.setFont(MyFont.getDefault());
			alleButton.addActionListener(new AlleButtonActionListener());
			alleButton.setBounds(198, 29, 151, 23);
			alleButton.setText(res.getString("auchunterobjekte"));
		}
		return alleButton;
	}

	/**
	 * The titled panel has its own null layout, so the bounds of the two buttons are relative to
	 * this panel, not to the form.
	 */
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new TitledBorder(null, res.getString("quellundkanal"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			panel.setLayout(null);
			panel.setBounds(34, 321, 370, 80);
			panel.add(getAlleButton(), null);
			panel.add(getNurDiesesObjektButton(), null);
		}
		return panel;
	}

    private class AlleButtonActionListener
        implements ActionListener {
        AlleButtonActionListener() {
        }

        @Override
		public void actionPerformed(ActionEvent arg0) {
            syncAll();
        }
    }

    private class NurDiesesObjektButtonActionListener
        implements ActionListener {
        NurDiesesObjektButtonActionListener() {
        }

        @Override
		public void actionPerformed(ActionEvent e) {
            sync();
        }
    }

    /**
     * Asks for confirmation, then renames the sources of this structure and then of each structure
     * returned by allChilds. An exception stops the loop, and sources that were already stored
     * keep their new names.
     */
    public void syncAll() {
        boolean ok         = false;
        int     response = JOptionPane.showConfirmDialog(this,
                new String[] {
                    res.getString("die_namen_objekt_unterobjekte_werden_ueberschrieben") + "\r\n" +
            		res.getString("fortfahren_")
                }, res.getString("synchronisation"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        // JOptionPane.YES_OPTION is 0. Choosing No returns 1 and closing the dialog returns -1, so
        // both count as a refusal.
        ok = (response == 0);

        if (ok) {
            try {
                syncChannel(structure);

                for (Structure s : structure.allChilds()) {
                    syncChannel(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same confirmation flow as syncAll, but only this structure's own sources are renamed.
     */
    public void sync() {
        boolean ok         = false;
        int     response = JOptionPane.showConfirmDialog(this,
                new String[] {
                    res.getString("die_namen_objektquellen_werden_kanalnamen_ueberschrieben") + "\r\n" +
                    res.getString("fortfahren_")
                }, res.getString("synchronisation"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        ok = (response == 0);

        if (ok) {
            try {
                syncChannel(structure);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each source is renamed to "<device name>/<channel name>"; for example, device "Meter1" with
     * channel "Power" gives "Meter1/Power". The internal channel wins over the external one. A
     * source with neither keeps its name and is not stored. Each renamed source is stored right
     * away, one at a time.
     */
    public void syncChannel(Structure object)
                     throws Exception {
        for (StructureDataSource source : object.structureDataSources()) {
            if (source.getChannel() != null) {
                source.setName(source.getChannel().getDevice().getName() +
                    "/" + source.getChannel().getName());
                source.store();
            } else if (source.getExternChannel() != null) {
                source.setName(source.getExternChannel().getDevice().getName() +
                    "/" + source.getExternChannel().getName());
                source.store();
            }
        }
    }

    


	public void openStructureDesignFrame() {
		StructureDesignFrame frame=new StructureDesignFrame(this.frame, structure);
		 // The design frame opens maximized, while the view frame in callStructureView keeps its
		 // own size.
		 frame.setExtendedState(JFrame.MAXIMIZED_BOTH); 
		frame.setVisible(true);
	}
	
	public void callStructureView() {
		StructureViewFrame frame=new StructureViewFrame(this.frame, structure);
		frame.setVisible(true);	
	}
	
	protected JButton getNurDiesesObjektButton() {
		if (nurDiesesObjektButton == null) {
			nurDiesesObjektButton = new JButton();
			nurDiesesObjektButton.setFont(MyFont.getDefault());
			nurDiesesObjektButton.addActionListener(new NurDiesesObjektButtonActionListener());
			nurDiesesObjektButton.setText(res.getString("nur_dieses_objekt"));
			nurDiesesObjektButton.setBounds(10, 27, 151, 26);
		}
		return nurDiesesObjektButton;
	}

	private JButton getBtnAnsicht() {
		if (btnAnsicht == null) {
			btnAnsicht = new JButton(res.getString("ansicht_bearbeiten"));
			btnAnsicht.setFont(MyFont.getDefault());
			btnAnsicht.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					openStructureDesignFrame();
				}
			});
			btnAnsicht.setBounds(34, 197, 160, 23);
		}
		return btnAnsicht;
	}

	private JButton getJBCalc() {
		if (jBCalc == null) {
			jBCalc = new JButton(res.getString("berechnen"));
			jBCalc.setFont(MyFont.getDefault());
			jBCalc.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					calc();
				}
			});
			jBCalc.setBounds(34, 271, 160, 23);
		}
		return jBCalc;
	}

	/**
	 * save runs before the external-channel check, so the data is saved even when the calculation
	 * is then refused.
	 */
	public void calc() {
		try {
			this.save();
			boolean ok = true;
			
			// external channels cannot be calculated
			try {
				// A single source with an external channel is enough to refuse. If reading the
				// sources throws, ok stays true and the calculation frame still opens.
				for (StructureDataSource s : structure.structureDataSources()) {
					if (s.getExternChannel()!=null) {
							ok = false;
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (ok) {
				AccountPrintFrame frame = new AccountPrintFrame(this.frame, structure);
				
                try {
                    frame.pack();
                    // These bounds replace the size that pack computed just before.
                    Rectangle r = Main.getDefaultBounds(850, 800);
                    frame.setBounds(r);
                    frame.setVisible(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

			} else 
				JOptionPane.showMessageDialog(this.frame, res.getString("externe_kanaele_koennen_nicht_berechnet_werden"), "Fehler", JOptionPane.WARNING_MESSAGE);
				
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			// Needs factory, which the two-argument constructor sets before jbInit calls this
			// getter.
			helpIcon = new HelpIcon(factory, "structureinputpanel");
			helpIcon.setText("");
			helpIcon.setBounds(630, 5, 32, 32);
		}
		return helpIcon;
	}
	protected JTextField getJTFWebURL() {
		if (jTFWebURL == null) {
			jTFWebURL = new JTextField();
			jTFWebURL.setPreferredSize(new Dimension(7, 24));
			jTFWebURL.setBounds(34, 440, 572, 25);
			jTFWebURL.setColumns(10);
		}
		return jTFWebURL;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Web-URL:");
			lblNewLabel.setBounds(34, 413, 141, 25);
		}
		return lblNewLabel;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("ObjektNo.:");
			lblNewLabel_1.setBounds(328, 20, 96, 16);
		}
		return lblNewLabel_1;
	}
	protected JTextField getJTFObjekt() {
		if (jTFObjekt == null) {
			jTFObjekt = new JTextField();
			jTFObjekt.setBounds(328, 38, 233, 28);
			jTFObjekt.setColumns(10);
		}
		return jTFObjekt;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Datenbank-ID: ");
			lblNewLabel_2.setBounds(34, 508, 96, 14);
		}
		return lblNewLabel_2;
	}
	protected JTextField getJTFID() {
		if (jTFID == null) {
			jTFID = new JTextField();
			// The database id is shown for reference only; dataHasChanged never reads it back.
			jTFID.setEditable(false);
			jTFID.setBounds(128, 501, 184, 28);
			jTFID.setColumns(10);
		}
		return jTFID;
	}

}
