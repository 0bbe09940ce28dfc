/*
 * Holds one statement as SqlParser builds it and renders it back as SQL text. The single QueryPart
 * serves whichever kind is set, so getSelect, getInsert, getUpdate and getDelete each return it
 * only when kind matches, and null otherwise. toSql walks the items and the WHERE tree, passing
 * each identifier through the dialect's quoter and each value through the literal renderer.
 */
package NorteTro;

/**
 * A parsed statement: its kind (SELECT, INSERT, UPDATE, DELETE or EXEC), table, items, WHERE
 * condition and limits. For EXEC, procedure holds the name and the items the @name = value
 * inputs.
 */
public class SqlQuery {

	/**
	 * Empty until the parser sets it; with "" every kind getter returns null and toSql falls into
	 * the FROM-only branch.
	 */
	public String kind = "";
	public TableRef targetTable;
	public String procedure;
	public QueryPart part = new QueryPart();
	public QueryLimits limits;

	public String getTableName() {
		return targetTable == null ? null : targetTable.name;
	}

	public TableRef getPrimaryTable() {
		return targetTable;
	}

	public QueryPart getSelect() {
		return kind.equals("SELECT") ? part : null;
	}

	public QueryPart getInsert() {
		return kind.equals("INSERT") ? part : null;
	}

	public QueryPart getUpdate() {
		return kind.equals("UPDATE") ? part : null;
	}

	public QueryPart getDelete() {
		return kind.equals("DELETE") ? part : null;
	}

	public QueryLimits getLimits() {
		return limits;
	}

	/** The statement as SQL text (without its limits), each identifier through the quoter. */
	public String toSql(SqlIdentifierQuoter q) {
		StringBuilder sb = new StringBuilder(kind);
		// EXEC returns before the WHERE step and its input names stay unquoted: procedure p with x
		// = 1 and y = 'b' renders as EXEC, the quoted p, then @x = 1, @y = 'b'.
		if (kind.equals("EXEC")) {
			sb.append(" ").append(q.quote(procedure));
			for (int i = 0; i < part.items.size(); i++) {
				SelectItem si = part.items.get(i);
				sb.append(i == 0 ? " @" : ", @").append(si.name).append(" = ").append(toSql(si.operand));
			}
			return sb.toString();
		}
		if (kind.equals("SELECT")) {
			for (int i = 0; i < part.items.size(); i++) {
				String name = part.items.get(i).name;
				// A star is kept bare because quoting it would name a column called *.
				sb.append(i == 0 ? " " : ", ").append(name.equals("*") ? name : q.quote(name));
			}
			sb.append(" FROM ").append(q.quote(getTableName()));
		} else if (kind.equals("INSERT")) {
			StringBuilder values = new StringBuilder();
			sb.append(" INTO ").append(q.quote(getTableName())).append(" (");
			for (int i = 0; i < part.items.size(); i++) {
				sb.append(i == 0 ? "" : ", ").append(q.quote(part.items.get(i).name));
				values.append(i == 0 ? "" : ", ").append(toSql(part.items.get(i).operand));
			}
			sb.append(") VALUES (").append(values).append(")");
		} else if (kind.equals("UPDATE")) {
			sb.append(" ").append(q.quote(getTableName())).append(" SET ");
			for (int i = 0; i < part.items.size(); i++) {
				SelectItem si = part.items.get(i);
				sb.append(i == 0 ? "" : ", ").append(q.quote(si.name)).append(" = ").append(toSql(si.operand));
			}
		} else {
			sb.append(" FROM ").append(q.quote(getTableName()));
		}
		if (part.where != null) {
			sb.append(" WHERE ").append(toSql(part.where, q));
		}
		return sb.toString();
	}

	private static String toSql(Condition c, SqlIdentifierQuoter q) {
		if (c instanceof LogicalCondition) {
			LogicalCondition l = (LogicalCondition) c;
			// Every logical pair gets its own parentheses, so the grouping the parser built
			// survives whatever precedence the database applies.
			return "(" + toSql(l.left, q) + (l.operator == LogicalOperator.And ? " AND " : " OR ") + toSql(l.right, q) + ")";
		}
		ComparisonCondition cc = (ComparisonCondition) c;
		String column = q.quote(cc.left.value);
		// Covers both IS and IS NOT; the Null literal on the right is not rendered.
		if (cc.operator.startsWith("IS")) {
			return column + " " + cc.operator + " NULL";
		}
		if (cc.operator.equals("BETWEEN")) {
			// The parser stores BETWEEN bounds as a two-item list, low then high.
			LiteralList list = (LiteralList) cc.right;
			return column + " BETWEEN " + toSql(list.get(0)) + " AND " + toSql(list.get(1));
		}
		return column + " " + cc.operator + " " + toSql(cc.right);
	}

	private static String toSql(Literal l) {
		if (l instanceof LiteralList) {
			StringBuilder sb = new StringBuilder("(");
			for (int i = 0; i < ((LiteralList) l).size(); i++) {
				sb.append(i == 0 ? "" : ", ").append(toSql(((LiteralList) l).get(i)));
			}
			return sb.append(")").toString();
		}
		if (l.type == OperandType.String) {
			// Doubling single quotes escapes them: it's becomes 'it''s'.
			return "'" + l.value.replace("'", "''") + "'";
		}
		// Parameters render as positional ? in place of their @pN names; numbers and booleans go
		// out as their token text.
		return l.isParameter() ? "?" : l.type == OperandType.Null ? "NULL" : l.value;
	}
}
