package core;

import java.math.BigDecimal;
import java.sql.*;
import java.util.HashMap;
import java.util.Map;

/**
 * A JDBC prepared statement: SQL text whose ? values are set by position before each run; a ?
 * left unset is an error.
 */
public class PreparedStatement extends Statement implements java.sql.PreparedStatement {

	private final String sql;
	private final Map<Integer, Object> values = new HashMap<Integer, Object>();

	PreparedStatement(Connection connection, String sql) {
		super(connection);
		this.sql = sql;
	}

	public ResultSet executeQuery() throws SQLException {
		return (ResultSet) run(sql, values, true);
	}

	public int executeUpdate() throws SQLException {
		return (Integer) run(sql, values, false);
	}

	public boolean execute() throws SQLException {
		return run(sql, values, null) instanceof ResultSet;
	}

	public void clearParameters() {
		values.clear();
	}

	public void setString(int i, String value) {
		values.put(i, value);
	}

	public void setInt(int i, int value) {
		values.put(i, value);
	}

	public void setLong(int i, long value) {
		values.put(i, value);
	}

	public void setDouble(int i, double value) {
		values.put(i, value);
	}

	public void setBigDecimal(int i, BigDecimal value) {
		values.put(i, value);
	}

	public void setBoolean(int i, boolean value) {
		values.put(i, value);
	}

	public void setNull(int i, int sqlType) {
		values.put(i, null);
	}

	public void setObject(int i, Object value) {
		values.put(i, value);
	}

	// Not supported.
	public void setByte(int p0, byte p1) throws SQLException { throw Connection.unsupported(); }
	public void setShort(int p0, short p1) throws SQLException { throw Connection.unsupported(); }
	public void setFloat(int p0, float p1) throws SQLException { throw Connection.unsupported(); }
	public void setBytes(int p0, byte[] p1) throws SQLException { throw Connection.unsupported(); }
	public void setDate(int p0, Date p1) throws SQLException { throw Connection.unsupported(); }
	public void setTime(int p0, Time p1) throws SQLException { throw Connection.unsupported(); }
	public void setTimestamp(int p0, Timestamp p1) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(int p0, java.io.InputStream p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void setUnicodeStream(int p0, java.io.InputStream p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(int p0, java.io.InputStream p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void setObject(int p0, Object p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void addBatch() throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(int p0, java.io.Reader p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void setRef(int p0, Ref p1) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(int p0, Blob p1) throws SQLException { throw Connection.unsupported(); }
	public void setClob(int p0, Clob p1) throws SQLException { throw Connection.unsupported(); }
	public void setArray(int p0, Array p1) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSetMetaData getMetaData() throws SQLException { throw Connection.unsupported(); }
	public void setDate(int p0, Date p1, java.util.Calendar p2) throws SQLException { throw Connection.unsupported(); }
	public void setTime(int p0, Time p1, java.util.Calendar p2) throws SQLException { throw Connection.unsupported(); }
	public void setTimestamp(int p0, Timestamp p1, java.util.Calendar p2) throws SQLException { throw Connection.unsupported(); }
	public void setNull(int p0, int p1, String p2) throws SQLException { throw Connection.unsupported(); }
	public void setURL(int p0, java.net.URL p1) throws SQLException { throw Connection.unsupported(); }
	public ParameterMetaData getParameterMetaData() throws SQLException { throw Connection.unsupported(); }
	public void setRowId(int p0, RowId p1) throws SQLException { throw Connection.unsupported(); }
	public void setNString(int p0, String p1) throws SQLException { throw Connection.unsupported(); }
	public void setNCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(int p0, NClob p1) throws SQLException { throw Connection.unsupported(); }
	public void setClob(int p0, java.io.Reader p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(int p0, java.io.InputStream p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(int p0, java.io.Reader p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setSQLXML(int p0, SQLXML p1) throws SQLException { throw Connection.unsupported(); }
	public void setObject(int p0, Object p1, int p2, int p3) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(int p0, java.io.InputStream p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(int p0, java.io.InputStream p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(int p0, java.io.InputStream p1) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(int p0, java.io.InputStream p1) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(int p0, java.io.Reader p1) throws SQLException { throw Connection.unsupported(); }
	public void setNCharacterStream(int p0, java.io.Reader p1) throws SQLException { throw Connection.unsupported(); }
	public void setClob(int p0, java.io.Reader p1) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(int p0, java.io.InputStream p1) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(int p0, java.io.Reader p1) throws SQLException { throw Connection.unsupported(); }
}
