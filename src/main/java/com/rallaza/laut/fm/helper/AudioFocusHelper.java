package com.rallaza.laut.fm.helper;

import android.content.Context;
import android.media.AudioManager;

/**
 * Convenience class to deal with audio focus. It can request and abandon focus, and will intercept
 * focus change events and deliver them to a MusicFocusable interface.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener
{
    AudioManager mAM;
    MusicFocusable mFocusable; // focus listener

    /**
     * Constructs an instance of the AudioFocusHelper.
     * 
     * @param ctx Your Context.
     * @param focusable The MusicFocusable object that wants to be notified of audio focus changes.
     */
    public AudioFocusHelper(Context ctx, MusicFocusable focusable)
    {
        mAM = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /** Requests audio focus. Returns whether request was successful or not. */
    public boolean requestFocus()
    {
        // The listener is this object, so abandonFocus must be called on the same instance to
        // release the request.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons audio focus. Returns whether request was successful or not. */
    public boolean abandonFocus()
    {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    @Override
    /**
     * Called on the listener to notify it the audio focus for this listener has been changed.
     * The focusChange value indicates whether the focus was gained, whether the focus was lost,
     * and whether that loss is transient, or whether the new focus holder will hold it for an
     * unknown amount of time. 
     * When losing focus, listeners can use the focus change information to decide what 
     * behavior to adopt when losing focus. A music player could for instance elect to lower
     * the volume of its music stream (duck) for transient focus losses, and pause otherwise.   
     *
     * @param focusChange the type of focus change, one of {@link AudioManager#AUDIOFOCUS_GAIN},
     *     {@link AudioManager#AUDIOFOCUS_LOSS}, {@link AudioManager#AUDIOFOCUS_LOSS_TRANSIENT}
     *     and {@link AudioManager#AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK}.
     */
    public void onAudioFocusChange(int focusChange)
    {
        // With no focusable set, focus changes are ignored.
        if (mFocusable != null)
        {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_GAIN:
                    mFocusable.onGainedAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss and a plain transient loss both report canDuck false; only
                    // the CAN_DUCK loss lets the player lower its volume and keep playing.
                    mFocusable.onLostAudioFocus(false);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mFocusable.onLostAudioFocus(false);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mFocusable.onLostAudioFocus(true);
                    // Codes not listed here, such as other gain variants, are ignored.
                    break;
            }
        }
    }
}
