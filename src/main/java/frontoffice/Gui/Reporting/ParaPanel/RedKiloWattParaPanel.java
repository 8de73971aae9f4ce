/*
 * Edits a report's logo picture, title, header text, current and gas prices and one measure type,
 * all kept on a Report object. The constructor keeps the report and its DBFactory, builds the
 * fixed-position controls and then calls init to fill them from the report's parameters, title,
 * header and stored Picture. dataHasChanged writes every control back into the report. loadImage
 * and removePicture change the attached Picture and store it at once, while saveData stores the
 * whole report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EtchedBorder;

public class RedKiloWattParaPanel extends DBInputPanel {
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	String templateSecLogo=null;
	String templateLogo=null;
	String titleText=null;
	String subTitleText=null;
	String footerText=null;
	String yLabel=null;
	JLabel lPicture=null;
	DBFactory factory=null;
	private JLabel lImage;
	boolean dirty=false;
	private static final long serialVersionUID = 4842695358897727994L;
	Report report=null;
	JLabel jLabel3 = new JLabel();
	private MyTextField jTFImage;
	ReportType reportType=null;
	private JButton jBRemoveImage;
	private JLabel lblNewLabel;
	private MyTextField jTFReportTitle;
	private JLabel lblNewLabel_3;
	private JLabel lblPreisProKwh;
	private RTDoubleField rtPriceCurrent;
	private JLabel lblNewLabel_1;
	private JLabel lblPreisGasPro;
	private RTDoubleField rtPriceGas;
	private JLabel label_1;
	private JLabel lMeasureType;
	private MeasureTypeSelect measureTypeSelect;
	private JScrollPane scrollPane;
	private JTextPane epText;
	private JLabel lblNewLabel_2;
	

	public RedKiloWattParaPanel(Report report) {
		super();			
		try{
			// The report is set before jbInit because getMeasureTypeSelect, called from jbInit,
			// asks it for its DBFactory. A null report throws there, and the exception is only
			// printed, leaving a partly built panel.
			this.report=report;		
			factory=report.getDBFactory();
			reportType=report.getReportType();
			jbInit();
			init();
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	
	public void init(){
		// The measure type lookup has its own try, so a failure there still lets the prices,
		// title, header and picture load.
		try{
			
			long id1=report.getParaLong("PARA_MEASURETYP_1");
			MeasureType measureType1 = MeasureType.get(factory, id1);		
			this.getMeasureTypeSelect().select(measureType1);
			
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		templateLogo=report.getPara("TEMPLATE_LOGO");
		
		double costGas=report.getParaDouble("PRICE_GAS");
		double costCurrent=report.getParaDouble("PRICE_CURRENT");
		
		getRTPriceCurrent().setValue(costCurrent);
		getRTPriceGas().setValue(costGas);
		
		titleText= report.getTitle();		
		// A null logo path or title leaves the field as it is instead of passing null to setText.
		if(templateLogo!=null)
			jTFImage.setText(templateLogo);		
		if(titleText!=null)
			jTFReportTitle.setText(titleText);		
		this.getEpText().setText(Toolbox.nvl(report.getHeader()));
		Picture picture = report.getPicture();
		
		if(picture!=null){
			try{
				ImageIcon ico=new ImageIcon(picture.getData());		
				
				// lImage already measures 300 by 70 because jbInit gave it absolute bounds, so the
				// picture is scaled to exactly that box without keeping its aspect; for example, a
				// 600 by 100 image ends up 300 by 70.
				ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(),java.awt.Image.SCALE_DEFAULT)); 
			
				
				lImage.setIcon(ico);
				// The remove button starts disabled and is enabled only once a stored picture has
				// been shown.
				getJBRemoveImage().setEnabled(true);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}
	
	
	private  void jbInit()throws Exception {
		this.setLayout(null);
		jTFImage=new MyTextField();
		jTFImage.setBounds(17, 36, 551, 25);
		this.add(jTFImage);
		
		JLabel lblLogo = new JLabel(res.getString("logo_oben_"));
		lblLogo.setFont(MyFont.getDefault());
		lblLogo.setBounds(17, 17, 141, 14);
		this.add(lblLogo);
		
		JButton jBSelectImage = new JButton(res.getString("auswahl"));
		jBSelectImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				loadImage();
			}
		});
		jBSelectImage.setBounds(17, 65, 112, 23);
		this.add(jBSelectImage);
		
		lImage = new JLabel("");
		lImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		lImage.setBounds(161, 69, 300, 70);
		this.add(lImage);
		this.add(getJBRemoveImage());
		this.add(getLblNewLabel());
		this.add(getJTFReportTitle());
		this.add(getLblNewLabel_3());
		this.add(getLblPreisProKwh());
		this.add(getRTPriceCurrent());
		this.add(getLabel_1());
		this.add(getLblPreisGasPro());
		this.add(getRTPriceGas());
		this.add(getLabel_1_1());
		this.add(getLMeasureType());
		this.add(getMeasureTypeSelect());
		this.add(getScrollPane());
		
		this.add(getLblNewLabel_2());
	}
	
	
	
	
	public
	boolean dataHasChanged() {
		try{
			report.setPara("TEMPLATE_LOGO",jTFImage.getText());			
			report.setPara("PRICE_CURRENT",getRTPriceCurrent().getValue());
			report.setPara("PRICE_GAS",getRTPriceGas().getValue());
			
			report.setTitle(jTFReportTitle.getText());
			
			report.setHeader(getEpText().getText());
			// A cleared selection is saved as id 0, so the parameter is overwritten either way.
			if (getMeasureTypeSelect().getMeasureType() != null)
				report.setPara("PARA_MEASURETYP_1", getMeasureTypeSelect()
						.getMeasureType().getid());
				
			else {
				report.setPara("PARA_MEASURETYP_1", 0L);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// A report that has never been stored always answers false, even after edits. A stored one
		// answers true when the report is dirty or this panel's dirty flag is set.
		if(report.exists()){			
			if(report.isDirty()||dirty)
				return true;
			else
				return false;
		}else{
			return false;
		}
	}	
	
	
	
	
	
	
	/**
	 * Starts the file dialog at the path in the logo field when that path exists, and otherwise at
	 * the working directory. An existing path typed in the field becomes the dialog's start, while
	 * a missing one falls back to ".".
	 */
	public void loadImage() {
		String root=".";		
		String s=jTFImage.getText();		
		if(s!=null&&s.length()>0){
			File r=new File(s);			
			if(r.exists())
				root=r.getPath();
		}		
		String fileName = Toolbox.selectFile(this.getFrame(), root);		
		if (fileName != null) {			
			File file = new File(fileName);			
			if (file != null && file.exists()) {
				try {
					// Called before the report's picture is read or created, so the picture work
					// below happens only after this call returns.
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = report.getPicture();
					
					// An existing picture is reused and overwritten in place; only a report
					// without one gets a new Picture.
					if(picture==null)
						picture = report.createPicture();
					picture.setData(file);
					picture.setName(file.getName());
					// The picture is stored on its own before setPicture attaches it, and any
					// failure skips the rest of the try block.
					picture.store();
					getJBRemoveImage().setEnabled(true);
					
					try{
						ImageIcon ico=new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(),java.awt.Image.SCALE_DEFAULT)); 
						lImage.setIcon(ico);
					}catch(Exception ex){
						ex.printStackTrace();
					}				
					report.setPicture(picture);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This sits outside the try, so the field shows the chosen path even if storing
				// the picture failed.
				jTFImage.setText(fileName);
			}
		}
	}
	
	public void removePicture() {		
		// The picture is detached in memory in every case, but the preview, the path and the store
		// change only for a report that already exists.
		report.setPicture(null);		
		if(report.exists()){
			try{
				lImage.setIcon(null);
				jTFImage.setText("");
				saveData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public
	void saveData() {
		try{
			report.store();
			// Reset only after store returns, so a failed store leaves the flag as it was.
			dirty=false;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	protected JButton getJBRemoveImage() {
		if (jBRemoveImage == null) {
			jBRemoveImage = new JButton(res.getString("entfernen"));
			jBRemoveImage.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					removePicture();
				}
			});
			jBRemoveImage.setEnabled(false);
			jBRemoveImage.setBounds(17, 97, 112, 23);
		}
		return jBRemoveImage;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("titel_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(17, 169, 75, 14);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFReportTitle() {
		if (jTFReportTitle == null) {
			jTFReportTitle = new MyTextField();
			jTFReportTitle.setBounds(102, 164, 466, 25);
			jTFReportTitle.setColumns(10);
		}
		return jTFReportTitle;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("(300px x 70px)");
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(467, 82, 101, 14);
		}
		return lblNewLabel_3;
	}
	protected JLabel getLblPreisProKwh() {
		if (lblPreisProKwh == null) {
			lblPreisProKwh = new JLabel("Preis Strom pro kWh:");
			lblPreisProKwh.setBounds(17, 388, 124, 25);
		}
		return lblPreisProKwh;
	}
	protected RTDoubleField getRTPriceCurrent() {
		if (rtPriceCurrent == null) {
			rtPriceCurrent = new RTDoubleField();
			rtPriceCurrent.setBounds(151, 388, 83, 25);
		}
		return rtPriceCurrent;
	}
	protected JLabel getLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("€");
			lblNewLabel_1.setBounds(240, 388, 29, 25);
		}
		return lblNewLabel_1;
	}
	protected JLabel getLblPreisGasPro() {
		if (lblPreisGasPro == null) {
			lblPreisGasPro = new JLabel("Preis Gas pro Nm³:");
			lblPreisGasPro.setBounds(17, 424, 112, 25);
		}
		return lblPreisGasPro;
	}
	protected RTDoubleField getRTPriceGas() {
		if (rtPriceGas == null) {
			rtPriceGas = new RTDoubleField();
			rtPriceGas.setBounds(151, 424, 83, 25);
		}
		return rtPriceGas;
	}
	protected JLabel getLabel_1_1() {
		if (label_1 == null) {
			label_1 = new JLabel("€");
			label_1.setBounds(240, 424, 29, 25);
		}
		return label_1;
	}
	protected JLabel getLMeasureType() {
		if (lMeasureType == null) {
			lMeasureType = new JLabel("Messtyp EVU:");
			lMeasureType.setBounds(288, 393, 101, 14);
		}
		return lMeasureType;
	}
	protected MeasureTypeSelect getMeasureTypeSelect() {
		if (measureTypeSelect == null) {
			// Needs the report to be set already, since the first call reads the DBFactory from
			// it.
			measureTypeSelect = new MeasureTypeSelect(report.getDBFactory());
			measureTypeSelect.setBounds(401, 387, 200, 25);
		}
		return measureTypeSelect;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(17, 231, 680, 135);
			// The header text pane sits inside this scroll pane, so only the scroll pane is added
			// to the panel.
			scrollPane.setViewportView(getEpText());
		}
		return scrollPane;
	}
	protected JTextPane getEpText() {
		if (epText == null) {
			epText = new JTextPane();
		}
		return epText;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Text:");
			lblNewLabel_2.setBounds(17, 213, 55, 16);
		}
		return lblNewLabel_2;
	}
}
