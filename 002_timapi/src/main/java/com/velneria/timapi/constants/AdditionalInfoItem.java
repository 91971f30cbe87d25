/*
 * Plain enum of ten constants; values() returns them in declaration order.
 */
package com.velneria.timapi.constants;

/**
 * Kinds of additional information items.
 */
public enum AdditionalInfoItem {
    MILEAGE,
    CAR_NUMBER,
    DRIVER_CODE,
    FLEET_ID,
    ADDITIONAL_INFORMATION,
    EMPLOYEE_NO,
    COST_CENTER,
    PROJECT_NO,
    LICENSE_PLATE,
    REFERENCE
}
