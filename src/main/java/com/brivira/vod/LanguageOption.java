/*
 * Holds a language id and name. The second constructor copies both from another option, toString
 * shows the name, and describe gives text such as "2, English".
 */
package com.brivira.vod;

class LanguageOption{
	
	final VodActivity owner;
	int id;
	String name;

	public LanguageOption(VodActivity owner){
		this.owner = owner;
		id = 0;
		name = null;
	}
	
	public LanguageOption(VodActivity owner,LanguageOption languageOption){
		this.owner = owner;
		id = languageOption.id;
		name = languageOption.name;
	}
	
	@Override
	public String toString(){
		return name;
	}
	
	public String describe(){
		return id + ", " + name;
	}
}
