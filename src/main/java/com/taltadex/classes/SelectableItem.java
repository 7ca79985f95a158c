/*
 * Pairs a contact with a checked flag; ChatGroup sets the flag for admins.
 */
package com.taltadex.classes;

public class SelectableItem 
{
    public boolean selected = false;
    public String label = "";
    public Contact contact;
    
    public SelectableItem(Contact newContact, boolean newSelected) {
    	contact = newContact;
    	selected = newSelected;
    }
}
