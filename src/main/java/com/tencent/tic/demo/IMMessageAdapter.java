/*
 * Binds a list of SenderTimMessage entries to RecyclerView rows, each showing a sender-and-time
 * header above a message body held in a MenuHidingEditText. The adapter keeps the caller's list by
 * reference, and insertData appends to that shared list and then notifies the view. On bind, the
 * sender is compared with two values stored in AppGlobals.mmkvPrefs to choose the bubble
 * background and the name color. The body is then rebuilt from the message's text and face
 * elements in order.
 */
package com.tencent.tic.demo;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;

import app.core.AppGlobals;
import com.jaychang.st.SimpleText;

import java.util.List;

public class IMMessageAdapter extends RecyclerView.Adapter<IMMessageAdapter.ViewHolder> {

    /**
     * Shared with the caller and changed by insertData; any other change to this list must also be
     * reported with a notify call, or RecyclerView's view of it goes stale.
     */
    public List<SenderTimMessage> imMessageInfos;

    public IMMessageAdapter(List<SenderTimMessage> imMessageInfos) {
        this.imMessageInfos = imMessageInfos;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        public AppCompatTextView mTextView;
        public MenuHidingEditText menuHidingEditText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in paastic_item_rv_message, the layout inflated in
            // onCreateViewHolder.
            menuHidingEditText = itemView.findViewById(R.id.item_rv_message_edit_message);
            mTextView = itemView.findViewById(R.id.item_rv_message_text_sender);


        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

      // attachToRoot is false because RecyclerView attaches the row itself.
      View view =   LayoutInflater.from(parent.getContext()).inflate(R.layout.paastic_item_rv_message,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SenderTimMessage senderTimMessage = imMessageInfos.get(position);

        analysisTextFace(holder, senderTimMessage);
    }


    /**
     * 解析文本表情
     *
     * @param senderTimMessage 消息对象
     */
    @SuppressLint("SetTextI18n")
    private void analysisTextFace(ViewHolder viewHolder, SenderTimMessage senderTimMessage) {


        final String sender = senderTimMessage.getSender();
        // The sender must be non-null, since equals is called on it. A match with the stored own
        // nickname gives the right-hand bubble.
        if (sender.equals(AppGlobals.mmkvPrefs.getString("userInfoNickName"))) {

            viewHolder.menuHidingEditText.setBackgroundResource(R.drawable.paastic_message_right);

            String replyMessage =  senderTimMessage.getSender()+"  "+senderTimMessage.getTime();
            viewHolder.mTextView.setText(SimpleText
                    .from(replyMessage)
                    .first(senderTimMessage.getSender())
                    .textColor(R.color.jalrenia_orange_user_name));


        } else if (sender.equals(AppGlobals.mmkvPrefs.getString("PaasTic_TIC_Group_Owner"))) {

            // The group owner also gets the right-hand bubble; only the name color differs from
            // the own-message branch.
            viewHolder.menuHidingEditText.setBackgroundResource(R.drawable.paastic_message_right);

            // For example, sender "user1" and time "10:05" give "user1  10:05", and first() colors
            // only the first occurrence of the sender text.
            String replyMessage =  senderTimMessage.getSender()+"  "+senderTimMessage.getTime();
            viewHolder.mTextView.setText(SimpleText
                    .from(replyMessage)
                    .first(senderTimMessage.getSender())
                    .textColor(R.color.jalrenia_colorAccent));

        } else {

            // Anyone who is neither the stored nickname nor the group owner gets the left-hand
            // bubble.
            viewHolder.menuHidingEditText.setBackgroundResource(R.drawable.paastic_message_left);

            String replyMessage = senderTimMessage.getSender()+"  "+senderTimMessage.getTime();
            viewHolder.mTextView.setText(SimpleText
                    .from(replyMessage)
                    .first(senderTimMessage.getSender())
                    .textColor(R.color.jalrenia_gray_user_name));

        }

        // Rows are recycled, so the body is cleared first; without this, text from the row's
        // previous message would stay in front of the new text.
        viewHolder.menuHidingEditText.setText("");
        TIMMessage dataTimMessage = senderTimMessage.getTimMessage();
        // Elements are added in their stored order; element types other than Text and Face are
        // skipped.
        for (int i = 0; i < dataTimMessage.getElementCount(); ++i) {
            TIMElem elem = dataTimMessage.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Text) {
                TIMTextElem e = (TIMTextElem) elem;
                viewHolder.menuHidingEditText.append(e.getText());
            } else if (elemType == TIMElemType.Face) {
                TIMFaceElem e = (TIMFaceElem) elem;
                // Face data is inserted at the current cursor position, not simply appended, after
                // being turned into a String with the platform default charset.
                int start = viewHolder.menuHidingEditText.getSelectionStart();
                Editable editable = viewHolder.menuHidingEditText.getText();
                editable.insert(start, new String(e.getData()));
                // The whole text so far is passed to FaceManager after each face, so earlier text
                // is handed over again for every later face.
                FaceManager.handlerEmojiText(viewHolder.menuHidingEditText, editable.toString(), false);
            }

        }


    }

    @Override
    public int getItemCount() {
        // Size of the shared list, so it changes as soon as insertData adds an entry.
        return imMessageInfos.size();
    }

    /**
     * The new entry goes to the end of the shared list. With two items already present, it lands
     * at index 2, and that index is what is notified.
     */
    public void insertData(SenderTimMessage senderTimMessage){


        imMessageInfos.add(senderTimMessage);
        // the new item sits at the last position
        notifyItemInserted(getItemCount() - 1);
        // Also marks the same new position as changed, which asks for that row to be bound again.
        notifyItemChanged(getItemCount() - 1);
    }
}
