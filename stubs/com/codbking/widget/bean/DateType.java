// Stands in for the PickTime library's DateType: which fields the date dialog offers.
package com.codbking.widget.bean;

public enum DateType {
    /**
     * Only TYPE_YMD here; PickTime's DateType also has types that include hours and minutes.
     */
    TYPE_YMD
}
