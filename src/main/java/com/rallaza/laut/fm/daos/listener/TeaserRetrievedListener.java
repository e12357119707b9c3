/*
 * Two callbacks: one receives a Teaser array, the other receives a single Teaser.
 */
package com.rallaza.laut.fm.daos.listener;

import com.rallaza.laut.fm.models.Teaser;

public interface TeaserRetrievedListener {
    public void teaserRetrieved(Teaser[] teasers);
    public void teaserStationsRetrieved(Teaser teaser);
}
