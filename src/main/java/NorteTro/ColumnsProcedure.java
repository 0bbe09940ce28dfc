/*
 * Builds column metadata for one table. It first runs a table-describe request to learn the hash
 * key, the range key and the declared attribute definitions. It then runs a column-listing request
 * capped at a row scan depth. Both results become one pushed row per column. Rows from each
 * request arrive through addRow into describeRows, which is cleared before each request, so
 * buildColumnDefinitions reads only the listing rows. Key and index columns are pushed first and
 * the other columns after them, each group sorted without regard to case and given unique names.
 */
package NorteTro;

import java.util.Hashtable;
import java.util.Vector;

/**  
 *
 * <div>Internal class.</div>
 *
 **/
public class ColumnsProcedure extends DynamoQueryHandler implements OperationMarker, Describable {
  /**
   * Parameter names under which each pushed column row carries its internal name, internal type,
   * path and key kind.
   */
  public static String internalNameKey = "other:internalname";
  public static String internalTypeKey = "other:internaltype";
  public static String xpathKey = "other:xpath";
  public static String keyTypeKey = "other:keytype";
  /**
   * Joins the names of a nested attribute in a column path.
   */
  public static String xpathSeparator = "___pathsep___";
  private int currentIndex = -1;
  /**
   * Holds the single describe result first, then, after being cleared, the rows of the column
   * listing.
   */
  private Vector describeRows = new Vector();
  /**
   * Entries take the form name_type, for example user_id_S, and are used to recognise key and
   * index columns among the listed rows.
   */
  private Vector<String> attributeDefinitions = new Vector();
  /**
   * These stay empty when the key schema has no HASH or RANGE entry, so no attribute matches them.
   */
  private String hashKeyName = "";
  private String rangeKeyName = "";
  private String resolvedTableName = "";
  private String tableName = "";

  public void describeTable(RequestParams p) throws ActionException {
    init(p);
    DataRow connectionSection = ((LanguageService) p.getObject("language.service")).getSection("_connection");
    this.tableName = p.getValue("tablename");
    // The request goes out under the resolved internal name, while each output row reports the
    // name as given in TableName.
    this.resolvedTableName = getInternalTableName(this.tableName);
    requestProps.setProperty("tablename", this.resolvedTableName);
    // Execute request.
    describeRows.clear();
    executeWrite(new DynamoTableDescriber(), requestProps, this);
    // The describer must yield at least one row, since get(0) throws on an empty Vector.
    DataRow r = (DataRow) describeRows.get(0);
    // Get our key names.
    for (int ii = 0; ii < r.getCount("keyschema_attributename"); ii++) {
      String keyName = r.getIndexedValue("keyschema_attributename", ii);
      String keyType = r.getIndexedValue("keyschema_keytype", ii);
      if (keyType.equals("HASH")) {
        hashKeyName = keyName;
      } else if (keyType.equals("RANGE")) {
        rangeKeyName = keyName;
      }
    }
    for (int i = 0; i < r.getCount("attributedefinitions_attributename"); i++) {
      attributeDefinitions.add(r.getIndexedValue("attributedefinitions_attributename", i) + "_" + r.getIndexedValue("attributedefinitions_attributetype", i));
    }
    // Scan rows to get columns.
    int rowScanDepth = 50;
    if (!Strings.isEmpty(connectionSection.getValue("RowScanDepth"))) {
      int configuredDepth = Strings.toInt(connectionSection.getValue("RowScanDepth"));
      if (configuredDepth > 0) {
        rowScanDepth = configuredDepth;
      }
    }
    requestProps.setProperty("limit", "" + rowScanDepth);
    requestProps.setProperty("SeparatorCharacter", ParamEncoder.encode(connectionSection.getValue("SeparatorCharacter")));
    // Execute request.
    this.describeRows.clear();
    executeWrite(new DynamoColumnLister(), requestProps, this);
    buildColumnDefinitions(p);
  }

