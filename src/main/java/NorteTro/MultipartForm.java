package NorteTro;

/**
 * A single "form-data" part of a multipart form upload.
 */
public class MultipartForm extends MimePart {

    public MultipartForm() {
        this("", "");
    }

    public MultipartForm(String name, String boundary) {
        super();
        this.setName(name);
        this.setBoundary(boundary);
        setDisposition("form-data");
    }

    @Override
    protected String getBody() {
        return "";
    }

    public String getBoundary() {
        return this.boundary;
    }

    public void setBoundary(String value) {
        this.boundary = value;
    }

    public String getValue() {
        return this.getText();
    }

    public void setContent(String value) {
        valid = ByteUtils.isAscii(value);
        setText(value);
        parts.clear();
    }

    /**
     * Indicates whether the content last set passed the ASCII check.
     *
     * @return
     * <code>True</code> if the check passed.
     */
    public boolean isValid() {
        return valid;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private boolean valid = false;

    private String boundary;
}
