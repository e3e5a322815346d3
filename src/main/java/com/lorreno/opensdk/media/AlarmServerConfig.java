/*
 * Plain holder for an alarm server's host, type and port.
 */
package com.lorreno.opensdk.media;

public class AlarmServerConfig {

    public String host;

    public String type;

    public int port;
}
