/*
 * Shows a non-modal dialog that builds read-device job requests for a list of location devices and
 * lets the user store them, cancel them or change their time range. The constructor lays out the
 * buttons and the table. A short-lived thread then calls initJob, which reuses an open request per
 * device or prepares a new unsaved one, and hands the shared jobRequestList to a
 * JobRequestTableModel. startJob stores the requests, cancelJob marks stored new ones as failed,
 * and changeTime sets one range on all of them. A second thread redraws the table every five
 * seconds until dispose interrupts it.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.LocationDevice;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobRequest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JobRequestDialog extends JDialog {

  private JPanel panel;

  private JButton bCancelJob;

  private JButton bBeenden;

  /**
   * Devices given to the constructor; initJob makes at most one request for each of them.
   */
  ArrayList<LocationDevice> list = null;

  private JScrollPane scrollPane;

  private JobRequestTable jobRequestTable;

  private JobRequestTableModel jobRequestTableModel;

  /**
   * Requests shown in the table; jobRequestTableModel holds the same list object, so both see the
   * same requests. It is null until initJob runs and again after cancelJob.
   */
  ArrayList<JobRequest> jobRequestList = null;

  Thread refreshThread = null;

  private JButton bStartJob;

  private JButton bChangeTime;

  ChangeTimeDialog changeTimeDialog = null;


  /**
   *
   *
   *
   * Create the dialog.
   *
   *
   *
   * @param frame
   *          the frame
   *
   * @param list
   *          the list of devices to create job requests for
   */

  public JobRequestDialog(JFrame frame, ArrayList<LocationDevice> list) {

    // Passing false makes the dialog non-modal, so the caller goes on while it is open.
    super(frame, "Job Status", false);

    this.list = list;

    jbInit();

    // initJob runs off the calling thread after a 500 ms pause; an interrupt during the pause is
    // printed and initJob still runs.
    Thread t = new Thread(
        "JobRequestDialogInitJob") {
      public void run() {

        try {

          sleep(500);

        } catch (InterruptedException e) {

          e.printStackTrace();

        }

        initJob();

      };
    };

    t.start();

    this.bCancelJob.setEnabled(false);

    // Every 5 seconds the table is told its data changed, which makes the model reload each shown
    // request. The loop runs while active is true, and stopIt clears it; dispose ends it by an
    // interrupt.
    refreshThread = new Thread(
        "JobRequestDialogRefresh") {
      boolean active = true;

      public void run() {

        while (active) {

          try {

            sleep(5000);

          } catch (InterruptedException e) {

            return;

          }

          if (jobRequestTableModel != null) {

            jobRequestTableModel.fireTableDataChanged();

          }

        }

      }


      public void stopIt() {

        active = false;

      }
    };

    refreshThread.start();

  }


  /**
   * Ends the refresh thread, as the closed dialog needs it no more.
   */

  @Override
  public void dispose() {

    // The interrupt makes the refresh thread's sleep throw, and its run method then returns.
    refreshThread.interrupt();

    super.dispose();

  }


  /**
   * Initialization.
   */

  private void jbInit() {

    this.setBounds(100, 100, 615, 300);

    getContentPane().add(getPanel(), BorderLayout.NORTH);

    getContentPane().add(getScrollPane(), BorderLayout.CENTER);

  }


  private JPanel getPanel() {

    if (panel == null) {

      panel = new JPanel();

      panel.setPreferredSize(new Dimension(10, 40));

      // With no layout manager, each button is placed by its own setBounds call, in a row whose
      // height of 40 pixels comes from the preferred size.
      panel.setLayout(null);

      panel.add(getBCancelJob());

      panel.add(getBBeenden());

      panel.add(getBStartJob());

      panel.add(getBChangeTime());

    }

    return panel;

  }


  private JButton getBCancelJob() {

    if (bCancelJob == null) {

      bCancelJob = new JButton("Job abbrechen");

      bCancelJob.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {

          cancelJob();

        }
      });
      bCancelJob.setBounds(135, 11, 115, 23);

    }

    return bCancelJob;

  }


  private JButton getBBeenden() {

    if (bBeenden == null) {

      bBeenden = new JButton("Beenden");

      bBeenden.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {

          dispose();

        }
      });
      bBeenden.setBounds(454, 11, 89, 23);

    }

    return bBeenden;

  }


  /**
   * Cancel the pending job(s).
   */

  public void cancelJob() {

    // Only requests already in the database and still STATUS_NEW become STATUS_FAILED and are
    // stored; unsaved ones are left as they are. A failing store is printed and the loop goes on.
    if (jobRequestList != null) {

      for (JobRequest j : jobRequestList) {

        if (j.exists() && j.getStatus() == JobRequest.STATUS_NEW) {

          j.setStatus(JobRequest.STATUS_FAILED);

          try {

            j.store();

          } catch (Exception e) {

            e.printStackTrace();

          }

        }

      }

    }

    // After this, startJob and changeTime do nothing, while the table keeps the model's own
    // reference to the list.
    jobRequestList = null;

  }


  /**
   * Create new job request(s) for the given target device(s).
   */

  public void initJob() {

    try {

      JobRequest jobRequest = null;

      Device device = null;

      Job job = null;

      jobRequestList = new ArrayList<JobRequest>();

      Calendar c = Calendar.getInstance();

      c.setTimeInMillis(System.currentTimeMillis());

      // end of the time range: the start of the next full hour
      c.add(Calendar.HOUR_OF_DAY, 1);

      // With the hour added first, zeroing the smaller fields gives the next full hour:
      // 14:37:12.500 becomes 15:37:12.500, then 15:00:00.000; 23:10 rolls over to 00:00 of the
      // next day.
      c.set(Calendar.MINUTE, 0);

      c.set(Calendar.SECOND, 0);

      c.set(Calendar.MILLISECOND, 0);

      for (LocationDevice l : list) {

        device = l.getDevice();

        // Looks up an existing read-device request of this device and user, passing STATUS_NEW and
        // STATUS_WORK; a request that is found is shown instead of building another.
        jobRequest = JobRequest.find(device.getDBFactory().getDBUser(), device, JobRequest.TYPE_READ_DEVICE,
            JobRequest.STATUS_NEW, JobRequest.STATUS_WORK);

        FODebug.println("jobRequest:" + jobRequest);

        job = device.getJob(Job.JOBTYPE_EXTERN);

        // A new request is built only when none was found and the device has an external job, so a
        // device with neither adds no row. The new request is not stored here; startJob stores it.
        if (jobRequest == null && device != null && job != null) {

          jobRequest = device.getDBFactory().createJobRequest();

          jobRequest.setName("Job_" + device.getName());

          jobRequest.setDescription("User: " + device.getDBFactory().getDBUser());

          jobRequest.setStatus(JobRequest.STATUS_NEW);

          jobRequest.setDevice(device);

          jobRequest.setDBUser(device.getDBFactory().getDBUser());

          jobRequest.setType(JobRequest.TYPE_READ_DEVICE);

          // The range runs from the device's last time stamp to the next full hour computed above.
          jobRequest.setFromTime(device.getLastTimeStamp());

          jobRequest.setTillTime(c.getTimeInMillis());

          jobRequestList.add(jobRequest);

        } else if (jobRequest != null) {

          jobRequestList.add(jobRequest);

        }

      }

      // The model gets the same list, so later changes to the requests show after the next
      // refresh.
      jobRequestTableModel = new JobRequestTableModel(jobRequestList);

      getJobRequestTable().setModel(jobRequestTableModel);

      this.getBStartJob().setEnabled(true);

    } catch (Exception e) {

      // An exception from any device ends the loop before setModel, so the table gets no new
      // model.
      e.printStackTrace();

    }

  }


  /**
   * Stores the job request(s) in the database.
   */

  public void startJob() {

    // Stores each request in turn; a failing store is printed and the others are still tried. With
    // no list nothing is stored, but Cancel is still enabled.
    if (jobRequestList != null) {

      for (JobRequest j : jobRequestList) {

        try {

          j.store();

        } catch (Exception e) {

          e.printStackTrace();

        }

      }

    }

    this.bCancelJob.setEnabled(true);

  }


  private JScrollPane getScrollPane() {

    if (scrollPane == null) {

      scrollPane = new JScrollPane();

      scrollPane.setViewportView(getJobRequestTable());

    }

    return scrollPane;

  }


  private JobRequestTable getJobRequestTable() {

    if (jobRequestTable == null) {

      jobRequestTable = new JobRequestTable();

    }

    return jobRequestTable;

  }


  private JButton getBStartJob() {

    if (bStartJob == null) {

      bStartJob = new JButton("Job starten");

      bStartJob.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {

          startJob();

        }
      });
      bStartJob.setBounds(10, 11, 115, 23);

    }

    return bStartJob;

  }


  protected JButton getBChangeTime() {

    if (bChangeTime == null) {

      bChangeTime = new JButton("Zeitbereich ändern");

      bChangeTime.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {

          changeTime();

        }
      });
      bChangeTime.setBounds(260, 11, 153, 23);

    }

    return bChangeTime;

  }


  /**
   * Control the dialog to change the time.
   */

  public void changeTime() {

    // Zero means no value found yet; a from time of zero or less is never taken.
    long startFrom = 0;

    long startTill = 0;

    if (jobRequestList != null && jobRequestList.size() > 0) {

      // Takes the earliest positive from time and the latest till time as the dialog's starting
      // range: from times 0, 5000 and 3000 with till times 8000, 9000 and 6000 give 3000 to 9000.
      for (JobRequest r : jobRequestList) {

        if (r.getFromTime() > 0
            && (r.getFromTime() < startFrom || startFrom == 0)) {

          startFrom = r.getFromTime();

        }

        if (r.getTillTime() > startTill) {

          startTill = r.getTillTime();

        }

      }

      changeTimeDialog = new ChangeTimeDialog(this, startFrom, startTill);

      changeTimeDialog.setVisible(true);

      // isOk is read after setVisible returns. On OK every request gets the same from and till
      // time, set only in memory, because this method stores nothing.
      if (changeTimeDialog.isOk()) {

        for (JobRequest r : jobRequestList) {

          r.setFromTime(changeTimeDialog.getFrom());

          r.setTillTime(changeTimeDialog.getTill());

        }

        // Redraws at once instead of waiting up to five seconds for the refresh thread.
        if (this.jobRequestTableModel != null) {

          this.jobRequestTableModel.fireTableDataChanged();

        }

      }

    }

  }

}
