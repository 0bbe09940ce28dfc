/*
 * Turns an .rsb script file into an ElementNode tree. The text is read as UTF-8 and its bare
 * attribute values are quoted. A DOM parser then reads it, and build walks the elements depth
 * first. Each node gets its tag, its collapsed text and its lower-cased attributes. rsb:setc and
 * rsb:finally nodes also get a statement.
 */
package NorteTro;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an .rsb script file (UTF-8) into a tree of ElementNodes. Attribute values may be left
 * unquoted; otherwise the file must be well-formed XML, or the parse fails. With strict set, an
 * element whose statement cannot be built fails the parse; without, that element is left without
 * a statement.
 */
public class ScriptParser {

	public boolean strict = true;

	public ElementNode root;

	private final String path;

	public ScriptParser(String path) {
		this.path = path;
	}

	public void parse() throws IOException, ScriptParseException {
		String text = quoteValues(Files.readString(new File(path).toPath(), StandardCharsets.UTF_8));
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// DefaultHandler ignores warnings and recoverable errors, but fatal errors still throw
			// and end up as a ScriptParseException.
			builder.setErrorHandler(new DefaultHandler());
			root = build(builder.parse(new InputSource(new StringReader(text))).getDocumentElement(), null);
		} catch (SAXException | ParserConfigurationException e) {
			throw new ScriptParseException("rsb:script", e.getMessage(), null);
		}
	}

	/** Puts double quotes around each attribute value written without them inside a tag. */
	private static String quoteValues(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		boolean inTag = false;
		// A value of 0 means not inside a quoted value; otherwise it holds the quote character
		// that will close it.
		char quote = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(c);
			if (quote != 0) {
				quote = c == quote ? 0 : quote;
			} else if (!inTag) {
				// A tag starts only at < followed by a letter or /, so <?, <!-- and a lone < in
				// text are left alone.
				inTag = c == '<' && i + 1 < s.length() && (Character.isLetter(s.charAt(i + 1)) || s.charAt(i + 1) == '/');
			} else if (c == '>') {
				inTag = false;
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '=' && i + 1 < s.length() && "\"' \t\r\n".indexOf(s.charAt(i + 1)) < 0) {
				int end = i + 1;
				while (end < s.length() && !Character.isWhitespace(s.charAt(end)) && s.charAt(end) != '>'
						&& !s.startsWith("/>", end)) {
					end++;
				}
				// Double quotes inside the value are escaped so the added quotes stay balanced.
				sb.append('"').append(s.substring(i + 1, end).replace("\"", "&quot;")).append('"');
				// Skips the copied value; the loop's i++ lands on the character that ended it.
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private ElementNode build(Element e, ElementNode parent) throws ScriptParseException {
		String tag = e.getTagName();
		// Only a root element named rsb:script becomes a ScriptDefinition; a nested rsb:script
		// stays a plain node.
		ElementNode node = parent == null && tag.equals("rsb:script") ? new ScriptDefinition()
				: tag.equals("rsb:operation") ? new ScriptOperation() : new ElementNode();
		node.parent = parent;
		node.displayName = tag;
		// getTextContent joins the text of all descendants, not just direct children, and every
		// whitespace run becomes one space.
		node.text = e.getTextContent().trim().replaceAll("\\s+", " ");
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			// Names are stored lower-cased, so names differing only in case overwrite each other.
			node.attributes.put(attributes.item(i).getNodeName().toLowerCase(), attributes.item(i).getNodeValue());
		}
		if (node instanceof ScriptOperation) {
			((ScriptOperation) node).name = node.getAttribute("name");
		}
		for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				// Children are built before this node's statement, so statement constructors see
				// the complete subtree.
				node.children.add(build((Element) child, node));
			}
		}
		try {
			if (tag.equals("rsb:setc")) {
				node.statement = new SetConfigCommand(node);
			} else if (tag.equals("rsb:finally")) {
				node.statement = new FinallyStatement(node);
			}
		} catch (ScriptParseException ex) {
			// Outside strict mode the node stays in the tree with no statement.
			if (strict) {
				throw ex;
			}
		}
		return node;
	}
}
