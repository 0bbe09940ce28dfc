/*
 * Implements java.sql.Connection over a DriverSession that ConnectionFactory has already checked
 * is opened. The plain one-argument factory calls hand this connection to core.Statement,
 * core.PreparedStatement and core.CallableStatement, and getMetaData hands it to
 * core.DatabaseMetaData. runner() first checks the closed flag that close() sets, then builds a
 * QueryRunner from a fresh map of the session values named in PROPERTIES. Transactions, catalogs,
 * schemas, warnings, type maps, savepoints, client info, wrapping and every factory overload with
 * result-set or key options throw instead.
 */
package core;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import NorteTro.QueryRunner;

/**
 * The driver's JDBC connection over an opened session: statements, prepared statements, EXEC
 * calls and metadata, each statement run by a QueryRunner over the session's properties.
 */
public class Connection implements java.sql.Connection {

	/** The connection properties the statements read. */
	private static final String[] PROPERTIES = { "AccessKey", "SecretKey", "Region", "Domain", "Url", "Logfile", "Verbosity", "RowScanDepth",
			"NumberColumnMode", "DisableTypeDetection", "UseSimpleNames", "InsertMode", "SeparatorCharacter", "maximumRequestRetries",
			"connectionobject" };

	/**
	 * The only source of property values. runner() reads it on every call, so all statements made
	 * from this connection see the same session.
	 */
	final DriverSession session;
	/**
	 * Set by close() and never cleared; isClosed and runner() are its only readers.
	 */
	private boolean closed;

	/**
	 * Package-private: ConnectionFactory.createConnection calls it only after session.isOpened()
	 * has returned true.
	 */
	Connection(DriverSession session) {
		this.session = session;
	}

	/**
	 * Returns rather than throws, so each caller writes throw unsupported() and the compiler
	 * accepts methods that must return a value. CallableStatement uses it the same way. A new
	 * exception is built per call.
	 */
	static SQLFeatureNotSupportedException unsupported() {
		return new SQLFeatureNotSupportedException("This operation is not supported.");
	}

	/**
	 * Only marks the flag: the session is left untouched, and calling close again does nothing
	 * more.
	 */
	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	/** A runner for one statement over the session's properties. */
	QueryRunner runner() throws SQLException {
		// A closed connection fails here with a plain SQLException before any QueryRunner exists.
		if (closed) {
			throw new SQLException("The connection is closed.");
		}
		// A new map on every call holds only names from PROPERTIES whose session value is
		// non-null, so a missing property is left out rather than mapped to null. For example,
		// with only Region and Url set the map has exactly those two entries, and session
		// properties outside the list never reach the runner.
		Map<String, String> properties = new HashMap<String, String>();
		for (String name : PROPERTIES) {
			if (session.getProperty(name) != null) {
				properties.put(name, session.getProperty(name));
			}
		}
		return new QueryRunner(properties);
	}

	/**
	 * Creating a statement does not check the closed flag; runner() is where closing takes effect.
	 */
	public Statement createStatement() throws SQLException {
		return new core.Statement(this);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return new core.PreparedStatement(this, sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return new core.CallableStatement(this, sql);
	}

	/**
	 * nativeSQL throws rather than returning the SQL unchanged.
	 */
	public String nativeSQL(String sql) throws SQLException {
		throw unsupported();
	}

	/**
	 * Both setting and reading auto-commit throw, so code that switches auto-commit off before a
	 * batch fails at that call.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		throw unsupported();
	}

	public boolean getAutoCommit() throws SQLException {
		throw unsupported();
	}

	/**
	 * commit and rollback both throw; nothing is ever held back to commit or undo.
	 */
	public void commit() throws SQLException {
		throw unsupported();
	}

	public void rollback() throws SQLException {
		throw unsupported();
	}

	/**
	 * A new metadata object is built on each call, sharing this connection.
	 */
	public DatabaseMetaData getMetaData() throws SQLException {
		return new core.DatabaseMetaData(this);
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		throw unsupported();
	}

	public boolean isReadOnly() throws SQLException {
		throw unsupported();
	}

	public void setCatalog(String catalog) throws SQLException {
		throw unsupported();
	}

	public String getCatalog() throws SQLException {
		throw unsupported();
	}

	public void setTransactionIsolation(int level) throws SQLException {
		throw unsupported();
	}

	public int getTransactionIsolation() throws SQLException {
		throw unsupported();
	}

	/**
	 * getWarnings throws rather than returning null when there are no warnings.
	 */
	public SQLWarning getWarnings() throws SQLException {
		throw unsupported();
	}

	public void clearWarnings() throws SQLException {
		throw unsupported();
	}

	/**
	 * Every factory overload that takes result-set type, concurrency, holdability or key options
	 * throws, even when the arguments ask for the defaults. Only the plain forms above create
	 * objects.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw unsupported();
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw unsupported();
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		throw unsupported();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		throw unsupported();
	}

	public void setHoldability(int holdability) throws SQLException {
		throw unsupported();
	}

	public int getHoldability() throws SQLException {
		throw unsupported();
	}

	public Savepoint setSavepoint() throws SQLException {
		throw unsupported();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		throw unsupported();
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		throw unsupported();
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw unsupported();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw unsupported();
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		throw unsupported();
	}

	public Clob createClob() throws SQLException {
		throw unsupported();
	}

	public Blob createBlob() throws SQLException {
		throw unsupported();
	}

	public NClob createNClob() throws SQLException {
		throw unsupported();
	}

	public SQLXML createSQLXML() throws SQLException {
		throw unsupported();
	}

	/**
	 * isValid throws for any timeout instead of reporting true or false.
	 */
	public boolean isValid(int timeout) throws SQLException {
		throw unsupported();
	}

	/**
	 * Throws SQLClientInfoException rather than the common unsupported exception, because
	 * setClientInfo may only declare that type; no failed-property map is attached.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}

	public String getClientInfo(String name) throws SQLException {
		throw unsupported();
	}

	public Properties getClientInfo() throws SQLException {
		throw unsupported();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		throw unsupported();
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		throw unsupported();
	}

	public void setSchema(String schema) throws SQLException {
		throw unsupported();
	}

	public String getSchema() throws SQLException {
		throw unsupported();
	}

	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		throw unsupported();
	}

	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		throw unsupported();
	}

	public int getNetworkTimeout() throws SQLException {
		throw unsupported();
	}

	/**
	 * unwrap and isWrapperFor throw even when asked about this class's own type.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw unsupported();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw unsupported();
	}
}
