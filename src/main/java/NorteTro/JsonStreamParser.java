/*
 * Parses JSON one character at a time. feedString hands each character to feedChar, which counts
 * it, optionally keeps a raw copy, and drives the parseChar state machine. A scope stack of 2
 * (object) and 3 (array) tracks nesting. Without a tree, a marker stack of open names keeps the
 * handler's start-name, value and end-name events balanced. With buildDom set, openScope and
 * closeNode also grow a PathNode tree whose nodes record character positions and values, navigated
 * later with selectPath, findNode, getContent and getRawValue. State persists across parse calls,
 * so a second document on the same instance needs resetParser first.
 */
package NorteTro;

import java.util.StringTokenizer;

public class JsonStreamParser extends ConnectionContext
{
    /**
     * Characters fed so far, including the one being parsed. Node start and end positions are
     * taken from it and index into rawCapture.
     */
    private int charCount = 0;
    /**
     * parseChar states: 0 BOM check, 1 opening markup, 4 first member or '}', 5 value, 6 field
     * name, 7 string, 8 number, 9 literal word, 10 colon, 11 separator or closer, 13 after the
     * root. The numbers 2 and 3 serve only as scope codes.
     */
    private int state = 0;
    /**
     * Holds 2 for each open object and 3 for each open array. A closing bracket must match the
     * code it pops.
     */
    private ScopeStack scopes = new ScopeStack();
    /**
     * Names of the open scopes, kept only when no tree is built. popMarker reads the top entry to
     * report or match the end name.
     */
    private java.util.Vector markers = new java.util.Vector();

    /**
     * During a parse this is the innermost open node, and each closeNode steps it up to its
     * parent. With buildDom, after a complete parse it is the top node named json, which absolute
     * paths start from.
     */
    protected PathNode root = null;

    /**
     * Node chosen by selectPath. Until a path is selected it is null, and getChildren and the name
     * getters return empty results.
     */
    protected PathNode current = null;

    /**
     * Copy of every character fed. reset turns it on and setRawCapture(false) drops it;
     * getRawValue slices it by node positions.
     */
    private CharBuffer rawCapture = null;

    /**
     * Collects the current token, or a run of whitespace that flushBuffer later emits as text.
     */
    private CharBuffer valueBuffer = null;

    private boolean buildDom = false;

    private boolean useNodeName = true;

    /**
     * Extra characters treated as whitespace. It is empty, so only the five standard characters
     * count.
     */
    private String extraWhitespace = "";

    private String path = "";
    /**
     * Last non-whitespace character handled. Whitespace returns before this is updated, so in "{
     * }" the '}' still sees '{' and the object is treated as empty.
     */
    private char lastChar = 0;
    /**
     * Set when the text opens with '(', so that one ')' is accepted after the root closes.
     */
    private boolean inPrefix = false;
    private int escapeCount = 0;
    private boolean decodeEscapes = false;
    private boolean strictEnd = true;
    private boolean pathMode = false;
    private boolean captureMode = false;
    private boolean strictPaths = false;
    /**
     * Value handed to the handler in captureMode. It is readable through getContent only during
     * that callback, while no node is selected.
     */
    private String capturedValue = "";
    /**
     * Stays null for listeners that are not a JsonHandler, and then every emit method does
     * nothing.
     */
    private JsonHandler handler = null;


    /**
     * Only a listener implementing JsonHandler receives events; any other object, including null,
     * leaves the parser silent. The tree and escape decoding stay off unless set later.
     */
    public JsonStreamParser(Object listener, Object source)
    {
        super(source);

        if (listener instanceof JsonHandler)
        {
            this.handler = (JsonHandler)listener;
        }

        reset();
    }

    /**
     * A parser that builds the tree and decodes escapes, for callers that read values by path.
     */
    public JsonStreamParser()
    {
        this(null, null);
        buildDom = true;
        decodeEscapes = true;
    }

    /**
     * Parses the text; a parse error becomes a ServiceException.
     */
    public void parse(String text) throws ActionException
    {
        try
        {
            // Does not reset first. State, scopes and node positions continue from any earlier
            // input, so one document may arrive over several calls.
            feedString(text);
        }
        catch (ParseException e)
        {
            throw new ServiceException(Strings.getMessage(e));
        }
    }

