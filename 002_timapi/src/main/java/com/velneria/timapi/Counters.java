package com.velneria.timapi;

import com.velneria.timapi.constants.CounterType;

import java.util.Collections;
import java.util.List;

/**
 * This class provides a summary of state and processing results of counters. Counters are provided by the terminal and
 * are classified by their types, look at {@link CounterType} for more information about each type.
 */
public class Counters {

  private final CounterType counterType;
  private final int seqCounter;
  private final List<Counter> counters;
  private final PrintData printData;

  /**
   * Leaves printData null, so getPrintData returns null for counters built this way.
   */
  public Counters(CounterType counterType, int seqCounter, List<Counter> counters) {
    this(counterType, seqCounter, counters, null);
  }

  public Counters(CounterType counterType, int seqCounter, List<Counter> counters, PrintData printData) {
    this.counterType = counterType;
    this.seqCounter = seqCounter;
    // The list is wrapped as a read-only view, not copied, so later changes by whoever passed it
    // in still show through. A null list throws NullPointerException here.
    this.counters = Collections.unmodifiableList(counters);
    this.printData = printData;
  }

  /**
   * @return counterType of the object
   */
  public CounterType getCounterType() {
    return counterType;
  }

  public int getSeqCounter() {
    return seqCounter;
  }

  /**
   * @return unmodifiable list of the counters
   */
  public List<Counter> getCounters() {
    return counters;
  }

  public PrintData getPrintData() {
    return printData;
  }

  @Override
  public String toString() {
    // printData is left out of the text.
    final StringBuilder sb = new StringBuilder();
    sb.append(getClass().getCanonicalName());
    sb.append("(");
    sb.append("counterType=").append(counterType);
    sb.append(" seqCounter=").append(seqCounter);
    sb.append(" counters=").append(counters);
    sb.append(")");
    return sb.toString();
  }
}
