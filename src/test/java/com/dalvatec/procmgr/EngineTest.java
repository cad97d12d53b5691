/*
 * Calls the process engine's entry points, and two ActionExec field steps, with no stored process
 * data. ProcessManagerBean, RequestDelegator and ProcessManagerMDB each get a process id or a
 * Cancel message and are expected to fail at their first lookup, seen through the exception type,
 * the stack trace or captured standard output. runAction builds an ActionExec by reflection. It
 * puts an ActionBranch, an action instance and an empty context map into private fields, then
 * invokes one private step with a fresh session.
 */
package com.dalvatec.procmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.igw.Start;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.ActionFieldVO;
import com.dalvatec.procmgr.data.ActionFldInstVO;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupVO;
import com.dalvatec.procmgr.ejb.ProcessManagerBean;
import com.dalvatec.procmgr.ejb.ProcessManagerMDB;
import com.dalvatec.procmgr.engine.ActionExec;
import com.dalvatec.procmgr.engine.ActionExecBase;
import com.dalvatec.procmgr.engine.ExecStatus;
import com.dalvatec.procmgr.engine.RequestDelegator;
import com.dalvatec.procmgr.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

/**
 * The engine's entries: the session bean, RequestDelegator and the message-driven bean. With the
 * engine stand-in no instance can be read or created, so each stops at its first query. The
 * field steps of ActionExec run on an action and instance built in memory.
 */
public class EngineTest {
	/**
	 * A Cancel command naming a process instance by objid, shared by the delegator and
	 * message-driven bean tests.
	 */
	private static final String CANCEL = "<ProcMgrInternal><Cancel><ProcInstObjid>268435457</ProcInstObjid></Cancel></ProcMgrInternal>";

	@Test
	public void theBeanReportsAFailedCreateAndSendsNoRun() throws Exception {
		try {
			new ProcessManagerBean().executeProcess("p1", "1", "case", "268435457", null, null, "t");
			fail();
		} catch (ClarifyException e) {
			// A failed create must surface as a ClarifyException with a non-empty message instead
			// of a normal return.
			assertTrue(e.getMessage(), e.getMessage().length() > 0);
		}
	}

	@Test
	public void requestDelegatorRunsEachCommandThroughItsExecutor() {
		// CompleteAction needs no instance; ActionExec turns the failure into status 0.
		assertEquals(0, new RequestDelegator(0, "q", 4).processMessage(
				"<ProcMgrInternal><CompleteAction><ActionInstObjid>1</ActionInstObjid></CompleteAction></ProcMgrInternal>").getStatus());
		// Cancel needs the instance read first, so unlike CompleteAction its failure escapes as a
		// CboError instead of becoming a status.
		try {
			new RequestDelegator(0, "q", 4).processMessage(CANCEL);
			fail();
		} catch (CboError e) {
			// the instance is read before the command goes to ProcessExec
			assertTrue(Arrays.toString(e.getStackTrace()).contains("ProcInstDBUtil.findProcInstByObjid"));
		}
	}

	@Test
	public void theMessageDrivenBeanHandsATextMessageToRequestDelegator() throws Exception {
		ActiveMQTextMessage msg = new ActiveMQTextMessage();
		msg.setText(CANCEL);
		msg.setStringProperty("EXEC_DOMAIN_JMS_RESOURCE", "q");
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// onMessage reports this failure only by printing, so standard output goes to a buffer;
		// the autoflush stream keeps the buffer current.
		System.setOut(new PrintStream(buf, true));
		try {
			new ProcessManagerMDB().onMessage(msg);
		} finally {
			// Restored in finally so a thrown exception cannot leave later output going into the
			// buffer.
			System.setOut(out);
		}
		assertTrue(buf.toString().contains("onMessage - Request failed!"));
	}

	@Test
	public void aProcessRevisionIsLookedUpWithEachPartPaddedToFourDigits() {
		// ProcessDBUtil compares process_revision in this form
		assertEquals("12345.0001", Utilities.formatRevision("12345.1"));
	}

	/**
	 * Builds an action field from an objid, a path and an input value; its target is always user.
	 */
	private static ActionFieldVO field(String objid, String path, String inputValue) {
		ActionFieldVO field = new ActionFieldVO();
		field.setObjid(objid);
		field.setPath(path);
		field.setInputValue(inputValue);
		field.setTargetName("user");
		return field;
	}

	/** Runs a method of ActionExecBase on an ActionExec of the action and its instance. */
	private static Object runAction(ActionVO actionVO, ActionInstVO actionInstVO, String method, Object... args) throws Exception {
		// ActionBranch's constructor is private and takes the parent GroupBranch, built here from
		// a new GroupVO and an empty list.
		Constructor<ActionBranch> branch = ActionBranch.class.getDeclaredConstructor(GroupBranch.class);
		branch.setAccessible(true);
		ActionBranch actionBranch = branch.newInstance(new GroupBranch(new GroupVO(), new ArrayList(), null, null, false));
		Method setActionVO = ActionBranch.class.getDeclaredMethod("setActionVO", ActionVO.class);
		setActionVO.setAccessible(true);
		setActionVO.invoke(actionBranch, actionVO);
		ActionExec exec = new ActionExec();
		// The three fields the base class reads: the branch carrying the action, the instance, and
		// an empty context map, which is why no Focus context is found in the last test.
		Object[][] fields = { { "m_ActionBranch", actionBranch }, { "m_ActionInstVo", actionInstVO }, { "m_ContextMap", new HashMap() } };
		for (Object[] f : fields) {
			Field field = ActionExecBase.class.getDeclaredField((String) f[0]);
			field.setAccessible(true);
			field.set(exec, f[1]);
		}
		// One argument selects the (Session) signature, two select (Session, ArrayList).
		Class[] types = args.length == 1 ? new Class[] { Session.class } : new Class[] { Session.class, ArrayList.class };
		Method m = ActionExecBase.class.getDeclaredMethod(method, types);
		m.setAccessible(true);
		return m.invoke(exec, args);
	}

	@Test
	public void activationFieldsAreCreatedOnlyUpToTheFirstThatIsPending() throws Exception {
		ActionVO actionVO = new ActionVO();
		// Two activation fields, objids 1 and 2, both with null input values.
		actionVO.setActivationFldsVO(Arrays.asList(field("1", "x", null), field("2", "y", null)));
		ActionInstVO actionInstVO = new ActionInstVO();
		ActionFldInstVO pending = new ActionFldInstVO();
		pending.setRelActionFieldObjid("1");
		// The pending activation field refers to field 1, so creation stops there and field 2 is
		// never made.
		actionInstVO.setActivationFldInstVO(pending);
		runAction(actionVO, actionInstVO, "createDependentAndActivationFields", Start.login());
		// Only key 1 is in the instance's map: field 1 was created and the loop stopped before
		// field 2.
		assertEquals("[1]", actionInstVO.getActivationFldInstVOs().keySet().toString());
	}

	@Test
	public void anOutputConstantWhoseRelationCannotBeWrittenFailsTheAction() throws Exception {
		ActionVO actionVO = new ActionVO();
		// An output constant whose path writes a relation, with an objid as its value.
		actionVO.setOutputConstFldVO(field("3", "case_owner2user=:objid", "268435457"));
		ActionInstVO actionInstVO = new ActionInstVO();
		// no Focus context to write the relation into
		ExecStatus status = (ExecStatus) runAction(actionVO, actionInstVO, "fieldsOutputConst", Start.login(), new ArrayList());
		// The failed relation write comes back as a FAILED status rather than as a thrown
		// exception.
		assertEquals(ExecStatus.FAILED, status.getStatus());
	}
}
