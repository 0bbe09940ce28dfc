/*
 * Answers JDBC metadata queries for tables, columns and primary keys by listing them through the
 * connection's runner and filtering names with LIKE-style patterns. getTables, getColumns and
 * getPrimaryKeys each gather rows as string arrays in the order of one fixed header array, then
 * hand them to result, which types each column as INTEGER or VARCHAR and flattens the rows for
 * ResultSetFactory. Client-info properties come from DynamoDbSchemaInfo. Apart from getConnection
 * and the two driver version getters that return 0, every remaining interface method throws what
 * Connection.unsupported builds.
 */
package core;

import java.sql.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import NorteTro.ColumnInfo;
import NorteTro.DataRow;
import NorteTro.DynamoDbSchemaInfo;
import NorteTro.QueryRunner;
import NorteTro.ResultSetFactory;

/**
 * The JDBC metadata of a connection: the DynamoDB tables, their columns and keys, and the
 * connection properties. Catalogs and schemas are not used (always null).
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

	/**
	 * Header of the getTables result in JDBC order; getTables supplies only the first four values,
	 * and result pads the other six with null.
	 */
	private static final String[] TABLES = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM",
			"TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION" };
	/**
	 * getColumns rows supply the first 18 of these 24 names, up to IS_NULLABLE; result pads the
	 * scope, source type, autoincrement and generated columns with null.
	 */
	private static final String[] COLUMNS = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME",
			"COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
			"SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE",
			"SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN" };
	/**
	 * getPrimaryKeys supplies five values per row, so PK_NAME always comes out null after padding.
	 */
	private static final String[] PRIMARY_KEYS = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME" };
	/** The columns of the results above that hold numbers. */
	private static final List<String> NUMBERS = Arrays.asList("DATA_TYPE", "COLUMN_SIZE", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE",
			"ORDINAL_POSITION", "KEY_SEQ");

	/**
	 * Source of the runner that lists tables and columns for every lookup, and the object
	 * getConnection hands back.
	 */
	private final Connection connection;

	/**
	 * Package-private, so only code in package core can build this metadata for a connection.
	 */
	DatabaseMetaData(Connection connection) {
		this.connection = connection;
	}

	public java.sql.Connection getConnection() {
		return connection;
	}

	/** A result with the named columns over rows of values in column order. */
	private static ResultSet result(String[] names, List<String[]> rows) throws SQLException {
		// Every column gets a width of 255; a name found in NUMBERS is declared INTEGER and any
		// other VARCHAR, even though every value passed on is a string.
		ColumnInfo[] columns = new ColumnInfo[names.length];
		for (int i = 0; i < names.length; i++) {
			columns[i] = new ColumnInfo(names[i], 255, NUMBERS.contains(names[i]) ? Types.INTEGER : Types.VARCHAR);
		}
		List<String> values = new ArrayList<String>();
		for (String[] row : rows) {
			// Arrays.copyOf pads a short row with nulls up to the header width or cuts a longer
			// one, so each row adds exactly names.length values; a four-value getTables row
			// becomes ten values, the last six null.
			values.addAll(Arrays.asList(Arrays.copyOf(row, names.length)));
		}
		try {
			// The factory gets one flat row-major array, so the value for row r and column c sits
			// at index r * names.length + c; with no rows the array is empty.
			return ResultSetFactory.create(values.toArray(new String[0]), columns, null);
		} catch (Exception e) {
			// Any failure from the factory is rethrown as an SQLException keeping its message and
			// cause, as the JDBC signatures require.
			throw new SQLException(e.getMessage(), e);
		}
	}

	/** True when the name matches the LIKE pattern (% and _), ignoring case; null matches all. */
	private static boolean matches(String pattern, String name) {
		if (pattern == null) {
			return true;
		}
		// Each pattern character becomes a regex piece: % becomes .*, _ becomes ., and any other
		// character is quoted so that a dot or bracket matches only itself; "ord%_x" becomes
		// quoted o, r, d, then .*, then ., then quoted x.
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		// matches() needs the whole name to fit the pattern, not just a part of it; DOTALL lets %
		// and _ also cover line breaks.
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(name).matches();
	}

	/**
	 * Returns matching names in the order the runner lists them, without sorting; the catalog and
	 * schema of the callers play no part.
	 */
	private List<String> tables(String pattern) throws SQLException {
		List<String> names = new ArrayList<String>();
		// The runner is asked for its full table list on every call, so getTables, getColumns and
		// getPrimaryKeys each list tables again; nothing is cached between calls.
		for (DataRow t : connection.runner().listTables()) {
			if (matches(pattern, t.getValue("internaltablename"))) {
				names.add(t.getValue("internaltablename"));
			}
		}
		return names;
	}

	public ResultSet getTables(String catalog, String schemaPattern, String pattern, String[] types) throws SQLException {
		List<String[]> rows = new ArrayList<String[]>();
		// A null types array means any type; otherwise tables appear only when the exact string
		// "TABLE" is present, so a request for "table" or only "VIEW" gives an empty result.
		if (types == null || Arrays.asList(types).contains("TABLE")) {
			for (String t : tables(pattern)) {
				rows.add(new String[] { null, null, t, "TABLE" });
			}
		}
		return result(TABLES, rows);
	}

	/**
	 * Catalog and schema arguments are ignored; a null table or column pattern matches every name,
	 * so a call with all nulls lists every column of every table.
	 */
	public ResultSet getColumns(String catalog, String schemaPattern, String tablePattern, String columnPattern) throws SQLException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String t : tables(tablePattern)) {
			// The position restarts for each table, so ORDINAL_POSITION counts from 1 within its
			// own table.
			int position = 0;
			for (DataRow c : connection.runner().listColumns(t)) {
				// Counting happens before the column filter, so the position is the column's place
				// in the full table: with columns a, b, c and pattern "c" the only row has
				// ORDINAL_POSITION 3.
				position++;
				if (matches(columnPattern, c.getValue("ColumnName"))) {
					// Only an explicit "false", in any case, makes a column non-nullable; a
					// missing or other IsNullable value gives NULLABLE 1 and IS_NULLABLE YES.
					boolean nullable = !"false".equalsIgnoreCase(c.getValue("IsNullable"));
					// DATA_TYPE holds the java.sql.Types code QueryRunner.sqlType maps from the
					// DataType name, turned into text by concatenation; TYPE_NAME keeps the raw
					// DataType and DECIMAL_DIGITS takes NumericScale.
					rows.add(new String[] { null, null, t, c.getValue("ColumnName"), "" + QueryRunner.sqlType(c.getValue("DataType")),
							c.getValue("DataType"), c.getValue("ColumnSize"), null, c.getValue("NumericScale"), null, nullable ? "1" : "0",
							c.getValue("Description"), null, null, null, null, "" + position, nullable ? "YES" : "NO" });
				}
			}
		}
		return result(COLUMNS, rows);
	}

	/**
	 * The table argument is a name, not a pattern, compared ignoring case; a null table equals
	 * nothing and so gives an empty result.
	 */
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		List<String[]> rows = new ArrayList<String[]>();
		// Every table is listed to find the named one, so an unknown name yields an empty result
		// rather than an error.
		for (String t : tables(null)) {
			if (t.equalsIgnoreCase(table)) {
				for (DataRow c : connection.runner().listColumns(t)) {
					String keyType = c.getValue("other:keytype");
					// A column joins the key only when IsKey is "true" in any case; KEY_SEQ is 2
					// for a key type of exactly "RANGE" and 1 for any other key column, and rows
					// follow the runner's column order, not KEY_SEQ.
					if ("true".equalsIgnoreCase(c.getValue("IsKey"))) {
						rows.add(new String[] { null, null, t, c.getValue("ColumnName"), "RANGE".equals(keyType) ? "2" : "1" });
					}
				}
			}
		}
		return result(PRIMARY_KEYS, rows);
	}

	/** The connection properties: NAME, DESCRIPTION, TYPE, VALUES, DEFAULT, Category. */
	public ResultSet getClientInfoProperties() {
		// Delegates straight to DynamoDbSchemaInfo without using this connection or its runner, so
		// every connection gets the same property list.
		return DynamoDbSchemaInfo.getConnectionProperties();
	}

	// Not supported.
	public <T> T unwrap(Class<T> iface) throws SQLException { throw Connection.unsupported(); }
	/**
	 * isWrapperFor throws instead of answering false, so no interface lookup can be made on this
	 * object.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw Connection.unsupported(); }
	public boolean allProceduresAreCallable() throws SQLException { throw Connection.unsupported(); }
	public boolean allTablesAreSelectable() throws SQLException { throw Connection.unsupported(); }
	/**
	 * The connection URL and user name are not reported through metadata; they have to be taken
	 * from wherever the connection was made.
	 */
	public String getURL() throws SQLException { throw Connection.unsupported(); }
	public String getUserName() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Read-only status and null sort order are not reported.
	 */
	public boolean isReadOnly() throws SQLException { throw Connection.unsupported(); }
	public boolean nullsAreSortedHigh() throws SQLException { throw Connection.unsupported(); }
	public boolean nullsAreSortedLow() throws SQLException { throw Connection.unsupported(); }
	public boolean nullsAreSortedAtStart() throws SQLException { throw Connection.unsupported(); }
	public boolean nullsAreSortedAtEnd() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Product and driver names and versions throw, so a caller that asks for them before listing
	 * tables stops at that call.
	 */
	public String getDatabaseProductName() throws SQLException { throw Connection.unsupported(); }
	public String getDatabaseProductVersion() throws SQLException { throw Connection.unsupported(); }
	public String getDriverName() throws SQLException { throw Connection.unsupported(); }
	public String getDriverVersion() throws SQLException { throw Connection.unsupported(); }
	/**
	 * The two driver version getters are the only ones in this block that answer, both with 0.
	 */
	public int getDriverMajorVersion() { return 0; }
	public int getDriverMinorVersion() { return 0; }
	public boolean usesLocalFiles() throws SQLException { throw Connection.unsupported(); }
	public boolean usesLocalFilePerTable() throws SQLException { throw Connection.unsupported(); }
	/**
	 * No identifier case rules are reported, although matches and getPrimaryKeys compare table and
	 * column names ignoring case.
	 */
	public boolean supportsMixedCaseIdentifiers() throws SQLException { throw Connection.unsupported(); }
	public boolean storesUpperCaseIdentifiers() throws SQLException { throw Connection.unsupported(); }
	public boolean storesLowerCaseIdentifiers() throws SQLException { throw Connection.unsupported(); }
	public boolean storesMixedCaseIdentifiers() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { throw Connection.unsupported(); }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { throw Connection.unsupported(); }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { throw Connection.unsupported(); }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { throw Connection.unsupported(); }
	/**
	 * No quote string is given for identifiers.
	 */
	public String getIdentifierQuoteString() throws SQLException { throw Connection.unsupported(); }
	public String getSQLKeywords() throws SQLException { throw Connection.unsupported(); }
	public String getNumericFunctions() throws SQLException { throw Connection.unsupported(); }
	public String getStringFunctions() throws SQLException { throw Connection.unsupported(); }
	public String getSystemFunctions() throws SQLException { throw Connection.unsupported(); }
	public String getTimeDateFunctions() throws SQLException { throw Connection.unsupported(); }
	/**
	 * No search escape is offered, in line with matches, which has no escape character, so a
	 * literal % or _ cannot be searched for in a pattern.
	 */
	public String getSearchStringEscape() throws SQLException { throw Connection.unsupported(); }
	public String getExtraNameCharacters() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsAlterTableWithAddColumn() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsColumnAliasing() throws SQLException { throw Connection.unsupported(); }
	public boolean nullPlusNonNullIsNull() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsConvert() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsConvert(int fromType, int toType) throws SQLException { throw Connection.unsupported(); }
	public boolean supportsTableCorrelationNames() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsExpressionsInOrderBy() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsOrderByUnrelated() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Grouping, LIKE escapes, joins and grammar levels are all left unreported.
	 */
	public boolean supportsGroupBy() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsGroupByUnrelated() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsGroupByBeyondSelect() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsLikeEscapeClause() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsMultipleResultSets() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsMultipleTransactions() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsNonNullableColumns() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsMinimumSQLGrammar() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsCoreSQLGrammar() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsExtendedSQLGrammar() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsANSI92FullSQL() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsOuterJoins() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsFullOuterJoins() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsLimitedOuterJoins() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Schema, procedure and catalog terms and the catalog separator throw, in line with the null
	 * catalog and schema columns in every result built here.
	 */
	public String getSchemaTerm() throws SQLException { throw Connection.unsupported(); }
	public String getProcedureTerm() throws SQLException { throw Connection.unsupported(); }
	public String getCatalogTerm() throws SQLException { throw Connection.unsupported(); }
	public boolean isCatalogAtStart() throws SQLException { throw Connection.unsupported(); }
	public String getCatalogSeparator() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSchemasInDataManipulation() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsCatalogsInDataManipulation() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Positioned updates, stored procedures, subqueries and unions are not reported either way.
	 */
	public boolean supportsPositionedDelete() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsPositionedUpdate() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSelectForUpdate() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsStoredProcedures() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSubqueriesInComparisons() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSubqueriesInExists() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSubqueriesInIns() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsCorrelatedSubqueries() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsUnion() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsUnionAll() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Cursor and statement behaviour across commit and rollback is not reported.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { throw Connection.unsupported(); }
	/**
	 * None of the length, count or size limits are reported; each of these getters throws rather
	 * than returning 0 for "no limit".
	 */
	public int getMaxBinaryLiteralLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxCharLiteralLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxColumnNameLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxColumnsInGroupBy() throws SQLException { throw Connection.unsupported(); }
	public int getMaxColumnsInIndex() throws SQLException { throw Connection.unsupported(); }
	public int getMaxColumnsInOrderBy() throws SQLException { throw Connection.unsupported(); }
	public int getMaxColumnsInSelect() throws SQLException { throw Connection.unsupported(); }
	public int getMaxColumnsInTable() throws SQLException { throw Connection.unsupported(); }
	public int getMaxConnections() throws SQLException { throw Connection.unsupported(); }
	public int getMaxCursorNameLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxIndexLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxSchemaNameLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxProcedureNameLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxCatalogNameLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxRowSize() throws SQLException { throw Connection.unsupported(); }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { throw Connection.unsupported(); }
	public int getMaxStatementLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxStatements() throws SQLException { throw Connection.unsupported(); }
	public int getMaxTableNameLength() throws SQLException { throw Connection.unsupported(); }
	public int getMaxTablesInSelect() throws SQLException { throw Connection.unsupported(); }
	public int getMaxUserNameLength() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Transaction support and isolation levels are not reported.
	 */
	public int getDefaultTransactionIsolation() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsTransactions() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException { throw Connection.unsupported(); }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { throw Connection.unsupported(); }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { throw Connection.unsupported(); }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Procedure listings throw instead of returning an empty result.
	 */
	public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Schema and catalog listings throw, so callers cannot use them to find where tables live;
	 * getTables with null catalog and schema is the way in.
	 */
	public java.sql.ResultSet getSchemas() throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getCatalogs() throws SQLException { throw Connection.unsupported(); }
	/**
	 * getTableTypes throws even though getTables filters on the type "TABLE", the only type it
	 * ever reports.
	 */
	public java.sql.ResultSet getTableTypes() throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Foreign-key listings throw; getPrimaryKeys is the only key metadata answered here.
	 */
	public java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw Connection.unsupported(); }
	/**
	 * No type list is offered; the DATA_TYPE codes in getColumns come only from
	 * QueryRunner.sqlType.
	 */
	public java.sql.ResultSet getTypeInfo() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Index listings throw.
	 */
	public java.sql.ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Result-set types, concurrency and visibility of changes are not reported.
	 */
	public boolean supportsResultSetType(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { throw Connection.unsupported(); }
	public boolean ownUpdatesAreVisible(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean ownDeletesAreVisible(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean ownInsertsAreVisible(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean othersUpdatesAreVisible(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean othersDeletesAreVisible(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean othersInsertsAreVisible(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean updatesAreDetected(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean deletesAreDetected(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean insertsAreDetected(int type) throws SQLException { throw Connection.unsupported(); }
	public boolean supportsBatchUpdates() throws SQLException { throw Connection.unsupported(); }
	/**
	 * User-defined types are not listed.
	 */
	public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw Connection.unsupported(); }
	public boolean supportsSavepoints() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsNamedParameters() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsMultipleOpenResults() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsGetGeneratedKeys() throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw Connection.unsupported(); }
	public boolean supportsResultSetHoldability(int holdability) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Holdability is not reported.
	 */
	public int getResultSetHoldability() throws SQLException { throw Connection.unsupported(); }
	public int getDatabaseMajorVersion() throws SQLException { throw Connection.unsupported(); }
	public int getDatabaseMinorVersion() throws SQLException { throw Connection.unsupported(); }
	/**
	 * The JDBC version this class reports is not given.
	 */
	public int getJDBCMajorVersion() throws SQLException { throw Connection.unsupported(); }
	public int getJDBCMinorVersion() throws SQLException { throw Connection.unsupported(); }
	public int getSQLStateType() throws SQLException { throw Connection.unsupported(); }
	public boolean locatorsUpdateCopy() throws SQLException { throw Connection.unsupported(); }
	public boolean supportsStatementPooling() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Row id lifetime is not reported.
	 */
	public RowIdLifetime getRowIdLifetime() throws SQLException { throw Connection.unsupported(); }
	/**
	 * The filtered schema listing throws just like the one without arguments.
	 */
	public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { throw Connection.unsupported(); }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw Connection.unsupported(); }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw Connection.unsupported(); }
	/**
	 * Function listings throw.
	 */
	public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw Connection.unsupported(); }
	public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Pseudo-column listings throw.
	 */
	public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw Connection.unsupported(); }
	/**
	 * Whether generated keys are always returned is not reported.
	 */
	public boolean generatedKeyAlwaysReturned() throws SQLException { throw Connection.unsupported(); }
}
