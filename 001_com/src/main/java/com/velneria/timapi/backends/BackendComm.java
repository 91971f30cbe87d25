/*
 * Adds to a backend the ownership of at most one communication endpoint to the terminal, and
 * registers the backend as that endpoint's listener. commConnect picks the endpoint factory by
 * connection mode ("pcl" for PCL, "socket" otherwise), creates the endpoint and connects it.
 * commDisconnect disposes it and clears the reference. dispose runs the inherited cleanup first
 * and then disconnects. isCommConnected only reports whether an endpoint object is held, not the
 * state of the link.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.comm.CommEndpoint;
import com.velneria.timapi.comm.CommEndpointFactories;
import com.velneria.timapi.comm.CommListener;
import com.velneria.timapi.constants.ConnectionMode;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * Backend holding the socket connection to the terminal.
 */
public abstract class BackendComm extends Backend implements CommListener {

   public static final String LOGGER_NAME = BackendComm.class.getPackage().getName();
   public static final String CLASS_NAME = BackendComm.class.getCanonicalName();

   protected CommEndpoint getCommEndpoint() {
      return commEndpoint;
   }

   protected boolean isCommConnected() {
      return null != commEndpoint;
   }

   public BackendComm(Terminal terminal) {
      super(terminal);
   }

   public void commConnect() throws IOException{
      logger.entering(CLASS_NAME, "commConnect");

      // A second connect without commDisconnect in between is rejected, so reconnecting must go
      // through commDisconnect first.
      if (null != commEndpoint) {
         throw new IllegalStateException("Already connected to terminal");
      }

      logger.info("Connecting to terminal " + getTerminal().getSettings().getTerminalId());

      // The endpoint comes from the factory registered for the connection mode; this backend
      // receives its events.
      commEndpoint = CommEndpointFactories.getFactory(getTerminal().getSettings().getConnectionMode() == ConnectionMode.PCL ? "pcl" : "socket")
            .createEndpoint(getTerminal(), getTerminal().getSettings(), this);

      // The endpoint is already stored when connect runs. If connect throws IOException,
      // isCommConnected still returns true and a retry fails with IllegalStateException until
      // commDisconnect is called.
      commEndpoint.connect(false);
      
      logger.exiting(CLASS_NAME, "commConnect");
   }

   public void commDisconnect(){
      logger.entering(CLASS_NAME, "commDisconnect");

      // Calling it with no endpoint held does nothing, so repeated calls and a call from dispose
      // after a manual disconnect are fine.
      if (null != commEndpoint) {
         commEndpoint.dispose();
         commEndpoint = null;
      }

      logger.exiting(CLASS_NAME, "commDisconnect");
   }

   @Override
   public void dispose() {
      logger.entering(CLASS_NAME, "dispose");

      super.dispose();

      commDisconnect();
      
      logger.exiting(CLASS_NAME, "dispose");
   }


   /**
    * Null means no endpoint is held; only commConnect sets it and only commDisconnect clears it.
    */
   private CommEndpoint commEndpoint = null;

   private final static Logger logger = Logger.getLogger(LOGGER_NAME);

}