    /**
     * Selects the node at the path or throws.
     */
    public void moveTo(String xPath) throws ActionException
    {
        try
        {
            validatePath(xPath);
        }
        catch (ParseException e)
        {
            throw new ServiceException(Strings.getMessage(e));
        }
    }

    public String getValue()
    {
        return getContent();
    }

    public int getChildCount()
    {
        return getChildren().size();
    }

    /**
     * Returns the parse fields to their start values, re-enables raw capture with a fresh buffer
     * and drops both the tree and the selection. path and the last error are left for resetParser.
     */
    private void reset()
    {
        lastChar = 0;
        escapeCount = 0;
        charCount = 0;
        state = 0;
        inPrefix = false;

        scopes.clear();
        markers.clear();

        rawCapture = new CharBuffer();
        valueBuffer = new CharBuffer();
        
        root = null;
        current = null;
        
        // emitValue encodes values with this encoding.
        setEncoding("utf-8");
    }


    /**
     * Use before parsing another document on the same instance. Besides reset, it clears path and
     * the last error.
     */
    public void resetParser()
            throws ParseException
    {
        reset();
        path = "";

        setLastError( (Exception) null);
    }


    /**
     * Handles the CacheContent setting: setting it toggles raw capture, and querying it answers
     * "true" or "false". Every other setting goes to the base class.
     */
    @Override
    protected String config(ParseContext ctxt)
            throws ParseException
    {
        if (ctxt.isName("CacheContent"))
        {
            if (!ctxt.isQuery())
            {
                setRawCapture(ctxt.getBoolean());
            }
            else
            {
                return hasRawCapture() + "";
            }
            return "";
        }

        return super.config(ctxt);
    }


    public boolean getBuildDom()
    {
        return buildDom;
    }


    public void setBuildDom(boolean value)
    {
        buildDom = value;
    }

    /**
     * Replaces the capture buffer and discards text captured so far, so call it before parsing.
     * false disables capture, and getRawValue then returns an empty string.
     */
    public void setRawCapture(boolean value)
    {
        rawCapture = (value) ? new CharBuffer( 65536) : null;
    }
    
    public boolean getDecodeEscapes()
    {
        return decodeEscapes;
    }
    
    public void setDecodeEscapes(boolean value)
    {
        decodeEscapes = value;
    }
    
    public boolean getStrictEnd()
    {
        return strictEnd;
    }
    
    public void setStrictEnd(boolean value)
    {
        strictEnd = value;
    }

    public boolean getPathMode()
    {
        return pathMode;
    }

    /**
     * In path mode the markers also track '{' and '[', so end names are matched against them
     * instead of the top being popped unconditionally.
     */
    public void setPathMode(boolean value)
    {
        pathMode = value;
    }

    public boolean getStrictPaths()
    {
        return strictPaths;
    }

    public void setStrictPaths(boolean value)
    {
        strictPaths = value;
    }
    
    public boolean getCaptureMode()
    {
        return captureMode;
    }
    
    /**
     * When set, values reach the handler through capturedValue instead of as encoded bytes.
     */
    public void setCaptureMode(boolean value)
    {
        captureMode = value;
    }


    public boolean hasRawCapture()
    {
        return rawCapture != null;
    }

    /**
     * With nothing selected, a new empty vector is returned, so changes to it reach no node.
     */
    public java.util.Vector getChildren()
    {
        if (current == null)
        {
            return new java.util.Vector();
        }

        return current.getChildren();
    }


    public String getCurrentName()
    {
        if (current == null) return "";
        return current.getName();
    }


    public String getParentName()
    {
        if (current == null || current.getParent() == null)
        {
            return "";
        }

        return current.getParent().getName();
    }


    /**
     * Returns false for an empty path, for "." and before a tree exists. Otherwise it tests the
     * path without changing the selection.
     */
    public boolean hasPath(String xPath)
    {
        if (xPath == null || xPath.equals("") || xPath.equals("."))
        {
            return false;
        }

        if (root == null)
        {
            return false;
        }

        return findNode(xPath) != null;
    }


    public String getPath()
    {
        return path;
    }


