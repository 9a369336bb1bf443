/*
 * Lists messages in a RecyclerView, one row per MessageDataList, showing its code, a date
 * formatted by DateUtils, its content and an unread marker. Tapping a row serializes that message
 * to JSON and opens MessageShowActivity, passing the JSON and the adapter's message type as string
 * extras. The data list is held by reference and replaced through setData.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageDataList;
import com.lorvodor.hxyxtoto.ui.activity.message.MessageShowActivity;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private Context context;
    private List<MessageDataList> data;
    /**
     * Fixed at construction and forwarded unchanged, as a decimal string, with every opened
     * message.
     */
    private int messageType;

    public MessageAdapter(Context context, List<MessageDataList> data, int messageType) {
        this.context = context;
        this.data = data;
        this.messageType = messageType;
    }

    public void setData(List<MessageDataList> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final MessageDataList messageDataList = data.get(position);
        holder.messageName.setText(messageDataList.messageCode);
        holder.messageTime.setText(DateUtils.getMessageDate(messageDataList.creationtime));
        holder.messageContent.setText(messageDataList.messageContent);
        // Only the exact status NEW shows the marker. Any other value hides it with INVISIBLE,
        // which keeps its layout space so rows stay aligned.
        if (messageDataList.messageStatus.equals("NEW")) {
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.INVISIBLE);
        }
        holder.layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message travels as a JSON string rather than as an object, so the receiving
                // activity must parse the messageDataList extra. The type is sent as a String, not
                // an int, under messageType.
                Intent intent = new Intent(context, MessageShowActivity.class);
                intent.putExtra("messageDataList", Utils.toJsonString(messageDataList));
                intent.putExtra("messageType", String.valueOf(messageType));
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows show until setData supplies one.
        return data == null ? 0 : data.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView messageName;
        TextView messageTime;
        TextView messageContent;
        TextView unread;
        RelativeLayout layoutMessage;

        public MessageViewHolder(View itemView) {
            super(itemView);
            unread = (TextView)itemView.findViewById(R.id.tv_unread);
            messageName = (TextView) itemView.findViewById(R.id.tv_message_name);
            messageTime = (TextView) itemView.findViewById(R.id.tv_message_time);
            messageContent = (TextView) itemView.findViewById(R.id.tv_message_content);
            layoutMessage = (RelativeLayout) itemView.findViewById(R.id.rl_layout_message);
        }
    }
}
