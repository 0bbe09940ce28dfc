package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The hand SQL parser: the model the builder reads, and its syntax errors. */
class SqlParserTest {

	static SqlQuery parse(String sql) throws Exception {
		TokenStream ts = new TokenStream(sql);
		new ParsedStatement(ts);
		return ts.query;
	}

	static String sql(String sql) throws Exception {
		return parse(sql).toSql(new SqlIdentifierQuoter("\"%s\""));
	}

	@Test
	void conditionsKeepPrecedenceAndEveryPredicate() throws Exception {
		assertEquals("SELECT \"id\" FROM \"t\" WHERE (\"a\" = 1 OR (\"b\" <> 'it''s' AND \"c\" IS NOT NULL))",
				sql("select id from t where a = 1 or b <> 'it''s' and c is not null"));
		assertEquals("SELECT \"x\" FROM \"t\" WHERE ((((\"a\" NOT IN (1, -2) AND \"b\" BETWEEN ? AND 3) AND \"c\" NOT LIKE 'p%') "
				+ "AND \"d\" NOT BEGINSWITH 'q') AND \"e.0.f\" CONTAINS ?)",
				sql("SELECT x FROM t WHERE (a NOT IN (1, -2) AND b BETWEEN ? AND 3) AND c NOT LIKE 'p%' AND d NOT BEGINSWITH 'q' AND e.0.f CONTAINS ?"));
		SqlQuery q = parse("SELECT [addr.city], \"n\" FROM `tb 1` WHERE id = ? LIMIT 5");
		assertEquals("addr.city", q.getSelect().items.get(0).alias);
		assertEquals("tb 1", q.getPrimaryTable().name);
		assertEquals(5, q.getLimits().limit);
		assertNull(q.getUpdate());
		ComparisonCondition c = (ComparisonCondition) q.getSelect().where;
		assertTrue(c.right.isParameter());
		assertEquals("@p1", c.right.value);
	}

	@Test
	void writesAndExecCarryTheirValues() throws Exception {
		SqlQuery q = parse("INSERT INTO t (id, s, n, b, z) VALUES ('a', ?, 2.5, TRUE, NULL)");
		assertEquals("", q.getInsert().items.get(4).operand.value);
		assertTrue(q.getInsert().items.get(0).operand.quoted);
		assertFalse(q.getInsert().items.get(2).operand.quoted);
		assertEquals("UPDATE \"t\" SET \"a\" = NULL, \"b\" = ? WHERE \"id\" = 'x'", sql("UPDATE t SET a = NULL, b = ? WHERE id = 'x'"));
		assertEquals(0, parse("DELETE FROM t WHERE id = 'x';").getDelete().items.size());
		q = parse("EXECUTE GetItem @key_name = 'id', @key_name = 'sk'");
		assertEquals("GetItem", q.procedure);
		assertEquals(2, q.part.items.size());
	}

	@Test
	void syntaxErrorsNameWhereTheyStop() {
		String[][] cases = { { "SELEC * FROM t", "'SELEC'" }, { "SELECT * FROM", "end of the statement" },
			{ "INSERT INTO t (a, b) VALUES (1)", "')'" }, { "SELECT a FROM t WHERE NOT a = 1", "'a'" }, { "SELECT a FROM t x", "'x'" },
			{ "SELECT a FROM t WHERE a = 'x", "unterminated" }, { "SELECT a FROM t WHERE a ~ 1", "'~'" }, { "", "Syntax error." },
			{ "SELECT a FROM t WHERE b NOT BETWEEN 1 AND 2", "'BETWEEN'" } };
		for (String[] c : cases) {
			SqlException e = assertThrows(SqlException.class, () -> parse(c[0]), c[0]);
			assertTrue(e.getMessage().contains(c[1]), e.getMessage());
			assertEquals("sqlSyntaxException", e.getCode());
		}
	}
}
