/*
 * Runs as a background thread that sends the mail records queued in the database through a mail
 * sender. Callers get a thread from getDefault, which keeps one shared instance, or from
 * getForFOServer, which keeps one per server and sender pair in a static map. Both start the
 * thread and wait up to three seconds on the static start latch, which run counts down after
 * reload and ping. The send overloads only store a new record and wake the loop through
 * notifyAddMailLog. Each loop pass fetches pending records from the last 24 hours, sends them in
 * identifier order, stores the result and try count, backs off while the server does not answer,
 * then waits on a fresh latch.
 */
package frontoffice.MailClient;

import frontoffice.Database.Common.MailLog;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MailListener;
import frontoffice.Util.MailSender;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * This is the Mail client. All messages in the mail-Log table will be sent from
 * this thread as long as the thread is running.
 */
public class MailClient extends Thread implements MailListener {
	/**
	 * Passed to every MailLog this client creates and to the MailSender built in reload.
	 */
	DBFactory factory = null;

	/**
	 * Replaced on each loop pass by the records fetched from the database.
	 */
	DBObjectList<MailLog> mailLogList = new DBObjectList<MailLog>();
	/**
	 * Set by the first getDefault call only; later calls return it even when they pass a different
	 * factory.
	 */
	public static MailClient mailClient = null;
	/**
	 * Loop condition in run; it is static, so it applies to every client thread.
	 */
	static boolean active = true;
	/**
	 * Replaced by run with a new latch on each pass; notifyAddMailLog counts it down to end the
	 * wait early.
	 */
	CountDownLatch latch = null;
	/**
	 * Set by notifyAddMailLog and cleared when a batch starts; if still true when the loop waits,
	 * the wait lasts only one second.
	 */
	boolean mailArrived = false;
	/**
	 * True when the last TCP connect to the mail server failed; while true, pending records are
	 * not sent.
	 */
	boolean pingError = false;
	public MailClientListener mailClientListener = null;

	MailSender mailSender = null;
	/**
	 * True when a record in the last batch failed, or when a ping error carried over; it selects
	 * the back-off and the one-minute wait.
	 */
	boolean hasError = false;
	/**
	 * Null for the default client, which uses the plain MailSender and MailLog.getAllToDo;
	 * otherwise run uses the relay sender and getAllToDoMQTTRelay.
	 */
	String foServer = null;
	String fromEMailAddress = null;

	/**
	 * Keyed by the lower-cased server and address joined with "_", so "Srv" and "A@B" give
	 * "srv_a@b".
	 */
	static HashMap<String, MailClient> map = new HashMap<String, MailClient>();
	/**
	 * Replaced before each new thread starts; run counts down whichever latch is current at that
	 * moment.
	 */
	static CountDownLatch startLatch = null;

	private MailClient(DBFactory factory) {
		this.factory = factory;
	}

	private MailClient(DBFactory factory, String foServer, String fromEMailAddress) {
		this.factory = factory;
		this.foServer = foServer;
		this.fromEMailAddress = fromEMailAddress;
	}

