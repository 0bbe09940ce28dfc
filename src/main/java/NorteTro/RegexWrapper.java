package NorteTro;

import java.util.regex.Pattern;

/**
 * Wraps the Java Pattern class.
 */
class RegexWrapper
{
  private int flags = 0;
  private Pattern pattern = null;

  /**
   * Constructor that takes in a 'pattern', as in the regular expression.
   * 
   * @param a_strPattern the regex to compile.
   */
  public RegexWrapper( String a_strPattern )
  {
    this( a_strPattern, 0 );
  }

  /**
   * Constructor that takes in a 'pattern', as in the regular expression and some
   * options to influence the regex.
   * 
   * @param a_strPattern the regex to compile.
   * @param a_nOptions Option bits: 1 for dot-all, 2 for multi-line (ignored when 1 is set), 4 for case-insensitive.
   */
  public RegexWrapper( String a_strPattern, int a_nOptions )
  {
    flags = 0;

    // Option 1 excludes option 2: multi-line applies only when bit 1 is clear. For example, 3
    // gives DOTALL only and 6 gives MULTILINE and CASE_INSENSITIVE.
    if ( ( a_nOptions & 1 ) == 1 )
      flags |= Pattern.DOTALL;

    else
      if ( ( a_nOptions & 2 ) == 2 )
        flags |= Pattern.MULTILINE;

    if ( ( a_nOptions & 4 ) == 4 )
      flags |= Pattern.CASE_INSENSITIVE;

    // Compiling here makes an invalid pattern fail in the constructor with a
    // PatternSyntaxException, not at match time.
    pattern = Pattern.compile( a_strPattern, flags );
  }

  /**
   * Gets a RegexMatch to match the pattern against the input string.
   * 
   * @param a_strInput The input to search
   * @return The Match object.
   */
  public RegexMatch matcher( String a_strInput )
  {
    return ( new RegexMatch( a_strInput, pattern.matcher( a_strInput ) ) );
  }

  /**
   * Performs a regex match-and-replace on a string.
   * 
   * @param a_strInput The input to convert.
   * @param a_strPattern The pattern to match.
   * @param a_strRepl The replacement value.
   * @return The converted string, or the input when nothing matches.
   */
  public static String replaceFirstMatch( String a_strInput, String a_strPattern, String a_strRepl )
  {
    // The pattern is compiled on every call with no options.
    RegexWrapper rx = new RegexWrapper( a_strPattern, 0 );
    RegexMatch m = rx.matcher( a_strInput );
    if ( !m.success() )
      return ( a_strInput );
    else
      return ( m.replace( a_strRepl ) );
  }
}
