package com.dalvatec.sam;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mellano.core.vo.SvcParamBlock;

import org.junit.Test;

import com.dalvatec.cbo.Session;
import com.dalvatec.igw.Start;
import com.dalvatec.procmgr.actions.WorkFlowAB;

public class ServerActionMgrTest {
	/** A process manager action bean that keeps the request instance it was run for. */
	public static class Probe extends WorkFlowAB {
		static String s_rqstInstObjid;

		public void execute() {
			s_rqstInstObjid = m_RqstInstObjid;
		}
	}

	@Test
	public void pmActionRunThroughInvokePMActionGetsItsInstance() throws Exception {
		Session session = Start.login();
		// The service as findService would read it from rqst_def: the ActionBean resource runs the bean.
		Field cache = ActionSpec.class.getDeclaredField("m_SpecCache");
		cache.setAccessible(true);
		((Map) cache.get(null)).put("RunProbe", new ActionSpec("RunProbe", "", "ActionBean", "Execute",
				Probe.class.getName(), "", new ParamDesc[0]));
		ServerActionMgr.invokePMAction_(session, new SvcParamBlock() {
			public String getServiceName() {
				return "RunProbe";
			}

			public HashMap _mapValue() {
				return new HashMap();
			}
		}, "268435457", "268435501");
		assertEquals("268435501", Probe.s_rqstInstObjid);
	}
}
