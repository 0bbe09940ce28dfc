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
	public void registerOutParameter(int p0, int p1) throws SQLException { throw Connection.unsupported(); }
	public void registerOutParameter(int p0, int p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public boolean wasNull() throws SQLException { throw Connection.unsupported(); }
	public String getString(int p0) throws SQLException { throw Connection.unsupported(); }
	public boolean getBoolean(int p0) throws SQLException { throw Connection.unsupported(); }
	public byte getByte(int p0) throws SQLException { throw Connection.unsupported(); }
	public short getShort(int p0) throws SQLException { throw Connection.unsupported(); }
	public int getInt(int p0) throws SQLException { throw Connection.unsupported(); }
	public long getLong(int p0) throws SQLException { throw Connection.unsupported(); }
	public float getFloat(int p0) throws SQLException { throw Connection.unsupported(); }
	public double getDouble(int p0) throws SQLException { throw Connection.unsupported(); }
	public java.math.BigDecimal getBigDecimal(int p0, int p1) throws SQLException { throw Connection.unsupported(); }
	public byte[] getBytes(int p0) throws SQLException { throw Connection.unsupported(); }
	public Date getDate(int p0) throws SQLException { throw Connection.unsupported(); }
	public Time getTime(int p0) throws SQLException { throw Connection.unsupported(); }
	public Timestamp getTimestamp(int p0) throws SQLException { throw Connection.unsupported(); }
	public Object getObject(int p0) throws SQLException { throw Connection.unsupported(); }
	public java.math.BigDecimal getBigDecimal(int p0) throws SQLException { throw Connection.unsupported(); }
	public Object getObject(int p0, java.util.Map<String, Class<?>> p1) throws SQLException { throw Connection.unsupported(); }
	public Ref getRef(int p0) throws SQLException { throw Connection.unsupported(); }
	public Blob getBlob(int p0) throws SQLException { throw Connection.unsupported(); }
	public Clob getClob(int p0) throws SQLException { throw Connection.unsupported(); }
	public Array getArray(int p0) throws SQLException { throw Connection.unsupported(); }
	public Date getDate(int p0, java.util.Calendar p1) throws SQLException { throw Connection.unsupported(); }
	public Time getTime(int p0, java.util.Calendar p1) throws SQLException { throw Connection.unsupported(); }
	public Timestamp getTimestamp(int p0, java.util.Calendar p1) throws SQLException { throw Connection.unsupported(); }
	public void registerOutParameter(int p0, int p1, String p2) throws SQLException { throw Connection.unsupported(); }
	public void registerOutParameter(String p0, int p1) throws SQLException { throw Connection.unsupported(); }
	public void registerOutParameter(String p0, int p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void registerOutParameter(String p0, int p1, String p2) throws SQLException { throw Connection.unsupported(); }
	public java.net.URL getURL(int p0) throws SQLException { throw Connection.unsupported(); }
	public void setURL(String p0, java.net.URL p1) throws SQLException { throw Connection.unsupported(); }
	public void setNull(String p0, int p1) throws SQLException { throw Connection.unsupported(); }
	public void setBoolean(String p0, boolean p1) throws SQLException { throw Connection.unsupported(); }
	public void setByte(String p0, byte p1) throws SQLException { throw Connection.unsupported(); }
	public void setShort(String p0, short p1) throws SQLException { throw Connection.unsupported(); }
	public void setInt(String p0, int p1) throws SQLException { throw Connection.unsupported(); }
	public void setLong(String p0, long p1) throws SQLException { throw Connection.unsupported(); }
	public void setFloat(String p0, float p1) throws SQLException { throw Connection.unsupported(); }
	public void setDouble(String p0, double p1) throws SQLException { throw Connection.unsupported(); }
	public void setBigDecimal(String p0, java.math.BigDecimal p1) throws SQLException { throw Connection.unsupported(); }
	public void setString(String p0, String p1) throws SQLException { throw Connection.unsupported(); }
	public void setBytes(String p0, byte[] p1) throws SQLException { throw Connection.unsupported(); }
	public void setDate(String p0, Date p1) throws SQLException { throw Connection.unsupported(); }
	public void setTime(String p0, Time p1) throws SQLException { throw Connection.unsupported(); }
	public void setTimestamp(String p0, Timestamp p1) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(String p0, java.io.InputStream p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(String p0, java.io.InputStream p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void setObject(String p0, Object p1, int p2, int p3) throws SQLException { throw Connection.unsupported(); }
	public void setObject(String p0, Object p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void setObject(String p0, Object p1) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(String p0, java.io.Reader p1, int p2) throws SQLException { throw Connection.unsupported(); }
	public void setDate(String p0, Date p1, java.util.Calendar p2) throws SQLException { throw Connection.unsupported(); }
	public void setTime(String p0, Time p1, java.util.Calendar p2) throws SQLException { throw Connection.unsupported(); }
	public void setTimestamp(String p0, Timestamp p1, java.util.Calendar p2) throws SQLException { throw Connection.unsupported(); }
	public void setNull(String p0, int p1, String p2) throws SQLException { throw Connection.unsupported(); }
	public String getString(String p0) throws SQLException { throw Connection.unsupported(); }
	public boolean getBoolean(String p0) throws SQLException { throw Connection.unsupported(); }
	public byte getByte(String p0) throws SQLException { throw Connection.unsupported(); }
	public short getShort(String p0) throws SQLException { throw Connection.unsupported(); }
	public int getInt(String p0) throws SQLException { throw Connection.unsupported(); }
	public long getLong(String p0) throws SQLException { throw Connection.unsupported(); }
	public float getFloat(String p0) throws SQLException { throw Connection.unsupported(); }
	public double getDouble(String p0) throws SQLException { throw Connection.unsupported(); }
	public byte[] getBytes(String p0) throws SQLException { throw Connection.unsupported(); }
	public Date getDate(String p0) throws SQLException { throw Connection.unsupported(); }
	public Time getTime(String p0) throws SQLException { throw Connection.unsupported(); }
	public Timestamp getTimestamp(String p0) throws SQLException { throw Connection.unsupported(); }
	public Object getObject(String p0) throws SQLException { throw Connection.unsupported(); }
	public java.math.BigDecimal getBigDecimal(String p0) throws SQLException { throw Connection.unsupported(); }
	public Object getObject(String p0, java.util.Map<String, Class<?>> p1) throws SQLException { throw Connection.unsupported(); }
	public Ref getRef(String p0) throws SQLException { throw Connection.unsupported(); }
	public Blob getBlob(String p0) throws SQLException { throw Connection.unsupported(); }
	public Clob getClob(String p0) throws SQLException { throw Connection.unsupported(); }
	public Array getArray(String p0) throws SQLException { throw Connection.unsupported(); }
	public Date getDate(String p0, java.util.Calendar p1) throws SQLException { throw Connection.unsupported(); }
	public Time getTime(String p0, java.util.Calendar p1) throws SQLException { throw Connection.unsupported(); }
	public Timestamp getTimestamp(String p0, java.util.Calendar p1) throws SQLException { throw Connection.unsupported(); }
	public java.net.URL getURL(String p0) throws SQLException { throw Connection.unsupported(); }
	public RowId getRowId(int p0) throws SQLException { throw Connection.unsupported(); }
	public RowId getRowId(String p0) throws SQLException { throw Connection.unsupported(); }
	public void setRowId(String p0, RowId p1) throws SQLException { throw Connection.unsupported(); }
	public void setNString(String p0, String p1) throws SQLException { throw Connection.unsupported(); }
	public void setNCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(String p0, NClob p1) throws SQLException { throw Connection.unsupported(); }
	public void setClob(String p0, java.io.Reader p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(String p0, java.io.InputStream p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(String p0, java.io.Reader p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public NClob getNClob(int p0) throws SQLException { throw Connection.unsupported(); }
	public NClob getNClob(String p0) throws SQLException { throw Connection.unsupported(); }
	public void setSQLXML(String p0, SQLXML p1) throws SQLException { throw Connection.unsupported(); }
	public SQLXML getSQLXML(int p0) throws SQLException { throw Connection.unsupported(); }
	public SQLXML getSQLXML(String p0) throws SQLException { throw Connection.unsupported(); }
	public String getNString(int p0) throws SQLException { throw Connection.unsupported(); }
	public String getNString(String p0) throws SQLException { throw Connection.unsupported(); }
	public java.io.Reader getNCharacterStream(int p0) throws SQLException { throw Connection.unsupported(); }
	public java.io.Reader getNCharacterStream(String p0) throws SQLException { throw Connection.unsupported(); }
	public java.io.Reader getCharacterStream(int p0) throws SQLException { throw Connection.unsupported(); }
	public java.io.Reader getCharacterStream(String p0) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(String p0, Blob p1) throws SQLException { throw Connection.unsupported(); }
	public void setClob(String p0, Clob p1) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(String p0, java.io.InputStream p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(String p0, java.io.InputStream p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException { throw Connection.unsupported(); }
	public void setAsciiStream(String p0, java.io.InputStream p1) throws SQLException { throw Connection.unsupported(); }
	public void setBinaryStream(String p0, java.io.InputStream p1) throws SQLException { throw Connection.unsupported(); }
	public void setCharacterStream(String p0, java.io.Reader p1) throws SQLException { throw Connection.unsupported(); }
	public void setNCharacterStream(String p0, java.io.Reader p1) throws SQLException { throw Connection.unsupported(); }
	public void setClob(String p0, java.io.Reader p1) throws SQLException { throw Connection.unsupported(); }
	public void setBlob(String p0, java.io.InputStream p1) throws SQLException { throw Connection.unsupported(); }
	public void setNClob(String p0, java.io.Reader p1) throws SQLException { throw Connection.unsupported(); }
	public <T> T getObject(int p0, Class<T> p1) throws SQLException { throw Connection.unsupported(); }
	public <T> T getObject(String p0, Class<T> p1) throws SQLException { throw Connection.unsupported(); }
}
