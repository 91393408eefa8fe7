/*
 * Sorts a peer's exercise frequencies by times, highest first.
 */
package com.h2.fragment;

import com.h2.model.api.PeerInfo;

import java.util.Comparator;

class PeerExerciseFrequencyComparator implements Comparator<PeerInfo.ExerciseFrequency> {
    final PeerAboutMeFragment fragment;

    PeerExerciseFrequencyComparator(PeerAboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(PeerInfo.ExerciseFrequency lhs, PeerInfo.ExerciseFrequency rhs) {
        // Example: comparing an entry with times 3 against one with 5 gives 5 - 3 = 2, so the
        // entry with 5 comes first.
        return rhs.getTimes() - lhs.getTimes();
    }
}
