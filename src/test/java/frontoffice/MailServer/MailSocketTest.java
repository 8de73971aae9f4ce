package frontoffice.MailServer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Util.MailSender;

import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * A mail sent over SMTP to the receiver is stored as a message and handled by its subject handler.
 */
public class MailSocketTest {

	@Test
	void receivedMailIsStoredAndHandled() throws Exception {
		assertEquals(DBMessage.STATUS_READY, receive("msl4@test.local", "fo@test.local", "mailtest"));
	}

	@Test
	void senderAddressContainingDataIsReceived() throws Exception {
		// "data" inside the envelope addresses must not end the envelope early
		assertEquals(DBMessage.STATUS_READY, receive("meterdata@test.local", "data@test.local", "maildata"));
	}

	/** Sends one mail from `from` to `to` over SMTP and returns the stored message's status. */
	private int receive(String from, String to, String prefix) throws Exception {
		DBFactory factory = DBCallCenter.getCenter("localhost", "webdb", "web", "web").getFactory();
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		MailSocket mailSocket = new MailSocket(factory, port);
		mailSocket.setDaemon(true);
		mailSocket.start();
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
		String token = prefix + System.currentTimeMillis();
		MailSender sender = new MailSender(null, factory, "127.0.0.1", from, null, null, port);
		sender.send(to, "Test MSL4", "MSL4 " + token);

		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/webdb", "web", "web")) {
			int status = 0;
			for (int i = 0; i < 100 && status != DBMessage.STATUS_READY; i++) {
				Thread.sleep(100);
				try (PreparedStatement p = c.prepareStatement("SELECT Status,Source FROM dbmessage WHERE Subject=? AND Message LIKE ?")) {
					p.setString(1, "Test MSL4");
					p.setString(2, "%" + token + "%");
					ResultSet rs = p.executeQuery();
					if (rs.next()) {
						status = rs.getInt(1);
						assertEquals(from, rs.getString(2));
					}
				}
			}
			try (PreparedStatement p = c.prepareStatement("DELETE FROM dbmessage WHERE Message LIKE ?")) {
				p.setString(1, "%" + token + "%");
				p.executeUpdate();
			}
			return status;
		}
	}
}
