package com.belsavik.justride.sdk.jobs.visval;

import com.belsavik.justride.sdk.helpers.CurrentCalendarProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Works out a ticket's three visual validation colours for the current day: each is picked from a
 * palette of distinct colours by the ticket's seed and the day of the year, so the colours change
 * every day and differ between tickets.
 */
public class VisualValidationColoursInternalGenerator {

    /** Opaque ARGB colours that an inspector tells apart at a glance. */
    private static final int[] PALETTE = {
        0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835, 0xFF8E24AA,
        0xFFFB8C00, 0xFF00ACC1, 0xFFD81B60, 0xFF6D4C41, 0xFF3949AB
    };

    private final CurrentCalendarProvider currentCalendarProvider;
    private final int[] seeds;

    private VisualValidationColoursInternalGenerator(
            final CurrentCalendarProvider currentCalendarProvider, final int[] seeds) {
        this.currentCalendarProvider = currentCalendarProvider;
        this.seeds = seeds;
    }

    public final List<Integer> calculateColours() {
        final Calendar now = currentCalendarProvider.provide();
        final int day = now.get(Calendar.YEAR) * 366 + now.get(Calendar.DAY_OF_YEAR);
        final List<Integer> colours = new ArrayList<>(3);
        int previous = -1;
        for (int i = 0; i < 3; i++) {
            int index = Math.floorMod(seeds[i % seeds.length] + day * (i + 1), PALETTE.length);
            if (index == previous) {
                index = (index + 1) % PALETTE.length;
            }
            colours.add(PALETTE[index]);
            previous = index;
        }
        return colours;
    }

    /**
     * Builds the generator of one ticket's colours from its seeds.
     */
    public static class Factory {

        private final CurrentCalendarProvider currentCalendarProvider;
        private final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory;

        public Factory(final CurrentCalendarProvider currentCalendarProvider,
                       final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory) {
            this.currentCalendarProvider = currentCalendarProvider;
            this.visualValidationSeedArrayFactory = visualValidationSeedArrayFactory;
        }

        public final VisualValidationColoursInternalGenerator create(
                final com.belsavik.justride.sdk.internal.models.ticket.Ticket ticket,
                final boolean isEmbedded) {
            return new VisualValidationColoursInternalGenerator(currentCalendarProvider,
                    visualValidationSeedArrayFactory.create(ticket, isEmbedded));
        }
    }
}
