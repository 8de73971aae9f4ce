package frontoffice.Gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AlertBox_this_windowAdapter extends WindowAdapter {
    private AlertBox adaptee;

    AlertBox_this_windowAdapter(AlertBox adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }

    public void windowClosed(WindowEvent e) {
        adaptee.this_windowClosed(e);
    }
}
