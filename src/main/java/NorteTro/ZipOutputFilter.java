/*
 * Encodes and decodes a DER SEQUENCE holding an object identifier followed by an optional element.
 * The decoder works out from the remaining content whether that element is present.
 */
package NorteTro;

class ZipOutputFilter extends Asn1Object {

    Asn1Member algorithmOid = new Asn1Member();
    public Asn1Object innerFilter = new Asn1Object();
    /**
     * These are aliases for the same two member objects, not separate fields.
     */
    Asn1Member algorithm = algorithmOid;
    Asn1Object parameters = innerFilter;

    private boolean parametersChecked = false;

    public ZipOutputFilter() {
        this.tag = 48; // 0x30
        innerFilter.setRequired(false);
        innerFilter.setPresent(true);
    }

    @Override
    public void encodeTo(EncodeBuffer o) throws SslException {
        EncodeBuffer b = new EncodeBuffer();
        algorithmOid.encodeTo(b);
        if (innerFilter.isPresent()) {
            innerFilter.encodeTo(b);
        }

        b.wrap(this.tag);
        o.append(b.toByteArray());
    }

    @Override
    protected int readContent(byte[] buffer, int off) {
        // When the length is indefinite, parameters are checked only if two more bytes exist, so
        // the end-of-contents pair can be tested.
        int res = algorithmOid.readFrom(buffer, off);
        // With indefinite length, at least two more bytes must be present so checkParameters can
        // test for the end-of-contents pair.
        if (algorithmOid.done && (!this.indefiniteLength || res + 1 < buffer.length)) {
            if (!this.parametersChecked) {
                this.checkParameters(algorithmOid.headerLength + algorithmOid.contentLength, buffer, res);
            }

            if (this.innerFilter.isPresent()) {
                res = this.innerFilter.readFrom(buffer, res);
                // If the inner element is incomplete, the method returns its position so that
                // reading can resume later.
                if (!this.innerFilter.done) {
                    return res;
                }

                this.innerFilter.reset();
            }

            res = this.finishRead(buffer, res);
        }

        return res;
    }

    // Marks the optional inner element as absent once the content has ended.
    protected void checkParameters(int oidLength, byte[] buffer, int index) {
        // With an indefinite length, a 00 00 end-of-contents pair right after the identifier means
        // the element is absent. With a definite length, the element is absent if the identifier
        // fills the whole content.
        if (this.indefiniteLength) {
            if (this.byteAt(buffer, index) == 0 && this.byteAt(buffer, index + 1) == 0) {
                this.innerFilter.setPresent(false);
            }
        } else if (oidLength >= this.contentLength) {
            this.innerFilter.setPresent(false);
        }

        this.parametersChecked = true;
    }
}
