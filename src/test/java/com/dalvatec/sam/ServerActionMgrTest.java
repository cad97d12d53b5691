/*
 * Exercises ServerActionMgr and its helpers against a live in-process setup. The tests cover four
 * paths: running a process manager action bean through invokePMAction_, reading a static field
 * through the LocalJava resource, receiving from a durable JMS topic subscription on an embedded
 * ActiveMQ broker, and logging in through ExternalAuth with one global login module. The bean and
 * login module defined here record what they were given, so the tests can check it afterwards. The
 * ExternalAuth test sets private static fields by reflection and resets them in a finally block,
 * so later tests find the class unconfigured again.
 */
package com.dalvatec.sam;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.Topic;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.spi.LoginModule;

import mellano.core.vo.SvcParamBlock;

import org.apache.activemq.ActiveMQConnectionFactory;

import org.junit.Test;

import com.dalvatec.cbo.Session;
import com.dalvatec.igw.Start;
import com.dalvatec.procmgr.actions.WorkFlowAB;

public class ServerActionMgrTest {
	/** A process manager action bean that keeps the request instance it was run for. */
	public static class Probe extends WorkFlowAB {
		/**
		 * Static, because the manager creates its own instance of the bean; the test can only read
		 * the result through the class.
		 */
		static String s_rqstInstObjid;

		public void execute() {
			// m_RqstInstObjid is inherited from WorkFlowAB. The test expects it to hold the last
			// argument given to invokePMAction_.
			s_rqstInstObjid = m_RqstInstObjid;
		}
	}

	@Test
	public void pmActionRunThroughInvokePMActionGetsItsInstance() throws Exception {
		Session session = Start.login();
		// The service as findService would read it from rqst_def: the ActionBean resource runs the bean.
		Field cache = ActionSpec.class.getDeclaredField("m_SpecCache");
		// Putting the spec straight into the private spec cache means the service lookup finds
		// RunProbe without reading any rows. The ActionBean resource with the Execute action runs
		// Probe.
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
		// The instance id passed as the fourth argument reached the bean, not the third one.
		assertEquals("268435501", Probe.s_rqstInstObjid);
	}

	@Test
	public void localJavaGetStaticFieldReturnsTheFieldValue() throws Exception {
		Session session = Start.login();
		HashMap inputs = new HashMap();
		inputs.put("ClassName", "java.lang.Integer");
		HashMap outputs = new HashMap();
		// The third argument names the static field, and the ClassName input names its class. The
		// value comes back under the "Return" key of the outputs map.
		ServerActionMgr.invokeAction(session, "LocalJava", "GetStaticField", "MAX_VALUE", inputs, outputs);
		assertEquals(Integer.MAX_VALUE, outputs.get("Return"));
	}

	@Test
	public void topicReceiveWithoutReceiverAcknowledgesTheMessage() throws Exception {
		// An in-VM, non-persistent broker needs no server. A prefetch of 0 keeps each message on
		// the broker until a receive asks for it, so a later subscriber session can show whether
		// it was acknowledged.
		TopicConnection conn = new ActiveMQConnectionFactory("vm://samTopic?broker.persistent=false&jms.prefetchPolicy.all=0").createTopicConnection();
		try {
			// A durable subscription is keyed by client ID plus subscription name, so the ID must
			// be set before the subscriber is created.
			conn.setClientID("sam");
			TopicSession session = conn.createTopicSession(false, TopicSession.CLIENT_ACKNOWLEDGE);
			Topic topic = session.createTopic("Orders");
			JMSTopicConnection tc = new JMSTopicConnection("JmsTopic.Orders", null, null);
			// The subscriber is handed to the connection object directly, so receiveMessage reads
			// from this subscription without a lookup of its own.
			tc.m_TopicSubscriber = session.createDurableSubscriber(topic, "sam");
			conn.start();
			session.createPublisher(topic).publish(session.createTextMessage("order 1"));
			HashMap outputs = new HashMap();
			assertNotNull(tc.receiveMessage(null, new HashMap(), outputs));
			assertEquals("order 1", outputs.get("BODY"));
			// a new session of the subscription (as after a restart) must not get the message again
			session.close();
			session = conn.createTopicSession(false, TopicSession.CLIENT_ACKNOWLEDGE);
			// A one-second receive returning null shows that receiveMessage acknowledged the
			// message in CLIENT_ACKNOWLEDGE mode. Without that acknowledgement, the reopened
			// session would get "order 1" again.
			assertNull(session.createDurableSubscriber(topic, "sam").receive(1000));
		} finally {
			conn.close();
		}
	}

	/** A login module that commits the name it was given into its Subject. */
	public static class NameModule implements LoginModule {
		Subject m_Subject;
		CallbackHandler m_Handler;
		String m_Name;

		public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options) {
			m_Subject = subject;
			m_Handler = handler;
		}

		/**
		 * The callback handler that ExternalAuth supplies fills in the user name. Any failure
		 * there makes the login return false.
		 */
		public boolean login() {
			NameCallback name = new NameCallback("name");
			try {
				m_Handler.handle(new Callback[] { name });
			} catch (Exception e) {
				return false;
			}
			m_Name = name.getName();
			return true;
		}

		public boolean commit() {
			// Set.add returns false if the name is already in the credentials, and then the commit
			// reports failure.
			return m_Subject.getPublicCredentials().add(m_Name);
		}

		public boolean abort() {
			return true;
		}

		public boolean logout() {
			return true;
		}
	}

	/**
	 * Writes a private static field of ExternalAuth; the null target works only because every
	 * field set here is static.
	 */
	private static void setExternalAuth(String field, Object value) throws Exception {
		Field f = ExternalAuth.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	@Test
	public void globalLoginModuleLogsEachUserInWithHisOwnCredentials() throws Exception {
		setExternalAuth("m_ExternalAuthConfig", new Hashtable());
		setExternalAuth("m_strLoginModuleName", NameModule.class.getName());
		// With the global flag on, ExternalAuth uses the single named module class for each user,
		// not a per-user configuration.
		setExternalAuth("m_bUsingGlobalLoginModule", true);
		try {
			ExternalAuth auth = new ExternalAuth();
			assertEquals(Collections.singleton("anna"), auth.login(null, "anna", "pw1", null).getPublicCredentials());
			// The second login must yield only its own user's name. A credential carried over from
			// the first login would make this set hold two entries.
			assertEquals(Collections.singleton("bob"), auth.login(null, "bob", "pw2", null).getPublicCredentials());
		} finally {
			setExternalAuth("m_ExternalAuthConfig", null);
			setExternalAuth("m_strLoginModuleName", null);
			setExternalAuth("m_bUsingGlobalLoginModule", false);
			// The cached module and the init flag are cleared as well; otherwise the next test
			// would reuse this test's module.
			setExternalAuth("m_GlobalLoginModule", null);
			setExternalAuth("m_bInitDone", false);
		}
	}
}
