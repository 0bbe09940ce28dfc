package NorteTro;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Reads an .rsb script file (UTF-8) into a tree of ElementNodes. The reading is lenient:
 * attribute values may be left unquoted. With strict set, an element whose statement cannot be
 * built fails the parse; without, that element is left without a statement.
 */
public class ScriptParser {

	public boolean strict = true;

	public ElementNode root;

	private final String path;

	public ScriptParser(String path) {
		this.path = path;
	}

	public void parse() throws IOException, ParseException2 {
		Document doc = Jsoup.parse(new File(path), "UTF-8", "", Parser.xmlParser());
		Element top = doc.children().first();
		root = top == null ? null : build(top, null);
	}

	private ElementNode build(Element e, ElementNode parent) throws ParseException2 {
		String tag = e.tagName();
		ElementNode node = parent == null && tag.equals("rsb:script") ? new ScriptDefinition()
				: tag.equals("rsb:operation") ? new ScriptOperation() : new ElementNode();
		node.parent = parent;
		node.displayName = tag;
		node.text = e.text();
		for (Attribute a : e.attributes()) {
			node.attributes.put(a.getKey().toLowerCase(), a.getValue());
		}
		if (node instanceof ScriptOperation) {
			((ScriptOperation) node).name = node.getAttribute("name");
		}
		for (Element child : e.children()) {
			node.children.add(build(child, node));
		}
		try {
			if (tag.equals("rsb:setc")) {
				node.statement = new SetConfigCommand(node);
			} else if (tag.equals("rsb:finally")) {
				node.statement = new FinallyStatement(node);
			}
		} catch (ParseException2 ex) {
			if (strict) {
				throw ex;
			}
		}
		return node;
	}
}
