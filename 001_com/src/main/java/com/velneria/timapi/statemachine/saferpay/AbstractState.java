package com.velneria.timapi.statemachine.saferpay;

/**
 * State or Transition depending on in which context an method is considered.</p>
 *
 * A State can be considered as a kind of process with the same properties as state machines.
 * A model can be made up of any number of these UML state machines, all of which can run in parallel, both interacting with each other and the model itself</p>
 *
 */
public interface AbstractState {

    /**
     * All the required tasks when entering a state.</p>
     */
    void enterState() throws Exception;

    /**
     * All the required tasks when exiting the state.</p>
     */
    void exitState() throws Exception;

    /**
     * The balance event.</p>
     *
     * @throws Exception
     */
    void balance() throws Exception;

    /**
     * The commit event.</p>
     *
     * @throws Exception
     */
    void commit() throws Exception;

    /**
     * The rollback event.</p>
     *
     * @throws Exception
     */
    void rollback() throws Exception;

    /**
     * The requestAlias event.</p>
     *
     * @throws Exception
     */
    void requestAlias() throws Exception;

    /**
     * The authorizeDirectCommit event.</p>
     *
     * @throws Exception
     */
    void authorizeDirectCommit() throws Exception;

    /**
     * The authorizeReferencedCommit event.</p>
     *
     * @throws Exception
     */
    void authorizeReferencedCommit() throws Exception;

    /**
     * The authorizeDirect event.</p>
     *
     * @throws Exception
     */
    void authorizeDirect() throws Exception;

    /**
     * The authorizeReferenced event.</p>
     *
     * @throws Exception
     */
    void authorizeReferenced() throws Exception;

    /**
     * The capture event.</p>
     *
     * @throws Exception
     */
    void capture() throws Exception;

    /**
     * The captureLookup event.</p>
     *
     * @throws Exception
     */
    void captureLookup() throws Exception;

    /**
     * The cancel event.</p>
     *
     * @throws Exception
     */
    void cancel() throws Exception;

    /**
     * The cancelLookup event.</p>
     *
     * @throws Exception
     */
    void cancelLookup() throws Exception;

    /**
     * The refundDirect event.</p>
     *
     * @throws Exception
     */
    void refundDirect() throws Exception;

    /**
     * The refundReferenced event.</p>
     *
     * @throws Exception
     */
    void refundReferenced() throws Exception;

    /**
     * The responseRequest event.</p>
     *
     * @throws Exception
     */
    void responseRequest() throws Exception;

    /**
     * The responseError event.</p>
     *
     * @throws Exception
     */
    void responseError() throws Exception;

    /**
     * The responseInvalid event.</p>
     *
     * @throws Exception
     */
    void responseInvalid() throws Exception;

    /**
     * The timeout event.</p>
     *
     * @throws Exception
     */
    void timeout() throws Exception;
}
