package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

/**
 * Provides detailed information about features, capabilities and supported standards of the payment terminal.
 */
public class Features {

  /**
   * A collection of hardware features.
   */
  private final FeaturesHardware hardware;

  /**
   * A collection of payment-related features.
   */
  private final FeaturesPayment payment;

  /**
   * A collection of SIXML capabilities.
   */
  private final FeaturesSixml sixml;

  /**
   * Constructor for all attributes.
   * @param hardware hardware settings
   * @param payment payment settings
   * @param sixml various sixml features
   */
  public Features(FeaturesHardware hardware, FeaturesPayment payment, FeaturesSixml sixml) {
    // None of the parts is checked for null here.
    this.hardware = hardware;
    this.payment = payment;
    this.sixml = sixml;
  }

  public FeaturesHardware getHardware() {
    return hardware;
  }

  public FeaturesPayment getPayment() {
    return payment;
  }

  public FeaturesSixml getSixml() {
    return sixml;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(getClass().getCanonicalName());
    sb.append("(");
    sb.append("hardware=").append(hardware);
    sb.append(" payment=").append(payment);
    sb.append(" sixml=").append(sixml);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Each part is restored by name from a child state, so these names must match the ones the parts
   * are saved under by their own createSavedState.
   */
  public Features(TimSavedState ss) {
    this.hardware = ss.getSavedState("hardware", new TimSavedState.SavedStateLoader<FeaturesHardware>() {
      @Override
      public FeaturesHardware load(TimSavedState savedState) {
        return new FeaturesHardware(savedState);
      }});
    this.payment = ss.getSavedState("payment", new TimSavedState.SavedStateLoader<FeaturesPayment>() {
      @Override
      public FeaturesPayment load(TimSavedState savedState) {
        return new FeaturesPayment(savedState);
      }});
    this.sixml = ss.getSavedState("sixml", new TimSavedState.SavedStateLoader<FeaturesSixml>() {
      @Override
      public FeaturesSixml load(TimSavedState savedState) {
        return new FeaturesSixml(savedState);
      }});
  }

  /**
   * Throws NullPointerException if any part is null, even though the public constructor accepts
   * null parts.
   */
  public TimSavedState createSavedState() {
    TimSavedState ss = new TimSavedState("features");
    ss.addSavedState(this.hardware.createSavedState());
    ss.addSavedState(this.payment.createSavedState());
    ss.addSavedState(this.sixml.createSavedState());
    return ss;
  }
}
