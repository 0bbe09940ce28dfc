/*
 * Turns a JSON response whose Items array holds typed attribute maps into result rows, one per
 * item, after a set of column descriptions. execute records the requested column paths and types
 * and drives JsonStreamParser, whose name and value callbacks track the current path, depth, a
 * stack of type codes and a capture depth. Scalar values of requested columns are stored directly,
 * while container values are rebuilt as text in valueBuffer and stored when they close. The
 * LastEvaluatedKey object is rebuilt as indented text for the extra last slot of every row, and
 * Count sets itemCount.
 */
package NorteTro;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class JsonRowParser extends DynamoDbConnector implements JsonHandler {
   /**
    * Slash-joined path of the open named tokens, compared with /json/Items and
    * /json/LastEvaluatedKey; brackets never enter it.
    */
   private StringBuffer currentPath = new StringBuffer();
   private String itemsPath = "/json/Items";
   private String itemEndToken = "}";
   /**
    * Set when any value is stored for the current item; an item that ends without one adds no row.
    */
   private boolean rowPending = false;
   /**
    * First error met; later values are skipped and execute rethrows it as a ServiceException.
    */
   Exception failure = null;
   /**
    * Attribute path inside the current item, joined by ColumnsProcedure.xpathSeparator and holding
    * element indexes; it is lower-cased before each lookup.
    */
   private StringBuffer columnPath = new StringBuffer();
   private StringBuffer valueBuffer = new StringBuffer();
   private Vector<Integer> typeStack = new Vector<>();
   /**
    * One element counter per open container type tag.
    */
   private Vector<Integer> containerCounts = new Vector<>();
   private Vector currentRow;
   private Vector<Vector> rows = new Vector<>();
   private Vector<Boolean> includeStack = new Vector<>();
   private int depth = 0;
   /**
    * 0 outside a captured container value; otherwise its nesting level, where 1 is the container's
    * type tag.
    */
   private int captureDepth = 0;
   private int columnCount = 0;
   /**
    * Kind of the previous callback, 0 name start, 1 name end, 2 value; it decides where commas go.
    */
   private int lastEvent = -1;
   /**
    * Parity of the depths that hold type tags; it flips when a tag opens or closes under a type
    * code 5 parent, where tags follow one another without names between them.
    */
   private int arrayToggle = 0;
   private static final int STATE_OUTSIDE = 0;
   private static final int STATE_IN_ITEM = 1;
   private static final int STATE_IN_VALUE = 2;
   private RequestParams resultWriter;
   /**
    * Column path to row slot; LastEvaluatedKey takes the slot after the last column.
    */
   private HashMap columnIndexes = new HashMap<>();
   private Hashtable<String, Integer> columnTypes = new Hashtable<>();
   public String lastEvaluatedKeyText = "";
   public int itemCount = 0;

   public void execute(RequestParams params, String json) throws ActionException {
      this.resultWriter = params;
      // Rows are columnCount + 1 wide, the extra slot holding the LastEvaluatedKey text.
      this.columnCount = params.getCount("ColumnXPathsToPush");
      this.resetRow();

      for(int i = 0; i < this.columnCount; ++i) {
         // Paths are stored as given, while lookups during parsing use the lower-cased column
         // path.
         this.columnIndexes.put(this.resultWriter.getValue("ColumnXPathsToPush", i), i);
         this.columnTypes.put(this.resultWriter.getValue("ColumnXPathsToPush", i), TypeCodes.codeFromName(params.getValue("ColumnTypesToPush", i)));
      }

      // the last slot of every row holds the LastEvaluatedKey text
      this.columnIndexes.put("LastEvaluatedKey", this.columnCount);
      JsonStreamParser parser = new JsonStreamParser(this, this);
      parser.setPathMode(true);
      parser.parse(json);
      if (this.failure == null) {
         try {
            // A page whose Count is 0 but which carries a LastEvaluatedKey pushes nothing at all,
            // not even the column descriptions: the caller asks again from that key.
            if (this.itemCount != 0 || Strings.isNullOrEmpty(this.lastEvaluatedKeyText)) {
               // The descriptions report the types as narrowed during parsing.
               for(int i = 0; i < this.columnCount; ++i) {
                  String xpath = this.resultWriter.getValue("ColumnXPathsToPush", i);
                  this.resultWriter.setValue("XPath#", xpath);
                  this.resultWriter.setValue("DataType#", TypeCodes.nameFromCode(this.columnTypes.get(xpath).intValue()));
               }

               this.resultWriter.pushRow();
               // The current row after this push is switched to indexed mode over columnIndexes;
               // each item row below is written into it and pushed.
               DataRow row = this.resultWriter.getCurrentRow();
               row.setIndexed(true);
               row.setColumnIndexes(this.columnIndexes);

               for(int i = 0; i < this.rows.size(); ++i) {
                  Vector values = this.rows.get(i);
                  values.setElementAt(this.lastEvaluatedKeyText, this.columnCount);
                  this.resultWriter.getCurrentRow().setValues(values);
                  this.resultWriter.pushRow();
               }
            }
         } catch (ActionException e) {
            this.failure = e;
         }
      }
      if (this.failure != null) {
         throw new ServiceException(Strings.errorMessage(this.failure));
      }

   }

   /**
    * Starts a row of columnCount + 1 null slots; setElementAt needs each slot to exist already.
    */
   private void resetRow() {
      this.currentRow = new Vector(this.columnCount + 1);

      for(int i = 0; i < this.columnCount; ++i) {
         this.currentRow.add(null);
      }

      this.currentRow.add(null);
   }

   /**
    * For a requested column, keeps the smallest type code seen, via TypeCodes.minKnownCode: with
    * known code 4, a new 2 stores minKnownCode(4, 2) while a new 6 changes nothing. Code -1 is
    * ignored.
    */
   private void registerColumnType(String column, int type) {
      if (this.columnIndexes.containsKey(column)) {
         int knownType = -1;
         if (this.columnTypes.containsKey(column)) {
            knownType = this.columnTypes.get(column);
         }

         if (type != -1 && (knownType == -1 || type < knownType)) {
            this.columnTypes.put(column, TypeCodes.minKnownCode(knownType, type));
         }
      }

   }

   /**
    * Stores the value only if the column was requested, but marks the item as holding data either
    * way.
    */
   private void storeColumnValue(String value) {
      String column = this.columnPath.toString().toLowerCase();
      if (this.columnIndexes.containsKey(column)) {
         this.currentRow.setElementAt(value, (Integer)this.columnIndexes.get(column));
      }

      this.rowPending = true;
   }

   public void onStartName(String token) {
      if (!token.equals("")) {
         boolean isBracket = false;
         if (!token.equals("{") && !token.equals("[")) {
            this.currentPath.append("/" + token);
         } else {
            isBracket = true;
         }

         // Only named tokens below /json/Items, such as /json/Items/id, take part in row building.
         if (this.currentPath.indexOf(this.itemsPath) == 0 && this.currentPath.length() > this.itemsPath.length() && !isBracket) {
            int valueType = -1;
            int parentType = -1;
            ++this.depth;
            if (this.typeStack.size() > 0) {
               parentType = this.typeStack.lastElement();
            }

            // Under a type code 5 parent every name is a type tag. Elsewhere names and tags
            // alternate by depth: with arrayToggle 0, id in /json/Items/id sits at depth 1 and
            // stays a name (valueType -1), while its child S at depth 2 pushes codeFromName("S").
            if (parentType == 5) {
               valueType = TypeCodes.codeFromName(token);
               this.typeStack.add(valueType);
               this.arrayToggle = 1 - this.arrayToggle;
            } else if (this.depth % 2 == this.arrayToggle) {
               valueType = TypeCodes.codeFromName(token);
               this.typeStack.add(valueType);
            }

            // Types 5, 3, 2 and 0 push an element counter. onEndName pops it for the same set, so
            // the two lists must stay equal.
            if (valueType == 5 || valueType == 3 || valueType == 2 || valueType == 0) {
               this.containerCounts.add(0);
            }

            // Capture starts at a requested column whose type tag is a container, and every deeper
            // token while capturing adds a level.
            if (this.columnIndexes.containsKey(this.columnPath.toString().toLowerCase()) || this.captureDepth > 0) {
               if (valueType != 5 && valueType != 3 && valueType != 2 && valueType != 0) {
                  if (this.captureDepth > 0) {
                     ++this.captureDepth;
                  }
               } else {
                  ++this.captureDepth;
               }
            }

            // includeStack gets one entry per named token and is popped once in onEndName. A
            // false entry keeps that level's brackets out of valueBuffer.
            if (valueType == -1) {
               this.includeStack.add(false);
            } else if (parentType == 5 && valueType == 6) {
               this.includeStack.add(false);
            } else {
               this.includeStack.add(true);
            }

            // While capturing, names go into valueBuffer as quoted keys, after a comma when a
            // sibling just ended; type tags are left out except under a code 5 parent, where only
            // code 6 is left out.
            if (this.captureDepth > 1) {
               if (this.lastEvent == 1) {
                  this.valueBuffer.append(",");
               }

               if (valueType == -1 || parentType == 5 && valueType != 6) {
                  this.valueBuffer.append(Strings.quote(token) + ":");
               }
            } else if (valueType == -1) {
               if (this.depth == 1) {
                  this.columnPath.append(token);
               } else {
                  this.columnPath.append(ColumnsProcedure.xpathSeparator + token);
               }
            }
         } else if (isBracket && this.captureDepth > 0) {
            if (this.lastEvent == 1) {
               this.valueBuffer.append(",");
            }

            if (this.includeStack.lastElement()) {
               this.valueBuffer.append(token);
            }

            ++this.captureDepth;
         } else if (this.columnPath.length() > 0 && this.containerCounts.size() > 0 && token.equals("{")) {
            int count = this.containerCounts.lastElement();
            this.containerCounts.setElementAt(count + 1, this.containerCounts.size() - 1);
            if (this.captureDepth > 0) {
               ++this.captureDepth;
            } else {
               this.columnPath.append(ColumnsProcedure.xpathSeparator + count);
            }

            ++this.depth;
         }
      }

      // Rebuilds LastEvaluatedKey as indented text. The last slash in currentPath gives the level:
      // index 5 is the LastEvaluatedKey name itself, index 22 (the slash after the 22 characters
      // of /json/LastEvaluatedKey) is an attribute name, and beyond it is a type tag, where NS, SS
      // and BS open a list.
      if (this.currentPath.substring(0).startsWith("/json/LastEvaluatedKey") && !token.equals("") && !token.equals("{") && !token.equals("[")) {
         if (this.lastEvaluatedKeyText.endsWith("}")) {
            this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + ",\r\n    ";
         }

         if (this.lastEvaluatedKeyText.length() == 0) {
            this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + "  ";
         }

         this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + Strings.quote(token) + ": ";
         if (this.currentPath.substring(0).lastIndexOf("/") == 5) {
            this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + "{\r\n    ";
         } else if (this.currentPath.substring(0).lastIndexOf("/") == 22) {
            this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + " {";
         } else if (this.currentPath.substring(0).lastIndexOf("/") > 22 && (token.equals("NS") || token.equals("SS") || token.equals("BS"))) {
            this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + "[";
         }
      }

      this.lastEvent = 0;
   }

   public void onEndName(String token) {
      // The item's closing brace, with currentPath back at /json/Items, ends the row; the row is
      // kept only if rowPending is set.
      if (this.currentPath.indexOf(this.itemsPath) == 0 && this.currentPath.length() == this.itemsPath.length() && token.equals(this.itemEndToken) && this.rowPending) {
         this.rows.add(this.currentRow);
         this.resetRow();
         this.rowPending = false;
      }

      int closing;
      if (!token.equals("")) {
         closing = 0;
         if (token.equals("}") || token.equals("]")) {
            closing = 1;
         }

         if (closing == 0) {
            this.currentPath.setLength(this.currentPath.length() - (token.length() + 1));
            if (this.depth > 0) {
               int valueType = -1;
               String text;
               // At capture level 1 the container's type tag is closing, so the rebuilt text
               // becomes the column value.
               if (this.captureDepth == 1) {
                  text = this.valueBuffer.toString();
                  if (!Strings.isNullOrEmpty(text)) {
                     this.storeColumnValue(text);
                  }

                  this.valueBuffer.setLength(0);
               }

               int outerType = -1;
               if (this.typeStack.size() > 1) {
                  outerType = this.typeStack.elementAt(this.typeStack.size() - 2);
               }

               // Pops the closing type tag and records its code for the column; under a code 5
               // parent a code 6 tag stays on the stack unless the token is M.
               if (outerType == 5) {
                  valueType = this.typeStack.lastElement();
                  if (token.equals("M") || valueType != 6) {
                     this.arrayToggle = 1 - this.arrayToggle;
                     this.registerColumnType(this.columnPath.toString().toLowerCase(), valueType);
                     this.typeStack.remove(this.typeStack.size() - 1);
                  } else {
                     valueType = -1;
                  }
               } else if (this.depth > 1 && this.depth % 2 == this.arrayToggle) {
                  valueType = this.typeStack.lastElement();
                  this.registerColumnType(this.columnPath.toString().toLowerCase(), valueType);
                  this.typeStack.remove(this.typeStack.size() - 1);
               } else if (this.captureDepth == 0) {
                  if (this.columnPath.length() > token.length()) {
                     this.columnPath.setLength(this.columnPath.length() - (token.length() + ColumnsProcedure.xpathSeparator.length()));
                  } else {
                     this.columnPath.setLength(0);
                  }
               }

               // These pops mirror the pushes in onStartName for the same token.
               this.includeStack.remove(this.includeStack.size() - 1);
               if (valueType == 3 || valueType == 2 || valueType == 0 || valueType == 5) {
                  this.containerCounts.remove(this.containerCounts.size() - 1);
               }

               if (this.captureDepth > 0) {
                  --this.captureDepth;
               }

               --this.depth;
            } else {
               this.columnPath.setLength(0);
            }
         } else if (this.captureDepth > 0) {
            if (this.includeStack.lastElement()) {
               this.valueBuffer.append(token);
            }

            --this.captureDepth;
         } else if (this.columnPath.length() > 0 && this.lastEvent != 2 && token.equals("}") && this.containerCounts.size() > 0) {
            if (this.captureDepth > 0) {
               --this.captureDepth;
            } else if (this.columnPath.lastIndexOf(ColumnsProcedure.xpathSeparator) > 0) {
               this.columnPath.setLength(this.columnPath.lastIndexOf(ColumnsProcedure.xpathSeparator));
            }

            --this.depth;
         }
      }

      // With currentPath at /json (last slash at 0) the key object closes, and at
      // /json/LastEvaluatedKey (slash at 5) one attribute closes.
      if (!token.equals("") && !token.equals("}") && !token.equals("]") && (this.currentPath.substring(0).startsWith("/json/LastEvaluatedKey") || this.currentPath.substring(0).equals("/json") && token.equals("LastEvaluatedKey"))) {
         if (this.currentPath.substring(0).lastIndexOf("/") == 0) {
            this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + "\r\n  }";
         } else if (this.currentPath.substring(0).lastIndexOf("/") == 5) {
            this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + "}";
         } else if (this.currentPath.substring(0).lastIndexOf("/") == 22 && (token.equals("NS") || token.equals("SS") || token.equals("BS"))) {
            this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + "]";
         }
      }

      this.lastEvent = 1;
   }

   public void onValue(byte[] data) {
      String value = Strings.fromBytes(data);
      if (this.failure == null) {
         try {
            if (this.currentPath.indexOf(this.itemsPath) == 0 && this.currentPath.length() > this.itemsPath.length()) {
               // Outside capture the value is unquoted, unescaped and stored; inside, it is
               // appended after a comma unless a name just started, and it is unquoted only for
               // codes 7, 2 and 8.
               if (this.captureDepth == 0) {
                  this.storeColumnValue(Strings.unescape(this.unquote(value)));
               } else {
                  int valueType = this.typeStack.lastElement();
                  if (this.lastEvent != 0) {
                     this.valueBuffer.append(",");
                  }

                  if (valueType != 7 && valueType != 2 && valueType != 8) {
                     this.valueBuffer.append(value);
                  } else {
                     this.valueBuffer.append(this.unquote(value));
                  }
               }
            } else if (this.currentPath.substring(0).startsWith("/json/LastEvaluatedKey")) {
               if (this.lastEvaluatedKeyText.endsWith("\"")) {
                  this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + ",";
               }

               this.lastEvaluatedKeyText = this.lastEvaluatedKeyText + value;
            } else if (this.currentPath.substring(0).equals("/json/Count")) {
               try {
                  this.itemCount = Strings.toInt(value, 0);
               } catch (Exception ignored) {
               }
            }
         } catch (Exception e) {
            this.failure = e;
         }

         this.lastEvent = 2;
      }
   }

   /**
    * The remaining callbacks do nothing here.
    */
   public void onText(String text) {
   }

   public void onCodedText(int code, String text) {
   }

   public void onFlaggedRecord(String first, String second, String third, boolean flag) {
   }

   public void onDocument(String text) {
   }

   public void onTypedValue(String name, int type, String value) {
   }

   public void onCodedValue(int code, String value) {
   }

   public void onArrayValue(String name, String[] values) {
   }

   public void onPair(String name, String value) {
   }

   public void onIndexedText(int index, String text) {
   }

   public void onNamedValue(String name, int type, String value) {
   }

   public void onNote(String text) {
   }

   public void onMarker(String text) {
   }

   public void onRenamedValue(String name, String value) {
   }

   public void onFlag(String text) {
   }

   public void onBooleanArray(String name, boolean[] flags) {
   }

   public void onBinaryBlock(byte[] data, String first, String second, String third, boolean[] flags) {
   }

   public void onGroup(String text) {
   }

   public void onFullRecord(String first, String second, String third, String fourth, String fifth, boolean flag) {
   }

   public void onKeyValue(String key, String value) {
   }

   public void onRecordFlagged(String first, String second, String third, boolean flag) {
   }
}
