/*
 * Turns the input text into output rows according to the format input, which is XML when empty.
 * The constructor reads the options once: the upper-cased format, whether only standard card
 * properties count, and every params:name@param input as a required card parameter. read then
 * dispatches: VCARD text is read line by line, while JSON and the XML-based formats are collected
 * whole first. Each item's values are set on the request and then pushed as a row.
 */
package NorteTro;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads items from text in one of the formats XML, JSON, RSS, ATOM and VCARD, and outputs one row
 * per item through the request: XML the root's child elements, RSS each channel item, ATOM each
 * feed entry (a link as its href), JSON an object or each element of an array, VCARD each card
 * (property names in lower case).
 */
public class ItemFormatReader {

	/** The properties RFC 6350 defines. */
	private static final List<String> CARD_PROPERTIES = Arrays.asList("source", "kind", "fn", "n", "nickname",
			"photo", "bday", "anniversary", "gender", "adr", "tel", "email", "impp", "lang", "tz", "geo", "title",
			"role", "logo", "org", "member", "related", "categories", "note", "prodid", "rev", "sound", "uid",
			"clientpidmap", "url", "version", "key", "fburl", "caladruri", "caluri", "xml");

	private final RequestParams out;

	private final String format;

	private final boolean cardPropertyOnly;

	/** "params:tel@type" inputs: "tel@type" -> "WORK". */
	private final Map<String, String> cardParams = new HashMap<String, String>();

	private ItemFormatReader(RequestParams out) {
		this.out = out;
		String f = out.getValue("format");
		// The format is compared upper-cased, so "json" and "JSON" behave alike.
		this.format = Strings.isEmpty(f) ? "XML" : f.toUpperCase();
		this.cardPropertyOnly = Strings.toBoolean(out.getValue("cardpropertyonly"), false);
		for (String name : out.getInput().getNames()) {
			if (name.toLowerCase().startsWith("params:")) {
				// Drops the 7-character "params:" prefix and lower-cases the rest, so
				// params:TEL@type is stored as "tel@type".
				cardParams.put(name.substring(7).toLowerCase(), out.getValue(name));
			}
		}
	}

	public static ItemFormatReader create(RequestParams params) {
		return new ItemFormatReader(params);
	}

	public void read(Reader reader) throws Exception {
		if (format.equals("VCARD")) {
			readCards(new BufferedReader(reader));
			return;
		}
		StringBuilder text = new StringBuilder();
		char[] buf = new char[4096];
		for (int n; (n = reader.read(buf)) > 0;) {
			text.append(buf, 0, n);
		}
		if (format.equals("JSON")) {
			readJson(text.toString());
			return;
		}
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(text.toString()))).getDocumentElement();
		if (format.equals("RSS") || format.equals("ATOM")) {
			// getElementsByTagName searches all descendants, so item or entry elements at any
			// depth each become a row.
			NodeList items = root.getElementsByTagName(format.equals("RSS") ? "item" : "entry");
			for (int i = 0; i < items.getLength(); i++) {
				pushElement((Element) items.item(i));
			}
		} else {
			// Plain XML gives a single row built from the root's child elements.
			pushElement(root);
		}
	}

	private void pushElement(Element item) throws ActionException {
		for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element e = (Element) n;
				// A link with an href, as in ATOM, takes the href instead of its text; every other
				// child element gives its whole text content.
				boolean link = e.getTagName().equals("link") && e.hasAttribute("href");
				out.setValue(e.getTagName(), link ? e.getAttribute("href") : e.getTextContent());
			}
		}
		// A row is pushed even when the item has no child elements.
		out.pushRow();
	}

	/** An object is one item; an array (children without names) holds one item per element. */
	private void readJson(String text) throws Exception {
		JsonStreamParser parser = new JsonStreamParser();
		parser.parse(text);
		PathNode top = parser.findNode("/json");
		// An object, whose first child has a name, is one row; a missing /json node pushes an
		// empty row, and only an array of unnamed children gives one row per element.
		if (top == null || top.getFirstChild() == null || top.getFirstChild().getName().length() > 0) {
			pushNode(top);
			return;
		}
		for (PathNode item = top.getFirstChild(); item != null; item = item.getNextSibling()) {
			pushNode(item);
		}
	}

	private void pushNode(PathNode item) throws ActionException {
		for (PathNode n = item == null ? null : item.getFirstChild(); n != null; n = n.getNextSibling()) {
			out.setValue(n.getName(), n.getValue());
		}
		out.pushRow();
	}

	private void readCards(BufferedReader reader) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (String line; (line = reader.readLine()) != null;) {
			// Unfolds continuation lines: a line starting with a space or tab joins the previous
			// line without its first character, so "NOTE:ab" followed by " cd" gives "NOTE:abcd";
			// a continuation line with nothing before it is kept as a line of its own.
			if ((line.startsWith(" ") || line.startsWith("\t")) && !lines.isEmpty()) {
				lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
			} else {
				lines.add(line);
			}
		}
		for (String line : lines) {
			int colon = line.indexOf(':');
			// Lines with no colon carry no property and are skipped.
			if (colon < 0) {
				continue;
			}
			String[] head = line.substring(0, colon).split(";");
			// The part before the first colon holds the name and its ;-separated parameters; a
			// group prefix is cut off, so "item1.TEL;TYPE=work" gives the name "tel".
			String name = head[0].substring(head[0].lastIndexOf('.') + 1).toLowerCase();
			String value = line.substring(colon + 1);
			if (name.equals("begin")) {
				continue;
			} else if (name.equals("end")) {
				// END closes a card and pushes its row; BEGIN sets nothing.
				out.pushRow();
			} else if ((!cardPropertyOnly || CARD_PROPERTIES.contains(name)) && paramsMatch(name, head)) {
				out.setValue(name + "#", value);
			}
		}
	}

	/** Whether the property's parameters hold every value that a params:name@param input asks. */
	private boolean paramsMatch(String name, String[] head) {
		for (Map.Entry<String, String> want : cardParams.entrySet()) {
			String[] key = want.getKey().split("@", 2);
			// Filters for other properties, or filters written without @, place no condition on
			// this one.
			if (!key[0].equals(name) || key.length < 2) {
				continue;
			}
			boolean found = false;
			for (int i = 1; i < head.length; i++) {
				String[] p = head[i].split("=", 2);
				// a bare parameter (TEL;WORK) is a type
				String pname = p.length == 1 ? "type" : p[0];
				String values = p.length == 1 ? p[0] : p[1];
				if (pname.equalsIgnoreCase(key[1])) {
					// Quotes are removed and comma lists are split, so TYPE="work,voice" matches a
					// WORK filter; the comparison ignores case.
					for (String v : values.replace("\"", "").split(",")) {
						found |= v.equalsIgnoreCase(want.getValue());
					}
				}
			}
			// Every filter for the property must match, so params:tel@type=WORK rejects
			// "TEL;TYPE=home:..." even when other filters pass.
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
