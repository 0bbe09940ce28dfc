/*
 * Keeps a process alive until it is stopped: checkLicense must first accept the machine licence
 * type. start then prints the title and blocks on a one-count latch that stop releases, whether
 * stop is called directly or by the shutdown hook that start registers.
 */
package core;

import java.util.concurrent.CountDownLatch;

/**
 * A licensed daemon: announces itself and runs until stopped.
 */
public class Daemon {

	protected boolean licensed;
	String title;
	private final CountDownLatch stopped = new CountDownLatch(1);

	protected void checkLicense(String type, String product) throws Exception {
		if (!LicenseInfo.MACHINE.equals(type)) {
			throw new Exception("No valid license was found for " + product + ". Install a license with -license.");
		}
		licensed = true;
	}

	public void start(String arg) throws Exception {
		if (!licensed) {
			throw new Exception("No valid license was found.");
		}
		Thread hook = new Thread(this::stop);
		Runtime.getRuntime().addShutdownHook(hook);
		System.out.println(title + " started.");
		try {
			stopped.await();
		} finally {
			try {
				Runtime.getRuntime().removeShutdownHook(hook);
			} catch (IllegalStateException e) {
				// the JVM is shutting down
			}
		}
	}

	public void stop() {
		stopped.countDown();
	}
}
