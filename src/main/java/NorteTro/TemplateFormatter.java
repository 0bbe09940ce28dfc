package NorteTro;

/**
 * A template formatter that carries its own documentation XML.
 */
public interface TemplateFormatter {

	String getInfo();
}
