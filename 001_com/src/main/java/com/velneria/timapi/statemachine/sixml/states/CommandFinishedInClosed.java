package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * Transient state after a command that leaves the terminal closed. The command was already
 * reported while its response was processed, so the machine goes straight to LoggedIn, which takes
 * any pending request.
 */
public class CommandFinishedInClosed extends DefaultState {
    static final String LOGGER_NAME = CommandFinishedInClosed.class.getPackage().getName();
    static final String CLASS_NAME = CommandFinishedInClosed.class.getCanonicalName();

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public CommandFinishedInClosed(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().setState(new LoggedIn(getContext()));
    }
}
