package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectorBuilderTest {

	@Test
	void buildsTheDescriptionOfTheOperationsFoundAndWritesItBesideTheLibrary() throws Exception {
		File classes = new File(samplelib.SampleOperation.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File info = new File(classes.getParentFile(), "samplelib.info");
		info.delete();
		Context ctx = new Context();
		ctx.getBag().put("libpath", classes.getPath());
		ConnectorBuilder cb = new ConnectorBuilder("n", ctx);

		assertTrue(cb.loadOperations() >= 1);
		String text = cb.buildConnectorInfo("samplelib");
		assertTrue(text.startsWith("<rsb:connector"), text);
		assertEquals(1, text.split("<rsb:operation ", -1).length - 1, text);
		assertTrue(text.contains("name='samplelib.SampleOperation'"), text);
		assertEquals(1, text.split("<rsb:info title='Sample'/>", -1).length - 1);
		assertTrue(text.endsWith("</rsb:operation>\n</rsb:connector>\n\n"), text);
		assertNull(cb.buildConnectorInfo("nope"));

		cb.writeInfoFiles();
		assertEquals(text, Files.readString(info.toPath()));
		info.delete();
	}

	@Test
	void aLibraryInAJarGetsItsInfoFileUnlessADllSitsBesideIt(@TempDir Path dir) throws Exception {
		Path jar = dir.resolve("lib.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			out.putNextEntry(new JarEntry("samplelib/SampleOperation.class"));
			out.write(samplelib.SampleOperation.class.getResourceAsStream("SampleOperation.class").readAllBytes());
		}
		Context ctx = new Context();
		ctx.getBag().put("libpath", jar.toString());
		ConnectorBuilder cb = new ConnectorBuilder("n", ctx);
		assertEquals(1, cb.loadOperations());
		assertTrue(cb.buildConnectorInfo("samplelib").startsWith("<rsb:connector path='" + jar + "'>"));
		Files.writeString(dir.resolve("samplelib.dll"), "");
		cb.writeInfoFiles();
		assertFalse(Files.exists(dir.resolve("samplelib.info")));
		Files.delete(dir.resolve("samplelib.dll"));
		cb.writeInfoFiles();
		assertTrue(Files.exists(dir.resolve("samplelib.info")));
	}

	@Test
	void sortByKeyOrdersTheEntries() {
		Hashtable<String, Integer> t = new Hashtable<String, Integer>();
		t.put("b", 2);
		t.put("a", 1);
		t.put("c", 3);
		Map.Entry[] e = ConnectorBuilder.sortByKey(t);
		assertEquals("a", e[0].getKey());
		assertEquals("b", e[1].getKey());
		assertEquals("c", e[2].getKey());
	}
}
