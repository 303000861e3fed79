package com.belsavik.justride.sdk.internal.models.ticket;

import java.util.List;

/**
 * Model read and written by VisValConverter; fields in the order of its JSON reading.
 */
public class VisVal {

    private Integer starts;
    private List<Integer> seed;

    public VisVal(
) {
    }

    public Integer getStarts() {
        return starts;
    }

    public List<Integer> getSeed() {
        return seed;
    }

    public void setStarts(final Integer starts) {
        this.starts = starts;
    }

    public void setSeed(final List<Integer> seed) {
        this.seed = seed;
    }
}
