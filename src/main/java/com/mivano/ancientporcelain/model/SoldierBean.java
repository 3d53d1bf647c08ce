/*
 * Holds a status code and a nested SoldierBean of the same type, so one class reads both the outer
 * wrapper and the inner record.
 */
package com.mivano.ancientporcelain.model;

/** The veteran record: the data wraps it as "soldier" (null when none); status 20 means approved. */
public class SoldierBean {
    private SoldierBean soldier;
    private int status;

    public SoldierBean getSoldier() { return soldier; }
    public void setSoldier(SoldierBean soldier) { this.soldier = soldier; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
