/*
 * Receives the song that a successful current-song request delivers.
 */
package com.rallaza.laut.fm.daos.listener;

import com.rallaza.laut.fm.models.Song;

public interface CurrentSongUpdatedListener {
    public void updatedSong(Song song);
}
