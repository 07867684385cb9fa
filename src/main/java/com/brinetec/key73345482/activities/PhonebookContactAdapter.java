/*
 * Builds phonebook list rows from a contact list, inflating a fresh phonebookitem view for each
 * position. Each row formats name and company lines and shows whichever phone number and email
 * exist. A line or button with no data is collapsed to zero height. Call and email buttons get
 * listeners that find their row again through the activity's list.
 */
package com.brinetec.key73345482.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.Contact;
import com.brinetec.key73345482.model.AppUtils;

import java.util.ArrayList;

class PhonebookContactAdapter extends ArrayAdapter<Contact> {

	final PhonebookActivity activity;
	
	/**
	 * Holds the same list handed to ArrayAdapter, and the button listeners read contacts from it
	 * by row position.
	 */
	ArrayList<Contact> items;
	
	public PhonebookContactAdapter(PhonebookActivity context, Context content, int resource, ArrayList<Contact> items) {
		super(content, resource, items);
		this.activity = context;
		this.items = items;
	}
	
	@Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.phonebookitem, null);
        Contact contact = items.get(pos);
        // A null contact yields the bare inflated row. Every string field read below must be
        // non-null, since length() is called on each.
        if (contact != null) {
        	String name = contact.lastName;
        	// The comma appears only when both parts exist: last name L and first name F give "L,
        	// F", and an empty last name gives just "F".
        	if (contact.lastName.length() != 0 && contact.firstName.length() != 0)
        		name += ", ";
        	name += contact.firstName;

            String company = contact.company;
            if (contact.company.length() != 0 && contact.position.length() != 0)
            	company += ", ";
            company += contact.position;

            ((TextView)v.findViewById(R.id.name)).setText(name);
            TextView companyText = (TextView)v.findViewById(R.id.company);
            // With neither company nor position, the company line is collapsed instead of shown
            // empty.
            if (contact.company.length() == 0 && contact.position.length() == 0) {
            	companyText.setMaxHeight(0);
            } else {
            	companyText.setText(company);	
            }
            
            ImageView imgView = (ImageView)v.findViewById(R.id.picture);
        	if (contact.picture.length() != 0) {
				AppUtils.loadImageInto(v.getContext(), contact.picture, imgView, true);
            }
            
            TextView mobile = (TextView)v.findViewById(R.id.mobilephone);
            ImageView imgViewMobile = (ImageView)v.findViewById(R.id.callpic);
        	if (contact.mobilePhone.length() == 0 && contact.phone.length() == 0) {
            	mobile.setHeight(0);
            	imgViewMobile.setMaxHeight(0);
            } else {
            	// Mobile wins over the main phone, matching the number PhonebookCallButtonListener
            	// dials.
            	if (contact.mobilePhone.length() != 0) {
            		mobile.setText(contact.mobilePhone);
            	} else {
            		mobile.setText(contact.phone);
            	}
            }
            
            TextView email = (TextView)v.findViewById(R.id.email);
            ImageView imgViewEmail = (ImageView)v.findViewById(R.id.emailpic);
        	if (contact.email.length() == 0) {
            	email.setHeight(0);
            	imgViewEmail.setMaxHeight(0);
            } else {
            	email.setText(contact.email);
            }
        	
            ImageView callBtn = (ImageView)v.findViewById(R.id.call);
        	// When the contact has no number at all, the call button is collapsed and gets no
        	// listener.
        	if (contact.mobilePhone.length() == 0 && contact.phone.length() == 0) {
            	callBtn.setMaxHeight(0);
            } else {
            	callBtn.setOnClickListener(new PhonebookCallButtonListener(this));
            }

            // The button with id sms opens the email composer.
            ImageView emailBtn = (ImageView)v.findViewById(R.id.sms);
        	if (contact.email.length() == 0) {
        		emailBtn.setMaxHeight(0);
            } else {
            	emailBtn.setOnClickListener(new PhonebookEmailButtonListener(this));
            }
            
        }
        return v;
    }
}
