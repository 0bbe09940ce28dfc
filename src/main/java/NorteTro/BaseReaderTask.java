/*
 * Concrete ReaderTask subclass that adds no fields or methods.
 */
package NorteTro;

class BaseReaderTask extends ReaderTask {}
