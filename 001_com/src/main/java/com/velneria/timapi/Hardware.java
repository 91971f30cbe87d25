/*
 * Describes one hardware component of the terminal: its type, serial number, production date,
 * product and firmware versions, security status, last cleaning date, mobile network identities,
 * address and description. Every field is final and set only by a constructor, and the getters
 * return the stored values unchanged. toString lists all fields for logging.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.HardwareType;
import com.velneria.timapi.constants.SecurityStatus;

/**
 * <p>無人端末情報を表す。</p>
 */
public class Hardware {
    
    /**
     * Enum from the constants package; it is stored as passed and may be null.
     */
    private final HardwareType hardwareType;

    private final String serialNumber;

    /**
     * The TimeDate references are kept as passed and returned as is, so this object and the caller
     * share the same instances.
     */
    private final TimeDate productionDate;

    private final String productVersion;

    private final String firmwareVersion;

    private final SecurityStatus securityStatus;

    private final TimeDate lastCleaningDate;

    /**
     * The three mobile identities are plain strings that are neither parsed nor validated here.
     * They are null when the seven-argument constructor is used.
     */
    private final String imsi;

    private final String imei;

    private final String iccid;

    /**
     * Free-form text whose format is not checked.
     */
    private final String hardwareAddress;

    private final String hardwareDescription;

    /**
     * Short form for components without network data. It delegates with null for imsi, imei,
     * iccid, hardwareAddress and hardwareDescription, so those five getters return null.
     */
    public Hardware(final HardwareType hardwareType, 
                    final String serialNumber, 
                    final TimeDate productionDate, 
                    final String productVersion,
                    final String firmwareVersion, 
                    final SecurityStatus securityStatus,
                    final TimeDate lastCleaningDate) {
        this(hardwareType, serialNumber, productionDate, productVersion, firmwareVersion, securityStatus,
                lastCleaningDate, null, null, null, null, null);
    }

    /**
     * As above, plus the mobile network identities (IMSI, IMEI, ICCID), the hardware address and a
     * description; each may be null.
     */
    public Hardware(final HardwareType hardwareType,
                    final String serialNumber,
                    final TimeDate productionDate,
                    final String productVersion,
                    final String firmwareVersion,
                    final SecurityStatus securityStatus,
                    final TimeDate lastCleaningDate,
                    final String imsi,
                    final String imei,
                    final String iccid,
                    final String hardwareAddress,
                    final String hardwareDescription) {
        // No argument is checked, so any field may hold null exactly as passed in.
        this.hardwareType = hardwareType;
        this.serialNumber = serialNumber;
        this.productionDate = productionDate;
        this.productVersion = productVersion;
        this.firmwareVersion = firmwareVersion;
        this.securityStatus = securityStatus;
        this.lastCleaningDate = lastCleaningDate;
        this.imsi = imsi;
        this.imei = imei;
        this.iccid = iccid;
        this.hardwareAddress = hardwareAddress;
        this.hardwareDescription = hardwareDescription;
    }

    /**
     * <p>ハードウェアの種類を示す。</p>
     */
    public HardwareType getHardwareType() {
        return hardwareType;
    }

    /**
     * <p>シリアル番号。</p>
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * <p>ハードウェアの製造日。</p>
     */
    public TimeDate getProductionDate() {
        return productionDate;
    }

    /**
     * <p>ハードウェアの製品バージョン。</p>
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * <p>ハードウェアにインストールされているファームウェアのバージョン。</p>
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * <p>ハードウェアのセキュリティの状態。</p>
     */
    public SecurityStatus getSecurityStatus() {
        return securityStatus;
    }

    /**
     * <p>最後に清掃が実行された日付。</p>
     */
    public TimeDate getLastCleaningDate() {
        return lastCleaningDate;
    }

    /**
     * <p>SIMカードのIMSI（国際移動体加入者識別番号）。</p>
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * <p>端末のIMEI（国際移動体装置識別番号）。</p>
     */
    public String getImei() {
        return imei;
    }

    /**
     * <p>SIMカードのICCID（ICカード識別番号）。</p>
     */
    public String getIccid() {
        return iccid;
    }

    /**
     * <p>ハードウェアのアドレス。</p>
     */
    public String getHardwareAddress() {
        return hardwareAddress;
    }

    /**
     * <p>ハードウェアの説明。</p>
     */
    public String getHardwareDescription() {
        return hardwareDescription;
    }

    /**
     * Prints the canonical class name and then every field as name=value separated by spaces,
     * inside parentheses. Null fields print as the text null, for example "imsi=null imei=null".
     * Enum and TimeDate fields use their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getCanonicalName());
        builder.append("(hardwareType=").append(hardwareType);
        builder.append(" serialNumber=").append(serialNumber);
        builder.append(" productionDate=").append(productionDate);
        builder.append(" productVersion=").append(productVersion);
        builder.append(" firmwareVersion=").append(firmwareVersion);
        builder.append(" securityStatus=").append(securityStatus);
        builder.append(" lastCleaningDate=").append(lastCleaningDate);
        builder.append(" imsi=").append(imsi);
        builder.append(" imei=").append(imei);
        builder.append(" iccid=").append(iccid);
        builder.append(" hardwareAddress=").append(hardwareAddress);
        builder.append(" hardwareDescription=").append(hardwareDescription);
        builder.append(")");
        return builder.toString();
    }
}
