/*
 * A CharSequence view over another sequence. It keeps the source's length, but charAt returns '*'
 * for every index, so the source text is never exposed through it.
 */
package com.brivira.vod;

class MaskedSequence implements CharSequence {
	final MaskingTransformation owner;
	private final CharSequence source;
	
    public MaskedSequence(MaskingTransformation owner, CharSequence source) {
    	this.owner = owner;
    	this.source = source;
    }

    @Override
    public char charAt(int index) {
    	return '*'; // char to display
    }

    @Override
    public int length() {
    	return source.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
    	// Slicing the source and wrapping the slice keeps any subrange masked and of the right
    	// length; for example, subSequence(1, 4) has three stars.
    	return new MaskedSequence(owner, source.subSequence(start, end));
    }
}
