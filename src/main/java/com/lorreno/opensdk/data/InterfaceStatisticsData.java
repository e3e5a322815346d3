/*
 * Process-wide list of Call records, appended in the order calls arrive.
 */
package com.lorreno.opensdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls made of the SDK's public interfaces, in order, for the usage report.
 */
public class InterfaceStatisticsData {

    private static final InterfaceStatisticsData instance = new InterfaceStatisticsData();

    private final List<Call> calls = new ArrayList<Call>();

    public static InterfaceStatisticsData getInstance() {
        return instance;
    }

    /**
     * Appends despite its name. It is synchronized so that calls from several threads are all
     * kept.
     */
    public synchronized void setCalls(Call call) {
        calls.add(call);
    }
}