	/**
	 * If run does not count down, for example because the service is inactive, await simply
	 * returns after three seconds.
	 */
	public static MailClient getDefault(DBFactory factory) {
		if (mailClient == null) {
			mailClient = new MailClient(factory);

			startLatch = new CountDownLatch(1);
			mailClient.start();
			try {
				startLatch.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return mailClient;
	}

	/**
	 * The server is stored lower-cased but the address is kept as given; a new client costs up to
	 * three seconds on the latch plus a fixed three-second sleep.
	 */
	public static MailClient getForFOServer(DBFactory factory, String foServer, String fromEMailAddress) {
		String name = foServer.toLowerCase() + "_" + fromEMailAddress.toLowerCase();
		MailClient foMailClient = map.get(name);
		if (foMailClient == null) {
			foMailClient = new MailClient(factory, foServer.toLowerCase(), fromEMailAddress);
			startLatch = new CountDownLatch(1);
			foMailClient.start();
			map.put(name, foMailClient);
			try {
				startLatch.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return foMailClient;
	}

	public MailLog createMailLog() throws Exception {
		MailLog mailLog = new MailLog(factory);
		mailLog.initIdentifier();
		return mailLog;

	}

	/**
	 * Lets only one send overload run at a time; a caller that gets no permit within one minute
	 * returns without storing anything.
	 */
	Semaphore semaphoreSend = new Semaphore(1);

	/**
	 * Stores a record with status new, try count 0 and send time 0; the run loop does the actual
	 * delivery. Exceptions are printed, not thrown.
	 */
	public void send(String logName, String email, String subject, String message, ArrayList<File> fileList) {
		try {
			if (semaphoreSend.tryAcquire(1, TimeUnit.MINUTES)) {
				try {
					MailLog mailLog = createMailLog();
					mailLog.setTargetAddress(email);
					mailLog.setName(logName);
					mailLog.setSubject(subject);
					// A 100,000-character message is stored as its first 79,950 characters plus
					// the 19-character marker, 79,969 in total.
					int max = 80_000;
					if (message != null && message.length() > max) {
						mailLog.setMessage(message.substring(0, max - 50) + "...Message too long");
					} else {
						mailLog.setMessage(message);
					}
					mailLog.setFiles(fileList);
					mailLog.setSendTime(0);
					mailLog.setStatus(MailLog.STATUS_NEW);
					mailLog.setTryCountMail(0);
					mailLog.store();
					notifyAddMailLog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached only when the permit was acquired, so a timed-out tryAcquire releases
				// nothing.
				semaphoreSend.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the plain overload, but the record comes from the report's createMailLog.
	 */
	public void send(Report report, String logName, String email, String subject, String message, ArrayList<File> fileList) {
		try {
			if (semaphoreSend.tryAcquire(1, TimeUnit.MINUTES)) {
				try {
					MailLog mailLog = report.createMailLog();
					mailLog.setTargetAddress(email);
					mailLog.setName(logName);
					mailLog.setSubject(subject);
					int max = 80_000;
					if (message != null && message.length() > max) {
						mailLog.setMessage(message.substring(0, max - 50) + "...Message too long");
					} else {
						mailLog.setMessage(message);
					}
					mailLog.setFiles(fileList);
					mailLog.setStatus(MailLog.STATUS_NEW);
					mailLog.setTryCountMail(0);
					mailLog.setSendTime(0);
					mailLog.store();

					notifyAddMailLog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				semaphoreSend.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as the plain overload, but the record comes from the monitoring object's createMailLog.
	 */
	public void send(Monitoring monitoring, String logName, String email, String subject, String message, ArrayList<File> fileList) {
		try {
			if (semaphoreSend.tryAcquire(1, TimeUnit.MINUTES)) {
				try {
					MailLog mailLog = monitoring.createMailLog();
					mailLog.setTargetAddress(email);
					mailLog.setName(logName);
					mailLog.setSubject(subject);
					int max = 80_000;
					if (message != null && message.length() > max) {
						mailLog.setMessage(message.substring(0, max - 50) + "...Message too long");
					} else {
						mailLog.setMessage(message);
					}
					mailLog.setFiles(fileList);
					mailLog.setSendTime(0);
					mailLog.setStatus(MailLog.STATUS_NEW);
					mailLog.setTryCountMail(0);
					mailLog.store();
					notifyAddMailLog();

				} catch (Exception e) {
					e.printStackTrace();
				}
				semaphoreSend.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The latch can be null before the first loop pass, or already counted down, in which case
	 * only the flag is set.
	 */
	private synchronized void notifyAddMailLog() {
		mailArrived = true;
		if (latch != null && latch.getCount() > 0) {
			latch.countDown();
		}
	}

	public void init() {
	}

	/**
	 * True only if a TCP connection opens within timeOut milliseconds; any exception gives false.
	 */
	public static boolean ping(String server, int port, int timeOut) {
		boolean ret = false;
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(server, port), timeOut);
			ret = true;
			socket.close();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * The relay sender uses port 25. If construction throws, the exception is printed and the
	 * previous sender stays in place.
	 */
	public void reload() {
		try {
			if (foServer == null)
				mailSender = new MailSender(this, factory);
			else 
				mailSender = new MailSender(this, factory, foServer, fromEMailAddress, "dummyuser", "dummypwd",25);
			hasError = false;
			pingError = !ping(mailSender.getMailServer(), mailSender.getMailPort(), 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		FODebug.println("Start MailClient " + DBFactory.isServiceActive());
		// When the service is inactive the thread ends at once and never counts down startLatch.
		if (DBFactory.isServiceActive()) {
			try {
				init();

				reload();

				hasError = false;
				pingError = !ping(mailSender.getMailServer(), mailSender.getMailPort(), 5000);
				
				try {
					// Lets the caller that is blocked in getDefault or getForFOServer continue.
					startLatch.countDown();
				} catch (Exception e) {
					e.printStackTrace();
				}

				sleep(2000);
				while (active) {
					try {
						// only entries of the last 24 hours are processed
						if (foServer == null )
							mailLogList = MailLog.getAllToDo(factory, System.currentTimeMillis() - 1000 * 60 * 60 * 24);
						else 					
							mailLogList = MailLog.getAllToDoMQTTRelay(factory, System.currentTimeMillis() - 1000 * 60 * 60 * 24);
						
						// On a ping error nothing is sent, and the else branch copies the ping
						// error into hasError so the back-off runs.
						if (mailLogList.size() > 0 && !pingError) {
							mailArrived = false;
							mailSender.init();
							MailClient.sortByTime(mailLogList);
							hasError = false;
							for (MailLog mailLog : mailLogList) {
								try {
									// The try count and send time are stored before sending, so an
									// attempt that throws is still counted.
									mailLog.setTryCountMail(mailLog.getTryCountMail() + 1);
									mailLog.setSendTime(System.currentTimeMillis());
									mailLog.store();
									if (mailLog.getFiles().size() > 0) {
										mailSender.send(mailLog.getTargetAddress(), mailLog.getSubject(), mailLog.getMessage(), mailLog.getFiles());
									} else {
										mailSender.send(mailLog.getTargetAddress(), mailLog.getSubject(), mailLog.getMessage());
									}

									// Keeps any earlier error text after the "OK" prefix.
									if (mailLog.getErrorText() != null && mailLog.getErrorText().length() >= 1) {
										mailLog.setErrorText("OK. Last error: " + mailLog.getErrorText());
									} else {
										mailLog.setErrorText("OK");
									}
									mailLog.setStatus(MailLog.STATUS_OK);
									mailLog.store();

								} catch (Exception e) {
									hasError = true;
									e.printStackTrace();
									// The error is written to the debug log only on the second
									// attempt.
									if (mailLog.getTryCountMail() == 2) {
										FODebug.p("Error: " + e.getMessage());
									}
									mailLog.setStatus(MailLog.STATUS_ERROR);
									mailLog.setErrorText(e.getMessage());
									mailLog.store();
								}
								// Called once for each record, whether it was sent or failed.
								if (mailClientListener != null) {
									mailClientListener.mailClientStatus(mailLog);
								}
							}
							sleep(1100);
						} else {
							hasError = pingError;
						}

						// on error wait with growing pause until the mail server answers again
						if (hasError) {
							// The pause starts at 10 s and grows by 1 s per round up to 40 s. The
							// body runs at most 31 times, so it sleeps at most 10 to 40 s, 775 s
							// in total plus ping time, and stops as soon as a ping succeeds.
							int count = 0;
							long pause=10_000;
							do {
								sleep(pause);
								pingError = !ping(mailSender.getMailServer(), mailSender.getMailPort(), 5000);
								if (pause < 40_000) pause += 1_000;
							} while (count++ < 30 && pingError);
						} else {
							pingError = false;
						}

						// A new latch is created on each pass, so a send during the wait counts
						// down the latch that is actually being awaited.
						latch = new CountDownLatch(1);
						if (mailArrived) {
							latch.await(1, TimeUnit.SECONDS);
						} else if (hasError) {
							latch.await(1, TimeUnit.MINUTES); 
						} else {
							latch.await(5, TimeUnit.MINUTES);
						}

						sleep(1000);
					} catch (Exception e) {
						// A failed pass waits 10 s, then the loop continues.
						e.printStackTrace();
						sleep(10000);
					}
					sleep(2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sorts in place by ascending identifier. Ties are ordered by the timestamp difference in
	 * whole seconds, so 5,000 ms apart gives 5 and 500 ms apart counts as equal.
	 */
	public static void sortByTime(ArrayList<MailLog> list) {
		Comparator<MailLog> myComparator = new Comparator<MailLog>() {
			@Override
			public int compare(MailLog o1, MailLog o2) {
				int result = 0;

				if (o1.getIdentifier() - o2.getIdentifier() < 0) {
					result = -1;
				} else if (o1.getIdentifier() - o2.getIdentifier() > 0) {
					result = 1;
				} else {
					result = (int) ((o1.getTimeStamp() - o2.getTimeStamp()) / 1000);
				}
				return result;
			}

		};

		Collections.sort(list, myComparator);
	}

	/**
	 * MailListener callback; the text goes to the debug log with a prefix.
	 */
	@Override
	public void writeMailLog(String text) {
		FODebug.p("MailClient: " + text);
	}

	public MailClientListener getMailClientListener() {
		return mailClientListener;
	}

	public void setMailClientListener(MailClientListener mailClientListener) {
		this.mailClientListener = mailClientListener;
	}

	public boolean isPingError() {
		return pingError;
	}

	/**
	 * Manual test: creates a relay client, queues one message, gives the loop 40 s to deliver it,
	 * then exits the JVM.
	 */
	public static void main(String[] args) {
		FODebug.init();
		try {
			MailClient m = MailClient.getForFOServer(TestFactory.getFactory(),"relay-server.example","relay.test@mailhost.example");
			frontoffice.Database.FODebug.p("send");
			m.send("MQTT_RELAY_TEST", "relay.test@mailhost.example", "MQTT_RELAY","JSON:\r\n"+"{test:test}",null);
			Thread.sleep(40_000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
