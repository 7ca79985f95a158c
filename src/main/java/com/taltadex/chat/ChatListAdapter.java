/*
 * Adapter for the chat list that turns each ChatItem into a row. getView inflates a row only when
 * no recycled view is given, caches the row's subviews in a ContactRowHolder stored as the view
 * tag, and then calls bindView. bindView fills the title, preview, time, avatar or group image
 * grid, unread count and online marker from the item.
 */
package com.taltadex.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatTime;
import com.taltadex.classes.Contact;
import com.taltadex.classes.GroupMemberCache;
import com.taltadex.classes.ImageGridHolder;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.List;

public class ChatListAdapter extends ArrayAdapter {
	Context context;
    List items;
    /**
     * Loaded once from FontManager in the constructor and applied to the three text views of each
     * newly inflated row.
     */
    protected Typeface typeface;
    LayoutInflater inflater;    
    
    public ChatListAdapter(Context context, int resourceId,
            int textViewResourceId, List list) {
        super(context, resourceId, textViewResourceId, list);
       
        this.context = context;
        this.items = list;
        this.typeface = FontManager.getTypeface(this.context);
        this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Runs for every row shown, fresh or recycled, so every field it touches must be set in both
     * branches; otherwise a reused row would keep the previous item's state.
     */
    private void bindView(ChatItem item, ContactRowHolder holder)
    {
    	holder.titleView.setText(item.refresh(this.context));
    	holder.detailView .setText(item.getStatus());
    	holder.subtitleView.setText(new ChatTime(item.lastMessage).formatDateTime());
    	
    	// Single contacts show one image whose URL is the server base joined with the item's
    	// avatar path; groups show a grid of member images from GroupMemberCache.
    	if(!item.isGroup)
    		holder.rowInfo.setImage("" + ServerConfig.serverBaseUrl + item.avatarPath);
    	else
    		holder.rowInfo.setImageList(GroupMemberCache.getMemberImages(item.contactId, this.context));
    		
    	holder.rowInfo.setUnreadCount(item.priority);
    	
    	// The online marker is shown only for a non-group item whose contact status is exactly
    	// "+"; groups and any other status leave it invisible.
    	if(item.isGroup || !Contact.getOnlineStatus(Integer.valueOf(item.contactId)).equals("+"))        	
        	holder.filteredView.setVisibility(View.INVISIBLE);
        else
        	holder.filteredView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         
        ContactRowHolder holder = null;
        ChatItem row = (ChatItem) this.items.get(position);
         
        // Subview lookups happen once per inflated row; recycled rows get their holder back from
        // the tag set below.
        if(convertView == null) {
        	// Inflate correct layout and pass it to holder
            convertView = this.inflater.inflate(R.layout.chat_list_item_viewer, parent, false);
             
            holder = new ContactRowHolder(this);
           
            holder.titleView = (TextView)convertView.findViewById(R.id.tv_profile);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.tv_time);
            holder.detailView = (TextView)convertView.findViewById(R.id.tv_preview);
            holder.dividerView = convertView.findViewById(R.id.v_profile);
            holder.filteredView = convertView.findViewById(R.id.online_status);
            holder.statusView = convertView.findViewById(R.id.bg);
            holder.rowInfo = new ImageGridHolder(holder.dividerView, 56);
            holder.backgroundView = convertView.findViewById(R.id.mask);
            
            holder.titleView.setTypeface(typeface);
            holder.subtitleView.setTypeface(typeface);
            holder.detailView.setTypeface(typeface);
                   
            // With clickable off, this view does not consume touches, so they can reach the row.
            holder.backgroundView.setClickable(false);
            
            convertView.setTag(holder);
        } else {
        	// Get the Holder
            holder = (ContactRowHolder) convertView.getTag();
        }
         
        bindView(row, holder);
         
        return convertView;
    }
}
