/*
 * Worker loop: it takes each holder off the shared queue in order, runs the script named by the
 * holder with its value as inputs while collecting the results, and passes them to the holder's
 * handler. The queue is also the lock, so producers must add to it and notify it, and a stop needs
 * running cleared plus a notify. A failed event is sent as an error bag to the log script, unless
 * the event is the log itself or the script file is missing.
 */
package NorteTro;

import java.io.File;
import java.util.Vector;

/**
 * Runs the queued events of an EventManager, one at a time, until it is stopped. A failing event
 * is reported through the log script.
 */
public class LogWriter implements Runnable {

	volatile boolean running = true;

	private final Application host;

	private final Vector pending;

	private final String logScriptPath;

	public LogWriter(Application host, Vector pending, String logScriptPath) {
		this.host = host;
		this.pending = pending;
		this.logScriptPath = logScriptPath;
	}

	public void run() {
		while (true) {
			ValueHolder vh;
			synchronized (pending) {
				while (running && pending.isEmpty()) {
					try {
						pending.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Checked after waking, so a stop ends the loop even while events are still
				// queued.
				if (!running) {
					return;
				}
				vh = (ValueHolder) pending.remove(0);
			}
			Vector results = null;
			try {
				results = runScript(vh.name, vh.value);
			} catch (Throwable t) {
				if (!"log".equalsIgnoreCase(vh.description) && new File(logScriptPath).exists()) {
					Bag error = new Bag();
					error.put("message", "Exception caused when trying to execute the event " + vh.description + ".\n"
							+ Strings.getMessage(t));
					error.put("type", "error");
					error.put("timestamp", TimeUtil.now());
					try {
						runScript(logScriptPath, error);
					} catch (Throwable ignored) {
						// a failing log script is not reported
					}
				}
			}
			// Also reached after a failure, in which case results is null.
			if (vh.handler != null) {
				vh.handler.complete(results);
			}
		}
	}

	private Vector runScript(String path, Bag inputs) throws ActionException {
		ResultCollector rc = new ResultCollector(null);
		rc.setCollecting(true);
		RequestParams rp = host.createParams(rc, null, null);
		host.execute(rp, new ParamsWrapper(inputs));
		((ScriptContext) rp).runScript(path);
		return rc.getResults();
	}
}
