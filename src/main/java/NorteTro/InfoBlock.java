package NorteTro;

/**
 * The documentation block of one operation in a connector description.
 */
public class InfoBlock {

	private final String operation;

	private String info = "";

	private Context context;

	public InfoBlock(String operation) {
		this.operation = operation;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String render() {
		return info;
	}
}
