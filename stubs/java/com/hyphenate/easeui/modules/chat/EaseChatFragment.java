// Stand-in for Easemob's UI kit easeui (not available here): a plain chat screen built in code.
// Shows the conversation named by the "conversationId" argument ("chatType": 1 single, 2 group,
// 3 room), sends text, asks the host for attachments through HuanXinGetFileEvent and adds the file
// named by HuanXinSendFileEvent to the conversation.
package com.hyphenate.easeui.modules.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.event.HuanXinGetFileEvent;
import com.hyphenate.easeui.event.HuanXinSendFileEvent;
import com.hyphenate.easeui.utils.RxBus;

import rx.Subscription;
import rx.functions.Action1;

public class EaseChatFragment extends Fragment {
    private static final String[][] ATTACH = {{"camera", "拍照"}, {"image", "相册"}, {"video", "视频"}, {"file", "文件"}};

    private String conversationId;
    private int chatType = 1;
    private LinearLayout messageList;
    private Subscription sendFileSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            chatType = args.getInt("chatType", 1);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        ScrollView scroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout attachRow = new LinearLayout(getContext());
        for (final String[] attach : ATTACH) {
            Button button = new Button(getContext());
            button.setText(attach[1]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post(new HuanXinGetFileEvent(attach[0]));
                }
            });
            attachRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(attachRow);

        LinearLayout inputRow = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty() && send(text)) {
                    input.setText("");
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);

        sendFileSubscription = RxBus.getInstance().toObservable(HuanXinSendFileEvent.class).subscribe(new Action1<HuanXinSendFileEvent>() {
            @Override
            public void call(HuanXinSendFileEvent event) {
                if (event.getPath() != null && !event.getPath().isEmpty()) {
                    // A picked file goes into the conversation as a text message such as "[image]
                    // /sdcard/a.jpg". The kit's chat screen instead sends it as an image, video or
                    // file message.
                    send("[" + event.getType() + "] " + event.getPath());
                }
            }
        });
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (sendFileSubscription != null) {
            sendFileSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private boolean send(String body) {
        boolean sent = EMClient.getInstance().chatManager().sendMessage(conversationId, chatType, body);
        refresh();
        return sent;
    }

    private void refresh() {
        messageList.removeAllViews();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
        // Each message is one plain text row here, where the kit's chat screen draws a list of
        // bubbles laid out by message type.
        for (String line : conversation.getAllMessages()) {
            TextView text = new TextView(getContext());
            text.setText(line);
            messageList.addView(text);
        }
    }
}