  public void buildColumnDefinitions(RequestParams p) throws ActionException {
    boolean useSimpleNames = Strings.toBoolean(((LanguageService) p.getObject("language.service")).getSection("_connection").getValue("UseSimpleNames"), false);
    Hashtable detailsByName = new Hashtable();

    Vector roots = new Vector();

    for (int i = 0; i < describeRows.size(); i++) {
      DataRow r = (DataRow) this.describeRows.get(i);
      String col = r.getValue("columnname");
      String type = r.getValue("type");
      String nameAndType = col + "_" + type;
      // Only the exact name and type pair is skipped, so a key attribute listed with a different
      // type still becomes a regular column.
      if (!this.attributeDefinitions.contains(nameAndType)) {

        // The first row for a name fixes its path. Later rows for the same name can only lower the
        // stored type code, so the column ends with the smallest code seen.
        if (!roots.contains(col)) {
          ColumnDetails details = new ColumnDetails();
          details.name = col;
          details.xpath = r.getValue("xpath");

          details.typeCode = TypeCodes.codeFromName(type);
          detailsByName.put(col, details);
          roots.add(col);

        } else {
          int typeCode = TypeCodes.codeFromName(type);
          ColumnDetails prev = (ColumnDetails) detailsByName.get(col);
          if (typeCode < prev.typeCode) {
            prev.typeCode = typeCode;
            detailsByName.put(col, prev);
          }

        }
      }

    }

    // Both groups are sorted so that output order does not depend on the order in which rows were
    // listed.
    this.attributeDefinitions = sortedCopy(this.attributeDefinitions);
    Vector sortedRoots = sortedCopy(roots);

    Vector used = new Vector();
    // Key and secondary index columns.
    for (int i = 0; i < attributeDefinitions.size(); i++) {
      String attDef = this.attributeDefinitions.elementAt(i);
      // Splits at the last underscore so that names may contain underscores: for user_id_S (length
      // 9, last underscore at 7) this gives substring(0,7) = user_id and substring(8) = S.
      String name = attDef.substring(0, attDef.length() - (attDef.length() - attDef.lastIndexOf('_')));
      String type = attDef.substring(attDef.length() - (attDef.length() - attDef.lastIndexOf('_') - 1));
      String internalName = name;
      if (useSimpleNames) {
        name = Strings.toSimpleName(name);
      }
      // Uniqueness is checked against lowercased names, so Id and id collide; internalName keeps
      // the unaltered name for the path and internal name values.
      String curName = uniqueColumnName(used, name);
      used.add(curName.toLowerCase());

      p.setValue("ColumnName", curName);
      p.setValue(this.xpathKey, internalName);
      p.setValue("TableName", this.tableName);
      p.setValue(this.internalNameKey, internalName);
      p.setValue("IsNullable", "false");
      p.setValue("IsKey", "true");
      p.setValue("Description", "The primary key column " + curName + ".");

      // Any definition that is neither the hash nor the range key is reported as a nullable,
      // non-key secondary index column, overriding the defaults set above.
      if (internalName.equals(this.hashKeyName)) {
        p.setValue(this.keyTypeKey, "HASH");
      } else if (internalName.equals(this.rangeKeyName)) {
        p.setValue(this.keyTypeKey, "RANGE");
      } else {
        // secondary index
        p.setValue(this.keyTypeKey, "Secondary");
        p.setValue("IsNullable", "true");
        p.setValue("IsKey", "false");
        p.setValue("Description", "The secondary index " + curName + ".");
      }
      setColumnType(p, type);
      p.setValue(this.internalTypeKey, type);
      p.setValue("IsReadOnly", "false");

      p.pushRow();

    }

    for (int i = 0; i < sortedRoots.size(); i++) {
      String name = (String) sortedRoots.elementAt(i);
      ColumnDetails details = (ColumnDetails) detailsByName.get(name);
      // The type name is rebuilt from the smallest stored code, so it may differ from the type
      // text on any single listed row.
      String type = TypeCodes.nameFromCode(details.typeCode);
      String internalName = name;
      if (useSimpleNames) {
        name = Strings.toSimpleName(name);
      }
      String curName = uniqueColumnName(used, name);
      used.add(curName.toLowerCase());

      // Regular columns take their path from the first listed row, whereas key columns use the
      // internal name as their path.
      p.setValue(this.xpathKey, details.xpath);

      p.setValue("ColumnName", curName);
      p.setValue("TableName", this.tableName);
      p.setValue(this.internalNameKey, internalName);
      p.setValue("IsKey", "false");
      p.setValue("IsDBGenerated", "false");
      setColumnType(p, type);
      p.setValue(this.internalTypeKey, type);
      p.setValue("IsNullable", "true");
      p.setValue("IsReadOnly", "false");
      p.setValue("Description", "The column " + curName + ".");

      p.pushRow();
    }
  }

  /**
   * Verifies that a column name has not been used and ensures uniqueness
   * if the name is already used by appending a number.
   */
  private String uniqueColumnName(Vector v, String name) {
    // Compares in lower case but appends the number to the name as given: with id and id2 already
    // used, Id becomes Id3.
    if (v.contains(name.toLowerCase())) {
      int count = 2;
      while (true) {
        if (!v.contains(name.toLowerCase() + count)) {
          name = name + count;
          break;
        }
        count++;
      }
    }

    return name;
  }

  /**
   * Insertion sort that ignores case. Each key goes before the first element it is strictly less
   * than, so equal keys keep their input order and duplicates are kept; for example, [b, A, a]
   * yields [A, a, b].
   */
  private Vector<String> sortedCopy(Vector<String> content) {
    Vector sort = new Vector();
    for (int outer = 0; outer < content.size(); outer++) {
      String key = content.elementAt(outer);
      boolean inserted = false;
      for (int i = 0; i < sort.size(); i++) {
        String curKey = (String) sort.elementAt(i);
        if (key.compareToIgnoreCase(curKey) < 0) {
          sort.insertElementAt(key, i);
          inserted = true;
          break;
        }
      }
      if (!inserted) {
        sort.add(key);
      }
    }
    return sort;
  }

  @Override
  public String getInfo() {
    StringBuffer sb = new StringBuffer();

    sb.append("<rsb:info                     desc='Executes a stored procedure.'>");

    sb.append("<input name='*'               desc='Inputs may vary for various operations.' />");

    sb.append("<output name='tablename'           desc='Displayed table name.' />");

    sb.append("<output name='internaltablename'   desc='Internal table name.' />");

    sb.append("<output name='basetemplate'        desc='Base template for the table.' />");

    sb.append("</rsb:info>");

    return sb.toString();
  }

  /**
   * This object is passed to both executeWrite calls, and every row given here is appended to
   * describeRows.
   */
  public void addRow(DataRow r) throws ActionException {
    describeRows.add(r);
  }
}
