/*
 * Renders the member list on the group settings screen. The constructor also sets the activity's
 * context and typeface and initialises the image loader, so it must be built before rows are
 * drawn. getView reuses rows through GroupMemberViewHolder, and bindMember fills in the name,
 * avatar, hidden-member toggle and delete control, attaching listeners that call back into the
 * activity. getView reads activity.members by position while the row count comes from the list
 * passed to super, so the two are expected to be the same list.
 */
package com.taltadex.abrakchat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltadex.classes.SelectableItem;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;
import com.lanneto.classes.UserSession;

import java.util.List;

class GroupMembersAdapter extends ArrayAdapter<SelectableItem>
{
    LayoutInflater inflater;
    final GroupSettingsActivity activity;

    public GroupMembersAdapter(GroupSettingsActivity activity, Context context, int resource, int textViewResourceId, List<SelectableItem> members)
    {
        super(context, resource, textViewResourceId, members);
        this.activity = activity;

        // Overwrites activity.context and activity.typeface, which the rows and the click
        // listeners read later.
        activity.context = context;
        activity.typeface = FontManager.getTypeface(activity.context);
        inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageLoaderConfig.initImageLoader(activity.context);
        ImageLoaderConfig.initDisplayOptions();
    }

    private void bindMember(final SelectableItem member, final GroupMemberViewHolder holder)
    {
        holder.nameView.setText(member.contact.getDisplayName());
        Uri iconUri = member.contact.getPhotoUri();
        final String imageUrl = member.contact.avatarUrl;
        // Avatar choice: a server avatar URL wins; without one, the contact's photo URI is used;
        // with neither, a bundled drawable is shown.
        if (imageUrl.equals(""))
        {
            if (iconUri != null)
                holder.avatarView.setImageURI(iconUri);
            else
                holder.avatarView.setImageResource(R.drawable.selena);
        }
        else
        {
            // avatarUrl is joined to serverBaseUrl as a relative path.
            ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + imageUrl, holder.avatarView, ImageLoaderConfig.roundedOptions36);
        }

        // The toggle is on when the member is not in groupInfoLoader's hidden set;
        // MemberToggleClickListener changes both together.
        if (activity.groupInfoLoader.isHidden(member.contact.userId))
            holder.checkBox.setChecked(false);
        else
            holder.checkBox.setChecked(true);
        // Listeners are set on every bind, replacing those of the row's earlier member, so a
        // recycled row acts on its current member.
        holder.checkContainer.setOnClickListener(new MemberToggleClickListener(this, holder, member));


        // Only admins see the delete control, and never on their own row. INVISIBLE keeps the
        // control's space, so row layout stays the same either way.
        if (activity.isAdmin && member.contact.userId != UserSession.getInstance(activity.context).userId)
        {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.deleteContainer.setVisibility(View.INVISIBLE);
        }
        // The user's own row gets no toggle at all; GONE also removes its space.
        if (member.contact.userId == UserSession.getInstance(activity.context).userId)
            holder.checkBox.setVisibility(View.GONE);
        else
            holder.checkBox.setVisibility(View.VISIBLE);

        // Attached even when the control is hidden; an INVISIBLE view receives no touch events, so
        // non-admins cannot trigger it.
        holder.deleteContainer.setOnClickListener(new MemberRemoveClickListener(this, member));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GroupMemberViewHolder holder;
        // A new row is inflated and wired only when no recycled view is offered; otherwise the
        // holder comes back from the view's tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.people_viewer_group_settings, parent, false);
            holder = new GroupMemberViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_profile);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_profile);
            holder.checkBox = (ToggleButton) convertView.findViewById(R.id.cb_show);
            holder.checkContainer = convertView.findViewById(R.id.v_cb_show);
            holder.deleteButton = convertView.findViewById(R.id.delete);
            holder.deleteContainer = convertView.findViewById(R.id.v_delete);
            // The typeface is set once per inflated row, since bindMember never changes it.
            holder.nameView.setTypeface(activity.typeface);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupMemberViewHolder) convertView.getTag();
        }

        final SelectableItem member = activity.members.get(position);
        bindMember(member, holder);
        return convertView;
    }
}
