/*
 * Tests the script functions PI, POWER, ISDATE, UTCNOW and FILESIZE, the subtract formatter, and
 * message translation through Localizer and Messages. Each function takes string arguments and
 * returns a string. A wrong argument count raises an ActionException, and for PI and ISDATE its
 * code names the function.
 */
package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FunctionsTest {

	@Test
	void piTakesNoArgument() throws Exception {
		// The result is Math.PI as Double.toString writes it.
		assertEquals("3.141592653589793", new PiFunction().evaluate(new String[0]));
		// Even one empty argument is refused.
		ActionException e = assertThrows(ActionException.class, () -> new PiFunction().evaluate(new String[] { "" }));
		assertEquals("PI", e.getCode());
	}

	@Test
	void powerRaisesTwoNumbers() throws Exception {
		PowerFunction f = new PowerFunction();
		// The result is a double, hence "1024.0" for 2 to the 10th.
		assertEquals("1024.0", f.evaluate(new String[] { "2", "10" }));
		// A negative base raised to a fractional power yields NaN, not an error.
		assertEquals("NaN", f.evaluate(new String[] { "-8", "0.5" }));
		assertThrows(ActionException.class, () -> f.evaluate(new String[] { "x", "1" }));
		assertThrows(ActionException.class, () -> f.evaluate(new String[] { "1", "y" }));
		ActionException e = assertThrows(ActionException.class, () -> f.evaluate(new String[] { "2" }));
		assertEquals("Two parameters are required.", e.getMessage());
	}

	@Test
	void isDateTellsDatesWithAndWithoutFormat() throws Exception {
		IsDateFunction f = new IsDateFunction();
		assertEquals("1", f.evaluate(new String[] { "2024-02-29" }));
		// Dates are checked strictly: February 30 fails, while 2024-02-29, a leap day, passes.
		assertEquals("0", f.evaluate(new String[] { "2023-02-30" }));
		assertEquals("1", f.evaluate(new String[] { "12/31/2023", "MM/dd/yyyy" }));
		// With a pattern the value must match it, so an ISO date fails MM/dd/yyyy.
		assertEquals("0", f.evaluate(new String[] { "2023-12-31", "MM/dd/yyyy" }));
		assertEquals("0", f.evaluate(new String[] { "" }));
		ActionException none = assertThrows(ActionException.class, () -> f.evaluate(new String[0]));
		assertEquals("At least one parameter is required.", none.getMessage());
		assertEquals("isdate", none.getCode());
		ActionException three = assertThrows(ActionException.class, () -> f.evaluate(new String[] { "a", "b", "c" }));
		assertEquals("You must set two parameters.", three.getMessage());
		assertTrue(f.getDescription().startsWith("<rsb:info title='ISDATE("));
	}

	@Test
	void isDateTellsDatetimesTimesAndTheDefaultOutput() throws Exception {
		IsDateFunction f = new IsDateFunction();
		assertEquals("1", f.evaluate(new String[] { "2024-02-29 10:11:12" }));
		assertEquals("1", f.evaluate(new String[] { "10:11:12" }));
		// UTCNOW with no format gives text that ISDATE accepts.
		assertEquals("1", f.evaluate(new String[] { new UtcNowFunction().evaluate("v", null) }));
		assertEquals("0", f.evaluate(new String[] { "2024-02-30" }));
	}

	@Test
	void utcNowFormatsTheCurrentUtcTime() throws Exception {
		UtcNowFunction f = new UtcNowFunction();
		String year = f.evaluate("v", new String[] { "yyyy" });
		// The previous year is also accepted in case the year turns between the call and the
		// check.
		assertTrue(year.equals("" + Year.now(ZoneOffset.UTC).getValue()) || year.equals("" + (Year.now(ZoneOffset.UTC).getValue() - 1)));
		assertTrue(f.evaluate("v", new String[] { "s" }).matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}"));
		long ticks = Long.parseLong(f.evaluate("v", new String[] { "file" }));
		// The file format counts 10,000 units per millisecond, so the tolerance of 100,000,000
		// units is ten seconds.
		assertTrue(Math.abs(ticks - (System.currentTimeMillis() + 11644473600000L) * 10000) < 10_000_000L * 10);
		assertFalse(f.evaluate("v", null).isEmpty());
		assertTrue(f.getDescription().startsWith("<rsb:info title='[rss:attr | utcnow("));
	}

	@Test
	void fileSizeGivesTheLengthOfThePath(@TempDir Path dir) throws Exception {
		Path p = dir.resolve("f.bin");
		Files.write(p, new byte[5]);
		FileSizeFunction f = new FileSizeFunction();
		assertEquals("5", f.evaluate(p.toString(), new String[0]));
		// An empty path gives an empty string, while a missing file gives 0.
		assertEquals("", f.evaluate("", null));
		assertEquals("0", f.evaluate(dir.resolve("none").toString(), null));
		assertTrue(f.getDescription().startsWith("<rsb:info title='[rss:attr | filesize()]'"));
	}

	@Test
	void subtractTakesTheParameterOrOneFromTheValue() throws Exception {
		SubtractAttrFormatter f = new SubtractAttrFormatter();
		assertEquals("3.5", f.format("5", new String[] { "1.5" }));
		assertEquals("4", f.format("5", null));
		// A non-numeric value counts as 0, so 0 - 1 gives -1.
		assertEquals("-1", f.format("abc", null));
		// A non-numeric parameter falls back to subtracting 1, and whole results print without a
		// decimal point.
		assertEquals("4", f.format("5", new String[] { "junk" }));
	}

	@Test
	void messagesTranslateUnderJapaneseOnly() throws Exception {
		String url = "The url must begin with http:// or https://";
		// Reset in finally so later tests keep English messages.
		try {
			Localizer.setLanguage(Localizer.JAPANESE);
			assertEquals("URLは http:// または https:// から始まる必要があります。", Messages.format(url));
		} finally {
			Localizer.setLanguage("en");
		}
		// Under English the text comes back unchanged.
		assertEquals(url, Messages.format(url));
		// Placeholders {0} and {1} are filled from the arguments in order.
		assertEquals("Value 1 of x", Messages.format("Value {0} of {1}", 1, "x"));
		ActionException e = Messages.createException("ConnectionException", "Too many {0}", 3);
		assertEquals("ConnectionException", e.getCode());
		assertEquals("Too many 3", e.getMessage());
	}
}
