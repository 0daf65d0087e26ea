package com.brivira.vod;

/**
 * One first-run instruction overlay: whether it still shows, the preference that remembers it,
 * the screen root it is laid over and its two images (the second for the alternate-language set).
 */
class QualityLevel {
	final VodActivity owner;
	boolean enabled;
	final String prefKey;
	final int containerId;
	final int drawableRes;
	final int altDrawableRes;

	QualityLevel(VodActivity owner, boolean enabled, String prefKey, int containerId, int drawableRes, int altDrawableRes) {
		this.owner = owner;
		this.enabled = enabled;
		this.prefKey = prefKey;
		this.containerId = containerId;
		this.drawableRes = drawableRes;
		this.altDrawableRes = altDrawableRes;
	}
}
