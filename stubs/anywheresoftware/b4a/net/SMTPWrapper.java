// Stand-in for B4A's Net library SMTP (stubs/): sends a plain text mail through Jakarta Mail.
package anywheresoftware.b4a.net;

import android.util.Log;

import java.util.Properties;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public class SMTPWrapper {
	public List To;
	private String server, username, password, eventName, subject = "", body = "";
	private int port;

	public void Initialize(String server, int port, String username, String password, String eventName) {
		this.server = server;
		this.port = port;
		this.username = username;
		this.password = password;
		this.eventName = eventName.toLowerCase(BA.cul);
		To = new List();
		To.Initialize();
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** sends in the background, clears To and raises <name>_messagesent(success) */
	public void Send(final BA ba) {
		// the system properties b4a.smtp.host and b4a.smtp.port, when set, replace the code's server
		// and port: tests and runs use them to reach a mail server on this machine
		final Properties p = new Properties();
		p.put("mail.smtp.host", System.getProperty("b4a.smtp.host", server));
		p.put("mail.smtp.port", System.getProperty("b4a.smtp.port", String.valueOf(port)));
		p.put("mail.smtp.auth", "true");
		p.put("mail.smtp.starttls.enable", "true");
		p.put("mail.smtp.connectiontimeout", "30000");
		p.put("mail.smtp.timeout", "30000");
		final Object[] to = To.getObject().toArray();
		final String s = subject, b = body;
		To.Initialize();
		new Thread(new Runnable() {
			public void run() {
				boolean ok = true;
				try {
					MimeMessage m = new MimeMessage(Session.getInstance(p));
					m.setFrom(new InternetAddress(username));
					for (Object a : to)
						m.addRecipient(Message.RecipientType.TO, new InternetAddress(String.valueOf(a)));
					m.setSubject(s);
					m.setText(b);
					Transport.send(m, username, password);
				} catch (Exception e) {
					Log.e("B4A", "SMTP", e);
					ok = false;
				}
				ba.raiseEventFromDifferentThread(SMTPWrapper.this, null, 0, eventName + "_messagesent", false, new Object[] { ok });
			}
		}).start();
	}
}
