// Stands in for the PickTime library's OnChangeLisener: the date as it is turned in DatePickDialog.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
