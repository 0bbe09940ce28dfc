package NorteTro;

import java.util.Vector;

/**
 * One part of a MIME message: name, disposition, text and its sub-parts.
 */
public class MimePart implements Cloneable {

	protected Vector<MimePart> parts = new Vector<MimePart>();
	private String name = "";
	private String disposition = "";
	private String text = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisposition() {
		return disposition;
	}

	public void setDisposition(String disposition) {
		this.disposition = disposition;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	protected String getBody() {
		return text;
	}

	/** The copy has its own list of sub-parts. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		MimePart copy = (MimePart) super.clone();
		copy.parts = new Vector<MimePart>(parts);
		return copy;
	}
}
