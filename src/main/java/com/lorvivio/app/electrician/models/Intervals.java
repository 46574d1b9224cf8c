/*
 * Pairs two interval values, covert and show, kept as strings with getters and setters and no
 * conversion to numbers.
 */
package com.lorvivio.app.electrician.models;

public class Intervals {

    String covertInterval;
    String ShowInterval;

    /**
     * The first argument fills covertInterval and the second fills ShowInterval.
     */
    public Intervals(String covertInterval, String showInterval) {
        this.covertInterval = covertInterval;
        ShowInterval = showInterval;
    }

    public String getCovertInterval() {
        return covertInterval;
    }

    public void setCovertInterval(String covertInterval) {
        this.covertInterval = covertInterval;
    }

    public String getShowInterval() {
        return ShowInterval;
    }

    public void setShowInterval(String showInterval) {
        ShowInterval = showInterval;
    }
}
