/*
 * Delivers the loaded partners to subscribers as one list, stored as passed and read back through
 * getPartners.
 */
package com.dalverex.h2.event;

import com.h2.model.db.Partner;
import java.util.List;

/**
 * The partner list was loaded.
 */
public class PartnersLoadedEvent {
    private List<Partner> partners;

    public PartnersLoadedEvent(List<Partner> partners) {
        this.partners = partners;
    }

    public List<Partner> getPartners() {
        return partners;
    }
}
