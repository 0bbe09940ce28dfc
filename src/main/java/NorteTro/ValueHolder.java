/*
 * Plain holder for a name, description, Bag value and Callback handler; the constructor sets all
 * four fields.
 */
package NorteTro;

class ValueHolder {
   public String name;
   public Bag value;
   public Callback handler;
   public String description = "";

   public ValueHolder(String name, String description, Bag value, Callback handler) {
      this.name = name;
      this.value = value;
      this.description = description;
      this.handler = handler;
   }
}
