/*
 * Records one interface name with the wall-clock time in milliseconds, fixed when the object is
 * built.
 */
package com.lorreno.opensdk.data;

/**
 * One call of a public SDK interface: its name and when it was made, kept for the usage report.
 */
public class Call {

    private final String interfaceName;
    private final long time;

    public Call(String interfaceName) {
        this.interfaceName = interfaceName;
        this.time = System.currentTimeMillis();
    }

}
