package NorteTro;

import java.sql.SQLException;

/**
 * The SQL dialect of a cache database: its JDBC driver, type names, identifier quoting and the
 * statements it builds.
 */
abstract class SqlDialect {

	private String providerClass = "";

	public void setProviderClass(String providerClass) {
		this.providerClass = providerClass;
	}

	/** Quotes identifiers with quoteFormat(). */
	public SqlIdentifierQuoter getQuoter() {
		return new SqlIdentifierQuoter(quoteFormat());
	}

	public abstract String getDriverClass();

	public abstract String parameterMarker();

	public abstract String timestampType();

	public abstract String timeType();

	public abstract String realType();

	protected abstract int maxIdentifierLength();

	public abstract String bigintType();

	public abstract String integerType();

	public abstract String smallintType();

	public abstract String booleanType();

	public abstract String varcharType(int length);

	public abstract String autoIncrementType();

	public abstract String quoteFormat();

	public abstract String renameTableSql(String oldName, String newName) throws Exception;

	public abstract boolean supportsSchemas();

	protected abstract SqlDialect newInstance();

	/** The value as the database takes it for the java.sql.Types type; here unchanged. */
	public Object convertValue(Object value, int type) throws SQLException {
		return value;
	}

	public abstract String buildSelectSql(SqlQuery query) throws Exception;

	public abstract boolean supportsGeneratedKeys();

	public abstract boolean supportsPaging();

	public abstract boolean supportsUnicodeNames();
}
