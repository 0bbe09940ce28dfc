/*
 * Keeps a tree of named nodes, each holding a text value, whose children form a doubly linked list
 * with first and last pointers plus a count. Nodes are added with appendChild, and paths are
 * rendered by walking parent links up to the root. select resolves a path one tokenizer token per
 * level, recursing into the chosen child until the tokens run out. Unnamed nodes appear in paths
 * by the index last assigned to them during a predicate match.
 */
package NorteTro;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A node of a tree whose children can be selected with simple path expressions.
 */

public class PathNode extends NodeBase {
  
  /**
   * An unnamed root built here shows as [-1] in paths.
   */
  public PathNode() {
    super();
    index = -1;
  }
  public PathNode(PathNode parent, int start) {
    this(parent, "", start);
  }
  public PathNode(PathNode parent, String name, int start) {
    super();
    this.name = name;
    this.parent = parent;
    this.start = start;
  }
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  private String segment() {
    if (name.length() > 0) return name;
    return "[" + index + "]";
  }
  
  /**
   * Recursive: a node named b under an unnamed root built by the no-argument constructor gives
   * /[-1]/b.
   */
  public String getPath() {

    String parentStr = "";
    if (parent != null) {
      parentStr = parent.getPath();
    }
    
    return parentStr + "/" + segment();
  }

  public PathNode getFirstChild() {
    return firstChild;
  }
  
  public PathNode getNextSibling() {
    return nextSibling;
  }
  
  public PathNode getParent() {
    return parent;
  }
  
  /**
   * Copies carry only name, start and value, with no parent or children.
   */
  public Vector getChildren() {

    // Return detached copies of the children.
    Vector ret = new Vector<>(childCount);
    PathNode node = firstChild;
    while (node != null) {
      PathNode copy = new PathNode(null, node.name, node.start);
      copy.setValue(node.getValue());
      ret.add(copy);
      node = node.nextSibling;
    }
    return ret;
  }
  
  /**
   * Consumes one token. With root set, this node itself is tested against the token rather than
   * its children. Returns null when nothing matches.
   */
  public PathNode select(StringTokenizer st, boolean root, boolean zeroIndex) {
    
    PathNode target = null;
    String selector = st.nextToken();
    
    if (selector.equals(".")) {
      target = this;
    }
    else if (selector.equals("..")) {
      target = parent;
    }
    else {
      int lb = 0, dash = 0;
      String indexer = "";
      
      // Check for a predicate matcher.
      if ((lb = selector.indexOf("[")) > -1) {
        // For item[2], indexer becomes 2 and selector becomes item; any text after ] is dropped.
        indexer = selector.substring(lb+1, selector.indexOf("]", lb)).trim();
        selector = selector.substring(0, lb).trim();
      }
      
      // Handle predicates.
      if (indexer.length() > 0 && firstChild != null) {
        if (isNumeric(indexer)) {
          int ind = parseIndex(indexer);
          
          // With zeroIndex, item[0] selects the first item.
          if (zeroIndex) ind++;
          
          // Do quick range check. Stop if outside of range.
          if (ind < 1 || ind > childCount) return null;
          
          if (root) {
            // A root selector can only refer to the first item.
            if (ind != 1)
              return null;
          }
          else {
            // Loop over children to find an item and get its sub item.
            PathNode t = firstChild;
            // Counts down once per matching child, so item[2] picks the second child named item.
            // The stored index is the unadjusted predicate number.
            while (t != null) {
              if (t.matches(selector)) {
                ind--;
              }
              
              // Stop when we've found the target.
              if (ind == 0) break;
              
              t = t.nextSibling;
            }
            if (t != null) {
              target = t;
              t.index = parseIndex(indexer);
            }
          }
        }
        else if (indexer.startsWith("last()")) {
          // last()-1 gives offset 1, so the backward walk skips one matching child and takes the
          // next. The stored index is childCount minus the offset.
          int offset = 0; // Offset from the last index of selected item.
          
          // Attempt to parse out any offsets.
          if ((dash = indexer.indexOf("-")) > -1) {
            String left = indexer.substring(dash+1).trim();
            if (!isNumeric(left)) {
              return null;
            }
            
            offset = parseIndex(left);
          }
          
          PathNode t = lastChild;
          int index = t.parent.childCount - offset;
          
          while (t != null) {
            if (t.matches(selector)) {
              if (offset == 0) break;
              
              offset--;
            }
            t = t.prevSibling;
          }
          
          if (t != null) {
            target = t;
            t.index = index;
          }
        }
        else return null;
      }
      else if (!root) {
        // Loop over children to find the first matching item.
        PathNode t = firstChild;
        while (t != null && !t.matches(selector)) {
          t = t.nextSibling;
        }
        
        target = t;
      }
    }

    // Check for the root matching.
    if (root && matches(selector)) {
      target = this;
    }
    
    return (st.hasMoreTokens() && target != null) ?
        target.select(st, false, zeroIndex) : target;
  }
  
  /**
   * Empty and * selectors match any node; other selectors compare names ignoring case.
   */
  public boolean matches(String selector) {
    if (selector.length() == 0 || selector.equals("*"))
      return true;
    return name.equalsIgnoreCase(selector);
  }

  private static boolean isNumeric(String digits) {
    for (int i = 0; i < digits.length(); i++)
      if (!Character.isDigit(digits.charAt(i))) return false;
    return true;
  }

  /**
   * Subtracts 48, the code of '0', from each digit; "12" gives 1*10+2 = 12.
   */
  private static int parseIndex(String digits) {
    int k = 0;
    for (int i = 0; i < digits.length(); i++) {
      k = k * 10 + (digits.charAt(i) - 48);
    }
    return k;
  }
  
  public void appendChild(PathNode newChild) {
    newChild.parent = this;
    insertBetween(lastChild, newChild);
  }
  
  /**
   * The count rises before either branch. With an empty list or no reference node, addChild puts
   * the child at the front. Otherwise the child is linked after refChild and becomes lastChild
   * when nothing followed it.
   */
  private void insertBetween(PathNode refChild, PathNode newChild) {
    childCount++;
    
    if (firstChild == null || lastChild == null || refChild == null) {
      addChild(newChild);
      return;
    }
    
    PathNode next = refChild.nextSibling;
    refChild.nextSibling = newChild;
    newChild.prevSibling = refChild;
    newChild.nextSibling = next;
    
    // If inserted after the last child, it becomes the new last child.
    if (next == null) {
      lastChild = newChild;
    }
    
  }
  
  private void addChild(PathNode newChild) {
    if (firstChild == null) {
      lastChild = newChild;
      firstChild = newChild;
      newChild.nextSibling = null;
      newChild.prevSibling = null;
    }
    else {
      newChild.nextSibling = firstChild;
      firstChild.prevSibling = newChild;
      firstChild = newChild;
    }
  }

  public String getValue() {
    return value.toString();
  }
  
  /**
   * Refills the existing buffer instead of replacing it.
   */
  public void setValue(String value) {
    this.value.setLength(0);
    this.value.append(value);
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  private int childCount = 0;
  private PathNode parent;
  private PathNode prevSibling;
  private PathNode nextSibling;
  private PathNode firstChild;
  private PathNode lastChild;
  StringBuffer value = new StringBuffer();
  int start;
  int end;
  int flags;
  Hashtable<Object, PathNode> childMap = new Hashtable<Object, PathNode>();
  Vector<PathNode> children = new Vector<PathNode>();
  boolean selected;

  String name = "";
  int index = 0;
}
