/*
 * Debug screen with three buttons that exercise Melrerel's device alias and tag calls and log each
 * step through Utils.Debug. Each click starts a new AsyncTask, so the Melrerel calls run in
 * doInBackground and not on the UI thread. The alias button sets, reads, compares, removes and
 * rereads an alias. The tags button re-adds the first fetched tag, then sends the fetched list
 * with a random value added.
 */
package com.melrerel.example;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melrerel.Melrerel;
import com.melrerel.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class APIUI extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A LinearLayout is horizontal by default, so the three buttons sit in one row.
		LinearLayout linearLayout = new LinearLayout(this);
		
		Button aliasTestBtn = new Button(this);
		aliasTestBtn.setText("Alias test");
		aliasTestBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<Void,Void,Void>(){
					@Override
					protected Void doInBackground(Void... arg0) {
						String alias = "12345";
						Utils.Debug("Setting alias to "+alias);
						Utils.Debug("Result is "+Melrerel.setDeviceAlias(alias));
						
						alias = Melrerel.getDeviceAlias();
						
						Utils.Debug("Got alias from device = "+alias);
						// The literal is the receiver, so a null alias prints false instead of
						// throwing.
						Utils.Debug("Are they the same ? "+("12345").equals(alias));
						
						Utils.Debug("Remove properly ? "+ Melrerel.removeDeviceAlias());
						// Reading again after removal shows in the log what the device reports
						// once the alias is gone.
						alias = Melrerel.getDeviceAlias();
						
						Utils.Debug("Got alias from device = "+alias);
						
						return null;
					}
				}.execute();
			}
		});
		linearLayout.addView(aliasTestBtn);
		
		Button tagsTestBtn = new Button(this);
		tagsTestBtn.setText("Tags test");
		tagsTestBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<Void,Void,Void>(){
					@Override
					protected Void doInBackground(Void... arg0) {

						ArrayList<String> tags = Melrerel.getTagList();
						
						Utils.Debug("Got tags from device = "+tags);
						
						// Guards tags.get(0), which would throw on an empty list and cannot be
						// called on null.
						if(tags!=null&&tags.size()>0){
							
							String deviceTag = tags.get(0);
							ArrayList<String> firstTag = new ArrayList<String>();
							firstTag.add(deviceTag);
							
							Utils.Debug("Adding "+firstTag+" to device");
							
							boolean result = Melrerel.addTagsToDevice(firstTag);
						
							Utils.Debug("Adding "+firstTag+" to device was a "+result);
							
							Utils.Debug("Tags of device after removing them:"+Melrerel.getDeviceTags());
						}
						String tmpString = String.valueOf(new Random().nextLong());
						Utils.Debug("Try to add random string");
						// Replacing a null result with a new list lets the random value still be
						// sent, as a one-element list.
						if(tags==null){
							tags = new ArrayList<String>();
						}
						tags.add(String.valueOf(tmpString));
						// The list sent holds every fetched tag with the random number string
						// appended.
						Utils.Debug("Add suppose to return false -"+Melrerel.addTagsToDevice(tags));

						return null;
					}
				}.execute();
			}
		});
		linearLayout.addView(tagsTestBtn);
		
		Button attributesTestBtn = new Button(this);
		attributesTestBtn.setText("Attributes test");
		attributesTestBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<Void,Void,Void>(){
					@Override
					protected Void doInBackground(Void... arg0) {
						return null;
					}
				}.execute();
			}
		});
		linearLayout.addView(attributesTestBtn);

		setContentView(linearLayout);
	}
}
