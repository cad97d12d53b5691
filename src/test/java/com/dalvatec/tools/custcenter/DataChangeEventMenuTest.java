package com.dalvatec.tools.custcenter;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DataChangeEventMenuTest {
	@Test
	public void theMenuStartsTheAdminOfThisProgramAsFarAsItsLogin() throws Exception {
		// The admin reads a copy of this run's settings whose engine log goes to its own directory.
		String moduleDir = System.getProperty("cbo.moduledir");
		File dir = Files.createTempDirectory("dceamodule").toFile();
		String env = new String(Files.readAllBytes(Paths.get(moduleDir, "clarify.env")));
		Files.write(new File(dir, "clarify.env").toPath(), env.replace("TraceFilePath=target", "TraceFilePath=" + dir).getBytes());
		System.setProperty("cbo.moduledir", dir.getPath());
		java.time.Instant before = java.time.Instant.now().minusSeconds(1);
		try {
			// As Tools -> Data Change Event Admin does; ClfyCore.jar is in no library directory here.
			assertEquals(0, CustCenterFrame.launchJavaProcess("com.dalvatec.daevtadmin.DataChangeEventAdmin",
					"-user sa -password sa -dbname clarify -dbserver localhost -dbport 1521", new String[] { "ClfyCore.jar" }, false));
		} finally {
			System.setProperty("cbo.moduledir", moduleDir);
		}
		ProcessHandle admin = ProcessHandle.current().children()
				.filter(p -> p.info().command().orElse("").endsWith("/java") && p.info().startInstant().get().isAfter(before))
				.findFirst().get();
		admin.onExit().get(120, TimeUnit.SECONDS);
		// It started its application with those settings (the engine's log) and ended at its refused login.
		assertTrue(new File(dir, "clfylog.log").exists());
	}
}
