package frontoffice.Gui.Common;

import frontoffice.Database.FODebug;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Used to controll changes in a panel It searches in the panel after all
 * changable components like JTextfields, JComboBoxes to observe their values
 * and detect changes.
 */
public class PanelControl
{
    /**
     * Set once a difference is found. This also ends the polling thread started by save().
     */
    volatile boolean changed = false;

    JPanel panel = null;

    ArrayList<String> startList = null;

    PanelControlListener listener = null;

    /**
     * Text fields in this list are left out of the snapshot, so edits to them never count as
     * changes.
     */
    ArrayList<JTextField> notList = null;

    /***************************************************************************
     * constructor
     * 
     * @param panel
     *            JPanel the panel which will be observe
     * @param listener
     *            leaving the method blank will cause doing nothing this
     *            interface can be implemented by the programmer
     */
    public PanelControl(JPanel panel, PanelControlListener listener)
    {
        this.panel = panel;
        this.listener = listener;
    }

    /**
     * Created on first use. Only JTextFields can be added, so text areas and combo boxes are
     * always compared.
     */
    public ArrayList<JTextField> not()
    {
        if (notList == null)
        {
            notList = new ArrayList<JTextField>();
        }
        return notList;
    }

    public void addNot(JTextField t)
    {
        if (!not().contains(t)) not().add(t);
    }

    /***************************************************************************
     * save current state of the panel components this does not mean, that they
     * should saved in database
     */
    public void save()
    {
        // The listener is told "unchanged" before the new snapshot is taken.
        if (listener != null) listener.panelHasChanged(false);
        startList = saveState();
        changed = false;
        // Each call starts a new thread that has the event thread compare every 2 seconds until a
        // change is found. A second save() interrupts the thread still running, which ends it.
        if (thread != null) thread.interrupt();
        thread = startThread(new WeakReference<PanelControl>(this));
    }

    Thread thread = null;

    /**
     * The thread holds the control only weakly, so a closed panel can be collected; the thread
     * ends then.
     */
    private static Thread startThread(final WeakReference<PanelControl> ref)
    {
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                PanelControl p = ref.get();
                while (p != null && !p.changed)
                {
                    p = null;
                    try
                    {
                        sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    p = ref.get();
                    if (p != null) SwingUtilities.invokeLater(p::check);
                }
            }
        };
        t.start();
        return t;
    }

    boolean externChanged = false;

    /***************************************************************************
     * marks the panel as changed from outside, the next check reports a change
     */
    
    public void setExternChanged()
    {
        externChanged = true;
    }

    /***************************************************************************
     * checks for changes by comparing the current values with those saved in a
     * ArrayList.
     */
    public void check()
    {
        // Values are compared position by position, so the panel must hold the same components in
        // the same order as at save(). Only the first difference is reported.
        if (!externChanged)
        {
            ArrayList<String> list = saveState();
            for (int i = 0; i < list.size(); i++)
            {
                if (!startList.get(i).equals(list.get(i)))
                {
                    changed = true;
                    FODebug.println(startList.get(i) + "---" + list.get(i));
                    if (listener != null) listener.panelHasChanged(true);
                    break;
                }
            }
        }
        else
        {
            // An outside mark counts as a change without comparing. The mark is cleared only when
            // a listener is set.
            changed = true;
            if (listener != null)
            {
                listener.panelHasChanged(true);
                externChanged = false;
            }
        }
    }

    /***************************************************************************
     * save the current values of the component for change comparison in the
     * ArrayList
     */
    public ArrayList<String> saveState()
    {
        ArrayList<String> list = new ArrayList<String>();
        Component[] c = panel.getComponents();
        for (Component element : c)
        {
            if (element instanceof JComponent)
            {
                if (element instanceof JPanel)
                {
                    saveState(list, (JPanel) element);
                }
                else if (element instanceof JCheckBox)
                {
                    list.add(((JCheckBox) element).isSelected() + "");
                }
                else if (element instanceof JTextField)
                {
                    if (!not().contains((JTextField) element)) list.add(((JTextField) element).getText());
                }
                else if (element instanceof JTextArea)
                {
                    if (!not().contains((JTextArea) element)) list.add(((JTextArea) element).getText());
                }
                else if (element instanceof JComboBox)
                {
                    if (!not().contains((JComboBox)element)) list.add(((JComboBox) element).getSelectedIndex() + "");
                }
            }
        }
        return list;
    }


    /**
     * Same rules as saveState(), appending this panel's values to list in order.
     */
    public void saveState(ArrayList<String> list, JPanel subPanel)
    {
        Component[] c = subPanel.getComponents();
        for (Component element : c)
        {
            if (element instanceof JComponent)
            {
                if (element instanceof JPanel)
                {
                    saveState(list, (JPanel) element);
                }
                else if (element instanceof JCheckBox)
                {
                    list.add(((JCheckBox) element).isSelected() + "");
                }
                else if (element instanceof JTextField)
                {
                    if (!not().contains((JTextField) element)) list.add(((JTextField) element).getText());
                }
                else if (element instanceof JTextArea)
                {
                    if (!not().contains((JTextArea) element)) list.add(((JTextArea) element).getText());
                }
                else if (element instanceof JComboBox)
                {
                    if (!not().contains((JComboBox)element)) list.add(((JComboBox) element).getSelectedIndex() + "");
                }
            }
        }
    }
}
