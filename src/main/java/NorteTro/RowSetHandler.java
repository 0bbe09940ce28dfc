package NorteTro;

/*

  Message handler that passes each message, wrapped,
  to the forwarder.


*/

public class RowSetHandler implements MessageHandler {
	private OperationMarker forwarder=null;
	public RowSetHandler(OperationMarker forwarder) {
		this.forwarder=forwarder;
	}
	public void handle(Context cxt, Bag message) throws ActionException {
    // With no forwarder, messages are silently dropped.
    if (forwarder!=null) {
      // get the bag/node
      ParamsWrapper wrapper=new ParamsWrapper(message);
      // The message is flagged as forwarded before it reaches the forwarder.
      wrapper.setForwarded(true);
      // execute the action
			forwarder.execute(wrapper);
    }
	}
}
