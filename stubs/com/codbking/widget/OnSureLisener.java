// Stands in for the PickTime library's OnSureLisener: the date confirmed in DatePickDialog.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
