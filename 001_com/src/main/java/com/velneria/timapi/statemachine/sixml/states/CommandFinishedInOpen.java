package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;

import java.util.logging.Logger;

/**
 * Transient state after a command that leaves the terminal open. A stored transaction result is
 * reported to the backend, then the machine goes to Open, which takes any pending request.
 */
public class CommandFinishedInOpen extends DefaultState {
    static final String LOGGER_NAME = CommandFinishedInOpen.class.getPackage().getName();
    static final String CLASS_NAME = CommandFinishedInOpen.class.getCanonicalName();

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(LOGGER_NAME);

    public CommandFinishedInOpen(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionNotifyTransactionCompleted();
        getContext().setState(new Open(getContext()));
    }
}
