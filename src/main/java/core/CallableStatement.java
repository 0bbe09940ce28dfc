/*
 * Gives the driver a java.sql.CallableStatement by extending PreparedStatement and answering every
 * method that the callable interface adds with an SQLFeatureNotSupportedException from
 * Connection.unsupported(). Everything it does beyond refusing comes from PreparedStatement.
 * Connection.prepareCall is the only caller shown: it passes itself and the SQL text to the
 * package-private constructor. Callers therefore bind every value by position with the inherited
 * index setters. No parameter can be read back or bound by name, whatever its index or name.
 */
package core;

import java.sql.*;

/**
 * The JDBC statement of prepareCall: EXEC procedure @name = value, ... whose ? values are set by
 * position, as in a prepared statement. Output parameters are not supported.
 */
public class CallableStatement extends PreparedStatement implements java.sql.CallableStatement {

	CallableStatement(Connection connection, String sql) {
		super(connection, sql);
	}

	// Not supported.
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Every registerOutParameter overload throws regardless of the sqlType, scale or type name
	 * given. Even a valid java.sql.Types constant fails at the moment of registration, and no
	 * value is recorded.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { throw Connection.unsupported(); }
	/**
	 * wasNull throws rather than returning false, because no getter here ever produces a value
	 * whose nullness could be reported.
	 */
	public boolean wasNull() throws SQLException { throw Connection.unsupported(); }
	/**
	 * The index getters from here to getTimestamp(int, Calendar) never look at parameterIndex.
	 * Index 0, a negative index or one past the last ? all give the same
	 * SQLFeatureNotSupportedException, never a bounds error. Each call gets a new exception
	 * instance, so its stack trace starts at the caller's own call.
	 */
	public String getString(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public boolean getBoolean(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public byte getByte(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public short getShort(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public int getInt(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public long getLong(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public float getFloat(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public double getDouble(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The older getBigDecimal overload with a scale also throws, so the scale argument is never
	 * validated.
	 */
	public java.math.BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { throw Connection.unsupported(); }
	public byte[] getBytes(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public Date getDate(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public Time getTime(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public Timestamp getTimestamp(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	/**
	 * getObject throws for every index, so generic code that reads each parameter as an Object has
	 * no fallback.
	 */
	public Object getObject(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public java.math.BigDecimal getBigDecimal(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The type-map overload throws before the map is consulted, so a null or empty map behaves the
	 * same as a full one.
	 */
	public Object getObject(int parameterIndex, java.util.Map<String, Class<?>> map) throws SQLException { throw Connection.unsupported(); }
	public Ref getRef(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public Blob getBlob(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public Clob getClob(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public Array getArray(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public Date getDate(int parameterIndex, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public Time getTime(int parameterIndex, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public Timestamp getTimestamp(int parameterIndex, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The user-defined-type form throws as well, for any typeName including null.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Registering by name fails exactly as registering by index does, so neither route yields an
	 * output parameter.
	 */
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw Connection.unsupported(); }
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw Connection.unsupported(); }
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * getURL by index joins the other getters; no parameter value is ever returned.
	 */
	public java.net.URL getURL(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public void setURL(String parameterName, java.net.URL val) throws SQLException { throw Connection.unsupported(); }
	/**
	 * setNull by name throws, so a NULL is bound with the inherited setNull(int, int) instead.
	 */
	public void setNull(String parameterName, int sqlType) throws SQLException { throw Connection.unsupported(); }
	public void setBoolean(String parameterName, boolean x) throws SQLException { throw Connection.unsupported(); }
	public void setByte(String parameterName, byte x) throws SQLException { throw Connection.unsupported(); }
	public void setShort(String parameterName, short x) throws SQLException { throw Connection.unsupported(); }
	public void setInt(String parameterName, int x) throws SQLException { throw Connection.unsupported(); }
	public void setLong(String parameterName, long x) throws SQLException { throw Connection.unsupported(); }
	public void setFloat(String parameterName, float x) throws SQLException { throw Connection.unsupported(); }
	public void setDouble(String parameterName, double x) throws SQLException { throw Connection.unsupported(); }
	public void setBigDecimal(String parameterName, java.math.BigDecimal x) throws SQLException { throw Connection.unsupported(); }
	public void setString(String parameterName, String x) throws SQLException { throw Connection.unsupported(); }
	public void setBytes(String parameterName, byte[] x) throws SQLException { throw Connection.unsupported(); }
	public void setDate(String parameterName, Date x) throws SQLException { throw Connection.unsupported(); }
	public void setTime(String parameterName, Time x) throws SQLException { throw Connection.unsupported(); }
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw Connection.unsupported(); }
	/**
	 * This stream setter has an int length; the long-length forms further down and the forms
	 * without a length refuse by name in the same way.
	 */
	public void setAsciiStream(String parameterName, java.io.InputStream x, int length) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(String parameterName, java.io.InputStream x, int length) throws SQLException { throw Connection.unsupported(); }
	/**
	 * None of the three named setObject overloads converts or inspects x before throwing, whatever
	 * targetSqlType or scale is passed.
	 */
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw Connection.unsupported(); }
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw Connection.unsupported(); }
	public void setObject(String parameterName, Object x) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(String parameterName, java.io.Reader reader, int length) throws SQLException { throw Connection.unsupported(); }
	public void setDate(String parameterName, Date x, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public void setTime(String parameterName, Time x, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public void setTimestamp(String parameterName, Timestamp x, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The named getters from here to getURL(String) mirror the index getters. They throw for any
	 * name, including null or one that appears in the EXEC text.
	 */
	public String getString(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public boolean getBoolean(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public byte getByte(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public short getShort(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public int getInt(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public long getLong(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public float getFloat(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public double getDouble(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public byte[] getBytes(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Date getDate(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Time getTime(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Timestamp getTimestamp(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Object getObject(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public java.math.BigDecimal getBigDecimal(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Object getObject(String parameterName, java.util.Map<String, Class<?>> map) throws SQLException { throw Connection.unsupported(); }
	public Ref getRef(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Blob getBlob(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Clob getClob(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Array getArray(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public Date getDate(String parameterName, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public Time getTime(String parameterName, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public Timestamp getTimestamp(String parameterName, java.util.Calendar cal) throws SQLException { throw Connection.unsupported(); }
	public java.net.URL getURL(String parameterName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The RowId, NString, NCharacterStream, NClob and SQLXML methods below follow the same rule:
	 * each throws without reading its arguments.
	 */
	public RowId getRowId(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public RowId getRowId(String parameterName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * setRowId by name throws; no inherited positional form is defined in this class.
	 */
	public void setRowId(String parameterName, RowId x) throws SQLException { throw Connection.unsupported(); }
	public void setNString(String parameterName, String value) throws SQLException { throw Connection.unsupported(); }
	public void setNCharacterStream(String parameterName, java.io.Reader value, long length) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(String parameterName, NClob value) throws SQLException { throw Connection.unsupported(); }
	public void setClob(String parameterName, java.io.Reader reader, long length) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(String parameterName, java.io.InputStream inputStream, long length) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(String parameterName, java.io.Reader reader, long length) throws SQLException { throw Connection.unsupported(); }
	/**
	 * getNClob throws for an index and for a name alike.
	 */
	public NClob getNClob(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public NClob getNClob(String parameterName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * SQLXML can be neither bound by name nor read back, by index or by name.
	 */
	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { throw Connection.unsupported(); }
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public SQLXML getSQLXML(String parameterName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * getNString throws, so national-character results cannot be read back through this statement.
	 */
	public String getNString(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public String getNString(String parameterName) throws SQLException { throw Connection.unsupported(); }
	public java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public java.io.Reader getNCharacterStream(String parameterName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Character streams cannot be read back either, by index or by name.
	 */
	public java.io.Reader getCharacterStream(int parameterIndex) throws SQLException { throw Connection.unsupported(); }
	public java.io.Reader getCharacterStream(String parameterName) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The named Blob and Clob setters taking an object throw just as the reader and stream forms
	 * do.
	 */
	public void setBlob(String parameterName, Blob x) throws SQLException { throw Connection.unsupported(); }
	public void setClob(String parameterName, Clob x) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The long-length stream setters throw the same exception as the int-length ones, so a very
	 * large length causes no overflow or range error here.
	 */
	public void setAsciiStream(String parameterName, java.io.InputStream x, long length) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(String parameterName, java.io.InputStream x, long length) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(String parameterName, java.io.Reader reader, long length) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The no-length named stream setters throw too, so no stream passed to them is ever read or
	 * closed here.
	 */
	public void setAsciiStream(String parameterName, java.io.InputStream x) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(String parameterName, java.io.InputStream x) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(String parameterName, java.io.Reader reader) throws SQLException { throw Connection.unsupported(); }
	public void setNCharacterStream(String parameterName, java.io.Reader value) throws SQLException { throw Connection.unsupported(); }
	public void setClob(String parameterName, java.io.Reader reader) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(String parameterName, java.io.InputStream inputStream) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(String parameterName, java.io.Reader reader) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The typed getObject throws before type is looked at, so String.class, Integer.class and null
	 * all fail alike. T is never bound to a returned value.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw Connection.unsupported(); }
	/**
	 * The named typed form matches the index form: it always throws.
	 */
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw Connection.unsupported(); }
}
