/*
 * Tests EventManager running scripts from the events folder under the host directory, both
 * synchronously and on a worker thread. Host records every RequestParams it creates, so a test can
 * read the bag of the event run (index 0) or of the log event a failure triggers (the next index).
 * A failed event runs events/log.rsb with type "error" and a message, and the synchronous call
 * then returns null.
 */
package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventManagerTest {

	/** Records the contexts it creates; fails to take inputs holding fail=1. */
	static class Host extends Application {
		/**
		 * Kept in creation order: the event run first, then any log event.
		 */
		final List<RequestParams> created = new ArrayList<RequestParams>();

		Host(String dir) {
			super(dir);
		}

		@Override
		public RequestParams createParams(ResultCollector rc, Object a, Object b) {
			RequestParams rp = super.createParams(rc, a, b);
			created.add(rp);
			return rp;
		}

		@Override
		public void execute(RequestParams rp, ParamsWrapper inputs) throws ActionException {
			// Lets a test force a failure by passing fail=1 in the event inputs.
			if ("1".equals(inputs.getValue("fail"))) {
				throw new ActionException("test", "refused");
			}
			super.execute(rp, inputs);
		}

		Bag bag(int i) {
			return created.get(i).getContext().getBag();
		}
	}

	@TempDir
	Path base;

	Host host;

	@BeforeEach
	void setUp() throws Exception {
		Files.createDirectory(base.resolve("events"));
		// The audit event sets out to 1, which shows the script ran.
		Files.writeString(base.resolve("events/audit.rsb"), "<rsb:script><rsb:setc attr=\"out\" value=\"1\"/></rsb:script>");
		host = new Host(base.toString());
	}

	static Bag bag(String name, String value) {
		Bag b = new Bag();
		b.put(name, value);
		return b;
	}

	@Test
	void syncRunsTheEventScriptWithItsInputs() throws Exception {
		EventManager em = new EventManager(host);
		Vector results = em.executeSync("audit", bag("in", "7"));
		assertNotNull(results);
		// The result vector is live: empty after the run, it still shows a row pushed later
		// through the same params.
		assertTrue(results.isEmpty());
		assertEquals("7", host.bag(0).getValue("in"));
		assertEquals("1", host.bag(0).getValue("out"));
		host.created.get(0).setValue("r", "1");
		host.created.get(0).pushRow();
		assertEquals("1", ((DataRow) results.get(0)).getValue("r"));

		// An event with no script file gives null, not an empty vector.
		assertNull(em.executeSync("none", new Bag()));
		assertTrue(em.eventExists("audit"));
		// Event names work with or without the .rsb extension.
		assertTrue(em.eventExists("audit.rsb"));
		assertFalse(em.eventExists("none"));
	}

	@Test
	void aFailingEventRunsTheLogEvent() throws Exception {
		Files.writeString(base.resolve("events/log.rsb"), "<rsb:script><rsb:setc attr=\"logged\" value=\"y\"/></rsb:script>");
		EventManager em = new EventManager(host);
		assertNull(em.executeSync("audit", bag("fail", "1")));
		// The second params belongs to the log event that the failure ran.
		assertEquals(2, host.created.size());
		Bag log = host.bag(1);
		assertEquals("error", log.getValue("type"));
		assertTrue(log.getValue("message").startsWith("Exception caused when trying to execute the event audit.\nrefused"));
		assertEquals("y", log.getValue("logged"));
	}

	@Test
	void asyncCompletesTheCallbackAndStopEndsTheWorker() throws Exception {
		EventManager em = new EventManager(host);
		CountDownLatch done = new CountDownLatch(1);
		Object[] result = new Object[1];
		em.executeAsync("audit", bag("in", "8"), r -> {
			result[0] = r;
			done.countDown();
		});
		// Waiting at most five seconds makes a stuck worker fail the test instead of hanging it.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertTrue(result[0] instanceof Vector);
		assertEquals("1", host.bag(host.created.size() - 1).getValue("out"));

		em.stop();
		// The worker thread is a private field, so reflection reads it to check that stop ends the
		// thread.
		Field f = EventManager.class.getDeclaredField("worker");
		f.setAccessible(true);
		Thread worker = (Thread) f.get(em);
		worker.join(1000);
		assertFalse(worker.isAlive());
	}

	@Test
	void asyncFailureRunsTheLogScriptAndStillCompletes() throws Exception {
		Files.writeString(base.resolve("events/log.rsb"), "<rsb:script><rsb:setc attr=\"logged\" value=\"y\"/></rsb:script>");
		EventManager em = new EventManager(host);
		CountDownLatch done = new CountDownLatch(1);
		em.executeAsync("audit", bag("fail", "1"), r -> done.countDown());
		assertTrue(done.await(5, TimeUnit.SECONDS));
		Bag log = host.bag(host.created.size() - 1);
		assertEquals("y", log.getValue("logged"));
		assertTrue(log.getValue("message").startsWith("Exception caused when trying to execute the event audit."));
		// Stopped so the worker thread does not outlive the test.
		em.stop();
	}

	@Test
	void aMissingHostOrNameCompletesWithNull() {
		CountDownLatch done = new CountDownLatch(1);
		EventManager em = new EventManager(host);
		em.host = null;
		em.executeAsync("audit", new Bag(), r -> {
			assertNull(r);
			done.countDown();
		});
		// With no host the callback runs on the calling thread before executeAsync returns. So the
		// count is already zero here, and the assertion inside the callback has already run.
		assertEquals(0, done.getCount());
		assertNull(em.executeSync("audit", new Bag()));
	}
}
