package NorteTro;

import java.util.HashMap;

/**
 * The host application that runs event scripts: its base folder, and the contexts scripts run in.
 */
public class Application {

	private final String baseDir;

	public Application(String baseDir) {
		this.baseDir = baseDir;
	}

	/** The base folder, or null. */
	public String getBaseDir() {
		return baseDir;
	}

	/** A new script context whose pushed rows go to the collector. */
	public RequestParams createParams(ResultCollector rc, Object a, Object b) {
		ScriptContext sc = new ScriptContext(new HashMap<String, String>());
		sc.setMarker(rc);
		return sc;
	}

	/** Makes the wrapped values the inputs of the script run in the context's bag. */
	public void execute(RequestParams rp, ParamsWrapper inputs) throws ActionException {
		Strings.flatten(inputs.getInput(), rp.getContext().getBag(), false);
	}
}
