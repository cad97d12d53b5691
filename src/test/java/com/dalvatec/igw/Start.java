package com.dalvatec.igw;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;

/**
 * Starts a main class in a new JVM from the project root, as its start command in the README does,
 * and returns what it printed. The script holds pairs of a text to wait for in the output and a
 * console line to type then.
 */
public class Start {
	public static String run(String mainClass, String[] args, String... script) throws Exception {
		return runIn("conf", mainClass, args, script);
	}

	/** As run, with the settings (clarify.env) of that module directory. */
	public static String runIn(String moduleDir, String mainClass, String[] args, String... script) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath(),
				"-Dcbo.moduledir=" + moduleDir, "-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		StringBuffer out = new StringBuffer();
		Thread reader = new Thread(() -> {
			try (InputStream in = p.getInputStream()) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0;)
					out.append(new String(b, 0, n, StandardCharsets.UTF_8));
			} catch (Exception e) {
			}
		});
		reader.start();
		OutputStream console = p.getOutputStream();
		for (int i = 0; i + 1 < script.length; i += 2) {
			for (int t = 0; t < 600 && out.indexOf(script[i]) < 0; t++)
				Thread.sleep(100);
			console.write((script[i + 1] + "\n").getBytes(StandardCharsets.US_ASCII));
			console.flush();
		}
		if (!p.waitFor(120, TimeUnit.SECONDS))
			p.destroyForcibly();
		reader.join(10000);
		return out.toString();
	}

	/** A session of a new application, logged in without a licence type. */
	public static Session login() {
		Application app = new Application();
		app.initialize();
		Session session = app.createSession();
		session.predefinedLogin();
		return session;
	}

	/**
	 * Opens a connection to the in-VM broker that the JMS resources of conf/root.conf name
	 * (vm://localhost), starting it when it is not running; it lives while a connection is open.
	 */
	public static Connection broker() throws Exception {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		env.put(Context.PROVIDER_URL, "vm://localhost?broker.persistent=false&broker.useJmx=false");
		return ((ConnectionFactory) new InitialContext(env).lookup("ConnectionFactory")).createConnection();
	}
}
