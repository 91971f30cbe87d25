package com.velneria.timapi;

import com.velneria.timapi.constants.EcrInfoType;
import com.velneria.timapi.internal.TimSavedState;

/**
 * A description of the POS software application in control of a terminal.
 */
public class EcrInfo {

  public EcrInfo() {}

  public EcrInfoType getType() {
    return type;
  }

  public void setType(EcrInfoType type) {
    // Null is rejected, so the setter never clears the default ECR_APPLICATION.
    if (type == null) {
      throw new NullPointerException("type");
    }
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getManufacturerName() {
    return manufacturerName;
  }

  public void setManufacturerName(String manufacturerName) {
    this.manufacturerName = manufacturerName;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getArchitecture() {
    return architecture;
  }

  public void setArchitecture(String architecture) {
    this.architecture = architecture;
  }

  public String getIntegratorSolution() {
    return integratorSolution;
  }

  public void setIntegratorSolution(String integratorSolution) {
    this.integratorSolution = integratorSolution;
  }

  public String getRemoteIp() {
    return remoteIp;
  }

  public void setRemoteIp(String remoteIp) {
    this.remoteIp = remoteIp;
  }

  public String getConfiguration() {
    return configuration;
  }

  public void setConfiguration(String configuration) {
    this.configuration = configuration;
  }

  /**
   * Restores from the keys written by createSavedState, so both must change together. Unlike
   * setType, this path does not check the restored type for null.
   */
  public EcrInfo(TimSavedState ss) {
    this.type = ss.getEnum("type", EcrInfoType.class);
    this.name = ss.getString("name");
    this.manufacturerName = ss.getString("manufacturerName");
    this.version = ss.getString("version");
    this.serialNumber = ss.getString("serialNumber");
    this.architecture = ss.getString("architecture");
    this.integratorSolution = ss.getString("integratorSolution");
    this.remoteIp = ss.getString("remoteIp");
    this.configuration = ss.getString("configuration");
  }

  /**
   * Keys must stay in step with the restoring constructor.
   */
  public TimSavedState createSavedState() {
    TimSavedState ss = new TimSavedState("ecrInfo");
    ss.addEnum("type", this.type);
    ss.addString("name", this.name);
    ss.addString("manufacturerName", this.manufacturerName);
    ss.addString("version", this.version);
    ss.addString("serialNumber", this.serialNumber);
    ss.addString("architecture", this.architecture);
    ss.addString("integratorSolution", this.integratorSolution);
    ss.addString("remoteIp", this.remoteIp);
    ss.addString("configuration", this.configuration);
    return ss;
  }

  /**
   * Identifies the POS system, default is ECR_APPLICATION.
   */
  private EcrInfoType type = EcrInfoType.ECR_APPLICATION;

  /**
   * The system's name.
   */
  private String name;

  /**
   * The system's manufacturer name.
   */
  private String manufacturerName;

  /**
   * The version of the system.
   */
  private String version;

  /**
   * The system's serial number.
   */
  private String serialNumber;

  /**
   * The architectural design level and/or code name of the system.
   */
  private String architecture;

  /**
   * A string to define the specific software solution in more detail, if available.
   */
  private String integratorSolution;

  /**
   * The remote IP address.
   */
  private String remoteIp;

  /**
   * Additional information about the configuration.
   */
  private String configuration;
}
