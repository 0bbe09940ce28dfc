/*
 * Callback receiving one long value and one int code per event.
 */
package NorteTro;

interface LongIntCallback {
   void onEvent(long value, int code);
}