    /**
     * An empty path or "." succeeds and keeps the selection. Any other path that fails to select
     * throws code 10233 and leaves the selection unchanged.
     */
    public void validatePath(String xPath)
            throws ParseException
    {
        if (xPath == null || xPath.equals("") || xPath.equals("."))
        {
            return;
        }

        if (!selectPath(xPath))
        {
            throw new ParseException( 10233, "Invalid XPath.");
        }
    }


    /**
     * Unlike hasPath, a missing tree is an error here (10234). On success the node becomes current
     * and path becomes the node's own full path; on failure both stay as they were.
     */
    public boolean selectPath(String xPath)
            throws ParseException
    {
        if (xPath == null || xPath.equals("") || xPath.equals("."))
        {
            return false;
        }

        if (root == null)
        {
            throw new ParseException( 10234, "DOM tree unavailable (set BuildDOM to true and reparse).");
        }

        PathNode node = findNode(xPath);
        if (node != null)
        {
            current = node;

            if (useNodeName)
            {
                path = node.getPath();
            }
            else
            {
                path = xPath;
            }
        }

        return node != null;
    }


    /**
     * Paths starting with '/' resolve from root, and so does any path used while nothing is
     * selected. Other paths resolve from current. "/" has no tokens and returns the start node
     * itself. Matching of each segment, including strictPaths, is done by PathNode.select.
     */
    public PathNode findNode(String xPath)
    {
        StringTokenizer tokens = new StringTokenizer(xPath, "/");
        PathNode node = current;

        boolean wasAbsolutePath = xPath.startsWith("/") || current == null;

        if (wasAbsolutePath)
        {
            node = root;
        }

        if (tokens.hasMoreTokens() && node != null)
        {
            node = node.select(tokens, wasAbsolutePath, strictPaths);
        }

        return node;
    }


    public String getRawValue()
    {
        if (current == null || rawCapture == null)
        {
            return "";
        }

        // start and end are charCount values, which already include the char being parsed. The top
        // node starts at the index of its opening '{' or '['.
        return sliceRaw(current.start, current.end);
    }


    public String sliceRaw(int start, int end)
    {
        return rawCapture.substring(start, end);
    }


    /**
     * Returns the selected node's accumulated value text. With nothing selected it returns the
     * value being delivered in captureMode, and otherwise an empty string.
     */
    public String getContent()
    {
        if (current == null) return (captureMode) ? capturedValue : "";

        return current.value.toString();
    }


    public void feedString(String value)
            throws ParseException
    {
        int len = value.length();
        for (int i = 0; i < len; i++)
        {
            feedChar(value.charAt(i));
        }
    }


    /**
     * The count is raised before parseChar, so every state sees charCount already including ch.
     * openScope relies on this for node positions.
     */
    protected void feedChar(char ch)
            throws ParseException
    {
        if (rawCapture != null)
        {
            rawCapture.append(ch);
        }

        charCount++;

        parseChar(ch);
    }


