/*
 * Moves playback to the next URI in the balancer's shared list. doInBackground sleeps for the
 * given delay and then removes the head of the list; an empty list yields Uri.EMPTY and marks the
 * balancer exhausted. onPostExecute swaps the player's source and resumes 5 seconds past the old
 * position. A failed MediaPlayer swap starts a new task with zero delay, so tasks chain until one
 * succeeds or the list is empty.
 */
package com.valnora.balancer.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.VideoView;

import com.c.a.Config;
import com.c.a.PlayerCallback;
import com.c.a.util.Logger;
import com.c.a.videoview.MediaPlayerProxy;
import com.c.a.videoview.StreamerProxy;
import com.c.a.videoview.VideoViewProxy;
import com.valnora.balancer.Balancer;

import java.io.IOException;

public class MidStreamSwitchTask extends AsyncTask<Integer, Void, Uri> {

	private PlayerCallback listener;
	private StreamerProxy player;
	private Context context;
	private Uri nextUri;
	private Balancer balancer;

	public MidStreamSwitchTask(StreamerProxy player, Context context,
			Balancer balancer, PlayerCallback listener) {

		this.player = player;
		this.context = context;

		this.balancer = balancer;
		this.listener = listener;
	}

	protected Uri doInBackground(Integer... params) {
		// The delay in milliseconds: Balancer passes 10 and retries pass 0.
		int timeoutMs = params[0];
		try {
			Thread.sleep(timeoutMs);
		} catch (InterruptedException e) {
			if(Config.debug) e.printStackTrace();
		}

		if (balancer.getResources().size() > 0) {

			// When the list came from BalanceTask, its single remaining entry is the original URI,
			// so the flags are set before it is used.
			if (balancer.getResources().size() == 1) {
				Logger.logDebug("Balancer: use original resource");
				balancer.setUseOriginal(true);
				balancer.setExhausted(true);
			}

			nextUri = balancer.getResources().remove(0);
			Logger.logDebug("Balancer: Switching to (MSS) " + nextUri);

		} else {
			Logger.logDebug("Balancer: No more resources to balance!");
			nextUri = Uri.EMPTY;
			player.enableErrorListener();
			balancer.setExhausted(true);
		}

		return nextUri;
	}

	protected void onPostExecute(Uri nextUri) {

		
		super.onPostExecute(nextUri);

		// With nothing left, the source is kept and the player's error listener is active again so
		// that errors reach it.
		if(nextUri.equals(Uri.EMPTY)){
			player.enableErrorListener();
			return;
		}

		if (player instanceof VideoViewProxy) {
			// correct video URI in VideoView
			VideoView v = (VideoView) ((VideoViewProxy) player).getPlayer();

			int currentPosition = v.getCurrentPosition();
			v.setVideoURI(nextUri);
			// For example, a position of 60000 ms resumes at 65000 ms on the new source.
			v.seekTo(currentPosition + 5000);

		} else if (player instanceof MediaPlayerProxy) {
			// correct video URI in MediaPlayer

			MediaPlayer m = (MediaPlayer) ((MediaPlayerProxy) player)
					.getPlayer();

			int currentPosition = m.getCurrentPosition();
			boolean switched = false;

			try {
				player.halt();

				m.reset();
				m.setDataSource(nextUri.toString());
				// Preparation is asynchronous, so the seek target (position plus 5000 ms) is
				// stored in the proxy's prepared delegate instead of seeking here.
				m.prepareAsync();

				((MediaPlayerProxy) player).getPreparedDelegate().setSeekPending(true);
				((MediaPlayerProxy) player).getPreparedDelegate().setSeekPosition(currentPosition + 5000);

				player.resume();
				switched = true;
			} catch (IllegalArgumentException e) {
				if(Config.debug) e.printStackTrace();
			} catch (SecurityException e) {
				if(Config.debug) e.printStackTrace();
			} catch (IllegalStateException e) {
				if(Config.debug) e.printStackTrace();
			} catch (IOException e) {
				if(Config.debug) e.printStackTrace();
			}
			if (!switched) {
				// Retries with the next entry at once; each retry removes one more entry, so the
				// chain ends when the list is empty.
				new MidStreamSwitchTask(player, context, balancer, listener).execute(0);
				return;
			}
		} else {
			throw new IllegalAccessError("not supported");
		}

		// The listener hears of the new URI only after the source was swapped.
		listener.onUriChanged(nextUri.toString());

		player.disableErrorListener();
	}
}
