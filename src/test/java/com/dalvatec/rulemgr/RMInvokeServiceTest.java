package com.dalvatec.rulemgr;

import static org.junit.Assert.*;

import com.mellano.aif.consumer.ConnectionError;

import org.junit.Test;

public class RMInvokeServiceTest {
	@Test
	public void invokeServiceChecksTheFocusAndRoutesToTheServiceContext() throws Throwable {
		RMInvokeService service = new RMInvokeService();
		service.initialize(null);
		for (String focus : new String[] { null, "", "case", ":1", "case: " }) {
			try {
				service.invokeService("CheckCredit", focus, null);
				fail(focus);
			} catch (com.dalvatec.cbo.CboError e) {
				assertTrue(e.getMessage().contains(RMInvokeService.StrErrInvalidParam));
			}
		}
		// No AIF operation is deployed for the SAM service, so the rule goes to the AIF service
		// context, whose stand-in refuses it.
		try {
			service.invokeService("CheckCredit", "case:268435457", "<body/>");
			fail();
		} catch (ConnectionError e) {
			assertTrue(e.getMessage().contains("CheckCredit"));
		}
	}
}
