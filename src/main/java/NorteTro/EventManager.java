package NorteTro;

import java.io.File;
import java.util.Vector;

/**
 * The EventManager class is responsible for executing events asynchronously and
 * synchronously.
 */
public class EventManager 
{
	/**
	 * The events folder.
	 */
  public static final String EVENTS_FOLDER = "events";

	/**
	 * The full events path.
	 */
	private String eventsPath;
	
	/**
	 * Not set by the code here.
	 */
	private String logPath;
	
	private String scriptPath;

	/**
	 * Current host application object.
	 */
	public Application host = null;

	/**
	 * The LogWriter run by the worker thread.
	 */
	private LogWriter logWriter = null;

	/**
	 * The queue that contains all pending events to be executed.
	 */
	private Vector pending = null;

	/**
	 * The thread that runs the LogWriter.
	 */
	private Thread worker = null;

	/**
	 * Constructor for the EventManager class;
	 * 
	 * @param host the current host application
	 */
	public EventManager(Application host)
	{
		// The events folder comes from the current request's "~/events", else the host base
		// folder, else "./events".
		HttpRequest req = RequestContext.current();
		if (req != null)
		{
			eventsPath = req.getParam("~/" + EVENTS_FOLDER);
		}
		else if (host.getBaseDir() != null)
		{
			eventsPath = PathUtil.join(host.getBaseDir(), EVENTS_FOLDER);
		}
		else
		{
			eventsPath = PathUtil.join(".", EVENTS_FOLDER);
		}

		this.host = host;
		pending = new Vector<>();
		String path = PathUtil.join(eventsPath, "log.rsb");

		logWriter = new LogWriter(host, pending, path);
	}

	/**
	 * Signals the LogWriter instance to shut down.
	 */
	public void stop()
	{
		synchronized (pending)
		{
			logWriter.running = false;
			Sync.signal(pending);
		}
	}

	public boolean eventExists(String eventName)
	{
		String eventPath = PathUtil.join(eventsPath, eventName);
		// ".rsb" is appended when missing: "audit" becomes "audit.rsb".
		if (!eventPath.endsWith(".rsb"))
		{
			eventPath = eventPath + ".rsb";
		}

		if ((new File(eventPath)).exists())
		{
			return true;
		}
		return false;
	}

	/**
	 * Synchronously executes an event with given parameters.
	 */
	public Vector executeSync(String eventName, Bag params)
	{
		try
		{
			// Returns null for an empty name, a missing host or a missing file.
			if (eventName == null || eventName.length() < 1 || host == null)
			{
				return null;
			}

			ResultCollector rc = new ResultCollector(null);
			rc.setCollecting(true);

			// create params
			RequestParams rp = host.createParams(rc, null, null);
			Context ctx = ((ScriptContext)rp).getContext();

			// full event path
			String fullEventPath = PathUtil.join(ctx, eventsPath, eventName);
			if (!fullEventPath.endsWith(".rsb"))
			{
				fullEventPath = fullEventPath + ".rsb";
			}

			if (!(new File(fullEventPath)).exists())
			{
				return null;
			}

			// set stopped to true
			ctx.state.stopped = true;

			host.execute(rp, new ParamsWrapper(params));

			((ScriptContext)rp).runScript(fullEventPath);
			return rc.getResults();

		}
		catch (Throwable t)
		{
			// Failures are reported through the "log" event. A failing "log" event is not
			// reported, so the method cannot recurse without end.
			if (!eventName.toLowerCase().equals("log"))
			{
				Bag errorParams = new Bag();
				errorParams.put("message", "Exception caused when trying to execute the event " +
										eventName + ".\n" +
										Strings.getMessage(t));
				errorParams.put("type", "error");
				errorParams.put("timestamp", TimeUtil.now());
				executeSync("log", errorParams);
			}
			return null;
		}
	}

	/**
	 * Asynchronously adds an event to the queue of events to be executed.
	 */
	public void executeAsync(String eventName, Bag params, Callback cb)
	{
		// Here the callback is completed only for an empty name or missing host. When disabled or
		// when the file is missing, the method returns without calling it.
		if (PathUtil.isDisabled())
    {
      return;
    }

		try
		{
			if (eventName == null || eventName.length() < 1 || host == null)
			{
				cb.complete(null);
				return;
			}

			ResultCollector rc = new ResultCollector(null);

			// create params
			RequestParams rp = host.createParams(rc, null, null);
			Context ctx = ((ScriptContext)rp).getContext();

			// full event path
			String fullEventPath = PathUtil.join(ctx, eventsPath, eventName);
			if (!fullEventPath.endsWith(".rsb"))
			{
				fullEventPath = fullEventPath + ".rsb";
			}

			if (!(new File(fullEventPath)).exists())
			{
				return;
			}

			ValueHolder vh = new ValueHolder(fullEventPath, eventName, params, cb);

			// Queueing and the worker check share the lock, so only one worker is started. The
			// daemon flag keeps it from holding the JVM open.
			synchronized (pending)
			{
				pending.add(vh);
				// start a worker if none is running
				if (worker == null || !worker.isAlive())
				{
					worker = new Thread(logWriter);
					worker.setDaemon(true);
					worker.start();
				}
				// Signals after the event is queued, so the worker finds it.
				Sync.signal(pending);
			}
		}
		catch (Throwable t)
		{
			if (!eventName.toLowerCase().equals("log"))
			{
				Bag errorParams = new Bag();
				errorParams.put("message", "Exception caused when trying to execute the event " +
										eventName + ".\n" +
										Strings.getMessage(t));
				errorParams.put("type", "error");
				errorParams.put("timestamp", TimeUtil.now());
				executeAsync("log", errorParams, cb);
			}
		}
	}
}
