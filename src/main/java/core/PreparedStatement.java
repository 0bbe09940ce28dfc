/*
 * Holds one SQL text and a map from parameter position to value, and hands both to the run method
 * inherited from Statement. Setters for strings, numbers, booleans, null and plain objects write
 * into the map, and only clearParameters empties it here, so a value set once is passed again on
 * later runs. The three execute methods pass the same text and map and differ only in the mode
 * flag they give run and in how they read its result. Other setters, batching and metadata throw
 * what Connection.unsupported builds.
 */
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

	/**
	 * Fixed at construction; every execute call passes this same text to run.
	 */
	private final String sql;
	/**
	 * Keys are the positions callers pass, with no range check here, so setting a position again
	 * replaces its value; a null value is kept as a present key, unlike a position never set.
	 */
	private final Map<Integer, Object> values = new HashMap<Integer, Object>();

	/**
	 * Package-private, so statements are built only from code in package core; the connection goes
	 * to the Statement constructor.
	 */
	PreparedStatement(Connection connection, String sql) {
		super(connection);
		this.sql = sql;
	}

	public ResultSet executeQuery() throws SQLException {
		// True asks run for a query, and its result is cast to ResultSet, so in this mode run must
		// hand back one.
		return (ResultSet) run(sql, values, true);
	}

	public int executeUpdate() throws SQLException {
		// False asks run for an update; its result is cast to Integer and unboxed, so in this mode
		// run must return a non-null Integer.
		return (Integer) run(sql, values, false);
	}

	public boolean execute() throws SQLException {
		// A null mode leaves the choice to run; the answer is true exactly when run hands back a
		// ResultSet and false for anything else.
		return run(sql, values, null) instanceof ResultSet;
	}

	public void clearParameters() {
		// After this every position has to be set again before a run that needs it.
		values.clear();
	}

	public void setString(int i, String value) {
		// Values are kept as their Java types with no conversion here; this setter stores a
		// String, and a null String is stored as a present null key just as setNull would.
		values.put(i, value);
	}

	public void setInt(int i, int value) {
		// Autoboxed, so the map holds an Integer.
		values.put(i, value);
	}

	public void setLong(int i, long value) {
		// Stored as a Long, so run sees a different type than for setInt even for the same number.
		values.put(i, value);
	}

	public void setDouble(int i, double value) {
		// Stored as a Double.
		values.put(i, value);
	}

	public void setBigDecimal(int i, BigDecimal value) {
		// The BigDecimal reference is stored as given.
		values.put(i, value);
	}

	public void setBoolean(int i, boolean value) {
		// Stored as a Boolean.
		values.put(i, value);
	}

	public void setNull(int i, int sqlType) {
		// The SQL type is ignored; the position maps to null and stays present in the map.
		values.put(i, null);
	}

	public void setObject(int i, Object value) {
		// Any object is stored with no type check, so run receives exactly what the caller passed.
		values.put(i, value);
	}

	// Not supported.
	public void setByte(int parameterIndex, byte x) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Unlike setInt, setByte and setShort throw, so narrow integers must go through setInt,
	 * setLong or setObject.
	 */
	public void setShort(int parameterIndex, short x) throws SQLException { throw Connection.unsupported(); }
	/**
	 * setFloat throws; setDouble or setObject take floating values instead.
	 */
	public void setFloat(int parameterIndex, float x) throws SQLException { throw Connection.unsupported(); }
	public void setBytes(int parameterIndex, byte[] x) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Date, time and timestamp setters throw; only the two-argument setObject stores such values,
	 * unchanged.
	 */
	public void setDate(int parameterIndex, Date x) throws SQLException { throw Connection.unsupported(); }
	public void setTime(int parameterIndex, Time x) throws SQLException { throw Connection.unsupported(); }
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw Connection.unsupported(); }
	public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw Connection.unsupported(); }
	/**
	 * This setObject with a target type throws, while the two-argument form stores the value.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Batching is not available, so each set of values has to be run on its own.
	 */
	public void addBatch() throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException { throw Connection.unsupported(); }
	public void setRef(int parameterIndex, Ref x) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(int parameterIndex, Blob x) throws SQLException { throw Connection.unsupported(); }
	public void setClob(int parameterIndex, Clob x) throws SQLException { throw Connection.unsupported(); }
	public void setArray(int parameterIndex, Array x) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Result metadata is not available before a run.
	 */
	public java.sql.ResultSetMetaData getMetaData() throws SQLException { throw Connection.unsupported(); }
	public void setDate(int parameterIndex, Date x, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public void setTime(int parameterIndex, Time x, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public void setTimestamp(int parameterIndex, Timestamp x, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The three-argument setNull throws, while the two-argument form stores null.
	 */
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { throw Connection.unsupported(); }
	public void setURL(int parameterIndex, java.net.URL x) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Parameter metadata is not available, so callers must know the positions themselves.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException { throw Connection.unsupported(); }
	public void setRowId(int parameterIndex, RowId x) throws SQLException { throw Connection.unsupported(); }
	/**
	 * setNString throws; setString stores any string.
	 */
	public void setNString(int parameterIndex, String value) throws SQLException { throw Connection.unsupported(); }
	public void setNCharacterStream(int parameterIndex, java.io.Reader value, long length) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(int parameterIndex, NClob value) throws SQLException { throw Connection.unsupported(); }
	public void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(int parameterIndex, java.io.InputStream inputStream, long length) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException { throw Connection.unsupported(); }
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The four-argument setObject throws too; only the plain two-argument form works.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException { throw Connection.unsupported(); }
	public void setNCharacterStream(int parameterIndex, java.io.Reader value) throws SQLException { throw Connection.unsupported(); }
	public void setClob(int parameterIndex, java.io.Reader reader) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(int parameterIndex, java.io.InputStream inputStream) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Stream, reader, clob, blob and nclob setters throw in every overload.
	 */
	public void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException { throw Connection.unsupported(); }
}
