/*
 * Clears a chat's message history once the user confirms, while keeping the chat row in the list.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;

import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;
import com.taltadex.managers.ChatDatabase;

class DeleteChatConfirmListener implements DialogInterface.OnClickListener {
    final ChatListFragment fragment;
    private final ChatItem chat;

    DeleteChatConfirmListener(ChatListFragment fragment, ChatItem chat) {
        this.fragment = fragment;
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The preview is first set to a fixed placeholder text. Group chats then delete group
        // messages by id, and one-to-one chats delete the conversation by contact id. refresh
        // redraws the row last.
        ChatListStore.updatePreview(this.chat.getChatKey(), "( بدون پیام )", fragment.context);

        if (this.chat.isGroup) {
            new ChatDatabase(fragment.context).deleteGroupMessages(this.chat.contactId);
        } else {
            new ChatDatabase(fragment.context).deleteConversation(this.chat.contactId);
        }

        fragment.refresh();
    }
}
