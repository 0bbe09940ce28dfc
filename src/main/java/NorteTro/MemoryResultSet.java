/*
 * Serves a list of in-memory rows through the JDBC ResultSet interface, moving forward only. next
 * advances an index into rows. Every getter goes through value, which checks that the set is open,
 * the cursor is on a row and the column index is in range, then looks the text up in the current
 * row by the column's name and records whether it was null. Numeric getters parse that text into a
 * BigDecimal and narrow it, and getObject picks the Java type from the column's SQL type. Every
 * other ResultSet method throws SQLFeatureNotSupportedException.
 */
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

	/**
	 * Read live: next and value check rows.size() on every call, so rows added or removed after
	 * construction change what the cursor sees. The position is an index, not a copy of the row.
	 */
	public List<DataRow> rows;
	/**
	 * The array order sets the 1-based column numbers: index i reads columns[i - 1]. The same
	 * array is handed to each metadata object.
	 */
	public ColumnInfo[] columns;
	/**
	 * Zero-based index of the current row: -1 before the first next, and rows.size() once the
	 * cursor has run past the end.
	 */
	private int row = -1;
	/**
	 * Set only by close and never cleared. After it is set, next and every getter refuse to work,
	 * though findColumn and getMetaData still answer.
	 */
	private boolean closed;
	/**
	 * Null state of the last value read, as wasNull reports it. Each read through value updates
	 * it, including a read whose text then fails to parse as a number.
	 */
	private boolean wasNull;

	/**
	 * Neither argument is checked or copied here. A null list or array shows up as a
	 * NullPointerException on first use.
	 */
	public MemoryResultSet(ColumnInfo[] columns, List<DataRow> rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * Returns the exception rather than throwing it, so each unsupported method can read throw
	 * unsupported() and still satisfy its return type. MemoryResultSetMetaData uses it too.
	 */
	static SQLFeatureNotSupportedException unsupported() {
		return new SQLFeatureNotSupportedException("This operation is not supported.");
	}

	/**
	 * Moves one row forward. The index stops at rows.size(), so calls after the end keep returning
	 * false instead of growing row further.
	 */
	public boolean next() throws SQLException {
		if (closed) {
			throw new SQLException("The result set is closed.");
		}
		// Example with two rows: row goes from -1 to 0 (true), 0 to 1 (true), 1 to 2 (false), and
		// further calls leave it at 2 and return false. With no rows, the first call moves to 0
		// and returns false.
		if (row < rows.size()) {
			row++;
		}
		return row < rows.size();
	}

	/**
	 * Only marks the set closed; the rows list is left as it is, and closing twice has no further
	 * effect.
	 */
	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Answers for the last column read through value, and is false before any read.
	 */
	public boolean wasNull() {
		return wasNull;
	}

	/**
	 * A linear search where the first match wins, so of two columns with the same name only the
	 * first is found by label. Returns the 1-based index that the int getters take; the third
	 * column gives 3.
	 */
	public int findColumn(String label) throws SQLException {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].name.equalsIgnoreCase(label)) {
				return i + 1;
			}
		}
		// A null label also ends here, since equalsIgnoreCase(null) is false for every column
		// name.
		throw new SQLException("The column " + label + " is not in the result.");
	}

	/**
	 * Builds a new metadata object on each call over the same columns array; it works even after
	 * close.
	 */
	public ResultSetMetaData getMetaData() {
		return new MemoryResultSetMetaData(columns);
	}

	/**
	 * The shared access path for every getter. The checks run in the order closed, cursor, column
	 * index, so a closed set reports that it is closed even when the index is also bad.
	 */
	private String value(int i) throws SQLException {
		// After next has returned false, row equals rows.size() and reads fail here with the
		// cursor message. Before the first next, row is -1 and reads fail the same way.
		if (closed || row < 0 || row >= rows.size()) {
			throw new SQLException(closed ? "The result set is closed." : "The cursor is not on a row.");
		}
		// Index 0 and any index past the last column are rejected; with three columns only 1 to 3
		// pass.
		if (i < 1 || i > columns.length) {
			throw new SQLException("The column index " + i + " is out of range.");
		}
		// The row is asked by column name, not by position, so which value a column gets depends
		// on DataRow's lookup by that name.
		String v = rows.get(row).getValue(columns[i - 1].name);
		// Set before returning, so the numeric getters, which return 0 for null, still leave
		// wasNull true for the caller to check.
		wasNull = v == null;
		return v;
	}

	/**
	 * Null stays null. Other text is trimmed and parsed, so " 42 " gives 42 and "1e3" gives 1E+3.
	 */
	private BigDecimal number(int i) throws SQLException {
		String v = value(i);
		try {
			return v == null ? null : new BigDecimal(v.trim());
		} catch (NumberFormatException e) {
			// An empty or blank value is also rejected, since the trimmed text is empty and
			// BigDecimal cannot parse it.
			throw new SQLException("The value " + v + " of the column " + columns[i - 1].name + " is not a number.");
		}
	}

	/**
	 * Returns the stored text as is, with no trimming, and null for a missing value.
	 */
	public String getString(int i) throws SQLException {
		return value(i);
	}

	public int getInt(int i) throws SQLException {
		BigDecimal n = number(i);
		// intValue drops the fraction and keeps the low 32 bits: "12.9" gives 12, "-12.9" gives
		// -12, and "3000000000" gives -1294967296 without an error. Null gives 0.
		return n == null ? 0 : n.intValue();
	}

	public long getLong(int i) throws SQLException {
		BigDecimal n = number(i);
		// Narrows the same way to 64 bits, so "12.9" gives 12. Null gives 0 with wasNull set.
		return n == null ? 0 : n.longValue();
	}

	public double getDouble(int i) throws SQLException {
		BigDecimal n = number(i);
		// doubleValue rounds digits beyond double precision. Null gives 0.0 with wasNull set.
		return n == null ? 0 : n.doubleValue();
	}

	/**
	 * Keeps the full decimal, and null stays null rather than becoming zero.
	 */
	public BigDecimal getBigDecimal(int i) throws SQLException {
		return number(i);
	}

	public boolean getBoolean(int i) throws SQLException {
		String v = value(i);
		// Only "true" in any letter case, or exactly "1", is true; "yes", "0", " 1" with a space,
		// and null are all false. Unlike the number getters, this one does not trim the text.
		return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
	}

	/** DOUBLE gives a Double, DECIMAL a BigDecimal, INTEGER an Integer, BOOLEAN a Boolean, others the text. */
	public Object getObject(int i) throws SQLException {
		// An out-of-range index falls back to VARCHAR only to choose a branch; value then rejects
		// the index with the range error.
		int type = i < 1 || i > columns.length ? Types.VARCHAR : columns[i - 1].sqlType;
		if (type == Types.DOUBLE || type == Types.DECIMAL || type == Types.INTEGER) {
			BigDecimal n = number(i);
			// DECIMAL returns the BigDecimal itself; INTEGER narrows as getInt does, and DOUBLE as
			// getDouble does. The (Object) casts stop the inner conditional from promoting the int
			// branch to double, which would turn an INTEGER column's value into a Double.
			return n == null || type == Types.DECIMAL ? n : type == Types.INTEGER ? (Object) n.intValue() : (Object) n.doubleValue();
		}
		if (type == Types.BOOLEAN) {
			// Reads the text twice, once for the null test and once in getBoolean. A null value
			// gives null here, not the false that getBoolean would return.
			return value(i) == null ? null : getBoolean(i);
		}
		// Every other SQL type, dates included, comes back as the raw text.
		return value(i);
	}

	/**
	 * Each label getter resolves the name with findColumn first, so an unknown label fails before
	 * the row is read and leaves wasNull unchanged.
	 */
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

	/**
	 * Goes through findColumn, so the SQL type used is that of the first column with the label.
	 */
	public Object getObject(String label) throws SQLException {
		return getObject(findColumn(label));
	}

	// Not supported.
	public <T> T unwrap(Class<T> iface) throws SQLException { throw unsupported(); }
	/**
	 * Throws instead of answering false, so code that probes for wrapped interfaces must catch
	 * SQLException.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw unsupported(); }
	public byte getByte(int columnIndex) throws SQLException { throw unsupported(); }
	public short getShort(int columnIndex) throws SQLException { throw unsupported(); }
	public float getFloat(int columnIndex) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { throw unsupported(); }
	public byte[] getBytes(int columnIndex) throws SQLException { throw unsupported(); }
	/**
	 * Date, time and timestamp getters are all unsupported, so such columns can only be read as
	 * text through getString or getObject.
	 */
	public Date getDate(int columnIndex) throws SQLException { throw unsupported(); }
	public Time getTime(int columnIndex) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(int columnIndex) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(int columnIndex) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(int columnIndex) throws SQLException { throw unsupported(); }
	public byte getByte(String columnLabel) throws SQLException { throw unsupported(); }
	public short getShort(String columnLabel) throws SQLException { throw unsupported(); }
	public float getFloat(String columnLabel) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { throw unsupported(); }
	public byte[] getBytes(String columnLabel) throws SQLException { throw unsupported(); }
	public Date getDate(String columnLabel) throws SQLException { throw unsupported(); }
	public Time getTime(String columnLabel) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(String columnLabel) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(String columnLabel) throws SQLException { throw unsupported(); }
	/**
	 * Throws rather than returning null, so callers that read warnings after each step need to
	 * catch it.
	 */
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { throw unsupported(); }
	public String getCursorName() throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { throw unsupported(); }
	/**
	 * No position queries or scrolling are offered: the only movement is next, and the row index
	 * stays private.
	 */
	public boolean isBeforeFirst() throws SQLException { throw unsupported(); }
	public boolean isAfterLast() throws SQLException { throw unsupported(); }
	public boolean isFirst() throws SQLException { throw unsupported(); }
	public boolean isLast() throws SQLException { throw unsupported(); }
	public void beforeFirst() throws SQLException { throw unsupported(); }
	public void afterLast() throws SQLException { throw unsupported(); }
	public boolean first() throws SQLException { throw unsupported(); }
	public boolean last() throws SQLException { throw unsupported(); }
	public int getRow() throws SQLException { throw unsupported(); }
	public boolean absolute(int row) throws SQLException { throw unsupported(); }
	public boolean relative(int rows) throws SQLException { throw unsupported(); }
	public boolean previous() throws SQLException { throw unsupported(); }
	public void setFetchDirection(int direction) throws SQLException { throw unsupported(); }
	public int getFetchDirection() throws SQLException { throw unsupported(); }
	public void setFetchSize(int rows) throws SQLException { throw unsupported(); }
	public int getFetchSize() throws SQLException { throw unsupported(); }
	/**
	 * getType and getConcurrency also throw, so a caller cannot learn through them that the cursor
	 * is forward-only and read-only.
	 */
	public int getType() throws SQLException { throw unsupported(); }
	public int getConcurrency() throws SQLException { throw unsupported(); }
	public boolean rowUpdated() throws SQLException { throw unsupported(); }
	public boolean rowInserted() throws SQLException { throw unsupported(); }
	public boolean rowDeleted() throws SQLException { throw unsupported(); }
	/**
	 * None of the update methods changes a row; each throws the same exception. The rows list is
	 * changed only by code that holds it directly.
	 */
	public void updateNull(int columnIndex) throws SQLException { throw unsupported(); }
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw unsupported(); }
	public void updateByte(int columnIndex, byte x) throws SQLException { throw unsupported(); }
	public void updateShort(int columnIndex, short x) throws SQLException { throw unsupported(); }
	public void updateInt(int columnIndex, int x) throws SQLException { throw unsupported(); }
	public void updateLong(int columnIndex, long x) throws SQLException { throw unsupported(); }
	public void updateFloat(int columnIndex, float x) throws SQLException { throw unsupported(); }
	public void updateDouble(int columnIndex, double x) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw unsupported(); }
	public void updateString(int columnIndex, String x) throws SQLException { throw unsupported(); }
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw unsupported(); }
	public void updateDate(int columnIndex, Date x) throws SQLException { throw unsupported(); }
	public void updateTime(int columnIndex, Time x) throws SQLException { throw unsupported(); }
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw unsupported(); }
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw unsupported(); }
	public void updateObject(int columnIndex, Object x) throws SQLException { throw unsupported(); }
	public void updateNull(String columnLabel) throws SQLException { throw unsupported(); }
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw unsupported(); }
	public void updateByte(String columnLabel, byte x) throws SQLException { throw unsupported(); }
	public void updateShort(String columnLabel, short x) throws SQLException { throw unsupported(); }
	public void updateInt(String columnLabel, int x) throws SQLException { throw unsupported(); }
	public void updateLong(String columnLabel, long x) throws SQLException { throw unsupported(); }
	public void updateFloat(String columnLabel, float x) throws SQLException { throw unsupported(); }
	public void updateDouble(String columnLabel, double x) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw unsupported(); }
	public void updateString(String columnLabel, String x) throws SQLException { throw unsupported(); }
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw unsupported(); }
	public void updateDate(String columnLabel, Date x) throws SQLException { throw unsupported(); }
	public void updateTime(String columnLabel, Time x) throws SQLException { throw unsupported(); }
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { throw unsupported(); }
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw unsupported(); }
	public void updateObject(String columnLabel, Object x) throws SQLException { throw unsupported(); }
	public void insertRow() throws SQLException { throw unsupported(); }
	public void updateRow() throws SQLException { throw unsupported(); }
	public void deleteRow() throws SQLException { throw unsupported(); }
	public void refreshRow() throws SQLException { throw unsupported(); }
	public void cancelRowUpdates() throws SQLException { throw unsupported(); }
	public void moveToInsertRow() throws SQLException { throw unsupported(); }
	public void moveToCurrentRow() throws SQLException { throw unsupported(); }
	/**
	 * There is no link back to a Statement, so callers that go from the result set to its
	 * statement get this exception.
	 */
	public java.sql.Statement getStatement() throws SQLException { throw unsupported(); }
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	public Ref getRef(int columnIndex) throws SQLException { throw unsupported(); }
	public Blob getBlob(int columnIndex) throws SQLException { throw unsupported(); }
	public Clob getClob(int columnIndex) throws SQLException { throw unsupported(); }
	public Array getArray(int columnIndex) throws SQLException { throw unsupported(); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	public Ref getRef(String columnLabel) throws SQLException { throw unsupported(); }
	public Blob getBlob(String columnLabel) throws SQLException { throw unsupported(); }
	public Clob getClob(String columnLabel) throws SQLException { throw unsupported(); }
	public Array getArray(String columnLabel) throws SQLException { throw unsupported(); }
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { throw unsupported(); }
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { throw unsupported(); }
	public java.net.URL getURL(int columnIndex) throws SQLException { throw unsupported(); }
	public java.net.URL getURL(String columnLabel) throws SQLException { throw unsupported(); }
	public void updateRef(int columnIndex, Ref x) throws SQLException { throw unsupported(); }
	public void updateRef(String columnLabel, Ref x) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, Blob x) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, Blob x) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Clob x) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Clob x) throws SQLException { throw unsupported(); }
	public void updateArray(int columnIndex, Array x) throws SQLException { throw unsupported(); }
	public void updateArray(String columnLabel, Array x) throws SQLException { throw unsupported(); }
	public RowId getRowId(int columnIndex) throws SQLException { throw unsupported(); }
	public RowId getRowId(String columnLabel) throws SQLException { throw unsupported(); }
	public void updateRowId(int columnIndex, RowId x) throws SQLException { throw unsupported(); }
	public void updateRowId(String columnLabel, RowId x) throws SQLException { throw unsupported(); }
	public int getHoldability() throws SQLException { throw unsupported(); }
	public void updateNString(int columnIndex, String nString) throws SQLException { throw unsupported(); }
	public void updateNString(String columnLabel, String nString) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw unsupported(); }
	public NClob getNClob(int columnIndex) throws SQLException { throw unsupported(); }
	public NClob getNClob(String columnLabel) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { throw unsupported(); }
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { throw unsupported(); }
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { throw unsupported(); }
	/**
	 * getNString throws even though getString returns the column's text.
	 */
	public String getNString(int columnIndex) throws SQLException { throw unsupported(); }
	public String getNString(String columnLabel) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Reader reader) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
	/**
	 * Typed getObject is unsupported; the untyped getObject returns a type that follows the
	 * column's SQL type.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw unsupported(); }
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw unsupported(); }
}
