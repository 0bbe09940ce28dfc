/*
 * Tests FileItemReader on XML, RSS, Atom, JSON and vCard files, and on its error cases. Each case
 * writes the text to a temp file named after the format and passes file, format and any extra
 * inputs to a fresh ScriptContext. It then runs the reader and returns the rows added, one per
 * item, entry, object or card.
 */
package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileItemReaderTest {

	@TempDir
	Path dir;

	/**
	 * Extra inputs come as name, value pairs; an odd count would throw.
	 */
	List<DataRow> read(String format, String text, String... inputs) throws Exception {
		Path p = dir.resolve("in." + format);
		Files.writeString(p, text);
		ScriptContext sc = new ScriptContext(new HashMap<String, String>());
		sc.getInput().put("file", p.toString());
		sc.getInput().put("format", format);
		for (int i = 0; i < inputs.length; i += 2) {
			sc.getInput().put(inputs[i], inputs[i + 1]);
		}
		new FileItemReader().execute(sc);
		return sc.getRows();
	}

	@Test
	void readsXmlRssAndAtomItems() throws Exception {
		List<DataRow> xml = read("xml", "<item><a>1</a><b>x</b></item>");
		assertEquals(1, xml.size());
		assertEquals("1", xml.get(0).getValue("a"));
		assertEquals("x", xml.get(0).getValue("b"));

		// The format name is matched regardless of case, as "RSS" and "Json" show.
		List<DataRow> rss = read("RSS", "<rss><channel><title>c</title><item><title>t1</title></item>"
				+ "<item><title>t2</title></item></channel></rss>");
		// The channel title gives no row; only the two items do.
		assertEquals(2, rss.size());
		assertEquals("t1", rss.get(0).getValue("title"));
		assertEquals("t2", rss.get(1).getValue("title"));

		List<DataRow> atom = read("atom", "<feed xmlns='http://www.w3.org/2005/Atom'><title>f</title>"
				+ "<entry><title>e</title><link href=\"h\"/></entry></feed>");
		assertEquals(1, atom.size());
		assertEquals("e", atom.get(0).getValue("title"));
		// For the empty link element, the value comes from its href attribute.
		assertEquals("h", atom.get(0).getValue("link"));
	}

	@Test
	void readsJsonObjectsAndArrays() throws Exception {
		List<DataRow> array = read("json", "[{\"a\":1},{\"a\":2}]");
		assertEquals(2, array.size());
		assertEquals("1", array.get(0).getValue("a"));
		assertEquals("2", array.get(1).getValue("a"));

		List<DataRow> object = read("Json", "{\"a\":1,\"b\":\"x y\"}");
		assertEquals(1, object.size());
		assertEquals("x y", object.get(0).getValue("b"));
	}

	@Test
	void readsVCardsKeepingTheAskedParameters() throws Exception {
		// The FN value is folded onto a second line that starts with a space. Unfolding turns
		// "Ann" and "  Lee" into "Ann Lee". Property names come back in lower case.
		String card = "BEGIN:VCARD\r\nVERSION:4.0\r\nFN:Ann\r\n  Lee\r\nTEL;TYPE=WORK,VOICE:1\r\nTEL;TYPE=HOME:2\r\n"
				+ "X-PET:cat\r\nEND:VCARD\r\nBEGIN:VCARD\r\nFN:Bob\r\nEND:VCARD\r\n";
		List<DataRow> all = read("vcard", card);
		assertEquals(2, all.size());
		assertEquals("Ann Lee", all.get(0).getValue("fn"));
		// Both TEL lines are kept as two values under one name.
		assertEquals(2, all.get(0).getCount("tel"));
		assertEquals("cat", all.get(0).getValue("x-pet"));
		assertEquals("Bob", all.get(1).getValue("fn"));

		// Only TEL values whose TYPE includes WORK are kept, and cardpropertyonly drops the X-PET
		// extension property.
		List<DataRow> work = read("vcard", card, "params:tel@type", "WORK", "cardpropertyonly", "true");
		assertEquals(1, work.get(0).getCount("tel"));
		assertEquals("1", work.get(0).getValue("tel"));
		assertNull(work.get(0).getValue("x-pet"));
	}

	@Test
	void refusesAMissingNameAMissingFileAndBrokenInput() throws Exception {
		ScriptContext sc = new ScriptContext(new HashMap<String, String>());
		// The same context is reused: first with no file input, then with a path that does not
		// exist.
		SqlException e = assertThrows(SqlException.class, () -> new FileItemReader().execute(sc));
		assertEquals("The file name cannot be null.", e.getMessage());
		sc.getInput().put("file", dir.resolve("none.xml").toString());
		e = assertThrows(SqlException.class, () -> new FileItemReader().execute(sc));
		assertEquals("Unable to find the file specified.", e.getMessage());
		e = assertThrows(SqlException.class, () -> read("xml", "<item><a>"));
		// Unparseable content fails with its own message and the code rsb:read.
		assertEquals("Unable to open the file.", e.getMessage());
		assertEquals("rsb:read", e.getCode());
	}
}
