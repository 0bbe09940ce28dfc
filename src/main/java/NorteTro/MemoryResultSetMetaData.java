/*
 * Describes a MemoryResultSet's columns through ResultSetMetaData, reading each answer from the
 * ColumnInfo at the given 1-based index. Name, label, SQL type, type name and display size are
 * answered; every other question throws SQLFeatureNotSupportedException.
 */
package NorteTro;

import java.sql.*;

/**
 * The columns of a MemoryResultSet: names, SQL types and sizes.
 */
class MemoryResultSetMetaData implements ResultSetMetaData {

	/**
	 * The same array the result set holds, not a copy, so both see the same column descriptions.
	 */
	private final ColumnInfo[] columns;

	MemoryResultSetMetaData(ColumnInfo[] columns) {
		this.columns = columns;
	}

	/**
	 * Index 1 maps to columns[0]. Index 0 or any index above getColumnCount() throws, the same
	 * range rule as MemoryResultSet's getters.
	 */
	private ColumnInfo column(int i) throws SQLException {
		if (i < 1 || i > columns.length) {
			throw new SQLException("The column index " + i + " is out of range.");
		}
		return columns[i - 1];
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int i) throws SQLException {
		return column(i).name;
	}

	/**
	 * No aliases are kept, so the label is always the column name.
	 */
	public String getColumnLabel(int i) throws SQLException {
		return column(i).name;
	}

	public int getColumnType(int i) throws SQLException {
		return column(i).sqlType;
	}

	/**
	 * The name comes from java.sql.JDBCType, so Types.DECIMAL gives "DECIMAL". A code that
	 * JDBCType does not know makes valueOf throw IllegalArgumentException rather than
	 * SQLException.
	 */
	public String getColumnTypeName(int i) throws SQLException {
		return JDBCType.valueOf(column(i).sqlType).getName();
	}

	/**
	 * Returns the size stored in ColumnInfo; nothing here measures the values.
	 */
	public int getColumnDisplaySize(int i) throws SQLException {
		return column(i).size;
	}

	// Not supported.
	public <T> T unwrap(Class<T> iface) throws SQLException { throw MemoryResultSet.unsupported(); }
	/**
	 * Throws like the other unsupported questions below, so a tool asking about nullability,
	 * precision or table names must handle SQLException.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw MemoryResultSet.unsupported(); }
	public boolean isAutoIncrement(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public boolean isCaseSensitive(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public boolean isSearchable(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public boolean isCurrency(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public int isNullable(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public boolean isSigned(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public String getSchemaName(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public int getPrecision(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public int getScale(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public String getTableName(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public String getCatalogName(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public boolean isReadOnly(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public boolean isWritable(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	public boolean isDefinitelyWritable(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
	/**
	 * getColumnClassName throws as well; a value's Java class follows from getColumnType and
	 * MemoryResultSet.getObject.
	 */
	public String getColumnClassName(int column) throws SQLException { throw MemoryResultSet.unsupported(); }
}