    /**
     * Every path through the loop body ends in a return. States 4, 5, 8 and 9 switch to 11 and
     * re-enter with the same character, so a character that ends a value is also handled as a
     * separator or closer.
     */
    private void parseChar(char ch)
            throws ParseException
    {
        while (true)
        {
            switch (state)
            {
            case 0: // Checking for the BOM
                // Any number of U+FEFF characters before the first other character are skipped,
                // because state stays 0.
                if (ch == '\uFEFF')
                {
                    break;
                }
                state = 1;

                // A leading '(' is consumed and remembered. The JSON follows, and state 13 accepts
                // the closing ')'.
                if (ch == '(')
                {
                    inPrefix = true;
                    break;
                }

                // Fall through...
            case 1: // Looking for the opening JSON markup

                // Whitespace before the root accumulates and is emitted as one text event when the
                // first markup arrives.
                if (isWhitespace(ch))
                {
                    bufferChar(ch);
                    return;
                }

                flushBuffer(1);

                switch (ch)
                {

                case '{':
                    openScope(true, 2);
                    break;

                case '[':
                    openScope(true, 3);
                    break;

                default:

                    // Input whose first markup is not '{' or '[', such as a bare number, fails
                    // here.
                    throw new ParseException( 10232, "Invalid JSON markup.");
                }

                break;

            case 4: // Looking for either the first element or the object's closing markup
            {
                escapeCount = 0;

                if (isWhitespace(ch))
                {
                    bufferChar(ch);
                    return;
                }

                flushBuffer(1);

                // Empty object: switching to 11 and re-feeding '}' pops the scope there. Because
                // lastChar is still '{', that call only drops the unfinished tree node, and the
                // close events are issued here afterwards.
                if (ch == '}')
                {
                    state = 11;
                    parseChar(ch);

                    if (pathMode)
                    {
                        // EndName
                        popMarker("}");

                        if (buildDom)
                        {
                            // EndValue
                            finishValue();
                        }
                        else
                        {
                            String top = (String) markers.elementAt(markers.size() - 1);

                            if (!top.equals("["))
                            {
                                // EndName
                                popMarker(top);
                            }
                        }
                    }
                    else
                    {
                        // EndValue
                        finishValue();
                    }
                }
                else if (ch == '\"')
                {
                    // The opening quote of a field name is not buffered, unlike that of a string
                    // value.
                    state = 6;
                }
                else
                {
                    throw new ParseException(10232, "Invalid JSON markup.");
                }
                break;
            }
            case 5: // Looking for a value
            
                escapeCount = 0;
                if (isWhitespace(ch))
                {
                    bufferChar(ch);
                    return;
                }

                flushBuffer(1);

                // A string's opening quote is buffered with it. decodeJsonString strips the quotes
                // only when decoding escapes; otherwise handlers get the quoted text.
                if (ch == '\"')
                {
                    bufferChar(ch);
                    state = 7;
                }
                else if (isNumberChar(ch))
                {
                    bufferChar(ch);
                    state = 8;
                }
                else if (ch == '{')
                {
                    openScope(true, 2);
                }
                else if (ch == '[')
                {
                    openScope(true, 3);
                }
                else if (ch == ']')
                {
                    // A ']' here is handed to state 11 by re-entry; right after '[' that closes an
                    // empty array.
                    state = 11;
                    parseChar(ch);
                }
                else
                {
                    // Any other character starts a literal word, which is checked in state 9.
                    bufferChar(ch);
                    state = 9;
                }
                break;

            case 6: // Inside a field name

                // Backslashes and the characters they escape stay in the buffer. Only an unescaped
                // quote ends the name.
                if (escapeCount == 0)
                {
                    if (ch == '\\' ) 
                    {
                        bufferChar(ch);
                        escapeCount = 1;
                    }
                    else if (ch == '\"')
                    {
                        // Renames the innermost node to the decoded name, while the marker pushed
                        // by flushBuffer(2) uses the raw text.
                        if (root != null)
                        {
                            root.setName(decodeJsonString(valueBuffer.toString()));
                        }
                        flushBuffer(2);

                        state = 10;
                    }
                    else
                    {
                        bufferChar(ch);
                    }
                }
                else 
                {
                    bufferChar(ch);
                    escapeCount--;
                    if (ch == 'u')
                    {
                        escapeCount = 4;
                    }                    
                }
                break;

            case 7: // Inside a string value
                
                bufferChar(ch);

                if (escapeCount == 0)
                {
                    if (ch == '\\' ) 
                    {
                        escapeCount = 1;
                    }
                    else if (ch == '\"')
                    {
                        flushBuffer(0);

                        // In path mode without a tree, a value inside an array leaves the '['
                        // marker in place and only emits an empty end name. Elsewhere finishValue
                        // closes the value's node.
                        if (pathMode && !buildDom && ((String)markers.elementAt(markers.size() - 1)).equals("["))
                        {
                            popMarker("");
                        }
                        else
                        {
                            finishValue();
                        }

                        state = 11;
                    }
                }
                else 
                {
                    escapeCount--;
                    if (ch == 'u')
                    {
                        escapeCount = 4;
                    }                    
                }
                break;

            case 8: // Inside a number

                // A number has no closing mark, so it ends at the first whitespace or , } ]. That
                // character is then re-fed in state 11.
                if (isWhitespace(ch) || isDelimiter(ch))
                {
                    flushBuffer(0);

                    if (pathMode && !buildDom && ((String)markers.elementAt(markers.size() - 1)).equals("["))
                    {
                        popMarker("");
                    }
                    else
                    {
                        finishValue();
                    }

                    state = 11;

                    parseChar(ch);
                }
                else if (isNumberChar(ch))
                {
                    bufferChar(ch);
                }
                else
                {
                    // A character that is neither a number character nor a terminator, as in 12x,
                    // fails here.
                    throw new ParseException( 10232, "Invalid JSON markup.");
                }
                break;

            case 9: // Looking for the end of a true/false/null word
                // A literal word ends the same way as a number. The buffered word must be true,
                // false or null, in any letter case.
                if (isWhitespace(ch) || isDelimiter(ch))
                {
                    String word = valueBuffer.toString();
                    if (!word.equalsIgnoreCase("true") && !word.equalsIgnoreCase("false")
                            && !word.equalsIgnoreCase("null"))
                    {
                        throw new ParseException( 10232, "Invalid JSON markup.");
                    }

                    flushBuffer(0);

                    if (pathMode && !buildDom && ((String)markers.elementAt(markers.size() - 1)).equals("["))
                    {
                        popMarker("");
                    }
                    else
                    {
                        finishValue();
                    }

                    state = 11;

                    parseChar(ch);
                }
                else if (valueBuffer.length() < 5)
                {
                    // At most five characters are buffered, enough for "false". A sixth
                    // non-terminating character, as in "falsey", throws.
                    bufferChar(ch);
                }
                else
                {
                    throw new ParseException( 10232, "Invalid JSON markup.");
                }
                break;

            case 10: // Looking for the ':' after a field name

                if (isWhitespace(ch))
                {
                    bufferChar(ch);
                    return;
                }

                flushBuffer(1);

                if (ch == ':')
                {
                    state = 5;
                }
                else
                {
                    throw new ParseException(10232, "Invalid JSON markup.");
                }
                break;

            case 11: // In between fields, looking for a ','
                if (isWhitespace(ch))
                {
                    bufferChar(ch);
                    return;
                }

                flushBuffer(1);

                switch (ch)
                {
                case ',':

                    // A comma reopens the current scope without pushing a new code. In an object
                    // the next field name is expected (state 4); in an array openScope starts the
                    // next element (state 5).
                    openScope(false, scopes.peek());
                    lastChar = ch;
                    return;

                case '}':

                    if (scopes.pop() != 2)
                    {
                        throw new ParseException(10232, "Invalid JSON markup.");
                    }
                    else
                    {
                        // An empty object is reached here through re-entry from state 4. Only its
                        // tree node is dropped here, and state 4 issues the close events.
                        if (lastChar == '{')
                        {
                            if (buildDom)
                            {
                                root = root.getParent();
                            }
                        }
                        else
                        {
                            if (pathMode)
                            {
                                // EndName
                                popMarker("}");

                                if (buildDom)
                                {
                                    // EndValue
                                    finishValue();
                                }
                                else
                                {
                                    String top = (String) markers.elementAt(markers.size() - 1);

                                    if (top.equals("json"))
                                    {
                                        popMarker(top);
                                    }
                                    else if (!top.equals("["))
                                    {
                                        // EndName
                                        popMarker(top);
                                    }
                                }
                            }
                            else
                            {
                                // EndValue
                                finishValue();
                            }

                        }

                        // Closing the outermost scope moves to state 13, where further input
                        // counts as trailing text.
                        if (scopes.size() == 0)
                        {
                            state = 13;
                        }

                        lastChar = ch;
                        return;
                    }

                case ']':

                    if (scopes.pop() != 3)
                    {
                        throw new ParseException( 10232, "Invalid JSON markup.");
                    }

                    // Empty array: outside path mode, the "" element marker pushed by openScope is
                    // popped here before the array itself closes below.
                    if (lastChar == '[')
                    {
                        if (!pathMode)
                        {
                             popMarker("");
                        }
                        if (buildDom)
                        {
                            root = root.getParent();
                        }
                    }

                    if (pathMode)
                    {
                        // EndName
                        popMarker("]");

                        if (buildDom)
                        {
                            // EndValue
                            finishValue();
                        }
                        else
                        {
                            String top = (String) markers.elementAt(markers.size() - 1);

                            if (!top.equals("["))
                            {
                                // EndName
                                popMarker(top);
                            }
                        }
                    }
                    else
                    {
                        // EndValue
                        finishValue();
                    }

                    if (scopes.size() == 0)
                    {
                        state = 13;
                    }

                    lastChar = ch;
                    return;

                default:

                    throw new ParseException(10232, "Invalid JSON markup.");
                }

            case 13: // End of the root scope (EOF), continue to watch for extra markup

                // Trailing non-whitespace throws only while strictEnd is true (the default). With
                // strictEnd false, anything after the root is ignored.
                if (inPrefix && ch == ')')
                {
                    inPrefix = false;
                }
                else if (strictEnd && !isWhitespace(ch))
                {
                    throw new ParseException( 10232, "Invalid JSON markup.");
                }

                break;
            }

            lastChar = ch;

            return;
        }
    }
    
