package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptEngineTest {

	static final String A_RSB = "<rsb:script title=\"Demo\" Desc=\"A demo\" version=\"1\">"
			+ "<rsb:operation name=\"op1\"><rsb:try><rsb:setc attr=\"x\" value=\"[a | b]\"/>"
			+ "<rsb:finally><rsb:setc attr=\"y\">done</rsb:setc></rsb:finally></rsb:try></rsb:operation></rsb:script>";

	@TempDir
	Path dir;

	String write(String name, String text) throws Exception {
		Path p = dir.resolve(name);
		Files.writeString(p, text);
		return p.toString();
	}

	@Test
	void loaderReadsEveryScriptOfAFolderAndReportsBrokenOnes() throws Exception {
		write("a.rsb", A_RSB);
		write("b.rsb", "<rsb:script title='B'><rsb:setc attr='x' value='1'/></rsb:script>");
		write("c.txt", A_RSB);
		List<String> errors = new ArrayList<String>();
		Vector scripts = new ScriptLoader(dir.toString(), (key, e) -> errors.add(key)).loadScripts();

		assertEquals(1, scripts.size());
		ConnectorScript s = (ConnectorScript) scripts.get(0);
		assertEquals("Demo", s.info.title);
		assertEquals("A demo", s.info.description);
		assertEquals("1", s.info.version);
		assertEquals("a.rsb", s.info.fileName);
		assertEquals(dir.resolve("a.rsb").toString(), s.info.filePath);
		assertEquals(1, s.operations.size());
		assertEquals("op1", ((ScriptOperation) s.operations.get(0)).getInfo().name);
		assertEquals(List.of("script_connector_failed_to_load"), errors);

		assertTrue(new ScriptLoader(dir.resolve("none").toString()).loadScripts().isEmpty());
	}

	@Test
	void setcAndFinallyRunInTheContext() throws Exception {
		ScriptContext sc = new ScriptContext(new HashMap<String, String>());
		sc.runScript(write("a.rsb", A_RSB));
		Bag bag = sc.getContext().getBag();
		assertEquals("[a | b]", bag.getValue("x"));
		assertEquals("done", bag.getValue("y"));
	}

	@Test
	void unquotedAttributesAreRead() throws Exception {
		ScriptParser p = new ScriptParser(write("u.rsb", "<rsb:script Title=Demo><rsb:setc attr=z value=http://h/x /></rsb:script>"));
		p.parse();
		assertEquals("Demo", ((ScriptDefinition) p.root).properties.get("title"));
		ScriptContext sc = new ScriptContext(new HashMap<String, String>());
		p.root.run(sc.getContext());
		assertEquals("http://h/x", sc.getContext().getBag().getValue("z"));
	}

	@Test
	void unquotedValueBeforeTheSlashEndsTheElement() throws Exception {
		ScriptParser p = new ScriptParser(write("v.rsb", "<rsb:script><rsb:setc attr=a value=1/><rsb:setc attr=b value=2 /></rsb:script>"));
		p.parse();
		ScriptContext sc = new ScriptContext(new HashMap<String, String>());
		p.root.run(sc.getContext());
		assertEquals("1", sc.getContext().getBag().getValue("a"));
		assertEquals("2", sc.getContext().getBag().getValue("b"));
	}

	@Test
	void scriptsThatAreNotWellFormedAreRefusedAndReported() throws Exception {
		String truncated = write("t.rsb", "<rsb:script><rsb:operation name=a><rsb:setc attr=x value=1 />");
		assertThrows(ScriptParseException.class, () -> new ScriptParser(truncated).parse());
		write("x.rsb", "not a script");
		List<Object> errors = new ArrayList<Object>();
		assertTrue(new ScriptLoader(dir.toString(), (key, e) -> errors.add(key + " " + e.getClass().getSimpleName())).loadScripts().isEmpty());
		assertEquals(List.of("script_connector_failed_to_load ScriptParseException", "script_connector_failed_to_load ScriptParseException"), errors);
	}

	@Test
	void finallyOutsideCallTryRenderOrScriptIsRefused() throws Exception {
		String path = write("f.rsb", "<rsb:script><rsb:operation name=\"o\"><rsb:finally/></rsb:operation></rsb:script>");
		ScriptParser strict = new ScriptParser(path);
		ScriptParseException e = assertThrows(ScriptParseException.class, strict::parse);
		assertEquals("rsb:finally is not allowed as a child of rsb:operation.", e.getMessage());

		ScriptParser lenient = new ScriptParser(path);
		lenient.strict = false;
		lenient.parse();
		ElementNode fin = (ElementNode) ((ElementNode) lenient.root.children.get(0)).children.get(0);
		assertEquals("finally", fin.getTagName());
		assertNull(fin.statement);

		assertThrows(ScriptParseException.class, () -> new ScriptParser(write("r.rsb", "<rsb:finally/>")).parse());
		ScriptParser ok = new ScriptParser(write("s.rsb", "<rsb:script><rsb:finally/></rsb:script>"));
		ok.parse();
		assertTrue(((ElementNode) ok.root.children.get(0)).statement instanceof FinallyStatement);
	}

	@Test
	void setcWithoutAttrIsRefused() throws Exception {
		ScriptParser p = new ScriptParser(write("n.rsb", "<rsb:script><rsb:setc value='1'/></rsb:script>"));
		assertThrows(ScriptParseException.class, p::parse);
	}
}
