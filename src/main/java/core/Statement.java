package core;

import java.sql.*;
import java.util.HashMap;
import java.util.Map;

/**
 * A JDBC statement: runs SQL text through the connection's runner.
 */
public class Statement implements java.sql.Statement {

	final Connection connection;
	private ResultSet resultSet;
	private int updateCount = -1;
	private boolean closed;

	Statement(Connection connection) {
		this.connection = connection;
	}

	/** Runs the statement with its ? values; query as in QueryRunner.run. */
	Object run(String sql, Map<Integer, Object> values, Boolean query) throws SQLException {
		if (closed) {
			throw new SQLException("The statement is closed.");
		}
		Object result = connection.runner().run(sql, values, query);
		resultSet = result instanceof ResultSet ? (ResultSet) result : null;
		updateCount = result instanceof Integer ? (Integer) result : -1;
		return result;
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		return (ResultSet) run(sql, new HashMap<Integer, Object>(), true);
	}

	public int executeUpdate(String sql) throws SQLException {
		return (Integer) run(sql, new HashMap<Integer, Object>(), false);
	}

	public boolean execute(String sql) throws SQLException {
		return run(sql, new HashMap<Integer, Object>(), null) instanceof ResultSet;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	public java.sql.Connection getConnection() {
		return connection;
	}

	// Not supported.
	public <T> T unwrap(Class<T> p0) throws SQLException { throw Connection.unsupported(); }
	public boolean isWrapperFor(Class<?> p0) throws SQLException { throw Connection.unsupported(); }
	public int getMaxFieldSize() throws SQLException { throw Connection.unsupported(); }
	public void setMaxFieldSize(int p0) throws SQLException { throw Connection.unsupported(); }
	public int getMaxRows() throws SQLException { throw Connection.unsupported(); }
	public void setMaxRows(int p0) throws SQLException { throw Connection.unsupported(); }
	public void setEscapeProcessing(boolean p0) throws SQLException { throw Connection.unsupported(); }
	public int getQueryTimeout() throws SQLException { throw Connection.unsupported(); }
	public void setQueryTimeout(int p0) throws SQLException { throw Connection.unsupported(); }
	public void cancel() throws SQLException { throw Connection.unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw Connection.unsupported(); }
	public void clearWarnings() throws SQLException { throw Connection.unsupported(); }
	public void setCursorName(String p0) throws SQLException { throw Connection.unsupported(); }
	public boolean getMoreResults() throws SQLException { throw Connection.unsupported(); }
	public void setFetchDirection(int p0) throws SQLException { throw Connection.unsupported(); }
	public int getFetchDirection() throws SQLException { throw Connection.unsupported(); }
	public void setFetchSize(int p0) throws SQLException { throw Connection.unsupported(); }
	public int getFetchSize() throws SQLException { throw Connection.unsupported(); }
	public int getResultSetConcurrency() throws SQLException { throw Connection.unsupported(); }
	public int getResultSetType() throws SQLException { throw Connection.unsupported(); }
	public void addBatch(String p0) throws SQLException { throw Connection.unsupported(); }
	public void clearBatch() throws SQLException { throw Connection.unsupported(); }
	public int[] executeBatch() throws SQLException { throw Connection.unsupported(); }
	public boolean getMoreResults(int p0) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getGeneratedKeys() throws SQLException { throw Connection.unsupported(); }
	public int executeUpdate(String p0, int p1) throws SQLException { throw Connection.unsupported(); }
	public int executeUpdate(String p0, int[] p1) throws SQLException { throw Connection.unsupported(); }
	public int executeUpdate(String p0, String[] p1) throws SQLException { throw Connection.unsupported(); }
	public boolean execute(String p0, int p1) throws SQLException { throw Connection.unsupported(); }
	public boolean execute(String p0, int[] p1) throws SQLException { throw Connection.unsupported(); }
	public boolean execute(String p0, String[] p1) throws SQLException { throw Connection.unsupported(); }
	public int getResultSetHoldability() throws SQLException { throw Connection.unsupported(); }
	public void setPoolable(boolean p0) throws SQLException { throw Connection.unsupported(); }
	public boolean isPoolable() throws SQLException { throw Connection.unsupported(); }
	public void closeOnCompletion() throws SQLException { throw Connection.unsupported(); }
	public boolean isCloseOnCompletion() throws SQLException { throw Connection.unsupported(); }
}