    /**
     * With decoding off, which the two-argument constructor leaves in place, or with empty input,
     * the text is returned unchanged, quotes included. Otherwise escapes are resolved, and an
     * unescaped quote is dropped only in first or last position. The buffered "a\nb", quotes
     * included, becomes a, newline, b.
     */
    private String decodeJsonString(String value)
            throws ParseException
    {
        if (value == null || value.length() == 0 || !decodeEscapes)
        {
            return value;
        }

        // Otherwise we need to process the escapes
        CharBuffer buffer = new CharBuffer();
        int len = value.length();
        int i = 0;
        while (i < len)
        {
            char ch = value.charAt(i);

            // A backslash in last position has nothing to escape and is copied as is by the else
            // branch.
            if (ch == '\\' && i < len - 1)
            {
                ch = value.charAt(++i);

                switch (ch)
                {
                case 'b': ch = 0x08; break;
                case 'f': ch = 0x0c; break;
                case 'n': ch = 0x0a; break;
                case 'r': ch = 0x0d; break;
                case 't': ch = 0x09; break;
                case '"':
                case '/':
                case '\\':
                    break;

                case 'u':
                    if (i < len - 4)
                    {
                        if (!value.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}"))
                        {
                            throw new ParseException(10232, "Invalid JSON markup.");
                        }
                        byte[] bits = new byte[2];
                        bits[0] = (byte) (Integer.parseInt(value.substring(i + 1, i + 3), 16) & 0xFF);
                        bits[1] = (byte) (Integer.parseInt(value.substring(i + 3, i + 5), 16) & 0xFF);
                        ch = (char) (((bits[0] & 0xFF) << 8) | (bits[1] & 0xFF));
                        i += 4;
                        break;
                    }
                    // Fall through

                default:
                    // An unknown escape keeps both characters, so \q stays \q.
                    buffer.append('\\');
                    ch = value.charAt(i);
                    break;
                }
                buffer.append(ch);
            }
            else 
            {
                if (ch != '\"' || (i != 0 && i != len - 1))
                {
                    buffer.append(ch);
                }
            }

            i++;
        }

        return buffer.toString();
    }


