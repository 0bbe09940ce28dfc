package NorteTro;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.*;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The driver's one ResultSet: a forward cursor over a list of rows, each column read from a row
 * by its name (ignoring case). The rows are read when the cursor moves, so they may be reordered
 * after the result set is made. Values are text, converted on reading by the column's SQL type.
 */
public class MemoryResultSet implements ResultSet {

	public List<DataRow> rows;
	public ColumnInfo[] columns;
	private int row = -1;
	private boolean closed;
	private boolean wasNull;

	public MemoryResultSet(ColumnInfo[] columns, List<DataRow> rows) {
		this.columns = columns;
		this.rows = rows;
	}

	static SQLFeatureNotSupportedException unsupported() {
		return new SQLFeatureNotSupportedException("This operation is not supported.");
	}

	public boolean next() throws SQLException {
		if (closed) {
			throw new SQLException("The result set is closed.");
		}
		if (row < rows.size()) {
			row++;
		}
		return row < rows.size();
	}

	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean wasNull() {
		return wasNull;
	}

	public int findColumn(String label) throws SQLException {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].name.equalsIgnoreCase(label)) {
				return i + 1;
			}
		}
		throw new SQLException("The column " + label + " is not in the result.");
	}

	public ResultSetMetaData getMetaData() {
		return new MemoryResultSetMetaData(columns);
	}

	private String value(int i) throws SQLException {
		if (closed || row < 0 || row >= rows.size()) {
			throw new SQLException(closed ? "The result set is closed." : "The cursor is not on a row.");
		}
		if (i < 1 || i > columns.length) {
			throw new SQLException("The column index " + i + " is out of range.");
		}
		String v = rows.get(row).getValue(columns[i - 1].name);
		wasNull = v == null;
		return v;
	}

	private BigDecimal number(int i) throws SQLException {
		String v = value(i);
		try {
			return v == null ? null : new BigDecimal(v.trim());
		} catch (NumberFormatException e) {
			throw new SQLException("The value " + v + " of the column " + columns[i - 1].name + " is not a number.");
		}
	}

	public String getString(int i) throws SQLException {
		return value(i);
	}

	public int getInt(int i) throws SQLException {
		BigDecimal n = number(i);
		return n == null ? 0 : n.intValue();
	}

	public long getLong(int i) throws SQLException {
		BigDecimal n = number(i);
		return n == null ? 0 : n.longValue();
	}

	public double getDouble(int i) throws SQLException {
		BigDecimal n = number(i);
		return n == null ? 0 : n.doubleValue();
	}

	public BigDecimal getBigDecimal(int i) throws SQLException {
		return number(i);
	}

	public boolean getBoolean(int i) throws SQLException {
		String v = value(i);
		return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
	}

	/** DOUBLE gives a Double, DECIMAL a BigDecimal, INTEGER an Integer, BOOLEAN a Boolean, others the text. */
	public Object getObject(int i) throws SQLException {
		int type = i < 1 || i > columns.length ? Types.VARCHAR : columns[i - 1].sqlType;
		if (type == Types.DOUBLE || type == Types.DECIMAL || type == Types.INTEGER) {
			BigDecimal n = number(i);
			return n == null || type == Types.DECIMAL ? n : type == Types.INTEGER ? (Object) n.intValue() : (Object) n.doubleValue();
		}
		if (type == Types.BOOLEAN) {
			return value(i) == null ? null : getBoolean(i);
		}
		return value(i);
	}

	public String getString(String label) throws SQLException {
		return getString(findColumn(label));
	}

	public int getInt(String label) throws SQLException {
		return getInt(findColumn(label));
	}

	public long getLong(String label) throws SQLException {
		return getLong(findColumn(label));
	}

	public double getDouble(String label) throws SQLException {
		return getDouble(findColumn(label));
	}

	public BigDecimal getBigDecimal(String label) throws SQLException {
		return getBigDecimal(findColumn(label));
	}

	public boolean getBoolean(String label) throws SQLException {
		return getBoolean(findColumn(label));
	}

	public Object getObject(String label) throws SQLException {
		return getObject(findColumn(label));
	}

	// Not supported.
	public <T> T unwrap(Class<T> p0) throws SQLException { throw unsupported(); }
	public boolean isWrapperFor(Class<?> p0) throws SQLException { throw unsupported(); }
	public byte getByte(int p0) throws SQLException { throw unsupported(); }
	public short getShort(int p0) throws SQLException { throw unsupported(); }
	public float getFloat(int p0) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(int p0, int p1) throws SQLException { throw unsupported(); }
	public byte[] getBytes(int p0) throws SQLException { throw unsupported(); }
	public Date getDate(int p0) throws SQLException { throw unsupported(); }
	public Time getTime(int p0) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(int p0) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(int p0) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(int p0) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(int p0) throws SQLException { throw unsupported(); }
	public byte getByte(String p0) throws SQLException { throw unsupported(); }
	public short getShort(String p0) throws SQLException { throw unsupported(); }
	public float getFloat(String p0) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(String p0, int p1) throws SQLException { throw unsupported(); }
	public byte[] getBytes(String p0) throws SQLException { throw unsupported(); }
	public Date getDate(String p0) throws SQLException { throw unsupported(); }
	public Time getTime(String p0) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(String p0) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(String p0) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(String p0) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(String p0) throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { throw unsupported(); }
	public String getCursorName() throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(int p0) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(String p0) throws SQLException { throw unsupported(); }
	public boolean isBeforeFirst() throws SQLException { throw unsupported(); }
	public boolean isAfterLast() throws SQLException { throw unsupported(); }
	public boolean isFirst() throws SQLException { throw unsupported(); }
	public boolean isLast() throws SQLException { throw unsupported(); }
	public void beforeFirst() throws SQLException { throw unsupported(); }
	public void afterLast() throws SQLException { throw unsupported(); }
	public boolean first() throws SQLException { throw unsupported(); }
	public boolean last() throws SQLException { throw unsupported(); }
	public int getRow() throws SQLException { throw unsupported(); }
	public boolean absolute(int p0) throws SQLException { throw unsupported(); }
	public boolean relative(int p0) throws SQLException { throw unsupported(); }
	public boolean previous() throws SQLException { throw unsupported(); }
	public void setFetchDirection(int p0) throws SQLException { throw unsupported(); }
	public int getFetchDirection() throws SQLException { throw unsupported(); }
	public void setFetchSize(int p0) throws SQLException { throw unsupported(); }
	public int getFetchSize() throws SQLException { throw unsupported(); }
	public int getType() throws SQLException { throw unsupported(); }
	public int getConcurrency() throws SQLException { throw unsupported(); }
	public boolean rowUpdated() throws SQLException { throw unsupported(); }
	public boolean rowInserted() throws SQLException { throw unsupported(); }
	public boolean rowDeleted() throws SQLException { throw unsupported(); }
	public void updateNull(int p0) throws SQLException { throw unsupported(); }
	public void updateBoolean(int p0, boolean p1) throws SQLException { throw unsupported(); }
	public void updateByte(int p0, byte p1) throws SQLException { throw unsupported(); }
	public void updateShort(int p0, short p1) throws SQLException { throw unsupported(); }
	public void updateInt(int p0, int p1) throws SQLException { throw unsupported(); }
	public void updateLong(int p0, long p1) throws SQLException { throw unsupported(); }
	public void updateFloat(int p0, float p1) throws SQLException { throw unsupported(); }
	public void updateDouble(int p0, double p1) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException { throw unsupported(); }
	public void updateString(int p0, String p1) throws SQLException { throw unsupported(); }
	public void updateBytes(int p0, byte[] p1) throws SQLException { throw unsupported(); }
	public void updateDate(int p0, Date p1) throws SQLException { throw unsupported(); }
	public void updateTime(int p0, Time p1) throws SQLException { throw unsupported(); }
	public void updateTimestamp(int p0, Timestamp p1) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException { throw unsupported(); }
	public void updateObject(int p0, Object p1, int p2) throws SQLException { throw unsupported(); }
	public void updateObject(int p0, Object p1) throws SQLException { throw unsupported(); }
	public void updateNull(String p0) throws SQLException { throw unsupported(); }
	public void updateBoolean(String p0, boolean p1) throws SQLException { throw unsupported(); }
	public void updateByte(String p0, byte p1) throws SQLException { throw unsupported(); }
	public void updateShort(String p0, short p1) throws SQLException { throw unsupported(); }
	public void updateInt(String p0, int p1) throws SQLException { throw unsupported(); }
	public void updateLong(String p0, long p1) throws SQLException { throw unsupported(); }
	public void updateFloat(String p0, float p1) throws SQLException { throw unsupported(); }
	public void updateDouble(String p0, double p1) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException { throw unsupported(); }
	public void updateString(String p0, String p1) throws SQLException { throw unsupported(); }
	public void updateBytes(String p0, byte[] p1) throws SQLException { throw unsupported(); }
	public void updateDate(String p0, Date p1) throws SQLException { throw unsupported(); }
	public void updateTime(String p0, Time p1) throws SQLException { throw unsupported(); }
	public void updateTimestamp(String p0, Timestamp p1) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException { throw unsupported(); }
	public void updateObject(String p0, Object p1, int p2) throws SQLException { throw unsupported(); }
	public void updateObject(String p0, Object p1) throws SQLException { throw unsupported(); }
	public void insertRow() throws SQLException { throw unsupported(); }
	public void updateRow() throws SQLException { throw unsupported(); }
	public void deleteRow() throws SQLException { throw unsupported(); }
	public void refreshRow() throws SQLException { throw unsupported(); }
	public void cancelRowUpdates() throws SQLException { throw unsupported(); }
	public void moveToInsertRow() throws SQLException { throw unsupported(); }
	public void moveToCurrentRow() throws SQLException { throw unsupported(); }
	public java.sql.Statement getStatement() throws SQLException { throw unsupported(); }
	public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException { throw unsupported(); }
	public Ref getRef(int p0) throws SQLException { throw unsupported(); }
	public Blob getBlob(int p0) throws SQLException { throw unsupported(); }
	public Clob getClob(int p0) throws SQLException { throw unsupported(); }
	public Array getArray(int p0) throws SQLException { throw unsupported(); }
	public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException { throw unsupported(); }
	public Ref getRef(String p0) throws SQLException { throw unsupported(); }
	public Blob getBlob(String p0) throws SQLException { throw unsupported(); }
	public Clob getClob(String p0) throws SQLException { throw unsupported(); }
	public Array getArray(String p0) throws SQLException { throw unsupported(); }
	public Date getDate(int p0, Calendar p1) throws SQLException { throw unsupported(); }
	public Date getDate(String p0, Calendar p1) throws SQLException { throw unsupported(); }
	public Time getTime(int p0, Calendar p1) throws SQLException { throw unsupported(); }
	public Time getTime(String p0, Calendar p1) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException { throw unsupported(); }
	public java.net.URL getURL(int p0) throws SQLException { throw unsupported(); }
	public java.net.URL getURL(String p0) throws SQLException { throw unsupported(); }
	public void updateRef(int p0, Ref p1) throws SQLException { throw unsupported(); }
	public void updateRef(String p0, Ref p1) throws SQLException { throw unsupported(); }
	public void updateBlob(int p0, Blob p1) throws SQLException { throw unsupported(); }
	public void updateBlob(String p0, Blob p1) throws SQLException { throw unsupported(); }
	public void updateClob(int p0, Clob p1) throws SQLException { throw unsupported(); }
	public void updateClob(String p0, Clob p1) throws SQLException { throw unsupported(); }
	public void updateArray(int p0, Array p1) throws SQLException { throw unsupported(); }
	public void updateArray(String p0, Array p1) throws SQLException { throw unsupported(); }
	public RowId getRowId(int p0) throws SQLException { throw unsupported(); }
	public RowId getRowId(String p0) throws SQLException { throw unsupported(); }
	public void updateRowId(int p0, RowId p1) throws SQLException { throw unsupported(); }
	public void updateRowId(String p0, RowId p1) throws SQLException { throw unsupported(); }
	public int getHoldability() throws SQLException { throw unsupported(); }
	public void updateNString(int p0, String p1) throws SQLException { throw unsupported(); }
	public void updateNString(String p0, String p1) throws SQLException { throw unsupported(); }
	public void updateNClob(int p0, NClob p1) throws SQLException { throw unsupported(); }
	public void updateNClob(String p0, NClob p1) throws SQLException { throw unsupported(); }
	public NClob getNClob(int p0) throws SQLException { throw unsupported(); }
	public NClob getNClob(String p0) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(int p0) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(String p0) throws SQLException { throw unsupported(); }
	public void updateSQLXML(int p0, SQLXML p1) throws SQLException { throw unsupported(); }
	public void updateSQLXML(String p0, SQLXML p1) throws SQLException { throw unsupported(); }
	public String getNString(int p0) throws SQLException { throw unsupported(); }
	public String getNString(String p0) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(int p0) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(String p0) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException { throw unsupported(); }
	public void updateBlob(int p0, InputStream p1, long p2) throws SQLException { throw unsupported(); }
	public void updateBlob(String p0, InputStream p1, long p2) throws SQLException { throw unsupported(); }
	public void updateClob(int p0, Reader p1, long p2) throws SQLException { throw unsupported(); }
	public void updateClob(String p0, Reader p1, long p2) throws SQLException { throw unsupported(); }
	public void updateNClob(int p0, Reader p1, long p2) throws SQLException { throw unsupported(); }
	public void updateNClob(String p0, Reader p1, long p2) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int p0, Reader p1) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String p0, Reader p1) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int p0, InputStream p1) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int p0, InputStream p1) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int p0, Reader p1) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String p0, InputStream p1) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String p0, InputStream p1) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String p0, Reader p1) throws SQLException { throw unsupported(); }
	public void updateBlob(int p0, InputStream p1) throws SQLException { throw unsupported(); }
	public void updateBlob(String p0, InputStream p1) throws SQLException { throw unsupported(); }
	public void updateClob(int p0, Reader p1) throws SQLException { throw unsupported(); }
	public void updateClob(String p0, Reader p1) throws SQLException { throw unsupported(); }
	public void updateNClob(int p0, Reader p1) throws SQLException { throw unsupported(); }
	public void updateNClob(String p0, Reader p1) throws SQLException { throw unsupported(); }
	public <T> T getObject(int p0, Class<T> p1) throws SQLException { throw unsupported(); }
	public <T> T getObject(String p0, Class<T> p1) throws SQLException { throw unsupported(); }
}
