/*
 * Carries the terminal's current configuration: a list of Hardware descriptions, kernel versions
 * keyed by KernelType, settings keyed by SettingType, free-form statistics and the battery state.
 * The constructors store their arguments once, wrapping the collections in read-only views, and
 * the getters return those views.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.KernelType;
import com.velneria.timapi.constants.SettingType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <p>現在の無人端末の構成に関する情報を含む、応答。</p>
 */
public class HardwareInformationResponse {

    private final List<Hardware> hardwares;

    private final Map<KernelType, String> kernelVersions;

    private final Map<SettingType, String> settings;

    private final Map<String, String> statistics;

    /**
     * Percent; the value is not range-checked here.
     */
    private final int batteryLevel;

    private final boolean batteryCharging;

    /**
     * Form for terminals that report no battery. It fills in level 100 and charging true, the
     * values the battery getters document for that case.
     */
    public HardwareInformationResponse(final List<Hardware> hardwares,
                                       final Map<KernelType, String> kernelVersions,
                                       final Map<SettingType, String> settings,
                                       final Map<String, String> statistics) {
        this(hardwares, kernelVersions, settings, statistics, 100, true);
    }

    /**
     * As above, plus the battery level in percent and whether the battery is charging.
     */
    public HardwareInformationResponse(final List<Hardware> hardwares,
                                       final Map<KernelType, String> kernelVersions,
                                       final Map<SettingType, String> settings,
                                       final Map<String, String> statistics,
                                       final int batteryLevel,
                                       final boolean batteryCharging) {
        // Collections.unmodifiableList and unmodifiableMap wrap the arguments rather than copying
        // them. Callers cannot modify the collections through the getters, but later changes to
        // the passed collections still show through. A null argument makes these calls throw
        // NullPointerException.
        this.hardwares = Collections.unmodifiableList(hardwares);
        this.kernelVersions = Collections.unmodifiableMap(kernelVersions);
        this.settings = Collections.unmodifiableMap(settings);
        this.statistics = Collections.unmodifiableMap(statistics);
        this.batteryLevel = batteryLevel;
        this.batteryCharging = batteryCharging;
    }

    /**
     * <p>無人端末のすべてのハードウェア情報を含む。</p>
     */
    public List<Hardware> getHardwares() {
        return hardwares;
    }

    /**
     * <p>カーネル バージョンのリスト。</p>
     */
    public Map<KernelType, String> getKernelVersions() {
        return kernelVersions;
    }

    /**
     * <p>すべての設定。</p>
     */
    public Map<SettingType, String> getSettings() {
        return settings;
    }

    /**
     * <p>すべての統計値。</p>
     */
    public Map<String, String> getStatistics() {
        return statistics;
    }

    /**
     * Battery level in percent; 100 when the terminal reports no battery.
     */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Whether the battery is charging; true when the terminal reports no battery.
     */
    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    /**
     * The list is labelled hardware, not hardwares. Collections print through their own toString,
     * so each Hardware appears in its full form.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getCanonicalName());
        builder.append("(hardware=").append(hardwares);
        builder.append(" kernelVersions=").append(kernelVersions);
        builder.append(" settings=").append(settings);
        builder.append(" statistics=").append(statistics);
        builder.append(" batteryLevel=").append(batteryLevel);
        builder.append(" batteryCharging=").append(batteryCharging);
        builder.append(")");
        return builder.toString();
    }
}
