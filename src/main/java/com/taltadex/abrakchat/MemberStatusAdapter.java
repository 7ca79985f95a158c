/*
 * Turns SelectableItem entries into rows showing a contact's name, a status text and an avatar.
 * getView inflates a row and caches a MemberStatusViewHolder when no recycled view is given.
 * bindView then maps the item's label code to a status text and picks the avatar source. The
 * holder also caches a toggle, a delete button and their containers, which bindView leaves
 * untouched.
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

import java.util.List;

public class MemberStatusAdapter extends ArrayAdapter {
	Context context;
	List items;
	LayoutInflater inflater;

	public MemberStatusAdapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		// getView reads the caller's list by position.
		items = objects;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageLoaderConfig.initImageLoader(this.context);
		ImageLoaderConfig.initDisplayOptions();
	}

	private void bindView(SelectableItem item, MemberStatusViewHolder holder) {
		holder.name.setText(item.contact.getFullName());
		// Only these six label codes set a text. Any other label clears the text that the recycled
		// row already had.
		if (item.label.equals("2001")) {
			holder.status.setText("ترک کرده");
		} else if (item.label.equals("2002")) {
			holder.status.setText("دعوت شده");
		} else if (item.label.equals("2003")) {
			holder.status.setText("عضو");
		} else if (item.label.equals("2004")) {
			holder.status.setText("رد عضویت");
		} else if (item.label.equals("2005")) {
			holder.status.setText("بیرون شده");
		} else if (item.label.equals("3000")) {
			holder.status.setText("مسدود");
		} else {
			holder.status.setText("");
		}
		// Same avatar rule as the group member rows. An empty imagePath with a null URI falls back
		// to the built-in drawable, an empty path with a URI shows that URI, and a non-empty path
		// loads from the server base URL.
		Uri imageUri = item.contact.getImageUri();
		String imagePath = item.contact.imagePath;
		if (imagePath.equals("")) {
			if (imageUri != null) {
				holder.avatar.setImageURI(imageUri);
			} else {
				holder.avatar.setImageResource(R.drawable.selena);
			}
		} else {
			ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + imagePath, holder.avatar,
					ImageLoaderConfig.roundedOptions36);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberStatusViewHolder viewHolder = null;
		// The holder goes into the view's tag so that recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.people_viewer_chat_not_added_group, parent, false);
			viewHolder = new MemberStatusViewHolder(this);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_profile);
			viewHolder.status = (TextView) convertView.findViewById(R.id.tv_error_status);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_profile);
			viewHolder.showToggle = (ToggleButton) convertView.findViewById(R.id.cb_show);
			viewHolder.showToggleContainer = convertView.findViewById(R.id.v_cb_show);
			viewHolder.deleteButton = convertView.findViewById(R.id.delete);
			viewHolder.deleteContainer = convertView.findViewById(R.id.v_delete);
			// Typefaces are applied once per inflated row, because recycled rows keep them.
			viewHolder.name.setTypeface(FontManager.getTypeface(this.context));
			viewHolder.status.setTypeface(FontManager.getTypeface(this.context));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MemberStatusViewHolder) convertView.getTag();
		}
		// Each entry must be a SelectableItem, or the cast throws ClassCastException.
		SelectableItem item = (SelectableItem) items.get(position);
		bindView(item, viewHolder);
		return convertView;
	}
}
