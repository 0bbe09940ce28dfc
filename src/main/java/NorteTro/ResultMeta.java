package NorteTro;

/**
 * Description of a result handed to a ContentWriter.
 */
public class ResultMeta {
}
