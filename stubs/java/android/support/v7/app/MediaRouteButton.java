/*
 * Stand-in for mediarouter-v7's MediaRouteButton (com.android.support:mediarouter-v7 is not served
 * on Maven Central; the app also calls it android.support.v7.app.ah). A button with a word: a
 * click connects to the first route that the selector matches, or disconnects the selected one
 * (the real button opens a chooser dialog).
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v7.c.ae;
import android.support.v7.c.r;
import android.support.v7.media.MediaRouteSelector;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class MediaRouteButton extends Button {
	private MediaRouteSelector selector;

	public MediaRouteButton(Context context) {
		this(context, null);
	}

	public MediaRouteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Cast");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				r router = r.a(getContext());
				ae selected = router.selectedRoute();
				if (selected != null && selector != null && selector.matches(selected)) {
					router.unselectRoute();
					setText("Cast");
				} else {
					ae route = router.findRoute(selector);
					if (route != null) {
						router.selectRoute(route);
						setText("Stop casting");
					}
				}
			}
		});
	}

	/** setRouteSelector. */
	public void setRouteSelector(MediaRouteSelector selector) {
		this.selector = selector;
	}
}
