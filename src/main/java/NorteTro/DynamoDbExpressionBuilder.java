package NorteTro;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A <code>DynamoDbExpressionBuilder</code> builds DynamoDB objects
 * such as Projection Expressions.
 * 
 *
 */
public class DynamoDbExpressionBuilder
extends BaseExpressionBuilder {	
	// Constants
	public static final String SELECT_KEYWORD						= "DynamoDBSelect";
	public static final String SELECT_XPATH_LIST_KEYWORD			= "DynamoDBSelectXPathList";
	public static final String SELECT_COLUMNS_KEYWORD				= "DynamoDBSelectColumns";
	public static final String UPDATE_FILTER_KEYWORD				= "DynamoDBUpdateFilter";
	public static final String DELETE_KEYWORD						= "DynamoDBDelete";
	public static final String WHERE_KEYWORD						= "DynamoDBWhere";
	public static final String ADD_KEYWORD							= "DynamoDBAdd";
	public static final String UPDATE_KEYWORD						= "DynamoDBUpdate";
	public static final String EXPRESSION_ATTRIBUTE_VALUES_KEYWORD	= "DynamoDBExpressionAttributeValues";
	public static final String EXPRESSION_ATTRIBUTE_NAMES_KEYWORD	= "DynamoDBExpressionAttributeNames";
	public static final String FILTER_ONLY_KEYS_KEYWORD				= "DynamoDBFilterOnlyKeys";
	
	// Member variables
	private String							currentTable		= "";
	/**
	 * Read once from the connection's SeparatorCharacter property and then kept, even across table
	 * changes.
	 */
	private String							separator			= "";
	private Vector<ExpressionParameter>		parameters			= new Vector<ExpressionParameter>();
	/**
	 * Starts at 1 and grows with every registered parameter until the table changes.
	 */
	private int								parameterIndex		= 1;
	private Hashtable<String, String>		columnAliases		= new Hashtable<String, String>();
	/**
	 * Starts at 1 and grows with every new alias until the table changes.
	 */
	private int								columnIndex			= 1;
	/**
	 * Filled only while SELECT columns are resolved, and read by the XPath and column keywords.
	 */
	private PathNode						pathTree 			= new PathNode();
	/**
	 * Index 0 holds the XPath list and index 1 the alias-path list. A null slot 0 means they are
	 * not built yet.
	 */
	private StringBuilder[]					pathBuilders		= new StringBuilder[2];
	private Hashtable<String, StringBuilder> aliasBuilders		= null;

	// Cached values
	private String							selectCache			= null;
	private String 							expressionValuesCache = null;
	private String 							expressionNamesCache = null;
	private String							filterOnlyKeysCache	= null;
	private StringBuilder					whereCache			= null;

	@Override
	public List<String> getKeywords()
	{
		// The added names are matched case-insensitively in buildExpression.
		List<String> keywords = super.getKeywords();
		
		keywords.add(SELECT_KEYWORD);
		keywords.add(SELECT_XPATH_LIST_KEYWORD);
		keywords.add(SELECT_COLUMNS_KEYWORD);
		keywords.add(FILTER_ONLY_KEYS_KEYWORD);
		keywords.add(UPDATE_FILTER_KEYWORD);
		keywords.add(DELETE_KEYWORD);
		keywords.add(WHERE_KEYWORD);
		keywords.add(ADD_KEYWORD);
		keywords.add(UPDATE_KEYWORD);
		keywords.add(EXPRESSION_ATTRIBUTE_VALUES_KEYWORD);
		keywords.add(EXPRESSION_ATTRIBUTE_NAMES_KEYWORD);
		
		return keywords;
	}

	@SuppressWarnings("unchecked")
	@Override 
	public String buildKeyword(String keyword, TableQuery command) 
	throws SqlException
	{
		String result = buildExpression(keyword, command);
		
		// An empty result falls through to the base builder. This includes a SELECT whose list
		// contains *, and any keyword this class does not handle.
		if (result == null || result.length() <= 0)
		{
			result = super.buildKeyword(keyword, command);
		}

		return result;
	}

	/**
	 * Builds an expression for a given keyword.
	 * 
	 * @param keyword The string keyword, like DynamoDBSelectColumns.
	 * @param command The <TableQuery> that contains parameters, restrictions, joins, etc.
	 * @return A string with the replacement text for the keyword if it is supported, an empty string otherwise.
	 * @throws SqlException
	 */
	private String buildExpression(String keyword, TableQuery command) 
	throws SqlException
	{
		// If table has changed, reset state.
		if (!currentTable.equals(command.statement.getTableName()))
		{
			// Every cache, the parameter list, the alias map and the path tree belong to one
			// table. Switching tables discards them all and restarts naming at :param1 and
			// #column1. The separator is kept.
			resetState();
			currentTable = command.statement.getTableName();
		}
		
		if (Strings.isEmpty(separator))
		{
			separator = ParamEncoder.decode(command.connection.getProperty("SeparatorCharacter"));
		}

		List<DataRow> columns = command.columns;
				
		if (keyword.equalsIgnoreCase(SELECT_KEYWORD))
		{
			boolean hasWildcard = false;
			
			if (selectCache == null)
			{
				StringBuilder sBuilder = new StringBuilder();
				Vector<String> selectCols = new Vector<String>();

				if (command.statement != null
						&& command.statement.getSelect() != null
						&& command.statement.getSelect().items != null)
				{
					for (SelectItem item : command.statement.getSelect().items)
					{
						if (item.name.equals("*"))
						{
							hasWildcard = true;
						}
						else
						{
							if (item instanceof SelectGroup)
							{
								collectSelectColumns((SelectGroup)item, columns, selectCols);
							}
							else
							{
								if (item.type == ItemType.Column)
								{
									ColumnResult column = findColumnWithPath(item.name, columns, true);
		
									// A column reached twice, directly or through a group, is
									// listed once, in first-seen order.
									if (!selectCols.contains(column.expression))
									{
										selectCols.add(column.expression);
									}
								}
							}
						}
					}
				}
	
				// A * anywhere in the select list discards every named column, leaving the result
				// empty.
				if (!hasWildcard)
				{
					for (int i = 0; i < selectCols.size(); i++)
					{
						if (i > 0) sBuilder.append(",");
						sBuilder.append(selectCols.elementAt(i));
					}
				}
				
				selectCache = sBuilder.toString();
			}
			
			return selectCache;
		}
		else if (keyword.equalsIgnoreCase(SELECT_XPATH_LIST_KEYWORD))
		{
			// The XPath and column lists come from one traversal of pathTree and are built once
			// per table. Only the SELECT keyword fills pathTree, since it alone passes addPath. So
			// SELECT must be built before either list keyword, or both lists stay empty until the
			// table changes.
			if (pathBuilders[0] == null)
			{
				pathBuilders[0] = new StringBuilder();
				pathBuilders[1] = new StringBuilder();
				
				StringBuilder path = new StringBuilder();
				StringBuilder alias = new StringBuilder();
				
				// Loop pathTree to find paths... currently XPATH format.
				collectPaths(pathBuilders, path, alias, pathTree);
			}
			
			return pathBuilders[0].toString();
		}
		else if (keyword.equalsIgnoreCase(SELECT_COLUMNS_KEYWORD))
		{
			if (pathBuilders[0] == null)
			{
				pathBuilders[0] = new StringBuilder();
				pathBuilders[1] = new StringBuilder();
				
				StringBuilder path = new StringBuilder();
				StringBuilder alias = new StringBuilder();
				
				// Loop pathTree to find paths... currently XPATH format.
				collectPaths(pathBuilders, path, alias, pathTree);
			}
			
			return pathBuilders[1].toString();
		}
		else if (keyword.equalsIgnoreCase(FILTER_ONLY_KEYS_KEYWORD))
		{
			if (filterOnlyKeysCache == null)
			{
				// Starts neutral. Anything that is not "true" after the check is reported as
				// "false".
				filterOnlyKeysCache = "unknown";

				// Restricting on exact hash and/or range key get one row, or a range of values for one hash key.
				// If exact is not found on hash key, there could be more than one row to get from a range or single key.
				if (command.statement != null
						&& command.statement.getSelect() != null
						&& command.statement.getSelect().where != null)
				{
					filterOnlyKeysCache = checkHashKeyCondition(command.statement.getSelect().where, columns, command.statement.getSelect().items, filterOnlyKeysCache, command.parameters);
				}
				
				if (!filterOnlyKeysCache.equals("true"))
				{
					filterOnlyKeysCache = "false";
				}
			}
			
			return filterOnlyKeysCache;
		}
		else if (keyword.equalsIgnoreCase(UPDATE_FILTER_KEYWORD))
		{
			// Not cached: each call registers fresh :paramN entries in parameters.
			StringBuilder whereBuilder = new StringBuilder();
						
			if (command.statement != null
					&& command.statement.getUpdate() != null
					&& command.statement.getUpdate().where != null)
			{
				appendWhereCondition(command.statement.getUpdate().where, whereBuilder, command.parameters, columns, command.statement.getUpdate().items);
			}
			
			return whereBuilder.toString();
		}
		else if (keyword.equalsIgnoreCase(DELETE_KEYWORD))
		{
			StringBuilder whereBuilder = new StringBuilder();
						
			if (command.statement != null
					&& command.statement.getDelete() != null
					&& command.statement.getDelete().where != null)
			{
				// Delete conditions are written as a per-attribute map rather than a condition
				// expression. Only = and IS joined by AND are accepted; anything else throws.
				appendUpdateCondition(command.statement.getDelete().where, whereBuilder, command.parameters, columns, command.statement.getDelete().items);
			}
			
			return whereBuilder.toString();
		}
		else if (keyword.equalsIgnoreCase(WHERE_KEYWORD))
		{
			// Cached because building the condition registers parameters. A second build would add
			// the same values again under new :paramN names.
			if (whereCache == null)
			{
				whereCache = new StringBuilder();
				
				if (command.statement != null
						&& command.statement.getSelect() != null
						&& command.statement.getSelect().where != null)
				{
					appendWhereCondition(command.statement.getSelect().where, whereCache, command.parameters, columns, command.statement.getSelect().items);
				}
			}
			
			return whereCache.toString();
		}
		else if (keyword.equalsIgnoreCase(ADD_KEYWORD))
		{
			StringBuilder itemBuilder = new StringBuilder();
						
			if (command.statement != null
					&& command.statement.getInsert() != null
					&& command.statement.getInsert().items != null)
			{
				appendInsertValues(itemBuilder, command.parameters, command.statement.getInsert().items, columns);
			}
			
			return itemBuilder.toString();
		}
		else if (keyword.equalsIgnoreCase(UPDATE_KEYWORD))
		{
			// Not cached: each call registers fresh :paramN entries, one per assigned value.
			StringBuilder updateBuilder = new StringBuilder();

			if (command.statement != null
					&& command.statement.getUpdate() != null
					&& command.statement.getUpdate().items != null)
			{
				appendUpdateAssignments(updateBuilder, command.parameters, command.statement.getUpdate().items, columns);
			}

			return updateBuilder.toString();
		}				
		else if (keyword.equalsIgnoreCase(EXPRESSION_ATTRIBUTE_VALUES_KEYWORD))
		{
			// This list is built the first time it is requested and then reused. It therefore
			// holds only the parameters registered by DynamoDBWhere, DynamoDBUpdateFilter and
			// DynamoDBUpdate calls made before it. Parameters added later never appear here.
			if (expressionValuesCache == null)
			{
				StringBuilder expressionValues = new StringBuilder();
						
				for (ExpressionParameter p : parameters)
				{
					if (expressionValues.length() > 0) expressionValues.append(", ");
					
					expressionValues.append(Strings.quote(p.name) + ":{");
					expressionValues.append(Strings.quote(p.type) + ":");
					
					// If the type is a array type, remove quote characters so all items are not treated as one as part of one string.
					if (p.type.equals("BS")
								|| p.type.equals("SS") 
								|| p.type.equals("NS") 
								|| p.type.equals("L")
								|| p.type.equals("M"))
					{
						// Set, list and map values are written as they are, without quoting, so
						// their items stay separate. Every other value is passed through
						// Strings.quote.
						expressionValues.append(p.value + "}");																
					}
					else
					{
						expressionValues.append(Strings.quote(p.value) + "}");
					}
				}
				expressionValuesCache = expressionValues.toString();
			}
			return expressionValuesCache;
		}
		else if (keyword.equalsIgnoreCase(EXPRESSION_ATTRIBUTE_NAMES_KEYWORD))
		{
			// Like the values list, this is built the first time it is requested. Aliases created
			// by later column lookups are missing from it.
			if (expressionNamesCache == null)
			{
				StringBuilder expressionNames = new StringBuilder();

				Enumeration<String> keys = columnAliases.keys();

				while (keys.hasMoreElements())
				{
					if (expressionNames.length() > 0) expressionNames.append(",");

					String key = keys.nextElement();
					// Each entry reads "#column1":"Name", and entries are joined by commas.
					// Hashtable enumeration order is unspecified, so entries need not follow alias
					// numbering.
					expressionNames.append("\"" + columnAliases.get(key) + "\":" + Strings.quote(key) + " ");    
				}
				expressionNamesCache = expressionNames.toString();
			}
			return expressionNamesCache;
		}

		return "";
	}
	
	/**
	 * Reset all the state when the table changes.
	 */
	private void resetState()
	{
		// Reset current building state
		expressionNamesCache	= null;
		expressionValuesCache	= null;
		filterOnlyKeysCache		= null;
		whereCache				= null;
		pathBuilders			= new StringBuilder[2];
		selectCache				= null;
		parameters.clear();
		parameterIndex			= 1;
		columnAliases.clear();
		columnIndex				= 1;
		pathTree				= new PathNode();
		aliasBuilders			= null;
	}

	/**
	 * Add select items to built list of columns.
	 * 
	 * @param group <SelectGroup> object to traverse.
	 * @param tableColumns The list of columns from the table, as DataRow instances. 
	 * @param selectCols The built Vector of paths.
	 * 
	 * @throws SqlException
	 */
	private void collectSelectColumns(SelectGroup group, List<DataRow> tableColumns, Vector<String> selectCols) 
	throws SqlException
	{
		for (int i = 0; i < group.items.size(); i++)
		{
			Object o = group.items.elementAt(i);
			
			if (o instanceof SelectGroup)
			{
				collectSelectColumns((SelectGroup)o, tableColumns, selectCols);
			}
			else if (o instanceof SelectItem)
			{
				SelectItem si = (SelectItem)o;
				
				// Only identifier operands are resolved. Other operands inside a group are
				// skipped.
				if (si.operand.type == OperandType.Identifier)
				{
					ColumnResult column = findColumnWithPath(si.name, tableColumns, true);

					if (!selectCols.contains(column.expression))
					{
						selectCols.add(column.expression);
					}			
				}
			}
		}
	}

	/**
	 * Append the ComparisonCondition instance to the current built string.
	 * 
	 * @param condition The {@link ComparisonCondition} instance to access and append.
	 * @param whereBuilder {@link StringBuilder} instance holding the current appended string.
	 * @param userParams The {@link List} of the parameters that may need to be accessed.
	 * @param tableColumns The list of columns from the table, as DataRow instances.
	 * @param selectItems The select list for use in aliases. 
	 * 
	 * @throws SqlException
	 */
	private void appendWhereCondition(Condition condition, StringBuilder whereBuilder, List<Parameter> userParams, List<DataRow> tableColumns, List<SelectItem> selectItems) 
	throws SqlException
	{
		// At the last condition... build the where string
		if (!(condition instanceof LogicalCondition))
		{
			ComparisonCondition compCondition = (ComparisonCondition)condition;
			
			String operator 	= compCondition.operator.toUpperCase();
			// SQL operators are mapped onto expression syntax. NOT forms reuse the positive
			// function and set reverse. IS and IS NOT become attribute_not_exists and
			// attribute_exists, since the right side then carries no value.
			boolean reverse		= false;
			
			if (operator.equals("="))
			{
				operator = "=";
			}
			else if (operator.equals(">="))
			{
				operator = ">=";
			}
			else if (operator.equals("<>") || operator.equals("!="))
			{
				operator = "<>";
			}
			else if (operator.equals("<="))
			{
				operator = "<=";
			}
			else if (operator.equals("<"))
			{
				operator = "<";
			}
			else if (operator.equals(">"))
			{
				operator = ">";
			}
			else if (operator.equals("IS"))
			{
				operator = "attribute_not_exists";
			}
			else if (operator.equals("IS NOT"))
			{
				operator = "attribute_exists";
			}
			else if (operator.equals("NOT BEGINSWITH"))
			{
				operator = "begins_with";
				reverse = true;
			}
			else if (operator.equals("BEGINSWITH"))
			{
				operator = "begins_with";
			}
			else if (operator.equals("CONTAINS"))
			{
				operator = "contains";
			}
			else if (operator.equals("NOT CONTAINS"))
			{
				operator = "contains";
				reverse = true;
			}
			else if (operator.equals("LIKE"))
			{
				operator = "LIKE";
			}
			else if (operator.equals("NOT LIKE"))
			{
				operator = "LIKE";
				reverse = true;
			}
			else if (operator.equals("IN"))
			{
				operator = "IN";
			}
			else if (operator.equals("NOT IN"))
			{
				operator = "IN";
				reverse = true;
			}
			else if (operator.equals("BETWEEN"))
			{
				operator = "BETWEEN";
			}
			
			String columnName = compCondition.left.value;
			
			// Get original column name from the Select list if different from actual table column name.
			for (SelectItem si : selectItems)
			{
				// Select-list aliases are matched case-insensitively and replaced by the
				// underlying name. If several aliases match, the last one wins.
				if (si instanceof SelectGroup) continue;
				
				if (si.alias.toLowerCase().equals(columnName.toLowerCase()))
				{
					columnName = si.name;
				}
			}

			ColumnResult column = findColumn(columnName, tableColumns);
			
			Vector<String> opArgs = new Vector<String>();

			// Check for special cases.
			if (operator.equals("IN") || operator.equals("BETWEEN"))
			{
				LiteralList list = (LiteralList)compCondition.right;
				
				for (int i = 0; i < list.size(); i++)
				{
					Literal item = list.get(i);
					
					if (item.isParameter() && userParams != null)
					{
						Parameter param = ParameterLookup.find(userParams, item.value);
						
						// If parameter is not set, check for the attribute's existence instead.
						if (param != null && param.value != null && !param.value.equals(""))
						{
							opArgs.add(addObjectParameter(param.value, operator, column.dataType, columnName));
						}
						else
						{
							operator = (operator.equals("=") ? "attribute_exists" : "attribute_not_exists");
						}
					} 
					else
					{
						opArgs.add(addParameter (item, operator, column.dataType, columnName));
					}
				}
			}
			else if (operator.equals("attribute_exists") || operator.equals("attribute_not_exists"))
			{
				// No values to compare so no arguments to get.
			}
			else
			{
				if (compCondition.right.isParameter() && userParams != null)
				{
					Parameter param = ParameterLookup.find(userParams, compCondition.right.value);
					
					// If parameter is not set, check for the attribute's existence instead.
					if (param != null && param.value != null && !param.value.equals(""))
					{
						// The parameter is registered while the operator is still LIKE, so its %
						// wildcards are trimmed before the operator is rewritten below.
						opArgs.add(addObjectParameter(param.value, operator, column.dataType, columnName));
						
						// Translate operators into DynamoDB equivalents.
						if (operator.equals("LIKE"))
						{
							if (param.value instanceof String)
							{
								String value = (String)param.value;
   								// A value longer than one character that ends in % but does not
   								// start with it is a prefix match: 'ab%' becomes begins_with on
   								// 'ab'. Values like '%ab%' or 'ab' become contains.
   								if (value.length() > 1 && value.indexOf('%') != 0 && value.lastIndexOf('%') == (value.length() - 1))
								{
									operator = "begins_with";
								}
								else
								{
									operator = "contains";
								}
							}
						}
					}
					else
					{
						// A parameter that is missing, null or empty contributes no argument. The
						// comparison becomes attribute_exists for = and attribute_not_exists for
						// any other operator.
						operator = (operator.equals("=") ? "attribute_exists" : "attribute_not_exists");
					}
				}
				else
				{
					opArgs.add(addParameter (compCondition.right, operator, column.dataType, columnName));
					
					// Translate operators into DynamoDB equivalents.
					if (operator.equals("LIKE"))
					{
						String value = compCondition.right.value; 
						if (value.length() > 1 && value.indexOf('%') != 0 && value.lastIndexOf('%') == (value.length() - 1))
						{
							operator = "begins_with";
						}
						else
						{
							operator = "contains";
						}
					}					
				}
			}
			
			// Process the comparison operation for each operation argument.
			if (operator.equals("=") 
					|| operator.equals("<>") 
					|| operator.equals(">") 
					|| operator.equals("<")
					|| operator.equals(">=") 
					|| operator.equals("<="))
			{
				// Produces text such as '#column1 >= :param2'.
				whereBuilder.append(column.expression + " " + operator + " " + opArgs.get(0));
			}
			else if (operator.equals("attribute_exists") || operator.equals("attribute_not_exists"))
			{
				whereBuilder.append(operator + "(" + column.expression + ")");
			}
			else if (operator.equals("begins_with") || operator.equals("contains"))
			{
				// Produces, for example, 'not begins_with(#column1,:param1)' for NOT BEGINSWITH.
				whereBuilder.append((reverse ? "not " : "") + operator + "(" + column.expression + "," + opArgs.get(0) + ")");
			}
			else if (operator.equals("IN"))
			{
				// Produces, for example, 'NOT #column1 IN (:param1,:param2)'.
				for (int i = 0; i < opArgs.size(); i++)
				{
					if (i == 0)
					{ 
						if (reverse)
						{
							whereBuilder.append("NOT ");
						}
						whereBuilder.append(column.expression + " IN (");
					}
					else
					{
						whereBuilder.append(",");
					}
					
					whereBuilder.append(opArgs.get(i));
				}
				
				whereBuilder.append(")");
			}
			else if (operator.equals("BETWEEN"))
			{
				whereBuilder.append(column.expression + " BETWEEN " + opArgs.get(0) + " AND " + opArgs.get(1));
			}
		}
		else 
		{
			// Loop further through conditions to get deeper conditions.
			LogicalCondition logCondition = (LogicalCondition)condition;
			
			// A logical node is written in parentheses: left side, then OR or AND, then right side.
			whereBuilder.append("(");
			appendWhereCondition(logCondition.left, whereBuilder, userParams, tableColumns, selectItems);

			if (logCondition.operator == LogicalOperator.Or)
			{
				whereBuilder.append(" OR ");
			}
			else if (logCondition.operator == LogicalOperator.And)
			{
				whereBuilder.append(" AND ");					
			}

			appendWhereCondition(logCondition.right, whereBuilder, userParams, tableColumns, selectItems);
			whereBuilder.append(")");
		}
	}

	/**
	 * Finds a column based on it's name or Alias, which is the user's-specified name, not what's in the table.
	 * 
	 * @param aliasName The name or alias of the column.
	 * @param columns The list of <DataRow> instances which represent columns for a table.
	 * 
	 * @return A <ColumnResult> instance representing the column found.
	 * 
	 * @throws SqlException
	 */
	private ColumnResult findColumn(String aliasName, List<DataRow> columns)
	throws SqlException
	{
		return findColumnWithPath(aliasName, columns, false);
	}
	
	/**
	 * Finds a column based on it's name or Alias, which is the user's-specified name, not what's in the table.
	 * 
	 * @param aliasName The name or alias of the column.
	 * @param columns The list of <DataRow> instances which represent columns for a table.
	 * @param addPath Whether to mark the path of the column to be selected.
	 * 
	 * @return A <ColumnResult> instance representing the column found.
	 * 
	 * @throws SqlException
	 */
	private ColumnResult findColumnWithPath(String aliasName, List<DataRow> columns, boolean addPath)
	throws SqlException
	{
		// Null out var with default value
		PathNode completeNode = null;

		// First look for column by column name only.
		ColumnResult column = lookupColumn(aliasName, columns);
		
		// If not found or flattening, check for JSON/XML nested path.
		if (Strings.isEmpty(column.expression))
		{
			// Try to find a nested path for the given name.  Either JSON or XML is allowed.
			String[] parsed = splitPathSegments(aliasName);

			// Try to look up first part of segments as XML/JSON column.
			column = lookupColumn(parsed[0], columns);
			
			// If first part matched, use whole path and add expression for nested path.
			if (!Strings.isEmpty(column.expression))
			{
				// Add node path for just nested path portion.
				column.expression = column.expression + parsed[1];
				
				// Only SELECT passes addPath, so only selected columns are marked in pathTree.
				// WHERE and update lookups only build the expression.
				if (addPath)
				{
					// Add path to completeNode to build list of columns to be selected.
					PathNode parent = getChildNode(pathTree, parsed[0].toLowerCase());
					
					if (parent != null && parsed[1].length() > 0)
					{
						completeNode = getOrCreateNestedNode(parent, aliasName.substring(parsed[0].length() + 1), separator);
					}
				}
			}
			else
			{
				// If first part of segments generated a path, add regular properties for nested path.
				if (parsed[0] != null)
				{
					// Add node path for just nested path portion.
					column.expression = toColumnPath(parsed[0], true, separator) + parsed[1];
					
					// Prepare path to create as XML/JSON column.
					if (addPath)
					{
						completeNode = getOrCreateNestedNode(pathTree, aliasName, separator);
					}
				}
				else
				{
					column.expression = toColumnPath(aliasName, true, separator);

					// Prepare path to create as XML/JSON column.
					if (addPath)
					{
						// Prepare path to create as a normal column.
						// If name doesn't have separator then it must be the name.
						if (aliasName.indexOf(separator) == -1)
						{
							completeNode = getChildNode(pathTree, aliasName);
						}
						else
						{
							// Take the first part of the Name as the name and the rest as the path.
							String name = aliasName.substring(0, aliasName.indexOf(separator));
							String path = aliasName.substring(aliasName.indexOf(separator) + 1);
							
							// Search for a node that matches the name of the column.
							completeNode = getChildNode(pathTree, name);
							
							// Get an internal nested node using the sub-path
							completeNode = getOrCreateNestedNode(completeNode, path, separator);
						}
					}
				}
			}
		}
		else if (addPath)
		{
			// Add path to completeNode to build list of columns to be selected.
			completeNode = getOrCreateNestedNode(pathTree, column.xpath, ColumnsProcedure.xpathSeparator);
		}
		
		// If we found a leaf node, mark it to be used for list of properties to select.
		if (completeNode != null) completeNode.selected = true;		
		
		return column;
	}

	/**
	 * Get a child node from a path node.  If the node
	 * does not already exist, then it is created. 
	 * 
	 * @param root The <PathNode> start to search under for the child.
	 * @param name The name of the child node.
	 * 
	 * @return The PathNode found or created.
	 */
	private PathNode getChildNode(PathNode root, String name)
	{
		PathNode node = root.childMap.get(name);
		
		if (node == null)
		{
			node = new PathNode();
			node.name = name;
			root.childMap.put(name, node);
			
			// Named children stay sorted by String.compareTo among themselves, after every indexed
			// child. getChildNodeByIndex places indexed children first in ascending order.
			// collectPaths emits paths in this order.
			int i = 0;
			for (; i < root.children.size(); i++)
			{
				PathNode child = root.children.elementAt(i);
				
				if (child.index <= -1)
				{
					if (child.name.compareTo(name) > 0)
					{
						root.children.insertElementAt(node, i);
						break;
					}
				}
			}
			if (i == root.children.size()) root.children.add(node);
			
		}
		
		return node;
	}
	
	/**
	 * Get a child node from a path node.  If the node
	 * does not already exist, then it is created. 
	 * 
	 * @param root The <PathNode> start to search under for the child.
	 * @param index The index of the child node.
	 * 
	 * @return The PathNode found or created.
	 */
	private PathNode getChildNodeByIndex(PathNode root, int index)
	{
		// The int index is boxed to an Integer key, so it never collides with a named child
		// spelled with the same digits.
		PathNode node = root.childMap.get(index);
		
		if (node == null)
		{
			node = new PathNode();
			node.index = index;
			root.childMap.put(index, node);
			
			int i = 0;
			for (; i < root.children.size(); i++)
			{
				PathNode child = root.children.elementAt(i);
				
				// A child with index -1 is a named child. The new index goes before the first
				// named child or before the first larger index. Indexes 5 then 2 give the order 2,
				// 5.
				if (child.index == -1)
				{
					root.children.insertElementAt(node, i);
					break;
				}
				else
				{
					if (child.index > node.index)
					{
						root.children.insertElementAt(node, i);
						break;
					}
				}
			}
			if (i == root.children.size()) root.children.add(node);
			
		}
		
		return node;
	}
	
	/**
	 * Get the node at the path specified, adding nodes if no node found for path elements.
	 * 
	 * @param root The node to start processing in order to find a node that matches the path.
	 * @param path The path to separate elements.
	 * @param separator The separator between path elements.
	 * 
	 * @return Bottom-level PathNode. 
	 */
	private PathNode getOrCreateNestedNode(PathNode root, String path, String separator) 
	throws SqlException
	{
		// An empty path yields null, so nothing is marked selected.
		PathNode completeNode = null;

		// If there is a path, than lookup parent node else this is a column.
		if (!Strings.isEmpty(path))
		{
			// Split at the first separator unless it is at the beginning or the end of the path.
			if (path.indexOf(separator) <= 0 
					|| path.length() - 1 <= path.indexOf(separator))
			{
				// Reached when the separator is absent, first or last, so the whole path is one
				// segment. A segment of digits only becomes an index node, e.g. '3' is child index
				// 3.
				if (isNumeric(path))
				{
					completeNode = getChildNodeByIndex(root, Strings.toInt(path, -1));
				}
				else
				{
					completeNode = getChildNode(root, path);
				}
			}
			else
			{
				// Splits at the first separator and recurses on the rest. With separator '.',
				// 'a.0.b' yields node a, then index 0, then named node b.
				PathNode node = null;
				String name = path.substring(0, path.indexOf(separator));
				String rest = path.substring(path.indexOf(separator) + separator.length());

				if (isNumeric(name))
				{
					node = getChildNodeByIndex(root, Strings.toInt(name, -1));
				}
				else
				{
					node = getChildNode(root, name);
				}
				
				if (rest != null)
				{
					// Get an internal nested node using the sub-path
					completeNode = getOrCreateNestedNode(node, rest, separator);
				}
				else
				{
					completeNode = node;
				}
			}
		}
		
		return completeNode;
	}

	/**
	 * Lookup a column using a name. 
	 * 
	 * @param aliasName The name or alias name of the column.
	 * @param columns The DataRows representing columns in the table object used in the query.
	 * 
	 * @return A <ColumnResult> instance representing the column found.
	 * 
	 * @throws SqlException
	 */
	private ColumnResult lookupColumn(String aliasName, List<DataRow> columns)
	throws SqlException
	{
		ColumnResult column = new ColumnResult();

		// Create an alias for the column.
		for (DataRow r : columns)
		{
			// Check to see if the current column representation from table matches the user's text.
			if (r.getString("ColumnName") != null
					&& StringEncoder.matches(r.getString("ColumnName"), aliasName))
			{
				// The stored column path is split on ___pathsep___, not on the connection's
				// separator.
				column.expression = toColumnPath(r.getString(ColumnsProcedure.xpathKey), false, ColumnsProcedure.xpathSeparator);
				column.xpath = r.getString(ColumnsProcedure.xpathKey);
				column.dataType = r.getString(ColumnsProcedure.internalTypeKey);

				// The first row whose ColumnName matches wins. With no match the result keeps no
				// expression, which callers test with Strings.isEmpty.
				break;
			}
		}
		return column;
	}

	/**
	 * Parse name to separate out any JSON or path expressions.
	 * 
	 * @param aliasName Name to parse.
	 * 
	 * @return String[] with path information in indexes: 0 and 1 designate table column name and nested path respectively.
	 */
	private String[] splitPathSegments(String aliasName) 
	{
		// The column slot starts null, so the last segment that is not an array index becomes the
		// column and the indexes after it go to the nested path slot, which starts empty.
		String[] parsed = {null, ""};
		
		// Split path into segments for further processing...
		String[] pathSegments = Strings.splitTokens(aliasName, true, separator);

		// Find the column name, starting with the last segment
		for (int i = pathSegments.length - 1; i > -1; i--)
		{
			if (parsed[0] != null)
			{
				// If column name found is path...
				parsed[0] = pathSegments[i] + separator + parsed[0];
			}
			else if (isNumeric(pathSegments[i]))
			{
				// If parsed string so far is numeric, mark as array...
				if (parsed[1] == null)
				{
					parsed[1] = "[" + pathSegments[i] + "]";
				}
				else
				{
					parsed[1] = "[" + pathSegments[i] + "]" + parsed[1];
				}
			}
			else
			{
				// If there is no column yet, then we must be at it.
				parsed[0] = pathSegments[i];
			}
		}
		return parsed;
	}
	
	/**
	 * Check if a string is numeric, not allowing any token characters 
	 * @param s String to search
	 */
	private boolean isNumeric(String s)
	{
		// Empty is never numeric. Only ASCII digits count, so a sign, point or space makes the
		// result false.
		boolean result = !Strings.isEmpty(s);
		
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			
			if (c >= '0' && c <= '9')
			{
				// No-op
			}
			else
			{
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Add a parameter to an internal list used to make bind parameters.
	 * 
	 * @param parameter The <Literal> instance to access and append.
	 * @param operator The Operator that may affect the generated expression.
	 * @param type The DynamoDB type of the column that the parameter is applied to.
	 * @param name The name of the column.  Used to get actual value as string for numeric only.
	 * 
	 * @return The parameter name as a string starting with a colon.
	 * 
	 * @throws SqlException
	 */
	private String addParameter(Literal parameter, String operator, String type, String name) 
	throws SqlException
	{
		ExpressionParameter exPar = new ExpressionParameter();
		exPar.type = DynamoQueryHandler.detectFieldType(parameter, type, name);

		// Check to ensure it was possible to convert type.  Otherwise make the parameter a string literal.
		if (!exPar.type.equals("B")
				&& !exPar.type.equals("BOOL")
				&& !exPar.type.equals("BS")
				&& !exPar.type.equals("N")
				&& !exPar.type.equals("NS")
				&& !exPar.type.equals("S")
				&& !exPar.type.equals("SS"))
		{
			// Any other type returned, such as L or M, is sent as S.
			exPar.type = "S";
		}
		
		// Change type for contains to remove type set.
		if (operator.equals("contains"))
		{
			// contains tests one element against a set attribute, so a set type is replaced by its
			// element type: SS becomes S, BS becomes B, NS becomes N.
			if (exPar.type.equals("SS"))
			{
				exPar.type = "S";
			}
			else if (exPar.type.equals("BS"))
			{
				exPar.type = "B";
			}
			else if (exPar.type.equals("NS"))
			{
				exPar.type = "N";
			}
		}
		
		// Names run :param1, :param2 and so on, in registration order within one table.
		exPar.name = ":param" + parameterIndex;

		// Return actual value for numbers or use the parameter list.
		String value = "" + parameter.value;

		if (exPar.type.equals("BOOL"))
		{
			// Needs to be lowercase for Boolean type.
			value = value.toLowerCase();
		}
		
		// Only one leading and one trailing % are removed, and only while more than one character
		// remains: '%ab%' becomes 'ab', and '%' stays '%'.
		if (exPar.type.equals("S")
				&& operator.equals("LIKE")
				&& value.length() > 1)
		{
			// Leading wildcard character is not used in DynamoDB...
			// so it is removed since 'begins_with' will be used instead.
			if (value.length() > 1 && value.indexOf('%') == 0)
			{
				value = value.substring(1);
			}
			
			if (value.length() > 1 && value.lastIndexOf('%') == (value.length() - 1))
			{
				value = value.substring(0, value.length() - 1);
			}
		}

		exPar.value = value;
		parameterIndex++;
		parameters.add(exPar);

		return exPar.name;
	}

	/**
	 * Add a parameter to an internal list used to make bind parameters.
	 * 
	 * @param parameter The value or <Literal> instance to access and append.
	 * @param operator The Operator that may affect the generated expression.
	 * @param type The DynamoDB type of the column that the parameter is applied to.
	 * @param name The name of the column.  Used to get actual value as string for numeric only.
	 * 
	 * @return The parameter name as a string starting with a colon.
	 * 
	 * @throws SqlException
	 */
	private String addObjectParameter(Object parameter, String operator, String type, String name) 
	throws SqlException
	{
		ExpressionParameter exPar = new ExpressionParameter();
		String value = null;
		
		// Literals are typed from their text. Any other object, such as a bound parameter value,
		// is typed from its Java value and turned into text by concatenation.
		if (parameter instanceof Literal)
		{
			// Return actual value for numbers or use the parameter list.
			value = ((Literal)parameter).value;
			exPar.type = DynamoQueryHandler.detectFieldType((Literal)parameter, type, name);
		}
		else
		{
			value = "" + parameter; 
			exPar.type = DynamoQueryHandler.detectValueType(parameter, type, name);
		}

		// Unlike addParameter, BOOL is handled before the type check here, so it is kept rather
		// than turned into S. NS is rewritten as a bracketed list of quoted items.
		if (exPar.type.equals("BOOL"))
		{
			// Needs to be lowercase for Boolean type.
			value = value.toLowerCase();
		}
		else if (exPar.type.equals("NS"))
		{
			// Set needs to be in list format for proper processing by parser.
			String[] numbers = Strings.split(value.substring(1, value.length() - 1), ',');
			StringBuilder numberCommas = new StringBuilder(value.length());
			
			for (String number : numbers)
			{
				if (numberCommas.length() > 1) numberCommas.append(",");
				numberCommas.append(Strings.quote(number));
			}
			
			value = "[" + numberCommas.toString() + "]";
		}
		// Check to ensure it was possible to convert type.  Otherwise make the parameter a string literal.
		else if (!exPar.type.equals("B")
				&& !exPar.type.equals("BS")
				&& !exPar.type.equals("N")
				&& !exPar.type.equals("NS")
				&& !exPar.type.equals("S")
				&& !exPar.type.equals("SS"))
		{
			exPar.type = "S";
		}

		exPar.name = ":param" + parameterIndex;

		if (exPar.type.equals("S")
				&& operator.equals("LIKE")
				&& value.length() > 1)
		{
			// Leading wildcard character is not used in DynamoDB...
			// so it is removed since 'begins_with' will be used instead.
			if (value.length() > 1 && value.indexOf('%') == 0)
			{
				value = value.substring(1);
			}
			
			if (value.length() > 1 && value.lastIndexOf('%') == (value.length() - 1))
			{
				value = value.substring(0, value.length() - 1);
			}				
		}

		exPar.value = "" + value;
		parameterIndex++;
		parameters.add(exPar);

		return exPar.name;
	}

	/**
	 * Replace characters from a qualified path with N-type alias values ex. #column4, to use as a column path.
	 * 
	 * @param aliasPath Path that contains a column with (possible) previous alias and what will be the next alias number.
	 * 
	 * @return String with new ALIAS values used to access data from the database table.
	 */
	private String toColumnPath(String aliasPath, boolean lookupOnly, String pathSeparator)
	{
		StringBuilder newPath = new StringBuilder(aliasPath.length());
		String[] parsed = Strings.splitTokens(aliasPath, true, pathSeparator);
		
		// Each distinct segment text gets one alias for the whole table, matched case-sensitively.
		// With separator '.', 'Address.0.City' becomes '#column1[0].#column2', and a later
		// 'Address' reuses #column1. A leading all-digit segment is aliased, not bracketed.
		for (String segment : parsed)
		{
			// If not first part of path, then any all number strings are treated as array indexes.
			if (newPath.length() > 0 && isNumeric(segment))
			{
				newPath.append("[" + segment + "]");
			}
			else
			{
				if (newPath.length() > 0) newPath.append(".");
				
				// Create an alias for the column, there can only be one.
				if (columnAliases.containsKey(segment))
				{
					newPath.append(columnAliases.get(segment));
				}
				else 
				{
					newPath.append("#column" + columnIndex);
					// columnAliases maps the original name to its alias. The names keyword writes
					// each pair the other way round.
					columnAliases.put(segment, "#column" + columnIndex);
					columnIndex++;
				}
			}
		}
		
		return newPath.toString();
	}    

	/**
	 * Check if a comparison is on the hash key and is an 'equal to' operator to see 
	 * if request is treated as a primary key lookup (GetItem) or a Query.
	 * 
	 * @param condition The {@link ComparisonCondition} instance to check.
	 * @param tableColumns The columns of the table, represented by <DataRow> instances.
	 * @param selectItems The list of columns being selected by user, as <SelectItem> objects to access aliases.
	 * @param onlyKey The previous string result if any found.
	 * @param userParams The {@link List} of the parameters that may need to be accessed.
	 * 
	 * @return 'true' if only the hash key is used with an '=', 'false' if another part of table is part of the where condition.
	 * 
	 * @throws SqlException
	 */
	private static String checkHashKeyCondition(Condition condition, List<DataRow> tableColumns, List<SelectItem> selectItems, String onlyKey, List<Parameter> userParams) 
	throws SqlException
	{
		// At the last condition... check the comparison
		if (!(condition instanceof LogicalCondition))
		{
			// Once the result is "false" it stays so: a leaf returns it untouched.
			if (!onlyKey.equals("false"))
			{
				ComparisonCondition compCondition = (ComparisonCondition)condition;
	
				String operator = compCondition.operator.toUpperCase();
	
				if (operator.equals("="))
				{
				}
				else if (operator.equals(">="))
				{
				}
				else if (operator.equals("<="))
				{
				}
				else if (operator.equals(">"))
				{
				}
				else if (operator.equals("<"))
				{
				}
				else if (operator.equals("BETWEEN"))
				{
				}
				else if (operator.equals("BEGINSWITH"))
				{
				}
				else 
				{
					// Operators outside this list cannot be served by a key lookup.
					return "false";
				}
	
				String columnName 	= compCondition.left.value;
			
				// Get original column name from the Select list.
				for (SelectItem si : selectItems)
				{
					if (si instanceof SelectGroup) continue;
					
					if (si.alias.toLowerCase().equals(columnName.toLowerCase()))
					{
						columnName = si.name;
					}
				}

				boolean isKey = false;
				String keyType = "";
				
				for (DataRow col : tableColumns)
				{
					if (col.getString("ColumnName") != null
							&& StringEncoder.matches(col.getString("ColumnName"), columnName))
					{
						// Any non-empty key type marks a key column, but only HASH or RANGE are
						// acted on below.
						isKey = !Strings.isEmpty(col.getString(ColumnsProcedure.keyTypeKey)); 
						keyType = col.getString(ColumnsProcedure.keyTypeKey);
						
						// An = on the HASH key makes the result true. A RANGE key leaves the
						// current result, and any other matched column makes it false. A name that
						// matches no table column leaves the result unchanged.
						if (isKey && keyType.equals("HASH") && operator.equals("="))
						{
							onlyKey = "true";
						}
						else if (isKey && keyType.equals("RANGE"))
						{
							// If field is range key, then that is good
						}
						else 
						{
							onlyKey = "false";
						}
		
						break;
					}
				}
				
				// A key comparison counts only with a value. An empty literal, or a missing or
				// null parameter, turns the result false.
				if (onlyKey.equals("true"))
				{
					String value = compCondition.right.value; 
					
					if (compCondition.right.isParameter() && userParams != null)
					{
						// Check if the parameter is empty.  If so, then it is false.
						Parameter param = ParameterLookup.find(userParams, compCondition.right.value);
						
						if (param != null && param.value != null)
						{
							value = "" + param.value; 
						}
						else
						{
							value = ""; 
						}
					}
					
					if (value.equals(""))
					{
						onlyKey = "false";
					}
				}
			}

			return onlyKey;
		}
		else 
		{
			// Loop further through conditions to get deeper conditions.
			LogicalCondition logCondition = (LogicalCondition)condition;
			
			if (logCondition.operator == LogicalOperator.Or)
			{
				// Any OR makes the request non-key. Because "false" is sticky, the branches below
				// cannot undo it.
				onlyKey = "false";
			}
			
			onlyKey = checkHashKeyCondition(logCondition.left, tableColumns, selectItems, onlyKey, userParams);

			onlyKey = checkHashKeyCondition(logCondition.right, tableColumns, selectItems, onlyKey, userParams);
		}

		return onlyKey;
	}

	/**
	 * Append fields and values for an inserted record. 
	 * 
	 * @param itemBuilder The item to append values to, as a <StringBuilder>-type parameter.
	 * @param parameters The parameters provided by user-specified in the query command, as <Parameter> instances.
	 * @param selectItems The list of columns being selected by user, as <SelectItem> objects to access aliases.
	 * @param tableColumns The columns of the table, represented by <DataRow> instances.
	 * 
	 * @throws SqlException
	 */
	private void appendInsertValues(StringBuilder itemBuilder, List<Parameter> parameters, List<SelectItem> selectItems, List<DataRow> tableColumns) 
	throws SqlException
	{
		// Insert each value, checking if needs to be coded (such as with numeric).
		for (SelectItem si : selectItems)
		{
			String column = si.alias;
			
			// Get real name of column and DynamoDB type, if possible
			String type = "UNKNOWN";
			for (DataRow col : tableColumns)
			{ 
				if (col.getString("ColumnName") != null
						&& StringEncoder.matches(col.getString("ColumnName"), column))
				{
					type = col.getString(ColumnsProcedure.internalTypeKey);
					if (!Strings.isEmpty(col.getString(ColumnsProcedure.internalNameKey)))
					{
						// The table's attribute name, when present, replaces the user's column
						// name in the item.
						column = col.getString(ColumnsProcedure.internalNameKey);
					}
					break;
				}
			}

			String value	= si.operand.value;
			String valueType = "UNKNOWN";
			
			// Groups in the insert list write nothing.
			if (si instanceof SelectGroup)
			{
			}
			else 
			{
				if (si.operand.isParameter() && parameters != null)
				{
					Parameter param = ParameterLookup.find(parameters, si.operand.value);
					
					if (param == null || param.value == null)
					{
						// An insert parameter that is missing or null is left out of the item
						// entirely.
						continue;
					}
					else
					{
						valueType = DynamoQueryHandler.detectValueType(param.value, type, si.alias);
						value = "" + param.value; 
					}
				}
				else
				{
					valueType = DynamoQueryHandler.detectFieldType(si.operand, type, si.alias);
				}
				
				DynamoQueryHandler.appendField(itemBuilder, valueType, value, column, si.alias, "    ");
			}
		}
	}

	/**
	 * Append the ComparisonCondition instance to the current built string for UpdateItem.
	 * 
	 * Format: 'column': {'Value': {'type': 'value'}} or 'column': {'Exists': 'false'}, ...
	 * 
	 * @param condition The {@link ComparisonCondition} instance to access and append.
	 * @param updateStatement {@link StringBuilder} instance holding the current appended string.
	 * @param userParams The {@link List} of the parameters that may need to be accessed.
	 * @param tableColumns The list of columns from the table, as DataRow instances.
	 * @param selectItems The select list for use in aliases. 
	 * 
	 * @throws SqlException
	 */
	private static void appendUpdateCondition(Condition condition, StringBuilder updateStatement, List<Parameter> userParams, List<DataRow> tableColumns, List<SelectItem> selectItems) 
	throws SqlException
	{
		// At the last condition... build the where string
		if (!(condition instanceof LogicalCondition))
		{
			ComparisonCondition compCondition = (ComparisonCondition)condition;

			String operator 	= compCondition.operator.toUpperCase();
			// Only EQ and NULL can be set here; every other operator throws below.
			String dynamoOp	= "";
			
			if (operator.equals("="))
			{
				dynamoOp = "EQ";
			}
			else if (operator.equals("IS"))
			{
				dynamoOp = "NULL";
			}			
			else 
			{
				throw ExceptionFactory.create("SQLException", "The conditions for an update must use the = or IS operator. More advanced conditions are not supported by DynamoDB.", new Object[0]);
			}

			String columnName 	= compCondition.left.value;
			
			// Get original column name from the Select list.
			for (SelectItem si : selectItems)
			{
				if (si instanceof SelectGroup) continue;
				
				if (si.alias.toLowerCase().equals(columnName.toLowerCase()))
				{
					columnName = si.name;
				}
			}

			String columnType = "S";
				
			for (DataRow col : tableColumns)
			{
				if (col.getString("ColumnName") != null
						&& StringEncoder.matches(col.getString("ColumnName"), columnName))
				{
					// Use DynamoDB Column Type if available.	
					if (!Strings.isEmpty(col.getString(ColumnsProcedure.internalTypeKey)))
					{
						columnType = col.getString(ColumnsProcedure.internalTypeKey);
					}
					else 
					{
						// Use the system data type converted to a Dynamo type.
						String systemType = col.getString("SystemDataType").toLowerCase();
						if (systemType.equals("int") || systemType.equals("integer") || systemType.equals("double") || systemType.equals("double"))
						{
							columnType = "N";
						}
						else if (systemType.equals("boolean"))
						{
							columnType = "BOOL";
						}
						else
						{
							columnType = "S";
						}
					}

					// Use the name as used in the Dynamo table if available.
					if (!Strings.isEmpty(col.getString(ColumnsProcedure.internalNameKey)))
					{
						columnName = col.getString(ColumnsProcedure.internalNameKey);
					}
					
					break;
				}
			}
			
			String value = compCondition.right.value; 
			
			if (compCondition.right.isParameter() && userParams != null)
			{
				Parameter param = ParameterLookup.find(userParams, compCondition.right.value);
				
				if (param != null && param.value != null)
				{
					value = "" + param.value; 
				}
			}
			
			if ((columnType.equals("BS") 
					|| columnType.equals("SS") 
					|| columnType.equals("NS"))
					&& !dynamoOp.equals("CONTAINS")
					&& dynamoOp.equals("BETWEEN"))
			{
				throw ExceptionFactory.create("SQLException", "An array column must be filtered by the CONTAINS or BETWEEN keyword.", new Object[0]);
			}
			
			// Entries are separated by ',\r\n' and indented four spaces. An = writes a Value block
			// holding type and value, while IS writes Exists set to false.
			if (updateStatement.length() > 0) updateStatement.append(",\r\n");
			updateStatement.append("    " + Strings.quote(columnName) + ": {\r\n");
			if (dynamoOp.equals("EQ"))
			{
				updateStatement.append("      \"Value\": {\r\n");
				// Only N and S values are quoted; other types are written exactly as given.
				if (columnType.equals("N") || columnType.equals("S"))
				{
					updateStatement.append("      " + Strings.quote(columnType) + ": " + Strings.quote(value) + "\r\n");
				}
				else 
				{
					updateStatement.append("      " + Strings.quote(columnType) + ": " + value + "\r\n");
				}
				updateStatement.append("      }\r\n");
			}
			else
			{
				updateStatement.append("      \"Exists\": \"false\"\r\n");
			}
			updateStatement.append("    }");
		}
		else 
		{
			// Loop further through conditions to get deeper conditions.
			LogicalCondition logCondition = (LogicalCondition)condition;
			
			// OR anywhere in the tree throws. An AND node appends both sides as separate entries.
			switch (logCondition.operator)
			{
				case Or:
					throw ExceptionFactory.create("SQLException", "OR is not available: DynamoDB supports combining conditions with only the AND operator.", new Object[0]);
				default:
					break;
			}

			appendUpdateCondition(logCondition.left, updateStatement, userParams, tableColumns, selectItems);

			appendUpdateCondition(logCondition.right, updateStatement, userParams, tableColumns, selectItems);
		}
	}

	/**
	 * Append the assignments of an update to the built UpdateItem expression.
	 * 
	 * Format: REMOVE path, ... SET path = :param, ...
	 * 
	 * @param updateBuilder The {@link StringBuilder} to append the item to.
	 * @param userParams The {@link List} of the parameters that may need to be accessed.
	 * @param selectItems The select list for use in aliases. 
	 * @param tableColumns The list of columns from the table, as DataRow instances. 
	 * 
	 * @throws SqlException
	 */
	private void appendUpdateAssignments(StringBuilder updateBuilder,
			List<Parameter> userParams, 
			List<SelectItem> selectItems, 
			List<DataRow> tableColumns)
	throws SqlException
	{
		Vector<String> set = new Vector<String>();
		Vector<String> removals = new Vector<String>();

		for (SelectItem si : selectItems)
		{
			if (si instanceof SelectGroup) continue;
			
			String columnName = si.alias;
			if (Strings.isEmpty(columnName))
			{
				columnName = si.name;
			}
			ColumnResult column = findColumn(columnName, tableColumns);
			String value = si.operand.value;
			boolean isDeleted = false;
			
			if (si.operand.isParameter() && userParams != null)
			{
				Parameter param = ParameterLookup.find(userParams, si.operand.value);
				
				if (param == null || param.value == null)
				{
					// A missing or null parameter, or an empty literal, turns the assignment into
					// removal of the attribute.
					isDeleted = true;
				}
				else
				{
					// Values are registered with the '=' operator, so no LIKE trimming applies.
					value = addObjectParameter(param.value, "=", column.dataType, columnName);
				}
			}
			else if (!Strings.isEmpty(value))
			{
				value = addObjectParameter(si.operand, "=", column.dataType, columnName);
			}
			else
			{
				// Empty string should be deleted item or empty attribute.
				isDeleted = true;
			}
			
			if (updateBuilder.length() > 0) updateBuilder.append(",");
			
			if (isDeleted)
			{
				removals.add(column.expression);
			}
			else
			{
				set.add(column.expression + " = " + value);
			}
		}
		
		// All removals are written before the SET assignments, and each list is joined with ', '.
		for (int c = 0; c < removals.size(); c++)
		{
			if (c == 0)
			{
				updateBuilder.append("REMOVE ");
			}
			else
			{
				updateBuilder.append(", ");
			}
			updateBuilder.append(removals.elementAt(c));
		}
		for (int s = 0; s < set.size(); s++)
		{
			if (s == 0)
			{
				updateBuilder.append(removals.size() > 0 ? " SET " : "SET ");
			}
			else
			{
				updateBuilder.append(", ");
			}
			updateBuilder.append(set.elementAt(s));
		}
	}
	
	/**
	 * Removes the double quotes around the specified value.
	 *
	 * @param value The String to remove quotes from
	 * @return {@link String}
	 */
	public static String stripQuotes(String value)
	{
		// If text is surrounded by quotes, remove them...
		if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1)
		{
			// The length check keeps a lone quote character unchanged, while '"a"' becomes 'a'.
			value = value.substring(1, value.length() - 1);
		}
		
		return value;
	}

	/**
	 * Traverse the path tree and collect marked paths for DynamoDB call. 
	 * 
	 * @param pathBuilders StringBuilder array, index 0 is for XPATH and index 1 is for alias paths
	 * @param xpathBuilder StringBuilder for XPATH paths
	 * @param aliasBuilder StringBuilder for Alias paths
	 * @param currentNode Current Node as we traverse down and back up
	 */
	private void collectPaths(StringBuilder[] pathBuilders, 
			StringBuilder xpathBuilder, 
			StringBuilder aliasBuilder, 
			PathNode currentNode)
	{
		if (currentNode.selected)
		{
			// Both builders get one entry for every selected node, so entry k of the XPath list
			// and entry k of the alias list name the same attribute.
			if (pathBuilders[0].length() > 0)
			{
				pathBuilders[0].append(",");
				pathBuilders[1].append(",");
			}
			
			pathBuilders[0].append(xpathBuilder.toString());
			pathBuilders[1].append(aliasBuilder.toString());
		}
		
		if (currentNode.children.size() > 0)
		{
			// Indexed children get a dense position in the XPath path but keep their real index in
			// the alias path. With array indexes 2 and 5, the XPath segments are 0 and 1 while the
			// alias segments are 2 and 5.
			int xpathCounter = 0;
			
			for (PathNode child : currentNode.children) 
			{
				// Add segment of current path to aliasPath
				if (child.index > -1)
				{
					// These record how much separator text was appended, so the backtracking after
					// the recursive call trims exactly that plus the segment. Siblings then start
					// from the same prefix.
					int xpathTokenAdded = 0;
					int aliasTokenAdded = 0;
					
					if (xpathBuilder.length() > 0)
					{
						// Append a normal path
						xpathBuilder.append(ColumnsProcedure.xpathSeparator);
						// The XPath side always uses ___pathsep___, the same separator the column
						// paths from lookupColumn are split on. The alias side uses the
						// connection's separator.
						xpathTokenAdded += ColumnsProcedure.xpathSeparator.length();
						
						// Next add the path used as an alias
						aliasBuilder.append(separator);
						aliasTokenAdded += separator.length();
					}
					
					// Append the child position to current path
					xpathBuilder.append(xpathCounter);
					
					// Add segment of current Alias to aliasPath
					aliasBuilder.append(child.index);

					// Recurse to child node
					collectPaths(pathBuilders, xpathBuilder, aliasBuilder, child);
					
					// Remove the separator token as we backtrack so the path string remains right.
					xpathBuilder.setLength(xpathBuilder.length() - (("" + xpathCounter).length() + xpathTokenAdded));
					
					// Remove the separator as we backtrack so the path string remains right.
					aliasBuilder.setLength(aliasBuilder.length() - (("" + child.index).length() + aliasTokenAdded));
					
					xpathCounter++;
				}
				else if (!Strings.isEmpty(child.name))
				{
					int xpathTokenAdded = 0;
					int aliasTokenAdded = 0;
					
					if (xpathBuilder.length() > 0)
					{
						// Append a normal path
						xpathBuilder.append(ColumnsProcedure.xpathSeparator);
						xpathTokenAdded += ColumnsProcedure.xpathSeparator.length();
						
						// Next add the path used as an alias
						aliasBuilder.append(separator);
						aliasTokenAdded += separator.length();
					}
					
					// Append the child column name to current path
					xpathBuilder.append(child.name);
					
					// Next add the path used as an alias
					aliasBuilder.append(child.name);
					
					// Recurse to child node
					collectPaths(pathBuilders, xpathBuilder, aliasBuilder, child);

					// Remove the separator token as we backtrack so the path string remains right.
					xpathBuilder.setLength(xpathBuilder.length() - (child.name.length() + xpathTokenAdded));
					
					// Remove the separator as we backtrack so the path string remains right.
					aliasBuilder.setLength(aliasBuilder.length() - (child.name.length() + aliasTokenAdded));
				}
			}
		}
	}
}
