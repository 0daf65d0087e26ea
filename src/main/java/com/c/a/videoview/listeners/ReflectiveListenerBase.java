/*
 * Holds the enabled flag that each listener delegate checks, starting as true, and the reflective
 * lookup that reads a private listener field from a VideoView or MediaPlayer.
 */
package com.c.a.videoview.listeners;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.c.a.Config;
import com.c.a.util.Logger;

import java.lang.reflect.Field;

/**
 * This class allows us to dynamically take over the video listeners.
 */
public class ReflectiveListenerBase {

	private boolean enabled = true;

	protected Object getListenerField(Object video_view, String name) {
		Field listener = null;
		Object rval = null;
		try {
			// For the exact platform class, the field is declared on the object's own class. For a
			// subclass it is looked up only on the direct superclass.
			if ((video_view instanceof VideoView
					&& video_view.getClass().getName()
							.equals("android.widget.VideoView"))
					|| (video_view instanceof MediaPlayer && video_view
							.getClass().getName()
							.equals("android.media.MediaPlayer"))) {
				listener = video_view.getClass().getDeclaredField(name);
			} else if (video_view instanceof VideoView
					|| video_view instanceof MediaPlayer) {
				Logger.logDebug("Getting listener from inheritance!");
				listener = video_view.getClass().getSuperclass()
						.getDeclaredField(name);
			}
			listener.setAccessible(true);
			rval = listener.get(video_view);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
			if (Config.debug) {
				Logger.logError(e.getMessage());
			}
		} catch (IllegalAccessException e) {
			if (Config.debug) {
				Logger.logError(e.getMessage());
			}
		}
		// A missing field or an access failure yields null, which the delegates treat as having no
		// original listener.
		return rval;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
