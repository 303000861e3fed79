package com.belsavik.justride.sdk.jobs.visval;

import java.util.List;

/**
 * A ticket's visual validation colours, worked out anew at each call (they change daily): three
 * ARGB colours, shown side by side.
 */
public class VisualValidationColoursGenerator {

    private final VisualValidationColoursInternalGenerator internalGenerator;

    VisualValidationColoursGenerator(final VisualValidationColoursInternalGenerator internalGenerator) {
        this.internalGenerator = internalGenerator;
    }

    public final List<Integer> calculateColours() {
        return internalGenerator.calculateColours();
    }
}
