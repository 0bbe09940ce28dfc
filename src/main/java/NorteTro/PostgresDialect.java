package NorteTro;

import java.sql.SQLException;
import java.sql.Types;

/**
 * PostgreSQL dialect.
 */
class PostgresDialect extends SqlDialect
{

  /** The name of the JDBC driver class for PostgreSQL. */
  public static final String DRIVER_CLASS = "org.postgresql.Driver";

  /**
   * Constructor.
   */
  public PostgresDialect()
  {
    super();

    super.setProviderClass("Npgsql.NpgsqlConnection,Npgsql");

  }

  /**
   * @return the name of the JDBC driver class
   */
  @Override
  public String getDriverClass()
  {
    return DRIVER_CLASS;
  }

  /**
   * @return the parameter marker
   */
  @Override
  public String parameterMarker()
  {
    // Placeholders in built SQL use this marker.
    return "@";
  }

  /**
   * @return the SQL type name for a timestamp
   */
  @Override
  public String timestampType()
  {
    return "timestamp";
  }

  /**
   * Returns the SQL type name for a sql time type.
   */
  @Override
  public String timeType()
  {
    return "time";
  }

  /**
   * Returns the SQL type name for a sql real type.
   */
  @Override
  public String realType()
  {
    return "real";
  }

  /**
   * Returns the maximum identifier length for Postgres.
   */
  @Override
  protected int maxIdentifierLength()
  {
    return 31;
  }

  /**
   * Returns the SQL type name for a sql bigint type.
   */
  @Override
  public String bigintType()
  {
    return "bigint";
  }

  /**
   * Returns the SQL type name for a sql integer type.
   */
  @Override
  public String integerType()
  {
    return "integer";
  }

  /**
   * @return the SQL type name for a smallint
   */
  @Override
  public String smallintType()
  {
    return "smallint";
  }

  /**
   * @return the SQL type name for a boolean
   */
  @Override
  public String booleanType()
  {
    return "boolean";
  }

  /**
   * @param length
   * @return the SQL type name for a varchar of the given length
   */
  @Override
  public String varcharType(int length)
  {
    return "varchar(" + length + ")";
  }

  /**
   * @return The autoincrement data type for the dialect.
   */
  @Override
  public String autoIncrementType()
  {
    // The leading space lets this follow a column name directly, and the type also makes the
    // column the primary key.
    return " SERIAL Primary Key";
  }

  @Override
  public String quoteFormat()
  {
    // %s is replaced by the identifier, so names are wrapped in double quotes.
    return "\"%s\"";
  }

  /**
   * Builds the SQL statements to rename a table.
   * 
   * @exception Exception
   *              Exception
   */
  @Override
  public String renameTableSql(String oldName, String newName) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    SqlIdentifierQuoter quoter = this.getQuoter();

    sb.append("ALTER TABLE ");
    sb.append(quoter.quote(oldName));
    sb.append(" RENAME TO ");
    sb.append(quoter.quote(newName));

    return sb.toString();
  }

  @Override
  public boolean supportsSchemas()
  {
    return true;
  }

  @Override
  protected SqlDialect newInstance()
  {
    // Each call yields a new dialect.
    return new PostgresDialect();
  }

  @Override
  public Object convertValue(Object value, int type) throws SQLException
  {
    if (value == null)
      return null;
    // A Boolean stays as it is; a number gives true when it is 1.
    if (type == Types.BOOLEAN)
      return (value instanceof Boolean) ? value : (value instanceof Number && ((Number) value).doubleValue() == 1);
    return super.convertValue(value, type);
  }

  /**
   * Builds the SQL select statement, appending LIMIT and OFFSET clauses when set.
   * 
   * @exception Exception
   *              Exception
   */
  @Override
  public String buildSelectSql(SqlQuery sqlQuery) throws Exception
  {
      QueryLimits limits = sqlQuery.getLimits();
      SqlIdentifierQuoter quoter = this.getQuoter();
      StringBuilder sb;

      // A zero or negative limit or offset adds nothing, and null limits return the plain query.
      // With limit 10 and offset 20 the result ends in " LIMIT 10  OFFSET 20 ".
      if (limits != null && (limits.limit > 0 || limits.offset > 0))
      {
          sb = new StringBuilder();
          sb.append(sqlQuery.toSql(quoter));

          if (limits.limit > 0)
              sb.append(" LIMIT ").append(limits.limit).append(" ");
          if (limits.offset > 0)
              sb.append(" OFFSET ").append(limits.offset).append(" ");
          return sb.toString();
      }
      else
          return sqlQuery.toSql(quoter);
  }

  @Override
  public boolean supportsGeneratedKeys()
  {
    return false;
  }

  @Override
  public boolean supportsPaging()
  {
    return false;
  }

  @Override
  public boolean supportsUnicodeNames()
  {
    return false;
  }

}