    /**
     * updateScope false marks a comma reopening the same scope. The first call also creates the
     * top json node, starting at the opening bracket's index, and emits its start name.
     */
    private void openScope(boolean updateScope, int newScope)
    {
        if (updateScope)
        {
            scopes.push(newScope);
        }

        if (root == null)
        {
            // charCount already counts the opening char, so one less is its index in rawCapture.
            root = new PathNode(root, "json", charCount - 1);

            // StartName
            pushMarker("json");
        }

        if (newScope == 2)
        {
            if (this.buildDom)
            {
                // An object node starts just after its '{'.
                root = new PathNode(root, charCount);
            }

            if (pathMode && updateScope)
            {
                // StartObject
                pushMarker("{");
            }
            state = 4;
        }
        else
        {
            if (this.buildDom)
            {
                root = new PathNode(root, "", charCount);
            }

            // Outside path mode every array element gets an empty start name, including those
            // after each comma, and the element's closing pops it.
            if (pathMode)
            {
                if (updateScope)
                {
                    pushMarker("["); // StartArray
                }
            }
            else
            {
                pushMarker(""); // StartName
            }
            state = 5;
        }
    }


    /**
     * Closes the innermost node under its own name, or under "" when there is none.
     */
    private void finishValue()
    {
        closeNode(root == null ? "" : root.getName());
    }


