package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;

import org.junit.jupiter.api.Test;

class PostgresDialectTest {

	@Test
	void buildsPostgresSql() throws Exception {
		PostgresDialect d = new PostgresDialect();
		assertEquals("\"a b\"", d.getQuoter().quote("a b"));
		assertEquals("ALTER TABLE \"a\" RENAME TO \"b\"", d.renameTableSql("a", "b"));
		assertEquals("varchar(20)", d.varcharType(20));

		TokenStream ts = new TokenStream("SELECT a FROM t LIMIT 10");
		SqlParser.parse(ts, true);
		SqlQuery q = ts.query;
		q.limits.offset = 20;
		assertEquals("SELECT \"a\" FROM \"t\" LIMIT 10  OFFSET 20 ", d.buildSelectSql(q));
		q.limits.limit = 0;
		assertEquals("SELECT \"a\" FROM \"t\" OFFSET 20 ", d.buildSelectSql(q));
		q.limits.offset = 0;
		assertEquals("SELECT \"a\" FROM \"t\"", d.buildSelectSql(q));
		q.limits = null;
		assertEquals("SELECT \"a\" FROM \"t\"", d.buildSelectSql(q));
	}

	@Test
	void convertsBooleansFromBooleansAndOnes() throws Exception {
		PostgresDialect d = new PostgresDialect();
		assertEquals(true, d.convertValue(1, Types.BOOLEAN));
		assertEquals(true, d.convertValue(1L, Types.BOOLEAN));
		assertEquals(true, d.convertValue(Boolean.TRUE, Types.BOOLEAN));
		assertEquals(false, d.convertValue(Boolean.FALSE, Types.BOOLEAN));
		assertEquals(false, d.convertValue(0, Types.BOOLEAN));
		assertEquals("x", d.convertValue("x", Types.VARCHAR));
		assertNull(d.convertValue(null, Types.BOOLEAN));
	}

	@Test
	void onlyANumberEqualToOneIsTrue() throws Exception {
		PostgresDialect d = new PostgresDialect();
		assertEquals(false, d.convertValue(1.9, Types.BOOLEAN));
		assertEquals(false, d.convertValue(4294967297L, Types.BOOLEAN));
		assertEquals(true, d.convertValue(1.0, Types.BOOLEAN));
	}
}
