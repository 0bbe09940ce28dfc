package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class WebPiecesTest {

	private static ODataRequest odata(Map<String, String[]> params) {
		return new ODataRequest() {
			public String getPath() {
				return "/odata/Items";
			}

			public String getQuery() {
				return "$top=5";
			}

			public String[] getParamNames() {
				return params.keySet().toArray(new String[0]);
			}

			public String[] getValues(String name) {
				return params.get(name);
			}
		};
	}

	private static HttpRequest http(Map<String, String> headers, Map<String, String> params, String body) {
		HttpMessage m = new HttpMessage() {
			public String getHeader(String name) {
				return headers.get(name);
			}

			public String getBody() throws IOException {
				return body;
			}

			public String getParam(String name) {
				return params.getOrDefault(name, "");
			}

			public String getPath() {
				return "/odata/Items";
			}

			public String getQueryString() {
				return "$top=5";
			}
		};
		return () -> m;
	}

	@Test
	void odataCopiesPathQueryBodyLinkAndDollarParams() throws Exception {
		Context ctx = new Context();
		RequestContext.setCurrent(http(Map.of("Content-Type", "application/json"), Map.of("HTTPS", "off", "HTTP_HOST", "h:8080"), "{}"));
		try {
			assertNull(new ODataRequestHandler().addODataParams(ctx, odata(Map.of("$top", new String[] { "5" },
					"$orderby", new String[] { "a", "b" }, "x", new String[] { "y" }, "$none", new String[0]))));
		} finally {
			RequestContext.setCurrent(null);
		}
		Bag bag = ctx.getBag();
		assertEquals("/odata/Items", bag.getValue("odata:path"));
		assertEquals("$top=5", bag.getValue("odata:query"));
		assertEquals("{}", bag.getValue("json:postdata"));
		assertNull(bag.getValue("odata:postdata"));
		assertEquals("http://h:8080/odata/Items?$top=5", bag.getValue("odata:link"));
		assertEquals("5", bag.getValue("odata:top"));
		assertEquals(2, bag.getCount("odata:orderby"));
		assertEquals("b", bag.getValueAt("odata:orderby", 1));
		assertEquals("", bag.getValue("odata:none"));
		assertNull(bag.getValue("odata:x"));
	}

	@Test
	void odataOnAUsedContextTakesTheNewValues() throws Exception {
		Context ctx = new Context();
		new ODataRequestHandler().addODataParams(ctx, odata(Map.of("$top", new String[] { "2" })));
		new ODataRequestHandler().addODataParams(ctx, odata(Map.of("$top", new String[] { "9" })));
		assertEquals("9", ctx.getBag().getValue("odata:top"));
		assertEquals(1, ctx.getBag().getCount("odata:top"));
	}

	@Test
	void odataAtomOverHttpsAndWithoutARequest() throws Exception {
		Context ctx = new Context();
		RequestContext.setCurrent(http(Map.of("Content-Type", "application/atom+xml"), Map.of("HTTPS", "ON", "HTTP_HOST", "h"), "<e/>"));
		try {
			new ODataRequestHandler().addODataParams(ctx, odata(Map.of()));
		} finally {
			RequestContext.setCurrent(null);
		}
		assertEquals("<e/>", ctx.getBag().getValue("odata:postdata"));
		assertEquals("<e/>", ctx.getBag().getValue("atom:postdata"));
		assertEquals("https://h/odata/Items?$top=5", ctx.getBag().getValue("odata:link"));

		Context plain = new Context();
		new ODataRequestHandler().addODataParams(plain, odata(Map.of("", new String[] { "v" }, "$skip", new String[] { "2" })));
		assertEquals("[odata:path, odata:query, odata:skip]", plain.getBag().getNames().toString());
	}

	@Test
	void responseWriterWritesBodyAndErrorAndReportsAFailedWrite() throws Exception {
		RequestContext ctx = new RequestContext();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ctx.client.body = "hi".getBytes(StandardCharsets.UTF_8);
		ctx.output = out;
		ResponseWriter rw = new ResponseWriter();
		rw.writeContent(ctx);
		rw.writeError(ctx, new SqlException("c", "boom"));
		assertEquals("hiERROR:boom", out.toString(StandardCharsets.UTF_8));
		ctx.output = new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		SqlException e = assertThrows(SqlException.class, () -> rw.writeContent(ctx));
		assertEquals("rsb:write_response", e.getCode());
		assertTrue(e.getMessage().endsWith("disk full"));
		assertThrows(SqlException.class, () -> rw.writeError(ctx, new SqlException("c", "boom")));
	}

	@Test
	void multipartFormPartKeepsAsciiContentAndClonesApart() throws Exception {
		MultipartForm f = new MultipartForm("f", "--b");
		assertEquals("form-data", f.getDisposition());
		assertEquals("--b", f.getBoundary());
		f.parts.add(new MimePart());
		MultipartForm copy = (MultipartForm) f.clone();
		copy.setContent("abc");
		assertTrue(copy.isValid());
		assertEquals("abc", copy.getValue());
		assertEquals(0, copy.parts.size());
		assertEquals(1, f.parts.size());
		f.setContent("\u00e9");
		assertFalse(f.isValid());
	}

	@Test
	void regexReplacesTheFirstMatchWithItsOptions() {
		assertEquals("a#b2", RegexWrapper.replaceFirstMatch("a1b2", "[0-9]", "#"));
		assertEquals("abc", RegexWrapper.replaceFirstMatch("abc", "x", "#"));
		assertEquals("x-1y", RegexWrapper.replaceFirstMatch("x1y", "([0-9])", "-$1"));
		assertTrue(new RegexWrapper("a.b", 1 | 4).matcher("A\nB").success());
		assertFalse(new RegexWrapper("^b", 3).matcher("a\nb").success());
		assertTrue(new RegexWrapper("^b", 2).matcher("a\nb").success());
	}

	@Test
	void namespaceDeclarationPrintsAndMatchesItsUri() throws Exception {
		NamespaceDecl d = new NamespaceDecl("urn:a", "p");
		assertEquals("xmlns:p=\"urn:a\"", d.toString());
		assertEquals("xmlns=\"urn:a\"", new NamespaceDecl("urn:a", "xmlns").toString());
		assertTrue(d.equals("urn:a"));
		assertFalse(d.equals(new NamespaceDecl("urn:a", "p")));
		assertTrue(d.matches("urn:a"));
		assertFalse(d.matches(null));
		assertTrue(new NamespaceDecl(null, "p").matches(null));
		assertEquals("urn:a", ((NamespaceDecl) d.clone()).getUri());
	}
}
