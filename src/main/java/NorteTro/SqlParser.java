package NorteTro;

/**
 * A small hand parser for the statements the driver runs:
 * SELECT (* | column, ...) FROM t [WHERE cond] [LIMIT n]; INSERT INTO t (column, ...) VALUES
 * (value, ...); UPDATE t SET column = value, ... [WHERE cond]; DELETE FROM t [WHERE cond];
 * EXEC[UTE] procedure [@name = value, ...]. A condition joins with AND, OR and parentheses the
 * predicates column (= | != | <> | < | > | <= | >=) value, column IS [NOT] NULL, column [NOT]
 * LIKE | BEGINSWITH | CONTAINS value, column [NOT] IN (value, ...), column BETWEEN value AND
 * value. A column may be a dotted path (addr.city, a.0.b); values are 'strings', numbers, TRUE,
 * FALSE, NULL and ? parameters (named @p1, @p2 ...).
 */
class SqlParser {

	/**
	 * Parses the statement, leaves its SqlQuery on the stream when build is set and returns the
	 * statement text; "" for an empty statement.
	 */
	static String parse(TokenStream ts, boolean build) throws SqlException {
		if (ts.kind() == TokenStream.END) {
			return "";
		}
		SqlQuery q = new SqlQuery();
		QueryPart part = q.part;
		if (ts.accept("SELECT")) {
			q.kind = "SELECT";
			if (ts.accept("*")) {
				part.items.add(new SelectItem("*", new Literal(OperandType.Identifier, "*")));
			} else {
				do {
					String column = column(ts);
					part.items.add(new SelectItem(column, new Literal(OperandType.Identifier, column)));
				} while (ts.accept(","));
			}
			ts.expect("FROM");
			q.targetTable = new TableRef(name(ts));
			where(ts, part);
			if (ts.accept("LIMIT")) {
				if (ts.kind() != TokenStream.NUMBER) {
					ts.fail("a number");
				}
				q.limits = new QueryLimits();
				q.limits.limit = Strings.toInt(ts.next(), 0);
			}
		} else if (ts.accept("INSERT")) {
			q.kind = "INSERT";
			ts.expect("INTO");
			q.targetTable = new TableRef(name(ts));
			ts.expect("(");
			do {
				part.items.add(new SelectItem(column(ts), null));
			} while (ts.accept(","));
			ts.expect(")");
			ts.expect("VALUES");
			ts.expect("(");
			int i = 0;
			do {
				if (i == part.items.size()) {
					ts.fail(")");
				}
				part.items.get(i++).operand = value(ts);
			} while (ts.accept(","));
			if (i < part.items.size()) {
				ts.fail(",");
			}
			ts.expect(")");
		} else if (ts.accept("UPDATE")) {
			q.kind = "UPDATE";
			q.targetTable = new TableRef(name(ts));
			ts.expect("SET");
			do {
				String column = column(ts);
				ts.expect("=");
				part.items.add(new SelectItem(column, value(ts)));
			} while (ts.accept(","));
			where(ts, part);
		} else if (ts.accept("DELETE")) {
			q.kind = "DELETE";
			ts.expect("FROM");
			q.targetTable = new TableRef(name(ts));
			where(ts, part);
		} else if (ts.accept("EXEC") || ts.accept("EXECUTE")) {
			q.kind = "EXEC";
			q.procedure = name(ts);
			if (ts.text().startsWith("@")) {
				do {
					if (!ts.text().startsWith("@") || ts.text().length() < 2) {
						ts.fail("@name");
					}
					String input = ts.next().substring(1);
					ts.expect("=");
					part.items.add(new SelectItem(input, value(ts)));
				} while (ts.accept(","));
			}
		} else {
			ts.fail("SELECT, INSERT, UPDATE, DELETE or EXEC");
		}
		ts.accept(";");
		if (ts.kind() != TokenStream.END) {
			ts.fail(null);
		}
		if (build) {
			ts.query = q;
		}
		return ts.sql.trim();
	}

	private static void where(TokenStream ts, QueryPart part) throws SqlException {
		if (ts.accept("WHERE")) {
			part.where = or(ts);
		}
	}

