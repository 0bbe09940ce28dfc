/*
 * Exception carrying an integer code and message, optionally with a cause, passed unchanged to
 * CodecException.
 */
package NorteTro;

class ApiErrorException extends CodecException {

  ApiErrorException(int code, String message) {
    super(code, message);
  }

  ApiErrorException(Throwable throwable, int code, String message) {
    super(throwable, code, message);
  }

}