    /**
     * With a tree, end records the position after the current character and the node is attached
     * to its parent, which becomes the innermost node. The top node has no parent and stays where
     * it is.
     */
    private void closeNode(String name)
    {
        // EndName
        popMarker(name);

        if (buildDom)
        {
            root.end = charCount;

            if (root.getParent() != null)
            {
                root.getParent().appendChild(root);
                root = root.getParent();
            }
        }
    }


    private void bufferChar(char ch)
    {
        valueBuffer.append(ch);
    }


    /**
     * Mode 0 decodes a value, emits it and appends it to the innermost node's text. Mode 1 emits
     * buffered whitespace as text, and mode 2 starts a field name. The buffer is cleared in every
     * mode.
     */
    private void flushBuffer(int mode)
            throws ParseException
    {
        switch (mode)
        {
        case 0: // Value

            if (valueBuffer.length() > 0)
            {
                String value = decodeJsonString(valueBuffer.toString());
                
                // Value
                emitValue(value);

                if (root != null)
                {
                    root.value.append(value);
                }
            }

            break;

        case 1: // Text

            if (valueBuffer.length() > 0)
            {
                // Text
                emitText(valueBuffer.toString());
            }

            break;

        case 2: // Name
            // StartName
            pushMarker(valueBuffer.toString());
            break;
        }

        valueBuffer.clear();
    }


    private boolean isWhitespace(char ch)
    {
        // (char) 12 is form feed.
        return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == (char) 12 || extraWhitespace.indexOf(ch) != -1;
    }


    private boolean isNumberChar(char ch)
    {
        return ((ch >= '0') && (ch <= '9')) || ch == '-' || ch == '+' || ch == '.' || ch == 'e' || ch == 'E';
    }


    private boolean isDelimiter(char ch)
    {
        return ch == ',' || ch == '}' || ch == ']';
    }


    private void pushMarker(String marker)
    {
        // StartName
        if (!buildDom)
        {
            markers.add(marker);
        }

        emitStartName(marker);
    }


    /**
     * Without a tree and outside path mode, it removes the top name and reports that name instead
     * of expected, so end events mirror start events. In path mode the top goes only when it
     * equals expected, when '}' or ']' meets its opening mark, or when '}' meets any top other
     * than '['. With a tree the markers are not kept and expected is reported.
     */
    private void popMarker(String expected)
    {
        String actual = expected;

        if (!buildDom && markers.size() > 0)
        {
            if (pathMode)
            {
                String top = (String) markers.elementAt(markers.size() - 1);

                if (top.equals(expected) 
                      || (expected.equals("]") && top.equals("["))
                      || (expected.equals("}") && (top.equals("{") || !top.equals("["))))
                {
                    markers.removeElementAt(markers.size() - 1);
                }
            }
            else
            {
                actual = (String) markers.elementAt(markers.size() - 1);
                markers.removeElementAt(markers.size() - 1);
            }
        }

        // EndName
        emitEndName(actual);
    }


    /**
     * In captureMode the string is parked in capturedValue for the duration of the callback and
     * the handler gets emptyBytes. Otherwise the handler gets the value encoded with getEncoding,
     * which is utf-8 after reset.
     */
    public void emitValue(String value)
    {
        if (handler != null)
        {
            if (captureMode)
            {
                capturedValue = value;
                handler.onValue(emptyBytes);
                capturedValue = "";
            }
            else
            {
                handler.onValue(Strings.getBytes(value, getEncoding()));
            }
        }
    }


    public void emitEndName(String name)
    {
        if (handler != null)
        {
            handler.onEndName(name);
        }
    }

    /**
     * Forwards the error to the handler's onError; with no handler it is dropped.
     */
    @Override
    public void fireError(int code, String message)
    {
        if (handler != null)
        {
            handler.onError(code, message);
        }
    }
    
    public void emitText(String text)
    {
        if (handler != null)
        {
            handler.onText(text);
        }
    }


    public void emitStartName(String name)
    {
        if (handler != null)
        {
            handler.onStartName(name);
        }
    }

}
