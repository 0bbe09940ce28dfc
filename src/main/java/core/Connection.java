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
import java.util.Map;
import java.util.Properties;

/**
 * The driver's JDBC connection over an opened session.
 */
public class Connection implements java.sql.Connection {

	final DriverSession session;
	private boolean closed;

	Connection(DriverSession session) {
		this.session = session;
	}

	static SQLFeatureNotSupportedException unsupported() {
		return new SQLFeatureNotSupportedException("This operation is not supported.");
	}

	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	public Statement createStatement() throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String p0) throws SQLException {
		throw unsupported();
	}

	public CallableStatement prepareCall(String p0) throws SQLException {
		throw unsupported();
	}

	public String nativeSQL(String p0) throws SQLException {
		throw unsupported();
	}

	public void setAutoCommit(boolean p0) throws SQLException {
		throw unsupported();
	}

	public boolean getAutoCommit() throws SQLException {
		throw unsupported();
	}

	public void commit() throws SQLException {
		throw unsupported();
	}

	public void rollback() throws SQLException {
		throw unsupported();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		throw unsupported();
	}

	public void setReadOnly(boolean p0) throws SQLException {
		throw unsupported();
	}

	public boolean isReadOnly() throws SQLException {
		throw unsupported();
	}

	public void setCatalog(String p0) throws SQLException {
		throw unsupported();
	}

	public String getCatalog() throws SQLException {
		throw unsupported();
	}

	public void setTransactionIsolation(int p0) throws SQLException {
		throw unsupported();
	}

	public int getTransactionIsolation() throws SQLException {
		throw unsupported();
	}

	public SQLWarning getWarnings() throws SQLException {
		throw unsupported();
	}

	public void clearWarnings() throws SQLException {
		throw unsupported();
	}

	public Statement createStatement(int p0, int p1) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException {
		throw unsupported();
	}

	public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException {
		throw unsupported();
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		throw unsupported();
	}

	public void setTypeMap(Map<String, Class<?>> p0) throws SQLException {
		throw unsupported();
	}

	public void setHoldability(int p0) throws SQLException {
		throw unsupported();
	}

	public int getHoldability() throws SQLException {
		throw unsupported();
	}

	public Savepoint setSavepoint() throws SQLException {
		throw unsupported();
	}

	public Savepoint setSavepoint(String p0) throws SQLException {
		throw unsupported();
	}

	public void rollback(Savepoint p0) throws SQLException {
		throw unsupported();
	}

	public void releaseSavepoint(Savepoint p0) throws SQLException {
		throw unsupported();
	}

	public Statement createStatement(int p0, int p1, int p2) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException {
		throw unsupported();
	}

	public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String p0, int p1) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException {
		throw unsupported();
	}

	public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException {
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

	public boolean isValid(int p0) throws SQLException {
		throw unsupported();
	}

	public void setClientInfo(String p0, String p1) throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}

	public void setClientInfo(Properties p0) throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}

	public String getClientInfo(String p0) throws SQLException {
		throw unsupported();
	}

	public Properties getClientInfo() throws SQLException {
		throw unsupported();
	}

	public Array createArrayOf(String p0, Object[] p1) throws SQLException {
		throw unsupported();
	}

	public Struct createStruct(String p0, Object[] p1) throws SQLException {
		throw unsupported();
	}

	public void setSchema(String p0) throws SQLException {
		throw unsupported();
	}

	public String getSchema() throws SQLException {
		throw unsupported();
	}

	public void abort(java.util.concurrent.Executor p0) throws SQLException {
		throw unsupported();
	}

	public void setNetworkTimeout(java.util.concurrent.Executor p0, int p1) throws SQLException {
		throw unsupported();
	}

	public int getNetworkTimeout() throws SQLException {
		throw unsupported();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw unsupported();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw unsupported();
	}
}