	private static Condition or(TokenStream ts) throws SqlException {
		Condition c = and(ts);
		while (ts.accept("OR")) {
			c = new LogicalCondition(c, LogicalOperator.Or, and(ts));
		}
		return c;
	}

	private static Condition and(TokenStream ts) throws SqlException {
		Condition c = primary(ts);
		while (ts.accept("AND")) {
			c = new LogicalCondition(c, LogicalOperator.And, primary(ts));
		}
		return c;
	}

	private static Condition primary(TokenStream ts) throws SqlException {
		if (ts.accept("(")) {
			Condition c = or(ts);
			ts.expect(")");
			return c;
		}
		Literal left = new Literal(OperandType.Identifier, column(ts));
		if (ts.accept("IS")) {
			String op = ts.accept("NOT") ? "IS NOT" : "IS";
			ts.expect("NULL");
			return new ComparisonCondition(left, op, new Literal(OperandType.Null, ""));
		}
		String not = ts.accept("NOT") ? "NOT " : "";
		if (ts.is("LIKE") || ts.is("BEGINSWITH") || ts.is("CONTAINS")) {
			String op = not + ts.next().toUpperCase();
			return new ComparisonCondition(left, op, value(ts));
		}
		if (ts.accept("IN")) {
			LiteralList list = new LiteralList();
			ts.expect("(");
			do {
				list.items.add(value(ts));
			} while (ts.accept(","));
			ts.expect(")");
			return new ComparisonCondition(left, not + "IN", joinValues(list));
		}
		if (not.length() > 0) {
			ts.fail("LIKE, IN, BEGINSWITH or CONTAINS");
		}
		if (ts.accept("BETWEEN")) {
			LiteralList list = new LiteralList();
			list.items.add(value(ts));
			ts.expect("AND");
			list.items.add(value(ts));
			return new ComparisonCondition(left, "BETWEEN", joinValues(list));
		}
		String op = ts.text();
		if (ts.kind() != TokenStream.SYMBOL || !(op.equals("=") || op.equals("!=") || op.equals("<>") || op.equals("<") || op.equals(">") || op.equals("<=") || op.equals(">="))) {
			ts.fail("an operator");
		}
		ts.next();
		return new ComparisonCondition(left, op, value(ts));
	}

	/** The list's value is its values joined, so a key condition on it counts as having a value. */
	private static LiteralList joinValues(LiteralList list) {
		StringBuilder sb = new StringBuilder();
		for (Literal l : list.items) {
			sb.append(sb.length() > 0 ? "," : "").append(l.value);
		}
		list.value = sb.toString();
		return list;
	}

	private static String name(TokenStream ts) throws SqlException {
		if (ts.kind() != TokenStream.WORD && ts.kind() != TokenStream.NAME) {
			ts.fail("a name");
		}
		return ts.next();
	}

	/** A name, or a dotted path of names and array positions, as one text. */
	private static String column(TokenStream ts) throws SqlException {
		StringBuilder sb = new StringBuilder(name(ts));
		while (ts.accept(".")) {
			if (ts.kind() == TokenStream.NUMBER) {
				sb.append(".").append(ts.next());
			} else {
				sb.append(".").append(name(ts));
			}
		}
		return sb.toString();
	}

	private static Literal value(TokenStream ts) throws SqlException {
		int kind = ts.kind();
		if (kind == TokenStream.STRING) {
			return new Literal(OperandType.String, ts.next());
		}
		if (kind == TokenStream.NUMBER) {
			return new Literal(OperandType.Number, ts.next());
		}
		if (ts.is("-") || ts.is("+")) {
			String sign = ts.next();
			if (ts.kind() != TokenStream.NUMBER) {
				ts.fail("a number");
			}
			return new Literal(OperandType.Number, (sign.equals("-") ? "-" : "") + ts.next());
		}
		if (ts.accept("?")) {
			return new Literal(OperandType.Parameter, "@p" + (++ts.parameterCount));
		}
		if (ts.is("TRUE") || ts.is("FALSE")) {
			return new Literal(OperandType.Boolean, ts.next());
		}
		if (ts.accept("NULL")) {
			return new Literal(OperandType.Null, "");
		}
		ts.fail("a value");
		return null;
	}
}
