/*
 * Holds one parsed query together with its per-table result rows, columns, parameters and metadata
 * source. It can resolve the query's target table or view through that source.
 */
package NorteTro;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class TableQuery {
    /**
     * The statement.
     */
    public SqlQuery statement;
    public List<DataRow> rows;
    public Hashtable<String, List<DataRow>> rowsByTable;
    public List<DataRow> columns;
    public MetadataProvider metadataSource;
    public List<Parameter> parameters;
    public int resultType;
    public java.util.Properties connection;

    /**
     * Returns the list under the last key the Hashtable enumerates, which follows hash order
     * rather than insertion order; it returns null for an empty table.
     */
    private List<DataRow> lastTableRows(Hashtable<String, List<DataRow>> rows) {
        List<DataRow> res = null;
        Enumeration e = rows.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            res = rows.get(key);
        }

        return res;
    }

    public TableQuery(int resultType, SqlQuery statement, Hashtable<String, List<DataRow>> rows, List<DataRow> columns,
        List<Parameter> parameters, MetadataProvider metadataSource) {
        this.resultType = resultType;
        this.statement = statement;
        this.rowsByTable = rows;
        // With exactly one table, its list is used whatever its key. Otherwise the primary table's
        // name is lowercased and looked up. If there is no primary table, rows stays null.
        if (rows.size() == 1) {
            Enumeration e = rows.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                this.rows = rows.get(key);
            }
        } else if (statement.getPrimaryTable() != null) {
            this.rows = rows.get(statement.getPrimaryTable().name.toLowerCase());
        }

        this.columns = columns;
        this.metadataSource = metadataSource;
        this.parameters = parameters;
    }

    public DataRow lookupTable(boolean matchCase) throws Exception {
        DataRow table = null;


        // Tables are searched before views using the lowercased target name, and the first match
        // wins. The method returns null when there is no target name or nothing matches.
        if (statement.targetTable != null && statement.targetTable.name != null) {
            List<DataRow> r = metadataSource.findObjects(SchemaObjectType.ST_TABLE, statement.targetTable.name.toLowerCase(), matchCase, false);
            if (r.size() <= 0) {
                r = metadataSource.findObjects(SchemaObjectType.ST_VIEW, statement.targetTable.name.toLowerCase(), matchCase, false);
            }

            if (r.size() > 0) {
                table = r.get(0);
            }
        }
        return table;
    }

}
